/**
 * Holds one row of per-path response-time figures: source and destination network names and
 * aliases, a path id, a destination port, a data count, four averages, three alert states and a
 * flags word. Every field is public and is set once by the constructor, which copies each argument
 * into the field of the same name. Nothing in the class reads or changes the fields afterward. The
 * constructor takes the source name before the destination name and the path id before the port,
 * which is not the field declaration order, so callers must pass arguments in parameter order.
 */
class KFEtransSrvTimeEntry {

  public String pathIPDstNetName;
  public String pathIPSrcNetName;
  public String pathIPSrcAlias;
  public String pathIPDstAlias;
  public int pathId        ;
  public int pathIPDstPort ;
  public int pathTotRespTimeDataCtSum ;
  public int pathSrvRespTimeAvg;
  public int pathAppRespTimeAvg;
  public int pathWaitRespTimeAvg;
  public int pathDisRespTimeAvg;
  public int pathSrvRespTimeAlertState ;
  public int pathAppRespTimeAlertState ;
  public int pathWaitRespTimeAlertState ;
  public int flags ;

  public KFEtransSrvTimeEntry(
     String pathIPSrcNetName ,
     String pathIPDstNetName ,
     String pathIPSrcAlias ,
     String pathIPDstAlias ,
     int pathId,
     int pathIPDstPort ,
     int pathTotRespTimeDataCtSum ,
     int pathSrvRespTimeAvg ,
     int pathAppRespTimeAvg,
     int pathWaitRespTimeAvg ,
     int pathDisRespTimeAvg ,
     int pathSrvRespTimeAlertState,
     int pathAppRespTimeAlertState,
     int pathWaitRespTimeAlertState,
     int flags
     )
  {
    this.pathIPDstNetName = pathIPDstNetName;
    this.pathIPSrcNetName = pathIPSrcNetName;
    this.pathIPSrcAlias   = pathIPSrcAlias;
    this.pathIPDstAlias   = pathIPDstAlias;
    this.pathId           = pathId;
    this.pathIPDstPort    = pathIPDstPort;
    this.pathTotRespTimeDataCtSum = pathTotRespTimeDataCtSum;
    this.pathSrvRespTimeAvg       = pathSrvRespTimeAvg;
    this.pathAppRespTimeAvg       = pathAppRespTimeAvg;
    this.pathWaitRespTimeAvg      = pathWaitRespTimeAvg;
    this.pathDisRespTimeAvg       = pathDisRespTimeAvg;
    this.pathSrvRespTimeAlertState= pathSrvRespTimeAlertState;
    this.pathAppRespTimeAlertState= pathAppRespTimeAlertState;
    this.pathWaitRespTimeAlertState= pathWaitRespTimeAlertState;
    this.flags            = flags;
  }

}
