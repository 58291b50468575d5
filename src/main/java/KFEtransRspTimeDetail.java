import java.io.PrintWriter;

/**
 * Node Profile detail page (kfersptimedet.kfe, request type 10): the response-time detail of one
 * path of a transaction. The Node Profile page, the alert pages, the server load and the
 * transaction flow pages link here with PATHID (the alert pages add PATHSEL="<pathId>,<flags>"),
 * mostly TRAN_SELECT and, for URL transactions, SUBTRAN. It shows the path, the response-time
 * distribution, the minimum / average / maximum and the per-source entries of
 * KFEtransRspTimeDetailData. VIEW selects Distributions (the default), Overview, Summarization or
 * Observations: the view is passed to the collector and names the page, and the other views are
 * offered as buttons where the reply's flags offer them.
 */
public class KFEtransRspTimeDetail extends KFEreport
{
	private static final String REPORT_URL = "kfersptimedet.kfe";

	// Views of this page, with their page headings and button labels
	private static final int[] NODE_VIEWS = { VIEW_DISTRIBUTION, VIEW_OVERVIEW, SUBVIEW_SUMMARIZATION, VIEW_OBSERVATION };
	private static final String[] NODE_VIEW_TITLES = { "KFEPSC027", "KFEPSC028", "KFEPSC029", "KFEPSC031" };
	private static final String[] NODE_VIEW_NAMES = { "Distributions", "Overview", "Summarization", "Observations" };

	private PrintWriter writer;
	private KFEtransRspTimeDetailData rspDetData;
	private String language;

	// Currently selected transaction name and path
	private String selectedTranName;
	private int pathId;

	public KFEtransRspTimeDetail(KFEservlet servlet, PrintWriter p_writer, KFEprofile p_profile)
	{
		super(servlet, p_writer, p_profile);

		String METHOD_NAME = "[KFEtransRspTimeDetail:KFEtransRspTimeDetail] ";
		this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME, "Entry:");

		writer = p_writer;

		//Get user's language profile
		language = profile.getLanguage();
	}


	public KFEtransRspTimeDetailData getRspTimeDetailData(String p_tranName, String p_subTranName, int p_view)
	{
		int rc;
		String METHOD_NAME = "[KFEtransRspTimeDetail:getRspTimeDetailData] ";
		this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME, "Entry: tranName<" + p_tranName + "> pathId=" +
				this.pathId + " view=" + p_view);

		// Get report data (report type 10: transaction response time detail)
		byte[] rspTimeDetArray = this.getReportData(KFEservlet.KFE_TRANS_RSPTIME_DETAIL_TYPE, p_view, p_tranName,
				p_subTranName, this.pathId, 0, 0, 0, false);
		if (rspTimeDetArray == null)
		{
			this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME, "Error: getReportData failed.");
			return null;
		}

		// Copy report data from KFC into the data object
		KFEtransRspTimeDetailData detData = new KFEtransRspTimeDetailData(this);
		rc = this.setServData(rspTimeDetArray, KFEservlet.KFE_TRANS_RSPTIME_DETAIL_TYPE, detData);
		if (rc != 0)
		{
			this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME, "Error: setServData failed.");
			return null;
		}

		return detData;
	}


	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writeReport] ";
		this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME, "Entry:");

		String workParm;
		int view;

		//Check if transaction name list is valid
		if (profile.tranNameList == null)
		{
			this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME, "Error: transaction names not initialized.");
			return(false);
		}

		profile.previousTranName = profile.selectedTranName;

		//Get form parameter for transaction name, else the saved one, else the first one
		workParm = this.servletMain.getFormParameter(FORM_TRAN_NAME_SELECT, profile);
		if (workParm != null)
		{
			profile.selectedTranName = workParm;
		}
		else if (profile.selectedTranName == null)
		{
			if (profile.tranNameList.dataList.size() == 0)
			{
				writeErrorReport(null, this.servletMain.getText(this.language, "KFCSRV024"), false);
				return(false);
			}
			KFEallTransEntry transEntry = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(0);
			profile.selectedTranName = transEntry.tranName;
		}
		this.selectedTranName = profile.selectedTranName;

		//Get the path: PATHID, else the path id in front of PATHSEL, else the path shown last
		this.pathId = profile.pathId;
		workParm = this.servletMain.getFormParameter(FORM_PARAM_PATHID, profile);
		if (workParm == null)
		{
			workParm = this.servletMain.getFormParameter(FORM_PARAM_PATHSEL, profile);
			if ((workParm != null) && (workParm.indexOf(',') >= 0))
				workParm = workParm.substring(0, workParm.indexOf(','));
		}
		if (workParm != null)
		{
			try
			{
				this.pathId = Integer.parseInt(workParm.trim());
			}
			catch (NumberFormatException e)
			{
				this.servletMain.debugLog(this.sessionId, 1, METHOD_NAME, "Error: pathId : " + e);
			}
		}
		profile.pathId = this.pathId;

		this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME,
			"TranName<" + this.selectedTranName + "> pathId=" + this.pathId);

		KFEtransactionInfo transInfo = new KFEtransactionInfo(this.servletMain, this.writer, profile);

		//Determine if transaction has sub-transactions
		if (transInfo.isSubTransType(this.selectedTranName))
		{
			subTranCase = true;
			processSubTranData(this.selectedTranName);
		}

		//View: one of the views of this page, else the distributions
		view = VIEW_DISTRIBUTION;
		workParm = this.servletMain.getFormParameter(FORM_PARAM_VIEW, profile);
		if (workParm != null)
		{
			try
			{
				int requestedView = Integer.parseInt(workParm);
				if (getViewIndex(requestedView) >= 0)
					view = requestedView;
			}
			catch (NumberFormatException e)
			{
				this.servletMain.debugLog(this.sessionId, 1, METHOD_NAME, "Error: view : " + e);
			}
		}

		// Get report data
		rspDetData = this.getRspTimeDetailData(this.selectedTranName, this.selectedSubTranName, view);
		if (rspDetData == null)
			return(true);
		if (rspDetData.reportReturnCode != 0)
			this.servletMain.debugLog(this.sessionId, 1, METHOD_NAME, "Error: reportReturnCode=" + rspDetData.reportReturnCode);

		profile.lastReportRequest = KFEservlet.KFE_TRANS_RSPTIME_DETAIL_TYPE;
		profile.lastReportView = view;

		if (!this.servletMain.writeStoredProfile(profile))
		{
			return(false);
		}

		//Write page header
		writeHeader(null, null, this.servletMain.getText(this.language, NODE_VIEW_TITLES[getViewIndex(view)]), null);

		//Write script to set variables for transaction name for the pop-up function
		setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);

		//Write script to refresh the page
		writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval + ";url=" +
			profile.getResponse().encodeURL("/KFEservlet/" + REPORT_URL + "?" + FORM_PARAM_PATHID + "=" + this.pathId +
			"&amp;" + FORM_PARAM_VIEW + "=" + view) + "\">");

		writer.println("<center>");

		//Write Start Date/Time, End Date/Time, interval and count (no header in the reply: no data yet)
		if (rspDetData.currentTime == null)
		{
			writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + this.servletMain.getText(this.language, "KFCRPT014") + "</font><br>");
		}
		else
		{
			writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + rspDetData.sumTimetart + " - " + rspDetData.currentTime + "</font><br>");
			writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + rspDetData.sumInterval + "</font><br>");
			writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" + formatNumber(rspDetData.tranTotalCtSum) + "&nbsp;Transactions</font><br>");
		}

		writer.println("<script language=\"JavaScript\">");
		writer.println(" function submitForm3() { document.selectedURL.submit(); }");
		writer.println("</script>");

		//Write transaction, URL selection and offline button
		writer.println("<table border=\"0\" width=\"560\">");
		writer.println("<tbody>");
		writer.println("<tr>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap><font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction</b></font></td>");
		//	The pop-up URL selection uses three cells in its row
		if (subTranCase && subTranAvailable && profile.usePopupForURL)
			writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"35\" colspan=2>");
		else
			writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"35\">");
		writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\">" + escapeHtml(this.selectedTranName) + "</font></td>");
		writer.println("</tr>");

		if (subTranCase && subTranAvailable)
		{
			writeURLSelectionItems(profile.getResponse().encodeURL("/KFEservlet/" + REPORT_URL), this.pathId);
		}

		if (((rspDetData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
			 ((rspDetData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
		{
			String offlineURL = profile.getResponse().encodeURL("kfereportabilitydetail.kfe" + "?TRAN_SELECT=" + encodeURLamp(this.selectedTranName));
			writer.println(" <TR>");
			writer.println("  <TD vAlign=center noWrap align=left width=180 bordercolor=#000000>&nbsp;</TD>");
			writer.println("  <TD vAlign=center align=left width=410 height=35 title=\"" + this.servletMain.getText(this.language,"KFECOM018",
			            escapeHtml(this.selectedTranName)) + "\">" +
						"<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +
						"onclick=\"window.navigate('" + escapeHtml(offlineURL) + "')\" " +
						"type=button value=\"" + this.servletMain.getText(this.language,"KFECOM016") + "\" name=B3>");
			writer.println("  </TD>");
			writer.println(" </TR>");
		}

		writer.println("</tbody>");
		writer.println("</table>");
		writer.println("</center><br>");

		writer.println("<center>");
		if (subTranCase && !subTranAvailable)
		{
			writer.println("<FONT face=arial color=#3333cc size=2><B>" + this.servletMain.getText(this.language,"KFECOM023") + "</B></FONT><br><br>");
		}

		writePathTable();

		//Write buttons for the other views the reply offers
		StringBuffer viewButtons = new StringBuffer();
		for (int i = 0; i < NODE_VIEWS.length; i++)
		{
			if ((NODE_VIEWS[i] != view) && isViewOffered(NODE_VIEWS[i]))
			{
				viewButtons.append("<input type=\"button\" value=\"").append(NODE_VIEW_NAMES[i])
					.append("\" name=\"view").append(i).append("\" onclick=\"window.navigate('")
					.append(profile.getResponse().encodeURL("/KFEservlet/" + REPORT_URL + "?" + FORM_PARAM_PATHID + "=" +
						this.pathId + "&amp;" + FORM_PARAM_VIEW + "=" + NODE_VIEWS[i]))
					.append("')\" style=\"background-color: #CCCCFF; color=#000080; font-size=75%; font-weight=bold\">&nbsp;");
			}
		}
		if (viewButtons.length() > 0)
		{
			writer.println("<table border=\"0\" width=\"560\"><tr><td align=\"right\">");
			writer.println("<font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>" + viewButtons.toString());
			writer.println("</td></tr></table><br>");
		}

		writeDistributionTable();
		writeSourceTable();
		writer.println("</center>");

		// Email / Forward / Subscribe
		writeActionButtons();

		//Write closing tags and lines for complete page
		writeTrailer();

		return(true);
	}


	/**
	 * The path: its icon, source <> destination (alias, or name:port) and its count.
	 */
	private void writePathTable()
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writePathTable] ";
		this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME, "Entry:");

		String srcName;
		String dstName;
		String cellBkColor = getCellBkColor(rspDetData.flags);
		String pathIcon = getEndPathIcon(rspDetData.flags);

		if (pathIcon == null)
			pathIcon = getTypeIcon(rspDetData.type, false);

		if ((profile.useAlias == true) && (rspDetData.pathIPSrcAlias != null) && (rspDetData.pathIPSrcAlias.length() > 0))
		{
			srcName = rspDetData.pathIPSrcAlias;
		}
		else
		{
			srcName = removeDomainName(rspDetData.pathIPSrcAddress == null ? "" : rspDetData.pathIPSrcAddress);

			//	Place the source port list, if any, after the name
			String portList = profile.tranNameList.getPortList(this.selectedTranName, this.pathId,
																KFB_REP_FLAGS_SRC_PORT, false);
			if (portList.length() > 2)
				srcName = srcName + ":" + portList;
		}

		if ((profile.useAlias == true) && (rspDetData.pathIPDstAlias != null) && (rspDetData.pathIPDstAlias.length() > 0))
			dstName = rspDetData.pathIPDstAlias;
		else
			dstName = removeDomainName(rspDetData.pathIPDstNetName == null ? "" : rspDetData.pathIPDstNetName) + ":" + rspDetData.pathIPDstPort;

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"560\">");
		writer.println(" <tr>");
		writer.println("  <td align=\"center\" width=\"61\" height=\"32\">&nbsp;</td>");
		writer.println("  <td align=\"center\"><small><font color=\"#FF9933\" face=\"arial\"><b>Round Trip to an<br>End Server</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"80\"><small><font color=\"#FF9933\" face=\"arial\"><b>Count</b></font></small></td>");
		writer.println(" </tr>");
		writer.println(" <tr height=\"26\">");
		writer.println("  <td align=center " + cellBkColor + " title=\"" + getPathText(rspDetData.flags) + "\">" +
			((pathIcon == null) ? "&nbsp;" : "<img border=\"0\" src=" + pathIcon + " width=\"57\"  height=\"24\" >") + "</td>");
		writer.println("  <td align=center " + cellBkColor + "><small><font color=\"#3333CC\" face=\"arial\">" + escapeHtml(srcName) +
			"</font></small>&nbsp;&lt;&gt;<br><small><font color=\"#3333CC\" face=\"arial\">" + escapeHtml(dstName) + "</font></small></td>");
		writer.println("  <td align=center " + cellBkColor + "><small><font color=\"#3333CC\" face=\"arial\">" +
			formatNumber(rspDetData.pathTotRespTimeDataCtSum) + "</font></small></td>");
		writer.println(" </tr>");
		writer.println("</table><br>");
	}


	/**
	 * The distribution: the Group1..3 thresholds, the Group1..4 counts with their states and share
	 * of the total, then the minimum, average and maximum with their states.
	 */
	private void writeDistributionTable()
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writeDistributionTable] ";
		this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME, "Entry:");

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"560\">");
		writer.println(" <tr>");
		writer.println("  <td align=\"center\" width=\"240\"><small><font color=\"#FF9933\" face=\"arial\"><b>Node Time</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"160\"><small><font color=\"#FF9933\" face=\"arial\"><b>Count</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"160\"><small><font color=\"#FF9933\" face=\"arial\"><b>Percent</b></font></small></td>");
		writer.println(" </tr>");
		writeGroupRow("&lt;=&nbsp;" + formatMilSeconds(rspDetData.pathTotRespTimeGroup1) + " Sec",
			rspDetData.pathTotRespTimeGroup1Ct, rspDetData.pathTotRespTimeGroup1State);
		writeGroupRow(formatMilSeconds(rspDetData.pathTotRespTimeGroup1) + " - " + formatMilSeconds(rspDetData.pathTotRespTimeGroup2) + " Sec",
			rspDetData.pathTotRespTimeGroup2Ct, rspDetData.pathTotRespTimeGroup2State);
		writeGroupRow(formatMilSeconds(rspDetData.pathTotRespTimeGroup2) + " - " + formatMilSeconds(rspDetData.pathTotRespTimeGroup3) + " Sec",
			rspDetData.pathTotRespTimeGroup3Ct, rspDetData.pathTotRespTimeGroup3State);
		writeGroupRow("&gt;&nbsp;" + formatMilSeconds(rspDetData.pathTotRespTimeGroup3) + " Sec",
			rspDetData.pathTotRespTimeGroup4Ct, rspDetData.pathTotRespTimeGroup4State);
		writer.println(" <tr height=\"26\">");
		writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\"><b>" + this.servletMain.getText(this.language, "KFCRPT028") + "</b></font></small></td>");
		writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\"><b>" + formatNumber(rspDetData.pathTotRespTimeGroupAllCt) + "</b></font></small></td>");
		writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\"><b>" +
			formatFraction((rspDetData.pathTotRespTimeGroupAllCt > 0) ? 100.0 : 0.0, 1) + " %</b></font></small></td>");
		writer.println(" </tr>");
		writer.println("</table><br>");

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"560\">");
		writer.println(" <tr>");
		writer.println("  <td align=\"center\" width=\"186\"><small><font color=\"#FF9933\" face=\"arial\"><b>" + this.servletMain.getText(this.language, "KFCRPT024") + "</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"187\"><small><font color=\"#FF9933\" face=\"arial\"><b>" + this.servletMain.getText(this.language, "KFCRPT023") + "</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"187\"><small><font color=\"#FF9933\" face=\"arial\"><b>" + this.servletMain.getText(this.language, "KFCRPT025") + "</b></font></small></td>");
		writer.println(" </tr>");
		writer.println(" <tr height=\"26\">");
		writeTimeCell(rspDetData.pathTotRespTimeMin, rspDetData.pathTotRespTimeMinState);
		writeTimeCell(rspDetData.pathTotRespTimeAvg, rspDetData.pathTotRespTimeAvgState);
		writeTimeCell(rspDetData.pathTotRespTimeMax, rspDetData.pathTotRespTimeMaxState);
		writer.println(" </tr>");
		writer.println("</table><br>");
	}


	private void writeGroupRow(String range, int count, int state)
	{
		double share = 0.0;

		if (rspDetData.pathTotRespTimeGroupAllCt > 0)
			share = (double)count * 100.0 / rspDetData.pathTotRespTimeGroupAllCt;

		writer.println(" <tr height=\"26\">");
		writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\">" + range + "</font></small></td>");
		writeStateCell(state, formatNumber(count));
		writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\">" + formatFraction(share, 1) + " %</font></small></td>");
		writer.println(" </tr>");
	}


	/**
	 * The per-source entries: address (:port), client count and the times with their states.
	 */
	private void writeSourceTable()
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writeSourceTable] ";
		this.servletMain.debugLog(this.sessionId, 2, METHOD_NAME, "Entry: count=" + rspDetData.getDataCount());

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=\"center\" width=\"200\" rowspan=\"2\"><small><font color=\"#FF9933\" face=\"arial\"><b>Source</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"80\" rowspan=\"2\"><small><font color=\"#FF9933\" face=\"arial\"><b>Count</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"100\" rowspan=\"2\"><small><font color=\"#FF9933\" face=\"arial\"><b>Node<br>Time</b></font></small><br><font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_NODE + "\" target=\"_blank\">What's this?</a></font></td>");
		writer.println("  <td align=\"center\" width=\"100\" rowspan=\"2\"><small><font color=\"#FF9933\" face=\"arial\"><b>Network<br>Time</b></font></small></td>");
		writer.println("  <td align=\"center\" width=\"320\" colspan=\"3\"><small><font color=\"#FF9933\" face=\"arial\"><b>Server Time</b></font></small></td>");
		writer.println(" </tr>");
		writer.println(" <tr>");
		writer.println("  <TD align=middle width=100><font face=\"arial\" color=\"#ff9933\"><b><small>Total</small></b></font></TD>");
		writer.println("  <TD align=middle width=110><font face=\"arial\" color=\"#ff9933\"><b><small>Application</small></b></font></TD>");
		writer.println("  <TD align=middle width=110><font face=\"arial\" color=\"#ff9933\"><b><small>Wait</small></b></font></TD>");
		writer.println(" </tr>");

		if (rspDetData.getDataCount() == 0)
		{
			writer.println(" <tr height=\"26\"><td align=center colspan=\"7\"><small><font color=\"#3333CC\" face=\"arial\">" +
				this.servletMain.getText(this.language, "KFCRPT014") + "</font></small></td></tr>");
		}

		for (int i = 0; i < rspDetData.getDataCount(); i++)
		{
			KFEtransRspTimeDetailEntry detEntry = (KFEtransRspTimeDetailEntry)rspDetData.dataList.elementAt(i);

			String srcName = removeDomainName(detEntry.pathIPSrcAddress == null ? "" : detEntry.pathIPSrcAddress);
			if (detEntry.usePort)
				srcName = srcName + ":" + detEntry.pathIPSrcPort;

			writer.println(" <tr height=\"26\">");
			writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\">" + escapeHtml(srcName) + "</font></small></td>");
			writer.println("  <td align=center><small><font color=\"#3333CC\" face=\"arial\">" + formatNumber(detEntry.pathClientTranCt) + "</font></small></td>");
			writeTimeCell(detEntry.pathTotRespTime, detEntry.pathTotRespTimeState);
			writeTimeCell(detEntry.pathNetRespTime, detEntry.pathNetRespTimeState);
			writeTimeCell(detEntry.pathSrvRespTime, detEntry.pathSrvRespTimeState);
			writeTimeCell(detEntry.pathAppRespTime, detEntry.pathAppRespTimeState);
			writeTimeCell(detEntry.pathWaitRespTime, detEntry.pathWaitRespTimeState);
			writer.println(" </tr>");
		}
		writer.println("</table>");
	}


	/**
	 * A time in milliseconds on its state image; a negative time is not available and shows n/a
	 * without an alert, as on the Node Profile page.
	 */
	private void writeTimeCell(int time, int state)
	{
		if (time < 0)
		{
			if (state != KFB_STATE_NT)
				state = KFB_STATE_NA;
			writeStateCell(state, " n/a ");
		}
		else
		{
			writeStateCell(state, formatMilSeconds(time) + " Sec");
		}
	}


	private void writeStateCell(int state, String text)
	{
		String bubble = getBubbleGIF(state);

		writer.println("  <td align=center style=\"" + ((bubble != null) ? "background-image: url('" + bubble + "'); " : "") +
			"font-family: Arial; font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
			"<font color=\"#000099\" face=\"arial\" size=\"2\">" + text + "</font></td>");
	}


	private int getViewIndex(int p_view)
	{
		for (int i = 0; i < NODE_VIEWS.length; i++)
		{
			if (NODE_VIEWS[i] == p_view)
				return i;
		}
		return -1;
	}


	private boolean isViewOffered(int p_view)
	{
		int offer = p_view;

		// The views are the reply's KFB_REP_FLAGS_VIEW_* bits; Summarization, a sub-view of the
		// distributions, is offered with them; KFB_REP_FLAGS_VIEW_ALL offers them all
		if (p_view == SUBVIEW_SUMMARIZATION)
			offer = KFB_REP_FLAGS_VIEW_DISTRIBUTIONS;
		return ((rspDetData.flags & (offer | KFB_REP_FLAGS_VIEW_ALL)) != 0);
	}


	private static String escapeHtml(String s)
	{
		if (s == null)
			return "";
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
