/**
 * Holds one detailed response-time sample for a path: source address and number, ports, total,
 * network and application response times with their alert states, and a client transaction count,
 * copied unchanged. The usePort int becomes a boolean that is true only when it equals 1, so 0, 2
 * or -1 all leave it false. pathIPSrcNetName is not set by the constructor and stays null. The
 * profile is kept but not read here.
 */
class KFEtransPathTimeDetailEntry {

    public String pathIPSrcNetName;
    private KFEprofile profile;

    public String pathIPSrcAddress;
    public int	  pathIPSrc;
    public boolean usePort = false;

    public int	  pathIPSrcPort;
    public int	  pathIPDstPort;

    public int	  pathRespTime;
    public int	  pathNetRespTime;
    public int	  pathAppRespTime;

    public int	  pathRespTimeState;	    // alert state
    public int	  pathNetRespTimeState;	    // alert state
    public int	  pathAppRespTimeState;     // alert state

    public int	  pathClientTranCt;


    public KFEtransPathTimeDetailEntry(
			     KFEprofile kfeProfile,
			     String pathIPSrcAddress, int pathIPSrc, 
			     int usePort,
			     int pathIPSrcPort, int pathIPDstPort,

			     int pathRespTime, 
			     int pathNetRespTime,
			     int pathAppRespTime,

			     int pathRespTimeState,
			     int pathNetRespTimeState,
			     int pathAppRespTimeState,

			     int pathClientTranCt
			     ) {

	this.pathIPSrcAddress = pathIPSrcAddress;

	this.pathIPSrc = pathIPSrc;
	this.pathIPSrcPort = pathIPSrcPort;
	this.pathIPDstPort = pathIPDstPort;

	this.pathRespTime = pathRespTime;
	this.pathNetRespTime = pathNetRespTime;
	this.pathAppRespTime = pathAppRespTime;

	this.pathRespTimeState = pathRespTimeState;
	this.pathNetRespTimeState = pathNetRespTimeState;
	this.pathAppRespTimeState = pathAppRespTimeState;

	this.pathClientTranCt = pathClientTranCt;


	profile = kfeProfile;

	// a value of 1 turns the port flag on
	if (usePort == 1) {
	    this.usePort = true;
	}
	    
    }

}
