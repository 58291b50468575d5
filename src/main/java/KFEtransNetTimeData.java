/*
 * Collects one network-time report. setData stores the header values for the whole report, and
 * addEntry appends one KFEtransNetTimeEntry per path to dataList. The constructor takes the
 * servlet and profile from the KFEreport and caches the profile's session id, which every debugLog
 * call then uses. It calls getSessionId on that profile, so the report must already have one. The
 * header fields and the list are independent, so setData can be called before, after or between
 * addEntry calls, and every field stores exactly what callers pass in.
 */
import java.util.Vector;

class KFEtransNetTimeData {
    private KFEservlet servletMain;
    private KFEprofile profile;
    private String sessionID;
    
    /**
     * Holds KFEtransNetTimeEntry objects in the order addEntry is called.
     */
    public Vector dataList = null;
	public int tranTotalCtSum;
	public String currentTime;
	public String sumTimetart;
	public String sumInterval;
	public int collectorStartupTime;
	public int flags;
	public int reportReturnCode;
    
    public KFEtransNetTimeData(KFEreport report)
    {
        String METHOD_NAME = "[KFEtransNetTimeData:KFEtransNetTimeData] ";
        servletMain = report.servletMain;
        profile = report.getProfile();
        sessionID = profile.getSessionId();
        
        servletMain.debugLog(sessionID, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
        
        // The field is always null when this runs, so each new object gets its own Vector with
        // initial capacity 20 that grows by 10; for example, the 21st entry raises the capacity to
        // 30.
        if(dataList == null) {
            dataList = new Vector(20, 10);
        }
    }
    
    public void setData(String report_currentTime, String report_sumTimetart, String report_sumInterval,
    		int report_tranTotalCtSum, int report_collectorStartupTime, int report_flags, int report_reportReturnCode)
    {
		String METHOD_NAME = "[KFEtransNetTimeData:setData] ";
		servletMain.debugLog(sessionID, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
			"Entry: " + 
			report_tranTotalCtSum + " " +
			report_currentTime + " " +
			report_sumTimetart + " " +
			report_sumInterval);
			
		// Each call replaces all seven header values; nothing is merged with earlier calls and no
		// value is checked.
		currentTime = report_currentTime;	
		sumTimetart = report_sumTimetart;
		sumInterval = report_sumInterval;
		tranTotalCtSum = report_tranTotalCtSum;
		collectorStartupTime = report_collectorStartupTime;
		flags = report_flags;
		reportReturnCode = report_reportReturnCode;
    }
    
    public void addEntry(String pathIPSrcNetName, String pathIPDstNetName,
        String pathIPSrcAlias, String pathIPDstAlias, int pathId, int pathIPDstPort,
        int pathTotRespTimeDataCtSum, int pathNetInBytesPerSecAvg,
        int pathNetOutBytesPerSecAvg, int pathNetInBytesCtAvg,
        int pathNetOutBytesCtAvg, int pathNetRespTimeAvg,
        int pathNetRespTimeOutAvg, int pathNetRespTimeInAvg,
		int flags, int pathNetRespTimeAlertState,
		int pathNetRespTimeOutAlertState, int pathNetRespTimeInAlertState)
      
    {
		String METHOD_NAME = "[KFEtransNetTimeData:addEntry] ";
		servletMain.debugLog(sessionID, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
			"Entry: " + 
			pathIPSrcNetName + " " +
			pathIPDstNetName + " " +
			pathIPSrcAlias + " " +
			pathIPDstAlias + " " +
			pathId + " " +
			pathIPDstPort + " " +
			pathTotRespTimeDataCtSum + " " +
			pathNetInBytesPerSecAvg + " " +
			pathNetOutBytesPerSecAvg + " " +
			pathNetInBytesCtAvg + " " +
			pathNetOutBytesCtAvg + " " +
			pathNetRespTimeAvg + " " +
			pathNetRespTimeOutAvg + " " +
			pathNetRespTimeInAvg + " " +
			flags + " " +
			pathNetRespTimeAlertState + " " +
			pathNetRespTimeOutAlertState + " " +
			pathNetRespTimeInAlertState);
			
		// The constructor takes pathIPDstPort before pathId, the reverse of this method's own
		// parameter order; both are int, so swapping them would still compile and would quietly
		// mix the two values.
		KFEtransNetTimeEntry element = new KFEtransNetTimeEntry(pathIPSrcNetName, pathIPDstNetName,
			pathIPSrcAlias, pathIPDstAlias, pathIPDstPort, pathId, pathTotRespTimeDataCtSum,
			pathNetInBytesPerSecAvg, pathNetOutBytesPerSecAvg, pathNetInBytesCtAvg, pathNetOutBytesCtAvg,
			pathNetRespTimeAvg, pathNetRespTimeOutAvg, pathNetRespTimeInAvg, flags,
			pathNetRespTimeAlertState, pathNetRespTimeOutAlertState, pathNetRespTimeInAlertState);
		
		// If adding throws ArrayIndexOutOfBoundsException, its text is logged at error level and
		// the entry is not stored; the caller sees no exception.
		try {
			dataList.addElement(element);
		} catch(ArrayIndexOutOfBoundsException e) {
			servletMain.debugLog(sessionID, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(e.toString()).toString());
		}
    }
}
