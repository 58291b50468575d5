/*
 * Holds one parsed transaction flow response: summary values stored by setData and a list of node
 * and path entries that addEntry appends in call order. The constructor takes the servlet and
 * session ID from the report, so the report must already have a profile, and both methods log
 * under that session. Summary data and entries are independent, and neither method clears the
 * other's state.
 */
import java.util.Vector;

//
// The transaction flow data cache object.
//
class KFEtransFlowData {

    private KFEservlet servletMain;
    /**
     * Read only to get the session ID at construction.
     */
    private KFEprofile profile;
    private String sessionId;
    /**
     * The constructor creates it with 20 slots, growing by 10.
     */
    public Vector dataList = null;
    public int tranTotalCtSum;
    public String currentTime;
    public String sumTimetart;
    public String sumInterval;
    public int collectorStartupTime;
    public int tranTotRespTimeAvg;
    public int flags;
    /**
     * Stored as given from the server response; this class does not interpret it.
     */
    public int reportReturnCode;

    //
    // Class Constructor
    //
    public KFEtransFlowData(KFEreport report) {
        String METHOD_NAME = "[KFEtransFlowData:KFEtransFlowData] ";

        servletMain = report.servletMain;
        profile = report.getProfile();
        // getProfile must return non-null, because the session ID is read from it here.
        sessionId = profile.getSessionId();


        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        // Always true, because the field initializer has just set dataList to null.
        if (dataList == null)
            dataList = new Vector(20, 10);

        return;
    }


    //
    // Set the summary data coming from the server response
    //
    public void setData(String currentTime, String sumTimetart, String sumInterval,
                        int tranTotalCtSum, int collectorStartupTime, int tranTotRespTimeAvg, int flags,
                        int reportReturnCode) {
        // Statics:
        String METHOD_NAME = "[KFEtransFlowData:setData] ";

        // The log line leaves out collectorStartupTime, flags and reportReturnCode, so those
        // values do not show in debug output.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + tranTotalCtSum +
                             " " + currentTime + " " + sumTimetart + " " + sumInterval +
                             " " + tranTotRespTimeAvg);

        // Plain assignments; a second call overwrites all eight summary values and keeps existing
        // entries.
        this.currentTime = currentTime;
        this.sumTimetart = sumTimetart;
        this.sumInterval = sumInterval;
        this.tranTotalCtSum = tranTotalCtSum;
        this.collectorStartupTime = collectorStartupTime;
        this.tranTotRespTimeAvg = tranTotRespTimeAvg;
        this.flags = flags;
        this.reportReturnCode = reportReturnCode;

        return;
    }


    //
    // Add an entry to the transaction flow data cache object.
    //
    public void addEntry(String nodeName, String nodeAlias, int nodePort,
                         int columnNumber, int type, int flags, int nodeSrvRespTimeAvg,
                         int nodeAppRespTimeAvg, int nodeWaitRespTimeAvg
                         , int nodeSrvRespTimeAvgState, int nodeAppRespTimeAvgState
                         , int nodeWaitRespTimeAvgState, int nodeWorstComponentState
                         , int pathTotRespTimeAvg, int pathNetRespTimeAvg
                         , int pathNetRespTimeOutAvg, int pathNetRespTimeInAvg
                         , int pathTotRespTimeAvgState, int pathNetRespTimeAvgState
                         , int pathWorstComponentState, int pathId,
                         int pathTier, int pathRespTimeAvg, int pathRespTimeAvgState ) {
        // Statics:
        String METHOD_NAME = "[KFEtransFlowData:addEntry] ";

        // Logs every argument, in parameter order, for tracing.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + nodeName +
                             " " + nodeAlias + " " + nodePort + " " + columnNumber +
                             " " + type + " " + flags
                             + " " + nodeSrvRespTimeAvg + " " + nodeAppRespTimeAvg
                             + " " + nodeWaitRespTimeAvg + " " + nodeSrvRespTimeAvgState
                             + " " + nodeAppRespTimeAvgState + " " + nodeWaitRespTimeAvgState
                             + " " + nodeWorstComponentState + " " + pathTotRespTimeAvg
                             + " " + pathNetRespTimeAvg + " " + pathNetRespTimeOutAvg
                             + " " + pathNetRespTimeInAvg + " " + pathTotRespTimeAvgState
                             + " " + pathNetRespTimeAvgState + " " + pathWorstComponentState
                             + " " + pathId + " " + pathTier + " " + pathRespTimeAvg
                             + " " + pathRespTimeAvgState);

        // Every argument after nodeAlias is an int passed by position, so the order here must
        // match the KFEtransFlowEntry constructor exactly. For example, pathId comes after
        // pathWorstComponentState, and swapping two of them would compile and silently mix the
        // values.
        KFEtransFlowEntry element =
            new KFEtransFlowEntry(nodeName, nodeAlias, nodePort, columnNumber,
                                  type, flags, nodeSrvRespTimeAvg, nodeAppRespTimeAvg
                                  , nodeWaitRespTimeAvg, nodeSrvRespTimeAvgState
                                  , nodeAppRespTimeAvgState, nodeWaitRespTimeAvgState
                                  , nodeWorstComponentState, pathTotRespTimeAvg
                                  , pathNetRespTimeAvg, pathNetRespTimeOutAvg,
                                  pathNetRespTimeInAvg, pathTotRespTimeAvgState
                                  , pathNetRespTimeAvgState, pathWorstComponentState, pathId,
                                  pathTier, pathRespTimeAvg, pathRespTimeAvgState);

        // A failed append is logged at error level and the entry is dropped, so the call returns
        // normally either way.
        try {
            dataList.addElement(element);
        } catch (ArrayIndexOutOfBoundsException e) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e.toString());
        }

        return;

    }

}
