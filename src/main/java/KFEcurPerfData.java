//////////
///
// Class Name: KFEcurPerfData
//
// Description:
//		Holds the data of a current performance report.
//
//
/////
class
KFEcurPerfData
{
	// This is MAIN stuff.
		private KFEservlet		servletMain;			// Our parent's info.
		/**
		 * Used for the session id in every log call; there is no null check, so a report whose
		 * profile is null throws in the constructor.
		 */
		private KFEprofile		profile;

	// The report data we hold.
		public String			currentTime;
		/**
		 * These stay null or 0 until setData is called.
		 */
		public String			sumTimeStart;
		public String			sumInterval;
		public String			allTranName;
		public String			nodeRespTimeTranName;
		public String			pathRespTimeTranName;
		public String			networkTranName;
		public String			serverTranName;
		public String			appTranName;
		public String			waitTranName;
		public int				allState;
		public int				nodeRespTimeState;
		public int				waitState;
		public int				networkState;
		public int				serverState;
		public int				pathRespTimeState;
		public int				collectorStartupTime;
		public int				flags;



	//////////
	//
	// Method Name: Constructor
	//
	// Description:
	//		Remember the servlet.
	//
	/////
	public
	KFEcurPerfData(KFEreport report)
	{
		// Set up the debugging information for this method
			String METHOD_NAME = "[KFEcurPerfData:KFEcurPerfData] ";

		// Remember some of the bits of goodness that we may need.
			servletMain		= report.servletMain;
			profile			= report.getProfile();
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

	}


	/**
	 * Every field is overwritten on each call, so no value from an earlier call survives.
	 */
	public void
	setData(String currentTime, String sumTimeStart, String sumInterval,
			String allTranName, String nodeRespTimeTranName, String pathRespTimeTranName,
			String networkTranName, String serverTranName, String appTranName, String waitTranName,
			int allState, int nodeRespTimeState, int waitState,
			int networkState, int serverState, int pathRespTimeState,
			int collectorStartupTime, int flags)
	{
		// Set up the debugging information for this method
			String METHOD_NAME = "[KFEcurPerfData:setData] ";
			// The log line leaves out the transaction names and flags.
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer("Entry: <").append(currentTime).append("> <").append(sumTimeStart).append("> <").append(sumInterval).append(">").append(" ").append(allState).append(" ").append(nodeRespTimeState).append(" ").append(waitState).append(" ").append(networkState).append(" ").append(serverState).append(" ").append(pathRespTimeState).append(" ").append(collectorStartupTime).toString());

		// Fill in our data.
			this.currentTime			= currentTime;
			this.sumTimeStart			= sumTimeStart;
			this.sumInterval			= sumInterval;
			this.allTranName			= allTranName;
			this.nodeRespTimeTranName	= nodeRespTimeTranName;
			this.pathRespTimeTranName   = pathRespTimeTranName;
			this.networkTranName		= networkTranName;
			this.serverTranName			= serverTranName;
			this.appTranName			= appTranName;
			this.waitTranName			= waitTranName;
			this.allState				= allState;
			this.nodeRespTimeState		= nodeRespTimeState;
			this.waitState				= waitState;
			this.networkState			= networkState;
			this.serverState			= serverState;
			this.pathRespTimeState		= pathRespTimeState;
			this.collectorStartupTime	= collectorStartupTime;
			this.flags					= flags;

	}

}
