/**
 * Plain holder for one path row of a network-time report, built by KFEtransNetTimeData.addEntry
 * and stored in its dataList. The constructor copies each of its eighteen arguments into the
 * public field of the same name, with no checks or conversion, and the strings are kept as the
 * same references passed in. Its parameter order puts pathIPDstPort before pathId and also differs
 * from the field declaration order. Both are int, so a caller that swaps them still compiles, and
 * the argument order must match exactly. The fields are not final and can be changed after
 * construction.
 */
class KFEtransNetTimeEntry {
    public String pathIPDstNetName;
    public String pathIPSrcNetName;
    public String pathIPSrcAlias;
	public String pathIPDstAlias;
	public int pathIPDstPort;
	public int pathId;
	public int pathTotRespTimeDataCtSum;
    public int pathNetInBytesPerSecAvg;
    public int pathNetOutBytesPerSecAvg;
    public int pathNetInBytesCtAvg;
    public int pathNetOutBytesCtAvg;
    public int pathNetRespTimeAvg;
    public int pathNetRespTimeOutAvg;
    public int pathNetRespTimeInAvg;
    public int flags;
    public int pathNetRespTimeAlertState;
    public int pathNetRespTimeOutAlertState;
    public int pathNetRespTimeInAlertState;
    
    public KFEtransNetTimeEntry(String pathIPSrcNetName, String pathIPDstNetName,
        String pathIPSrcAlias, String pathIPDstAlias, int pathIPDstPort, int pathId, int pathTotRespTimeDataCtSum,
        int pathNetInBytesPerSecAvg, int pathNetOutBytesPerSecAvg, int pathNetInBytesCtAvg,
        int pathNetOutBytesCtAvg, int pathNetRespTimeAvg, int pathNetRespTimeOutAvg, int pathNetRespTimeInAvg,
		int flags, int pathNetRespTimeAlertState, int pathNetRespTimeOutAlertState, int pathNetRespTimeInAlertState)

    {
		this.pathIPDstNetName = pathIPDstNetName;
        this.pathIPSrcNetName = pathIPSrcNetName;
        this.pathIPSrcAlias = pathIPSrcAlias;
		this.pathIPDstAlias = pathIPDstAlias;
		this.pathIPDstPort = pathIPDstPort;
		this.pathId = pathId;
        this.pathTotRespTimeDataCtSum = pathTotRespTimeDataCtSum;
        this.pathNetInBytesPerSecAvg = pathNetInBytesPerSecAvg;
        this.pathNetOutBytesPerSecAvg = pathNetOutBytesPerSecAvg;
        this.pathNetInBytesCtAvg = pathNetInBytesCtAvg;
        this.pathNetOutBytesCtAvg = pathNetOutBytesCtAvg;
        this.pathNetRespTimeAvg = pathNetRespTimeAvg;
        this.pathNetRespTimeOutAvg = pathNetRespTimeOutAvg;
        this.pathNetRespTimeInAvg = pathNetRespTimeInAvg;
        this.flags = flags;
        this.pathNetRespTimeAlertState = pathNetRespTimeAlertState;
        this.pathNetRespTimeOutAlertState = pathNetRespTimeOutAlertState;
        this.pathNetRespTimeInAlertState = pathNetRespTimeInAlertState;
    }
}
