/**
 * Holds the name, collector startup time and flags for one transaction.
 */
class KFEtransInfoData {

    private KFEservlet servletMain;
    private KFEprofile profile;    // Session's profile object.
    public String tranName;    // The transaction name
    public int collectorStartupTime;    // Collector start time
    public int flags;

    //
    // Class Constructor
    //
    public KFEtransInfoData(KFEreport report) {
        String METHOD_NAME = "[KFEtransInfoData:KFEtransInfoData] ";

        servletMain = report.servletMain;
        // The report's profile must be non-null, because both methods read its session ID for
        // logging.
        profile = report.getProfile();

        servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        return;
    }


    //
    // Set the fields of a KFEtransInfoData object from the server response
    //
    public void setData(String tranName, int collectorStartupTime, int flags) {
        // Statics:
        String METHOD_NAME = "[KFEtransInfoData:setData] ";

        // The angle brackets in the log show any leading or trailing spaces in the name.
        servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: <" +
                             tranName + "> " + collectorStartupTime + " " + flags);

        this.tranName = tranName;
        this.collectorStartupTime = collectorStartupTime;
        this.flags = flags;

        return;
    }
}
