/**
 * Holds one row of a network detail report, created by KFEtransNetworkDetailData.addEntry and
 * appended to its dataList. The constructor copies each string and numeric argument into the
 * public field of the same name without checks, keeping the same String reference. The exception
 * is usePort, which arrives as an int and becomes a boolean: only the value 1 sets it true, so 0,
 * 2 or -1 all leave it false. The profile passed first is kept in a private field, apart from the
 * public data. No field is final, so values can change after construction.
 */
class KFEtransNetworkDetailEntry {
    public boolean usePort = false;
    public String pathIPSrcAddress;
	public int pathIPSrc;
	public int pathIPSrcPort;
	public int pathIPDstPort;
	public int pathNetRespTime;
	public int pathNetRespTimeOut;
	public int pathNetRespTimeIn;
	public int pathNetOutBytesPerSec;
	public int pathNetInBytesPerSec;
	public int pathNetTotBytesPerSec;
	public int pathNetOutBytesCt;
	public int pathNetInBytesCt;
    public int pathNetTotBytesCt;
    public int pathNetRespTimeState;
    public int pathNetRespTimeOutState;
    public int pathNetRespTimeInState;
    public int pathClientTranCt;
    
    private KFEprofile profile;
    
    public KFEtransNetworkDetailEntry(KFEprofile p_profile, String pathIPSrcAddress, int usePort, int pathIPSrcPort,
		int pathIPDstPort, int pathIPSrc, int pathNetRespTime, int pathNetRespTimeOut, int pathNetRespTimeIn,
		int pathNetOutBytesPerSec, int pathNetInBytesPerSec, int pathNetTotBytesPerSec, int pathNetOutBytesCt,
		int pathNetInBytesCt, int pathNetTotBytesCt, int pathNetRespTimeState, int pathNetRespTimeOutState,
		int pathNetRespTimeInState, int pathClientTranCt)
    {
		this.pathIPSrcAddress = pathIPSrcAddress;
        this.pathIPSrcPort = pathIPSrcPort;
        this.pathIPDstPort = pathIPDstPort;
        this.pathIPSrc = pathIPSrc;
        this.pathNetRespTime = pathNetRespTime;
        this.pathNetRespTimeOut = pathNetRespTimeOut;
        this.pathNetRespTimeIn = pathNetRespTimeIn;
        this.pathNetOutBytesPerSec = pathNetOutBytesPerSec;
        this.pathNetInBytesPerSec = pathNetInBytesPerSec;
        this.pathNetTotBytesPerSec = pathNetTotBytesPerSec;
        this.pathNetOutBytesCt = pathNetOutBytesCt;
        this.pathNetInBytesCt = pathNetInBytesCt;
        this.pathNetTotBytesCt = pathNetTotBytesCt;
        this.pathNetRespTimeState = pathNetRespTimeState;
        this.pathNetRespTimeOutState = pathNetRespTimeOutState;
        this.pathNetRespTimeInState = pathNetRespTimeInState;
        this.pathClientTranCt = pathClientTranCt;
        if (usePort == 1) {
			this.usePort = true;
        }
        profile = p_profile;
	}
}
