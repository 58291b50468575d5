import java.io.PrintWriter;

/**
 * Fetches the sub-transaction list for one transaction, one page per server reply. It is used
 * through getData and writes no HTML itself.
 */
public class KFEsubTranList extends KFEreport
{
	private PrintWriter	writer   ;
	private KFEservlet	servletMain       ;	// Hold onto Main servlet object so we can call a method that is in it
	private KFEprofile	profile            ;	// This session unique profile
	private KFEsubTranListData	listData    ;	// request information

	private int		workRequestType	    ;	// Request type we're processing
	private String sessionId           	    ;	// Session Id to make debug statements easier to search
	private StringBuffer attachReport = null;
	private String  language			    ; // customized message language

	
	// Constructor for Standalone report
	public KFEsubTranList(KFEservlet main, PrintWriter p_writer)
	{
		super(main, p_writer);         // inherit from the generic class

		final String  METHOD_NAME = "[KFEsubTranList:KFEsubTranList] ";

		servletMain = main;

		// A standalone report has no profile, so its debug lines carry a null session id.
		this.profile = null;
		sessionId = null;
		
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
	}
	
	
	// Constructor for Composite report
	public KFEsubTranList(KFEservlet main, PrintWriter p_writer, KFEprofile p_profile)
	{
		super(main, p_writer, p_profile);         // Inherit from the generic report class

		final String  METHOD_NAME = "[KFEsubTranList:KFEsubTranList] ";

		servletMain = main;

		profile = p_profile;

		// The composite constructor needs a non-null profile, because it reads the session id and
		// language from it.
		sessionId = profile.getSessionId();
		
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		if (p_writer != null)
			writer = p_writer;

		// get customized message language
		language = profile.getLanguage();
	}

	
	// getData method will call executable KFCserv and process response
	//
	// INPUT:  tranName pathId
	//
	// OUTPUT: the collected sub-transaction list,
	//         or null if requesting or processing the data failed
	//
	public  KFEsubTranListData getData(String tranName, int pathId)
	{
		final String  METHOD_NAME = "[KFEsubTranList:getData] ";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
		
		int reportEntryCt = 0;
		int reportEntryContinueIdx = 0;
		int reportEntryContinueIdx2 = 0;
		
		KFEsubTranListData mapData = new KFEsubTranListData(this);
		
		boolean errors = false;

		// add 'All URLs' for just in case there isn't any sub-transactions for matching tranName
		mapData.addEntry("ALL URLs", "ALL URLs".length(), 0);
		
		// keep requesting until the server reports no more entries to continue with
		while (reportEntryContinueIdx != -1)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "reportEntryCt=" + mapData.reportEntryCt + " reportEntryContinueIdx=" + reportEntryContinueIdx + " reportEntryContinueIdx2=" + reportEntryContinueIdx2);

			// Report type 24 is requested with the continuation indices from the previous reply.
			// The first call passes 0 and 0.
			byte[] subTranList = getReportData(KFEservlet.KFE_SUB_TRAN_LIST_TYPE, 0, tranName, null, pathId,
					reportEntryContinueIdx2, 0, reportEntryContinueIdx, false);

			if (subTranList == null)
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getReportData failed.");
				errors = true;
				break;
			}
			
			// This parses the reply into mapData, adding its entries and refreshing the
			// continuation indices. A nonzero rc means parsing failed.
			int rc = setServData(subTranList, KFEservlet.KFE_SUB_TRAN_LIST_TYPE, mapData);

			if (rc != 0)
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: setServData failed.");
				errors = true;
				break;
			}
			
			// The loop ends only when a reply sets reportEntryContinueIdx to -1 or a call fails.
			reportEntryContinueIdx = mapData.reportEntryContinueIdx;
			reportEntryContinueIdx2 = mapData.reportEntryContinueIdx2;
		}
			
		// Any failure drops everything collected so far, including the "ALL URLs" entry.
		if (!errors)
			return mapData;
		else
			return null;

	}


	// Write HTML output:
	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		final String  METHOD_NAME = "[KFEsubTranList:writeReport] ";

		// This report produces data only. Reaching here is logged at level 1, but true is still
		// returned.
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: should not be here");
		
		return true;
	}

}
