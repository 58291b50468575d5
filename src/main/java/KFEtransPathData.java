/*
 * Collects transport path records for a report. The constructor takes the servlet from the report
 * and creates an empty list. Each addEntry call then logs its arguments, wraps them in a
 * KFEtransPathEntry and appends it. The report is kept so that every new entry can build its own
 * port list from it.
 */
import java.util.Vector;

class KFEtransPathData {
    private KFEservlet servletMain;

    private KFEreport report;

    public Vector	dataList = null;

    public KFEtransPathData(KFEreport kfeReport) {
        final String METHOD_NAME = "[KFEtransPathData:KFEtransPathData] ";

        report = kfeReport;
	servletMain = kfeReport.servletMain;

        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

	if (dataList == null) {
	    // The list starts with room for 20 entries and grows by 10 at a time, so the 21st append
	    // raises capacity to 30.
	    dataList = new Vector(20, 10);
	}
    }

    public void addEntry(String tranName, String pathIPSrcNetName,
                         String pathIPDstNetName,
			 String pathIPSrcAlias, String pathIPDstAlias,

			 // endpoint destination names
			 String pathEndIPDstNetName,
			 String pathEndIPDstAlias,

			 // port numbers
			 int pathIPSrcPort, int pathIPDstPort, 

			 // identifies the transport path
			 int pathId,

			 // identifies the transport path endpoint
			 int pathEndId,

			 // endpoint ports
		         int pathEndIPSrcPort, int pathEndIPDstPort,
			 
			 int flags
			 ) {
        final String METHOD_NAME = "[KFEtransPathData:addEntry] ";

        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			     "Entry: " + 
			     tranName + " " +
			     pathIPSrcNetName + " " +
			     pathIPDstNetName + " " +
			     pathIPSrcAlias + " " +
			     pathIPDstAlias + " " +
			     pathEndIPDstNetName + " " +
			     pathEndIPDstAlias + " " +
			     pathIPSrcPort + " " +
			     pathIPDstPort + " " +
			     pathId + " " +
			     pathEndId + " " +
			     pathEndIPSrcPort + " " +
			     pathEndIPDstPort + " " +
			     flags);

	KFEtransPathEntry element = new KFEtransPathEntry(report,
				tranName,
				pathIPSrcNetName, pathIPDstNetName,
				pathIPSrcAlias, pathIPDstAlias,
				pathEndIPDstNetName, pathEndIPDstAlias,
				pathIPSrcPort, pathIPDstPort,
				pathId, pathEndId, 
				pathEndIPSrcPort, pathEndIPDstPort,
				flags);

	try {
	    // If the append throws ArrayIndexOutOfBoundsException, the error is logged and the path is
	    // dropped. The caller gets no exception and the list simply lacks that path.
	    dataList.addElement(element);
		
	} catch (ArrayIndexOutOfBoundsException e) {
	    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				 "Error: " + e.toString());
	}
    }

}
