/*
 * Collects one transaction response-time report: report-wide summary values plus a growing list of
 * per-path rows. A caller builds it from a KFEreport, records the summary through setData and
 * appends one KFEtransRspTimeEntry per path through addEntry. Both methods only store what they
 * are given, and each writes a state-level line to the servlet debug log on entry. The summary
 * fields and dataList are public, so whatever renders the report reads them directly.
 */
import java.util.Vector;

class KFEtransRspTimeData {
	private KFEservlet  servletMain;
    private KFEprofile  profile;
    private String sessionId = null;     // KFE Servlet session id for this user
    
    /**
     * Rows appended by addEntry, kept in call order; each element is a KFEtransRspTimeEntry,
     * though the raw Vector does not enforce that type.
     */
    public  Vector      dataList     = null;
    /**
     * This and the report-wide values below are written only by setData and keep their defaults
     * (null or 0) until it runs.
     */
    public int          tranTotalCtSum;
    
    public	String  currentTime;
    public	String	sumTimetart;
    public	String	sumInterval;   	
	public	int 	collectorStartupTime;
	public int 			flags;
	public int			reportReturnCode;

    
    public KFEtransRspTimeData (KFEreport report) {
        String METHOD_NAME = "[KFEtransRspTimeData:KFEtransRspTimeData] ";
        
        servletMain = report.servletMain;
        profile = report.getProfile();
        // A null profile is tolerated here: sessionId then stays null and is passed as such to
        // every debugLog call.
        if (profile != null) sessionId = profile.getSessionId();
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
        
        // The field initializer leaves dataList null, so this branch always runs on construction;
        // the Vector starts with room for 20 rows and grows by 10, so the 21st row raises capacity
        // to 30.
        if (dataList == null) {
            dataList = new Vector(20, 10);
        }
    }
    
    /**
     * Overwrites all seven report-wide values in one call; a second call replaces them, and
     * dataList is not touched.
     */
    public void setData(
    	final String 	currentTime,
        final String    sumTimetart,
        final String   	sumInterval, 	
        final int 		tranTotalCtSum,
        final int 		collectorStartupTime,
        final int 		flags,
        final int 		reportReturnCode) {
        
        
        String METHOD_NAME = "[KFEtransRspTimeData:setData] ";
        servletMain.debugLog(sessionId ,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer(
                "Entry: ").append(tranTotalCtSum).append(" ")
                .append(currentTime).append(" ").append(sumTimetart).append(" ")
                .append(sumInterval).toString());
       	
        	this.currentTime = currentTime;
        	this.sumTimetart = 	sumTimetart;
        	this.sumInterval = 	sumInterval;
        	this.tranTotalCtSum = tranTotalCtSum;
        	this.collectorStartupTime = collectorStartupTime;
        	this.flags = flags;
        	this.reportReturnCode = reportReturnCode;
    }
    
    /**
     * Repeated calls with the same pathId are not merged; each call adds its own row.
     */
    public void addEntry(
          final  String pathIPSrcNetName,
		  final  String pathIPDstNetName,
		  final  String pathIPSrcAlias,
		  final  String pathIPDstAlias,
		  final  int 	pathId,
		  final  int 	pathIPDstPort ,
		  final  int 	pathIPSrcPort,
		  final  int 	pathTotRespTimeDataCtSum,
		  final  int 	pathTotRespTimeAvg,
		  final  int 	pathNetRespTimeAvg,
		  final  int 	pathSrvRespTimeAvg,
		  final  int 	pathAppRespTimeAvg,
		  final  int 	pathWaitRespTimeAvg,
		  final  int 			flags,
		  final  int 			pathTotRespTimeAlertState,
          final  int 			pathNetRespTimeAlertState,
          final  int 			pathSrvRespTimeAlertState,
          final  int 			pathAppRespTimeAlertState,
          final  int 			pathWaitRespTimeAlertState,
          final  int 			pathMaxRespTimeAlertState) {
        String METHOD_NAME = "[KFEtransRspTimeData:addEntry] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer(
                "Entry: ").append(pathIPSrcNetName).append(" ").append(pathIPDstNetName)
                .append(" ").append(pathIPSrcAlias).append(" ").append(pathIPDstAlias).append(" ")
                .append(pathId).append(" ").append(pathIPSrcPort).append(" ").append(pathTotRespTimeDataCtSum)
                .append(" ").append( pathTotRespTimeAvg).append(" ").append(pathNetRespTimeAvg).append(" ")
                .append(pathSrvRespTimeAvg).append(" ").append(pathAppRespTimeAvg).append(" ")
                .append(pathWaitRespTimeAvg).append(" ").append(flags).append(" ")
                .append(pathTotRespTimeAlertState).append(" ").append(pathNetRespTimeAlertState)
                .append(" ").append(pathSrvRespTimeAlertState).append(" ").append(pathAppRespTimeAlertState)
                .append(" ").append(pathWaitRespTimeAlertState).append(" ").append(pathMaxRespTimeAlertState)
                .toString());
        
        // Arguments go positionally in the entry constructor's order; source and destination
        // values share types, so a swap would still compile.
        KFEtransRspTimeEntry element =
            new KFEtransRspTimeEntry(
            		pathIPSrcNetName,
    		  		pathIPDstNetName,
    		  		pathIPSrcAlias,
    		  		pathIPDstAlias,
    		  		pathId,
    		  		pathIPDstPort ,
    		  		pathIPSrcPort,
    		  		pathTotRespTimeDataCtSum,
    		  		pathTotRespTimeAvg,
    		  		pathNetRespTimeAvg,
    		  		pathSrvRespTimeAvg,
    		  		pathAppRespTimeAvg,
    		  		pathWaitRespTimeAvg,
    		  		flags,
    		  		pathTotRespTimeAlertState,
                    pathNetRespTimeAlertState,
                    pathSrvRespTimeAlertState,
                    pathAppRespTimeAlertState,
                    pathWaitRespTimeAlertState,
                    pathMaxRespTimeAlertState
            );
        // If the append throws ArrayIndexOutOfBoundsException, the error is logged and the row is
        // dropped; the method returns normally and the caller is not told.
        try {
            dataList.addElement(element);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer(
                    "Error: ").append(e.toString()).toString());
        }
    }
}
