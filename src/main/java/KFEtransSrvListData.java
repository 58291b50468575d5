/*
 * Gathers transaction-to-server rows for a report. The constructor keeps the KFEreport and its
 * servlet for logging, and each addEntry call appends a KFEtransSrvListEntry to the public
 * dataList in call order. No session id is tracked, so log lines pass null for it.
 */
import java.util.Vector;

class KFEtransSrvListData {

    private KFEservlet servletMain;

    private KFEreport report;

    /**
     * The Vector that holds the values.
     */
    public Vector dataList = null;
        

    public KFEtransSrvListData(KFEreport report) 
	{
        final String METHOD_NAME = "[KFEtransSrvListData:KFEtransSrvListData] ";

        this.report = report;
        servletMain = report.servletMain;
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        if (dataList == null)  
		{
            // Starts with room for 10 entries and grows by 5 when full, e.g. to 15 capacity on the
            // 11th entry.
            dataList = new Vector(10,5);          
        }
    }
    
    public void addEntry(String tranName, String serverIPNetName, int serverId, int flags) 
	{
        final String METHOD_NAME = "[KFEtransSrvListData:addEntry] ";

       	servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
			new StringBuffer().append("Entry: ").append(tranName).append(" " )
			.append(serverIPNetName).append( " " ).append(serverId).append( " " ).append(flags).toString());

        KFEtransSrvListEntry element = new KFEtransSrvListEntry(report,tranName, serverIPNetName, serverId, flags );

        try {
            // An ArrayIndexOutOfBoundsException is logged and the row is dropped; other exceptions
            // propagate to the caller.
            dataList.addElement(element);
        } 
		catch (ArrayIndexOutOfBoundsException e) 
		{
            servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, 
      				new StringBuffer().append("Error: ").append(e.toString()).toString());
     
        }
    }
    
}
