/*
 * Gathers the server load figures for one report: a set of summary values stored by setData and a
 * growing list of per-path rows appended by addEntry. The constructor takes the servlet and
 * profile from the given KFEreport and caches the profile's session id, which every debug log line
 * then uses. Each addEntry call wraps its arguments in a KFEserverLoadEntry and appends it to
 * dataList, so rows keep the order in which they were added. setData may be called at any point,
 * and each call overwrites the previous summary.
 */
import java.util.Vector;

//--------------------------------------------------------------------------------------------------------------------
//
// Class:                KFEserverLoadData
//
// Functions:            KFEserverLoadData     - Constructor
//
//                       setData
//                       addEntry                      
//
// Description:          Holds Server Load Data obtained from ServerLoad Object
//      
//--------------------------------------------------------------------------------------------------------------------

class KFEserverLoadData {

    // private
    private KFEservlet      servletMain;            // servlet reference
    private KFEprofile      profile;                // profile reference
    private  String sessionId;

    // public
    public Vector           dataList = null;

    /**
     * These summary fields are set only by setData; before that call the ints are 0 and the
     * strings are null.
     */
    public  int             totalServerRespTimeDataCtSum;
    public  String          currentTime;
    public  String          sumTimetart;
    public  String          sumInterval;
    public  int             collectorStartupTime;
    public  int             flags;

    // KFEserverLoadData
    public KFEserverLoadData(KFEreport report) {

    	String METHOD_NAME = "[KFEserverLoadData:KFEserverLoadData] ";

        // initialize
        servletMain = report.servletMain;
        profile = report.getProfile();
        // report.getProfile() must return non-null here; the id is read once, so a later change to
        // the profile's session id does not reach these logs.
        sessionId = profile.getSessionId();

       	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");


    	// make sure we have Vector
        if (dataList == null) dataList = new Vector(20, 10);

    }
  
    // setData - set summary data
    public void setData(String currentTime,
                        String sumTimetart,
                        String sumInterval,
    					int totalServerRespTimeDataCtSum,
                        int collectorStartupTime,
     	                int flags) {
    
    	String METHOD_NAME = "[KFEserverLoadData:setData] ";
        // Logs only four of the six values; collectorStartupTime and flags are stored but not
        // logged.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                         	 "Entry: " + totalServerRespTimeDataCtSum + " " + currentTime + " " + sumTimetart + " " + sumInterval);

    	this.currentTime = currentTime;
    	this.sumTimetart = sumTimetart;
    	this.sumInterval = sumInterval;
    	this.totalServerRespTimeDataCtSum = totalServerRespTimeDataCtSum;
    	this.collectorStartupTime = collectorStartupTime;
    	this.flags = flags;

    }

    // addEntry - add table entry
    public void addEntry(String srcNetName,
						 String dstNetName,
						 String pathIPSrcAlias,
                         String pathIPDstAlias,
                         String ownTranName,
                         String impTranName,
						 int pathId,
                         int pathIPSrcPort,
                         int pathIPDstPort,
						 int pathTotRespTimeDataCtSum,
						 int pathTranPerMinute,
						 int pathTotRespTimeAvg,
						 int pathWaitRespTimeAvg,
						 int pathTotRespTimeAlertState,
						 int pathWaitRespTimeAlertState,
						 int pathWorstComponentState,
						 int pathTranImpactPct,
						 int pathKBytesPerMinute,
						 int flags) {

        String METHOD_NAME = "[KFEserverLoadData:addEntry] ";
        // Logs every argument in call order, so each added row produces one long debug line.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                         	 "Entry: " + srcNetName + " " + dstNetName + " " + pathIPSrcAlias + " " + pathIPDstAlias + " " +
                         	 			 ownTranName + " " + impTranName + " " + pathId + " " + pathIPSrcPort + " " + pathIPDstPort + " " +
                         	 			 pathTotRespTimeDataCtSum + " " + pathTranPerMinute + " " + pathTotRespTimeAvg + " " + pathWaitRespTimeAvg + " " +
                         	 			 pathTotRespTimeAlertState + " " + pathWaitRespTimeAlertState + " " + pathWorstComponentState + " " + pathTranImpactPct + " " +
                         	 			 pathKBytesPerMinute + " " + flags);

        // add next element to the vector
        KFEserverLoadEntry element = new KFEserverLoadEntry(srcNetName, dstNetName, pathIPSrcAlias, pathIPDstAlias, ownTranName, impTranName,
        													pathId, pathIPSrcPort, pathIPDstPort, pathTotRespTimeDataCtSum, pathTranPerMinute,
        													pathTotRespTimeAvg, pathWaitRespTimeAvg, pathTotRespTimeAlertState, pathWaitRespTimeAlertState,
        													pathWorstComponentState, pathTranImpactPct, pathKBytesPerMinute, flags);

        // The arguments go to the KFEserverLoadEntry constructor positionally and in the same
        // order, so adding or reordering a parameter means changing both signatures together; if
        // appending fails, the error is logged, the row is dropped and the method returns
        // normally.
        try {
            dataList.addElement(element);
        } catch (ArrayIndexOutOfBoundsException e) {
           	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e.toString());
        }
    }

}
