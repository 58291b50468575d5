/*
 * Builds the HTML response-time page for one selected transaction, with one row per network path,
 * in a tabular view or a bar-chart view. writeReport picks the transaction name from the request,
 * the saved profile or the first list entry. It fetches the data through getRspTimeData, saves the
 * chosen view in the profile, and writes the header and selection form. It then writes the table
 * itself, or hands off to writeChartReport when the view is 20. Both views walk the same
 * rspTimeData entries and link every value to detail pages keyed by path id and sub-transaction
 * name.
 */
import java.io.PrintWriter;
import java.text.NumberFormat;

/**
 * Report page for transaction response times, built on KFEreport, whose inherited helpers
 * (getReportData, setServData, writeHeader, writeTrailer, formatFraction, getBubbleGIF and others)
 * do the data access and formatting. The page is written straight to the PrintWriter line by line,
 * so the order of println calls is the order of the HTML.
 */
public class KFEtransRspTime extends KFEreport
{	
	/**
	 * Output stream for the page; only the three-argument constructor assigns it, and only when
	 * the passed writer is non-null, so every println in the report methods depends on that
	 * constructor having run.
	 */
	private PrintWriter writer;
	/**
	 * Servlet used for debug logging, form parameters, localized text and storing the profile.
	 */
	private KFEservlet servletMain;
	/**
	 * Per-session state that writeReport both reads and updates: selected and previous transaction
	 * names, the transaction list, the last view and the refresh interval. It is saved back
	 * through writeStoredProfile before any page output.
	 */
	private KFEprofile profile;
	/**
	 * Filled by writeReport through getRspTimeData and read again by writeChartReport, so
	 * writeChartReport relies on writeReport having set it first.
	 */
	private KFEtransRspTimeData rspTimeData;
	
	private int workRequestType;
	/**
	 * Passed to every debugLog call; the two-argument constructor leaves it null.
	 */
	private String sessionId;
	// Currently selected transaction name
	private String selectedTranName;
	private StringBuffer attachReport = null;
	
	NumberFormat form = NumberFormat.getInstance(); 
	/**
	 * Language key for getText lookups; only the profile-taking constructor sets it, so text
	 * lookups need that constructor.
	 */
	private String language;
	
	/**
	 * HTML attribute text for the current row, either empty or "bgcolor=#66FFFF"; it is
	 * overwritten at the start of each row, so one row's value never carries into the next.
	 */
	private String cellBkColor;
    /**
     * Result of getTransInfo; both views use it to decide whether the include-rules button
     * appears.
     */
    private KFEallTransData transNameList;
	
	/**
	 * Minimal constructor: it leaves profile, sessionId, writer and language unset, so writeReport
	 * cannot run on an object built this way because it dereferences profile immediately.
	 */
	public KFEtransRspTime(KFEservlet servlet, PrintWriter p_writer)
	{
	    super(servlet, p_writer);
	
		String METHOD_NAME = "[KFEtransRspTime:KFEtransRspTime] ";
		servletMain = servlet;
		profile = null;
		sessionId = null;

		// sessionId is still null here, so this entry log carries no session.
		this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
	}
	
	/**
	 * Full constructor used for serving the report; p_profile must be non-null because
	 * getSessionId is called on it straight away.
	 */
	public KFEtransRspTime(KFEservlet servlet, PrintWriter p_writer, KFEprofile p_profile)
	{
	    super(servlet, p_writer, p_profile);

		String METHOD_NAME = "[KFEtransRspTime:KFEtransRspTime] ";
		
		//Save main classes
		servletMain = servlet;
	
		profile = p_profile;
		// Must come before the debugLog call below, which logs under this session id.
		sessionId = profile.getSessionId();
		//Start debugging
		this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		// With a null p_writer the field stays null and any later println would throw.
		if (p_writer != null)
		    writer = p_writer;
		
		//Get user's language profile
		language = profile.getLanguage();
	}
	
    
    /**
     * Fetches the raw bytes for the transaction response time report through getReportData, then
     * copies them into a new KFEtransRspTimeData through setServData. It returns null when either
     * step fails, so callers test for null rather than catching an exception; each call builds a
     * fresh data object.
     */
    public KFEtransRspTimeData getRspTimeData(String p_tranName, String p_subTranName)
    {
        int rc;
		String METHOD_NAME = "[KFEtransRspTime:getRspTimeData] ";
		this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: tranName<" + p_tranName + ">");
    	
        // Get report data (report type 4: transaction response time)
    	byte[] transRspTimeArray = this.getReportData(KFEservlet.KFE_TRANS_RESP_TIME_TYPE, 0, p_tranName, p_subTranName, 0, 0, 0, 0, false);
    	// A null byte array means the request for report data failed; no data object is allocated
    	// in that case.
    	if (transRspTimeArray == null)
    	{
    		this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getReportData failed.");
    		return null;
    	}
    
    	// Allocate KFEtransRspTimeData object
    	KFEtransRspTimeData perfData = new KFEtransRspTimeData(this);
    
    	// Copy report data from KFC into the data object
    	rc = this.setServData(transRspTimeArray, KFEservlet.KFE_TRANS_RESP_TIME_TYPE, perfData);
    	// setServData reports success with 0; any other code discards the partly filled object.
    	if (rc != 0)
    	{
    		this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: setServData failed.");
    		return null;
    	}
    
    	return perfData;
    }
    
    
	/**
	 * Serves the main page. It resolves the transaction, fetches and checks the data, persists the
	 * chosen view, then writes the header, selection form and optional offline button. After that
	 * it either hands off to writeChartReport (view 20) or writes the table, legend and action
	 * buttons itself. It returns false when the transaction list is missing or empty, getTransInfo
	 * fails or the profile can't be stored, in each case before any page output is written.
	 */
	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		String METHOD_NAME = "[KFEtransRspTime:writeReport] ";
		this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        // Reassigned for every path row; it stays null when no threshold configuration exists for
        // that path.
        KFEgetCfgInfo cfgInfo = null;
		String endServers = null;
		// Scratch value reused for each time column: the millisecond average divided by 1000 for
		// display in seconds.
		double workRespTimeAvg;
        // Placeholder only; it is replaced by profile.lastReportView before it is read.
        int view = 10;
        String tranName;
		String workView = null;
		int idx = 0;
	
		//Check if transaction name list is valid
		if (profile.tranNameList == null)
		{
			// This failure is reported only in the debug log; the method writes no page at all.
			this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Error: transaction names not initialized.");
				return(false);
		}
	
		// Taken before selectedTranName may be overwritten below, so the popup script can compare
		// the old and new selections.
		profile.previousTranName = profile.selectedTranName;
		
		//Get form parameter for transaction name
		tranName = this.servletMain.getFormParameter("TRAN_SELECT", profile);
		// Priority order: an explicit TRAN_SELECT form value, else the name saved in the profile,
		// else the first entry of the transaction list.
		if (tranName==null)
		{
			if (profile.selectedTranName!=null)
			{
				this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	                "Using saved TranName<" + profile.selectedTranName + ">");
	
				this.selectedTranName = profile.selectedTranName;
			}
			else
			{
				// An empty list leaves no default to pick, so the report stops here with false.
				if (profile.tranNameList.dataList.size() == 0)
				{
					this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		                "Error: transaction name list is empty.");
					return(false);
				}
				// Falls back to entry 0 and stores it in the profile, so later requests without
				// TRAN_SELECT reuse it through the saved-name branch.
				KFEallTransEntry transEntry = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(0);
				this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	                "Using default TranName<" + transEntry.tranName + ">");
				this.selectedTranName = transEntry.tranName;
				profile.selectedTranName = this.selectedTranName;
			}
		}
		else
		{
			this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Using selected TranName<" + tranName + ">");
			// An explicit choice replaces the saved one for this and future requests.
			profile.selectedTranName = tranName ;
			this.selectedTranName = tranName;
		}
		
		// Built per request only to ask whether the selected transaction has sub-transactions.
		KFEtransactionInfo transInfo = new KFEtransactionInfo(this.servletMain, this.writer, profile);
		
		//Determine if transaction has sub-transactions
		if (transInfo.isSubTransType(this.selectedTranName))
		{
			this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	            "TranName<" + this.selectedTranName + "> has sub-transactions");
			
			// subTranCase is an inherited field. Setting it here steers the later form layout, the
			// URL selection items and the "not available" message.
			subTranCase = true;
			// Called before getRspTimeData, which receives selectedSubTranName as its second
			// argument.
			processSubTranData(this.selectedTranName);
		}
		else
		{
			this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	            "TranName<" + this.selectedTranName + "> has no sub-transactions");
		}
		
		// Get report data
		rspTimeData = this.getRspTimeData(this.selectedTranName, this.selectedSubTranName);
		// Returns true with no output written when the data fetch fails.
		if (rspTimeData == null)
			return(true);
	
		transNameList = this.getTransInfo();
		// A null list makes the report fail with false; the page has not been started yet.
		if (transNameList == null)
		{
			this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getTransInfo failed.");
			return(false);
		}
	
		//Check if there is a form parameter for view
		view = profile.lastReportView;
		// Example: a saved lastReportView of 20 with no VIEW parameter keeps the chart; VIEW=10
		// switches to the table.
		workView = this.servletMain.getFormParameter("VIEW", profile);
		if (workView!=null)
		{
			// A non-numeric VIEW value makes Integer.parseInt throw NumberFormatException, which
			// this method does not catch.
			view = Integer.parseInt(workView);
			this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "View set to " + view);
		}
	
		//Update if form parameter has been entered
		profile.lastReportRequest = 4;
		// Persisting the view here makes the next request without VIEW open the same view.
		profile.lastReportView = view;
	
		// Saving the updated selection and view must succeed before any output, so a failure
		// leaves the page unwritten and returns false.
		if (!this.servletMain.writeStoredProfile(profile))
		{
			return(false);
		}
	
		
		//Write page header
		String reportTitle = null;
		// Screen title comes from the localized text table for the user's language; reportTitle is
		// passed as null.
		String screenTitle = this.servletMain.getText(this.language, "KFEPSC004");
	    // writeHeader opens the page, so every later println writes inside it.
	    writeHeader(null, reportTitle, screenTitle, null);
	
		//Write script to set variables for transaction name for the pop-up function
	    setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);
	    
		//Write script to refresh the page
		writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval + ";url=" 
	               + profile.getResponse().encodeURL("/KFEservlet/" + "kfetransrsptime.kfe") + "\">");
		
		//Write the page intro
		writer.println("<center>");
		
		/*
		 ** Write Start Date/Time and End Date/Time
		 */
		writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + rspTimeData.sumTimetart + " - " + rspTimeData.currentTime + "</font><br>");
		// Second line of the intro: the summary interval text, followed by the total transaction
		// count formatted by formatNumber.
		writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + rspTimeData.sumInterval + "</font><br>");
		writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" + formatNumber(rspTimeData.tranTotalCtSum) + "&nbsp;Transactions</font><br>");
		

		//Write out script for form submission
		writer.println("<script language=\"JavaScript\">");
		// Called by the TRAN_SELECT drop-down's onChange, so picking a name reloads this page with
		// the new selection.
		writer.println("function submitForm() { document.selectTransName.submit(); }");
		writer.println("</script>");
		
		writer.println("<script language=\"JavaScript\">");
		// Submits a form named selectedURL; the forms written in this method are named
		// selectTransName.
		writer.println(" function submitForm3() { document.selectedURL.submit(); }");
		writer.println("</script>");
	
		//Write start of table
		writer.println("<table border=\"0\" width=\"560\">");

		//Write transaction selection
		writer.println("<form method=\"GET\" name=\"selectTransName\" action=\"" 
			        + profile.getResponse().encodeURL("/KFEservlet/" + "kfetransrsptime.kfe") + "\">");
		// The selection form shares a table body with the optional sub-transaction items and
		// offline button row written below.
		writer.println("<tbody>");
		writer.println("<tr>");
		// Label cell of the selection row.
		writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>");
		writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction Selection</b></font>");

		writer.println("</td>");
		
        //	Make this data cell span two columns if we have a subtran case with a useable pop-up—thereby
        //		pushing the next table cell onto the next row. We put a pop-up selection box in the next
		//		row to let the pop-up be used.
		if (subTranCase && subTranAvailable && profile.usePopupForURL)
	        writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"54\" colspan=2>");
		else
			writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"54\" >");
	        
	        
		// The select's name matches the TRAN_SELECT parameter read at the start of writeReport,
		// which closes the reload loop.
		writer.println("<select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 325px\" size=\"1\" name=\"TRAN_SELECT\" onChange=\"submitForm()\">");
		//Write transaction selections
		for (int i=0; i<profile.tranNameList.dataList.size(); i++)
		{
			// Each list entry becomes one option. The comparison with selectedTranName ignores
			// case, so a saved name differing only in case still marks its option as selected.
			KFEallTransEntry transEntry = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(i);

			//Select the one previously chosen
			if (transEntry.tranName.equalsIgnoreCase(selectedTranName))
				writer.println("  <option selected value=\"" + transEntry.tranName + "\">" + transEntry.tranName);
			else
				writer.println("  <option value=\"" + transEntry.tranName + "\">" + transEntry.tranName);
		}
		// Closes the drop-down once every list entry has been written.
		writer.println("</select>");
		writer.println("</td>");
		writer.println("</tr>");
		// Ends the transaction selection form before the sub-transaction items begin.
		writer.println("</form>");
		
        // Write sub-transaction portion of the form
		if (subTranCase && subTranAvailable)
		{
			// Sub-transaction items are written only when the transaction has sub-transactions and
			// they are available; they post back to this same page.
			writeURLSelectionItems(profile.getResponse().encodeURL("/KFEservlet/" + "kfetransrsptime.kfe"), 
					       -1);			// no pathId, indicate no pullRight
		}
		
		String offlineURL;
		/*
		 ** Set up "Analyzer Offline" button to access the End Server Offline Report
		 */
		if (((rspTimeData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
			 ((rspTimeData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
		{
			// The transaction name is passed through encodeURLamp before it is added as
			// TRAN_SELECT to the offline report URL.
			offlineURL = profile.getResponse().encodeURL("kfereportabilitydetail.kfe" + "?TRAN_SELECT=" + encodeURLamp(this.selectedTranName));
			writer.println(" <TR>");
			writer.println("  <TD vAlign=center noWrap align=left width=180 bordercolor=#000000>&nbsp;</TD>");
			// escapeHtml is applied to the name inside the title attribute and to the URL inside
			// the onclick string, so quotes or angle brackets in them keep the attribute intact.
			writer.println("  <TD vAlign=center align=left width=410 height=35 title=\"" + this.servletMain.getText(this.language,"KFECOM018", 
			            escapeHtml(this.selectedTranName)) + "\">" + 
						"<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +
						"onclick=\"window.navigate('" + escapeHtml(offlineURL) + "')\" " +
						"type=button value=\"" + this.servletMain.getText(this.language,"KFECOM016") + "\" name=B3>");
		  	
			writer.println("  </TD>");
			writer.println(" </TR>");
		}	

		//Write end of the table
		writer.println("</tbody>");
		// Closes the form element that wraps the table body.
		writer.println("</form>");
		writer.println("</table>");
		writer.println("</center><br>");
	
		writer.println("<center>");
		// A sub-transaction case with no available sub-transactions shows a localized notice above
		// the report.
		if(subTranCase && !subTranAvailable) {
			writer.println("<center><FONT face=arial color=#3333cc size=2><B>"+this.servletMain.getText(this.language,"KFECOM023")+"</B></FONT></center><br>");
		}
        // Topology and External Responses functions
        writeTopologyFunction();
        // These calls write the page scripts for the topology and include-rules popups that the
        // buttons below call.
        writeURLruleFunction(selectedTranName);
	
		//Check if chart view requested
		if (view==20)
		{
			// writeChartReport writes its own legend, action buttons and trailer, so returning
			// here keeps them from being written a second time.
			writeChartReport();
			return(true);
		}
		else
		{
			//Write out header tools
			writer.println("<TABLE cellSpacing=0 cellPadding=0 width=800 border=0><TBODY>");
			writer.println(" <TR>");
			writer.println("  <TD align=left width=80%><INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openTopology()\" type=button value=\"Transaction Topology\" name=myPopup>");
			writer.println("   &nbsp;<font face=Arial size=1><a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">What's this?</a></font>&nbsp;&nbsp;");
			// The include-rules button appears only when the transaction list reports URL rules
			// for the selected transaction.
			if (isTransHaveURLrules(transNameList, profile.selectedTranName))
			{
				writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openIncludeRules()\" type=button value=\"" + this.servletMain.getText(this.language,"KFECOM025") + "\" name=incPopup>");
			}
			writer.println("  </TD>");
			// The Graphic button reloads this page with VIEW=20; that value is saved in the
			// profile and selects writeChartReport.
			writer.println("  <TD align=left width=20%><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font><input type=\"button\" value=\"Graphic\" name=\"myButton\" onclick=\"window.navigate('" +
          	                profile.getResponse().encodeURL("/KFEservlet/" + "kfetransrsptime.kfe" + "?" + "VIEW" + "=" + 20)
			                + "')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%;" +
			                " font-weight: bold\">");
	
			writer.println("  </TD>");
			writer.println(" </TR>");
			writer.println(" <TR>");
			writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>");
			writer.println(" </TR>");
			writer.println("</TBODY></TABLE>");


			////////////////////////////////////////////////////////////////////////////////////////////////////////
			//Write out table header
			//Write out two row headers for all servers
			writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
			writer.println(" <tr>");
			writer.println("  <td align=\"center\" width=\"61\" height=\"32\" rowspan=\"2\">&nbsp;</td>");
			writer.println("  <td align=\"center\" width=\"180\" rowspan=\"2\"><small><font color=\"#FF9933\" face=\"arial\"><b>Round Trip to an<br>End Server</b></font></small></td>");
			writer.println("  <td align=\"center\" width=\"50\" rowspan=\"2\"><small><font color=\"#FF9933\" face=\"arial\"><b>Count</b></font></small></td>");
			writer.println("  <td align=\"center\" width=\"80\" rowspan=\"2\"><small><font color=\"#FF9933\" face=\"arial\"><b>Avg Node<br>Time</b></font></small><br><font face=Arial size=1><a href=\"./help/kfe_whatisnodetime.htm\" target=\"_blank\">What's this?</a></font></TD>");
			writer.println("  <td align=\"center\" width=\"80\" rowspan=\"2\"><small><font color=\"#FF9933\" face=\"arial\"><b>Avg Network<br>Time</b></font></small></td>");
			// colspan 3 must match the three sub-headers in the next row, and the three server
			// cells each data row writes.
			writer.println("  <td align=\"center\" width=\"240\" colspan=\"3\"><small><font color=\"#FF9933\" face=\"arial\"><b>Average Server Time</b></font></small></td>");
			writer.println("</tr>");
			writer.println(" <tr>");
			writer.println("  <TD align=middle width=80><font face=\"arial\" color=\"#ff9933\"><b><small>Total</small></b></font></TD>");
			writer.println("  <TD align=middle width=80><font face=\"arial\" color=\"#ff9933\"><b><small>Application</small></b></font></TD>");
			writer.println("  <TD align=middle width=80><font face=\"arial\" color=\"#ff9933\"><b><small>Wait</small></b></font></TD>");
			writer.println(" </tr>");

			//For every network path within the transaction
			for (int i=0; i<rspTimeData.dataList.size(); i++)
			{
				// One table row per entry; the loop writes nothing when the data list is empty,
				// leaving only the header.
				KFEtransRspTimeEntry rspEntry = (KFEtransRspTimeEntry)rspTimeData.dataList.elementAt(i);

				//Get configuration data for current Tran/Path
				cfgInfo = this.getThresholdData(this.selectedTranName, rspEntry.pathId);

				// cfgInfo may be null for a path; every threshold text below then stays empty
				// while the alert bubble still shows.
				this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	                "[" + i + "] Src<" + rspEntry.pathIPSrcNetName + "> " +
	                " Dst<" + rspEntry.pathIPDstNetName + ">");

			    //	Set up parameters that will be needed
			    String parmsURL = "?PATHID="
				            +	rspEntry.pathId
		         	        +	"&amp;"									// URL quoting of &
		         	        +	"SUBTRAN"
		         	        +	"="
		         	        //	URL-encode data that will be passed in the URL
		         	        +	encodeURLamp(this.selectedSubTranName);
	        
			    //	Mark paths that are offline to the End Server
				if (((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) == 0) &&
					  ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) == 0))
					this.cellBkColor = "";
				else
					this.cellBkColor = "bgcolor=#66FFFF";
	
			    //Write data row for current entry
		    	writer.println("<tr height=\"26\">");
			    // Each link in the row carries parmsURL. For path id 7 it reads
			    // "?PATHID=7&amp;SUBTRAN=" followed by the encoded sub-transaction name; &amp; is
			    // how & is written inside an HTML href.
			    writer.println("<td align=center " + this.cellBkColor + " title=\"" + this.getPathText(rspEntry.flags) + "\" onmouseover=\"status='" + this.getPathText(rspEntry.flags) + "'; return true\">" +
								"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\"><img border=\"0\" src=" + this.getEndPathIcon(rspEntry.flags) + " width=\"57\"  height=\"24\" ></a></td>");
	
				// cellBkColor, set just above, highlights the row when either the offline or the
				// chain-broken flag bit is set in the entry's flags.
				writer.println("<td align=center " + this.cellBkColor + ">");
	
				//Check if aliases are supported
				if ((profile.useAlias==true) && (rspEntry.pathIPSrcAlias.length() > 0))
				{
					// The alias replaces the source name only when aliases are enabled in the
					// profile and the alias is non-empty.
					writer.println("<small><font color=\"#3333CC\" face=\"arial\">" +
								"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\">" + rspEntry.pathIPSrcAlias + "</a></font></small>&nbsp;&lt;&gt;<br>");
	
				}
				else
				{
					// When no alias is used, the source name has its domain removed; a port list
					// longer than two characters is appended after a colon.
					String dspName;
					
		        	//	Get the port list for the source side of the path
		        	String portList = profile.tranNameList.getPortList(this.selectedTranName, rspEntry.pathId, 
		        													   65536, false);
		        	
		        	//	Check if there is a port substitution
		        	if (portList.length() > 2)
		        	{
		        		//	Place the port after the domain name
		        		dspName = removeDomainName(rspEntry.pathIPSrcNetName) + ":" + portList;
		        	}
		        	else
		        	{
		        		//  Default Server name to just the network id
		        		dspName = removeDomainName(rspEntry.pathIPSrcNetName);
		        	}
		        	
					// The trailing "&lt;&gt;" and line break visually pair the source name with
					// the destination below.
					writer.println("<small><font color=\"#3333CC\" face=\"arial\">" +
					        	"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\">" +
					         dspName + "</a></font></small>&nbsp;&lt;&gt;<br>");
				}
	
				//Check if aliases are supported
				if ((profile.useAlias==true) && (rspEntry.pathIPDstAlias.length() > 0))
				{
					// Same alias rule as the source side, applied to the destination.
					writer.println("<small><font color=\"#3333CC\" face=\"arial\">" +
					        	"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\">" +
					rspEntry.pathIPDstAlias + "</a></font></small>");
				}
				else
				{
					// The tabular view adds the destination's own port number rather than a port
					// list.
					String dspName = removeDomainName(rspEntry.pathIPDstNetName) + ":" + rspEntry.pathIPDstPort;
					writer.println("<small><font color=\"#3333CC\" face=\"arial\">" +
					        	"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\">" +
					dspName + "</a></font></small>");
				}
				writer.println("</td>");
			 
				// Reset for every row, so a threshold from the previous path never shows here.
				String thresholdDsp = "";
				if (rspEntry.pathTotRespTimeAlertState != 0)
				{
					if (cfgInfo != null)
					{
				   		switch (rspEntry.pathTotRespTimeAlertState)
						{
							case 1:
								// Alert state 1 shows the warning threshold and 2 the critical
								// one. Example: a warning value of 2500 is divided by 1000 to 2.5
								// before formatFraction; any other state leaves the text empty.
								thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathTotRespTimeWarn/1000.0,3) + " Sec";
								break;
							
							case 2:
								thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathTotRespTimeCrit/1000.0,3) + " Sec";
								break;
								
							default:
								break;
						}
		 	   		}
				}

			    // Count column: the number of data samples behind this path's averages.
			    writer.println("<td align=center " + this.cellBkColor + "><small><font color=\"#3333CC\" face=\"arial\">" + formatNumber(rspEntry.pathTotRespTimeDataCtSum) + "</font></small></td>");

			    // Example: an average of 1234 becomes 1.234 before formatFraction.
			    workRespTimeAvg=(double)rspEntry.pathTotRespTimeAvg/1000.0;
			    // The cell background is the bubble image for the alert state, and the title and
			    // status bar show the threshold text; the value links to the response-time detail
			    // page.
			    writer.println("<td align=center " + this.cellBkColor + " title=\"" + thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp + "'; return true\" style=\"background-image: url('" + this.getBubbleGIF(rspEntry.pathTotRespTimeAlertState) + "'); font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\" >" +
			    		"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + formatFraction(workRespTimeAvg,3) + " Sec</font></a></td>");
	
				//Display threshold data for network response time
				thresholdDsp = "";
			  	// Network time follows the same rule: text only for state 1 or 2 with
			  	// configuration data present.
			  	if ((rspEntry.pathNetRespTimeAlertState != 0) && (cfgInfo != null))
			  	{
					switch (rspEntry.pathNetRespTimeAlertState)
					{
						case 1:
							thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeWarn/1000.0,3) + " Sec";
							break;
							
						case 2:
							thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeCrit/1000.0,3) + " Sec";
							break;
								
						default:
							break;
					}
	 	   		}
	 				    
			  	workRespTimeAvg=(double)rspEntry.pathNetRespTimeAvg/1000.0;
			    // Network time links to the network detail page with the same path and
			    // sub-transaction parameters.
			    writer.println("<td align=center " + this.cellBkColor + " title=\"" + thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp + "'; return true\" style=\"background-image: url('" + this.getBubbleGIF(rspEntry.pathNetRespTimeAlertState) + "'); font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
			    		"<a href=\"" + profile.getResponse().encodeURL(new String("kfenetworkdet.kfe" + parmsURL)) + "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + formatFraction(workRespTimeAvg,3) + " Sec</font></a></td>");
					
				// Server average is shown as n/a when the server time is not readable
				int workState;
				// A negative server average is shown as "n/a" with no link.
				if (rspEntry.pathSrvRespTimeAvg < 0)
				{
					// Any state other than -2 is forced to -1 before the bubble image is chosen.
					workState = rspEntry.pathSrvRespTimeAlertState;
					//	If we do not have a server time, do not let any alert shown
					if (rspEntry.pathSrvRespTimeAlertState != -2)
						workState = -1;
				    writer.println("<td align=center " + this.cellBkColor + " style=\"background-image: url('" + this.getBubbleGIF(workState) + "'); font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
				    		"<font color=\"#000099\" face=\"arial\" size=\"2\"> n/a </font></td>");
				}
				else
				{
					// Reset so the tooltip reflects only this column's own threshold.
					thresholdDsp = "";
					if ((rspEntry.pathSrvRespTimeAlertState != 0) && (cfgInfo != null))
					{
						switch (rspEntry.pathSrvRespTimeAlertState)
						{
							case 1:
								thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathSrvRespTimeWarn/1000.0,3) + " Sec";
								break;
								
							case 2:
								thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathSrvRespTimeCrit/1000.0,3) + " Sec";
								break;
									
							default:
								break;
						}
		 	   		}
	 				    
				  	workRespTimeAvg=(double)rspEntry.pathSrvRespTimeAvg/1000.0;
				    // Server time links to the server detail page.
				    writer.println("<td align=center " + this.cellBkColor + " title=\"" + thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp + "'; return true\" style=\"background-image: url('" + this.getBubbleGIF(rspEntry.pathSrvRespTimeAlertState) + "'); font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
				    		"<a href=\"" + profile.getResponse().encodeURL(new String("kfeserverdet.kfe" + parmsURL)) + "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + formatFraction(workRespTimeAvg,3) + " Sec</font></a></td>");
			    }
				
				
				// Application average is shown as n/a when not available
				workState = rspEntry.pathAppRespTimeAlertState;
				// Application time uses the same n/a rule: a negative average shows n/a, and any
				// state other than -2 becomes -1 for the bubble.
				if (rspEntry.pathAppRespTimeAvg < 0)
				{
					workState = rspEntry.pathAppRespTimeAlertState;
					//	If we do not have a server time, do not let any alert shown
					if (rspEntry.pathAppRespTimeAlertState != -2)
						workState = -1;
				    writer.println("<td align=center " + this.cellBkColor + " style=\"background-image: url('" + this.getBubbleGIF(workState) + "'); font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
				    		"<font color=\"#000099\" face=\"arial\" size=\"2\"> n/a </font></td>");
				}
				else
		  		{
			    	thresholdDsp = "";
			  		//Display threshold data for Application response time
			  		if ((rspEntry.pathAppRespTimeAlertState != 0) && (cfgInfo != null))
			  		{
						switch (rspEntry.pathAppRespTimeAlertState)
						{
							case 1:
								thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathAppRespTimeWarn/1000.0,3) + " Sec";
								break;
								
							case 2:
								thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathAppRespTimeCrit/1000.0,3) + " Sec";
								break;
									
							default:
								break;
						}
		 	   		}
	
				  	workRespTimeAvg=(double)rspEntry.pathAppRespTimeAvg/1000.0;
				    // Application time also links to the server detail page rather than a page of
				    // its own.
				    writer.println("<td align=center " + this.cellBkColor + " title=\"" + thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp + "'; return true\" style=\"background-image: url('" + this.getBubbleGIF(rspEntry.pathAppRespTimeAlertState) + "'); font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
				    		"<a href=\"" + profile.getResponse().encodeURL(new String("kfeserverdet.kfe" + parmsURL)) + "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + formatFraction(workRespTimeAvg,3) + " Sec</font></a></td>");
				}
				
				
				// Wait average is shown as n/a when not available
				workState = rspEntry.pathWaitRespTimeAlertState;
				// Wait time repeats the n/a rule with its own alert state.
				if (rspEntry.pathWaitRespTimeAvg < 0)
				{
					//	If we do not have a server time, do not let any alert shown
					if (rspEntry.pathWaitRespTimeAlertState != -2)
						workState = -1;
				    writer.println("<td align=center " + this.cellBkColor + " style=\"background-image: url('" + this.getBubbleGIF(workState) + "'); font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
				    		"<font color=\"#000099\" face=\"arial\" size=\"2\"> n/a </font></td>");
				}
				else
			  	{
			    	thresholdDsp = "";
					//Display threshold data for Wait response time
			  		if ((rspEntry.pathWaitRespTimeAlertState != 0) &&
			  				(cfgInfo != null))
			  		{
						switch (rspEntry.pathWaitRespTimeAlertState)
						{
							case 1:
								thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathWaitRespTimeWarn/1000.0,3) + " Sec";
								break;
								
							case 2:
								thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathWaitRespTimeCrit/1000.0,3) + " Sec";
								break;
									
							default:
								break;
						}
		 	   		}
	 				    
				  	workRespTimeAvg=(double)rspEntry.pathWaitRespTimeAvg/1000.0;
				    // Wait time links to its own wait detail page.
				    writer.println("<td align=center " + this.cellBkColor + " title=\"" + thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp + "'; return true\" style=\"background-image: url('" + this.getBubbleGIF(rspEntry.pathWaitRespTimeAlertState) + "'); font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
				    		"<a href=\"" + profile.getResponse().encodeURL(new String("kfewaitdet.kfe" + parmsURL)) + "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + formatFraction(workRespTimeAvg,3) + " Sec</font></a></td>");
			  	}
				
				// Closes this path's row; the columns written per row are icon, path, count, node
				// time, network time and three server cells.
				writer.println("</tr>");
			}

			//Write out table footer
			writer.println("</table>");

			//Write end of this part of page (all rows)
			writer.println("</center>");

			//Write legend/table footer
			writer.println("<center>");
			// Legend and hint follow the table; they are static and the same for every
			// transaction.
			writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
			writer.println("<tr>");
			writer.println("<td align=left nowrap >");
			writer.println("<font face=\"Arial\" size=\"1\">*Click on an ICON, Link or Time value for more information</font>");
			writer.println("</td></tr></table>");
			writer.println("<table border=0 cellspacing=2 width=\"800\">");
			writer.println("<tr>");
			writer.println("<td height=\"20\" width=\"100\" align=\"left\"><font color=\"#3333CC\" face=\"Arial\" size=\"2\"><b>Legend</b></font></td>");
			// Legend images use the same sizes as the row icons chosen by getEndPathIcon.
			writer.println("<td><img border=\"0\" src=./images/client_start_small_end.gif width=\"57\"  height=\"24\" ></td>");
			writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Client</font></td>");
			writer.println("<td width=\"100\"></td>");
			writer.println("<td><img border=\"0\" src=./images/server_end_small.gif width=\"57\"  height=\"24\" ></td>");
			writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">End Server</font></td>");
			writer.println("<td width=\"100\"></td>");
			//Legend for offline End Server
			writer.println("<td><img border=\"0\" src=./images/server_end_small_offline.gif width=\"57\"  height=\"24\" ></td>");
			// Label for the offline icon, matching the highlighted rows and the offline button.
			writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Analyzer Offline</font></td>");
			writer.println("<td width=\"200\"></td>");
			writer.println("</tr>");
			writer.println("</table>");
			writer.println("</center>");
		}
	
		//Script function for Email/Print
		writer.println("<script type=\"text/javascript\" language=\"JavaScript1.2\">");
		// Opens each action page in a small popup window, named so repeated clicks reuse one
		// window.
		writer.println("function openActionWindow(url, name) {");
		writer.println("actionWin = window.open(url, name, 'status,titlebar,scrollbars,resizable,width=600, height=250, alwaysRaised');");
		writer.println("actionWin.focus();");
		writer.println("actionWin.moveTo(300,300); }");
		writer.println("</script>");
	
		writer.println("<center><p>");
		// The Send button's label includes the profile's email address.
		writer.println("<input type=\"button\" value=\"Send to " + profile.email + "\" name=\"B1\" " +
			        "onclick=\"openActionWindow('/KFEservlet/" + "kfeprn.kfe" + "', " +
			        "'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; " +
			        "font-size: 75%; font-weight: bold\">");
		// Forward and Subscribe open their pages in the same popup window.
		writer.println("<input type=\"button\" value=\"Forward\" name=\"B3\" onclick=\"openActionWindow('/KFEservlet/kfeforward.kfe', 'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">");
		writer.println("<input type=\"button\" value=\"Subscribe\" name=\"B2\" onclick=\"openActionWindow('/KFEservlet/kfesubscribe.kfe', 'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">");
		writer.println("</center></p>");
	
		//Write closing tags and lines for complete page
		writeTrailer();
	
		// Reached only for the tabular view; the chart view returns earlier from writeChartReport.
		return(true);
	}
	
	

	
	/**
	 * Writes the graphic view from the rspTimeData and selectedTranName that writeReport has
	 * already set. Each path row shows the total time plus two stacked bar groups, network against
	 * server and application against wait, on a 0–10 second scale. Each bar's width is its average
	 * in milliseconds divided by 10000 as a percentage. It then writes the legend, action buttons
	 * and page trailer, and always returns true.
	 */
	public boolean writeChartReport()
	{
		String METHOD_NAME = "[KFEtransRspTime:writeChartReport] ";
		this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        KFEgetCfgInfo cfgInfo = null;
		String endServers = null;
        
		int idx = 0;
		
		// Bar and time values are recomputed for every row; they are declared here only to be
		// reused across iterations.
		double pathTotRespTimeAvg = 0.0;
		double pathNetRespTimeAvg = 0.0;
		double pathSrvRespTimeAvg = 0.0;
		double netWidthPct = 0.0;
		double srvWidthPct = 0.0;
		double fillerWidthPct1 = 0.0;
		double appWidthPct = 0.0;
		double waitWidthPct = 0.0;
		double fillerWidthPct2 = 0.0;
		String pathAppRespTimeAvg;
		String pathWaitRespTimeAvg; 
		
	
		//Start of table
		writer.println("<TABLE cellSpacing=0 cellPadding=0 width=900 border=0><TBODY>");
		// Outer table holding the tool row and the chart grid.
		writer.println(" <TR>");
		writer.println("  <TD width=900 height=100%>");
		writer.println("   <TABLE height=100% cellSpacing=0 cellPadding=0 width=800 border=0><TBODY>");
		writer.println("    <TR>");
	
		// Same topology and include-rules buttons as the tabular view.
		writer.println("  <TD align=left width=80%><INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openTopology()\" type=button value=\"Transaction Topology\" name=myPopup>");
		writer.println("   &nbsp;<font face=Arial size=1><a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">What's this?</a></font>&nbsp;&nbsp;");
		if (isTransHaveURLrules(transNameList, profile.selectedTranName))
		{
			writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openIncludeRules()\" type=button value=\"" + this.servletMain.getText(this.language,"KFECOM025") + "\" name=incPopup>");
		}
		writer.println("  </TD>");
		// The Tabular button reloads with VIEW=10, which writeReport saves and uses to write the
		// table instead.
		writer.println("  <TD align=left width=20%><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font><input type=\"button\" value=\"Tabular\" name=\"myButton\" onclick=\"window.navigate('" +
	                profile.getResponse().encodeURL("/KFEservlet/" + "kfetransrsptime.kfe" + "?" + "VIEW" + "=" + 10) + 
	                "')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%;" +
			                " font-weight: bold\">");
	
		writer.println("  </TD>");
		writer.println(" </TR>");
		writer.println(" <TR>");
		writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>");
		writer.println(" </TR>");
		writer.println("    <TR>");
		writer.println("     <TD width=900 colSpan=2>");
		// Chart grid: icon, path and node-time columns span two header rows; the two bar columns
		// carry a seconds scale in their second row.
		writer.println("      <TABLE height=20 cellPadding=2 width=808 border=1><TBODY>");
		writer.println("       <TR>");
		writer.println("        <TD align=middle width=60 rowSpan=2>&nbsp;</TD>");
		writer.println("        <TD vAlign=center align=middle width=130 rowSpan=2><P align=center><small><font face=arial color=#ff9933><b>Round Trip to an<br>End Server</b></font></small></P>");
		writer.println("        </TD>");
		writer.println("        <TD vAlign=middle align=center width=85 rowSpan=2><b><font face=Arial color=#ff9900 size=2>Avg Node Time</font></b><br><font face=Arial size=1><a href=\"./help/kfe_whatisnodetime.htm\" target=\"_blank\">What's this?</a></font></TD>");
		// Each bar column has its caption explaining the order of the two bars.
		writer.println("        <TD vAlign=center align=middle width=250><P align=center><B><FONT face=Arial color=#ff9900 size=2>Avg Network Vs. Server Time<BR></FONT><FONT face=Arial color=#000000 size=1>First bar shows average Network time.<BR>Second bar shows average Server time.</FONT></B></P></TD>");
		writer.println("        <TD vAlign=middle align=center width=250><b><font face=Arial color=#ff9900 size=2>Avg Application Vs. Wait Time<br></font><font face=Arial color=#000000 size=1>First bar shows average Application time.<br>Second bar shows average Wait time.</font></b></TD>");
		writer.println("        </TR>");
		writer.println("        <TR>");
		writer.println("         <!-- Avg Network Vs. Server Time Scale -->");
		// Scale of ten equal 10% cells labeled 1 to 10; each second of average time adds 10% of
		// bar width, so the labels line up with the bars.
		writer.println("         <TD vAlign=top align=left width=250>");
		writer.println("          <DIV align=center><CENTER>");
		writer.println("          <TABLE width=100%><TBODY>");
		writer.println("           <TR>");
		writer.println("            <TD vAlign=center align=right width=10%><FONT size=1>1</FONT></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><FONT size=1>2</FONT></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>3</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>4</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>5</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>6</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>7</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>8</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>9</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><FONT size=1>10</FONT></TD>");
		writer.println("           </TR>");
		writer.println("          </TBODY></TABLE>");
		writer.println("          </CENTER></DIV>");
		writer.println("         </TD>");
		writer.println("         <!-- Avg Application Vs. Wait Time -->");
		// The second scale is identical, so both bar groups share the same seconds-to-width ratio.
		writer.println("         <TD vAlign=top align=left width=250>");
		writer.println("          <DIV align=center><CENTER>");
		writer.println("          <TABLE width=100%><TBODY>");
		writer.println("           <TR>");
		writer.println("            <TD vAlign=center align=right width=10%><FONT size=1>1</FONT></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><FONT size=1>2</FONT></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>3</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>4</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>5</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>6</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>7</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>8</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><font size=1>9</font></TD>");
		writer.println("            <TD vAlign=center align=right width=10%><FONT size=1>10</FONT></TD>");
		writer.println("           </TR>");
		writer.println("          </TBODY></TABLE>");
		writer.println("          </CENTER></DIV>");
		writer.println("         </TD>");
		writer.println("        </TR>");
		// Each loop pass adds one data and graph row.
		writer.println("       <!-- Start of new Data & Graph row -->");
	
		//For every network path within the transaction
		for (int i=0; i<rspTimeData.dataList.size(); i++)
		{
			// One chart row per entry; an empty data list leaves only the headers.
			KFEtransRspTimeEntry rspEntry = (KFEtransRspTimeEntry)rspTimeData.dataList.elementAt(i);
	
			//Get configuration data for current Tran/Path
			cfgInfo = this.getThresholdData(this.selectedTranName, rspEntry.pathId);
	
		    //	Set up parameters that will be needed
		    String parmsURL = "?PATHID="
			            +	rspEntry.pathId
	         	        +	"&amp;"									// URL quoting of &
	         	        +	"SUBTRAN"
	         	        +	"="
				        //	URL-encode data that will be passed in the URL
	         	        +	encodeURLamp(this.selectedSubTranName);
	
			//Get data that will be shown
			pathTotRespTimeAvg = (double)rspEntry.pathTotRespTimeAvg/1000.0;
			// Averages are converted from milliseconds to seconds only for display text; the bar
			// widths below use the raw values.
			pathNetRespTimeAvg = (double)rspEntry.pathNetRespTimeAvg/1000.0;
			pathSrvRespTimeAvg = (double)rspEntry.pathSrvRespTimeAvg/1000.0;
		    
			// Application and wait times become display strings, "n/a" when the average is
			// negative, for the tooltip of the second bar group.
			if (rspEntry.pathAppRespTimeAvg >= 0)
		  		pathAppRespTimeAvg = formatFraction((double)rspEntry.pathAppRespTimeAvg/1000.0,3) + " Sec";
		    else
		    	pathAppRespTimeAvg = "n/a";
		    
			if (rspEntry.pathWaitRespTimeAvg >= 0)
		  		pathWaitRespTimeAvg = formatFraction((double)rspEntry.pathWaitRespTimeAvg/1000.0,3) + " Sec";
		  	else
		  		pathWaitRespTimeAvg = "n/a";
	
			this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	                "[" + i + "] Graph: pathNetRespTimeAvg=" + rspEntry.pathNetRespTimeAvg + " pathSrvRespTimeAvg=" + rspEntry.pathSrvRespTimeAvg);
	
			// Example: a network average of 3000 gives 3000/10000*100 = 30%, and a server average
			// of 2000 gives 20%.
			netWidthPct = (double)rspEntry.pathNetRespTimeAvg/10000.0 * 100.0;
			srvWidthPct = (double)rspEntry.pathSrvRespTimeAvg/10000.0 * 100.0;
	
			//Cap the bar widths so they fit in the graph cell
			if ((netWidthPct + srvWidthPct) > 90.0)
			{
				// When both bars together exceed 90%, each is forced to 45% and the filler to 10%.
				// Example: 6000 and 4000 give 60 + 40 = 100, over 90, so the group becomes
				// 45/45/10 and the lengths no longer match the scale.
				this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			      	  "[" + i + "] Forcing: netWidthPct=" + netWidthPct + " srvWidthPct=" + srvWidthPct);
				netWidthPct = 45.0;
				srvWidthPct = 45.0;
				fillerWidthPct1 = 10.0;
			}
			else
			{
				// Otherwise the filler takes the rest: with 30% and 20% the filler is 50%, and the
				// three cells add up to 100%.
				fillerWidthPct1 = 100.0 - (netWidthPct + srvWidthPct);
			}
	
			// Application and wait bars use the same 10-second scale and the same 90% cap.
			appWidthPct = (double)rspEntry.pathAppRespTimeAvg/10000.0 * 100.0;
			waitWidthPct = (double)rspEntry.pathWaitRespTimeAvg/10000.0 * 100.0;
			//Cap the bar widths so they fit in the graph cell
			if ((appWidthPct + waitWidthPct) > 90.0)
			{
		 		this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			      	  "[" + i + "] Forcing: appWidthPct=" + appWidthPct + " waitWidthPct=" + waitWidthPct);
				// Forced widths again total 100% together with the 10% filler.
				appWidthPct = 45.0;
				waitWidthPct = 45.0;
				fillerWidthPct2 = 10.0;
			}
			else
			{
				// Example: application 1500 and wait 500 give 15% + 5%, leaving an 80% filler.
				fillerWidthPct2 = 100.0 - (appWidthPct + waitWidthPct);
			}
		
			//Mark paths that are offline to the End Server
			if (((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) == 0) &&
				  ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) == 0))
				this.cellBkColor = "";
			else
				this.cellBkColor = "bgcolor=#66FFFF";

		 	// Logs the final widths after any capping, which helps when bars look out of scale.
		 	this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "[" + i + "] Graph: pathTotRespTimeAvg=" + pathTotRespTimeAvg + 
                " netWidthPct=" + netWidthPct + " srvWidthPct=" + srvWidthPct + 
                " fillerWidthPct1=" + fillerWidthPct1 + " appWidthPct=" + appWidthPct +
                " waitWidthPct=" + waitWidthPct + " fillerWidthPct2=" + fillerWidthPct2);
	
			//Write data row for current entry
			writer.println(" <TR>");
			writer.println("  <!-- Icon column -->");
			// Icon cell with the path status text as title and status bar message, linking to the
			// response-time detail page.
			writer.println("  <td align=center " + this.cellBkColor + " width=60 title=\"" + this.getPathText(rspEntry.flags) + "\" onmouseover=\"status='" + this.getPathText(rspEntry.flags) + "'; return true\">" +
	            	   "<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\"><img border=\"0\" " +
	            	   "src=" + this.getEndPathIcon(rspEntry.flags) + " width=\"57\"  height=\"24\" ></a></td>");
			
			writer.println("<td align=center " + this.cellBkColor + ">");
		
			//Check if aliases are supported
			if ((profile.useAlias==true) && (rspEntry.pathIPSrcAlias.length() > 0))
			{
				// Source naming is the same as in the tabular view: the alias when enabled and
				// non-empty, else the name with its domain removed plus any port list.
				writer.println("<small><font color=\"#3333CC\" face=\"arial\">" +
							"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\">" + rspEntry.pathIPSrcAlias + "</a></font></small>&nbsp;&lt;&gt;<br>");
	
			}
			else
			{
				String dspName;
				
	        	//	Get the port list for the source side of the path
	        	String portList = profile.tranNameList.getPortList(this.selectedTranName, rspEntry.pathId, 
	        													   65536, false);
	        	
	        	//	Check if there is a port substitution
	        	if (portList.length() > 2)
	        	{
	        		//	Place the port after the domain name
	        		dspName = removeDomainName(rspEntry.pathIPSrcNetName) + ":" + portList;
	        	}
	        	else
	        	{
	        		//  Default Server name to just the network id
	        		dspName = removeDomainName(rspEntry.pathIPSrcNetName);
	        	}
	        	
				writer.println("<small><font color=\"#3333CC\" face=\"arial\">" +
				        	"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\">" +
				         dspName + "</a></font></small>&nbsp;&lt;&gt;<br>");
			}
	
			//Check if aliases are supported
			if ((profile.useAlias==true) && (rspEntry.pathIPDstAlias.length() > 0))
			{
				// Destination alias rule is the same as the source side.
				writer.println("<small><font color=\"#3333CC\" face=\"arial\">" +
				        	"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\">" +
				rspEntry.pathIPDstAlias + "</a></font></small>");
			}
			else
			{
				//	Get the port list for the destination side of the path
				String portList = profile.tranNameList.getPortList(this.selectedTranName, rspEntry.pathId, 
																   131072, false);
	
	        	// Unlike the tabular view, the destination here uses a port list, with 131072 as
	        	// the selector, instead of the destination port number.
	        	String dspName;
				
	        	//	Check if there is a port substitution
	        	if (portList.length() > 2)
	        	{
	        		//	Place the port after the domain name
	        		dspName = removeDomainName(rspEntry.pathIPDstNetName) + ":" + portList;
	        	}
	        	else
	        	{
	        		//  Default Server name to just the network id
	        		dspName = removeDomainName(rspEntry.pathIPDstNetName);
	        	}
				// Destination link goes to the same detail page as the other path links.
				writer.println("<small><font color=\"#3333CC\" face=\"arial\">" +
				        	"<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\">" +
				dspName + "</a></font></small>");
			}
			writer.println("</td>");
	
			//Alert data
			String thresholdDsp = "";
			// Total time tooltip shows the warning or critical threshold for states 1 and 2 when
			// configuration data exists.
			if (rspEntry.pathTotRespTimeAlertState != 0)
			{
				if (cfgInfo != null)
				{
			   		switch (rspEntry.pathTotRespTimeAlertState)
					{
						case 1:
							thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathTotRespTimeWarn/1000.0,3) + " Sec";
							break;
						case 2:
							thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathTotRespTimeCrit/1000.0,3) + " Sec";
							break;
		
						default:
							break;
					}
	 	   		}
	 		   		
			}
	
			writer.println("   <!-- Server Time Data -->");
	    	// Node time cell: the total average with its alert bubble, as in the tabular view.
	    	writer.println("  <TD vAlign=middle align=center width=78 " + this.cellBkColor + " title=\"" + thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp + "'; return true\" style=\"background-image: url('" + this.getBubbleGIF(rspEntry.pathTotRespTimeAlertState) + "'); font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
			   		  "<a href=\"" + profile.getResponse().encodeURL(new String("kfersptimedet.kfe" + parmsURL)) + "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + formatFraction(pathTotRespTimeAvg,3) + " Sec</font></a></td>");
	
			
			writer.println("   <!-- Start Of Total Graph Section -->");
			// The first bar group is a chain of nested tables so that the three cells stretch to
			// the full cell height.
			writer.println("   <td width=250 height=100%>");
			writer.println("    <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
			writer.println("     <tr>");
			writer.println("      <td width=100% height=100%>");
			writer.println("       <table style=\"BORDER-RIGHT: #000080 1px solid; BORDER-TOP: #000080 1px solid; BORDER-LEFT: #000080 1px solid; BORDER-BOTTOM: #000080 1px solid\" height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
			writer.println("       <tbody>");
			writer.println("        <tr>");
			writer.println("         <td vAlign=top align=left width=100%>");
			// Tooltip repeats the total, network and server averages in seconds for the whole bar
			// group.
			writer.println("          <table border=0 cellpadding=0 cellspacing=0 width=100% height=100% title=\"" + 
								formatFraction(pathTotRespTimeAvg,3) + " Sec; Network " + 
								formatFraction(pathNetRespTimeAvg,3) + " Sec; Server  " + 
								formatFraction(pathSrvRespTimeAvg,3) + " Sec\"onmouseover=\"status='" +  
								formatFraction(pathTotRespTimeAvg,3) + " Sec; Network "+ 
								formatFraction(pathNetRespTimeAvg,3) + " Sec; Server "+ 
								formatFraction(pathSrvRespTimeAvg,3) + " Sec'; return true\">");
	
			writer.println("          <tbody>");
			writer.println("           <tr>");
			writer.println("            <!-- First Color Table Cell -->");
			// The width is printed straight from the double, e.g. "30.0%".
			writer.println("            <td vAlign=top align=left width=" + netWidthPct + "%>");
			// Bar color and text color both come from getStateColor for the network alert state.
			writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor=" + getStateColor(rspEntry.pathNetRespTimeAlertState) + ">");
			writer.println("             <tbody>");
			writer.println("              <tr>");
			// getPeriodString gets the width divided by ten, e.g. 3.0 for a 30% bar; the bar links
			// to the network detail page.
			writer.println("               <td align=right width=100%><a href=" + profile.getResponse().encodeURL(new String("kfenetworkdet.kfe" + parmsURL)) + "><font face=Fixedsys size=1 color=" + getStateColor(rspEntry.pathNetRespTimeAlertState) + ">" + getPeriodString(netWidthPct/10.0) + "</font></a></td>");
			writer.println("              </tr>");
			writer.println("             </tbody>");
			writer.println("             </table>");
			writer.println("            </td>");
			writer.println("            <!-- Second Color Table Cell -->");
			// Server bar follows the network bar and is colored by the server alert state.
			writer.println("            <td vAlign=top align=left width=" + srvWidthPct + "%>");
			writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor=" + getStateColor(rspEntry.pathSrvRespTimeAlertState) + ">");
			writer.println("             <tbody>");
			writer.println("              <tr>");
			writer.println("               <td align=right width=100%><a href=" + profile.getResponse().encodeURL(new String("kfeserverdet.kfe" + parmsURL)) + "><font face=Fixedsys size=1 color=" + getStateColor(rspEntry.pathSrvRespTimeAlertState) + ">" + getPeriodString(srvWidthPct/10.0) + "</font></a></td>");
			writer.println("              </tr>");
			writer.println("             </tbody>");
			writer.println("             </table>");
			writer.println("            </td>");
			writer.println("            <!-- Filler Table Cell -->");
			// Filler cell takes the leftover width and prints the total time in seconds after the
			// bars.
			writer.println("            <td vAlign=top align=left width=" + fillerWidthPct1 + "%>");
			writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
			writer.println("             <tbody>");
			writer.println("              <tr>");
			// The total in seconds sits just right of the bars, in the filler.
			writer.println("               <td width=100%><font face=arial color=#3333cc size=1>&nbsp;" + formatFraction(pathTotRespTimeAvg,3) + " Sec</font></td>");
			writer.println("              </tr>");
			writer.println("             </tbody>");
			writer.println("             </table>");
			writer.println("            </td>");
			writer.println("           </tr>");
			writer.println("          </TBODY></TABLE>");
			writer.println("         </TD>");
			writer.println("        </TR>");
			writer.println("       </TBODY></TABLE>");
			writer.println("      </TD>");
			writer.println("     </TR>");
			writer.println("    </TBODY></TABLE>");
			writer.println("   </TD>");
			writer.println("   <!-- End Of Graph Section -->");
			
			writer.println("   <!-- Start Of Server Graph Section -->");
			// The second bar group is built the same way for application against wait time.
			writer.println("   <td width=250 height=100%>");
			writer.println("    <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
			writer.println("     <tr>");
			writer.println("      <td width=100% height=100%>");
			writer.println("       <table style=\"BORDER-RIGHT: #000080 1px solid; BORDER-TOP: #000080 1px solid; BORDER-LEFT: #000080 1px solid; BORDER-BOTTOM: #000080 1px solid\" height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
			writer.println("       <tbody>");
			writer.println("        <tr>");
			writer.println("         <td vAlign=top align=left width=100%>");
			// This tooltip uses the preformatted strings, so unavailable values read "n/a".
			writer.println("          <table border=0 cellpadding=0 cellspacing=0 width=100% height=100% title=\"" + 
							formatFraction(pathSrvRespTimeAvg,3) + " Sec; Application " + 
							pathAppRespTimeAvg + ";" +
							" Wait  "+pathWaitRespTimeAvg + "\"onmouseover=\"status='" +  
					  		formatFraction(pathSrvRespTimeAvg,3) + " Sec; Application "+ 
					  		pathAppRespTimeAvg + "; Wait "+ 
					  		pathWaitRespTimeAvg + "'; return true\">");
	
			writer.println("          <tbody>");
			writer.println("           <tr>");
			writer.println("            <!-- First Color Table Cell -->");
			// Application bar width comes from the same capped percentage computed above.
			writer.println("            <td vAlign=top align=left width=" + appWidthPct + "%>");
			writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor=" + getStateColor(rspEntry.pathAppRespTimeAlertState) + ">");
			writer.println("             <tbody>");
			// For alert state -1 the application bar is drawn without a link or text, only a blank
			// two-line cell.
			writer.println("              <tr>");
			//No bar link when the application time is not available
			if(rspEntry.pathAppRespTimeAlertState != -1)
				writer.println("            <td align=right width=100%><a href=" + profile.getResponse().encodeURL(new String("kfeserverdet.kfe" + parmsURL)) + "><font face=Fixedsys size=1 color=" + getStateColor(rspEntry.pathAppRespTimeAlertState) + ">" + getPeriodString(appWidthPct/10.0) + "</font></a></td>");
			else
				writer.println("            <td align=right width=100%><font size=1>&nbsp;<br>&nbsp;</font></td>");
			writer.println("              </tr>");
			writer.println("             </tbody>");
			writer.println("             </table>");
			writer.println("            </td>");
			writer.println("            <!-- Second Color Table Cell -->");
			writer.println("            <td vAlign=top align=left width=" + waitWidthPct + "%>");
			writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor=" + getStateColor(rspEntry.pathWaitRespTimeAlertState) + ">");
			writer.println("             <tbody>");
			// The wait bar uses the same rule: state -1 gives a blank cell; otherwise a link to
			// the wait detail page.
			writer.println("              <tr>");
			//No bar link when the wait time is not available
			if(rspEntry.pathWaitRespTimeAlertState != -1)
				writer.println("            <td align=right width=100%><a href=" + profile.getResponse().encodeURL(new String("kfewaitdet.kfe" + parmsURL)) + "><font face=Fixedsys size=1 color=" + getStateColor(rspEntry.pathWaitRespTimeAlertState) + ">" + getPeriodString(waitWidthPct/10.0) + "</font></a></td>");
			else
				writer.println("               <td align=right width=100%><font size=1>&nbsp;<br>&nbsp;</font></td>");
			writer.println("              </tr>");
			writer.println("             </tbody>");
			writer.println("             </table>");
			writer.println("            </td>");
			writer.println("            <!-- Filler Table Cell -->");
			// Second filler shows the server average in seconds after the application and wait
			// bars.
			writer.println("            <td vAlign=top align=left width=" + fillerWidthPct2 + "%>");
			writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
			writer.println("             <tbody>");
			writer.println("              <tr>");
			writer.println("               <td width=100%><font face=arial color=#3333cc size=1>&nbsp;" + formatFraction(pathSrvRespTimeAvg,3) + " Sec</font></td>");
			writer.println("              </tr>");
			writer.println("             </tbody>");
			writer.println("             </table>");
			writer.println("            </td>");
			writer.println("           </tr>");
			writer.println("          </TBODY></TABLE>");
			writer.println("         </TD>");
			writer.println("        </TR>");
			writer.println("       </TBODY></TABLE>");
			writer.println("      </TD>");
			writer.println("     </TR>");
			writer.println("    </TBODY></TABLE>");
			writer.println("   </TD>");
			writer.println("   <!-- End Of Graph Section -->");
		}
	
		//end row
		writer.println("      </TR>");
		writer.println("     </TBODY></TABLE>");
		writer.println("    </TD>");
		writer.println("   </TR>");
		writer.println("  </TBODY></TABLE>");
		writer.println(" </TD>");
		writer.println("</TR>");
		writer.println("</TBODY></TABLE>");
	
		writer.println("<center>");
		writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
		writer.println("<tr>");
		writer.println("<td align=left nowrap >");
		// The hint mentions bars as well as icons and links, unlike the tabular hint.
		writer.println("<font face=\"Arial\" size=\"1\">*Click on an ICON, Link, or Bar for more information</font>");
		writer.println("</td></tr></table>");
		writer.println("<table border=0 cellspacing=2 width=\"800\">");
		writer.println("<tr>");
		writer.println("<td height=\"20\" width=\"100\" align=\"left\"><font color=\"#3333CC\" face=\"Arial\" size=\"2\"><b>Legend</b></font></td>");
		writer.println("<td><img border=\"0\" src=./images/client_start_small_end.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Client</font></td>");
		writer.println("<td width=\"100\"></td>");
		writer.println("<td><img border=\"0\" src=./images/server_end_small.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">End Server</font></td>");
		writer.println("<td width=\"100\"></td>");
		//Legend for offline End Server
		writer.println("<td><img border=\"0\" src=./images/server_end_small_offline.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Analyzer Offline</font></td>");
		writer.println("<td width=\"200\"></td>");
		writer.println("</tr>");
		writer.println("</table>");
		writer.println("</center>");
	
		// The same action-window script as the tabular path; writing it here is needed because
		// writeReport returns before its own copy.
		writer.println("<script type=\"text/javascript\" language=\"JavaScript1.2\">");
		writer.println("function openActionWindow(url, name) {");
		writer.println("actionWin = window.open(url, name, 'status,titlebar,scrollbars,resizable,width=600, height=250, alwaysRaised');");
		writer.println("actionWin.focus();");
		writer.println("actionWin.moveTo(300,300); }");
		writer.println("</script>");
	
		writer.println("<center><p>");
		// Same Send, Forward and Subscribe buttons as the tabular view.
		writer.println("<input type=\"button\" value=\"Send to " + profile.email + "\" name=\"B1\" " +
			        "onclick=\"openActionWindow('/KFEservlet/" + "kfeprn.kfe" + "', " +
			        "'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; " +
			        "font-size: 75%; font-weight: bold\">");
		writer.println("<input type=\"button\" value=\"Forward\" name=\"B3\" onclick=\"openActionWindow('/KFEservlet/kfeforward.kfe', 'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">");
		writer.println("<input type=\"button\" value=\"Subscribe\" name=\"B2\" onclick=\"openActionWindow('/KFEservlet/kfesubscribe.kfe', 'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">");
		writer.println("</center></p>");
	
		//Write closing tags and lines for complete page
		writeTrailer();
	
		// writeChartReport has no failure exit; writeReport returns true right after calling it.
		return(true);
	}

	/**
	 * Escapes the five HTML special characters so a value can sit inside a quoted attribute or
	 * element text. Example: A&B<"x"> becomes A&amp;B&lt;&quot;x&quot;&gt;. A null input returns
	 * null.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
		// Pre-sized to the input length; it grows when an escape sequence makes the output longer.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Characters are checked one at a time, so each ampersand already in the input is
			// escaped again: &amp; becomes &amp;amp;.
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// The single quote is escaped too, so a value inside a single-quoted JavaScript
				// string in an onclick attribute cannot end that string early.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		// Characters not listed above are copied unchanged, so plain text comes back equal to the
		// input.
		return sb.toString();
	}

}
