/**
 * Holds one per-client row of a wait-time detail report; KFEwaitDetailData.addEntry creates these
 * rows and keeps them in its dataList. The constructor copies every value as given, without
 * checks, except the int usePort flag, which becomes a boolean: only 1 sets it true, so 0, 2 or -1
 * all leave it false. The profile reference is stored, but nothing here reads it.
 */
class KFEwaitDetailEntry {

	public boolean usePort = false;
	public String pathIPSrcAddress;
	public int pathIPSrc;
	public int pathIPSrcPort;

	public int pathSrvRespTime;
	public int pathAppRespTime;
	public int pathWaitRespTime;
	public int pathSrvRespTimeState;
	public int pathAppRespTimeState;
	public int pathWaitRespTimeState;
	public int pathClientTranCt;
	public int flags;

	private KFEprofile profile;

	public KFEwaitDetailEntry(KFEprofile profile, String pathIPSrcAddress, int usePort,
			int pathIPSrc, int pathIPSrcPort,
			int pathSrvRespTime, int pathAppRespTime,
			int pathWaitRespTime, int pathSrvRespTimeState,
			int pathAppRespTimeState, int pathWaitRespTimeState,
			int pathClientTranCt, int flags)     {

		this.pathIPSrcAddress = pathIPSrcAddress;
		this.pathIPSrc = pathIPSrc;
		this.pathIPSrcPort = pathIPSrcPort;
		this.pathSrvRespTime = pathSrvRespTime;
		this.pathAppRespTime = pathAppRespTime;
		this.pathWaitRespTime = pathWaitRespTime;
		this.pathSrvRespTimeState = pathSrvRespTimeState;
		this.pathAppRespTimeState = pathAppRespTimeState;
		this.pathWaitRespTimeState = pathWaitRespTimeState;
		this.pathClientTranCt = pathClientTranCt;
		this.flags = flags;
		if (usePort == 1) this.usePort = true;
		this.profile = profile;
	} // end KFEwaitDetailEntry

} // end KFEwaitDetailEntry
