import java.io.PrintWriter;

/**
* Wait detail report page (kfewaitdet.kfe, request type 13): the wait, server and application
* times of one path of a transaction, with the wait time distribution, the dispatch and return
* times and the per-source rows, in the views the collector offers for it.
*/
public class KFEwaitDetail extends KFEreport
{
	private PrintWriter writer;
	private KFEservlet servletMain;
	private KFEprofile profile;
	private KFEwaitDetailData waitData;

	private String sessionId;
	private String language;
	// Currently selected transaction name
	private String selectedTranName;
	// Warning and critical thresholds of the path for the state tool tips (-1: not available)
	private int srvWarn = -1;
	private int srvCrit = -1;
	private int appWarn = -1;
	private int appCrit = -1;
	private int waitWarn = -1;
	private int waitCrit = -1;

	public KFEwaitDetail(KFEservlet servlet, PrintWriter p_writer, KFEprofile p_profile)
	{
		super(servlet, p_writer, p_profile);

		String METHOD_NAME = "[KFEwaitDetail:KFEwaitDetail] ";

		servletMain = servlet;
		profile = p_profile;
		sessionId = profile.getSessionId();
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		writer = p_writer;
		language = profile.getLanguage();
	}

	/**
	* Sends a wait detail request for one path to the collector and maps the reply.
	* @return the report data, or null when the request or the mapping failed
	*/
	public KFEwaitDetailData getWaitDetailData(String tranName, String subTranName, int pathId, int view)
	{
		String METHOD_NAME = "[KFEwaitDetail:getWaitDetailData] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME,
			"Entry: tranName<" + tranName + "> pathId=" + pathId + " view=" + view);

		byte[] dataBuf = getReportData(KFEservlet.KFE_WAIT_DETAIL_TYPE, view, tranName, subTranName,
			pathId, 0, 0, 0, false);
		if (dataBuf == null)
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: getReportData failed.");
			return null;
		}

		KFEwaitDetailData detailData = new KFEwaitDetailData(this);
		if (setServData(dataBuf, KFEservlet.KFE_WAIT_DETAIL_TYPE, detailData) != 0)
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: setServData failed.");
			return null;
		}

		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Exit: entries=" + detailData.getDataCount() +
			" flags=" + detailData.flags + " reportReturnCode=" + detailData.reportReturnCode);
		return detailData;
	}

	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		String METHOD_NAME = "[KFEwaitDetail:writeReport] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		int pathId = profile.pathId;
		int pathSelFlags = 0;
		boolean pathSelGiven = false;
		int view = VIEW_DISTRIBUTION;
		String workParm = null;

		if (profile.tranNameList == null || profile.tranNameList.dataList.size() == 0)
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Error: transaction names not initialized.");
			return false;
		}

		profile.previousTranName = profile.selectedTranName;

		// Selected transaction: the form parameter, else the saved one, else the first one
		String tranName = servletMain.getFormParameter(FORM_TRAN_NAME_SELECT, profile);
		if (tranName == null)
		{
			if (profile.selectedTranName != null)
			{
				servletMain.debugLog(sessionId, 2, METHOD_NAME,
					"Using saved TranName<" + profile.selectedTranName + ">");
				selectedTranName = profile.selectedTranName;
			}
			else
			{
				KFEallTransEntry transEntry = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(0);
				servletMain.debugLog(sessionId, 2, METHOD_NAME,
					"Using default TranName<" + transEntry.tranName + ">");
				selectedTranName = transEntry.tranName;
				profile.selectedTranName = selectedTranName;
			}
		}
		else
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME, "Using selected TranName<" + tranName + ">");
			profile.selectedTranName = tranName;
			selectedTranName = tranName;
		}

		// Selected path: PATHSEL=<pathId>,<flags> or PATHID=<pathId>, else the last one shown
		try
		{
			if ((workParm = servletMain.getFormParameter(FORM_PARAM_PATHSEL, profile)) != null)
			{
				int comma = workParm.indexOf(',');
				if (comma < 0)
				{
					pathId = Integer.parseInt(workParm.trim());
				}
				else
				{
					pathId = Integer.parseInt(workParm.substring(0, comma).trim());
					pathSelFlags = Integer.parseInt(workParm.substring(comma + 1).trim());
					pathSelGiven = true;
				}
			}
			else if ((workParm = servletMain.getFormParameter(FORM_PARAM_PATHID, profile)) != null)
			{
				pathId = Integer.parseInt(workParm.trim());
			}
		}
		catch (NumberFormatException e)
		{
			servletMain.debugLog(sessionId, 1, METHOD_NAME, "Error: bad path parameter <" + workParm + ">");
		}
		profile.pathId = pathId;

		// Requested view; anything else is the distributions view
		if ((workParm = servletMain.getFormParameter(FORM_PARAM_VIEW, profile)) != null)
		{
			try
			{
				view = Integer.parseInt(workParm.trim());
			}
			catch (NumberFormatException e)
			{
				view = VIEW_DISTRIBUTION;
			}
			if (view != VIEW_DISTRIBUTION && view != VIEW_OVERVIEW && view != SUBVIEW_SUMMARIZATION &&
				view != SUBVIEW_DISPATCH && view != SUBVIEW_RETURN)
			{
				view = VIEW_DISTRIBUTION;
			}
		}
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "pathId=" + pathId + " pathSelFlags=" + pathSelFlags +
			" view=" + view);

		KFEtransactionInfo transInfo = new KFEtransactionInfo(servletMain, writer, profile);
		if (transInfo.isSubTransType(selectedTranName))
		{
			servletMain.debugLog(sessionId, 2, METHOD_NAME,
				"TranName<" + selectedTranName + "> has sub-transactions");
			subTranCase = true;
			if (!processSubTranData(selectedTranName))
			{
				subTranAvailable = false;	// no URL list to select from
			}
		}

		waitData = getWaitDetailData(selectedTranName, selectedSubTranName, pathId, view);
		if (waitData == null)
		{
			return true;	// the error page has been written
		}

		profile.lastReportRequest = KFEservlet.KFE_WAIT_DETAIL_TYPE;
		if (!servletMain.writeStoredProfile(profile))
		{
			return false;
		}

		KFEgetCfgInfo cfgInfo = getThresholdData(selectedTranName, pathId);
		if (cfgInfo != null)
		{
			srvWarn = cfgInfo.cfgData.pathSrvRespTimeWarn;
			srvCrit = cfgInfo.cfgData.pathSrvRespTimeCrit;
			appWarn = cfgInfo.cfgData.pathAppRespTimeWarn;
			appCrit = cfgInfo.cfgData.pathAppRespTimeCrit;
			waitWarn = cfgInfo.cfgData.pathWaitRespTimeWarn;
			waitCrit = cfgInfo.cfgData.pathWaitRespTimeCrit;
		}

		// Path type and offline bits: from the link when given, else from the reply
		int pathFlags = (pathSelGiven ? pathSelFlags : waitData.type) |
			(waitData.flags & (KFB_REP_FLAGS_MSERVER_OFFLINE | KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN));
		String pathParms = pathSelGiven ? (FORM_PARAM_PATHSEL + "=" + pathId + "," + pathSelFlags)
			: (FORM_PARAM_PATHID + "=" + pathId);
		String reportURL = "/KFEservlet/" + KFEservlet.KFE_WAIT_DETAIL_URL;
		String pageTitle;
		switch (view)
		{
			case VIEW_OVERVIEW:
				pageTitle = servletMain.getText(language, "KFEPSC047");
				break;
			case SUBVIEW_SUMMARIZATION:
				pageTitle = servletMain.getText(language, "KFEPSC048");
				break;
			case SUBVIEW_DISPATCH:
				pageTitle = servletMain.getText(language, "KFEPSC054");
				break;
			case SUBVIEW_RETURN:
				pageTitle = servletMain.getText(language, "KFEPSC055");
				break;
			default:
				pageTitle = servletMain.getText(language, "KFEPSC046");
				break;
		}

		writeHeader(null, null, pageTitle, null);
		setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);

		writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval + ";url=" +
			profile.getResponse().encodeURL(reportURL + "?" + pathParms + "&amp;" + FORM_PARAM_VIEW + "=" + view) + "\">");

		// Time span, interval and counts; a reply without its header record has no data for the path
		boolean haveData = (waitData.sumTimetart != null);
		writer.println("<center>");
		if (haveData)
		{
			writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + waitData.sumTimetart + " - " + waitData.currentTime + "</font><br>");
			writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + waitData.sumInterval + "</font><br>");
			writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" + formatNumber(waitData.tranTotalCtSum) +
				"&nbsp;Transactions, " + formatNumber(waitData.pathTotRespTimeDataCtSum) + "&nbsp;on this path</font><br>");
		}

		writer.println("<script language=\"JavaScript\">");
		writer.println(" function submitForm3() { document.selectedURL.submit(); }");
		writer.println("</script>");

		// Transaction, URL, path and offline button
		writer.println("<table border=\"0\" width=\"560\">");
		writer.println("<tbody>");
		writer.println("<tr>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap><font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction</b></font></td>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"35\" colspan=2><font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>" +
			escapeHtml(selectedTranName) + "</b></font></td>");
		writer.println("</tr>");

		if (subTranCase && subTranAvailable)
		{
			writeURLSelectionItems(profile.getResponse().encodeURL(reportURL), pathId);
		}

		// Source <> destination: the alias, or the name with its port
		if (haveData)
		{
			String srcName;
			if (profile.useAlias && waitData.pathIPSrcAlias != null && waitData.pathIPSrcAlias.length() > 0)
			{
				srcName = waitData.pathIPSrcAlias;
			}
			else
			{
				srcName = (waitData.pathIPSrcAddress == null) ? "" : removeDomainName(waitData.pathIPSrcAddress);
				String portList = profile.tranNameList.getPortList(selectedTranName, pathId, KFB_REP_FLAGS_SRC_PORT, false);
				if (portList.length() > 2)
				{
					srcName = srcName + ":" + portList;
				}
			}
			String dstName;
			if (profile.useAlias && waitData.pathIPDstAlias != null && waitData.pathIPDstAlias.length() > 0)
			{
				dstName = waitData.pathIPDstAlias;
			}
			else
			{
				dstName = ((waitData.pathIPDstNetName == null) ? "" : removeDomainName(waitData.pathIPDstNetName)) +
					":" + waitData.pathIPDstPort;
			}

			String pathIcon = getPathIcon(pathFlags);
			writer.println("<tr>");
			writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap><font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Path</b></font></td>");
			writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"35\" colspan=2 " + getCellBkColor(pathFlags) +
				" title=\"" + getPathText(pathFlags) + "\">" +
				((pathIcon == null) ? "" : "<img border=\"0\" src=" + pathIcon + " width=\"57\"  height=\"24\" align=absmiddle>&nbsp;") +
				"<font color=\"#3333CC\" face=\"arial\" size=\"2\">" + escapeHtml(srcName) + "&nbsp;&lt;&gt;&nbsp;" +
				escapeHtml(dstName) + "</font></td>");
			writer.println("</tr>");
		}

		if (((waitData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
			((waitData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
		{
			String offlineURL = profile.getResponse().encodeURL("kfereportabilitydetail.kfe?" + FORM_TRAN_NAME_SELECT + "=" +
				encodeURLamp(selectedTranName));
			writer.println(" <TR>");
			writer.println("  <TD vAlign=center noWrap align=left width=150 bordercolor=#000000>&nbsp;</TD>");
			writer.println("  <TD vAlign=center align=left width=410 height=35 colspan=2 title=\"" +
				escapeHtml(servletMain.getText(language, "KFECOM018", selectedTranName)) + "\">" +
				"<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +
				"onclick=\"window.navigate('" + escapeHtml(offlineURL) + "')\" " +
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
		if (!haveData)
		{
			writer.println("<center><FONT face=arial color=#3333cc size=2><B>" +
				servletMain.getText(language, "KFCRPT013") + "</B></FONT></center><br>");
			writeTrailer();
			return true;
		}

		// The views the reply offers
		if ((waitData.flags & (KFB_REP_FLAGS_VIEW_DISTRIBUTIONS | KFB_REP_FLAGS_VIEW_OVERVIEW |
			KFB_REP_FLAGS_VIEW_ALL | KFB_REP_FLAGS_VIEW_TRAFFIC)) != 0)
		{
			writer.println("<center>");
			writer.println("<table border=\"0\" width=\"800\"><tr><td align=left>");
			writer.println("<font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>");
			String viewURL = reportURL + "?" + pathParms + "&amp;" + FORM_PARAM_VIEW + "=";
			if ((waitData.flags & KFB_REP_FLAGS_VIEW_DISTRIBUTIONS) != 0)
			{
				writeViewButton(viewURL, view, VIEW_DISTRIBUTION, "Distributions", "KFEPSC046");
			}
			if ((waitData.flags & KFB_REP_FLAGS_VIEW_OVERVIEW) != 0)
			{
				writeViewButton(viewURL, view, VIEW_OVERVIEW, "Overview", "KFEPSC047");
			}
			if ((waitData.flags & KFB_REP_FLAGS_VIEW_DISTRIBUTIONS) != 0)	// a sub-view of the distributions
			{
				writeViewButton(viewURL, view, SUBVIEW_SUMMARIZATION, "Summarization", "KFEPSC048");
			}
			if ((waitData.flags & KFB_REP_FLAGS_VIEW_TRAFFIC) != 0)	// VIEW_DISPATCH_RETURN
			{
				writeViewButton(viewURL, view, SUBVIEW_DISPATCH, "Dispatch", "KFEPSC054");
				writeViewButton(viewURL, view, SUBVIEW_RETURN, "Return", "KFEPSC055");
			}
			writer.println("</td></tr></table>");
			writer.println("</center><br>");
		}

		// The sections of the view: the summarization view shows them all
		boolean allSections = (view == SUBVIEW_SUMMARIZATION);
		if (view == VIEW_DISTRIBUTION || allSections)
		{
			writeDistribution();
		}

		boolean showSrv = (view == VIEW_DISTRIBUTION || view == VIEW_OVERVIEW || allSections);
		boolean showDis = (view == SUBVIEW_DISPATCH || view == VIEW_OVERVIEW || allSections);
		boolean showRet = (view == SUBVIEW_RETURN || view == VIEW_OVERVIEW || allSections);
		writer.println("<center>");
		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=\"center\" width=\"260\">&nbsp;</td>");
		writer.println("  <td align=\"center\" width=\"180\"><small><font color=\"#FF9933\" face=\"arial\"><b>Minimum</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"180\"><small><font color=\"#FF9933\" face=\"arial\"><b>Average</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"180\"><small><font color=\"#FF9933\" face=\"arial\"><b>Maximum</b></font></small></td>");
		writer.println(" </tr>");
		if (showSrv)
		{
			writeTimeRow("Server Time", WHATIS_HELP_SERVERS,
				waitData.pathSrvRespTimeMin, waitData.pathSrvRespTimeAvg, waitData.pathSrvRespTimeMax,
				waitData.pathSrvRespTimeMinState, waitData.pathSrvRespTimeAvgState, waitData.pathSrvRespTimeMaxState,
				srvWarn, srvCrit);
			writeTimeRow("Application Time", WHATIS_HELP_APPLICATION,
				waitData.pathAppRespTimeMin, waitData.pathAppRespTimeAvg, waitData.pathAppRespTimeMax,
				waitData.pathAppRespTimeMinState, waitData.pathAppRespTimeAvgState, waitData.pathAppRespTimeMaxState,
				appWarn, appCrit);
			writeTimeRow("Wait Time", WHATIS_HELP_WAIT,
				waitData.pathWaitRespTimeMin, waitData.pathWaitRespTimeAvg, waitData.pathWaitRespTimeMax,
				waitData.pathWaitRespTimeMinState, waitData.pathWaitRespTimeAvgState, waitData.pathWaitRespTimeMaxState,
				waitWarn, waitCrit);
		}
		// Dispatch and return times carry no state: shown on the no-state bubble as the wait view does
		if (showDis)
		{
			writeTimeRow("Dispatch Time", WHATIS_HELP_DISPATCH,
				waitData.pathDisRespTimeMin, waitData.pathDisRespTimeAvg, waitData.pathDisRespTimeMax,
				KFB_STATE_NS, KFB_STATE_NS, KFB_STATE_NS, -1, -1);
			writeTimeRow("Dispatch Application Time", null,
				waitData.pathDisAppRespTimeMin, waitData.pathDisAppRespTimeAvg, waitData.pathDisAppRespTimeMax,
				KFB_STATE_NS, KFB_STATE_NS, KFB_STATE_NS, -1, -1);
			writeTimeRow("Dispatch Wait Time", null,
				waitData.pathDisWaitRespTimeMin, waitData.pathDisWaitRespTimeAvg, waitData.pathDisWaitRespTimeMax,
				KFB_STATE_NS, KFB_STATE_NS, KFB_STATE_NS, -1, -1);
		}
		if (showRet)
		{
			writeTimeRow("Return Time", WHATIS_HELP_RETURN,
				waitData.pathRetRespTimeMin, waitData.pathRetRespTimeAvg, waitData.pathRetRespTimeMax,
				KFB_STATE_NS, KFB_STATE_NS, KFB_STATE_NS, -1, -1);
			writeTimeRow("Return Application Time", null,
				waitData.pathRetAppRespTimeMin, waitData.pathRetAppRespTimeAvg, waitData.pathRetAppRespTimeMax,
				KFB_STATE_NS, KFB_STATE_NS, KFB_STATE_NS, -1, -1);
			writeTimeRow("Return Wait Time", null,
				waitData.pathRetWaitRespTimeMin, waitData.pathRetWaitRespTimeAvg, waitData.pathRetWaitRespTimeMax,
				KFB_STATE_NS, KFB_STATE_NS, KFB_STATE_NS, -1, -1);
		}
		writer.println("</table>");
		writer.println("</center><br>");

		writeSources();

		// Email / Forward / Subscribe
		writeActionButtons();

		writeTrailer();

		return true;
	}

	/**
	* Writes the wait time distribution: the four groups bounded by the Group1..3 thresholds, with
	* their counts, their share of all observations and their states.
	*/
	private void writeDistribution()
	{
		String METHOD_NAME = "[KFEwaitDetail:writeDistribution] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry:");

		int[] counts = { waitData.pathWaitRespTimeGroup1Ct, waitData.pathWaitRespTimeGroup2Ct,
			waitData.pathWaitRespTimeGroup3Ct, waitData.pathWaitRespTimeGroup4Ct };
		int[] states = { waitData.pathWaitRespTimeGroup1State, waitData.pathWaitRespTimeGroup2State,
			waitData.pathWaitRespTimeGroup3State, waitData.pathWaitRespTimeGroup4State };
		// A negative threshold: the path has no wait time groups
		String g1 = (waitData.pathWaitRespTimeGroup1 < 0) ? null : formatMilSeconds(waitData.pathWaitRespTimeGroup1);
		String g2 = (waitData.pathWaitRespTimeGroup2 < 0) ? null : formatMilSeconds(waitData.pathWaitRespTimeGroup2);
		String g3 = (waitData.pathWaitRespTimeGroup3 < 0) ? null : formatMilSeconds(waitData.pathWaitRespTimeGroup3);
		String[] labels = { (g1 == null) ? "n/a" : formatMilSeconds(0) + " - " + g1 + " Sec",
			(g1 == null || g2 == null) ? "n/a" : g1 + " - " + g2 + " Sec",
			(g2 == null || g3 == null) ? "n/a" : g2 + " - " + g3 + " Sec",
			(g3 == null) ? "n/a" : "&gt; " + g3 + " Sec" };

		int total = waitData.pathWaitRespTimeGroupAllCt;
		if (total <= 0)
		{
			total = counts[0] + counts[1] + counts[2] + counts[3];
		}

		writer.println("<center>");
		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=\"center\" width=\"200\"><small><font color=\"#FF9933\" face=\"arial\"><b>Wait Time</b></font></small><br><font face=Arial size=1><a href=\"./help/" +
			WHATIS_HELP_WAIT + "\" target=\"_blank\">What's this?</a></font></td>");
		writer.println("  <td align=\"center\" width=\"100\"><small><font color=\"#FF9933\" face=\"arial\"><b>Count</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"80\"><small><font color=\"#FF9933\" face=\"arial\"><b>Share</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"420\"><small><font color=\"#FF9933\" face=\"arial\"><b>Distribution</b></font></small></td>");
		writer.println(" </tr>");

		for (int i = 0; i < 4; i++)
		{
			double share = (total > 0) ? (counts[i] * 100.0 / total) : 0.0;
			String stateText = getStateText(states[i]);

			writer.println(" <tr height=\"26\">");
			writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\">" + labels[i] + "</font></small></td>");
			writeStateCell(formatNumber(counts[i]), states[i], (stateText == null) ? "" : stateText);
			writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\">" +
				((total > 0) ? formatFraction(share, 1) + "%" : "n/a") + "</font></small></td>");
			writer.println("  <td align=left>");
			if (share > 0)
			{
				writer.println("   <table border=1 cellSpacing=0 cellPadding=0 height=16 width=" + Math.max(1, Math.round(share)) +
					"% bgColor=" + stateColor(states[i]) + " title=\"" + formatFraction(share, 1) + "%\"><tr><td></td></tr></table>");
			}
			else
			{
				writer.println("   &nbsp;");
			}
			writer.println("  </td>");
			writer.println(" </tr>");
		}

		writer.println(" <tr>");
		writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\"><b>Total</b></font></small></td>");
		writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\"><b>" + formatNumber(waitData.pathWaitRespTimeGroupAllCt) +
			"</b></font></small></td>");
		writer.println("  <td align=center colspan=2>&nbsp;</td>");
		writer.println(" </tr>");
		writer.println("</table>");
		writer.println("</center><br>");
	}

	/**
	* Writes the table of per-source rows, if the reply has any.
	*/
	private void writeSources()
	{
		String METHOD_NAME = "[KFEwaitDetail:writeSources] ";
		servletMain.debugLog(sessionId, 2, METHOD_NAME, "Entry: " + waitData.dataList.size());

		if (waitData.dataList.size() == 0)
		{
			return;
		}

		writer.println("<center>");
		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=\"center\" width=\"260\"><small><font color=\"#FF9933\" face=\"arial\"><b>Source</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"80\"><small><font color=\"#FF9933\" face=\"arial\"><b>Count</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"150\"><small><font color=\"#FF9933\" face=\"arial\"><b>Server Time</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"150\"><small><font color=\"#FF9933\" face=\"arial\"><b>Application Time</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"150\"><small><font color=\"#FF9933\" face=\"arial\"><b>Wait Time</b></font></small></td>");
		writer.println(" </tr>");

		for (int i = 0; i < waitData.dataList.size(); i++)
		{
			KFEwaitDetailEntry entry = (KFEwaitDetailEntry)waitData.dataList.elementAt(i);

			String srcName = (entry.pathIPSrcAddress == null) ? "" : entry.pathIPSrcAddress;
			if (entry.usePort)
			{
				srcName = srcName + ":" + entry.pathIPSrcPort;
			}

			writer.println(" <tr height=\"26\">");
			writer.println("  <td align=center " + getCellBkColor(entry.flags) + "><small><font color=\"#3333CC\" face=\"arial\">" +
				escapeHtml(srcName) + "</font></small></td>");
			writer.println("  <td align=center " + getCellBkColor(entry.flags) + "><small><font color=\"#3333CC\" face=\"arial\">" +
				formatNumber(entry.pathClientTranCt) + "</font></small></td>");
			writeStateCell(formatTime(entry.pathSrvRespTime),
				(entry.pathSrvRespTime < 0) ? KFB_STATE_NA : entry.pathSrvRespTimeState,
				thresholdText(entry.pathSrvRespTimeState, srvWarn, srvCrit));
			writeStateCell(formatTime(entry.pathAppRespTime),
				(entry.pathAppRespTime < 0) ? KFB_STATE_NA : entry.pathAppRespTimeState,
				thresholdText(entry.pathAppRespTimeState, appWarn, appCrit));
			writeStateCell(formatTime(entry.pathWaitRespTime),
				(entry.pathWaitRespTime < 0) ? KFB_STATE_NA : entry.pathWaitRespTimeState,
				thresholdText(entry.pathWaitRespTimeState, waitWarn, waitCrit));
			writer.println(" </tr>");
		}
		writer.println("</table>");
		writer.println("</center><br>");
	}

	/**
	* Writes one row of the minimum / average / maximum table.
	*/
	private void writeTimeRow(String label, String help, int min, int avg, int max,
		int minState, int avgState, int maxState, int warn, int crit)
	{
		writer.println(" <tr height=\"26\">");
		writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\"><b>" + label + "</b></font></small>" +
			((help == null) ? "" : "<br><font face=Arial size=1><a href=\"./help/" + help + "\" target=\"_blank\">What's this?</a></font>") +
			"</td>");
		writeStateCell(formatTime(min), (min < 0) ? KFB_STATE_NA : minState, thresholdText(minState, warn, crit));
		writeStateCell(formatTime(avg), (avg < 0) ? KFB_STATE_NA : avgState, thresholdText(avgState, warn, crit));
		writeStateCell(formatTime(max), (max < 0) ? KFB_STATE_NA : maxState, thresholdText(maxState, warn, crit));
		writer.println(" </tr>");
	}

	/**
	* Writes a table cell with the text on the bubble image of the state.
	*/
	private void writeStateCell(String text, int state, String title)
	{
		String bubble = getBubbleGIF(state);

		writer.println("  <td align=center title=\"" + title + "\" onmouseover=\"status='" + title + "'; return true\"" +
			((bubble == null) ? "" : " style=\"background-image: url('" + bubble + "'); font-family: Arial; font-size: 12pt; " +
			"background-repeat: no-repeat; background-attachment: scroll; background-position: center\"") +
			"><font color=\"#000099\" face=\"arial\" size=\"2\">" + text + "</font></td>");
	}

	/**
	* Writes a view button; the current view's button is disabled.
	*/
	private void writeViewButton(String viewURL, int currentView, int buttonView, String label, String titleKey)
	{
		writer.println("<input type=\"button\" value=\"" + label + "\" name=\"myButton\" title=\"" +
			servletMain.getText(language, titleKey) + "\" " + ((buttonView == currentView) ? "disabled " : "") +
			"onclick=\"window.navigate('" + profile.getResponse().encodeURL(viewURL + buttonView) + "')\" " +
			"style=\"background-color: #CCCCFF; color=#000080; font-size=75%; font-weight=bold\">");
	}

	/**
	* A time in milliseconds as seconds, or n/a when the collector has none (negative).
	*/
	private String formatTime(int ms)
	{
		if (ms < 0)
		{
			return "n/a";
		}
		return formatMilSeconds(ms) + " Sec";
	}

	/**
	* The threshold tool tip of a warning or critical state.
	*/
	private String thresholdText(int state, int warn, int crit)
	{
		if (state == KFB_STATE_WARN && warn >= 0)
		{
			return "Threshold " + formatMilSeconds(warn) + " Sec";
		}
		if (state == KFB_STATE_CRIT && crit >= 0)
		{
			return "Threshold " + formatMilSeconds(crit) + " Sec";
		}
		return "";
	}

	/**
	* The colour of a state, grey for a state without one.
	*/
	private String stateColor(int state)
	{
		String color = getStateColor(state);
		return (color == null) ? THRESHOLD_COLOR_NA : color;
	}

	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
}
