/*
 * Keeps the port list for one transport path. setData fills the path header with transaction,
 * addresses, names, aliases, path id, port counts, collector startup time and flags. addEntry
 * appends one KFEtransPathPortEntry per port. The two calls are independent and nothing enforces
 * their order. A later setData overwrites every header field.
 */
import java.util.Vector;

class KFEtransPathPortData {
    private KFEservlet servletMain;

    public Vector   dataList = null;


    public String   tranName;

    public String   pathIPSrcAddress;
    public String   pathIPSrcNetName;
    public String   pathIPSrcAlias;
    public String   pathIPDstAddress;
    public String   pathIPDstNetName;
    public String   pathIPDstAlias;

    public int	    pathId;

    /**
     * These counts are stored as given and are not derived from dataList, so they can differ from
     * dataList.size().
     */
    public int	    pathIPSrcPortCt;
    public int	    pathIPDstPortCt;
    public int	    collectorStartupTime;

    public int	    flags;

    public KFEtransPathPortData(KFEreport kfeReport) {
        final String METHOD_NAME = "[KFEtransPathPortData:KFEtransPathPortData] ";

	servletMain = kfeReport.servletMain;

        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

	if (dataList == null) {
	    // Starts with room for 20 ports and grows by 10 at a time.
	    dataList = new Vector(20, 10);
	}
    }


    public void setData(String tranName,
			String pathIPSrcAddress,
			String pathIPSrcNetName, String pathIPSrcAlias,
			String pathIPDstAddress,
			String pathIPDstNetName, String pathIPDstAlias,			
			int pathId,
			int pathIPSrcPortCt, int pathIPDstPortCt, 
			int collectorStartupTime, int flags) {

        final String METHOD_NAME = "[KFEtransPathPortData:setData] ";

        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE,
	    			 METHOD_NAME, "Entry: " +

				 tranName + " " +

				 pathIPSrcAddress + " " + 
				 pathIPSrcNetName + " " + 
				 pathIPSrcAlias   + " " + 

				 pathIPDstAddress + " " + 
				 pathIPDstNetName + " " + 
				 pathIPDstAlias   + " " + 

				 pathId + " " +

				 pathIPSrcPortCt + " " + 
				 pathIPDstPortCt + " " +
				 collectorStartupTime + " " +
				 flags);

	this.tranName = tranName;

	this.pathIPSrcAddress = pathIPSrcAddress;
	this.pathIPSrcNetName = pathIPSrcNetName;
	this.pathIPSrcAlias = pathIPSrcAlias;

	this.pathIPDstAddress = pathIPDstAddress;
	this.pathIPDstNetName = pathIPDstNetName;
	this.pathIPDstAlias = pathIPDstAlias;
	this.pathId = pathId;

	this.pathIPSrcPortCt = pathIPSrcPortCt;
	this.pathIPDstPortCt = pathIPDstPortCt;
	this.collectorStartupTime = collectorStartupTime;

	this.flags = flags;

    }

    /**
     * Each call adds one port even if the same number is already listed, so duplicates are kept.
     */
    public void addEntry(int pathIPPort, int flags) {
        final String METHOD_NAME = "[KFEtransPathPortData:addEntry] ";
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	    "Entry: " + 
            pathIPPort + " " +
            flags);

	KFEtransPathPortEntry element = new
	    KFEtransPathPortEntry(pathIPPort, flags);

	try {
	    // If the append throws ArrayIndexOutOfBoundsException, it is logged at error level and
	    // that port is skipped without telling the caller.
	    dataList.addElement(element);
		
	} catch (ArrayIndexOutOfBoundsException e) {
	    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				 "Error: " + e.toString());
	}
    }

}
