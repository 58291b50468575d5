/**
 * Holds one per-path row of a server-detail report: the source address and ports, response-time
 * values with their state codes, and a client transaction count. All of these are copied from
 * constructor arguments into public fields that callers read directly, and the only conversion is
 * turning the int port flag into the boolean usePort.
 */
class KFEtransServerDetailEntry {

    /**
     * Stays false unless the constructor receives iusePort equal to 1.
     */
    public boolean usePort = false;
    public String pathIPSrcAddress;
    public int    pathIPSrc;
    public int    pathIPSrcPort;
    public int    pathIPDstPort;
    public int    pathDisRespTime; 
    public int    pathTotRespTime; 
    public int    pathNetRespTimeOut;
    public int    pathNetRespTimeIn;
    public int    pathSrvRespTime;
    public int    pathAppRespTime;
    public int    pathWaitRespTime;
    public int    pathTotRespTimeState; 
    public int    pathSrvRespTimeState;
    public int    pathAppRespTimeState;
    public int    pathWaitRespTimeState;
    public int    pathClientTranCt;
    public int pathNetRespTimeOutState; 
    public int pathNetRespTimeInState;


    // Constructor
    public KFEtransServerDetailEntry(String spathIPSrcAddress,
					int iusePort,
                               		int ipathIPSrcPort,
					int ipathIPDstPort,
                                	int ipathIPSrc,
                                	int ipathDisRespTime, 
                                	int ipathTotRespTime, 
					int ipathNetRespTimeOut,
                        		int ipathNetRespTimeIn,
                                	int ipathSrvRespTime,
                                	int ipathAppRespTime,
                                	int ipathWaitRespTime,
					int ipathTotRespTimeState, 
                                	int ipathSrvRespTimeState,
                                	int ipathAppRespTimeState,
                                	int ipathWaitRespTimeState,
                                	int ipathClientTranCt,
                                	int ipathNetRespTimeOutState,
                                	int ipathNetRespTimeInState) {

	// Parameters arrive in a different order from the field declarations. For example, ipathIPSrc
	// is the fifth parameter but is assigned right after the address, so callers must follow the
	// constructor's order.
	pathIPSrcAddress = spathIPSrcAddress;
	pathIPSrc = ipathIPSrc;
	pathIPSrcPort = ipathIPSrcPort;
	pathIPDstPort = ipathIPDstPort;
	pathDisRespTime = ipathDisRespTime; 
	pathTotRespTime = ipathTotRespTime; 
	pathNetRespTimeOut = ipathNetRespTimeOut;
	pathNetRespTimeIn = ipathNetRespTimeIn;
	pathSrvRespTime = ipathSrvRespTime;
	pathAppRespTime = ipathAppRespTime;
	pathWaitRespTime = ipathWaitRespTime;
	pathTotRespTimeState = ipathTotRespTimeState; 
	pathSrvRespTimeState = ipathSrvRespTimeState;
	pathAppRespTimeState = ipathAppRespTimeState;
	pathWaitRespTimeState = ipathWaitRespTimeState;
	pathClientTranCt = ipathClientTranCt;
	pathNetRespTimeOutState = ipathNetRespTimeOutState; 
	pathNetRespTimeInState = ipathNetRespTimeInState;
        // Only the exact value 1 sets usePort; 0, 2 or -1 all leave it false.
        if (iusePort == 1) {
            usePort= true; 
        } // end if( usePort == 1
    }

}
