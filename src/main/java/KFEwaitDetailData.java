/*
 * Collects one wait-time detail report: a block of summary values for a single
 * source-to-destination path, plus a growing list of per-client rows. The constructor takes the
 * servlet, profile and session id from the report, and creates the row list. setData overwrites
 * the whole summary in one call. addEntry appends one KFEwaitDetailEntry per call, and
 * getDataCount gives the number of rows. Nothing forces an order between setData and addEntry. All
 * data fields are public, so callers read results directly rather than through getters.
 */
import java.util.Vector;

class KFEwaitDetailData {

	/**
	 * Taken from the report and used here only to write debug log lines.
	 */
	private KFEservlet servletMain; // Pointer to Main Class
	/**
	 * Passed on to every row built by addEntry, and read once for the session id.
	 */
	private KFEprofile profile;
	/**
	 * Cached at construction so that every log line from this object carries the same session id.
	 */
	private String sessionId;
	
	/**
	 * Holds KFEwaitDetailEntry objects in the order addEntry received them; being public, callers
	 * may read or even replace it directly.
	 */
	public Vector dataList = null;

	/**
	 * These three strings are stored exactly as passed to setData; nothing here parses or checks
	 * them.
	 */
	public String currentTime;
	public String sumTimetart;
	public String sumInterval;

	/**
	 * Path endpoints as given; the source address here is separate from the per-row address each
	 * entry keeps.
	 */
	public String pathIPSrcAddress;
	public String pathIPDstNetName;

	public String pathIPSrcAlias;
	public String pathIPDstAlias;
	public int pathIPDstPort;
	public int tranTotalCtSum;
	public int type;
	public int flags;

	public int pathTotRespTimeDataCtSum;

	/**
	 * Three group values but four group counts and four group states, plus a total count; setData
	 * stores each one unchanged and no sum is checked.
	 */
	public int pathWaitRespTimeGroup1;
	public int pathWaitRespTimeGroup2;
	public int pathWaitRespTimeGroup3;
	public int pathWaitRespTimeGroup1Ct;
	public int pathWaitRespTimeGroup2Ct;
	public int pathWaitRespTimeGroup3Ct;
	public int pathWaitRespTimeGroup4Ct;
	public int pathWaitRespTimeGroupAllCt;
	public int pathWaitRespTimeGroup1State;
	public int pathWaitRespTimeGroup2State;
	public int pathWaitRespTimeGroup3State;
	public int pathWaitRespTimeGroup4State;

	/**
	 * Server, application and wait times each come as min, max and average, each paired with a
	 * state value.
	 */
	public int pathSrvRespTimeMin;
	public int pathSrvRespTimeMax;
	public int pathSrvRespTimeAvg;
	public int pathSrvRespTimeMinState;
	public int pathSrvRespTimeMaxState;
	public int pathSrvRespTimeAvgState;

	public int pathAppRespTimeMin;
	public int pathAppRespTimeMax;
	public int pathAppRespTimeAvg;
	public int pathAppRespTimeMinState;
	public int pathAppRespTimeMaxState;
	public int pathAppRespTimeAvgState;

	public int pathWaitRespTimeMin;
	public int pathWaitRespTimeMax;
	public int pathWaitRespTimeAvg;
	public int pathWaitRespTimeMinState;
	public int pathWaitRespTimeMaxState;
	public int pathWaitRespTimeAvgState;

	/**
	 * The Dis and Ret triples have no matching state fields, unlike the groups above.
	 */
	public int pathDisRespTimeMin;
	public int pathDisRespTimeMax;
	public int pathDisRespTimeAvg;

	public int pathDisAppRespTimeMin;
	public int pathDisAppRespTimeMax;
	public int pathDisAppRespTimeAvg;

	public int pathDisWaitRespTimeMin;
	public int pathDisWaitRespTimeMax;
	public int pathDisWaitRespTimeAvg;

	public int pathRetRespTimeMin;
	public int pathRetRespTimeMax;
	public int pathRetRespTimeAvg;

	public int pathRetAppRespTimeMin;
	public int pathRetAppRespTimeMax;
	public int pathRetAppRespTimeAvg;

	public int pathRetWaitRespTimeMin;
	public int pathRetWaitRespTimeMax;
	public int pathRetWaitRespTimeAvg;

	/**
	 * Set only by setData and not included in its log line.
	 */
	public int collectorStartupTime;
	public int reportReturnCode;

	public KFEwaitDetailData(KFEreport report) {
		final String METHOD_NAME = "[KFEwaitDetailData:KFEwaitDetailData] ";

		// The report and its profile must be non-null, or the constructor throws before logging
		// anything.
		this.servletMain = report.servletMain;
		this.profile = report.getProfile();
		sessionId = profile.getSessionId();

		// Logging has to come after sessionId is set, since every debugLog call passes it.
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");


		// Field initializers have already run, so dataList is always null at this point and the
		// Vector is always created. It starts at capacity 20 and grows by 10, so the 21st row
		// enlarges it to 30.
		if (dataList == null) {
			dataList = new Vector(20, 10);
		}

	} // end KFEwaitDetailData

	public int getDataCount() {
		final String METHOD_NAME = "[KFEwaitDetailData:getDataCount] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
		// Guards against a caller having set the public list to null; after construction alone the
		// count is the list size, 0 until addEntry runs.
		if (dataList == null)
			return 0;
		else
			return dataList.size();
	} // end getDataCount

	/**
	 * Replaces every summary field on each call; a second call discards the first call's values.
	 * It applies no validation and never touches dataList.
	 */
	public void setData(String currentTime, String sumTimetart,
			String sumInterval, String pathIPSrcAddress, String pathIPDstNetName,
			String pathIPSrcAlias, String pathIPDstAlias, int pathIPDstPort,
			int tranTotalCtSum, int type, int flags,
			int pathTotRespTimeDataCtSum, int pathWaitRespTimeGroup1,
			int pathWaitRespTimeGroup2, int pathWaitRespTimeGroup3,
			int pathWaitRespTimeGroup1Ct, int pathWaitRespTimeGroup2Ct,
			int pathWaitRespTimeGroup3Ct, int pathWaitRespTimeGroup4Ct,
			int pathWaitRespTimeGroupAllCt, int pathWaitRespTimeGroup1State,
			int pathWaitRespTimeGroup2State, int pathWaitRespTimeGroup3State,
			int pathWaitRespTimeGroup4State, int pathSrvRespTimeMin,
			int pathSrvRespTimeMax, int pathSrvRespTimeAvg,
			int pathSrvRespTimeMinState, int pathSrvRespTimeMaxState,
			int pathSrvRespTimeAvgState, int pathAppRespTimeMin,
			int pathAppRespTimeMax, int pathAppRespTimeAvg,
			int pathAppRespTimeMinState, int pathAppRespTimeMaxState,
			int pathAppRespTimeAvgState, int pathWaitRespTimeMin,
			int pathWaitRespTimeMax, int pathWaitRespTimeAvg,
			int pathWaitRespTimeMinState, int pathWaitRespTimeMaxState,
			int pathWaitRespTimeAvgState, int pathDisRespTimeMin,
			int pathDisRespTimeMax, int pathDisRespTimeAvg,
			int pathDisAppRespTimeMin, int pathDisAppRespTimeMax,
			int pathDisAppRespTimeAvg, int pathDisWaitRespTimeMin,
			int pathDisWaitRespTimeMax, int pathDisWaitRespTimeAvg,
			int pathRetRespTimeMin, int pathRetRespTimeMax,
			int pathRetRespTimeAvg, int pathRetAppRespTimeMin,
			int pathRetAppRespTimeMax, int pathRetAppRespTimeAvg,
			int pathRetWaitRespTimeMin, int pathRetWaitRespTimeMax,
			int pathRetWaitRespTimeAvg, int collectorStartupTime,
			int reportReturnCode) {

		final String METHOD_NAME = "[KFEwaitDetailData:setData] ";

		// The log line omits flags, pathWaitRespTimeGroupAllCt, collectorStartupTime and
		// reportReturnCode. A null string argument shows up as "null" in the text.
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new String(
			new StringBuffer("Entry: ")
            .append(currentTime).append(" ")
            .append(sumTimetart).append(" ")
            .append(sumInterval).append(" ")
            .append(pathIPSrcAddress).append(" ")
            .append(pathIPDstNetName).append(" ")
			.append(pathIPSrcAlias).append(" ")
			.append(pathIPDstAlias).append(" ")
			.append(pathIPDstPort).append(" ")
			.append(tranTotalCtSum).append(" ")
			.append(type).append(" ")
			.append(pathTotRespTimeDataCtSum).append(" ")

			.append(pathWaitRespTimeGroup1).append(" ")
			.append(pathWaitRespTimeGroup2).append(" ")
			.append(pathWaitRespTimeGroup3).append(" ")
			.append(pathWaitRespTimeGroup1Ct).append(" ")
			.append(pathWaitRespTimeGroup2Ct).append(" ")
			.append(pathWaitRespTimeGroup3Ct).append(" ")
			.append(pathWaitRespTimeGroup4Ct).append(" ")
			.append(pathWaitRespTimeGroup1State).append(" ")
			.append(pathWaitRespTimeGroup2State).append(" ")
			.append(pathWaitRespTimeGroup3State).append(" ")
			.append(pathWaitRespTimeGroup4State).append(" ")

			.append(pathSrvRespTimeMin).append(" ")
			.append(pathSrvRespTimeMax).append(" ")
			.append(pathSrvRespTimeAvg).append(" ")
			.append(pathSrvRespTimeMinState).append(" ")
			.append(pathSrvRespTimeMaxState).append(" ")
			.append(pathSrvRespTimeAvgState).append(" ")

			.append(pathAppRespTimeMin).append(" ")
			.append(pathAppRespTimeMax).append(" ")
			.append(pathAppRespTimeAvg).append(" ")
			.append(pathAppRespTimeMinState).append(" ")
			.append(pathAppRespTimeMaxState).append(" ")
			.append(pathAppRespTimeAvgState).append(" ")

			.append(pathWaitRespTimeMin).append(" ")
			.append(pathWaitRespTimeMax).append(" ")
			.append(pathWaitRespTimeAvg).append(" ")
			.append(pathWaitRespTimeMinState).append(" ")
			.append(pathWaitRespTimeMaxState).append(" ")
			.append(pathWaitRespTimeAvgState).append(" ")

			.append(pathDisRespTimeMin).append(" ")
			.append(pathDisRespTimeMax).append(" ")
			.append(pathDisRespTimeAvg).append(" ")

			.append(pathDisAppRespTimeMin).append(" ")
			.append(pathDisAppRespTimeMax).append(" ")
			.append(pathDisAppRespTimeAvg).append(" ")

			.append(pathDisWaitRespTimeMin).append(" ")
			.append(pathDisWaitRespTimeMax).append(" ")
			.append(pathDisWaitRespTimeAvg).append(" ")

			.append(pathRetRespTimeMin).append(" ")
			.append(pathRetRespTimeMax).append(" ")
			.append(pathRetRespTimeAvg).append(" ")

			.append(pathRetAppRespTimeMin).append(" ")
			.append(pathRetAppRespTimeMax).append(" ")
			.append(pathRetAppRespTimeAvg).append(" ")

			.append(pathRetWaitRespTimeMin).append(" ")
			.append(pathRetWaitRespTimeMax).append(" ")
			.append(pathRetWaitRespTimeAvg)
			)
		);

		// Plain copies; the String fields keep the caller's references.
		this.currentTime = currentTime;
		this.sumTimetart = sumTimetart;
		this.sumInterval = sumInterval;
		this.pathIPSrcAddress = pathIPSrcAddress;	
		this.pathIPDstNetName = pathIPDstNetName;
		this.pathIPSrcAlias = pathIPSrcAlias;
		this.pathIPDstAlias = pathIPDstAlias;
		this.pathIPDstPort = pathIPDstPort;
		this.tranTotalCtSum = tranTotalCtSum;
		this.type = type;
		this.flags = flags;
		this.pathTotRespTimeDataCtSum = pathTotRespTimeDataCtSum;

		this.pathWaitRespTimeGroup1 = pathWaitRespTimeGroup1;
		this.pathWaitRespTimeGroup2 = pathWaitRespTimeGroup2;
		this.pathWaitRespTimeGroup3 = pathWaitRespTimeGroup3;
		this.pathWaitRespTimeGroup1Ct = pathWaitRespTimeGroup1Ct;
		this.pathWaitRespTimeGroup2Ct = pathWaitRespTimeGroup2Ct;
		this.pathWaitRespTimeGroup3Ct = pathWaitRespTimeGroup3Ct;
		this.pathWaitRespTimeGroup4Ct = pathWaitRespTimeGroup4Ct;
		this.pathWaitRespTimeGroupAllCt = pathWaitRespTimeGroupAllCt;
		this.pathWaitRespTimeGroup1State = pathWaitRespTimeGroup1State;
		this.pathWaitRespTimeGroup2State = pathWaitRespTimeGroup2State;
		this.pathWaitRespTimeGroup3State = pathWaitRespTimeGroup3State;
		this.pathWaitRespTimeGroup4State = pathWaitRespTimeGroup4State;

		this.pathSrvRespTimeMin = pathSrvRespTimeMin;
		this.pathSrvRespTimeMax = pathSrvRespTimeMax;
		this.pathSrvRespTimeAvg = pathSrvRespTimeAvg;
		this.pathSrvRespTimeMinState = pathSrvRespTimeMinState;
		this.pathSrvRespTimeMaxState = pathSrvRespTimeMaxState;
		this.pathSrvRespTimeAvgState = pathSrvRespTimeAvgState;

		this.pathAppRespTimeMin = pathAppRespTimeMin;
		this.pathAppRespTimeMax = pathAppRespTimeMax;
		this.pathAppRespTimeAvg = pathAppRespTimeAvg;
		this.pathAppRespTimeMinState = pathAppRespTimeMinState;
		this.pathAppRespTimeMaxState = pathAppRespTimeMaxState;
		this.pathAppRespTimeAvgState = pathAppRespTimeAvgState;

		this.pathWaitRespTimeMin = pathWaitRespTimeMin;
		this.pathWaitRespTimeMax = pathWaitRespTimeMax;
		this.pathWaitRespTimeAvg = pathWaitRespTimeAvg;
		this.pathWaitRespTimeMinState = pathWaitRespTimeMinState;
		this.pathWaitRespTimeMaxState = pathWaitRespTimeMaxState;
		this.pathWaitRespTimeAvgState = pathWaitRespTimeAvgState;

		this.pathDisRespTimeMin = pathDisRespTimeMin;
		this.pathDisRespTimeMax = pathDisRespTimeMax;
		this.pathDisRespTimeAvg = pathDisRespTimeAvg;

		this.pathDisAppRespTimeMin = pathDisAppRespTimeMin;
		this.pathDisAppRespTimeMax = pathDisAppRespTimeMax;
		this.pathDisAppRespTimeAvg = pathDisAppRespTimeAvg;

		this.pathDisWaitRespTimeMin = pathDisWaitRespTimeMin;
		this.pathDisWaitRespTimeMax = pathDisWaitRespTimeMax;
		this.pathDisWaitRespTimeAvg = pathDisWaitRespTimeAvg;
		this.pathRetRespTimeMin = pathRetRespTimeMin;
		this.pathRetRespTimeMax = pathRetRespTimeMax;
		this.pathRetRespTimeAvg = pathRetRespTimeAvg;
		this.pathRetAppRespTimeMin = pathRetAppRespTimeMin;
		this.pathRetAppRespTimeMax = pathRetAppRespTimeMax;
		this.pathRetAppRespTimeAvg = pathRetAppRespTimeAvg;
		this.pathRetWaitRespTimeMin = pathRetWaitRespTimeMin;
		this.pathRetWaitRespTimeMax = pathRetWaitRespTimeMax;
		this.pathRetWaitRespTimeAvg = pathRetWaitRespTimeAvg;
		this.collectorStartupTime = collectorStartupTime;
		this.reportReturnCode = reportReturnCode;

	} // end setData

	/**
	 * Builds one row from the arguments and appends it to dataList, so getDataCount rises by one
	 * on success. usePort stays an int here; the entry turns it into a boolean.
	 */
	public void addEntry(String pathIPSrcAddress, int usePort,
			int pathIPSrc, int pathIPSrcPort,
			int pathSrvRespTime, int pathAppRespTime, int pathWaitRespTime,
			int pathSrvRespTimeState, int pathAppRespTimeState,
			int pathWaitRespTimeState, int pathClientTranCt, int flags) {

		final String METHOD_NAME = "[KFEwaitDetailData:addEntry] ";

		// The log line leaves out pathAppRespTime and pathAppRespTimeState, and prints
		// pathIPSrcPort before pathIPSrc.
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new String(
			new StringBuffer("Entry:  ")
			.append(pathIPSrcAddress).append(" ")
			.append(usePort).append(" ")
			.append(pathIPSrcPort).append(" ")
			.append(pathIPSrc).append(" ")
			.append(pathSrvRespTime).append(" ")
			.append(pathWaitRespTime).append(" ")
			.append(pathSrvRespTimeState).append(" ")
			.append(pathWaitRespTimeState).append(" ")
			.append(pathClientTranCt).append(" ")
			.append(flags)
		));

		// Every row shares this object's profile reference.
		KFEwaitDetailEntry element = new KFEwaitDetailEntry(profile,
									pathIPSrcAddress, usePort, 
									pathIPSrc, pathIPSrcPort,
									pathSrvRespTime, pathAppRespTime, 
									pathWaitRespTime, pathSrvRespTimeState,
									pathAppRespTimeState, pathWaitRespTimeState, 
										pathClientTranCt, flags);

		// If Vector throws ArrayIndexOutOfBoundsException, the error is logged and the row is not
		// kept. The method still returns normally, so the caller is not told.
		try {
			dataList.addElement(element);
		} catch (ArrayIndexOutOfBoundsException e) {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new String(
				new StringBuffer("Error: ")
						.append(e.toString())
				));
		}

	} // end addEntry
} // end KFEwaitDetailData
