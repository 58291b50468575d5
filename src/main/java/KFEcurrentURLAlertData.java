/*
 * Holds one URL-alert report: summary header fields set by setData, and an ordered list of
 * per-path alert entries appended by addEntry. The constructor takes the servlet and, when
 * present, the session id from the owning KFEreport, and both are used to tag debug logging.
 * Callers read the public fields and dataList directly after filling them.
 */
import java.util.Vector;

class KFEcurrentURLAlertData {
    private KFEservlet servletMain;
    private KFEprofile profile;
	/**
	 * Entries are kept in the order addEntry receives them. The list starts with room for 20
	 * entries and grows by 10 at a time.
	 */
	public Vector dataList = null;
	private String sessionId = null;
	public String currentTime;
	public String sumTimeStart;
	public String sumInterval;
	public int collectorStartupTime;
	public int flags;
	public int reportEntryContinueIdx;
	public int reportEntryContinueIdx2;
	
	/**
	 * p.servletMain must be non-null, since it is used for logging here. When the report has no
	 * profile, sessionId stays null and logs carry no session.
	 */
	public KFEcurrentURLAlertData(KFEreport p) {
		String METHOD_NAME = "[KFEcurrentURLAlertData:KFEcurrentURLAlertData] ";
        servletMain = p.servletMain;
		profile = p.getProfile();
		if(profile != null)
			sessionId = profile.getSessionId();
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,METHOD_NAME, "Entry:");
		// The field initializer leaves dataList null, so each new instance gets its own empty
		// list.
		if (dataList == null)
			dataList = new Vector(20,10);
	}
	/**
	 * Overwrites every header field on each call; nothing from an earlier call is kept. The two
	 * continue-index values are stored as given.
	 */
	public void setData(String currentTime,
						String sumTimeStart,
						String sumInterval,
						int collectorStartupTime,
						int flags,
						int reportEntryContinueIdx,
						int reportEntryContinueIdx2) {
		String METHOD_NAME = "[KFEcurrentURLAlertData:setData] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,METHOD_NAME, "Entry: <" + currentTime + "> <" + sumTimeStart + "> <" + sumInterval + ">");
		this.currentTime = currentTime;
		this.sumTimeStart = sumTimeStart;
		this.sumInterval = sumInterval;
		this.collectorStartupTime = collectorStartupTime;
		this.flags = flags;
		this.reportEntryContinueIdx = reportEntryContinueIdx;
		this.reportEntryContinueIdx2 = reportEntryContinueIdx2;
	}
	/**
	 * Wraps the 25 arguments in a KFEcurrentURLAlertEntry, in the same order, and appends it.
	 * Duplicate entries are not detected, so calling twice with the same values stores two
	 * entries.
	 */
	public void addEntry(String startTime,
						 String tranName,
						 String subTranName,
						 String pathIPSrcNetName,
						 String pathIPDstNetName,
						 String pathIPSrcAlias,
						 String pathIPDstAlias,
						 int pathId,
						 int flags,
						 int pathIPDstPort,
						 int pathTotRespTimeDataCt,
						 int pathTotRespTimeAlert,
						 int pathNetRespTimeAlert,
						 int pathSrvRespTimeAlert,
						 int pathAppRespTimeAlert,
						 int pathWaitRespTimeAlert,
						 int worstComponentState,
						 int pathTotRespTimeAlertState,
						 int pathNetRespTimeAlertState,
						 int pathSrvRespTimeAlertState,
						 int pathAppRespTimeAlertState,
						 int pathWaitRespTimeAlertState,
						 int pathMaxRespTimeAlertState,
						 int pathRespTimeAlert,
						 int pathRespTimeAlertState) {
		String METHOD_NAME = "[KFEcurrentURLAlertData:addEntry] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,METHOD_NAME, "Entry: " +
		startTime + " " +
		tranName + " " +
		subTranName + " " +
		pathIPSrcNetName + " " +
		pathIPDstNetName + " " +
		pathIPSrcAlias + " " +
		pathIPDstAlias + " " +
		pathId + " " +
		flags + " " +
		pathIPDstPort + " " +
		pathTotRespTimeDataCt + " " +
		pathTotRespTimeAlert + " " +
		pathNetRespTimeAlert + " " +
		pathSrvRespTimeAlert + " " +
		pathAppRespTimeAlert + " " +
		pathWaitRespTimeAlert + " " +
		worstComponentState + " " +
		pathTotRespTimeAlertState + " " +
		pathNetRespTimeAlertState + " " +
		pathSrvRespTimeAlertState + " " +
		pathAppRespTimeAlertState + " " +
		pathWaitRespTimeAlertState + " " +
		pathMaxRespTimeAlertState + " " +
		pathRespTimeAlert + " " +
		pathRespTimeAlertState);
		KFEcurrentURLAlertEntry element = new KFEcurrentURLAlertEntry(startTime,tranName,subTranName,pathIPSrcNetName,pathIPDstNetName,
		pathIPSrcAlias,pathIPDstAlias,pathId,flags,pathIPDstPort,
		pathTotRespTimeDataCt,pathTotRespTimeAlert,pathNetRespTimeAlert,pathSrvRespTimeAlert,
		pathAppRespTimeAlert,pathWaitRespTimeAlert,worstComponentState,pathTotRespTimeAlertState,
		pathNetRespTimeAlertState,pathSrvRespTimeAlertState,pathAppRespTimeAlertState,
		pathWaitRespTimeAlertState,pathMaxRespTimeAlertState,pathRespTimeAlert,pathRespTimeAlertState);
		// If adding to the Vector throws ArrayIndexOutOfBoundsException, the error is logged and
		// the entry is dropped, so the list simply has one entry fewer and the caller is not told.
		try {
			dataList.addElement(element);
		} catch (java.lang.ArrayIndexOutOfBoundsException e) {
	        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME, "Error: " + e.toString());
		}
		
	}
}
