/*
 * Collects one server-time report: seven summary values set by setData, and a list of per-path
 * timing entries appended by addEntry. The constructor takes the logging servlet and, through the
 * profile, the session id that tags each log line, then creates the empty list. setData overwrites
 * the summary on every call and leaves dataList alone. addEntry wraps its fifteen arguments in a
 * KFEtransSrvTimeEntry and appends it in call order.
 */
import java.util.Vector;

class KFEtransSrvTimeData {

    private KFEservlet servletMain;
    private KFEprofile profile;

    /** 
     * Session identifier 
     */
    private String sessionId;

    /**
     * The Vector that holds the values.
     */
    public Vector dataList = null;

    /**
     * Summary fields, which stay null or 0 until setData runs and are replaced together on each
     * later call.
     */
    public int tranTotalCtSum;
    public String currentTime;
    public String sumTimetart;
    public String sumInterval;
    public int collectorStartupTime;
    public int flags;
    public int reportReturnCode;


    public KFEtransSrvTimeData(KFEreport report) {
        final String METHOD_NAME = "[KFEtransSrvTimeData:KFEtransSrvTimeData] ";

        servletMain = report.servletMain;
        profile = report.getProfile();
        sessionId = profile.getSessionId();
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
        // Always null at this point, so a list with room for 20 entries that grows by 10 is
        // created.
        if (dataList == null) {
            dataList = new Vector(20,10);
        }
    }

    public void setData(String sCurrentTime,
		String sSumTimeStart, 
		String sSumInterval,
		int itranTotalCtSum,
		int collectorStartupTime,
		int flags,
		int reportReturnCode) {

        final String METHOD_NAME = "[KFEtransSrvTimeData:setData] ";

        // Only the count and the three time strings are logged; the last three arguments are
        // stored without appearing in the log.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
			new StringBuffer().append("Entry: ").append(itranTotalCtSum).append(" ")
			.append(sCurrentTime).append(" ").append(sSumTimeStart).append(" ").append(sSumInterval).toString());
        currentTime = sCurrentTime;
	sumTimetart = sSumTimeStart;
	sumInterval = sSumInterval;
	tranTotalCtSum = itranTotalCtSum;
   	// These three parameters share the field names, so this. is needed or the fields would keep
   	// their old values.
   	this.collectorStartupTime = collectorStartupTime;
	this.flags = flags;
	this.reportReturnCode = reportReturnCode;
    }

    /**
     * The flags argument belongs to the single entry and is separate from the summary flags field
     * set by setData.
     */
    public void addEntry(
	String spathIPSrcNetName, String spathIPDstNetName,
	String spathIPSrcAlias, String spathIPDstAlias,
	int ipathId, int ipathIPDstPort,
	int ipathTotRespTimeDataCtSum,
	int ipathSrvRespTimeAvg,
	int ipathAppRespTimeAvg,
	int ipathWaitRespTimeAvg,
	int ipathDisRespTimeAvg,
	int ipathSrvRespTimeAlertState,
	int ipathAppRespTimeAlertState,
	int ipathWaitRespTimeAlertState,
	int flags) {

	final String METHOD_NAME = "[KFEtransSrvTimeData:addEntry] ";

	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		new StringBuffer().append("Entry: ").append(spathIPSrcNetName).append(" ").append(spathIPDstNetName).append(" ")
		.append(spathIPSrcAlias).append(" ").append(spathIPDstAlias).append(" ").append(ipathId).append(" ").append(ipathIPDstPort)
		.append(" ").append(ipathTotRespTimeDataCtSum).append(" ").append(ipathSrvRespTimeAvg).append(" ").append(ipathAppRespTimeAvg)
		.append(" ").append(ipathWaitRespTimeAvg).append(" ").append(ipathDisRespTimeAvg).append(" ").append(ipathSrvRespTimeAlertState)
		.append(" ").append(ipathAppRespTimeAlertState).append(" ").append(ipathWaitRespTimeAlertState).append(" ").append(flags).toString());

	// Arguments are passed by position in declaration order. Eleven of them are int and four are
	// String, so swapping two of the same type compiles without complaint.
	KFEtransSrvTimeEntry element = new KFEtransSrvTimeEntry(
	spathIPSrcNetName, 
	spathIPDstNetName,
	spathIPSrcAlias, 
	spathIPDstAlias, 
	ipathId, 
	ipathIPDstPort,
	ipathTotRespTimeDataCtSum,
	ipathSrvRespTimeAvg,
	ipathAppRespTimeAvg,
	ipathWaitRespTimeAvg,
	ipathDisRespTimeAvg,
	ipathSrvRespTimeAlertState,
	ipathAppRespTimeAlertState,
	ipathWaitRespTimeAlertState,
	flags );

	// If addElement throws ArrayIndexOutOfBoundsException, the error is logged with the session id
	// and the entry is lost; other exceptions reach the caller.
	try{
		dataList.addElement(element);
    	} catch (ArrayIndexOutOfBoundsException e) {
            	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                	new StringBuffer().append("Error: ").append(e.toString()).toString());
    	}
    }  
}
