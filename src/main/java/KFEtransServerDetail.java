import java.io.PrintWriter;

/**
 * KFEtransServerDetail.java  -
 *        Generate HTML for the Server Detail Report (kfeserverdet.kfe, request type 9).
 *
 * Shows one path of the selected transaction (PATHID, or PATHSEL="<pathId>,<flags>" from the
 * alert pages), in the view VIEW asks for; the buttons offer the views the reply's
 * KFB_REP_FLAGS_VIEW_* flags name: Distributions (the default: the server and application time
 * distributions, the server, application and wait min / avg / max), Combined (the same plus one
 * row per source of the path), Summarization (the sources) and Observations (the values in
 * warning or critical state). The report page refreshes itself through an HTTP meta refresh.
 */
public class KFEtransServerDetail extends KFEreport
{
	private PrintWriter writer;
	private KFEservlet servletMain;
	private KFEprofile profile;
	private KFEtransServerDetailData serverData;
	private String sessionId;
	private String selectedTranName = null;
	private String language;

	// The views of this page: VIEW value, reply flag that offers it, button label, page title.
	// Summarization is a sub-view of the distributions and is offered with them.
	private static final int[] VIEWS = { VIEW_DISTRIBUTION, VIEW_COMBINED, SUBVIEW_SUMMARIZATION, VIEW_OBSERVATION };
	private static final int[] VIEW_FLAGS = { KFB_REP_FLAGS_VIEW_DISTRIBUTIONS, KFB_REP_FLAGS_VIEW_COMBINED,
		KFB_REP_FLAGS_VIEW_DISTRIBUTIONS, KFB_REP_FLAGS_VIEW_OBSERVATIONS };
	private static final String[] VIEW_NAMES = { "Distributions", "Combined", "Summarization", "Observations" };
	private static final String[] VIEW_TITLES = { "KFEPSC023", "KFEPSC024", "KFEPSC025", "KFEPSC044" };

	private static final String BUTTON_STYLE = "background-color: #CCCCFF; color=#000080; font-size=75%; font-weight=bold";
	private static final String LABEL_FONT = "<font face=arial color=#ff9900 size=2>";
	private static final String TEXT_FONT = "<font color=\"#3333CC\" face=\"arial\" size=\"2\">";
	private static final String VALUE_FONT = "<font color=\"#000099\" face=\"arial\" size=\"2\">";

	public KFEtransServerDetail(KFEservlet servlet, PrintWriter out, KFEprofile userProfile)
	{
		super(servlet, out, userProfile);
		String METHOD_NAME = "[KFEtransServerDetail:KFEtransServerDetail] ";

		servletMain = servlet;
		profile = userProfile;
		sessionId = profile.getSessionId();
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		if (out != null)
		{
			writer = out;
		}

		language = profile.getLanguage();
	}

	/**
	 * escapeHtml - encode text for use in HTML content and attributes; null gives ""
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int n = 0; n < s.length(); n++)
		{
			char c = s.charAt(n);
			switch (c)
			{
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

	/**
	 * getServerData - ask the collector for the server detail of one path and map the reply
	 */
	public KFEtransServerDetailData getServerData(String tranName, String subTranName, int pathId, int view)
	{
		String METHOD_NAME = "[KFEtransServerDetail:getServerData] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry: tranName<" + tranName +
			"> subTranName<" + subTranName + "> pathId=" + pathId + " view=" + view);

		byte[] reply = getReportData(KFEservlet.KFE_TRANS_SRV_DETAIL_TYPE, view,
			tranName, subTranName, pathId, 0, 0, 0, false);
		if (reply == null)
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: getReportData failed.");
			return null;
		}

		KFEtransServerDetailData data = new KFEtransServerDetailData(this);
		if (setServData(reply, KFEservlet.KFE_TRANS_SRV_DETAIL_TYPE, data) != 0)
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: setServData failed.");
			return null;
		}

		return data;
	}

	/**
	 * parseNumber - a form value as int, or defaultValue when it is missing or no number
	 */
	private int parseNumber(String value, int defaultValue)
	{
		String METHOD_NAME = "[KFEtransServerDetail:parseNumber] ";

		if (value == null)
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			servletMain.debugLog(sessionId, 1, METHOD_NAME, "Error: <" + value + "> " + e);
			return defaultValue;
		}
	}

	/**
	 * writeReport
	 */
	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		String METHOD_NAME = "[KFEtransServerDetail:writeReport] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		int pathId;
		int pathSelFlags = 0;
		int view;
		int viewIdx = 0;
		int i;

		//
		// Validation
		//
		if (profile.tranNameList == null)
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: transaction names not initialized.");
			return false;
		}

		//
		// Transaction: TRAN_SELECT, else the saved one, else the first one
		//
		profile.previousTranName = profile.selectedTranName;
		String tranName = servletMain.getFormParameter("TRAN_SELECT", profile);
		if (tranName != null)
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Using selected TranName<" + tranName + ">");
			profile.selectedTranName = tranName;
		}
		else if (profile.selectedTranName == null)
		{
			if (profile.tranNameList.dataList.size() == 0)
			{
				servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: no transaction names.");
				return false;
			}
			KFEallTransEntry entry = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(0);
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Using default TranName<" + entry.tranName + ">");
			profile.selectedTranName = entry.tranName;
		}
		selectedTranName = profile.selectedTranName;

		//
		// Path: PATHID, else the path id of PATHSEL="<pathId>,<flags>"
		//
		String workPathSel = servletMain.getFormParameter(FORM_PARAM_PATHSEL, profile);
		String pathSelId = workPathSel;
		if (workPathSel != null && workPathSel.indexOf(',') >= 0)
		{
			pathSelId = workPathSel.substring(0, workPathSel.indexOf(','));
			pathSelFlags = parseNumber(workPathSel.substring(workPathSel.indexOf(',') + 1), 0);
		}
		pathId = parseNumber(servletMain.getFormParameter(FORM_PARAM_PATHID, profile), parseNumber(pathSelId, 0));

		//
		// View: VIEW when it is one of this page's views, else the distributions
		//
		view = parseNumber(servletMain.getFormParameter(FORM_PARAM_VIEW, profile), VIEW_DISTRIBUTION);
		for (i = 0; i < VIEWS.length; i++)
		{
			if (VIEWS[i] == view)
			{
				viewIdx = i;
			}
		}
		view = VIEWS[viewIdx];
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "TranName<" + selectedTranName +
			"> pathId=" + pathId + " pathSelFlags=" + pathSelFlags + " view=" + view);

		//
		// Determine if the selected transaction is a subtransaction type
		//
		KFEtransactionInfo transInfo = new KFEtransactionInfo(servletMain, writer, profile);
		if (transInfo.isSubTransType(selectedTranName))
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "TranName<" + selectedTranName + "> has sub-transactions");
			subTranCase = processSubTranData(selectedTranName);
		}

		//
		// Get Server detail data
		//
		serverData = getServerData(selectedTranName, selectedSubTranName, pathId, view);
		if (serverData == null)
		{
			return true;
		}

		if (serverData.reportReturnCode == KFB_REP_REQ_RC_SUB_TRANSACTION_EXPIRED_OR_NOT_FOUND)
		{
			statusMsg = servletMain.getText(language, "KFCRPT063");
		}
		else if (serverData.reportReturnCode == KFB_REP_REQ_RC_TRANSACTION_NAME_NOT_FOUND)
		{
			statusMsg = servletMain.getText(language, "KFCRPT061");
		}
		else if (serverData.reportReturnCode != 0)
		{
			statusMsg = getEngineStatusText(serverData.reportReturnCode);
		}

		//
		// Save profile in case it changed.
		//
		profile.lastReportRequest = KFEservlet.KFE_TRANS_SRV_DETAIL_TYPE;
		if (!servletMain.writeStoredProfile(profile))
		{
			return false;
		}

		//
		// Build HTML Page
		//
		String reportURL = "/KFEservlet/" + KFEservlet.KFE_TRANS_SRV_DETAIL_URL;
		String pathParms = "?" + FORM_PARAM_PATHID + "=" + pathId;
		if (pathSelFlags != 0)
		{
			pathParms = pathParms + "&amp;" + FORM_PARAM_PATHSEL + "=" + pathId + "," + pathSelFlags;
		}

		writeHeader(null, null, servletMain.getText(language, VIEW_TITLES[viewIdx]), null);
		setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);
		writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval + ";url=" +
			profile.getResponse().encodeURL(reportURL + pathParms + "&amp;" + FORM_PARAM_VIEW + "=" + view) + "\">");

		writer.println("<center>");
		writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + escapeHtml(serverData.sumTimetart) +
			" - " + escapeHtml(serverData.currentTime) + "</font><br>");
		writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + escapeHtml(serverData.sumInterval) + "</font><br>");
		writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" + formatNumber(serverData.tranTotalCtSum) +
			"&nbsp;Transactions,&nbsp;" + formatNumber(serverData.pathTotRespTimeDataCtSum) + "&nbsp;on&nbsp;this&nbsp;path</font><br>");

		writer.println("<script language=\"JavaScript\">");
		writer.println(" function submitForm3() { document.selectedURL.submit(); }");
		writer.println("</script>");

		writer.println("<table border=\"0\" width=\"560\">");
		writer.println("<tbody>");
		writer.println("<tr>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>" + TEXT_FONT + "<b>Transaction</b></font></td>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"35\" colspan=2>" + TEXT_FONT + "<b>" +
			escapeHtml(selectedTranName) + "</b></font></td>");
		writer.println("</tr>");

		//******************************************************************
		// Show URL selection for sub-transactions, kept on this path
		//******************************************************************
		if (subTranCase && subTranAvailable)
		{
			writeURLSelectionItems(profile.getResponse().encodeURL(reportURL), pathId);
		}

		//******************************************************************
		// Show Offline Button when the analyzer has offline report details.
		//******************************************************************
		if ((serverData.flags & (KFB_REP_FLAGS_MSERVER_OFFLINE | KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN)) != 0)
		{
			String offlineURL = profile.getResponse().encodeURL("kfereportabilitydetail.kfe?TRAN_SELECT=" + encodeURLamp(selectedTranName));
			writer.println(" <TR>");
			writer.println("  <TD vAlign=center noWrap align=left width=180 bordercolor=#000000>&nbsp;</TD>");
			writer.println("  <TD vAlign=center align=left width=410 height=35 title=\"" +
				servletMain.getText(language, "KFECOM018", escapeHtml(selectedTranName)) + "\">" +
				"<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +
				"onclick=\"window.location.href='" + escapeHtml(offlineURL) + "'\" " +
				"type=button value=\"" + servletMain.getText(language, "KFECOM016") + "\" name=B3>");
			writer.println("  </TD>");
			writer.println(" </TR>");
		}

		writer.println("</tbody>");
		writer.println("</table>");
		writer.println("</center><br>");
		if (subTranCase && !subTranAvailable)
		{
			writer.println("<center><FONT face=arial color=#3333cc size=2><B>" +
				servletMain.getText(language, "KFECOM023") + "</B></FONT></center><br>");
		}

		//******************************************************************
		// Path: icon, source <> destination, and the views offered
		//******************************************************************
		int iconFlags = serverData.flags;
		if ((iconFlags & 0xF) == 0)
		{
			// no path kind in the reply: take the one the alert page sent with PATHSEL
			iconFlags = iconFlags | pathSelFlags;
		}
		String cellBkColor = getCellBkColor(iconFlags);
		String pathIcon = null;
		if (cellBkColor.length() == 0)
		{
			// path kind with the transaction's direction (round trip, out, in)
			pathIcon = getCombineIcon(iconFlags & 0xF, serverData.type);
		}
		if (pathIcon == null)
		{
			pathIcon = getPathIcon(iconFlags);
		}

		writer.println("<center>");
		writer.println("<TABLE cellSpacing=0 cellPadding=2 width=800 border=1><TBODY>");
		writer.println(" <TR>");
		writer.println("  <TD align=center width=70 " + cellBkColor + " title=\"" + getPathText(iconFlags) + "\">" +
			(pathIcon == null ? "&nbsp;" : "<img border=\"0\" src=" + pathIcon + " width=\"57\" height=\"24\">") + "</TD>");
		writer.println("  <TD align=center valign=middle " + cellBkColor + ">" + TEXT_FONT +
			displayName(serverData.pathIPSrcAlias, serverData.pathIPSrcAddress, 0) + "&nbsp;&lt;&gt;&nbsp;" +
			displayName(serverData.pathIPDstAlias, serverData.pathIPDstNetName, serverData.pathIPDstPort) + "</font></TD>");
		writer.println("  <TD align=left width=40% nowrap><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>");
		for (i = 0; i < VIEWS.length; i++)
		{
			// the default view is always offered
			if (i != viewIdx && (i == 0 || (serverData.flags & (VIEW_FLAGS[i] | KFB_REP_FLAGS_VIEW_ALL)) != 0))
			{
				writer.println("   <input type=\"button\" value=\"" + VIEW_NAMES[i] + "\" name=\"view" + i + "\" " +
					"onclick=\"window.location.href='" + profile.getResponse().encodeURL(reportURL + pathParms +
					"&amp;" + FORM_PARAM_VIEW + "=" + VIEWS[i]) + "'\" style=\"" + BUTTON_STYLE + "\">");
			}
		}
		writer.println("  </TD>");
		writer.println(" </TR>");
		writer.println("</TBODY></TABLE><br>");

		//******************************************************************
		// The sections of the view
		//******************************************************************
		switch (view)
		{
			case VIEW_COMBINED:
				writeDistributions();
				writeTimes();
				writeSources();
				break;
			case SUBVIEW_SUMMARIZATION:
				writeSources();
				break;
			case VIEW_OBSERVATION:
				writeObservations(iconFlags);
				break;
			default:
				writeDistributions();
				writeTimes();
				break;
		}
		writer.println("</center>");

		// Email / Forward / Subscribe
		writeActionButtons();

		writeTrailer();
		return true;
	}

	/**
	 * writeDistributions - the server and the application time distributions
	 */
	private void writeDistributions()
	{
		writer.println("<TABLE cellSpacing=0 cellPadding=2 width=800 border=1><TBODY>");
		writer.println(" <TR>");
		writer.println("  <TD align=center colspan=2>" + LABEL_FONT + "<b>Distributions</b></font><br>" +
			"<font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_SERVERS + "\" target=\"_blank\">What's this?</a></font></TD>");
		for (int i = 1; i <= 4; i++)
		{
			writer.println("  <TD align=center width=15%>" + LABEL_FONT + "<b>Group " + i + "</b></font></TD>");
		}
		writer.println("  <TD align=center width=10%>" + LABEL_FONT + "<b>" + servletMain.getText(language, "KFCRPT028") + "</b></font></TD>");
		writer.println(" </TR>");
		writeDistribution("Server Time", serverGroups(), serverCounts(), serverGroupStates(), serverData.pathSrvRespTimeGroupAllCt);
		writeDistribution("Application Time", appGroups(), appCounts(), appGroupStates(), serverData.pathAppRespTimeGroupAllCt);
		writer.println("</TBODY></TABLE><br>");
	}

	private int[] serverGroups()
	{
		return new int[] { serverData.pathSrvRespTimeGroup1, serverData.pathSrvRespTimeGroup2, serverData.pathSrvRespTimeGroup3 };
	}

	private int[] serverCounts()
	{
		return new int[] { serverData.pathSrvRespTimeGroup1Ct, serverData.pathSrvRespTimeGroup2Ct,
			serverData.pathSrvRespTimeGroup3Ct, serverData.pathSrvRespTimeGroup4Ct };
	}

	private int[] serverGroupStates()
	{
		return new int[] { serverData.pathSrvRespTimeGroup1State, serverData.pathSrvRespTimeGroup2State,
			serverData.pathSrvRespTimeGroup3State, serverData.pathSrvRespTimeGroup4State };
	}

	private int[] appGroups()
	{
		return new int[] { serverData.pathAppRespTimeGroup1, serverData.pathAppRespTimeGroup2, serverData.pathAppRespTimeGroup3 };
	}

	private int[] appCounts()
	{
		return new int[] { serverData.pathAppRespTimeGroup1Ct, serverData.pathAppRespTimeGroup2Ct,
			serverData.pathAppRespTimeGroup3Ct, serverData.pathAppRespTimeGroup4Ct };
	}

	private int[] appGroupStates()
	{
		return new int[] { serverData.pathAppRespTimeGroup1State, serverData.pathAppRespTimeGroup2State,
			serverData.pathAppRespTimeGroup3State, serverData.pathAppRespTimeGroup4State };
	}

	/**
	 * writeTimes - min / avg / max of the server, application and wait time
	 */
	private void writeTimes()
	{
		writer.println("<TABLE cellSpacing=0 cellPadding=2 width=800 border=1><TBODY>");
		writer.println(" <TR>");
		writer.println("  <TD align=center width=25%>&nbsp;</TD>");
		writer.println("  <TD align=center width=25%>" + LABEL_FONT + "<b>" + servletMain.getText(language, "KFCRPT024") + "</b></font></TD>");
		writer.println("  <TD align=center width=25%>" + LABEL_FONT + "<b>" + servletMain.getText(language, "KFCRPT023") + "</b></font></TD>");
		writer.println("  <TD align=center width=25%>" + LABEL_FONT + "<b>" + servletMain.getText(language, "KFCRPT025") + "</b></font></TD>");
		writer.println(" </TR>");
		writeMinAvgMax("Server Time", serverData.pathSrvRespTimeMin, serverData.pathSrvRespTimeAvg, serverData.pathSrvRespTimeMax,
			serverData.pathSrvRespTimeMinState, serverData.pathSrvRespTimeAvgState, serverData.pathSrvRespTimeMaxState);
		writeMinAvgMax("Application Time", serverData.pathAppRespTimeMin, serverData.pathAppRespTimeAvg, serverData.pathAppRespTimeMax,
			serverData.pathAppRespTimeMinState, serverData.pathAppRespTimeAvgState, serverData.pathAppRespTimeMaxState);
		writeMinAvgMax("Wait Time", serverData.pathWaitRespTimeMin, serverData.pathWaitRespTimeAvg, serverData.pathWaitRespTimeMax,
			serverData.pathWaitRespTimeMinState, serverData.pathWaitRespTimeAvgState, serverData.pathWaitRespTimeMaxState);
		writer.println("</TBODY></TABLE><br>");
	}

	/**
	 * writeSources - one row per source of the path with its times and transaction count
	 */
	private void writeSources()
	{
		writer.println("<TABLE cellSpacing=0 cellPadding=2 width=800 border=1><TBODY>");
		writer.println(" <TR>");
		writer.println("  <TD align=center rowspan=2 width=20%>" + LABEL_FONT + "<b>Client</b></font></TD>");
		writer.println("  <TD align=center rowspan=2 width=8%>" + LABEL_FONT + "<b>Count</b></font></TD>");
		writer.println("  <TD align=center rowspan=2 width=9%>" + LABEL_FONT + "<b>Avg Dispatch<br>Time</b></font></TD>");
		writer.println("  <TD align=center rowspan=2 width=9%>" + LABEL_FONT + "<b>Avg Node<br>Time</b></font></TD>");
		writer.println("  <TD align=center colspan=2>" + LABEL_FONT + "<b>Avg Network Time</b></font></TD>");
		writer.println("  <TD align=center colspan=3>" + LABEL_FONT + "<b>Average Server Time</b></font></TD>");
		writer.println(" </TR>");
		writer.println(" <TR>");
		writer.println("  <TD align=center width=9%>" + LABEL_FONT + "<b>Out</b></font></TD>");
		writer.println("  <TD align=center width=9%>" + LABEL_FONT + "<b>In</b></font></TD>");
		writer.println("  <TD align=center width=9%>" + LABEL_FONT + "<b>" + servletMain.getText(language, "KFCRPT028") + "</b></font></TD>");
		writer.println("  <TD align=center width=9%>" + LABEL_FONT + "<b>Application</b></font></TD>");
		writer.println("  <TD align=center width=9%>" + LABEL_FONT + "<b>Wait</b></font></TD>");
		writer.println(" </TR>");
		for (int i = 0; i < serverData.getDataCount(); i++)
		{
			KFEtransServerDetailEntry entry = (KFEtransServerDetailEntry)serverData.dataList.elementAt(i);

			writer.println(" <TR>");
			writer.println("  <TD align=center valign=middle>" + TEXT_FONT + sourceName(entry) + "</font></TD>");
			writer.println("  <TD align=center valign=middle>" + VALUE_FONT + formatNumber(entry.pathClientTranCt) + "</font></TD>");
			writer.println(bubbleTime(KFB_STATE_NS, entry.pathDisRespTime));
			writer.println(bubbleTime(entry.pathTotRespTimeState, entry.pathTotRespTime));
			writer.println(bubbleTime(entry.pathNetRespTimeOutState, entry.pathNetRespTimeOut));
			writer.println(bubbleTime(entry.pathNetRespTimeInState, entry.pathNetRespTimeIn));
			writer.println(bubbleTime(entry.pathSrvRespTimeState, entry.pathSrvRespTime));
			writer.println(bubbleTime(entry.pathAppRespTimeState, entry.pathAppRespTime));
			writer.println(bubbleTime(entry.pathWaitRespTimeState, entry.pathWaitRespTime));
			writer.println(" </TR>");
		}
		writer.println("</TBODY></TABLE><br>");
	}

	/**
	 * sourceName - the source address, with its port and the server port when usePort
	 */
	private String sourceName(KFEtransServerDetailEntry entry)
	{
		if (entry.usePort)
		{
			return escapeHtml(entry.pathIPSrcAddress) + ":" + entry.pathIPSrcPort + "&nbsp;&lt;&gt;&nbsp;:" + entry.pathIPDstPort;
		}
		return escapeHtml(entry.pathIPSrcAddress);
	}

	/**
	 * writeObservations - the values of the path and of its sources in warning or critical state
	 */
	private void writeObservations(int pathFlags)
	{
		String METHOD_NAME = "[KFEtransServerDetail:writeObservations] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		StringBuffer items = new StringBuffer();
		if ((pathFlags & (KFB_REP_FLAGS_MSERVER_OFFLINE | KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN)) != 0)
		{
			items.append("<li>").append(servletMain.getText(language, "KFECOM016")).append("</li>\n");
		}
		String min = servletMain.getText(language, "KFCRPT024") + " ";
		String avg = servletMain.getText(language, "KFCRPT023") + " ";
		String max = servletMain.getText(language, "KFCRPT025") + " ";
		addObservation(items, min + "server time", serverData.pathSrvRespTimeMin, serverData.pathSrvRespTimeMinState);
		addObservation(items, avg + "server time", serverData.pathSrvRespTimeAvg, serverData.pathSrvRespTimeAvgState);
		addObservation(items, max + "server time", serverData.pathSrvRespTimeMax, serverData.pathSrvRespTimeMaxState);
		addObservation(items, min + "application time", serverData.pathAppRespTimeMin, serverData.pathAppRespTimeMinState);
		addObservation(items, avg + "application time", serverData.pathAppRespTimeAvg, serverData.pathAppRespTimeAvgState);
		addObservation(items, max + "application time", serverData.pathAppRespTimeMax, serverData.pathAppRespTimeMaxState);
		addObservation(items, min + "wait time", serverData.pathWaitRespTimeMin, serverData.pathWaitRespTimeMinState);
		addObservation(items, avg + "wait time", serverData.pathWaitRespTimeAvg, serverData.pathWaitRespTimeAvgState);
		addObservation(items, max + "wait time", serverData.pathWaitRespTimeMax, serverData.pathWaitRespTimeMaxState);
		addGroupObservations(items, "server times", serverGroups(), serverCounts(), serverGroupStates(), serverData.pathSrvRespTimeGroupAllCt);
		addGroupObservations(items, "application times", appGroups(), appCounts(), appGroupStates(), serverData.pathAppRespTimeGroupAllCt);

		for (int i = 0; i < serverData.getDataCount(); i++)
		{
			KFEtransServerDetailEntry entry = (KFEtransServerDetailEntry)serverData.dataList.elementAt(i);
			String source = "Client " + sourceName(entry) + ": ";
			addObservation(items, source + "node time", entry.pathTotRespTime, entry.pathTotRespTimeState);
			addObservation(items, source + "outbound network time", entry.pathNetRespTimeOut, entry.pathNetRespTimeOutState);
			addObservation(items, source + "inbound network time", entry.pathNetRespTimeIn, entry.pathNetRespTimeInState);
			addObservation(items, source + "server time", entry.pathSrvRespTime, entry.pathSrvRespTimeState);
			addObservation(items, source + "application time", entry.pathAppRespTime, entry.pathAppRespTimeState);
			addObservation(items, source + "wait time", entry.pathWaitRespTime, entry.pathWaitRespTimeState);
		}

		writer.println("<TABLE cellSpacing=0 cellPadding=2 width=800 border=1><TBODY>");
		writer.println(" <TR><TD align=left>" + TEXT_FONT);
		if (items.length() == 0)
		{
			writer.println(servletMain.getText(language, "KFCRPT051"));
		}
		else
		{
			writer.println("<ul>");
			writer.print(items.toString());
			writer.println("</ul>");
		}
		writer.println(" </font></TD></TR>");
		writer.println("</TBODY></TABLE><br>");
	}

	private void addObservation(StringBuffer items, String what, int ms, int state)
	{
		if (ms >= 0 && (state == KFB_STATE_WARN || state == KFB_STATE_CRIT))
		{
			items.append("<li>").append(what).append(" ").append(timeText(ms))
				.append(": <b>").append(getStateText(state)).append("</b></li>\n");
		}
	}

	private void addGroupObservations(StringBuffer items, String what, int[] groups, int[] counts, int[] states, int allCt)
	{
		String[] ranges = groupRanges(groups);
		for (int i = 0; i < 4; i++)
		{
			if (states[i] == KFB_STATE_WARN || states[i] == KFB_STATE_CRIT)
			{
				items.append("<li>").append(formatNumber(counts[i])).append(" (").append(shareText(counts[i], allCt))
					.append(") ").append(what).append(" ").append(ranges[i])
					.append(": <b>").append(getStateText(states[i])).append("</b></li>\n");
			}
		}
	}

	/**
	 * displayName - alias when the profile uses aliases and there is one, else name[:port]
	 */
	private String displayName(String alias, String name, int port)
	{
		if (profile.useAlias && alias != null && alias.length() > 0)
		{
			return escapeHtml(alias);
		}
		if (name == null)
		{
			return "";
		}
		if (port > 0)
		{
			return escapeHtml(removeDomainName(name)) + ":" + port;
		}
		return escapeHtml(removeDomainName(name));
	}

	/**
	 * timeText - milliseconds as seconds, "n/a" for a negative (missing) time
	 */
	private String timeText(int ms)
	{
		if (ms < 0)
		{
			return "n/a";
		}
		return formatMilSeconds(ms) + " Sec";
	}

	/**
	 * bubbleCell - a table cell with the text on the state's coloured bubble
	 */
	private String bubbleCell(int state, String text)
	{
		String bubble = getBubbleGIF(state);

		return "  <TD vAlign=middle align=center" +
			(bubble == null ? "" : " style=\"background-image: url('" + bubble + "');" +
			" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
			"background-attachment: scroll; background-position: center\"") +
			">" + VALUE_FONT + text + "</font></TD>";
	}

	/**
	 * bubbleTime - bubbleCell for a time; a missing time is shown n/a on the gray bubble
	 */
	private String bubbleTime(int state, int ms)
	{
		return bubbleCell(ms < 0 ? KFB_STATE_NA : state, timeText(ms));
	}

	/**
	 * writeDistribution - the rows of one distribution: group ranges, counts with their
	 * states and their share of the total
	 */
	private void writeDistribution(String name, int[] groups, int[] counts, int[] states, int allCt)
	{
		String METHOD_NAME = "[KFEtransServerDetail:writeDistribution] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry: " + name + " allCt=" + allCt);

		String[] ranges = groupRanges(groups);

		writer.println(" <TR>");
		writer.println("  <TD align=center rowspan=3 width=14%>" + LABEL_FONT + "<b>" + name + "</b></font></TD>");
		writer.println("  <TD align=left width=6%>" + LABEL_FONT + "Range</font></TD>");
		for (int i = 0; i < 4; i++)
		{
			writer.println("  <TD align=center>" + TEXT_FONT + ranges[i] + "</font></TD>");
		}
		writer.println("  <TD align=center rowspan=3>" + VALUE_FONT + formatNumber(allCt) + "</font></TD>");
		writer.println(" </TR>");

		writer.println(" <TR>");
		writer.println("  <TD align=left>" + LABEL_FONT + "Count</font></TD>");
		for (int i = 0; i < 4; i++)
		{
			writer.println(bubbleCell(states[i], formatNumber(counts[i])));
		}
		writer.println(" </TR>");

		writer.println(" <TR>");
		writer.println("  <TD align=left>" + LABEL_FONT + "Share</font></TD>");
		for (int i = 0; i < 4; i++)
		{
			writer.println("  <TD align=center>" + VALUE_FONT + shareText(counts[i], allCt) + "</font></TD>");
		}
		writer.println(" </TR>");
	}

	/**
	 * groupRanges - the time ranges of the four groups bounded by the three group limits
	 */
	private String[] groupRanges(int[] groups)
	{
		String[] ranges = { "n/a", "n/a", "n/a", "n/a" };
		if (groups[0] >= 0 && groups[1] >= 0 && groups[2] >= 0)
		{
			ranges[0] = "&lt;=&nbsp;" + timeText(groups[0]);
			ranges[1] = formatMilSeconds(groups[0]) + "&nbsp;-&nbsp;" + timeText(groups[1]);
			ranges[2] = formatMilSeconds(groups[1]) + "&nbsp;-&nbsp;" + timeText(groups[2]);
			ranges[3] = "&gt;&nbsp;" + timeText(groups[2]);
		}
		return ranges;
	}

	/**
	 * shareText - a count's share of the total in percent
	 */
	private String shareText(int count, int allCt)
	{
		if (allCt <= 0)
		{
			return "n/a";
		}
		return formatFraction((double)count * 100 / allCt, 1) + " %";
	}

	/**
	 * writeMinAvgMax - one row of min / avg / max times with their states
	 */
	private void writeMinAvgMax(String name, int min, int avg, int max, int minState, int avgState, int maxState)
	{
		writer.println(" <TR>");
		writer.println("  <TD align=left>" + LABEL_FONT + "<b>" + name + "</b></font></TD>");
		writer.println(bubbleTime(minState, min));
		writer.println(bubbleTime(avgState, avg));
		writer.println(bubbleTime(maxState, max));
		writer.println(" </TR>");
	}

}
