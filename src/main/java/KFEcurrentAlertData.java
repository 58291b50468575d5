import java.util.Vector;

//////////
///
// Class Name: KFEcurrentAlertData
//
// Description:
//		Holds all of the table data while it's being gathered.
//
//
/////
class
KFEcurrentAlertData
{
	// This is MAIN stuff.
		private KFEservlet		servletMain;			// Our parent's info.
		/**
		 * May be null; then sessionId stays null and logs are written with a null session id.
		 */
		private KFEprofile		profile;

	// This is the major data we collect.
		public Vector			dataList		= null;

	// The report data we hold.
		private String			sessionId		= null;
		/**
		 * These header fields stay null or 0 until setData is called.
		 */
		public String			currentTime;
		public String			sumTimeStart;
		public String			sumInterval;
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
	KFEcurrentAlertData(KFEreport report)
	{
		// Set up the debugging information for this method
			String METHOD_NAME = "[KFEcurrentAlertData:KFEcurrentAlertData] ";

		// Remember our data.
			servletMain			= report.servletMain;
			profile				= report.getProfile();
			if (profile != null)
			{
				sessionId = profile.getSessionId();
			}

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");


		// Create our data entry list.
			if (dataList == null)
			{
				// The list starts with room for 20 entries and grows by 10 when full, so capacity
				// goes 20, 30, 40.
				dataList = new Vector(20, 10);
			}
	}


	/**
	 * Sets only the header fields and leaves dataList alone, so it can be called before or after
	 * addEntry.
	 */
	public void
	setData(String currentTime, String sumTimeStart, String sumInterval, int collectorStartupTime, int flags)
	{
		// Set up the debugging information for this method
			String METHOD_NAME = "[KFEcurrentAlertData:setData] ";
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer("Entry: <").append(currentTime).append("> <").append(sumTimeStart).append("> <").append(sumInterval).append(">").toString());

		// Fill in our data.
			this.currentTime			= currentTime;
			this.sumTimeStart			= sumTimeStart;
			this.sumInterval			= sumInterval;
			this.collectorStartupTime	= collectorStartupTime;
			this.flags					= flags;

	}


	/**
	 * Arguments are passed straight through by position; the many int arguments mean two swapped
	 * values still compile and are stored in the wrong fields.
	 */
	public void
	addEntry(String startTime, String tranName, String pathIPSrcNetName, String pathIPDstNetName, String pathIPSrcAlias, String pathIPDstAlias, int pathId, int flags, int pathIPDstPort, int pathTotRespTimeDataCt, int pathTotRespTimeAlert, int pathNetRespTimeAlert, int pathSrvRespTimeAlert, int pathAppRespTimeAlert, int pathWaitRespTimeAlert, int worstComponentState, int pathTotRespTimeAlertState, int pathNetRespTimeAlertState, int pathSrvRespTimeAlertState, int pathAppRespTimeAlertState, int pathWaitRespTimeAlertState, int pathMaxRespTimeAlertState, int pathRespTimeAlert, int pathRespTimeAlertState)
	{
		// Set up the debugging information for this method
			String METHOD_NAME = "[KFEcurrentAlertData:addEntry] ";
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer("Entry: ").append(startTime).append(" ").append(tranName).append(" ").append(pathIPSrcNetName).append(" ").append(pathIPDstNetName).append(" ").append(pathIPSrcAlias).append(" ").append(pathIPDstAlias).append(" ").append(pathId).append(" ").append(flags).append(" ").append(pathIPDstPort).append(" ").append(pathTotRespTimeDataCt).append(" ").append(pathTotRespTimeAlert).append(" ").append(pathNetRespTimeAlert).append(" ").append(pathSrvRespTimeAlert).append(" ").append(pathAppRespTimeAlert).append(" ").append(pathWaitRespTimeAlert).append(" ").append(worstComponentState).append(" ").append(pathTotRespTimeAlertState).append(" ").append(pathNetRespTimeAlertState).append(" ").append(pathSrvRespTimeAlertState).append(" ").append(pathAppRespTimeAlertState).append(" ").append(pathWaitRespTimeAlertState).append(" ").append(pathMaxRespTimeAlertState).append(" ").append(pathRespTimeAlert).append(" ").append(pathRespTimeAlertState).toString());

		// Create our data entry and add it to our list.
			KFEcurrentAlertEntry element = new KFEcurrentAlertEntry(startTime, tranName, pathIPSrcNetName, pathIPDstNetName, pathIPSrcAlias, pathIPDstAlias, pathId, flags, pathIPDstPort, pathTotRespTimeDataCt, pathTotRespTimeAlert, pathNetRespTimeAlert, pathSrvRespTimeAlert, pathAppRespTimeAlert, pathWaitRespTimeAlert, worstComponentState, pathTotRespTimeAlertState, pathNetRespTimeAlertState, pathSrvRespTimeAlertState, pathAppRespTimeAlertState, pathWaitRespTimeAlertState, pathMaxRespTimeAlertState, pathRespTimeAlert, pathRespTimeAlertState);
			// If adding fails, the entry is logged and dropped, and the rest of the list is kept.
			try
			{
				dataList.addElement(element);
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(ex.toString()).toString());
			}
	}
}
