/*
 * Builds the HTML wait detail page for one transaction path. writeReport works out the
 * transaction, path and view from the form parameters, falling back to what the profile saved
 * earlier. It fetches the reply through getWaitData, which asks getReportData for the bytes and
 * setServData to fill a KFEwaitDetailData. It then stores the shown view in the profile and writes
 * the header, the path table and the chosen view. The fields waitData, cfgInfo, selectedTranName,
 * pathId and cellBkColor are filled by writeReport and read by the private writers, so those
 * writers work only after writeReport has put a reply in waitData.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Wait detail report page (kfewaitdet.kfe, request type 13): the wait, server and application
 * times of one path of a transaction, as KFEwaitDetailData holds them. The header names the
 * transaction and URL, the path (source <> destination), the time span and the counts. The views
 * are the ones the reply's KFB_REP_FLAGS_VIEW_* flags offer: Distributions (the default: wait time
 * groups, server / application / wait min / avg / max), Overview (the path line with its wait
 * times), Summarization (the sources with their times), Dispatch and Return (the dispatch and the
 * return times, offered with the traffic flag). Linked to from the wait analysis, node, server,
 * flow, server load and alert pages with PATHID (or PATHSEL="<pathId>,<flags>"), TRAN_SELECT and
 * SUBTRAN.
 */
public class KFEwaitDetail extends KFEreport
{
	/**
	 * Output target, also handed to the superclass; every writer method prints to it in call
	 * order, so the order of calls below is the order of the HTML.
	 */
	private PrintWriter writer;
	private String language;
	/**
	 * Reply of the current request, set in writeReport and null until then; every view writer and
	 * isViewOffered read it without a null check.
	 */
	private KFEwaitDetailData waitData;
	/**
	 * Thresholds for the selected transaction and path, used only for cell tooltips; when it is
	 * null the tooltips are empty.
	 */
	private KFEgetCfgInfo cfgInfo;
	/**
	 * Copy of profile.selectedTranName once writeReport has resolved it; getSrcName uses it to
	 * look up the path's ports.
	 */
	private String selectedTranName;
	/**
	 * Path resolved in writeReport and also stored in profile.pathId; getSrcName reads it for the
	 * port list.
	 */
	private int pathId;
	/**
	 * Attribute text inserted into every state cell; it holds the path's background colour only
	 * while the path table is written and is empty otherwise.
	 */
	private String cellBkColor = "";

	private static final String REPORT_URL = KFEservlet.KFE_WAIT_DETAIL_URL;

	// The views of this page: the VIEW value, the reply flag offering it, its title and its button.
	// The first one, the distributions view, is the default and is always available.
	private static final int[] VIEWS = { VIEW_DISTRIBUTION, VIEW_OVERVIEW, SUBVIEW_SUMMARIZATION,
		SUBVIEW_DISPATCH, SUBVIEW_RETURN };
	/**
	 * Parallel to VIEWS by index: the summarization view is offered by the distributions flag, and
	 * dispatch and return share the traffic flag. The flag at index 0 is never read, since
	 * isViewOffered accepts index 0 without looking at flags.
	 */
	private static final int[] VIEW_FLAGS = { KFB_REP_FLAGS_VIEW_DISTRIBUTIONS, KFB_REP_FLAGS_VIEW_OVERVIEW,
		KFB_REP_FLAGS_VIEW_DISTRIBUTIONS, KFB_REP_FLAGS_VIEW_TRAFFIC, KFB_REP_FLAGS_VIEW_TRAFFIC };
	/**
	 * Message keys for the page title, looked up by view index, while VIEW_NAMES gives the button
	 * labels; VIEWS, VIEW_FLAGS, VIEW_TITLES and VIEW_NAMES must keep the same length and order.
	 */
	private static final String[] VIEW_TITLES = { "KFEPSC046", "KFEPSC047", "KFEPSC048", "KFEPSC054", "KFEPSC055" };
	private static final String[] VIEW_NAMES = { "Distributions", "Overview", "Summarization", "Dispatch", "Return" };

	// The measures with thresholds: server, application and wait time
	private static final int SRV_TIME = 0;
	/**
	 * These values index the warning and critical arrays in getThresholdText, whose order is
	 * server, application, wait.
	 */
	private static final int APP_TIME = 1;
	private static final int WAIT_TIME = 2;

	/**
	 * Header and data fonts shared by all tables; each use closes them with the matching end tags.
	 */
	private static final String HEAD_FONT = "<small><font color=\"#FF9933\" face=\"arial\"><b>";
	private static final String HEAD_FONT_END = "</b></font></small>";
	private static final String DATA_FONT = "<font color=\"#3333CC\" face=\"arial\" size=\"2\">";
	private static final String BUTTON_STYLE = "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold";

	/**
	 * Keeps the writer and the profile's language, which every writer method passes to getText.
	 */
	public KFEwaitDetail(KFEservlet servlet, PrintWriter p_writer, KFEprofile p_profile)
	{
		super(servlet, p_writer, p_profile);
		String METHOD_NAME = "[KFEwaitDetail:KFEwaitDetail] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer = p_writer;
		language = profile.getLanguage();
	}

	/**
	 * Requests the report for the given view and path, passing zero for the remaining numeric
	 * arguments, and parses the reply into a new KFEwaitDetailData. Returns null when no reply
	 * bytes come back or when setServData returns anything but 0.
	 */
	public KFEwaitDetailData getWaitData(String tranName, String subTranName, int p_pathId, int view)
	{
		String METHOD_NAME = "[KFEwaitDetail:getWaitData] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Entry: tranName<" + tranName + "> subTranName<" + subTranName + "> pathId=" + p_pathId + " view=" + view);

		byte[] response = getReportData(KFEservlet.KFE_WAIT_DETAIL_TYPE, view, tranName, subTranName,
			p_pathId, 0, 0, 0, false);
		if (response == null)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getReportData failed.");
			return null;
		}

		KFEwaitDetailData detailData = new KFEwaitDetailData(this);
		if (setServData(response, KFEservlet.KFE_WAIT_DETAIL_TYPE, detailData) != 0)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: setServData failed.");
			return null;
		}
		return detailData;
	}

	/**
	 * Returns false when no transaction names are known or when the profile cannot be stored, both
	 * before any HTML is written. Otherwise it returns true, including when the reply could not be
	 * fetched and nothing was written.
	 */
	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		String METHOD_NAME = "[KFEwaitDetail:writeReport] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		if (profile.tranNameList == null || profile.tranNameList.dataList.size() == 0)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction names not initialized.");
			return false;
		}

		// transaction: TRAN_SELECT, else the saved one, else the first one
		profile.previousTranName = profile.selectedTranName;
		String tranName = servletMain.getFormParameter(FORM_TRAN_NAME_SELECT, profile);
		if (tranName != null)
		{
			profile.selectedTranName = tranName;
		}
		else if (profile.selectedTranName == null)
		{
			// The check at the top guarantees the transaction list is not empty, so element 0
			// exists.
			KFEallTransEntry entry = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(0);
			profile.selectedTranName = entry.tranName;
		}
		selectedTranName = profile.selectedTranName;

		// path: PATHID, else the first part of PATHSEL="<pathId>,<flags>", else the path shown last
		int selFlags = 0;
		// PATHID wins over PATHSEL, and PATHSEL over the saved path, because each parse starts
		// from the value so far. PATHSEL=3,1 alone gives path 3 with flags 1, and adding PATHID=5
		// gives path 5 while keeping flags 1. An unparsable part keeps the earlier value.
		pathId = profile.pathId;
		String workParm = servletMain.getFormParameter(FORM_PARAM_PATHSEL, profile);
		if (workParm != null)
		{
			int comma = workParm.indexOf(',');
			// Without a comma the whole value is the path id and the flags stay 0.
			if (comma < 0)
			{
				pathId = parseNumber(workParm, pathId);
			}
			else
			{
				pathId = parseNumber(workParm.substring(0, comma), pathId);
				selFlags = parseNumber(workParm.substring(comma + 1), 0);
			}
		}
		pathId = parseNumber(servletMain.getFormParameter(FORM_PARAM_PATHID, profile), pathId);
		// Saved so that a later request without path parameters shows the same path.
		profile.pathId = pathId;

		// view: VIEW when it is one of this page's views, else the distributions view
		int view = parseNumber(servletMain.getFormParameter(FORM_PARAM_VIEW, profile), VIEW_DISTRIBUTION);
		// A VIEW value that is missing or not in VIEWS leaves index 0, the distributions view.
		int viewIdx = 0;
		for (int i = 0; i < VIEWS.length; i++)
		{
			if (VIEWS[i] == view)
			{
				viewIdx = i;
			}
		}
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "TranName<" + selectedTranName + "> pathId=" + pathId +
			" selFlags=" + selFlags + " view=" + view + " viewIdx=" + viewIdx);

		KFEtransactionInfo transInfo = new KFEtransactionInfo(servletMain, writer, profile);
		// Sub-transaction handling has to run before the request because getWaitData is passed
		// selectedSubTranName; subTranCase, set here, later decides whether the URL selection rows
		// and their message appear.
		if (transInfo.isSubTransType(selectedTranName))
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "TranName<" + selectedTranName + "> has sub-transactions");
			subTranCase = true;
			processSubTranData(selectedTranName);
		}

		// The view is requested as asked; whether the reply offers it is known only from the
		// reply's flags, which are checked below.
		waitData = getWaitData(selectedTranName, selectedSubTranName, pathId, VIEWS[viewIdx]);
		if (waitData == null)
		{
			return true;
		}
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "type=" + waitData.type + " flags=" + waitData.flags +
			" collectorStartupTime=" + waitData.collectorStartupTime + " rc=" + waitData.reportReturnCode +
			" entries=" + waitData.getDataCount());

		// a view the reply does not offer falls back to the distributions view
		if (!isViewOffered(viewIdx))
		{
			// The fallback changes only what is shown and saved; the reply was already fetched for
			// the requested view.
			viewIdx = 0;
		}

		// The profile records the view actually shown, not the one requested.
		profile.lastReportRequest = KFEservlet.KFE_WAIT_DETAIL_TYPE;
		profile.lastReportView = VIEWS[viewIdx];
		if (!servletMain.writeStoredProfile(profile))
		{
			return false;
		}

		// Both return codes only set statusMsg before writeHeader; the page is still written.
		if (waitData.reportReturnCode == KFB_REP_REQ_RC_TRANSACTION_NAME_NOT_FOUND)
		{
			statusMsg = servletMain.getText(language, "KFCRPT061");
		}
		else if (waitData.reportReturnCode == KFB_REP_REQ_RC_SUB_TRANSACTION_EXPIRED_OR_NOT_FOUND)
		{
			statusMsg = servletMain.getText(language, "KFCRPT063");
		}

		// the path type comes with the reply, else with PATHSEL
		int pathFlags = waitData.flags;
		// The reply's path-type bits are used when it has any of the four. Only when it has none
		// are PATHSEL's path-type bits added, and its other bits are dropped. For example, a reply
		// without path-type bits and PATHSEL flags naming a middle path yield a middle path.
		if ((pathFlags & (KFB_REP_FLAGS_CLIENT_PATH | KFB_REP_FLAGS_MIDDLE_PATH | KFB_REP_FLAGS_END_PATH |
			KFB_REP_FLAGS_CLIENT_AND_END_PATH)) == 0)
		{
			pathFlags |= selFlags & (KFB_REP_FLAGS_CLIENT_PATH | KFB_REP_FLAGS_MIDDLE_PATH | KFB_REP_FLAGS_END_PATH |
				KFB_REP_FLAGS_CLIENT_AND_END_PATH);
		}
		cfgInfo = getThresholdData(selectedTranName, pathId);

		// Ends with "VIEW=" so a view number can be appended; "&amp;" is used because the URL is
		// written into HTML attributes, and the transaction name is URL-encoded for the query.
		String viewURL = "/KFEservlet/" + REPORT_URL + "?" + FORM_TRAN_NAME_SELECT + "=" + encodeQueryValue(selectedTranName) +
			"&amp;" + FORM_PARAM_PATHID + "=" + pathId + "&amp;" + FORM_PARAM_VIEW + "=";

		writeHeader(null, null, servletMain.getText(language, VIEW_TITLES[viewIdx]), null);
		setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);
		// The refresh reloads the view actually shown, after any fallback, every
		// profile.pageRefreshInterval seconds.
		writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval + ";url=" +
			profile.getResponse().encodeURL(viewURL + VIEWS[viewIdx]) + "\">");

		// time span and counts; a reply without its header has no data for the path
		boolean haveData = (waitData.sumTimetart != null);
		// sumTimetart is null when the reply had no header; haveData decides both the span lines
		// here and the early no-data exit below.
		writer.println("<center>");
		if (haveData)
		{
			writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + waitData.sumTimetart + " - " +
				waitData.currentTime + "</font><br>");
			writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + waitData.sumInterval + "</font><br>");
			writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" +
				formatNumber(waitData.tranTotalCtSum) + "&nbsp;Transactions</font><br>");
		}
		writer.println("<script language=\"JavaScript\">");
		writer.println(" function submitForm3() { document.selectedURL.submit(); }");
		writer.println("</script>");

		// transaction, URL selection and offline button
		writer.println("<table border=\"0\" width=\"560\">");
		writer.println("<tbody>");
		writer.println("<tr>");
		writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>" + DATA_FONT + "<b>" +
			servletMain.getText(language, "KFCRPT041") + "</b></font></td>");
		// The name cell spans two columns only when the URL selection rows are written and the
		// profile uses a popup for the URL.
		writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"35\"" +
			((subTranCase && subTranAvailable && profile.usePopupForURL) ? " colspan=2>" : ">") +
			DATA_FONT + "<b>" + escapeHtml(selectedTranName) + "</b></font></td>");
		writer.println("</tr>");

		if (subTranCase && subTranAvailable)
		{
			// The URL selection targets the page's base URL without a query, with the current path
			// id passed separately.
			writeURLSelectionItems(profile.getResponse().encodeURL("/KFEservlet/" + REPORT_URL), pathId);
		}

		// Either the offline flag or the chain-broken flag adds a button that opens the
		// reportability detail page of the same transaction.
		if ((pathFlags & (KFB_REP_FLAGS_MSERVER_OFFLINE | KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN)) != 0)
		{
			String offlineURL = profile.getResponse().encodeURL("kfereportabilitydetail.kfe" +
				"?TRAN_SELECT=" + encodeQueryValue(selectedTranName));
			writer.println(" <TR>");
			writer.println("  <TD vAlign=center noWrap align=left width=180 bordercolor=#000000>&nbsp;</TD>");
			writer.println("  <TD vAlign=center align=left width=410 height=35 title=\"" +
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

		// A transaction with sub-transactions but none available gets a message, and the page
		// still goes on.
		if (subTranCase && !subTranAvailable)
		{
			writer.println("<center><FONT face=arial color=#3333cc size=2><B>" +
				servletMain.getText(language, "KFECOM023") + "</B></FONT></center><br>");
		}
		// Without data the page stops after the header rows, with no view buttons, path table or
		// view body.
		if (!haveData)
		{
			writer.println("<center><FONT face=arial color=#3333cc size=2><B>" +
				servletMain.getText(language, "KFCRPT013") + "</B></FONT></center><br>");
			writeTrailer();
			return true;
		}

		writer.println("<center>");

		// the views offered, the current one as text
		int offered = 0;
		// The view bar is written only when at least two views are offered. The current view
		// appears as underlined text, and each other offered view appears as a button that loads
		// viewURL with its VIEW value.
		for (int i = 0; i < VIEWS.length; i++)
		{
			if (isViewOffered(i))
			{
				offered++;
			}
		}
		if (offered > 1)
		{
			writer.println("<table border=\"0\" width=\"800\"><tr><td align=right>" +
				"<font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>");
			for (int i = 0; i < VIEWS.length; i++)
			{
				if (i == viewIdx)
				{
					writer.println("&nbsp;<font color=\"#000099\" face=\"arial\" size=\"2\"><b><u>" + VIEW_NAMES[i] +
						"</u></b></font>&nbsp;");
				}
				else if (isViewOffered(i))
				{
					writer.println("<input type=\"button\" value=\"" + VIEW_NAMES[i] + "\" name=\"myButton\" " +
						"onclick=\"window.navigate('" + profile.getResponse().encodeURL(viewURL + VIEWS[i]) + "')\" " +
						"style=\"" + BUTTON_STYLE + "\">");
				}
			}
			writer.println("</td></tr></table>");
		}

		// the path: icon, source <> destination, count
		cellBkColor = getCellBkColor(pathFlags);
		// Colour, icon and hover text all come from pathFlags, so a path type taken from PATHSEL
		// changes them too; a null icon leaves the cell blank.
		String pathIcon = getPathIcon(pathFlags);
		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=center width=70 rowspan=2 " + cellBkColor + " title=\"" + getPathText(pathFlags) + "\">" +
			(pathIcon == null ? "&nbsp;" : "<img border=\"0\" src=" + pathIcon + " width=\"57\"  height=\"24\" >") + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + "Path" + HEAD_FONT_END +
			"<br><font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_PATH +
			"\" target=\"_blank\">What's this?</a></font></td>");
		writer.println("  <td align=center width=120>" + HEAD_FONT + "Count" + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");
		writer.println(" <tr>");
		// Source and destination go on two lines here, while writeOverview puts them on one.
		writer.println("  <td align=center " + cellBkColor + ">" + DATA_FONT + getSrcName() + "&nbsp;&lt;&gt;<br>" +
			getDstName() + "</font></td>");
		writer.println("  <td align=center " + cellBkColor + ">" + DATA_FONT +
			formatNumber(waitData.pathTotRespTimeDataCtSum) + "</font></td>");
		writer.println(" </tr>");
		writer.println("</table><br>");
		// Reset so the state cells in the view tables below get no background colour.
		cellBkColor = "";

		// Matched on the VIEW value rather than the index; the distributions view and any other
		// value fall to default, which writes the groups and then the times table.
		switch (VIEWS[viewIdx])
		{
			case VIEW_OVERVIEW:
				writeOverview();
				break;
			case SUBVIEW_SUMMARIZATION:
				writeSources();
				break;
			case SUBVIEW_DISPATCH:
				writeDispatchReturn(true);
				break;
			case SUBVIEW_RETURN:
				writeDispatchReturn(false);
				break;
			default:
				writeDistribution();
				writeTimes();
				break;
		}
		writer.println("</center>");

		writeTrailer();

		return true;
	}

	/**
	 * Wait time groups: Group1..3 are the ceilings, Group1..4Ct the counts below Group1, between
	 * the ceilings and above Group3, each with its share of GroupAllCt and its state. A negative
	 * ceiling: the path has no wait time groups (an end path), its ranges are n/a.
	 */
	private void writeDistribution()
	{
		String METHOD_NAME = "[KFEwaitDetail:writeDistribution] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: total=" + waitData.pathWaitRespTimeGroupAllCt);

		// A negative ceiling turns only the labels that use it into n/a. For example, ceilings
		// 1000, -1 and 3000 still label row one "< g1" and row four "> g3", while rows two and
		// three, which each need the second ceiling, show n/a.
		String g1 = (waitData.pathWaitRespTimeGroup1 < 0) ? null : formatMilSeconds(waitData.pathWaitRespTimeGroup1);
		String g2 = (waitData.pathWaitRespTimeGroup2 < 0) ? null : formatMilSeconds(waitData.pathWaitRespTimeGroup2);
		String g3 = (waitData.pathWaitRespTimeGroup3 < 0) ? null : formatMilSeconds(waitData.pathWaitRespTimeGroup3);
		String[] labels = { (g1 == null) ? "n/a" : "&lt;&nbsp;" + g1 + " Sec",
			(g1 == null || g2 == null) ? "n/a" : g1 + " - " + g2 + " Sec",
			(g2 == null || g3 == null) ? "n/a" : g2 + " - " + g3 + " Sec",
			(g3 == null) ? "n/a" : "&gt;&nbsp;" + g3 + " Sec" };
		// counts and states are indexed like labels, so row i shows the count, share, state and
		// bar of group i+1.
		int[] counts = { waitData.pathWaitRespTimeGroup1Ct, waitData.pathWaitRespTimeGroup2Ct,
			waitData.pathWaitRespTimeGroup3Ct, waitData.pathWaitRespTimeGroup4Ct };
		int[] states = { waitData.pathWaitRespTimeGroup1State, waitData.pathWaitRespTimeGroup2State,
			waitData.pathWaitRespTimeGroup3State, waitData.pathWaitRespTimeGroup4State };
		int total = waitData.pathWaitRespTimeGroupAllCt;

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=center width=180>" + HEAD_FONT + "Wait Time" + HEAD_FONT_END +
			"<br><font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_WAIT +
			"\" target=\"_blank\">What's this?</a></font></td>");
		writer.println("  <td align=center width=100>" + HEAD_FONT + "Count" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center width=80>" + HEAD_FONT + "Share" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + "Wait Time Distribution" + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");
		for (int i = 0; i < counts.length; i++)
		{
			// Share of the total in percent; a zero total gives 0 for every row instead of a
			// division by zero. For example, 3 of 8 gives 37.5, which is shown with one decimal, a
			// bar 38 percent wide (the ceiling) and getPeriodString(3.75).
			double pct = (total > 0) ? (counts[i] * 100.0) / total : 0.0;
			writer.println(" <tr>");
			writer.println("  <td align=center>" + DATA_FONT + labels[i] + "</font></td>");
			writer.println("  " + getStateCell(formatNumber(counts[i]), states[i], ""));
			writer.println("  <td align=center>" + DATA_FONT + formatFraction(pct, 1) + "%</font></td>");
			// No bar is drawn for a zero share or for a share above 100, which a count larger than
			// the total would give.
			if (pct > 0.0 && pct <= 100.0)
			{
				writer.println("  <td align=left><table height=100% cellSpacing=0 cellPadding=0 width=" + (int) Math.ceil(pct) +
					"% border=1 bgColor=" + getStateColor(states[i]) + " title=\"" + formatFraction(pct, 1) + "%\">" +
					"<tr><td><font face=Fixedsys size=1 color=" + getStateColor(states[i]) + ">" +
					getPeriodString(pct / 10.0) + "</font></td></tr></table></td>");
			}
			else
			{
				writer.println("  <td>&nbsp;</td>");
			}
			writer.println(" </tr>");
		}
		writer.println(" <tr>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT028") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + DATA_FONT + formatNumber(total) + "</font></td>");
		// The total row shows 100% only when there is a total to divide by.
		writer.println("  <td align=center>" + DATA_FONT + (total > 0 ? "100%" : "&nbsp;") + "</font></td>");
		writer.println("  <td>&nbsp;</td>");
		writer.println(" </tr>");
		writer.println("</table><br>");
	}

	/**
	 * Minimum, average and maximum server, application and wait time, with their states.
	 */
	private void writeTimes()
	{
		String METHOD_NAME = "[KFEwaitDetail:writeTimes] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		// writeTimesHead opens the table and its header row; the closing tag after the three rows
		// finishes it.
		writeTimesHead();
		// The measure constant picks which thresholds the tooltips show for cells in a warning or
		// critical state.
		writeTimesRow("Server Time", WHATIS_HELP_SERVERS, SRV_TIME,
			waitData.pathSrvRespTimeMin, waitData.pathSrvRespTimeMinState,
			waitData.pathSrvRespTimeAvg, waitData.pathSrvRespTimeAvgState,
			waitData.pathSrvRespTimeMax, waitData.pathSrvRespTimeMaxState);
		writeTimesRow("Application Time", WHATIS_HELP_APPLICATION, APP_TIME,
			waitData.pathAppRespTimeMin, waitData.pathAppRespTimeMinState,
			waitData.pathAppRespTimeAvg, waitData.pathAppRespTimeAvgState,
			waitData.pathAppRespTimeMax, waitData.pathAppRespTimeMaxState);
		writeTimesRow("Wait Time", WHATIS_HELP_WAIT, WAIT_TIME,
			waitData.pathWaitRespTimeMin, waitData.pathWaitRespTimeMinState,
			waitData.pathWaitRespTimeAvg, waitData.pathWaitRespTimeAvgState,
			waitData.pathWaitRespTimeMax, waitData.pathWaitRespTimeMaxState);
		writer.println("</table><br>");
	}

	/**
	 * Minimum, average and maximum dispatch time and its application and wait parts, or the same
	 * of the return time. They carry no state: shown on the no-state bubble (KFB_STATE_NS).
	 */
	private void writeDispatchReturn(boolean dispatch)
	{
		String METHOD_NAME = "[KFEwaitDetail:writeDispatchReturn] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: dispatch=" + dispatch);

		writeTimesHead();
		if (dispatch)
		{
			// Every row passes KFB_STATE_NS and WAIT_TIME; getThresholdText reads the measure only
			// for a warning or critical state.
			writeTimesRow("Dispatch Time", WHATIS_HELP_DISPATCH, WAIT_TIME,
				waitData.pathDisRespTimeMin, KFB_STATE_NS, waitData.pathDisRespTimeAvg, KFB_STATE_NS,
				waitData.pathDisRespTimeMax, KFB_STATE_NS);
			// The part rows pass no help page, so writeTimesRow adds no help link to them.
			writeTimesRow("Dispatch Application Time", null, WAIT_TIME,
				waitData.pathDisAppRespTimeMin, KFB_STATE_NS, waitData.pathDisAppRespTimeAvg, KFB_STATE_NS,
				waitData.pathDisAppRespTimeMax, KFB_STATE_NS);
			writeTimesRow("Dispatch Wait Time", null, WAIT_TIME,
				waitData.pathDisWaitRespTimeMin, KFB_STATE_NS, waitData.pathDisWaitRespTimeAvg, KFB_STATE_NS,
				waitData.pathDisWaitRespTimeMax, KFB_STATE_NS);
		}
		else
		{
			writeTimesRow("Return Time", WHATIS_HELP_RETURN, WAIT_TIME,
				waitData.pathRetRespTimeMin, KFB_STATE_NS, waitData.pathRetRespTimeAvg, KFB_STATE_NS,
				waitData.pathRetRespTimeMax, KFB_STATE_NS);
			writeTimesRow("Return Application Time", null, WAIT_TIME,
				waitData.pathRetAppRespTimeMin, KFB_STATE_NS, waitData.pathRetAppRespTimeAvg, KFB_STATE_NS,
				waitData.pathRetAppRespTimeMax, KFB_STATE_NS);
			writeTimesRow("Return Wait Time", null, WAIT_TIME,
				waitData.pathRetWaitRespTimeMin, KFB_STATE_NS, waitData.pathRetWaitRespTimeAvg, KFB_STATE_NS,
				waitData.pathRetWaitRespTimeMax, KFB_STATE_NS);
		}
		writer.println("</table><br>");
	}

	/**
	 * Opens a table with its header row and leaves it open, so the caller adds the rows and the
	 * closing tag. The three header cells stand over the min, avg and max cells that writeTimesRow
	 * writes, in that order.
	 */
	private void writeTimesHead()
	{
		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=center width=260>&nbsp;</td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT024") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT023") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT025") + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");
	}

	/**
	 * Writes the label with an optional help link, then min, average and max through getTimeCell;
	 * a null help leaves the link out.
	 */
	private void writeTimesRow(String label, String help, int measure, int min, int minState, int avg, int avgState,
		int max, int maxState)
	{
		writer.println(" <tr>");
		writer.println("  <td align=center>" + HEAD_FONT + label + HEAD_FONT_END + ((help == null) ? "" :
			"<br><font face=Arial size=1><a href=\"./help/" + help + "\" target=\"_blank\">What's this?</a></font>") +
			"</td>");
		writer.println("  " + getTimeCell(min, minState, measure));
		writer.println("  " + getTimeCell(avg, avgState, measure));
		writer.println("  " + getTimeCell(max, maxState, measure));
		writer.println(" </tr>");
	}

	/**
	 * The path in one line: source <> destination, its count and its minimum, average and maximum
	 * wait time with their states.
	 */
	private void writeOverview()
	{
		String METHOD_NAME = "[KFEwaitDetail:writeOverview] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=center rowspan=2>" + HEAD_FONT + "Path" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center width=70 rowspan=2>" + HEAD_FONT + "Count" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center colspan=3>" + HEAD_FONT + "Wait Time" + HEAD_FONT_END +
			"<br><font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_WAIT +
			"\" target=\"_blank\">What's this?</a></font></td>");
		writer.println(" </tr>");
		writer.println(" <tr>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT024") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT023") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT025") + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");
		writer.println(" <tr>");
		writer.println("  <td align=center>" + DATA_FONT + getSrcName() + "&nbsp;&lt;&gt;&nbsp;" + getDstName() + "</font></td>");
		writer.println("  <td align=center>" + DATA_FONT + formatNumber(waitData.pathTotRespTimeDataCtSum) + "</font></td>");
		// Only the wait time is shown here, as the path's own min, avg and max with their states.
		writer.println("  " + getTimeCell(waitData.pathWaitRespTimeMin, waitData.pathWaitRespTimeMinState, WAIT_TIME));
		writer.println("  " + getTimeCell(waitData.pathWaitRespTimeAvg, waitData.pathWaitRespTimeAvgState, WAIT_TIME));
		writer.println("  " + getTimeCell(waitData.pathWaitRespTimeMax, waitData.pathWaitRespTimeMaxState, WAIT_TIME));
		writer.println(" </tr>");
		writer.println("</table><br>");
	}

	/**
	 * One row per source: address (:port when usePort), count and the server, application and
	 * wait times with their states.
	 */
	private void writeSources()
	{
		String METHOD_NAME = "[KFEwaitDetail:writeSources] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: count=" + waitData.getDataCount());

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=center width=180>" + HEAD_FONT + "Source" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center width=70>" + HEAD_FONT + "Count" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + "Server Time" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + "Application Time" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + "Wait Time" + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");

		// The loop walks the reply's per-source list, casting each element to KFEwaitDetailEntry.
		for (int i = 0; i < waitData.getDataCount(); i++)
		{
			KFEwaitDetailEntry entry = (KFEwaitDetailEntry) waitData.dataList.elementAt(i);
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" + i + "] Src<" + entry.pathIPSrcAddress + ":" +
				entry.pathIPSrcPort + "> pathIPSrc=" + entry.pathIPSrc + " flags=" + entry.flags);

			writer.println(" <tr>");
			writer.println("  <td align=center>" + DATA_FONT + escapeHtml(entry.pathIPSrcAddress) +
				(entry.usePort ? ":" + entry.pathIPSrcPort : "") + "</font></td>");
			writer.println("  <td align=center>" + DATA_FONT + formatNumber(entry.pathClientTranCt) + "</font></td>");
			writer.println("  " + getTimeCell(entry.pathSrvRespTime, entry.pathSrvRespTimeState, SRV_TIME));
			writer.println("  " + getTimeCell(entry.pathAppRespTime, entry.pathAppRespTimeState, APP_TIME));
			writer.println("  " + getTimeCell(entry.pathWaitRespTime, entry.pathWaitRespTimeState, WAIT_TIME));
			writer.println(" </tr>");
		}
		// An empty list still gets one row, spanning all five columns, with the no-data text.
		if (waitData.getDataCount() == 0)
		{
			writer.println(" <tr><td align=center colspan=5>" + DATA_FONT +
				servletMain.getText(language, "KFCRPT013") + "</font></td></tr>");
		}
		writer.println("</table><br>");
	}

	// source of the path: its alias, or its address with the source ports of the path
	private String getSrcName()
	{
		// The alias is used only when aliases are on and it is non-empty. Otherwise the address is
		// shown without its domain, followed by the source ports when the port list is longer than
		// two characters.
		if (profile.useAlias && waitData.pathIPSrcAlias != null && waitData.pathIPSrcAlias.length() > 0)
		{
			return escapeHtml(waitData.pathIPSrcAlias);
		}
		if (waitData.pathIPSrcAddress == null)
		{
			return "";
		}
		String portList = profile.tranNameList.getPortList(selectedTranName, pathId, KFB_REP_FLAGS_SRC_PORT, false);
		return escapeHtml(removeDomainName(waitData.pathIPSrcAddress)) + (portList.length() > 2 ? ":" + portList : "");
	}

	// destination of the path: its alias, or its name and port
	private String getDstName()
	{
		if (profile.useAlias && waitData.pathIPDstAlias != null && waitData.pathIPDstAlias.length() > 0)
		{
			return escapeHtml(waitData.pathIPDstAlias);
		}
		// Without a destination name, only ":" and the port are shown.
		if (waitData.pathIPDstNetName == null)
		{
			return ":" + waitData.pathIPDstPort;
		}
		return escapeHtml(removeDomainName(waitData.pathIPDstNetName)) + ":" + waitData.pathIPDstPort;
	}

	// the threshold of a warning or critical state of the server, application or wait time
	private String getThresholdText(int state, int measure)
	{
		// With no thresholds loaded the tooltip is empty.
		if (cfgInfo == null || cfgInfo.cfgData == null)
		{
			return "";
		}
		// Both arrays are indexed by the measure constants: 0 server, 1 application, 2 wait.
		int[] warn = { cfgInfo.cfgData.pathSrvRespTimeWarn, cfgInfo.cfgData.pathAppRespTimeWarn,
			cfgInfo.cfgData.pathWaitRespTimeWarn };
		int[] crit = { cfgInfo.cfgData.pathSrvRespTimeCrit, cfgInfo.cfgData.pathAppRespTimeCrit,
			cfgInfo.cfgData.pathWaitRespTimeCrit };
		switch (state)
		{
			case KFB_STATE_WARN:
				return "Threshold " + formatMilSeconds(warn[measure]) + " Sec";
			case KFB_STATE_CRIT:
				return "Threshold " + formatMilSeconds(crit[measure]) + " Sec";
			default:
				return "";
		}
	}

	// a cell showing text over the bubble image of its state
	private String getStateCell(String text, int state, String title)
	{
		// The title goes into both the title attribute and a single-quoted status script string.
		// The state's bubble image is the centred, non-repeating background behind the text.
		return "<td align=center " + cellBkColor + " title=\"" + title + "\" onmouseover=\"status='" + title +
			"'; return true\" style=\"background-image: url('" + getBubbleGIF(state) + "'); font-family: Arial; " +
			"font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
			"<font color=\"#000099\" face=\"arial\" size=\"2\">" + text + "</font></td>";
	}

	private String getTimeCell(int time, int state, int measure)
	{
		// A negative time shows n/a; the tooltip is the threshold for a warning or critical state,
		// and empty otherwise.
		return getStateCell((time < 0) ? " n/a " : formatMilSeconds(time) + " Sec", state, getThresholdText(state, measure));
	}

	/**
	 * Index 0 is always offered, and any other view when the reply flags have its flag or
	 * KFB_REP_FLAGS_VIEW_ALL set; it reads waitData, so a reply must be present.
	 */
	private boolean isViewOffered(int idx)
	{
		return idx == 0 || (waitData.flags & (VIEW_FLAGS[idx] | KFB_REP_FLAGS_VIEW_ALL)) != 0;
	}

	/**
	 * Surrounding spaces are trimmed; null or an unparsable value gives the default, and only the
	 * unparsable case is logged.
	 */
	private int parseNumber(String value, int defaultValue)
	{
		String METHOD_NAME = "[KFEwaitDetail:parseNumber] ";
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
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: bad number<" + value + ">");
			return defaultValue;
		}
	}

	/**
	 * Replaces the five HTML special characters, so a name such as a<b"c is written a&lt;b&quot;c;
	 * null gives an empty string.
	 */
	private static String escapeHtml(String value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Encodes in form style with UTF-8, so a space becomes "+"; every Java platform supports
	 * UTF-8, so the empty fallback is not reached in practice.
	 */
	private static String encodeQueryValue(String value)
	{
		if (value == null)
		{
			return "";
		}
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}
}
