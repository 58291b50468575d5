/*
 * Builds the transaction path time page as HTML. writeReport picks the transaction to show from
 * the request, the name saved in the profile, or the first known name. It asks the server for
 * per-path timing data through getPathTimeData and saves the profile, then prints either a table
 * or, when the view is 20, a bar chart through writeChartReport. Both layouts walk the same list
 * of path entries and show client and server names plus average path, network and application
 * times, with alert bubbles, threshold tooltips and links to detail pages. The selected names,
 * path data, transaction list and row colour are kept in instance fields, so writeChartReport
 * depends on writeReport having filled them first.
 */
import java.io.PrintWriter;
import java.text.NumberFormat;

/**
 * Report page for the path times of one transaction. It relies on inherited helpers such as
 * getReportData, setServData, writeHeader, writeTrailer, formatFraction and getBubbleGIF, which
 * are called here without qualification.
 */
public class KFEtransPathTime extends KFEreport
{
	/**
	 * Name of the request parameter that carries the chosen transaction. The same string names the
	 * drop-down on the page, so picking an entry submits it back under the name writeReport reads.
	 */
	private final static String NAME_PARM   = "TRAN_SELECT";
 
	/**
	 * Set only by the profile-taking constructor, and only when a non-null writer is passed. All
	 * HTML printed directly in this class goes through this field.
	 */
	private PrintWriter        writer           = null;
	/**
	 * Servlet used for debug logging, form parameters, localized text and storing the profile.
	 */
	private KFEservlet         servletMain      = null;
	/**
	 * User profile shared across requests: it holds the transaction list, the current and previous
	 * selection, the last view, the alias setting and the response used to encode every URL.
	 */
	private KFEprofile         profile          = null;
    /**
     * Filled by writeReport from getPathTimeData and read again by writeChartReport, so the chart
     * shows the same path list the table would.
     */
    private KFEtransPathTimeData pathTimeData   = null;

	private int    workRequestType;
	/**
	 * Session id taken from the profile and used to tag every debug line written by this object.
	 */
	private String sessionId   = null;

    /**
     * Transaction whose paths are shown. writeReport sets it before any data request and mirrors
     * it into profile.selectedTranName, so the choice survives page refreshes.
     */
    private String selectedTranName  = null;
	private StringBuffer       attachReport = null;

	NumberFormat  form = NumberFormat.getInstance();

	/**
	 * Language code from the profile, passed to servletMain.getText to choose the localized
	 * header, button labels and notices.
	 */
	private String   language;   // Multi-Language Development;
	/**
	 * HTML attribute text put into every cell of one row. It is empty for a normal path and a cyan
	 * background when the entry carries the offline or chain-broken flag. It is recomputed for
	 * each row in both layouts.
	 */
	private String   cellBkColor;
    /**
     * List returned by getTransInfo, checked in both layouts to decide whether the include-rules
     * button is shown.
     */
    private KFEallTransData    transNameList = null;


	/**********************************************************************/
	/*                                                                    */
	/* Method:   KFEtransPathTime (Constructor for servlet)               */
	/*                                                                    */
	/* Function: Sets up Constructor for accessing Servlet methods        */
	/*                                                                    */
	/* Input:    KFEservlet servlet for Servlet access,                   */
	/*           PrintWriter to pass output to Client.                    */
	/*                                                                    */
	/**********************************************************************/

	public KFEtransPathTime (KFEservlet servlet, PrintWriter p_writer) {
		// This form leaves profile, session id, writer and language null, so the entry line below
		// is logged without a session id.
		super(servlet, p_writer);
		String METHOD_NAME = "[KFEtransPathTime:KFEtransPathTime] ";

		servletMain = servlet;
		profile     = null;
		sessionId    = null;
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

	} // end of KFEtransPathTime(servlet, PrintWriter)


	/**********************************************************************/
	/*                                                                    */
	/* Method:   KFEtransPathTime (Constructor for servlet)               */
	/*                                                                    */
	/* Function: Sets up Constructor for accessing Servlet methods        */
	/*                                                                    */
	/* Input:    KFEservlet servlet for Servlet access,                   */
	/*           PrintWriter to pass output to Client,                    */
    /*           KFEprofile profile for User profile access.              */
	/*                                                                    */
	/**********************************************************************/

	public KFEtransPathTime (KFEservlet servlet, PrintWriter p_writer, KFEprofile p_profile) {
		// p_profile must be non-null: its session id is read straight away and used to tag every
		// debug line from this object.
		super(servlet, p_writer, p_profile);
		String METHOD_NAME = "[KFEtransPathTime:KFEtransPathTime] ";

		servletMain = servlet;
		profile     = p_profile;
		sessionId    = profile.getSessionId();
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		// With a null writer the field stays null. writeReport and writeChartReport print their
		// rows through this field.
		if (p_writer != null) writer = p_writer;

		// The language code is read once here and reused for every getText lookup on the page.
		language       = profile.getLanguage();     // Multi-Language Development;

	} // end of KFEtransPathTime(servlet,  PrintWriter, KFEprofile)


/**********************************************************************/
	/*                                                                    */
	/* Method:   getPathTimeData                                          */
	/*                                                                    */
	/* Function: Requests Transaction Path Time Report from Server.       */
	/*           Stores report data in Object.                            */
	/*                                                                    */
	/* Input:    String containing Transaction Name.                     */
	/*           String containing Sub-Transaction Name.                  */
	/*                                                                    */
	/* Output:   Returns pointer to Transaction Path Time Object.         */
	/*                                                                    */
	/**********************************************************************/

	public KFEtransPathTimeData getPathTimeData(String tranName, String subTranName) {

		String METHOD_NAME = "[KFEtransPathTime:getPathTimeData] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: tranName<" + tranName + ">");

		// Asks the server for the path time report bytes of this transaction and sub-transaction.
		// The zero numeric arguments and the false flag are passed as they stand for this report
		// type. A null result means no report came back, and the caller gets null.
		byte transPathTime[] = getReportData(KFEservlet.KFE_TRANS_PATH_TIME_TYPE, 0, tranName, subTranName, 0, 0, 0, 0, false);
		if (transPathTime == null) {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getReportData failed.");
			return (null);
		}

		// A fresh data object, tied to this report, is filled by setServData from the raw bytes.
		// Any non-zero return code counts as failure: the partly filled object is dropped and null
		// is returned, which writeReport treats as nothing to show.
		KFEtransPathTimeData perfData = new KFEtransPathTimeData(this);
		int rc = setServData(transPathTime, KFEservlet.KFE_TRANS_PATH_TIME_TYPE, perfData);
		if (rc != 0) {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: setServData failed.");
			return (null);
		}

		return(perfData);

	} // end of getPathTimeData


	/**********************************************************************/
	/*                                                                    */
	/* Method:   writeReport                                              */
	/*                                                                    */
	/* Function: Writes Transaction Path Time Report to Client.           */
	/*                                                                    */
	/* Input:    KFCresponse byte array (not used).                       */
	/*           String containing server name (not used).                */
	/*                                                                    */
	/* Output:   boolean true/false.                                      */
	/*                                                                    */
	/**********************************************************************/

	public boolean writeReport(byte[] KFCresponse, String serverName) {
		String METHOD_NAME = "[KFEtransPathTime:writeReport] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        KFEgetCfgInfo      cfgInfo = null;

		String workView   = null;
		// Layout code: 10 is the table and 20 the chart. The value is overwritten below by
		// profile.lastReportView and then by any VIEW parameter.
		int    view       = 10;
		int idx             = 0;
		// Reused in each row for the path, network and application averages, converted from
		// thousandths of a second into seconds.
		double workRespTimeAvg = 0.0;


		// Make sure transaction name array was initialized in profile ...
        if (profile.tranNameList == null) {
			// Without the profile's transaction list there is nothing to choose from or list in
			// the drop-down, so the report returns false before any output is written.
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction names not initialized.");
			return (false);
        }
    
		// Check for Name parameter ...
		profile.previousTranName = profile.selectedTranName;
		// The old selection was copied to previousTranName just above, before it can be replaced,
		// so setTranNameForPopupFunction later receives both the old and the new name. Choice
		// order: the request parameter first, then the name saved in the profile, then the first
		// entry of the list.
		String tranName = servletMain.getFormParameter(NAME_PARM, profile);
		if (tranName == null) {
			if (profile.selectedTranName != null) {
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
									"Using saved TranName<" + profile.selectedTranName + ">");
				selectedTranName = profile.selectedTranName;
			} else {
				// With no saved name and an empty list there is no default to fall back on, so the
				// report fails with false.
				if (profile.tranNameList.dataList.size() == 0) {
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: no transaction names available.");
					return (false);
				}
				// Example: with no parameter and no saved name, a list whose first entry is named
				// X makes X the shown transaction, and X is stored in the profile for the next
				// refresh.
				KFEallTransEntry entry = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(0);
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
									"Using default TranName<" + entry.tranName + ">");
				selectedTranName = entry.tranName;
				profile.selectedTranName = selectedTranName;
			}
		} else {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
									"Using selected TranName<" + tranName + ">");
			// An explicit choice always replaces the saved one, even when it names a different
			// transaction from the previous request.
			profile.selectedTranName = tranName;
			selectedTranName = tranName;
		}

        // Check if this transaction has sub-transactions ...
        KFEtransactionInfo  transInfo = new KFEtransactionInfo(servletMain,
                                                               writer,
                                                               profile);
        // When the transaction has sub-transactions, subTranCase is set and processSubTranData
        // runs before the data request, because that request passes selectedSubTranName. Otherwise
        // the request goes out with whatever selectedSubTranName already holds.
        if (transInfo.isSubTransType(selectedTranName) == true) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                  "TranName<" + selectedTranName + "> has sub-transactions");
			subTranCase = true;
			processSubTranData(selectedTranName);

        } else {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                  "TranName<" + selectedTranName + "> has no sub-transactions");
        }

		// Get Transaction Path Information ...
		pathTimeData = getPathTimeData(selectedTranName, selectedSubTranName);
		// When no path data comes back, the method returns true without writing any page body.
		// This differs from the false returned by the failures above and below.
		if (pathTimeData == null) {
			return (true);
		}

		// Get list of all Transactions ...
		transNameList = getTransInfo();
		// The result is kept in transNameList for the URL-rule checks in both layouts. A null
		// result fails the report before the profile is written.
		if (transNameList == null) {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
																"Error: getTransInfo failed.");
			return (false);
		}

		// Check if parameters are specified ...
		view = profile.lastReportView;

		// A VIEW parameter overrides the view remembered in the profile. Integer.parseInt throws
		// NumberFormatException for text that is not a decimal integer, and this method does not
		// catch it.
		workView = servletMain.getFormParameter("VIEW", profile);
		if (workView != null) {
			view = Integer.parseInt(workView);
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
															"View set to " + view);
		}

		// The request code and the chosen view are stored in the profile, and the profile is
		// written before any HTML. A failed write therefore returns false with nothing sent, and
		// the next refresh without a VIEW parameter reuses this view.
		profile.lastReportRequest = 18;
		profile.lastReportView    = view;

		// Write Profile ...
		if (servletMain.writeStoredProfile(profile) == false) {
			return (false);
		}

   		// Write heading ...
  		String pageTitle = null;
		// The page header text is looked up in the user's language; the title argument stays null.
		String pageHeader  = servletMain.getText(language, "KFEPSC064");
		writeHeader (pageTitle, null, pageHeader, null);

		// The popup helpers receive the new and previous transaction names saved at the top of the
		// method.
		setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);

		// Set up to refresh this page every pageRefreshInterval seconds ...
		writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval +
						";url=" + profile.getResponse().encodeURL("/KFEservlet/" + "kfetranspathtime.kfe") + "\">");

		// Build Time Span info for header ...
		writer.println("<center>");

		// Writes the Time Span along with some other information ...      
		writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" +  
				pathTimeData.sumTimetart + " - " + pathTimeData.currentTime + "</font><br>");

		// Together with the line above, this prints the summary time span and interval text from
		// the path data. The next line prints the total transaction count through formatNumber.
		writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + 
					pathTimeData.sumInterval + "</font><br>");

		writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" +
					formatNumber(pathTimeData.tranTotalCtSum) + "&nbsp;Transactions</font><br>");
		
        // submitForm submits the transaction drop-down, so a new choice reloads this page with
        // TRAN_SELECT set. The second script defines submitForm3 for a form named selectedURL.
        writer.println("<script language=\"JavaScript\">");
		writer.println("function submitForm() { document.selectTransName.submit(); }");
		writer.println("</script>");

        writer.println("<script language=\"JavaScript\">");
		writer.println(" function submitForm3() { document.selectedURL.submit(); }");
		writer.println("</script>");

		writer.println("<table border=\"0\" width=\"560\">");
        // The GET form targets this same report, so the chosen option comes back through the
        // NAME_PARM parameter read at the top of the method.
        writer.println("<form method=\"GET\" name=\"selectTransName\" action=\"" +
								profile.getResponse().encodeURL("/KFEservlet/" + "kfetranspathtime.kfe") + "\">");
		writer.println("<tbody>");
		writer.println("<tr>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>");		
		writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction Selection</b></font>");
		writer.println("</td>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"54\" >");
		writer.println("<select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 325px\" size=\"1\" name=\""+ NAME_PARM + "\" onChange=\"submitForm()\">");
        // Writes one option per known transaction. The option equal to selectedTranName, ignoring
        // case, is marked selected so the drop-down shows the current choice. With the default
        // rule above, this is the first option when nothing was chosen.
        for (int i = 0; i < profile.tranNameList.dataList.size(); i++) {
			KFEallTransEntry entry = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(i);
			if (entry.tranName.equalsIgnoreCase(selectedTranName))
				writer.println("  <option selected value=\"" + entry.tranName + "\">" + entry.tranName);
			else
				writer.println("  <option value=\"" + entry.tranName + "\">" + entry.tranName);
		}
		writer.println("</select>");
        writer.println("</td>");
		writer.println("</tr>");
        writer.println("</form>");

		// The sub-transaction picker row appears only when the transaction has sub-transactions
		// and subTranAvailable is true. It targets this same page and is given -1 as its second
		// argument.
		if ((subTranCase == true) &&
			(subTranAvailable == true))
			writeURLSelectionItems(profile.getResponse().encodeURL("/KFEservlet/" + "kfetranspathtime.kfe"),
															-1);

		// Check if "Report the Server/Application Availability Detail" option is valid for this transaction ...
		if ((pathTimeData.flags&KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 ||
			(pathTimeData.flags&KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0) {
			// The availability-detail button is shown only when the report-level flags carry the
			// offline or chain-broken bit. The transaction name goes into the link through
			// encodeURLamp and into the tooltip through escapeHtml.
			String offlineURL =
				profile.getResponse().encodeURL("kfereportabilitydetail.kfe?TRAN_SELECT=" + encodeURLamp(selectedTranName));

			writer.println(" <TR>");
			writer.println("  <TD vAlign=center noWrap align=left width=180 bordercolor=#000000>&nbsp;</TD>");
			writer.println("  <TD vAlign=center align=left width=410 height=35 title=\"" + 
					servletMain.getText(language, "KFECOM018", escapeHtml(selectedTranName)) + "\">" +
					"<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +
					"onclick=\"window.navigate('" + offlineURL + "')\" " +
					"type=button value=\"" +
					servletMain.getText(language, "KFECOM016") +
					"\" name=B3>");

			writer.println("  </TD>");
			writer.println(" </TR>");
		}

		writer.println("</tbody>");
		writer.println("</form>");
		writer.println("</table>");

		// The average round-trip time arrives in thousandths of a second. Dividing by 1000.0
		// turns, for example, 2345 into 2.345, which formatFraction receives with 3.
		writer.println("<br><font color=#3333cc size=2 face=Arial>" +
			"<b>Average Roundtrip Transaction Response Time: </b>" +
			formatFraction(pathTimeData.tranTotRespTimeAvg/1000.0, 3) +
			"<b> Secs</b></font>");

		writer.println("</center><br>");
		writer.println("<center>");

		// When sub-transactions exist but subTranAvailable is false, a localized notice is shown
		// in place of the picker above.
		if ((subTranCase == true) &&
			(subTranAvailable == false))
			writer.println("<center><FONT face=arial color=#3333cc size=2><B>" +
							servletMain.getText(language, "KFECOM023") +
							"</B></FONT></center><br>");

		// Generates the Popup Topology Button.
		writeTopologyFunction ();

		// Show button to view URL rules only if there are URL rules defined ...
		writeURLruleFunction(selectedTranName);

		// Write Report either in View format ...    
      	if (view == 20) {
        	// View 20 hands the rest of the page to writeChartReport, which writes its own rows,
        	// legend and trailer. Its return value is not checked, and this method returns true.
        	writeChartReport();
		  	return(true);
      	}

		// Button bar for the table view: the topology popup, its help link, an optional
		// include-rules button, and a Graphic button that reloads this page with VIEW=20.
		writer.println("<TABLE cellSpacing=0 cellPadding=0 width=800 border=0><TBODY>");
		writer.println(" <TR>");
		writer.println("  <TD align=left width=80%><INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openTopology()\" type=button value=\"Transaction Topology\" name=myPopup>");
		writer.println("   &nbsp;<font face=Arial size=1><a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">What's this?</a></font>&nbsp;&nbsp;");
		// The include-rules button is printed only when isTransHaveURLrules finds rules for the
		// selected transaction in transNameList.
		if (isTransHaveURLrules(transNameList, profile.selectedTranName) == true)
			writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openIncludeRules()\" type=button value=\""
							+ servletMain.getText(language, "KFECOM025") + "\" name=incPopup>");
		writer.println("  </TD>");

		writer.println("  <TD align=left width=20%><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>" +
						"<input type=\"button\" value=\"Graphic\" name=\"myButton\" " +
						"onclick=\"window.navigate('" +
						profile.getResponse().encodeURL("/KFEservlet/" +
												"kfetranspathtime.kfe" +
												"?" + "VIEW" + "=" +
												20) +
						"')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%;" +
						" font-weight: bold\">");
		writer.println("  </TD>");
		writer.println(" </TR>");

		writer.println(" <TR>");
		writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>");  
		writer.println(" </TR>");
		writer.println("</TBODY></TABLE>");     

		// Header of the path table: an icon column, client name, server name, then average path,
		// network and application times.
		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <TD align=middle width=10% height=32>&nbsp;</TD>");
		writer.println("  <TD align=center width=20% valign=middle><font face=arial color=#ff9933><b><small>Client Name</small></b></font></TD>");
		writer.println("  <TD align=center width=20% valign=middle><font face=arial color=#ff9933><b><small>Server Name</small></b></font></TD>");
		writer.println("  <TD align=middle width=12%><SMALL><FONT face=arial color=#ff9933><B>Avg Path Time</B></FONT></SMALL><br><font face=Arial size=1><a href=\"./help/kfe_whatispathtime.htm\" target=\"_blank\">What's this?</a></font></TD>");
		writer.println("  <TD align=middle width=12%><SMALL><FONT face=arial color=#ff9933><B>Avg<br>Network<br>Time</B></FONT></SMALL></TD>");
		writer.println("  <TD align=middle width=12%><FONT face=arial color=#ff9933><B><SMALL>Avg<br>Application<br>Time</SMALL></B></FONT></TD>");

        writer.println("</tr>");

		// Run through list of transaction paths ...
		for (int i = 0; i < pathTimeData.dataList.size(); i++) {

			KFEtransPathTimeEntry rspEntry = (KFEtransPathTimeEntry) pathTimeData.dataList.elementAt(i);
            // Threshold settings are looked up for each path. A null result leaves every threshold
            // tooltip in that row empty, but the bubbles still follow the entry's alert states.
            cfgInfo = getThresholdData(selectedTranName, rspEntry.pathId);

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
							"[" + i + "] Src<" +
							rspEntry.pathIPSrcNetName + "> " +
							" Dst<" + rspEntry.pathIPDstNetName + ">");

			// Query string shared by every link in the row. The separator is written as the HTML
			// entity because the string goes inside href attributes, and the sub-transaction name
			// is encoded with encodeURLamp.
			String parmsURL = "?PATHID=" + rspEntry.pathId +
							  "&amp;" + "SUBTRAN" + "=" +
							  encodeURLamp(selectedSubTranName);

			// A row whose entry flags carry either the offline or the chain-broken bit gets the
			// cyan background in every cell; with both bits clear the cells stay plain.
			if (((rspEntry.flags&KFB_REP_FLAGS_MSERVER_OFFLINE) == 0) &&
				((rspEntry.flags&KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) == 0))
				cellBkColor = "";
			else
				cellBkColor = "bgcolor=#66FFFF";

			writer.println("<tr height=\"26\">");
			// The icon, its tooltip and its status-bar text all come from the entry flags through
			// getPathIcon and getPathText. The icon links to the path detail page.
			writer.println("<td align=center " + cellBkColor + " title=\"" 
					+ getPathText(rspEntry.flags) +
					"\" onmouseover=\"status='" + getPathText(rspEntry.flags)
					+ "'; return true\">" +
					"<a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) +
					"\"><img border=\"0\" src=" + getPathIcon(rspEntry.flags) +
					" width=\"57\"  height=\"24\" ></a></td>");

			writer.println("<td align=center " + cellBkColor + " >");
			// With aliases turned on and a non-empty source alias, the alias is shown. Otherwise
			// the cell shows removeDomainName of the source network name.
			if ((profile.useAlias == true) &&
				(rspEntry.pathIPSrcAlias.length() > 0))
				 writer.println("<small><font color=\"#3333CC\" face=\"arial\"><a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) + "\">" +
					rspEntry.pathIPSrcAlias + "</a></font></small></td>");
			else {
				// The client column asks getPortList with 65536 and the server column with 131072,
				// both with false as the last argument.
				String portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId,
																	65536, false);
				String dspName;
				// The port list is appended after a colon only when it is longer than two
				// characters. For example, name web1 with list 80,443 shows web1:80,443, while a
				// list of length two or less shows the name alone.
				if (portList.length() > 2)
					dspName = new StringBuffer(String.valueOf(removeDomainName(rspEntry.pathIPSrcNetName))).append(":").append(portList).toString();
				else
					dspName = removeDomainName(rspEntry.pathIPSrcNetName);

				writer.println("<small><font color=\"#3333CC\" face=\"arial\"><a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) + "\">" +
					dspName + "</a></font></small></td>");
			}

			writer.println("<td align=center " + cellBkColor + " >");
			// The server column applies the same rule as the client column, using the destination
			// alias, the destination network name and the 131072 port list.
			if ((profile.useAlias == true) &&
				(rspEntry.pathIPDstAlias.length() > 0))
				 writer.println("<small><font color=\"#3333CC\" face=\"arial\"><a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) + "\">" +
					rspEntry.pathIPDstAlias + "</a></font></small></td>");
			else {
				String portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId,
																	131072, false);
				String dspName;
				if (portList.length() > 2)
					dspName = new StringBuffer(String.valueOf(removeDomainName(rspEntry.pathIPDstNetName))).append(":").append(portList).toString();
				else
					dspName = removeDomainName(rspEntry.pathIPDstNetName);

				writer.println("<small><font color=\"#3333CC\" face=\"arial\"><a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) + "\">" +
					dspName + "</a></font></small></td>");
			}

			// Tooltip for the path time cell. Alert state 1 shows the warning threshold and state
			// 2 the critical one, each stored in thousandths and divided by 1000, so a warning
			// value of 1500 becomes 1.5 seconds. State 0, any other state, or missing threshold
			// data leaves the tooltip empty.
			String thresholdDsp = "";
			if ((rspEntry.pathTotRespTimeAlertState != 0) &&
				(cfgInfo != null)) {
				switch (rspEntry.pathTotRespTimeAlertState) {
					case 1:
						 thresholdDsp = "Threshold " +
										formatFraction((double)cfgInfo.cfgData.pathTotRespTimeWarn/1000, 3) +
										" Sec";
						break;
					case 2:
						 thresholdDsp = "Threshold " +
										formatFraction((double)cfgInfo.cfgData.pathTotRespTimeCrit/1000, 3) +
										" Sec";
						break;
				}
			}
			// The bubble background comes from getBubbleGIF for the path alert state, and the time
			// links to the path detail page.
			workRespTimeAvg = (double) rspEntry.pathTotRespTimeAvg/1000;
			writer.println("<td align=center " + cellBkColor + " title=\"" +
				thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp +
				"'; return true\" " +
				"style=\"background-image: url('" +
				getBubbleGIF(rspEntry.pathTotRespTimeAlertState) + "');" +
				" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
				"background-attachment: scroll; background-position: center\" >" +
				"<a href=\"" +
				profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) +
				"\"><font color=\"#000099\" face=\"arial\" size=\"2\">" +
				formatFraction(workRespTimeAvg, 3) + " Sec</font></a></td>");

			// The network column follows the same threshold rule with the network warning and
			// critical values, and its time links to the network detail page.
			thresholdDsp = "";
			if ((rspEntry.pathNetRespTimeAlertState != 0) &&
				(cfgInfo != null)) {
				switch (rspEntry.pathNetRespTimeAlertState) {
					case 1:
						 thresholdDsp = "Threshold " +
										formatFraction((double)cfgInfo.cfgData.pathNetRespTimeWarn/1000, 3) +
										" Sec";
						break;
					case 2:
						 thresholdDsp = "Threshold " +
										formatFraction((double)cfgInfo.cfgData.pathNetRespTimeCrit/1000, 3) +
										" Sec";
						break;
				}
			}
			workRespTimeAvg = (double) rspEntry.pathNetRespTimeAvg/1000;
			writer.println("<td align=center " + cellBkColor + " title=\"" +
				thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp +
				"'; return true\" " +
				"style=\"background-image: url('" +
				getBubbleGIF(rspEntry.pathNetRespTimeAlertState) + "');" +
				" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
				"background-attachment: scroll; background-position: center\">" +
				"<a href=\"" +
				profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) +
				"\"><font color=\"#000099\" face=\"arial\" size=\"2\">" +
				formatFraction(workRespTimeAvg, 3) + " Sec</font></a></td>");

			// A negative application average means there is no value to show, so the cell reads
			// n/a with no link or tooltip. Alert state -2 is kept for the bubble; any other state
			// is drawn as -1. For example, average -1 with state 2 draws the -1 bubble.
			int workState = rspEntry.pathAppRespTimeAlertState;

			if (rspEntry.pathAppRespTimeAvg < 0) {

				// No application time: keep state -2, otherwise show as invalid (-1).
				if (rspEntry.pathAppRespTimeAlertState != -2)
					workState = -1;

				writer.println("<td align=center " + cellBkColor +
					" style=\"background-image: url('" +
					getBubbleGIF(workState) + "');" +
					" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
					"background-attachment: scroll; background-position: center\">" +
					"<font color=\"#000099\" face=\"arial\" size=\"2\"> n/a " +
					"</font></td>");
			}
			else {
				// For a real application time, flag bit 4 or 8 switches the tooltip to the server
				// warning and critical values instead of the application ones. The link goes to
				// the server detail page.
				thresholdDsp = "";
				if ((rspEntry.pathAppRespTimeAlertState != 0) &&
					(cfgInfo != null)) {
					switch (rspEntry.pathAppRespTimeAlertState) {
						case 1:
							 thresholdDsp = "Threshold ";
							 if (((rspEntry.flags & 4) != 0) ||
								 ((rspEntry.flags & 8) != 0)) {
								thresholdDsp += formatFraction((double)cfgInfo.cfgData.pathSrvRespTimeWarn/1000, 3) +
												" Sec";
							 } else {
								thresholdDsp += formatFraction((double)cfgInfo.cfgData.pathAppRespTimeWarn/1000, 3) +
												" Sec";
							 }
							break;
						case 2:
							 thresholdDsp = "Threshold ";
							 if (((rspEntry.flags & 4) != 0) ||
								 ((rspEntry.flags & 8) != 0)) {
								 thresholdDsp += formatFraction((double)cfgInfo.cfgData.pathSrvRespTimeCrit/1000, 3) +
												" Sec";
							 } else {
								 thresholdDsp += formatFraction((double)cfgInfo.cfgData.pathAppRespTimeCrit/1000, 3) +
												" Sec";
							 }
							break;
					}
				}
				// The non-negative application average in thousandths is converted to seconds, and
				// the cell's bubble uses the unchanged alert state.
				workRespTimeAvg = (double) rspEntry.pathAppRespTimeAvg/1000;
				writer.println("<td align=center " + cellBkColor + " title=\"" +
					thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp +
					"'; return true\" " +
					"style=\"background-image: url('" +
					getBubbleGIF(workState) + "');" +
					" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
					"background-attachment: scroll; background-position: center\">" +
					"<a href=\"" +
					profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) +
					"\"><font color=\"#000099\" face=\"arial\" size=\"2\">" +
					formatFraction(workRespTimeAvg, 3) + " Sec</font></a></td>");
			}

			writer.println("</tr>");
		}

		// After the rows come a note about the clickable cells and a legend of the client, middle
		// server, end server and offline analyzer icons.
		writer.println("</table>");
		writer.println("</center>");
		writer.println("<center>");

		writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
		writer.println("<tr>");
		writer.println("<td align=left nowrap >");
		writer.println("<font face=\"Arial\" size=\"1\">*Click on an ICON, Link or Time value for more information</font>");
		writer.println("</td></tr></table>");

		writer.println("<table border=0 cellspacing=2 width=\"800\">");

		writer.println("<tr>");
		writer.println("<td height=\"20\" width=\"100\" align=\"left\"><font color=\"#3333CC\" face=\"Arial\" size=\"2\"><b>Legend</b></font></td>");
		writer.println("<td><img border=\"0\" src=./images/client_start_small.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Client</font></td>");
		writer.println("<td width=\"100\"></td>");
		writer.println("<td><img border=\"0\" src=./images/server_middle_small.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Middle Server</font></td>");
		writer.println("<td width=\"100\"></td>");
		writer.println("<td><img border=\"0\" src=./images/server_end_small.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">End Server</font></td>");
		writer.println("<td width=\"100\"></td>");
		writer.println("<td><img border=\"0\" src=./images/server_middle_small_offline.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Analyzer Offline</font></td>");
		writer.println("<td width=\"200\"></td>");
		writer.println("</tr>");

		writer.println("</table>");
		writer.println("</center>");

		// writeTrailer closes the page, and the table view reports success.
		writeTrailer();

		return(true);

	} // end of writeReport


	/*******************  Writes Report in Graphical View  ********************/

	/**********************************************************************/
	/*                                                                    */
	/* Method:   writeChartReport                                         */
	/*                                                                    */
	/* Function: Writes Transaction Path Time Report in graphical view    */
	/*           to Client.                                               */
	/*                                                                    */
	/* Input:    None.                                                    */
	/*                                                                    */
	/* Output:   boolean true/false.                                      */
	/*                                                                    */
	/**********************************************************************/

	public boolean writeChartReport() {

		String METHOD_NAME = "[KFEtransPathTime:writeChartReport] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        KFEgetCfgInfo      cfgInfo = null;
		String pathAppRespTimeAvgDsp = "";
		int idx             = 0;

		double pathTotRespTimeAvg      = 0.0;
		double pathNetRespTimeAvg      = 0.0;
		double netWidthPct             = 0.0;
		double fillerWidthPct          = 0.0;
		double appWidthPct             = 0.0;
		
		// Relies on fields that writeReport sets before calling here: pathTimeData, transNameList,
		// selectedTranName and selectedSubTranName. The outer table holds the button bar, then the
		// header rows, then one graph row per path.
		writer.println("<TABLE cellSpacing=0 cellPadding=0 width=850 border=0><TBODY>");

		// Writes the top row to host the Popup Topology.
		writer.println(" <TR>");
		writer.println("  <TD width=850 height=100%>");
  
		writer.println("   <TABLE height=100% cellSpacing=0 cellPadding=0 width=800 border=0><TBODY>");
		writer.println("    <TR>");
		
		// Generates the Popup Topology Button.
		writer.println("  <TD align=left width=80%><INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openTopology()\" type=button value=\"Transaction Topology\" name=myPopup>");
		writer.println("   &nbsp;<font face=Arial size=1><a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">What's this?</a></font>&nbsp;&nbsp;");

		// Show button to view URL rules only if there are URL rules defined ...
		if (isTransHaveURLrules(transNameList, profile.selectedTranName) == true)
			writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openIncludeRules()\" type=button value=\""
							+ servletMain.getText(language, "KFECOM025") + "\" name=incPopup>");

		writer.println("  </TD>");

		// The Tabular button reloads this page with VIEW=10, which writeReport stores in the
		// profile as the view for later refreshes.
		writer.println("  <TD align=left width=20%><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>" +
						"<input type=\"button\" value=\"Tabular\" name=\"myButton\" " +
						"onclick=\"window.navigate('" +
						profile.getResponse().encodeURL("/KFEservlet/" +
												"kfetranspathtime.kfe" +
												"?" + "VIEW" + "=" +
												10) +
						"')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%;" +
						" font-weight: bold\">");
		writer.println("  </TD>");

		writer.println(" </TR>");

		writer.println(" <TR>");
		writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>");  
		writer.println(" </TR>");


		writer.println("    <TR>");
		writer.println("     <TD width=850 colSpan=2>");
		writer.println("      <TABLE height=20 cellPadding=2 width=808 border=1><TBODY>");
		writer.println("       <TR>");
		// In the first header row the fixed columns span two rows; the second row holds only the
		// scale above the bar column.
		writer.println("        <TD align=middle width=10% rowSpan=2>&nbsp;</TD>");
		writer.println("        <TD align=center width=20% valign=middle rowSpan=2><font face=arial color=#ff9933><b><small>Client Name</small></b></font></TD>");
		writer.println("        <TD align=center width=20% valign=middle rowSpan=2><font face=arial color=#ff9933><b><small>Server Name</small></b></font></TD>");
		writer.println("        <TD vAlign=middle align=center width=12% rowSpan=2><b><font face=Arial color=#ff9900 size=2>Avg Path Time</font></b><br><font face=Arial size=1><a href=\"./help/kfe_whatispathtime.htm\" target=\"_blank\">What's this?</a></font></TD>");
		writer.println("        <TD vAlign=center align=middle width=50%><P align=center><B><FONT face=Arial color=#ff9900 size=2>Avg Network Vs. Application Time<BR></FONT><FONT face=Arial color=#000000 size=1>First bar shows average Network time.<BR>Second bar shows average Application time.</FONT></B></P></TD>");

		writer.println("        </TR>");
		writer.println("        <TR>");

		writer.println("         <!-- Total RespTime Scale -->");
		writer.println("         <TD vAlign=top align=left width=50%>");
		writer.println("          <DIV align=center><CENTER>");
		writer.println("          <TABLE width=100%><TBODY>");
		writer.println("           <TR>");
		// Scale marks 1 to 10 each take a tenth of the bar column, matching the bar scaling below,
		// where 10 seconds fill the column.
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
		writer.println("       <!-- Start of new Data & Graph row -->");

		// Run through list of transaction paths ...
		for (int i = 0; i < pathTimeData.dataList.size(); i++) {

			KFEtransPathTimeEntry rspEntry = (KFEtransPathTimeEntry) pathTimeData.dataList.elementAt(i);
            // Threshold data is fetched per path, as in the table view, and only the path time
            // tooltip uses it.
            cfgInfo = getThresholdData(selectedTranName, rspEntry.pathId);

			// Get response time average values ...
			pathTotRespTimeAvg = (double) rspEntry.pathTotRespTimeAvg/1000;
			// Both averages arrive in thousandths of a second and are converted to seconds for the
			// cell text and the bar tooltip.
			pathNetRespTimeAvg = (double) rspEntry.pathNetRespTimeAvg/1000;

			String parmsURL = "?PATHID=" + rspEntry.pathId +
							  "&amp;" + "SUBTRAN" + "=" +
							  encodeURLamp(selectedSubTranName);

			// The application width is computed first: thousandths / 10000 * 100 gives the percent
			// of a 10-second column, capped at 100, so 2500 gives 25. A negative average shows n/a
			// and takes no width.
			if (rspEntry.pathAppRespTimeAvg >= 0) {
				pathAppRespTimeAvgDsp = formatFraction(
								((double) rspEntry.pathAppRespTimeAvg/1000), 3) +
								" Sec";
				appWidthPct = Math.min(100, (((double)rspEntry.pathAppRespTimeAvg/10000) * 100));
			} else {
				pathAppRespTimeAvgDsp = "n/a";
				appWidthPct = 0.0;
			}

			// The network bar may fill at most the space the application bar left and never goes
			// below zero; the filler takes the rest, so the three widths sum to 100. For example,
			// app 2500 and net 4000 give 25, 40 and 35, while app 12000 gives 100, 0 and 0.
			netWidthPct = Math.min(100 - appWidthPct, Math.max(0, (((double)rspEntry.pathNetRespTimeAvg/10000) * 100)));
			fillerWidthPct = 100 - (netWidthPct + appWidthPct);

			// Same background rule as the table view: the offline or chain-broken bit gives the
			// row cyan cells.
			if (((rspEntry.flags&KFB_REP_FLAGS_MSERVER_OFFLINE) == 0) &&
				((rspEntry.flags&KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) == 0))
				cellBkColor = "";
			else
				cellBkColor = "bgcolor=#66FFFF";

			// Bar widths are scaled so that 10 seconds fill the graph width ...
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" + i + "] " +
								"Graph: pathTotRespTimeAvg=" + pathTotRespTimeAvg + " netWidthPct=" + netWidthPct +
								" appWidthPct=" + appWidthPct + " fillerWidthPct=" + fillerWidthPct);

			writer.println(" <TR>");

			writer.println("  <!-- Icon column -->");
			// Same icon, tooltip and link as the table view, with a fixed width so the graph
			// column keeps its share.
			writer.println("  <td align=center " + cellBkColor + " width=60 title=\"" +
					getPathText(rspEntry.flags) +
					"\" onmouseover=\"status='" + getPathText(rspEntry.flags)
					+ "'; return true\">" +
					"<a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) +
							"\"><img border=\"0\" " +
							"src=" + getPathIcon(rspEntry.flags) +
							" width=\"57\"  height=\"24\" ></a></td>");

			// Write client name column ...
			writer.println("<td vAlign=middle " + cellBkColor + " align=center width=20%>");

			// Client and server names follow the same alias and port list rules as the table view.
			if ((profile.useAlias == true) &&
				(rspEntry.pathIPSrcAlias.length() > 0))
				 writer.println("<small><font color=\"#3333CC\" face=\"arial\"><a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) + "\">" +
					rspEntry.pathIPSrcAlias + "</a></font></small></td>");
			else {
				String portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId,
																	65536, false);
				String dspName;
				if (portList.length() > 2)
					dspName = new StringBuffer(String.valueOf(removeDomainName(rspEntry.pathIPSrcNetName))).append(":").append(portList).toString();
				else
					dspName = removeDomainName(rspEntry.pathIPSrcNetName);

				writer.println("<small><font color=\"#3333CC\" face=\"arial\"><a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) + "\">" +
					dspName + "</a></font></small></td>");
			}		

			// Write server name column ...
			writer.println("<td vAlign=middle " + cellBkColor + " align=center width=20%>");
			if ((profile.useAlias == true) &&
				(rspEntry.pathIPDstAlias.length() > 0))
				 writer.println("<small><font color=\"#3333CC\" face=\"arial\"><a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) + "\">" +
					rspEntry.pathIPDstAlias + "</a></font></small></td>");
			else {
				String portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId,
																	131072, false);
				String dspName;
				if (portList.length() > 2)
					dspName = new StringBuffer(String.valueOf(removeDomainName(rspEntry.pathIPDstNetName))).append(":").append(portList).toString();
				else
					dspName = removeDomainName(rspEntry.pathIPDstNetName);

				writer.println("<small><font color=\"#3333CC\" face=\"arial\"><a href=\"" +
					profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) + "\">" +
					dspName + "</a></font></small></td>");
			}

			// Only the path time cell gets a threshold tooltip here. The network and application
			// bars show their alert states only through their colours.
			String thresholdDsp = "";
			if ((rspEntry.pathTotRespTimeAlertState != 0) &&
				(cfgInfo != null)) {
				switch (rspEntry.pathTotRespTimeAlertState) {
					case 1:
						 thresholdDsp = "Threshold " +
										formatFraction((double)cfgInfo.cfgData.pathTotRespTimeWarn/1000, 3) +
										" Sec";
						break;
					case 2:
						 thresholdDsp = "Threshold " +
										formatFraction((double)cfgInfo.cfgData.pathTotRespTimeCrit/1000, 3) +
										" Sec";
						break;
				}
			}

			writer.println("   <!-- Server Time Data -->");
			writer.println("  <TD vAlign=middle " + cellBkColor + " align=center width=12% title=\"" +
				thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp +
				"'; return true\" " +
				"style=\"background-image: url('" +
				getBubbleGIF(rspEntry.pathTotRespTimeAlertState) + "');" +
				" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
				"background-attachment: scroll; background-position: center\">" +
				"<a href=\"" +
				profile.getResponse().encodeURL("kfepathdettime.kfe" + parmsURL) +
				"\"><font color=\"#000099\" face=\"arial\" size=\"2\">" +
				formatFraction(pathTotRespTimeAvg, 3) + " Sec</font></a></td>");

			writer.println("   <!-- Start Of Total Graph Section -->");
			writer.println("   <td width=50% height=100%>");
			writer.println("    <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
			writer.println("     <tr>");
			writer.println("      <td width=100% height=100%>");
			writer.println("       <table style=\"BORDER-RIGHT: #000080 1px solid; BORDER-TOP: #000080 1px solid; BORDER-LEFT: #000080 1px solid; BORDER-BOTTOM: #000080 1px solid\" height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
			writer.println("       <tbody>");
			writer.println("        <tr>");
			writer.println("         <td vAlign=top align=left width=100%>");

			// The bar tooltip and status text list the total, network and application times. The
			// application part reads n/a when its average is below zero.
			String title = new StringBuffer("title=\"").append(formatFraction(pathTotRespTimeAvg, 3)).append(" Sec;").toString() +
					" Network " + formatFraction(pathNetRespTimeAvg, 3) + " Sec;" +
					" Application  " + pathAppRespTimeAvgDsp + " " + "\"";
			writer.println("          <table border=0 cellpadding=0 cellspacing=0 width=100% height=100% " +
					title + "" +
					"onmouseover=\"status='" +
					formatFraction(pathTotRespTimeAvg, 3) + " Sec;" +
					" Network " + formatFraction(pathNetRespTimeAvg, 3) + " Sec;" +
					" Application " + pathAppRespTimeAvgDsp +
					" '; return true\">");
			writer.println("          <tbody>");
			writer.println("           <tr>");
			writer.println("            <!-- First Color Table Cell -->");
			// The network bar cell is netWidthPct wide, coloured by getStateColor for the network
			// alert state, and links to the network detail page. getPeriodString receives the
			// width divided by 10, so a 40 percent bar passes 4.0.
			writer.println("            <td vAlign=top align=left width=" +
						netWidthPct + "%>");
			writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor="
				+ getStateColor(rspEntry.pathNetRespTimeAlertState)
				+">");
			writer.println("             <tbody>");
			writer.println("              <tr>");
			writer.println("               <td align=right width=100%><a href=" +
						profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) +
						">" +
						"<font face=Fixedsys size=1 color=" +
						getStateColor(rspEntry.pathNetRespTimeAlertState) +
						">" + getPeriodString(netWidthPct/10) +
						"</font></a></td>");
			writer.println("              </tr>");
			writer.println("             </tbody>");
			writer.println("             </table>");
			writer.println("            </td>");
			writer.println("            <!-- Second Color Table Cell -->");
			// The application bar uses the application width and alert state and links to the
			// server detail page. With an n/a average its width is 0.
			writer.println("            <td vAlign=top align=left width=" +
						appWidthPct + "%>");
			writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor="
				+ getStateColor(rspEntry.pathAppRespTimeAlertState)
				+">");
			writer.println("             <tbody>");
			writer.println("              <tr>");
			writer.println("               <td align=right width=100%><a href=" +
						profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) +
						">" +
						"<font face=Fixedsys size=1 color=" +
						getStateColor(rspEntry.pathAppRespTimeAlertState) +
						">" + getPeriodString(appWidthPct/10) +
						"</font></a></td>");
			writer.println("              </tr>");
			writer.println("             </tbody>");
			writer.println("             </table>");
			writer.println("            </td>");
			writer.println("            <!-- Filler Table Cell -->");
			// The filler cell takes the remaining width and prints the total path time after the
			// bars.
			writer.println("            <td vAlign=top align=left width=" +
						fillerWidthPct + "%>");
			writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
			writer.println("             <tbody>");
			writer.println("              <tr>");
			writer.println("               <td width=100% height=38><font face=arial color=#3333cc size=1>&nbsp;" +
						 formatFraction(pathTotRespTimeAvg, 3)
						 + " Sec</font></td>");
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
		} // end of for i loop


		// These closing tags end the header table and the outer container after the last path row.
		writer.println("      </TR>");
		// End Of Main Table Body.
		writer.println("     </TBODY></TABLE>");

		writer.println("    </TD>");
		writer.println("   </TR>");

		writer.println("  </TBODY></TABLE>");

		writer.println(" </TD>");
		writer.println("</TR>");

		// End Of Main Container Table Body
		writer.println("</TBODY></TABLE>");


		// The chart view ends with the same note and icon legend as the table view, worded for
		// bars.
		writer.println("<center>");
		writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
		writer.println("<tr>");
		writer.println("<td align=left nowrap >");
		writer.println("<font face=\"Arial\" size=\"1\">*Click on an ICON, Link, or Bar for more information</font>");
		writer.println("</td></tr></table>");
		writer.println("<table border=0 cellspacing=2 width=\"800\">");

		writer.println("<tr>");
		writer.println("<td height=\"20\" width=\"100\" align=\"left\"><font color=\"#3333CC\" face=\"Arial\" size=\"2\"><b>Legend</b></font></td>");
		writer.println("<td><img border=\"0\" src=./images/client_start_small.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Client</font></td>");
		writer.println("<td width=\"100\"></td>");
		writer.println("<td><img border=\"0\" src=./images/server_middle_small.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Middle Server</font></td>");
		writer.println("<td width=\"100\"></td>");
		writer.println("<td><img border=\"0\" src=./images/server_end_small.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">End Server</font></td>");
		writer.println("<td width=\"100\"></td>");
		writer.println("<td><img border=\"0\" src=./images/server_middle_small_offline.gif width=\"57\"  height=\"24\" ></td>");
		writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Analyzer Offline</font></td>");
		writer.println("<td width=\"200\"></td>");
		writer.println("</tr>");

		writer.println("</table>");
		writer.println("</center>");

		// writeTrailer closes the page; the chart view always returns true.
		writeTrailer();

		return (true);

	} // end of writeChartReport


	/**
	 * Replaces the five HTML-special characters (&, <, >, double quote and single quote) with
	 * entities and copies every other character unchanged. Null gives null and an empty string
	 * gives an empty string. It is used for the transaction name in the availability button's
	 * tooltip; for example, a<b becomes a&lt;b.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&#39;");  break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}


}
