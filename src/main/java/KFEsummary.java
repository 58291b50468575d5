/*
 * Renders an HTML summary page of response-time bars for one transaction and path, keeping its
 * state in the user profile from one request to the next. writeReport reads the form parameters
 * and picks the transaction: the form value first, then the name saved in the profile, then the
 * first listed name. It then either fetches fresh data through getSummaryData or reuses the
 * entries cached in profile.servData when a time range was picked. Next it writes the selection
 * forms, view buttons, scale and time-range selectors, and one bar table per view, each with 24
 * columns starting at startIndex. buildTimeList splits the loaded entries into the ranges offered
 * in the time-range selector, so summaryData must be loaded before it runs.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Extends KFEreport and calls the inherited getReportData, setServData, writeHeader, writeTrailer,
 * formatNumber and related methods; writeReport drives a whole page, and the other public methods
 * load and partition the data it draws.
 */
public class KFEsummary extends KFEreport
{

	/**
	 * Local data
	 */
	private PrintWriter writer;
	/**
	 * Used for debug logging, form parameter lookup, text lookup by language and key, and profile
	 * storage; both constructors set it.
	 */
	private KFEservlet servletMain;
	/**
	 * Null when built with the two-argument constructor; writeReport reads it from its first check
	 * onward, so writeReport needs the three-argument constructor.
	 */
	private KFEprofile profile;
	/**
	 * Entries currently shown; replaced only after a successful getSummaryData, or taken from
	 * profile.servData on a time-range request. buildTimeList reads it with no null check, so it
	 * must be set first.
	 */
	private KFEsummaryData summaryData;
	private int workRequestType;
	/**
	 * Passed to every debugLog call; null when no profile was given.
	 */
	private String sessionId;
	/**
	 * Filled by buildTimeList with one KFEtimeListEntry per selectable range; each call replaces
	 * it with a new Vector.
	 */
	private Vector timeList = null;
	private String language;
	/**
	 * Set in writeReport when both the application and wait maxima are -1; it then hides the
	 * application and wait buttons and help links, and stops the table loop at those views.
	 */
	private boolean isEndPath = false;
	/**
	 * Result of getTransInfo; writeReport stops if it is null and uses it to decide whether the
	 * include-rules button is shown.
	 */
	private KFEallTransData transNameList;

	/** Maximum number of bars shown in one table. */
	public static final int KFE_MAX_TABLE_ENTRIES = 24;

	/** For KFE_Summary_View */
	public static final int VIEW_NODETIME = 1;
	/**
	 * These values travel as the VIEW form parameter; writeReport maps 1 to 6 to one table each, 7
	 * draws all six in turn, and any other number ends the page with false.
	 */
	public static final int VIEW_PATHTIME = 2;
	public static final int VIEW_NETTIME = 3;
	public static final int VIEW_SRVTIME = 4;
	public static final int VIEW_APPTIME = 5;
	public static final int VIEW_WAITTIME = 6;
	public static final int VIEW_ALL = 7;

	/**
	 * KFEsummary constructor without user profile.  
	 *
	 * @param      servlet      the servletMain object.
	 * @param      out          pintWriter for writing server response.
	 */
	public KFEsummary (KFEservlet servlet, PrintWriter out)
	{
		//Invoke KFEreport constructor
		super(servlet, out);

		// local variable declaration and initialization
        String METHOD_NAME = "[KFEsummary:KFEsummary] ";

		servletMain = servlet;
		// No profile is kept here, and writeReport reads profile on its first check, so this
		// constructor does not suit writeReport.
		profile = null;
		sessionId = null;	// TODO - verify usage of sessionId

		servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,"Entry:");
    }

	/**
	 * KFEsummary constructor with user profile.  
	 *
	 * @param      servlet         the servletMain object.
	 * @param      out             pintWriter for writing server response.
	 * @param      reportProfile   user profile.
	 */
	public KFEsummary (KFEservlet servlet, PrintWriter out, KFEprofile reportProfile)
	{
		//Invoke KFEreport constructor
		super(servlet, out, reportProfile);

		// local variable declaration and initialization
        String METHOD_NAME = "[KFEsummary:KFEsummary] ";

		servletMain = servlet;
		profile = reportProfile;
		// The session id is read before the entry log so that log line is tagged with it; a null
		// reportProfile throws a NullPointerException here.
		sessionId = profile.getSessionId();

		servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,"Entry:");

		// TODO - verify usage of sessionId
		if (out != null)
			writer = out;
		// The language set here is used by every getText lookup in writeReport.
		this.language = profile.getLanguage();
	}

	/**
	 *------------------------------------------------------------------------
	 * getSummaryData
	 *------------------------------------------------------------------------
	 * Requests the summary report data and stores it in summaryData.
	 * Returns the number of entries, or -1 on failure.
	 */
	public int getSummaryData(String tranName, int pathId, 
														String subTranName)
	{
		// Returns the entry count on success and -1 on either failure, so callers test for a
		// negative value rather than zero.
		String METHOD_NAME = "[KFEsummary:getSummaryData] ";
		servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				new StringBuffer("Entry: tranName<")
				.append(tranName).append("> pathId=").append(pathId).toString());

		// Requests the recent-summary type for the given transaction, sub-transaction and path;
		// the remaining numeric arguments are passed as zero and the flag as false.
		byte[] dataBuf = getReportData(KFEservlet.KFE_RECENT_SUMMARY_TYPE, 0, 
													tranName, subTranName,
													pathId, 0, 0, 0, false);
		
		// A null buffer ends the call at once, leaving summaryData as it was.
		if (dataBuf == null) {
			servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
					"Error: getReportData failed.");
			return -1;
		}

		// Parsing goes into a new object, so a failed parse never touches summaryData; only the
		// assignment below replaces it.
		KFEsummaryData servData = new KFEsummaryData(this);
		int rc = setServData(dataBuf, KFEservlet.KFE_RECENT_SUMMARY_TYPE, servData);

		// Any non-zero code from setServData counts as failure.
		if (rc != 0) {
			servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
					"Error: setServData failed.");
			return -1;
		}

		summaryData = servData;

		// The count may be zero; writeReport then prints its no-summaries message instead of
		// tables.
		return summaryData.getDataCount();
	}

	/**
	 * Splits the loaded entries into ranges of up to KFE_MAX_TABLE_ENTRIES. Each range is keyed by
	 * the index of its first entry and labelled with the intervalStartTime of its first and last
	 * entries. Neighbouring ranges share one boundary entry: for count 50 the keys are 0, 23 and
	 * 46, covering entries 0 to 23, 23 to 46 and 46 to 49. For count 10 there is one range, 0 to
	 * 9. An empty list gives an empty timeList and true.
	 */
	public boolean buildTimeList(int startIndex, int endIndex)
	{
		String METHOD_NAME = "[KFEsummary:buildTimeList] ";
		servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				new StringBuffer("Entry: startIndex=").append(startIndex)
				.append(" endIndex=").append(endIndex)
				.append(" count=").append(summaryData.getDataCount()).toString());
		//----------------------------------------------------------------------
		// Build list for selecting the time range.
		//----------------------------------------------------------------------
		int next = -1;
		String startTime, endTime;
		int count = summaryData.getDataCount();
		// Starts with capacity 5 and grows by 5 as ranges are added.
		timeList = new Vector(5,5);

		KFEtimeListEntry element;
		KFEsummaryEntry rspEntry;

		for(int i=0; i < count; i++)
		{
			rspEntry = (KFEsummaryEntry)summaryData.dataList.elementAt(i);
			// Entry 0 always opens a range ending at min(count, 24) before the decrement. Later
			// entries are skipped until i reaches the previous range's end, which then opens a
			// range running up to 24 further positions, clamped to count.
			if (i == 0)
				next = Math.min(count, KFEsummary.KFE_MAX_TABLE_ENTRIES) ;
			else if (i != next) continue;
			else
				next = Math.min(next + Math.min(count,
								KFEsummary.KFE_MAX_TABLE_ENTRIES), count);

			// The decrement turns the exclusive bound into the index of the range's last entry, so
			// for count 50 the first range ends at entry 23.
			next--;
			servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				new StringBuffer("[").append(i).append("] next=").append(next).toString());
			// Clamps next to the last valid index and logs the state if it ever lands past the
			// end.
			if (next >= count) {
				servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
					new StringBuffer("Error: next=").append(next)
					.append(" i=").append(i)
					.append(" count=").append(count)
					.append(" startIndex=").append(startIndex)
					.append(" endIndex=").append(endIndex)
					.toString());
				next = count -1;
			}
			//display the first timestamp in each table.
			startTime = rspEntry.intervalStartTime;
			// rspEntry is reused for the range's last entry, whose start time labels the end of
			// the range.
			rspEntry = (KFEsummaryEntry)summaryData.dataList.elementAt(next);
			endTime = rspEntry.intervalStartTime;
			servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				new StringBuffer("[").append(i).append("] startTime<")
				.append(startTime).append("> endTime<").append(endTime).append(">")
				.toString());

			// The key i is what the time-range selector posts back as TIMESELECT, and writeReport
			// uses it as startIndex.
			element = new KFEtimeListEntry(i, startTime, endTime);

			try {
				// If addElement throws, the build ends with false and timeList keeps the ranges
				// added so far.
				timeList.addElement(element);
			} catch(ArrayIndexOutOfBoundsException e) {
				servletMain.debugLog(this.sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
					new StringBuffer("Error: ").append(e.toString()).toString());
				return false;
			}

			// quit when last entry is reached.
			if (next >= count-1) break;
		}
		return true;
	}


	/**
	 *------------------------------------------------------------------------
	 * writeReport
	 *------------------------------------------------------------------------  
	 */
	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		// local variable declaration and initialization
		String METHOD_NAME = "[KFEsummary:writeReport] ";
		// Writes the whole page to writer and returns true when it finishes, including the no-data
		// page. Some false returns come after part of the page has already been written.
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,"Entry:");

		String selectedClient = " ";
		String selectedServer = " ";
		// Saved copies of the labels for the path whose id equals pathId; these feed the table
		// titles.
		String selectedClientSaved = " ";
		String selectedServerSaved = " ";
		String savedDate = "";
		String tableTitle = null;
		String workTranName = null;
		String workPathId = null;
		String workView = null;
		String workTimeSelect = null;
		String workTimeScale = null;
		String timeRangeSelected = null;
		double barTopFillerHieght = 0.0;
		double barSeconds = 0.0;
		String ceiling = null;

		// stateColor, barSeconds and barTopFillerHieght are recomputed for each bar drawn.
		int stateColor = 0;
		// The view defaults to node time whenever the VIEW parameter is absent.
		int view = VIEW_NODETIME;
		int pathId = 0;
		int IPaddr = 0; // TODO -- Do we need these ???
		int idx = 0;
		boolean doAll = false;
		boolean skip_it = false;

		// User has no access rights to any transaction.
		if (profile.tranNameList == null) {
			// Returns false before any HTML has been written.
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				"Error: transaction names not initialized.");
			return false;
		}

		//------
		// Debug
		//------
		servletMain.printFormParms(profile);

		//------
		// Retrieve selected TranName, if any. If this is the first time go
		// thru this page, or user does a "refresh page", default to the first
		// TranName on the list.
		//------
		String selectedTranName;
		// Each of these values is read from the current request, and a null value is treated below
		// as not supplied.
		workTranName = servletMain.getFormParameter("TRAN_SELECT", profile);
		workPathId = servletMain.getFormParameter("PATHID", profile);
		workTimeSelect = servletMain.getFormParameter("TIMESELECT", profile);
		workTimeScale = servletMain.getFormParameter("TIMESCALE", profile);
		// Whether this parameter is present, not what it holds, selects the cached-data branch
		// further down.
		timeRangeSelected = 
				servletMain.getFormParameter("TIME_RANGE_SELECTED", profile);

		// User selected the default tran or came with page refresh.
		if (workTranName == null )
		{
			// User has been looking at a tran.
			if (profile.selectedTranName != null ) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
					new StringBuffer("Using saved TranName<")
					.append(profile.selectedTranName).append(">")
					.toString());
				// Every branch leaves the chosen name in profile.selectedTranName, which later
				// requests without TRAN_SELECT fall back to.
				selectedTranName = profile.selectedTranName; // last tran selected.
			// Default to the first tran on the tran list.
			} else {
				// The default is saved, so the next request without TRAN_SELECT reuses it.
				if (profile.tranNameList.dataList.size() == 0) {
					// With an empty list there is no default, so the page is abandoned before any
					// output.
					servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME, "Error: transaction name list is empty.");
					return false;
				}
				KFEallTransEntry entryName = 
					(KFEallTransEntry)profile.tranNameList.dataList.elementAt(0);
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
					new StringBuffer("Using default TranName<")
					.append(entryName.tranName).append(">")
					.toString());
				selectedTranName = entryName.tranName;	// Default tran.
				profile.selectedTranName = selectedTranName;
			}
		}
		else
		{
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				new StringBuffer("Using selected TranName<")
				.append(workTranName).append(">")
				.toString());
			// Saved so later requests without TRAN_SELECT, such as the auto-refresh and the path
			// form, keep this transaction.
			profile.selectedTranName = workTranName;
			selectedTranName = workTranName;
		}

		//-----------------------------------------
		// Retrieve selected pathId, if any.
		//-----------------------------------------
		if (workPathId != null ) {
			try {
				// Without a PATHID parameter pathId stays 0; a non-numeric value ends the request
				// with false before any output.
				pathId = Integer.parseInt(workPathId);
			} catch (NumberFormatException e) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
					new StringBuffer("Error: pathId : ").append(e).toString());
				return false;
			}
		}

		//-----------------------------------------
		// Retrieve selected view.
		//-----------------------------------------
		workView = servletMain.getFormParameter("VIEW", profile);
		if (workView != null ) {
			// Numbers outside 1 to 7 are caught later by the view switch, which returns false.
			view = Integer.parseInt(workView);
		}

		//---------------------------------------------------------
		// Sub-transaction
		//---------------------------------------------------------
		// For sub transaction.
		KFEtransactionInfo transInfo = 
									new KFEtransactionInfo(servletMain, writer, profile);

		// Build list of sub-transactions, if any.
		if(transInfo.isSubTransType(selectedTranName)) {
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				new StringBuffer("TranName<").append(selectedTranName)
				.append("> has sub-transactions").toString());
			// Together with subTranAvailable, subTranCase later decides whether the URL selection
			// items and the include-rules button appear.
			this.subTranCase = true;
        	processSubTranData(selectedTranName);
		} else
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				new StringBuffer("TranName<").append(selectedTranName)
				.append("> has no sub-transactions").toString());

		//---------------------------------------------------------
		// Determine the data range to display.
		//---------------------------------------------------------
		int count, startIndex, endIndex, remaining;

		if (timeRangeSelected != null) {
			// Time-range requests reuse the entries cached by an earlier fresh request, so no data
			// request is made here. The cast expects the cached object to be a KFEsummaryData.
			summaryData = (KFEsummaryData)profile.servData;
			count = summaryData.getDataCount();

			try {
				// TIMESELECT carries a range key from buildTimeList, which becomes the first entry
				// shown. It is stored in the profile so the refresh URL and the hidden fields
				// repeat it.
				startIndex = Integer.parseInt(workTimeSelect);
				profile.timeRangeIndex = startIndex;
			} catch (NumberFormatException e) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
					new StringBuffer("Error: workTimeSelect - ").append(e).toString());
				return false;
			}

			// Example: count 50 and TIMESELECT 23 give endIndex 23 + min(50, 24) = 47 and
			// remaining 3.
			endIndex = startIndex + Math.min(count,
				KFEsummary.KFE_MAX_TABLE_ENTRIES);
			remaining = count - endIndex;
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				new StringBuffer("TimeRange case: startIndex=").append(startIndex)
				.append(" endIndex=").append(endIndex)
				.append(" remaining=").append(remaining).toString());
		} else { 
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				new StringBuffer("Getting fresh data for transaction<")
				.append(selectedTranName).append(">").toString());
			// A failed request returns -1; an empty result goes on to "No Summaries".
			// this.selectedSubTranName is read after processSubTranData has run above.
			if ((count = getSummaryData(selectedTranName, pathId, 
								this.selectedSubTranName)) < 0)
				return false;

			// Caching the fresh entries lets a later time-range request page through them without
			// another request.
			profile.servData = summaryData;
			// A fresh load always shows from entry 0, while profile.timeRangeIndex keeps whatever
			// value it held before.
			startIndex = 0;
			endIndex = Math.min(count, KFEsummary.KFE_MAX_TABLE_ENTRIES);
		}

		// The page header text is looked up by key in the profile's language.
		String pageHeader = servletMain.getText(this.language, "KFEPSC053");
		String pageTitle = null;

		profile.lastReportRequest = 14;

		// A value of -1 in both maxima marks the path as having no application or wait data.
		if (summaryData.pathAppRespTimeAvgMax == -1 &&
				summaryData.pathWaitRespTimeAvgMax == -1)
			this.isEndPath = true;

		// The header goes out before getTransInfo is called, so a getTransInfo failure returns
		// false after the header has been written.
		writeHeader(null, pageTitle, pageHeader, null);
		// TODO: For sub transactions - Verify popup include URL rules.
		setTranNameForPopupFunction(profile.selectedTranName,
																profile.previousTranName);
		if ((this.transNameList = getTransInfo()) == null) {
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME, 
					"Error: getTransInfo failed.");
			return false;
		}

		// Meta for page refresh.
		writer.println(new StringBuffer("<meta http-equiv=\"Refresh\" content=\"")
			.append(profile.pageRefreshInterval)
			.append(";url=")
			.append(profile.getResponse().encodeURL(
							(new StringBuffer("/KFEservlet/")
							.append("kfesummary.kfe")
							.append("?")
							.append("PATHID").append("=")
							.append(pathId)
							.append("&amp;")
							.append("TIMESELECT").append("=")
							.append(profile.timeRangeIndex)
							.toString())))
			.append("\">").toString());

		// The refresh meta tag written just above reloads kfesummary.kfe after
		// profile.pageRefreshInterval with only PATHID and TIMESELECT. The reload therefore takes
		// the fresh-data branch, keeps the saved transaction and returns to the node view. The
		// "&amp;" is the escaped ampersand inside the attribute.
		writer.println("<center>");
		// Shows the data's start and current times, its interval and the total transaction count,
		// all as held in summaryData.
		writer.println(new StringBuffer
			("<font color=\"#3333CC\" face=arial size=\"2\">")
			.append(summaryData.startTime)
		  .append(" - ")
			.append(summaryData.nowTime)
			.append("</font><br>").toString());
		writer.println(new StringBuffer
			("<font color=\"#3333CC\" size=\"2\" face=\"arial\">")
			.append(summaryData.sumInterval)
			.append("</font><br>").toString());
		writer.println(new StringBuffer
			("<font color=\"#3333CC\" size=\"2\" face=\"arial\">")
			.append(formatNumber(summaryData.tranTotalCt))
			.append(" Total Transactions")
			.append("</font><br><br>").toString());

		// These three submit helpers are what the onChange handlers of the transaction, path and
		// URL selectors call.
		writer.println("<script language=\"JavaScript\">");
		writer.println("function submitForm() { document.selectTransName.submit(); }");
		writer.println("</script>");

		writer.println("<script language=\"JavaScript\">");
		writer.println(" function submitForm2() { document.selectedPath.submit(); }");
		writer.println("</script>");

		writer.println("<script language=\"JavaScript\">");
		writer.println(" function submitForm3() { document.selectedURL.submit(); }");
		writer.println("</script>");

		//----------------------------------------------------------------------
		// Header with Transaction and Route information.
		//----------------------------------------------------------------------
		writer.println("<table border=\"0\" width=\"560\">");
		// This form sends only TRAN_SELECT, so choosing a transaction resets pathId to 0 and the
		// view to node time, and fetches fresh data.
		writer.println(new StringBuffer
			("<form method=\"GET\" name=\"selectTransName\" action=\"")
			.append(profile.getResponse()
							.encodeURL((new StringBuffer("/KFEservlet/") 
							.append("kfesummary.kfe")
							.toString())))
			.append("\">").toString());
		writer.println("<tbody>");

		writer.println("<tr>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>");
		writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction Selection</b></font>");
		writer.println("</td>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"54\" >");
		writer.println("<select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 325px\" size=\"1\" name=\"TRAN_SELECT\" onChange=\"submitForm()\">");

		String markSelected = "";

		//----------------------------------------------------------------------
		// Display the transaction list. 
		//----------------------------------------------------------------------
		KFEallTransEntry entryName;
		// Names are compared case-insensitively, so an option that differs from the selection only
		// in case is still marked selected.
		for(int i=0; i < profile.tranNameList.dataList.size(); i++)
		{
			entryName = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(i);

			if (entryName.tranName.equalsIgnoreCase(selectedTranName)) {
				writer.println(new StringBuffer("  <option selected value=\"")
					.append(entryName.tranName).append("\">")
					.append(entryName.tranName).toString());
			}
			else {
				writer.println(new StringBuffer("  <option value=\"")
					.append(entryName.tranName).append("\">")
					.append(entryName.tranName).toString());
			}
		}

		writer.println("</select>");
		writer.println("</td>");
		writer.println("</tr>");
		writer.println("</tbody>");
		writer.println("</form>");

		String markSelected2;
		KFEallTransEntry entryName2;
		KFEtransPathEntry entryPath;

		//----------------------------------------------------------------------
		// Form and selection for routes for the selected transaction.
		//----------------------------------------------------------------------
		writer.println(new StringBuffer
			("<form method=\"GET\" name=\"selectedPath\" action=\"")
			.append(profile.getResponse().encodeURL(
										"kfesummary.kfe"))
			.append("\">").toString());

		// The path form carries TIMESELECT but neither TIME_RANGE_SELECTED nor TRAN_SELECT. A path
		// change therefore fetches fresh data for the transaction saved in the profile and shows
		// from entry 0.
		writer.println(new StringBuffer(" <INPUT TYPE=hidden NAME=\"")
											.append("TIMESELECT")
											.append("\" VALUE=\"")
											.append(profile.timeRangeIndex)
											.append("\">").toString());

		writer.println(" <tr>");
		writer.println("  <td align=\"left\" valign=\"center\" width=\"180\" nowrap>");
		writer.println("   <font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Network/Server Selection</b></font>");
		writer.println("  </td>");
		writer.println("  <td align=\"left\" valign=\"center\" width=\"410\" height=\"54\">");
		writer.println("  <select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 325px\" size=\"1\" name=\"PATHID\" onChange=\"submitForm2()\">");

		// Only the entry matching the selected transaction adds options, one for each path in its
		// transPathData.
		for(int i=0; i < profile.tranNameList.dataList.size(); i++)
		{
			entryName2 = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(i);

			// Display the route selection for the seletected transaction.
			if (entryName2.tranName.equalsIgnoreCase(selectedTranName)) { 
				for(int j=0; j < entryName2.transPathData.dataList.size(); j++)
				{
					entryPath = (KFEtransPathEntry)entryName2.transPathData.dataList.elementAt(j);

				  // Only the option whose path id equals pathId is pre-selected.
				  markSelected2 = "";

					// This will be the previous/default selected path!
					if (pathId == entryPath.pathId) {
						markSelected2 = "selected";
					}

					// The client label is the alias when aliases are enabled and one is set.
					// Otherwise it is the network name passed through removeDomainName, with
					// ":port" added for a non-zero port; port 8080 gives name:8080.
					if (profile.useAlias && entryPath.pathIPSrcAlias.length() > 0) {
						selectedClient = entryPath.pathIPSrcAlias;
					} else if (entryPath.pathIPSrcPort == 0) {
						selectedClient = removeDomainName(entryPath.pathIPSrcNetName);
					} else {
						selectedClient = 
							(new StringBuffer(String.valueOf(removeDomainName(entryPath.pathIPSrcNetName)))
										.append(":").append(entryPath.pathIPSrcPort)
										.toString());
					}

					// The server label follows the same three-way rule using the destination
					// fields.
					if (profile.useAlias && entryPath.pathIPDstAlias.length() > 0) {
						selectedServer = entryPath.pathIPDstAlias;
					} else if (entryPath.pathIPDstPort == 0) {
						selectedServer = removeDomainName(entryPath.pathIPDstNetName);
					} else {
						selectedServer = 
							(new StringBuffer(String.valueOf(removeDomainName(entryPath.pathIPDstNetName)))
										.append(":").append(entryPath.pathIPDstPort)
										.toString());
					}

					writer.println(new StringBuffer("  <option ")
						.append(markSelected2).append(" value=\"")
						.append(entryPath.pathId).append("\">")
						.append(selectedClient).append(" <> ")
						.append(selectedServer).toString());

					// Remember the path.
					if (pathId == entryPath.pathId) {
						// If no listed path matches pathId, the saved labels stay a single space,
						// and the table titles show that.
						selectedClientSaved = selectedClient;
						selectedServerSaved = selectedServer;
					}
				}
			}
		}
		
		writer.println("   </select>");
		writer.println("  </td>");
		writer.println(" </tr>");
		writer.println("</form>");

		// --------------------------------------------------------------------
		// For a top-level transaction with subtransactions data
		// Write URL selection items
		// --------------------------------------------------------------------
		if (subTranCase && this.subTranAvailable) {

		  // Written only for a transaction with sub-transactions whose data is available; the
		  // encoded action URL and pathId are passed in.
		  writeURLSelectionItems(
				profile.getResponse().encodeURL(
						(new StringBuffer("/KFEservlet/")
							.append("kfesummary.kfe")
							.toString())),
							pathId);

			// --------------------------------------------------------------------
			// Button for opening popup to allow user to include URL rules
			// --------------------------------------------------------------------
			if (isTransHaveURLrules(this.transNameList, profile.selectedTranName)) {
				// 1. Pass TranName to javascript function
				writeURLruleFunction(profile.selectedTranName);

				// This row is written only when isTransHaveURLrules reports URL rules for the
				// selected transaction. Its button calls openIncludeRules and takes its label from
				// text key KFECOM025.
				writer.println(" <TR>");
				writer.println("  <TD vAlign=center noWrap align=left "		+
											 "width=180 bordercolor=#000000>&nbsp;</TD>");

				writer.println("  <TD vAlign=center align=left width=410 height=35>");

				// 2. Create the Include Rules button
				writer.println(new StringBuffer
				("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openIncludeRules()\" type=button value=\"")
					.append(servletMain.getText(this.language, "KFECOM025"))
					.append("\" name=incPopup>").toString());
				writer.println("  </TD>");
				writer.println(" </TR>");
			}
		}

		//---------------------------------------------------------------------
		//  Link button to the reportability detail report.
		//---------------------------------------------------------------------
		String buttonLinkURL;
		// Either the offline or the chain-broken bit in the summary flags adds a button linking to
		// the reportability detail page for this transaction.
		if ((summaryData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE)  != 0 ||
				(summaryData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN)  != 0) {

			// The transaction name is URL-encoded for the query string, and the whole URL is
			// HTML-escaped again where it sits inside the onclick attribute.
			buttonLinkURL = profile.getResponse()
								.encodeURL((new StringBuffer
								("kfereportabilitydetail.kfe?TRAN_SELECT=")
								.append(encodeQueryValue(selectedTranName))
								.toString()));

		  writer.println(" <TR>");
		  writer.println("  <TD vAlign=center noWrap align=left "		+
										 "width=180 bordercolor=#000000>&nbsp;</TD>");

		  // The title text, built from key KFECOM018 with the transaction name, is escaped because
		  // it goes inside a quoted attribute.
		  writer.println(new StringBuffer
			("  <TD vAlign=center align=left width=410 height=35 title=\"")
				.append(escapeHtml(servletMain.getText(this.language, "KFECOM018", selectedTranName)))
 				.append("\">") 
				.append("<INPUT style=\"font-weight: bold; font-size: 75%; "				+
									"color: #000080; background-color: #00FFFF\" ")
				.append("onclick=\"window.navigate('")
				.append(escapeHtml(buttonLinkURL))
				.append("')\" type=button value=\"")
				.append(servletMain.getText(this.language, "KFECOM016"))
				.append("\" name=B3>").toString()
				);
		  writer.println("  </TD>");
		  writer.println(" </TR>");
		}

		// Closes the tbody, form and table opened for the selection header.
		writer.println("</tbody>");
		writer.println("</form>");
		writer.println("</table>");

		//---------------------------------------------------------------------
		// If no data to display, return.
		//---------------------------------------------------------------------
		if ((summaryData.pathTotRespTimeAvgMax == 0 &&
			 	 summaryData.pathNetRespTimeAvgMax == 0 &&
			 	 summaryData.pathSrvRespTimeAvgMax == 0 &&
			 	 summaryData.pathAppRespTimeAvgMax == 0 &&
			 	 summaryData.pathWaitRespTimeAvgMax == 0) || (count < 1)) {

			// Reached when every per-path maximum is zero or there are no entries. The page ends
			// normally with true, before any new scale is saved and before the profile is stored.
			writer.println("<br><br><center><b>No Summaries to show.</b><br>");
			writer.println("<b>Please try later.</b></center>");
			writeTrailer();
			return true;
	 	}

		//---------------------------------------------------------------------
		// View selection setup.
		//---------------------------------------------------------------------
		if (subTranCase && this.subTranAvailable)
			writer.println("<BR>");

		// View bar with one button per view plus All; the button for the active view gets the
		// solid border from bsActive.
		writer.println("<table width=\"620\" cellpadding=\"2\" cellspacing=\"0\" "
                 +"border=\"0\">");
		writer.println("<tr>");

		writer.println("<td align=\"center\" width=64><font color=\"#000099\" "
								 +"face=\"arial\" size=\"2\"><b>View:</b></font></td>");
		writer.println("<td align=\"center\" width=5><font color=\"#000099\" "
								 +"face=\"arial\""
								 +" size=\"2\">&nbsp;</font></td>");

		String buttonStyle;
		// The style strings carry their own quotes because they are appended straight after
		// style=.
		final String bsActive = 
						" \"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; "
						+ "BACKGROUND-COLOR: #ccccff; border-style: solid\" ";
		final String bsPassive = 
						" \"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; "
						+ "BACKGROUND-COLOR: #ccccff\" ";

		if (view == VIEW_NODETIME)
			buttonStyle = bsActive;
		else
			buttonStyle = bsPassive;

		// Ends with "&amp;" so each view button can append "VIEW=n" directly.
		buttonLinkURL = new StringBuffer
					("/KFEservlet/")
					.append("kfesummary.kfe")
					.append("?")
					.append("PATHID").append("=")
					.append(pathId)
					.append("&amp;")
					.append("TIMESELECT").append("=")
					.append(profile.timeRangeIndex)
					.append("&amp;")
					.toString();

		// Each view button navigates to buttonLinkURL plus VIEW=n. Because the link has no
		// TIME_RANGE_SELECTED, the next request reloads fresh data from entry 0.
		writer.println("<td align=\"center\" width=25%>");
		writer.println(new StringBuffer("<input type=\"button\" value=\"Node Time\"")
			.append(" name=\"B3\" onclick=\"window.navigate('")
			.append(profile.getResponse().encodeURL(
					new StringBuffer(buttonLinkURL)
					.append("VIEW").append("=")
					.append(VIEW_NODETIME)
					.toString()))
			.append("')\" style=")
			.append(buttonStyle)
			.append(">").toString());
		writer.println("</td>");

		if (view == VIEW_PATHTIME)
			buttonStyle = bsActive;
		else
			buttonStyle = bsPassive;

		writer.println("<td align=\"center\" width=25%>");
		writer.println(new StringBuffer("<input type=\"button\" value=\"Path Time\"")
			.append(" name=\"B3\" onclick=\"window.navigate('")
			.append(profile.getResponse().encodeURL(
					new StringBuffer(buttonLinkURL)
					.append("VIEW").append("=")
					.append(VIEW_PATHTIME)
					.toString()))
			.append("')\" style=").append(buttonStyle).append(">").toString());
		writer.println("</td>");

		if (view == VIEW_NETTIME)
			buttonStyle = bsActive;
		else
			buttonStyle = bsPassive;

		writer.println("<td align=\"center\" width=25%>");
		writer.println(new StringBuffer("<input type=\"button\" value=\"Network Time\"")
			.append(" name=\"B3\" onclick=\"window.navigate('")
			.append(profile.getResponse().encodeURL(
					new StringBuffer(buttonLinkURL)
					.append("VIEW").append("=")
					.append(VIEW_NETTIME)
					.toString()))
			.append("')\" style=").append(buttonStyle).append(">").toString());
		writer.println("</td>");

		if (view == VIEW_SRVTIME)
			buttonStyle = bsActive;
		else
			buttonStyle = bsPassive;

		writer.println("<td align=\"center\" width=25%>");
		writer.println(new StringBuffer("<input type=\"button\" value=\"Server Time\"")
			.append(" name=\"B3\" onclick=\"window.navigate('")
			.append(profile.getResponse().encodeURL(
					new StringBuffer(buttonLinkURL)
					.append("VIEW").append("=")
					.append(VIEW_SRVTIME)
					.toString()))
			.append("')\" style=").append(buttonStyle).append(">").toString());
		writer.println("</td>");

		if (view == VIEW_APPTIME)
			buttonStyle = bsActive;
		else
			buttonStyle = bsPassive;

		// For an end path the application and wait buttons are left out.
		if (isEndPath == false) {
			writer.println("<td align=\"center\" width=25%>");
			writer.println(new StringBuffer("<input type=\"button\" value=\"Application Time\"")
				.append(" name=\"B3\" onclick=\"window.navigate('")
				.append(profile.getResponse().encodeURL(
					new StringBuffer(buttonLinkURL)
					.append("VIEW").append("=")
					.append(VIEW_APPTIME)
					.toString()))
				.append("')\" style=")
				.append(buttonStyle)
				.append(">").toString());
			writer.println("</td>");
		}

		if (view == VIEW_WAITTIME)
			buttonStyle = bsActive;
		else
			buttonStyle = bsPassive;

		if (isEndPath == false) {
			writer.println("<td align=\"center\" width=25%>");
			writer.println(new StringBuffer("<input type=\"button\" value=\"Wait Time\"")
				.append(" name=\"B3\" onclick=\"window.navigate('")
				.append(profile.getResponse().encodeURL(
					new StringBuffer(buttonLinkURL)
					.append("VIEW").append("=")
					.append(VIEW_WAITTIME)
					.toString()))
				.append("')\" style=")
				.append(buttonStyle)
				.append(">").toString());
			writer.println("</td>");
		}

		if (view == VIEW_ALL)
			buttonStyle = bsActive;
		else
			buttonStyle = bsPassive;

		writer.println("<td align=\"center\" width=25%>");
		writer.println(new StringBuffer("<input type=\"button\" value=\"All\"")
			.append(" name=\"B3\" onclick=\"window.navigate('")
			.append(profile.getResponse().encodeURL(
					new StringBuffer(buttonLinkURL)
					.append("VIEW").append("=")
					.append(VIEW_ALL)
					.toString()))
			.append("')\" style=").append(buttonStyle).append(">").toString());
		writer.println("</td>");
		writer.println("</tr>");

		//---------------------------------------------------------------------
		// What's this help for the View buttons.
		//---------------------------------------------------------------------
		writer.println("<tr>");
		writer.println(" <TD align=center width=64></TD>");
		writer.println(" <TD align=center width=5></TD>");

		// The help links line up under the buttons; the last two are left out for an end path, as
		// their buttons are.
		writer.println("  <TD align=center width=25%><font face=Arial size=1>"
			+"<a href=\"./help/kfe_whatisnodetime.htm\" target=\"_blank\">What's this?</a></font></TD>");
		writer.println("  <TD align=center width=25%><font face=Arial size=1>"
			+"<a href=\"./help/kfe_whatispathtime.htm\" target=\"_blank\">What's this?</a></font></TD>");
		writer.println("  <TD align=center width=25%><font face=Arial size=1>"
			+"<a href=\"./help/kfe_whatisnetworktime.htm\" target=\"_blank\">What's this?</a></font></TD>");

		writer.println("  <TD align=center width=25%><font face=Arial size=1>"
			+"<a href=\"./help/kfe_whatisservertime.htm\" target=\"_blank\">What's this?</a></font></TD>");

		if (isEndPath == false)
			writer.println("  <TD align=center width=25%><font face=Arial size=1>"
				+"<a href=\"./help/kfe_whatisapplicationtime.htm\" target=\"_blank\">What's this?</a></font></TD>");

		if (isEndPath == false)
			writer.println("  <TD align=center width=25%><font face=Arial size=1>"
				+"<a href=\"./help/kfe_whatiswaittime.htm\" target=\"_blank\">What's this?</a></font></TD>");
		writer.println("</tr>");

		writer.println("</table>");
		writer.println("<br>");
				
		//---------------------------------------------------------------------
		// Table caption/title.
		//---------------------------------------------------------------------
		writer.println("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"830\">");
		writer.println(" <tr>");
		writer.println("  <td align=\"center\"><small><font color=\"#FF9933\" "
				+"face=\"arial\"><b>");
		writer.println(" </tr>");
		writer.println("</table>");
		writer.println("<br>");

		//---------------------------------------------------------------------
		// If requested change to new scale.
		//---------------------------------------------------------------------
		if (workTimeScale != null ) {
			try {
				// A new scale is saved in the profile so later pages keep it; a non-numeric
				// TIMESCALE ends with false after most of the page has been written.
				profile.summaryScaleTo = Integer.parseInt(workTimeScale);
			} catch (NumberFormatException e) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
					new StringBuffer("Error: scaleTo : ").append(e).toString());
				return false;
			}
		}

		//---------------------------------------------------------------------
		// Store user profile.
		//---------------------------------------------------------------------
		if ((servletMain.writeStoredProfile(profile)) != true) {
			// The profile is stored before the time list and bars are drawn. It now holds the
			// selected transaction, cached data, range index and scale. A failed store ends the
			// page with false.
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME, 
					"Error: writing profile.");
			return false;
		}

		//---------------------------------------------------------------------
		// Build Time List, and Header form.
		//---------------------------------------------------------------------
		writer.println("<table border=0 cellpadding=0 cellspacing=0 width=90%>");
		writer.println(" <tr>");

		// Scale selection.
		writer.println("  <td width=50% valign=middle align=center>");
		// Because TIME_RANGE_SELECTED is not sent, a scale change also reloads fresh data from
		// entry 0.
		writer.println(new StringBuffer("   <FORM name=iScale action=")
			.append(profile.getResponse().encodeURL(
							(new StringBuffer("/KFEservlet/")
							.append("kfesummary.kfe")
							.toString())))
			.append(" method=get>").toString());
		// Scale changes carry the current VIEW, PATHID and TIMESELECT through to the next request.
		writer.println(new StringBuffer("    <INPUT TYPE=hidden NAME=\"") 
			.append("VIEW").append("\" VALUE=\"")
			.append(view).append("\">")
			.toString());
		writer.println(new StringBuffer("    <INPUT TYPE=hidden NAME=\"") 
			.append("PATHID").append("\" VALUE=\"")
			.append(pathId).append("\">")
			.toString());
		writer.println(new StringBuffer("    <INPUT TYPE=hidden NAME=\"") 
			.append("TIMESELECT").append("\" VALUE=\"")
			.append(profile.timeRangeIndex).append("\">")
			.toString());
		writer.println("    <FONT color=#3333cc>Scale To</FONT>");
		writer.println("     <SELECT style=\"FONT-SIZE: 75%; COLOR: #000080\" onchange=iScale.submit() size=1 name=TIMESCALE>");
		// Offers the ten powers of two from 1 to 512; a stored scale outside that set leaves no
		// option selected.
		for (int i=1; i <= 512; i *= 2) {
			markSelected = "";
			if (profile.summaryScaleTo == i) {
				markSelected = "selected";
			}
			writer.println(new StringBuffer("  <OPTION value=")
				.append(i).append(" ").append(markSelected).append(">")
				.append(i).append("</OPTION>")
				.toString());
		}

		writer.println("     </SELECT><font color=#3333CC>Sec</font>");
		writer.println("   </FORM>");
		writer.println("  </td>");

		// Time Range selection.
		writer.println("  <td width=50% valign=middle align=center>");

		//--------------------------------------------------------------------
		// Build list for selecting the time range.
		//--------------------------------------------------------------------
		if ((buildTimeList(startIndex, endIndex)) != false ) {

			// This form sends TIME_RANGE_SELECTED=On, so its request takes the cached-data branch
			// and the chosen TIMESELECT becomes startIndex.
			writer.println(new StringBuffer("<FORM name=iSelect action=")
				.append(profile.getResponse().encodeURL(
								(new StringBuffer("/KFEservlet/")
								.append("kfesummary.kfe")
								.toString())))
				.append(" method=get>").toString());
			writer.println(new StringBuffer("<INPUT TYPE=\"hidden\" NAME=\"") 
				.append("VIEW").append("\" VALUE=\"")
				.append(view).append("\">")
				.toString());
			writer.println(new StringBuffer("<INPUT TYPE=\"hidden\" NAME=\"") 
				.append("PATHID").append("\" VALUE=\"")
				.append(pathId).append("\">")
				.toString());
			writer.println(new StringBuffer("<INPUT TYPE=\"hidden\" NAME=\"") 
				.append("TIME_RANGE_SELECTED")
				.append("\" VALUE=\"On\">")
				.toString());
			writer.println("<font color=#3333CC>Select Time Range</font>");
			writer.println(" <select style=\"FONT-SIZE: 75%; COLOR: #000080\" onchange=\"iSelect.submit()\" size=1 name=TIMESELECT>");

			KFEtimeListEntry timeEntry;
			for(int i=0; i < timeList.size(); i++)
			{
				timeEntry = (KFEtimeListEntry)timeList.elementAt(i);

				markSelected = "";
				// The range whose key equals startIndex is marked selected; for count 50 and
				// startIndex 23 that is the option labelled with the start times of entries 23 and
				// 46.
				if (timeEntry.index == startIndex) {
					markSelected = "selected";
				}

				writer.println(new StringBuffer("  <option value=")
					.append(timeEntry.index).append(" ").append(markSelected)
					.append(">").append(timeEntry.startTime).append(" - ")
					.append(timeEntry.endTime).append("</option>")
					.toString());
			}

			writer.println(" </select>");
			writer.println("</FORM>");
		} else
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME, 
						"Error: building time list");

		writer.println("  </td>");
		writer.println(" </tr>");
		writer.println("</table>");
		writer.println("<BR>");

		//---------------------------------------------------------------------
		// Check & set view
		//---------------------------------------------------------------------
		ceiling = new StringBuffer("Scaled to ")
				.append(profile.summaryScaleTo).append(" Max Sec").toString();

		// Sets the title for a single view; server, application and wait titles name only the
		// server side. VIEW_ALL leaves the titles to the loop below, and any other value returns
		// false.
		switch(view)	{
		case VIEW_NODETIME:
			tableTitle =
			new StringBuffer("Node Response Time for ")
				.append(selectedClientSaved).append(" <> ")
				.append(selectedServerSaved)
				.toString();
			break;

		case VIEW_PATHTIME:
			tableTitle =
			new StringBuffer("Path Response Time for ")
				.append(selectedClientSaved).append(" <> ")
				.append(selectedServerSaved)
				.toString();
			break;

		case VIEW_NETTIME:
			tableTitle =
			new StringBuffer("Network Time for ")
				.append(selectedClientSaved).append(" <> ")
				.append(selectedServerSaved)
				.toString();
			break;

		case VIEW_SRVTIME:
			tableTitle =
			new StringBuffer("Server Time for ")
				.append(selectedServerSaved)
				.toString();
			break;

		case VIEW_APPTIME:
			tableTitle =
			new StringBuffer("Application Time for ")
				.append(selectedServerSaved)
				.toString();
			break;

		case VIEW_WAITTIME:
			tableTitle =
			new StringBuffer("Wait Time for ")
				.append(selectedServerSaved)
				.toString();
			break;

		case VIEW_ALL:
			doAll = true;
			break;
		default:
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME, 
						"Error: view not set");
			return false;
		}

		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
			new StringBuffer("view=").append(view)
			.append(" ceiling=").append(ceiling)
			.append(" count=").append(count)
			.append(" isEndPath=").append(this.isEndPath)
			.toString());

		//----------------------------------------------------------------------
		// Graph table(s) for the selected view, or for every view when "All"
		// is selected.
		//----------------------------------------------------------------------
		for (int mi=0; mi < 6; mi++)
		{
			// For a single view the loop runs once and leaves at the bottom check. For All, mi 0
			// to 5 set the view and title for each of the six views in turn.
			if (doAll) {
				ceiling = new StringBuffer("Scaled to ")
					.append(profile.summaryScaleTo).append(" Max Sec")
					.toString();

				switch(mi)	{
				case 0:
					view = VIEW_NODETIME;
					tableTitle =
					new StringBuffer("Node Response Time for ")
						.append(selectedClientSaved).append(" <> ")
						.append(selectedServerSaved)
						.toString();
					break;
		
				case 1:
					view = VIEW_PATHTIME;
					tableTitle =
					new StringBuffer("Path Response Time for ")
						.append(selectedClientSaved).append(" <> ")
						.append(selectedServerSaved)
						.toString();
					break;
		
				case 2:
					view = VIEW_NETTIME;
					tableTitle =
					new StringBuffer("Network Time for ")
						.append(selectedClientSaved).append(" <> ")
						.append(selectedServerSaved)
						.toString();
					break;
		
				case 3:
					view = VIEW_SRVTIME;
					tableTitle =
					new StringBuffer("Server Time for ")
						.append(selectedServerSaved)
						.toString();
					break;
		
				case 4:
					view = VIEW_APPTIME;
					tableTitle =
					new StringBuffer("Application Time for ")
						.append(selectedServerSaved)
						.toString();
					break;
		
				case 5:
					view = VIEW_WAITTIME;
					tableTitle =
					new StringBuffer("Wait Time for ")
						.append(selectedServerSaved)
						.toString();
					break;
				default:
					break;
				}
				writer.println("<BR><BR>");
			}

			// For an end path the loop stops at the application view, so All draws four tables and
			// a single application or wait view draws none.
			if ((view == VIEW_APPTIME || view == VIEW_WAITTIME) &&
					this.isEndPath) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME, 
						"Done: End Path case.");
					break;
			}

			// Each table has a caption row (scale ceiling, title, total transaction count) and a
			// bar row of exactly KFE_MAX_TABLE_ENTRIES columns.
			writer.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"830\" height=\"200\">");
			writer.println("<tr>");
			writer.println("<td width=\"50%\">");
			writer.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
			writer.println(new StringBuffer("<tr><td width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\">")
					.append(ceiling).append("</font></td>")
					.toString());
			writer.println(new StringBuffer("<td width=\"60%\" align=\"center\"><small><font color=\"#3333CC\" face=\"Arial\"><b>")
					.append(tableTitle).append("</b></font></td>")
					.toString());
			writer.println(new StringBuffer("<td width=\"20%\" align=\"center\"><small><font color=\"#3333CC\" face=\"Arial\">")
					.append(formatNumber(summaryData.pathTotRespTimeDataCt))
					.append(" Total Transactions</font></td>")
					.toString());
			writer.println("</tr>");
			writer.println("</table>");
			writer.println("</td>");
			writer.println("</tr>");
			writer.println("<tr>");
			writer.println("<td width=\"50%\" height=\"100%\">");
			writer.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"98%\" height=\"100%\" style=\"border: 1 solid #000080\">");
			writer.println("<tr>");

			//--------------------------------------------------------------------
			// Display up to 24 record starting at index i for each criteria.
			//--------------------------------------------------------------------
			KFEsummaryEntry rspEntry;
			// Columns run from startIndex for 24 positions, and indices at or past count get a
			// white filler so every table keeps the same width. Example: count 30 and startIndex
			// 23 give 7 data bars and 17 fillers.
			for(int i=startIndex; i < startIndex + KFEsummary.KFE_MAX_TABLE_ENTRIES; i++)
			{
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
					new StringBuffer("[").append(i)
					.append("] Bars - startIndex=").append(startIndex)
					.append(" endIndex=").append(endIndex)
					.toString());
				if (i < count) {
					rspEntry = (KFEsummaryEntry)summaryData.dataList.elementAt(i);

					// Find column height as a percentage of the scale
					switch(view) {
					// Each view picks its own average, state and seconds. The average over 1000
					// gives seconds, and dividing by the scale gives the bar's percent of full
					// height. Example: average 1500 at scale 4 gives 1.5 secs and 37.5 percent.
					case VIEW_NODETIME:
					  barTopFillerHieght =
							rspEntry.pathTotRespTimeAvg/1000.0/profile.summaryScaleTo*100.0;
              barSeconds = rspEntry.pathTotRespTimeAvg/1000.0;
						stateColor = rspEntry.pathTotRespTimeAvgState;
						break;
					case VIEW_PATHTIME:
					  barTopFillerHieght =
							rspEntry.pathRespTimeAvg/1000.0/profile.summaryScaleTo*100.0;
              barSeconds = rspEntry.pathRespTimeAvg/1000.0;
						stateColor = rspEntry.pathRespTimeAvgState;
						break;
					case VIEW_NETTIME:
					  barTopFillerHieght =
							 rspEntry.pathNetRespTimeAvg/1000.0/profile.summaryScaleTo*100.0;
              barSeconds = rspEntry.pathNetRespTimeAvg/1000.0;
						stateColor = rspEntry.pathNetRespTimeAvgState;
						break;
					case VIEW_SRVTIME:
					  barTopFillerHieght =
							rspEntry.pathSrvRespTimeAvg/1000.0/profile.summaryScaleTo*100.0;
              barSeconds = rspEntry.pathSrvRespTimeAvg/1000.0;
						stateColor = rspEntry.pathSrvRespTimeAvgState;
						break;
					case VIEW_APPTIME:
					  barTopFillerHieght =
							 rspEntry.pathAppRespTimeAvg/1000.0/profile.summaryScaleTo*100.0;
              barSeconds = rspEntry.pathAppRespTimeAvg/1000.0;
						stateColor = rspEntry.pathAppRespTimeAvgState;
						break;
					case VIEW_WAITTIME:
					  barTopFillerHieght =
							 rspEntry.pathWaitRespTimeAvg/1000.0/profile.summaryScaleTo*100.0;
              barSeconds = rspEntry.pathWaitRespTimeAvg/1000.0;
						stateColor = rspEntry.pathWaitRespTimeAvgState;
						break;
					default:
						break;
					}

					servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
							new StringBuffer("[").append(i)
									.append("/").append(count)
									.append("] scaleTo=")
									.append(profile.summaryScaleTo)
									.append(" barTopFillerHieght=")
									.append(barTopFillerHieght)
									.append(" pathTotRespTimeAvg=")
									.append(rspEntry.pathTotRespTimeAvg)
									.toString());
					// A zero or negative height draws an empty white bar titled n\a instead of a
					// coloured one.
					if (barTopFillerHieght <= 0) {
						writer.println(new StringBuffer("<!-- [")
							.append(i).append("/").append(count)
							.append("] barTopFillerHieght=")
							.append(barTopFillerHieght).append(" -->")
							.toString());
						writer.println("<td align=\"center\" width=4%>");
						writer.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=75% height=0%>");
						writer.println(" <tr><td width=\"100%\"></td></tr>");
						writer.println("</table>");
						writer.println("<font face=\"arial\">");
						writer.println("<table border=1 cellpadding=0 cellspacing=0 width=75% bgcolor=#FFFFFF height=\"100%\" title=\"n\\a\" onmouseover=\"status='n\\a '; return true\">");
						writer.println("</font>");
						writer.println("<tr><td width=\"100%\"></td></tr>");
						writer.println("</table>");
						writer.println("</td>");
					} else {
						// The value now becomes the height of the empty spacer above the bar, so
						// 37.5 percent leaves a 62.5 percent spacer and the coloured table fills
						// the rest.
						barTopFillerHieght = (100.0 - barTopFillerHieght);
						servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
							new StringBuffer("[").append(i)
								.append("/").append(count)
								.append("] barTopFillerHieght=")
								.append(barTopFillerHieght)
								.append(" barSeconds=")
								.append(barSeconds)
								.append(" stateColor=")
								.append(stateColor)
								.toString());

						writer.println("<td align=\"center\" width=4%>");
						writer.println(new StringBuffer
							("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=75% height=\"")
							.append(barTopFillerHieght)
							.append("%\">").toString());
						writer.println("<tr><td width=\"100%\"></td></tr>");
						writer.println("</table>");
						writer.println("<font face=\"arial\">");
						// The colour comes from getStateColor for the entry's state. The tooltip
						// and status text show the seconds to three decimals and
						// pathTotRespTimeDataCtSum, whatever the view.
						writer.println(new StringBuffer
							("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" width=\"75%\" bgcolor=\"")
							.append(getStateColor(stateColor))
							.append("\" height=\"100%\" ")
							.append("title=\"")
							.append(formatFraction(barSeconds, 3))
							.append(" secs; ")
							.append(formatNumber(rspEntry.pathTotRespTimeDataCtSum))
							.append(" transactions ")
							.append("\" onmouseover=\"status='")
							.append(formatFraction(barSeconds, 3))
							.append(" secs; ")
							.append(formatNumber(rspEntry.pathTotRespTimeDataCtSum))
							.append(" transactions '; return true\">")
							.toString());
						writer.println("</font>");
						writer.println("<tr><td width=\"100%\"></td></tr>");
						writer.println("</table>");
						writer.println("</td>");
					}
				} else {	// Fill in empty bar with white color
					writer.println(new StringBuffer
								("<!-- Start of bar-filler [")
								.append(i).append("/").append(count)
								.append("] -->").toString());
					writer.println("<td align=\"center\" width=4%>");
					writer.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=75% height=100%>");
					writer.println(" <tr><td width=\"100%\"></td></tr>");
					writer.println("</table>");
					writer.println("<font face=\"arial\">");
					writer.println("<table border=1 cellpadding=0 cellspacing=0 width=100% bgcolor=#FFFFFF height=100%>");
					writer.println("</font>");
					writer.println("<tr><td width=\"100%\"></td></tr>");
					writer.println("</table>");
					writer.println("</td>");
					writer.println("<!-- End of bar-filler -->");
				}
			}
			writer.println("</tr>");
			writer.println("</table>");
			writer.println("</form>");
			writer.println("</td>");
			writer.println("</tr>");
			writer.println("<tr>");
			writer.println("<td>");
			writer.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"811\">");
			writer.println("<tr>");

			//------------------------------------------------------------------
			// Display scale.
			//------------------------------------------------------------------
			String date, time;
			// savedDate is cleared for each table, so each scale row prints the date on its first
			// label.
			savedDate = "";
			for(int i=startIndex; i < startIndex + KFEsummary.KFE_MAX_TABLE_ENTRIES; i++)
			{
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
					new StringBuffer("[").append(i)
					.append("] Scale - startIndex=").append(startIndex)
					.append(" endIndex=").append(endIndex)
					.toString());
				if (i < count) {
					rspEntry = (KFEsummaryEntry)summaryData.dataList.elementAt(i);

					//Make sure we have a valid timestamp.
					if (rspEntry.intervalStartTime.length() <= 10) {
						// A start time of ten characters or fewer ends this scale row early, and
						// the remaining label cells are not written.
						servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
							new StringBuffer("[").append(i)
							.append("/").append(count)
							.append("] Error: intervalStartTime<")
							.append(rspEntry.intervalStartTime).append(">")
							.toString());
						break;
					}

					//---------------------------------------------------------------
					// Parse date and time to pass them to Date table.
					//---------------------------------------------------------------
					int timesepatorIdx = rspEntry.intervalStartTime.indexOf(" ");
					// The text before the first space is the date and the rest is the time.
					date = rspEntry.intervalStartTime.substring(0, timesepatorIdx);
					time = rspEntry.intervalStartTime.substring(
						timesepatorIdx + 1, rspEntry.intervalStartTime.length());

					servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
						new StringBuffer("[").append(i).append("] date=").append(date)
						.append(" time=").append(time)
						.toString());
					writer.println("<td align=\"center\" width=\"4%\"><font size=\"1\" color=\"#3333CC\">");

					// Entries flagged offline or chain-broken get their time label highlighted.
					if ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 ||
							(rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
							writer.println("<span style=\"background-color: #66FFFF\">");

					// The date is printed only when it differs from the previous label's date.
					// savedDate is local to writeReport and is reset before each table's scale
					// row.
					if (!date.equalsIgnoreCase(savedDate)) {
						writer.println(new StringBuffer("<br>")
							.append(time).append("<br>").append(date).toString());
						savedDate = date;
					} else {
						writer.println(time);
					}

					if ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 ||
							(rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
							writer.println("</span>");

					writer.println("</font></td>");
				} else {
					writer.println("<td align=\"center\" width=\"4%\"><font size=\"1\" color=\"#3333CC\"></font></td>");
				}
			}

			writer.println("</tr>");
			writer.println("</table>");
			writer.println("</td>");
			writer.println("</tr>");
			writer.println("</table>");

			// A single view leaves the loop after one table.
			if (doAll == false)
				break;
		}

		//----------------------------------------------------------------------
		//Send to Email
		//----------------------------------------------------------------------
		writer.println("<script type=\"text/javascript\" language=\"JavaScript1.2\">");
		// openActionWindow opens, or reuses by name, a 600 by 250 window moved to 300,300; the
		// send, forward and subscribe buttons all use it.
		writer.println("function openActionWindow(url, name) {");
		writer.println("actionWin = window.open(url, name, 'status,titlebar,scrollbars,resizable,width=600, height=250, alwaysRaised');");
		writer.println("actionWin.focus();");
		writer.println("actionWin.moveTo(300,300); }");
		writer.println("</script>");

		writer.println("<center><p>");

		// The send button's label includes the email address from the profile.
		writer.println(new StringBuffer("<input type=\"button\" value=\"Send to ")
			.append(profile.email).append("\" name=\"B1\" ")
			.append("onclick=\"openActionWindow('/KFEservlet/").append("kfeprn.kfe")
			.append("', ").append("'ReportAction')\" ")
			.append("style=\"background-color: #CCCCFF; color: #000080; ")
			.append("font-size: 75%; font-weight: bold\">")
			.toString());

		writer.println("<input type=\"button\" value=\"Forward\" name=\"B3\" onclick=\"openActionWindow('/KFEservlet/kfeforward.kfe', 'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">");
		writer.println("<input type=\"button\" value=\"Subscribe\" name=\"B2\" onclick=\"openActionWindow('/KFEservlet/kfesubscribe.kfe', 'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">");
		writer.println("</center></p>");

		writeTrailer();

		return true;
	}

	/**
	 * URL-encodes a query value as UTF-8; String.valueOf turns null into the text "null". If UTF-8
	 * is reported unsupported, it falls back to the platform-default encode overload.
	 */
	private static String encodeQueryValue(String value)
	{
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(String.valueOf(value));
		}
	}

	/**
	 * Replaces &, <, >, the double quote and the single quote with entities so the text can sit
	 * inside a quoted HTML attribute or element text. Other characters pass through unchanged, and
	 * null becomes "null". Example: a<b becomes a&lt;b.
	 */
	private static String escapeHtml(String value)
	{
		String s = String.valueOf(value);
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':  buf.append("&amp;");  break;
			case '<':  buf.append("&lt;");   break;
			case '>':  buf.append("&gt;");   break;
			case '"':  buf.append("&quot;"); break;
			case '\'': buf.append("&#39;");  break;
			default:   buf.append(c);        break;
			}
		}
		return buf.toString();
	}

}
