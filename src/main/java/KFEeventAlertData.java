/*
 * Collects the rows of an event-alert result for one report: the constructor binds to the report's
 * servlet and, when the report has a profile, its session id, then creates an empty list. setData
 * records the header values, and addEntry wraps each row's fields in a KFEeventAlertEntry and
 * appends it to dataList in call order, so readers get rows back by index in the order they were
 * added. The session id is only passed through to debug logging.
 */
import java.util.Vector;

//
// 用於儲存統計區間內累計數據
//

class KFEeventAlertData {
    private KFEservlet servletMain;
    private KFEprofile profile;
	/**
	 * Holds KFEeventAlertEntry objects; starts with capacity 20 and grows by 10, so the 21st add
	 * enlarges it to 30.
	 */
	public Vector dataList = null;
    public String currentTime;                  // 系統目前時間
	public int collectorStartupTime;               // Collector 的啟動時間
	public int flags;

	private String sessionId = null;                // 連線Id

	public KFEeventAlertData(KFEreport report) {
		final String METHOD_NAME = "[KFEeventAlertData:KFEeventAlertData] ";

        servletMain = report.servletMain;
        profile = report.getProfile();
        // sessionId stays null when the report has no profile, and logging then proceeds with a
        // null id.
        if (profile != null) sessionId = profile.getSessionId();
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		// 初始化
		if (dataList == null) {
			dataList = new Vector(20, 10);
		}
    }

	// 設定本Class的資料
	public void setData( String currentTime, int collectorStartupTime, int flags) {
		final String METHOD_NAME = "[KFEeventAlertData:setData] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: <"+currentTime+">");

        this.currentTime = currentTime;
		this.collectorStartupTime = collectorStartupTime;
        this.flags = flags;
	}

	// 在dataList的array裡加資料
	public void addEntry(
		String startTime, 
		String tranName, 
		String pathIPSrcNetName,	
		String pathIPDstNetName,	
		String srcAlias, 
        String dstAlias, 
		int duration, 
		int pathIPSrcPort, 
		int pathIPDstPort, 
		int pathId, 
		int pathTranCtMax, 
		int pathTotRespTimeDataCt, 
		int pathEventType, 
		int pathEventTime, 
		int pathEventState, 
		int pathEventTypeAndState, 
		int pathEventCurState, 
		int flags) {

		final String METHOD_NAME = "[KFEeventAlertData:addEntry] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: "+startTime+" "+tranName+" "+pathIPSrcNetName+" "+pathIPDstNetName+" "+srcAlias+" "+dstAlias+" "+duration+" "+pathIPSrcPort+" "+pathIPDstPort+" "+pathId+" "+pathTranCtMax+" "+pathTotRespTimeDataCt+" "+pathEventType+" "+pathEventTime+" "+pathEventState+" "+pathEventTypeAndState+" "+pathEventCurState+" "+flags);
		// Arguments must follow the entry constructor's parameter order exactly; most neighbours
		// are int, so a swap compiles without error and lands in the wrong field.
		KFEeventAlertEntry element = new KFEeventAlertEntry(
			startTime,
			tranName, 
			pathIPSrcNetName,
			pathIPDstNetName,
			srcAlias, 
			dstAlias, 
			duration, 
			pathIPSrcPort, 
			pathIPDstPort, 
			pathId, 
			pathTranCtMax, 
			pathTotRespTimeDataCt, 
			pathEventType, 
			pathEventTime, 
			pathEventState, 
			pathEventTypeAndState, 
			pathEventCurState, 
			flags);

        try {
            dataList.addElement(element);
        }
        catch (ArrayIndexOutOfBoundsException e) {
    		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e.toString());
        }
	}
}
