import java.io.PrintWriter;

/**
 * Path Profile detail page (kfepathdettime.kfe, request type 19): the path time of one path of
 * a transaction, its distribution over the Group1..4 ranges, min / avg / max and one row for
 * each source, with the path's views (Distributions, Overview, Summarization, Observations).
 */
public class KFEtransPathTimeDetail extends KFEreport
{
	private final static String NAME_PARM   = "TRAN_SELECT";
	private final static String REPORT_URL  = "kfepathdettime.kfe";
	private final static int    REQUEST_TYPE = 19;

	private PrintWriter        writer           = null;
	private KFEservlet         servletMain      = null;
	private KFEprofile         profile          = null;
	private KFEtransPathTimeDetailData pathDetailData = null;

	private String sessionId   = null;

	private String selectedTranName  = null;
	private int    selectedPathId    = 0;

	private String   language;   // Multi-Language Development;


	/**********************************************************************/
	/*                                                                    */
	/* Method:   KFEtransPathTimeDetail (Constructor for servlet)         */
	/*                                                                    */
	/* Function: Sets up Constructor for accessing Servlet methods        */
	/*                                                                    */
	/* Input:    KFEservlet servlet for Servlet access,                   */
	/*           PrintWriter to pass output to Client,                    */
	/*           KFEprofile profile for User profile access.              */
	/*                                                                    */
	/**********************************************************************/

	public KFEtransPathTimeDetail (KFEservlet servlet, PrintWriter p_writer, KFEprofile p_profile) {
		super(servlet, p_writer, p_profile);
		String METHOD_NAME = "[KFEtransPathTimeDetail:KFEtransPathTimeDetail] ";

		servletMain = servlet;
		profile     = p_profile;
		sessionId   = profile.getSessionId();
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		if (p_writer != null) writer = p_writer;

		language       = profile.getLanguage();     // Multi-Language Development;

	} // end of KFEtransPathTimeDetail(servlet,  PrintWriter, KFEprofile)


	/**********************************************************************/
	/*                                                                    */
	/* Method:   getPathDetailData                                        */
	/*                                                                    */
	/* Function: Requests the Path Time Detail Report from Server.        */
	/*           Stores report data in Object.                            */
	/*                                                                    */
	/* Input:    int view, Transaction, Sub-Transaction Name, pathId.     */
	/*                                                                    */
	/* Output:   Returns pointer to Path Time Detail Object, or null      */
	/*           (the error page has then been written).                  */
	/*                                                                    */
	/**********************************************************************/

	public KFEtransPathTimeDetailData getPathDetailData(int view, String tranName, String subTranName, int pathId) {

		String METHOD_NAME = "[KFEtransPathTimeDetail:getPathDetailData] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry: view=" + view +
							" tranName<" + tranName + "> pathId=" + pathId);

		byte pathDetail[] = getReportData(REQUEST_TYPE, view, tranName, subTranName, pathId, 0, 0, 0, false);
		if (pathDetail == null) {
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: getReportData failed.");
			return (null);
		}

		KFEtransPathTimeDetailData perfData = new KFEtransPathTimeDetailData(this);
		int rc = setServData(pathDetail, REQUEST_TYPE, perfData);
		if (rc != 0) {
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: setServData failed.");
			return (null);
		}

		return(perfData);

	} // end of getPathDetailData


	/**********************************************************************/
	/*                                                                    */
	/* Method:   writeReport                                              */
	/*                                                                    */
	/* Function: Writes Path Time Detail Report to Client.                */
	/*                                                                    */
	/* Input:    KFCresponse byte array (not used).                       */
	/*           String containing server name (not used).                */
	/*                                                                    */
	/* Output:   boolean true/false.                                      */
	/*                                                                    */
	/**********************************************************************/

	public boolean writeReport(byte[] KFCresponse, String serverName) {
		String METHOD_NAME = "[KFEtransPathTimeDetail:writeReport] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		int view = VIEW_DISTRIBUTION;

		// Make sure transaction name array was initialized in profile ...
		if (profile.tranNameList == null) {
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: transaction names not initialized.");
			return (false);
		}

		// Check for Name parameter ...
		profile.previousTranName = profile.selectedTranName;
		String tranName = servletMain.getFormParameter(NAME_PARM, profile);
		if (tranName == null) {
			if (profile.selectedTranName != null) {
				servletMain.debugLog(sessionId, 2, METHOD_NAME,
									"Using saved TranName<" + profile.selectedTranName + ">");
				selectedTranName = profile.selectedTranName;
			} else {
				KFEallTransEntry entry = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(0);
				servletMain.debugLog(sessionId, 2, METHOD_NAME,
									"Using default TranName<" + entry.tranName + ">");
				selectedTranName = entry.tranName;
				profile.selectedTranName = selectedTranName;
			}
		} else {
			servletMain.debugLog(sessionId, 2, METHOD_NAME,
									"Using selected TranName<" + tranName + ">");
			profile.selectedTranName = tranName;
			selectedTranName = tranName;
		}

		// Check for Path parameter, else keep the last path shown ...
		selectedPathId = profile.pathId;
		String workPathId = servletMain.getFormParameter(FORM_PARAM_PATHID, profile);
		if (workPathId != null) {
			try {
				selectedPathId = Integer.parseInt(workPathId);
			} catch (NumberFormatException e) {
				servletMain.debugLog(sessionId, 1, METHOD_NAME, "Error: pathId : " + e);
			}
		}
		profile.pathId = selectedPathId;

		// Check for View parameter; only the views of this page, else Distributions ...
		String workView = servletMain.getFormParameter(FORM_PARAM_VIEW, profile);
		if (workView != null) {
			try {
				int requestedView = Integer.parseInt(workView);
				if (getViewTitleKey(requestedView) != null)
					view = requestedView;
			} catch (NumberFormatException e) {
				servletMain.debugLog(sessionId, 1, METHOD_NAME, "Error: view : " + e);
			}
		}
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "pathId=" + selectedPathId + " view=" + view);

		// Check if this transaction has sub-transactions ...
		KFEtransactionInfo  transInfo = new KFEtransactionInfo(servletMain,
															   writer,
															   profile);
		if (transInfo.isSubTransType(selectedTranName) == true) {
			servletMain.debugLog(sessionId, 2, METHOD_NAME,
								  "TranName<" + selectedTranName + "> has sub-transactions");
			subTranCase = true;
			processSubTranData(selectedTranName);
		}

		// Get Path Detail Information ...
		pathDetailData = getPathDetailData(view, selectedTranName, selectedSubTranName, selectedPathId);
		if (pathDetailData == null) {
			return (true);
		}

		profile.lastReportRequest = REQUEST_TYPE;
		profile.lastReportView    = view;

		// Write Profile ...
		if (servletMain.writeStoredProfile(profile) == false) {
			return (false);
		}

		// Write heading ...
		String pageHeader = servletMain.getText(language, getViewTitleKey(view));
		writeHeader(null, null, pageHeader, null);

		setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);

		String selfURL = REPORT_URL + "?" + FORM_PARAM_PATHID + "=" + selectedPathId;

		// Set up to refresh this page every pageRefreshInterval seconds ...
		writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval +
						";url=" + profile.getResponse().encodeURL("/KFEservlet/" + selfURL +
						"&amp;" + FORM_PARAM_VIEW + "=" + view) + "\">");

		writer.println("<center>");

		// Writes the Time Span along with some other information ...
		writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" +
				pathDetailData.sumTimetart + " - " + pathDetailData.currentTime + "</font><br>");

		writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" +
					pathDetailData.sumInterval + "</font><br>");

		writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" +
					formatNumber(pathDetailData.tranTotalCtSum) + "&nbsp;Transactions,&nbsp;" +
					formatNumber(pathDetailData.pathRespTimeDataCtSum) + "&nbsp;on this Path</font><br>");

		writer.println("<script language=\"JavaScript\">");
		writer.println(" function submitForm3() { document.selectedURL.submit(); }");
		writer.println("</script>");

		writer.println("<table border=\"0\" width=\"560\">");
		writer.println("<tbody>");
		writer.println("<tr>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"150\" height=\"35\" nowrap>");
		writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>" +
						servletMain.getText(language, "KFCRPT041") + "</b></font>");
		writer.println("</td>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"410\">");
		writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>" +
						escapeHtml(selectedTranName) + "</b></font>");
		writer.println("</td>");
		writer.println("</tr>");

		if ((subTranCase == true) &&
			(subTranAvailable == true))
			writeURLSelectionItems(profile.getResponse().encodeURL("/KFEservlet/" + REPORT_URL),
															selectedPathId);

		// Check if "Report the Server/Application Availability Detail" option is valid for this path ...
		if ((pathDetailData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 ||
			(pathDetailData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0) {
			String offlineURL =
				profile.getResponse().encodeURL("kfereportabilitydetail.kfe?TRAN_SELECT=" + encodeURLamp(selectedTranName));

			writer.println(" <TR>");
			writer.println("  <TD vAlign=center noWrap align=left width=180 bordercolor=#000000>&nbsp;</TD>");
			writer.println("  <TD vAlign=center align=left width=410 height=35 title=\"" +
					servletMain.getText(language, "KFECOM018", escapeHtml(selectedTranName)) + "\">" +
					"<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +
					"onclick=\"window.navigate('" + escapeHtml(offlineURL) + "')\" " +
					"type=button value=\"" +
					servletMain.getText(language, "KFECOM016") +
					"\" name=B3>");
			writer.println("  </TD>");
			writer.println(" </TR>");
		}

		writer.println("</tbody>");
		writer.println("</table>");

		if ((subTranCase == true) &&
			(subTranAvailable == false))
			writer.println("<FONT face=arial color=#3333cc size=2><B>" +
							servletMain.getText(language, "KFECOM023") +
							"</B></FONT><br>");

		writer.println("</center><br>");
		writer.println("<center>");

		writePathHeader();
		writeViewButtons(selfURL, view);
		writeDistribution();
		writeMinAvgMax();
		writeSourceTable();

		writer.println("</center>");

		// Email / Forward / Subscribe
		writeActionButtons();

		writeTrailer();

		return(true);

	} // end of writeReport


	/**********************************************************************/
	/*                                                                    */
	/* Method:   writePathHeader                                          */
	/*                                                                    */
	/* Function: Writes the path: its icon, source and destination.       */
	/*                                                                    */
	/**********************************************************************/

	private void writePathHeader() {
		String METHOD_NAME = "[KFEtransPathTimeDetail:writePathHeader] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry: flags=" + pathDetailData.flags +
							" type=" + pathDetailData.type);

		String srcName;
		String dstName;

		// Source: alias, or name with the source ports of the path ...
		if ((profile.useAlias == true) &&
			(nz(pathDetailData.pathIPSrcAlias).length() > 0))
			srcName = pathDetailData.pathIPSrcAlias;
		else {
			String portList = profile.tranNameList.getPortList(selectedTranName, selectedPathId,
																KFB_REP_FLAGS_SRC_PORT, false);
			if (portList.length() > 2)
				srcName = removeDomainName(nz(pathDetailData.pathIPSrcAddress)) + ":" + portList;
			else
				srcName = removeDomainName(nz(pathDetailData.pathIPSrcAddress));
		}

		// Destination: alias, or name:port ...
		if ((profile.useAlias == true) &&
			(nz(pathDetailData.pathIPDstAlias).length() > 0))
			dstName = pathDetailData.pathIPDstAlias;
		else
			dstName = removeDomainName(nz(pathDetailData.pathIPDstNetName)) + ":" + pathDetailData.pathIPDstPort;

		String pathIcon = getPathIcon(pathDetailData.flags);
		if (pathIcon == null)
			pathIcon = getTypeIcon(pathDetailData.type, false);

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <TD align=middle width=10% height=32>&nbsp;</TD>");
		writer.println("  <TD align=center width=45% valign=middle><font face=arial color=#ff9933><b><small>Client Name</small></b></font></TD>");
		writer.println("  <TD align=center width=45% valign=middle><font face=arial color=#ff9933><b><small>Server Name</small></b></font></TD>");
		writer.println(" </tr>");
		writer.println(" <tr height=\"26\">");
		writer.println("  <td align=center " + getCellBkColor(pathDetailData.flags) + " title=\"" +
				getPathText(pathDetailData.flags) + "\">" +
				(pathIcon == null ? "&nbsp;" :
				 "<img border=\"0\" src=" + pathIcon + " width=\"57\"  height=\"24\" >") + "</td>");
		writer.println("  <td align=center " + getCellBkColor(pathDetailData.flags) +
				"><small><font color=\"#3333CC\" face=\"arial\">" + escapeHtml(srcName) + "</font></small></td>");
		writer.println("  <td align=center " + getCellBkColor(pathDetailData.flags) +
				"><small><font color=\"#3333CC\" face=\"arial\">" + escapeHtml(dstName) + "</font></small></td>");
		writer.println(" </tr>");
		writer.println("</table><br>");

	} // end of writePathHeader


	/**********************************************************************/
	/*                                                                    */
	/* Method:   writeViewButtons                                         */
	/*                                                                    */
	/* Function: Writes a button for each other view the reply offers.    */
	/*                                                                    */
	/**********************************************************************/

	private void writeViewButtons(String selfURL, int view) {
		String METHOD_NAME = "[KFEtransPathTimeDetail:writeViewButtons] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry: view=" + view);

		int    views[]  = { VIEW_DISTRIBUTION, VIEW_OVERVIEW, SUBVIEW_SUMMARIZATION, VIEW_OBSERVATION };
		String labels[] = { "Distributions", "Overview", "Summarization", "Observations" };
		// Summarization is a sub-view of the distributions, offered with them ...
		int    offers[] = { KFB_REP_FLAGS_VIEW_DISTRIBUTIONS, KFB_REP_FLAGS_VIEW_OVERVIEW,
							KFB_REP_FLAGS_VIEW_DISTRIBUTIONS, KFB_REP_FLAGS_VIEW_OBSERVATIONS };

		StringBuffer buttons = new StringBuffer();
		for (int i = 0; i < views.length; i++) {
			if ((views[i] == view) ||
				((pathDetailData.flags & (offers[i] | KFB_REP_FLAGS_VIEW_ALL)) == 0))
				continue;
			buttons.append("<input type=\"button\" value=\"").append(labels[i]).append("\" name=\"myButton\" ")
				.append("onclick=\"window.navigate('")
				.append(profile.getResponse().encodeURL("/KFEservlet/" + selfURL +
						"&amp;" + FORM_PARAM_VIEW + "=" + views[i]))
				.append("')\" style=\"background-color: #CCCCFF; color=#000080; font-size=75%;")
				.append(" font-weight=bold\">&nbsp;");
		}
		if (buttons.length() == 0)
			return;

		writer.println("<TABLE cellSpacing=0 cellPadding=0 width=800 border=0><TBODY>");
		writer.println(" <TR>");
		writer.println("  <TD align=right width=100%><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>" +
						buttons.toString());
		writer.println("  </TD>");
		writer.println(" </TR>");
		writer.println("</TBODY></TABLE><br>");

	} // end of writeViewButtons


	/**********************************************************************/
	/*                                                                    */
	/* Method:   writeDistribution                                        */
	/*                                                                    */
	/* Function: Writes the path times over the four Group ranges.        */
	/*                                                                    */
	/**********************************************************************/

	private void writeDistribution() {
		String METHOD_NAME = "[KFEtransPathTimeDetail:writeDistribution] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry: allCt=" + pathDetailData.pathRespTimeGroupAllCt);

		String g1 = formatMilSeconds(pathDetailData.pathRespTimeGroup1);
		String g2 = formatMilSeconds(pathDetailData.pathRespTimeGroup2);
		String g3 = formatMilSeconds(pathDetailData.pathRespTimeGroup3);

		String ranges[] = { "&lt;=&nbsp;" + g1 + " Sec",
							g1 + " - " + g2 + " Sec",
							g2 + " - " + g3 + " Sec",
							"&gt;&nbsp;" + g3 + " Sec" };
		int counts[] = { pathDetailData.pathRespTimeGroup1Ct, pathDetailData.pathRespTimeGroup2Ct,
						 pathDetailData.pathRespTimeGroup3Ct, pathDetailData.pathRespTimeGroup4Ct };
		int states[] = { pathDetailData.pathRespTimeGroup1State, pathDetailData.pathRespTimeGroup2State,
						 pathDetailData.pathRespTimeGroup3State, pathDetailData.pathRespTimeGroup4State };

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <TD align=center width=40% height=32><SMALL><FONT face=arial color=#ff9933><B>Path Time Distribution</B></FONT></SMALL><br><font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_PATH + "\" target=\"_blank\">What's this?</a></font></TD>");
		writer.println("  <TD align=center width=30%><SMALL><FONT face=arial color=#ff9933><B>Transactions</B></FONT></SMALL></TD>");
		writer.println("  <TD align=center width=30%><SMALL><FONT face=arial color=#ff9933><B>Share</B></FONT></SMALL></TD>");
		writer.println(" </tr>");

		for (int i = 0; i < counts.length; i++) {
			double pct = 0.0;
			if (pathDetailData.pathRespTimeGroupAllCt > 0)
				pct = ((double) counts[i] * 100) / pathDetailData.pathRespTimeGroupAllCt;

			writer.println(" <tr height=\"26\">");
			writer.println("  <td align=center><font color=\"#3333CC\" face=\"arial\" size=\"2\">" + ranges[i] + "</font></td>");
			writer.println("  <td align=center " + getBubbleStyle(states[i]) + ">" +
					"<font color=\"#000099\" face=\"arial\" size=\"2\">" + formatNumber(counts[i]) + "</font></td>");
			writer.println("  <td align=center><font color=\"#000099\" face=\"arial\" size=\"2\">" +
					formatFraction(pct, 1) + " %</font></td>");
			writer.println(" </tr>");
		}

		writer.println(" <tr height=\"26\">");
		writer.println("  <td align=center><font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>" +
						servletMain.getText(language, "KFCRPT028") + "</b></font></td>");
		writer.println("  <td align=center><font color=\"#000099\" face=\"arial\" size=\"2\"><b>" +
						formatNumber(pathDetailData.pathRespTimeGroupAllCt) + "</b></font></td>");
		writer.println("  <td align=center>&nbsp;</td>");
		writer.println(" </tr>");
		writer.println("</table><br>");

	} // end of writeDistribution


	/**********************************************************************/
	/*                                                                    */
	/* Method:   writeMinAvgMax                                           */
	/*                                                                    */
	/* Function: Writes the minimum, average and maximum path time.       */
	/*                                                                    */
	/**********************************************************************/

	private void writeMinAvgMax() {
		String METHOD_NAME = "[KFEtransPathTimeDetail:writeMinAvgMax] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <TD align=center width=25% height=32 rowSpan=2><SMALL><FONT face=arial color=#ff9933><B>Path Time</B></FONT></SMALL></TD>");
		writer.println("  <TD align=center width=25%><SMALL><FONT face=arial color=#ff9933><B>" +
						servletMain.getText(language, "KFCRPT024") + "</B></FONT></SMALL></TD>");
		writer.println("  <TD align=center width=25%><SMALL><FONT face=arial color=#ff9933><B>" +
						servletMain.getText(language, "KFCRPT023") + "</B></FONT></SMALL></TD>");
		writer.println("  <TD align=center width=25%><SMALL><FONT face=arial color=#ff9933><B>" +
						servletMain.getText(language, "KFCRPT025") + "</B></FONT></SMALL></TD>");
		writer.println(" </tr>");
		writer.println(" <tr height=\"26\">");
		writer.println("  " + getTimeCell(pathDetailData.pathRespTimeMin, pathDetailData.pathRespTimeMinState));
		writer.println("  " + getTimeCell(pathDetailData.pathRespTimeAvg, pathDetailData.pathRespTimeAvgState));
		writer.println("  " + getTimeCell(pathDetailData.pathRespTimeMax, pathDetailData.pathRespTimeMaxState));
		writer.println(" </tr>");
		writer.println("</table><br>");

	} // end of writeMinAvgMax


	/**********************************************************************/
	/*                                                                    */
	/* Method:   writeSourceTable                                         */
	/*                                                                    */
	/* Function: Writes one row for each source of the path.              */
	/*                                                                    */
	/**********************************************************************/

	private void writeSourceTable() {
		String METHOD_NAME = "[KFEtransPathTimeDetail:writeSourceTable] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <TD align=center width=28% height=32><font face=arial color=#ff9933><b><small>Client Name</small></b></font></TD>");
		writer.println("  <TD align=center width=18%><SMALL><FONT face=arial color=#ff9933><B>Path Time</B></FONT></SMALL></TD>");
		writer.println("  <TD align=center width=18%><SMALL><FONT face=arial color=#ff9933><B>Network<br>Time</B></FONT></SMALL></TD>");
		writer.println("  <TD align=center width=18%><SMALL><FONT face=arial color=#ff9933><B>Application<br>Time</B></FONT></SMALL></TD>");
		writer.println("  <TD align=center width=18%><SMALL><FONT face=arial color=#ff9933><B>Transactions</B></FONT></SMALL></TD>");
		writer.println(" </tr>");

		if (pathDetailData.getDataCount() == 0)
			writer.println(" <tr height=\"26\"><td align=center colspan=5><font color=\"#3333CC\" face=\"arial\" size=\"2\">" +
							servletMain.getText(language, "KFCRPT014") + "</font></td></tr>");

		for (int i = 0; i < pathDetailData.getDataCount(); i++) {

			KFEtransPathTimeDetailEntry rspEntry = (KFEtransPathTimeDetailEntry) pathDetailData.dataList.elementAt(i);

			String srcName = removeDomainName(nz(rspEntry.pathIPSrcAddress));
			if (rspEntry.usePort == true)
				srcName = srcName + ":" + rspEntry.pathIPSrcPort;

			servletMain.debugLog(sessionId, 2, METHOD_NAME, "[" + i + "] Src<" + srcName + ">");

			writer.println(" <tr height=\"26\">");
			writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\">" +
							escapeHtml(srcName) + "</font></small></td>");
			writer.println("  " + getTimeCell(rspEntry.pathRespTime, rspEntry.pathRespTimeState));
			writer.println("  " + getTimeCell(rspEntry.pathNetRespTime, rspEntry.pathNetRespTimeState));
			writer.println("  " + getTimeCell(rspEntry.pathAppRespTime, rspEntry.pathAppRespTimeState));
			writer.println("  <td align=center><font color=\"#000099\" face=\"arial\" size=\"2\">" +
							formatNumber(rspEntry.pathClientTranCt) + "</font></td>");
			writer.println(" </tr>");
		}

		writer.println("</table>");

	} // end of writeSourceTable


	/**********************************************************************/
	/* getTimeCell - a table cell with a time in seconds on the bubble    */
	/* of its state; a negative time has no value: "n/a", state -2 kept,  */
	/* any other shown as -1.                                             */
	/**********************************************************************/

	private String getTimeCell(int timeMs, int state) {
		if (timeMs < 0) {
			if (state != KFB_STATE_NT)
				state = KFB_STATE_NA;
			return "<td align=center " + getBubbleStyle(state) + ">" +
					"<font color=\"#000099\" face=\"arial\" size=\"2\"> n/a </font></td>";
		}
		return "<td align=center " + getBubbleStyle(state) + ">" +
				"<font color=\"#000099\" face=\"arial\" size=\"2\">" +
				formatMilSeconds(timeMs) + " Sec</font></td>";
	}


	/**********************************************************************/
	/* getBubbleStyle - the style showing the state bubble of a cell      */
	/**********************************************************************/

	private String getBubbleStyle(int state) {
		String bubble = getBubbleGIF(state);
		if (bubble == null)
			return "";
		return "style=\"background-image: url('" + bubble + "');" +
				" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
				"background-attachment: scroll; background-position: center\"";
	}


	/**********************************************************************/
	/* getViewTitleKey - the page title of a view of this page, or null   */
	/* when the view is not one of them                                   */
	/**********************************************************************/

	private static String getViewTitleKey(int view) {
		switch (view) {
			case VIEW_DISTRIBUTION:     return "KFEPSC065";
			case VIEW_OVERVIEW:         return "KFEPSC066";
			case SUBVIEW_SUMMARIZATION: return "KFEPSC067";
			case VIEW_OBSERVATION:      return "KFEPSC068";
			default:                    return null;
		}
	}


	private static String nz(String s) {
		return (s == null) ? "" : s;
	}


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
