/**
 * Holds one path row of the transaction response-time summary. Each row has source and destination
 * names, aliases and ports, a path id, a data count, five average response times, a flags word and
 * six alert states. The constructor copies each argument into the public field of the same name,
 * with no checks or conversion. KFEtransRspTimeData creates one per addEntry call.
 */
class KFEtransRspTimeEntry {
	
	/**
	 * Fields list the destination name first, but the constructor takes the source name first;
	 * match arguments to parameter order, not field order.
	 */
	public String pathIPDstNetName;
	public String pathIPSrcNetName;
	public String pathIPSrcAlias;
	public String pathIPDstAlias;
	/**
	 * Stored as given; nothing in this class checks it for uniqueness across rows.
	 */
	public int pathId;
	public int pathIPDstPort;
	public int pathIPSrcPort;
	public int pathTotRespTimeDataCtSum;
	public int pathTotRespTimeAvg;
	public int pathNetRespTimeAvg;
	public int pathSrvRespTimeAvg;
	public int pathAppRespTimeAvg;
	public int pathWaitRespTimeAvg;
	public int flags;
	public int pathTotRespTimeAlertState;
    public int pathNetRespTimeAlertState;
    public int pathSrvRespTimeAlertState;
    public int pathAppRespTimeAlertState;
    public int pathWaitRespTimeAlertState;
    public int pathMaxRespTimeAlertState;
	
	/**
	 * Parameters take names source before destination but ports destination before source. All are
	 * positional, so a swap between two Strings or two ints compiles and mislabels the row.
	 */
	public KFEtransRspTimeEntry (
			
			final  	String pathIPSrcNetName,
			final  	String pathIPDstNetName,
			final  	String pathIPSrcAlias,
			final  	String pathIPDstAlias,
			final  	int pathId,
			final  	int pathIPDstPort,
			final  	int pathIPSrcPort,
			final  	int pathTotRespTimeDataCtSum,
			final  	int pathTotRespTimeAvg,
			final  	int pathNetRespTimeAvg,
			final  	int pathSrvRespTimeAvg,
			final  	int pathAppRespTimeAvg,
			final  	int pathWaitRespTimeAvg,
			final  	int flags,
			final 	int pathTotRespTimeAlertState,
	        final 	int pathNetRespTimeAlertState,
	        final 	int pathSrvRespTimeAlertState,
	        final 	int pathAppRespTimeAlertState,
	        final 	int pathWaitRespTimeAlertState,
	        final 	int pathMaxRespTimeAlertState
			){		
	
		this.pathIPDstNetName = pathIPDstNetName;
		this.pathIPSrcNetName =	pathIPSrcNetName;
		this.pathIPSrcAlias = pathIPSrcAlias;
		this.pathIPDstAlias = pathIPDstAlias;
		this.pathId = pathId;
		this.pathIPDstPort = pathIPDstPort;
		this.pathIPSrcPort = pathIPSrcPort;
		this.pathTotRespTimeDataCtSum = pathTotRespTimeDataCtSum;
		this.pathTotRespTimeAvg = pathTotRespTimeAvg;
		this.pathNetRespTimeAvg = pathNetRespTimeAvg;
		this.pathSrvRespTimeAvg = pathSrvRespTimeAvg;
		this.pathAppRespTimeAvg = pathAppRespTimeAvg;
		this.pathWaitRespTimeAvg = pathWaitRespTimeAvg;
		this.flags = flags;
		this.pathTotRespTimeAlertState = 	pathTotRespTimeAlertState;
	    this.pathNetRespTimeAlertState =  	pathNetRespTimeAlertState;
	    this.pathSrvRespTimeAlertState = 	pathSrvRespTimeAlertState;
	    this.pathAppRespTimeAlertState = 	pathAppRespTimeAlertState;
	    this.pathWaitRespTimeAlertState =  	pathWaitRespTimeAlertState;
	    this.pathMaxRespTimeAlertState =  	pathMaxRespTimeAlertState;
		
	}
	
}
