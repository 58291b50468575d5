/*
 * Holds one parsed reportability response: summary strings set through setData and an ordered list
 * of per-analyzer entries appended by addEntry.
 */
import java.util.Vector;

class KFEtranReportabilityData {
    private KFEservlet servletMain;
    /**
     * Rows are kept in arrival order, and writeReport reads them by index.
     */
    public Vector dataList = null;
    public int collectorStartupTime = 0;
    public String tranName;
    public String nowTime; // Current time
    public String startTime; // Collecting since time
    public String sumInterval; // Summary interval string

    // Class Constructor
    //
    public KFEtranReportabilityData(KFEreport report) {
        String METHOD_NAME = "[KFEtranReportabilityData:KFEtranReportabilityData] ";

        // The report's servletMain is used here only for debug logging.
        servletMain = report.servletMain;

        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        // The field initializer has already set dataList to null, so this always creates a Vector
        // starting at 10 slots and growing by 5.
        if (dataList == null) {
            dataList = new Vector(10, 5);
        }
        return;
    }


    //
    // Set portion data from Reportability Info server response
    //
    public void setData(String tranName, String nowTime, String startTime,
                        String sumInterval, int collectorStartupTime) {
        // Statics:
        String METHOD_NAME = "[KFEtranReportabilityData:setData] ";

        // Replaces all summary fields; calling it again overwrites the earlier values but leaves
        // dataList untouched.
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + tranName + " " +
                             nowTime + " " + startTime + " " + sumInterval + " " + collectorStartupTime);

        this.tranName = tranName;
        this.nowTime = nowTime;
        this.startTime = startTime;
        this.sumInterval = sumInterval;
        this.collectorStartupTime = collectorStartupTime;
    }


    //
    // Add an entry to the Transaction Cache data list
    //
    public void addEntry(String msrvIPAddress, String msrvIPNetName,
                         String time, int flags) {
        // Statics:
        String METHOD_NAME = "[KFEtranReportabilityData:addEntry] ";

        // Logs the tranName stored by setData, which is null if setData has not run yet.
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + tranName);

        KFEtranReportabilityEntry element =
            new KFEtranReportabilityEntry(msrvIPAddress, msrvIPNetName, time,
                                          flags);

        // Entries are only appended, never replaced, so a repeated analyzer appears twice.
        try {
            dataList.addElement(element);
        } catch (ArrayIndexOutOfBoundsException e) {
            servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " +
                                 e.toString());
        }
    }

}
