/*
 * Gathers the response-time summary for transport paths. setData stores report-wide totals, time
 * strings, collector startup time and the report return code. Each addEntry appends a
 * KFEtransPathTimeEntry carrying one path's averages and alert states. The entries own no port
 * list: each path's ports are two int fields in its entry.
 */
import java.util.Vector;

class KFEtransPathTimeData {
    private KFEservlet servletMain;
    private KFEprofile profile;

    private String sessionId = null;

    public Vector	dataList = null;

    public int    tranTotalCtSum;
    public int    tranTotRespTimeAvg;

    public String currentTime;
    public String sumTimetart;
    public String sumInterval;
    
    public int    collectorStartupTime;

    public int 	  flags;
    public int 	  reportReturnCode;

    public KFEtransPathTimeData(KFEreport kfeReport) {
        final String METHOD_NAME = "[KFEtransPathTimeData:KFEtransPathTimeData] ";

	servletMain = kfeReport.servletMain;

	profile = kfeReport.getProfile();

	// A missing profile is tolerated here. sessionId then stays null, and every debugLog call from
	// this object passes null as the session.
	if (profile != null) {
	    sessionId = profile.getSessionId();
	}

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

	if (dataList == null) {
	    // Initial capacity is 20, growing by 10 at a time.
	    dataList = new Vector(20, 10);
	}
    }

    /**
     * Each call replaces all summary fields. The debug line records only the count, the three time
     * strings and the average.
     */
    public void setData( String currentTime, String sumTimetart, 
			 String sumInterval, int tranTotalCtSum,
			 int tranTotRespTimeAvg, 
			 int collectorStartupTime, int flags,
			 int reportReturnCode) {

	final String METHOD_NAME = "[KFEtransPathTimeData:setData] ";

	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			     "Entry: " +
			     tranTotalCtSum + " " +
			     currentTime  + " " +
			     sumTimetart  + " " +
			     sumInterval  + " " +
			     tranTotRespTimeAvg);

	this.currentTime = currentTime;

	this.sumTimetart = sumTimetart;
	this.sumInterval = sumInterval;

	this.tranTotalCtSum = tranTotalCtSum;
	this.tranTotRespTimeAvg = tranTotRespTimeAvg;

	this.collectorStartupTime = collectorStartupTime;

	this.flags = flags;
	this.reportReturnCode = reportReturnCode;
    }

    // very similar to transPathData - but path structure
    // storage is different
    public void addEntry(
                         String pathIPSrcNetName, String pathIPDstNetName,
			 String pathIPSrcAlias, String pathIPDstAlias,

			 // identifies the transport path
			 int pathId,
			 
			 // port numbers
			 int pathIPDstPort, int pathIPSrcPort, 

			 int pathTotRespTimeDataCtSum,

			 // total, network, application avg response time
			 int pathTotRespTimeAvg, 
			 int pathNetRespTimeAvg, 
			 int pathAppRespTimeAvg,

			 // alert state for each of 3 response time averages
			 int pathTotRespTimeAlertState, 
			 int pathNetRespTimeAlertState, 
			 int pathAppRespTimeAlertState, 

			 int flags
			 ) {
        final String METHOD_NAME = "[KFEtransPathTimeData:addEntry] ";

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	    "Entry: " + 
            pathIPSrcNetName + " " +
            pathIPDstNetName + " " +
            pathIPSrcAlias + " " +
            pathIPDstAlias + " " +
            pathId + " " +
            pathIPSrcPort + " " +
            pathTotRespTimeDataCtSum + " " +
            pathTotRespTimeAvg + " " +
            pathNetRespTimeAvg + " " +
            pathAppRespTimeAvg + " " +
            pathTotRespTimeAlertState + " " +
            pathNetRespTimeAlertState + " " +
            pathAppRespTimeAlertState + " " +
            flags);

	// The destination port is passed before the source port, matching the entry constructor's
	// order. Swapping these two int arguments would still compile but would store the ports
	// reversed.
	KFEtransPathTimeEntry element = new KFEtransPathTimeEntry(
			pathIPSrcNetName, pathIPDstNetName,
			pathIPSrcAlias, pathIPDstAlias,
			pathId,
			pathIPDstPort, pathIPSrcPort,
			pathTotRespTimeDataCtSum,
			pathTotRespTimeAvg, pathNetRespTimeAvg, pathAppRespTimeAvg,
			pathTotRespTimeAlertState, pathNetRespTimeAlertState, pathAppRespTimeAlertState,
			flags);

	try {
	    // An append failure is only logged at error level; the path is left out and the caller is
	    // not told.
	    dataList.addElement(element);
		
	} catch (ArrayIndexOutOfBoundsException e) {
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				 "Error: " + e.toString());
	}
    }

}
