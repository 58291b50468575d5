/**
 * Holds one row of path alert data as public, mutable fields: seven strings and eighteen ints. The
 * strings are the transaction, sub-transaction, start time, network names and aliases. The ints
 * are the path id, flags, destination port, a data count, and the alert values with their states.
 * The constructor copies each argument into its field with no checks, so nulls and any int values
 * are kept as given.
 */
class KFEcurrentURLAlertEntry {
  public String tranName;
  public String subTranName;
  public String startTime;
  public String pathIPSrcNetName, pathIPDstNetName;
  public String pathIPSrcAlias, pathIPDstAlias;
  public int pathId;
  public int flags;
  public int pathIPDstPort;
  public int pathTotRespTimeDataCt;
  public int pathTotRespTimeAlert, pathNetRespTimeAlert;
  public int pathSrvRespTimeAlert, pathAppRespTimeAlert;
  public int pathWaitRespTimeAlert;
  public int worstComponentState;
  public int pathTotRespTimeAlertState, pathNetRespTimeAlertState;
  public int pathSrvRespTimeAlertState, pathAppRespTimeAlertState;
  /**
   * The alert values above pair with the State fields by name, except pathMaxRespTimeAlertState,
   * which has no matching value field, and worstComponentState.
   */
  public int pathWaitRespTimeAlertState, pathMaxRespTimeAlertState;
  public int pathRespTimeAlert, pathRespTimeAlertState;

  /**
   * Arguments are positional, and their order differs from the field declarations: startTime comes
   * first, before tranName, and the eighteen ints follow the seven strings in the order assigned
   * below. A caller that swaps two ints gets no compile error.
   */
  public KFEcurrentURLAlertEntry(String _startTime, String _tranName, String _subTranName, String _pathIPSrcNetName, String _pathIPDstNetName, String _pathIPSrcAlias, String _pathIPDstAlias, int _pathId, int _flags, int _pathIPDstPort, int _pathTotRespTimeDataCt, int _pathTotRespTimeAlert, int _pathNetRespTimeAlert, int _pathSrvRespTimeAlert, int _pathAppRespTimeAlert, int _pathWaitRespTimeAlert, int _worstComponentState, int _pathTotRespTimeAlertState, int _pathNetRespTimeAlertState, int _pathSrvRespTimeAlertState, int _pathAppRespTimeAlertState, int _pathWaitRespTimeAlertState, int _pathMaxRespTimeAlertState, int _pathRespTimeAlert, int _pathRespTimeAlertState) {
    startTime = _startTime;
    tranName = _tranName;
    subTranName = _subTranName;
    pathIPSrcNetName = _pathIPSrcNetName;
    pathIPDstNetName = _pathIPDstNetName;
    pathIPSrcAlias = _pathIPSrcAlias;
    pathIPDstAlias = _pathIPDstAlias;
    pathId = _pathId;
    flags = _flags;
    pathIPDstPort = _pathIPDstPort;
    pathTotRespTimeDataCt = _pathTotRespTimeDataCt;
    pathTotRespTimeAlert = _pathTotRespTimeAlert;
    pathNetRespTimeAlert = _pathNetRespTimeAlert;
    pathSrvRespTimeAlert = _pathSrvRespTimeAlert;
    pathAppRespTimeAlert = _pathAppRespTimeAlert;
    pathWaitRespTimeAlert = _pathWaitRespTimeAlert;
    worstComponentState = _worstComponentState;
    pathTotRespTimeAlertState = _pathTotRespTimeAlertState;
    pathNetRespTimeAlertState = _pathNetRespTimeAlertState;
    pathSrvRespTimeAlertState = _pathSrvRespTimeAlertState;
    pathAppRespTimeAlertState = _pathAppRespTimeAlertState;
    pathWaitRespTimeAlertState = _pathWaitRespTimeAlertState;
    pathMaxRespTimeAlertState = _pathMaxRespTimeAlertState;
    pathRespTimeAlert = _pathRespTimeAlert;
    pathRespTimeAlertState = _pathRespTimeAlertState;
  }
}
