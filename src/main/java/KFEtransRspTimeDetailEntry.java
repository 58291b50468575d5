/**
 * Holds one per-client row of a path detail report: a source address, ports, five response-time
 * values with their five state values, and a client transaction count, all copied from the
 * constructor into public fields. It also keeps the profile it was created with and turns the
 * integer usePort argument into a boolean.
 */
class KFEtransRspTimeDetailEntry {
	
	/**
	 * Not set by the constructor, so it stays null unless a caller assigns the public field later.
	 */
	public String pathIPSrcNetName;
	private KFEprofile profile;
	public String pathIPSrcAddress;
	public int pathIPSrc;
	/**
	 * False by default; the constructor sets it true only when the usePort argument is exactly 1,
	 * so 0, 2 or -1 all leave it false.
	 */
	public boolean usePort = false;
	public  int pathIPSrcPort; 
	public  int pathIPDstPort; 
	public  int pathTotRespTime; 
	public  int pathNetRespTime; 
	public  int pathSrvRespTime; 
	public  int pathAppRespTime; 
	public  int pathWaitRespTime; 
	public  int pathTotRespTimeState; 
	public  int pathNetRespTimeState; 
	public  int pathSrvRespTimeState; 
	public  int pathAppRespTimeState; 
	public  int pathWaitRespTimeState;
	public int pathClientTranCt;
	
	public KFEtransRspTimeDetailEntry (
			final KFEprofile p_profile,
			final  String pathIPSrcAddress,
	          final  int pathIPSrc,
	          final  int usePort,
			  final  int pathIPSrcPort,
			  final  int pathIPDstPort,
			  final  int pathTotRespTime,
			  final  int pathNetRespTime,
			  final  int pathSrvRespTime,
			  final  int pathAppRespTime,
			  final  int pathWaitRespTime,
			  final  int pathTotRespTimeState,
			  final  int pathNetRespTimeState,
			  final  int pathSrvRespTimeState,
			  final  int pathAppRespTimeState,
	          final  int pathWaitRespTimeState,
	          final  int pathClientTranCt){
		
		this.pathIPSrcAddress = pathIPSrcAddress;
		this.pathIPSrc = pathIPSrc;
	    this.pathIPSrcPort  =  pathIPSrcPort; 
	    this.pathIPDstPort  =  pathIPDstPort; 
	    this.pathTotRespTime  =  pathTotRespTime; 
	    this.pathNetRespTime  =  pathNetRespTime; 
	    this.pathSrvRespTime  =  pathSrvRespTime; 
	    this.pathAppRespTime  =  pathAppRespTime; 
	    this.pathWaitRespTime  =  pathWaitRespTime; 
	    this.pathTotRespTimeState  =  pathTotRespTimeState; 
	    this.pathNetRespTimeState  =  pathNetRespTimeState; 
	    this.pathSrvRespTimeState  =  pathSrvRespTimeState; 
	    this.pathAppRespTimeState  =  pathAppRespTimeState; 
	    this.pathWaitRespTimeState =  pathWaitRespTimeState;
	    this.pathClientTranCt = pathClientTranCt;
	    this.profile = p_profile;
		// The int parameter shadows the boolean field, so the comparison reads the argument while
		// the assignment must name this.usePort.
		if (usePort == 1) {
			this.usePort = true;
		}
	}
	
}
