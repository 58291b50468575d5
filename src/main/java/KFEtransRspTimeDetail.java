/*
 * Builds the HTML page of node times for one path of a transaction. writeReport reads TRAN_SELECT,
 * PATHSEL, PATHID and VIEW, falling back to values kept in the profile. It fetches and parses the
 * reply through getNodeData and saves the chosen request and view to the profile. Only after that
 * does it write the header, the path table and one view. The view writers read nodeData and
 * cfgInfo, which writeReport sets, so they must run after it. The shared cellBkColor field tints
 * only the path table's cells.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Node Profile detail report page (kfersptimedet.kfe, request type 10): the node time of one path
 * of a transaction, as KFEtransRspTimeDetailData holds it. The header names the transaction and
 * URL, the path (source <> destination), the time span and the counts. The views are the ones the
 * reply's KFB_REP_FLAGS_VIEW_* flags offer: Distributions (the default: node time groups,
 * min / avg / max), Overview (the path line with its node times), Summarization (the sources with
 * their node, network, server, application and wait times) and Observations (the values in warning
 * or critical state). Linked to from the Node Profile, flow, server load and alert pages with
 * PATHID (or PATHSEL="<pathId>,<flags>"), TRAN_SELECT and SUBTRAN.
 */
public class KFEtransRspTimeDetail extends KFEreport
{
	/**
	 * Writer for the whole page; the same one is passed to the base class and to
	 * KFEtransactionInfo.
	 */
	private PrintWriter writer;
	private String language;
	/**
	 * Parsed reply of the current request, set by writeReport; every view writer and isViewOffered
	 * read it, so it must not be null when they run.
	 */
	private KFEtransRspTimeDetailData nodeData;
	/**
	 * Configured thresholds for the path, used only by getThresholdText; may be null, in which
	 * case no threshold text is shown.
	 */
	private KFEgetCfgInfo cfgInfo;
	private String selectedTranName;
	private int pathId;
	/**
	 * Background attribute added to every cell built by getStateCell; writeReport sets it for the
	 * path table and resets it to empty before a view is written.
	 */
	private String cellBkColor = "";

	/**
	 * Base of the links this page builds to itself: the refresh target, the view buttons and the
	 * URL selection form.
	 */
	private static final String REPORT_URL = KFEservlet.KFE_TRANS_RSPTIME_DETAIL_URL;

	// The views of this page: the VIEW value, the reply flag offering it, its title and its button.
	// The first one, the distributions view, is the default and is always available.
	private static final int[] VIEWS = { VIEW_DISTRIBUTION, VIEW_OVERVIEW, SUBVIEW_SUMMARIZATION, VIEW_OBSERVATION };
	/**
	 * Parallel to VIEWS by index: an entry's flag bit in the reply's flags, or
	 * KFB_REP_FLAGS_VIEW_ALL, makes that view available. Index 0 needs no flag. All four arrays
	 * must keep the same length and order.
	 */
	private static final int[] VIEW_FLAGS = { KFB_REP_FLAGS_VIEW_DISTRIBUTIONS, KFB_REP_FLAGS_VIEW_OVERVIEW,
		KFB_REP_FLAGS_VIEW_DISTRIBUTIONS, KFB_REP_FLAGS_VIEW_OBSERVATIONS };
	private static final String[] VIEW_TITLES = { "KFEPSC027", "KFEPSC028", "KFEPSC029", "KFEPSC031" };
	private static final String[] VIEW_NAMES = { "Distributions", "Overview", "Summarization", "Observations" };

	// The measures with thresholds: node, network, server, application and wait time
	private static final int TOT_TIME = 0;
	private static final int NET_TIME = 1;
	private static final int SRV_TIME = 2;
	private static final int APP_TIME = 3;
	private static final int WAIT_TIME = 4;

	/**
	 * HTML fragments shared by the tables: HEAD_FONT for column headings, DATA_FONT for values and
	 * BUTTON_STYLE for the view buttons.
	 */
	private static final String HEAD_FONT = "<small><font color=\"#FF9933\" face=\"arial\"><b>";
	private static final String HEAD_FONT_END = "</b></font></small>";
	private static final String DATA_FONT = "<font color=\"#3333CC\" face=\"arial\" size=\"2\">";
	private static final String BUTTON_STYLE = "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold";

	public KFEtransRspTimeDetail(KFEservlet servlet, PrintWriter p_writer, KFEprofile p_profile)
	{
		super(servlet, p_writer, p_profile);
		String METHOD_NAME = "[KFEtransRspTimeDetail:KFEtransRspTimeDetail] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer = p_writer;
		// The language is read once here and selects the localized text of every getText call on
		// this page.
		language = profile.getLanguage();
	}

	public KFEtransRspTimeDetailData getNodeData(String tranName, String subTranName, int p_pathId, int view)
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:getNodeData] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Entry: tranName<" + tranName + "> subTranName<" + subTranName + "> pathId=" + p_pathId + " view=" + view);

		// The request carries the report type, the view, the transaction, the sub-transaction and
		// the path; a null result means no reply bytes were obtained.
		byte[] response = getReportData(KFEservlet.KFE_TRANS_RSPTIME_DETAIL_TYPE, view, tranName, subTranName,
			p_pathId, 0, 0, 0, false);
		if (response == null)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getReportData failed.");
			return null;
		}

		// setServData fills detData from the raw reply; any non-zero return discards it, so
		// callers get either a fully parsed object or null.
		KFEtransRspTimeDetailData detData = new KFEtransRspTimeDetailData(this);
		if (setServData(response, KFEservlet.KFE_TRANS_RSPTIME_DETAIL_TYPE, detData) != 0)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: setServData failed.");
			return null;
		}
		return detData;
	}

	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writeReport] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		// A transaction list is required: the name fallback below takes its first entry, and
		// getSrcName asks it for port lists.
		if (profile.tranNameList == null || profile.tranNameList.dataList.size() == 0)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction names not initialized.");
			return false;
		}

		// transaction: TRAN_SELECT, else the saved one, else the first one
		profile.previousTranName = profile.selectedTranName;
		// The old name is kept in previousTranName before any change, so
		// setTranNameForPopupFunction later receives both the new and the previous name.
		String tranName = servletMain.getFormParameter(FORM_TRAN_NAME_SELECT, profile);
		if (tranName != null)
		{
			profile.selectedTranName = tranName;
		}
		else if (profile.selectedTranName == null)
		{
			// Only reached when no transaction was ever chosen in this session, for example on a
			// first visit without TRAN_SELECT.
			KFEallTransEntry entry = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(0);
			profile.selectedTranName = entry.tranName;
		}
		selectedTranName = profile.selectedTranName;

		// path: PATHID, else the first part of PATHSEL="<pathId>,<flags>", else the path shown last
		int selFlags = 0;
		// Starts from the path kept in the profile. PATHSEL can override it, and PATHID can
		// override both. Example: PATHSEL="12,4" alone gives path 12 with selFlags 4. Adding
		// PATHID=7 gives path 7, but selFlags stays 4.
		pathId = profile.pathId;
		String workParm = servletMain.getFormParameter(FORM_PARAM_PATHSEL, profile);
		if (workParm != null)
		{
			int comma = workParm.indexOf(',');
			// Without a comma the whole PATHSEL value is the path id and no flags are taken. A
			// part that is not a number keeps the earlier value, as parseNumber returns its
			// default.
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
		// Saved so a later request without path parameters shows the same path.
		profile.pathId = pathId;

		// view: VIEW when it is one of this page's views, else the distributions view
		int view = parseNumber(servletMain.getFormParameter(FORM_PARAM_VIEW, profile), VIEW_DISTRIBUTION);
		// An unknown or missing VIEW leaves index 0, the distributions view. Example: VIEW=abc
		// parses to the default VIEW_DISTRIBUTION, which matches index 0.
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
		// Sub-transaction handling must run before getNodeData, because selectedSubTranName, which
		// is passed with the request, comes from the base class state it sets.
		if (transInfo.isSubTransType(selectedTranName))
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "TranName<" + selectedTranName + "> has sub-transactions");
			subTranCase = true;
			processSubTranData(selectedTranName);
		}

		// The reply is requested for the view asked for; whether that view is offered is only
		// known from the flags of this reply.
		nodeData = getNodeData(selectedTranName, selectedSubTranName, pathId, VIEWS[viewIdx]);
		if (nodeData == null)
		{
			// When the fetch or parse fails, the method returns without writing any page and
			// without saving the profile.
			return true;
		}
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "type=" + nodeData.type + " flags=" + nodeData.flags +
			" collectorStartupTime=" + nodeData.collectorStartupTime + " rc=" + nodeData.reportReturnCode +
			" entries=" + nodeData.getDataCount());

		// a view the reply does not offer falls back to the distributions view
		if (!isViewOffered(viewIdx))
		{
			// Example: VIEW asks for Observations, but the reply's flags have neither its bit nor
			// VIEW_ALL; the page then shows Distributions, and that is the view saved below.
			viewIdx = 0;
		}

		profile.lastReportRequest = KFEservlet.KFE_TRANS_RSPTIME_DETAIL_TYPE;
		profile.lastReportView = VIEWS[viewIdx];
		// The profile is stored before any output. If storing fails, nothing is written and false
		// is returned.
		if (!servletMain.writeStoredProfile(profile))
		{
			return false;
		}

		// Only these two return codes set a status message; every other code leaves statusMsg
		// unchanged.
		if (nodeData.reportReturnCode == KFB_REP_REQ_RC_TRANSACTION_NAME_NOT_FOUND)
		{
			statusMsg = servletMain.getText(language, "KFCRPT061");
		}
		else if (nodeData.reportReturnCode == KFB_REP_REQ_RC_SUB_TRANSACTION_EXPIRED_OR_NOT_FOUND)
		{
			statusMsg = servletMain.getText(language, "KFCRPT063");
		}

		// the path type comes with the reply, else with PATHSEL
		int pathFlags = nodeData.flags;
		// Path-type bits from the reply take precedence. Those from PATHSEL are added only when
		// the reply carries none of the four, so a link's flags cannot contradict the reply.
		if ((pathFlags & (KFB_REP_FLAGS_CLIENT_PATH | KFB_REP_FLAGS_MIDDLE_PATH | KFB_REP_FLAGS_END_PATH |
			KFB_REP_FLAGS_CLIENT_AND_END_PATH)) == 0)
		{
			pathFlags |= selFlags & (KFB_REP_FLAGS_CLIENT_PATH | KFB_REP_FLAGS_MIDDLE_PATH | KFB_REP_FLAGS_END_PATH |
				KFB_REP_FLAGS_CLIENT_AND_END_PATH);
		}
		// Thresholds are looked up for the transaction and path; the result may be null, which
		// getThresholdText handles.
		cfgInfo = getThresholdData(selectedTranName, pathId);

		// Parameters are joined with &amp; because this URL goes into HTML attributes. The view
		// number is appended at each use: the refresh keeps the current view and each button gets
		// its own.
		String viewURL = "/KFEservlet/" + REPORT_URL + "?" + FORM_TRAN_NAME_SELECT + "=" + encodeQueryValue(selectedTranName) +
			"&amp;" + FORM_PARAM_PATHID + "=" + pathId + "&amp;" + FORM_PARAM_VIEW + "=";

		writeHeader(null, null, servletMain.getText(language, VIEW_TITLES[viewIdx]), null);
		setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);
		// The refresh reloads the same transaction, path and view after the profile's interval in
		// seconds.
		writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval + ";url=" +
			profile.getResponse().encodeURL(viewURL + VIEWS[viewIdx]) + "\">");

		// time span and counts; a reply without its header has no data for the path
		boolean haveData = (nodeData.sumTimetart != null);
		// The time span and counts are only written when the reply's header was present.
		writer.println("<center>");
		if (haveData)
		{
			writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + nodeData.sumTimetart + " - " +
				nodeData.currentTime + "</font><br>");
			writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + nodeData.sumInterval + "</font><br>");
			writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" +
				formatNumber(nodeData.tranTotalCtSum) + "&nbsp;Transactions</font><br>");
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
		// The name cell spans two columns only when the URL selection is shown as a popup,
		// matching the row layout writeURLSelectionItems produces in that case.
		writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"35\"" +
			((subTranCase && subTranAvailable && profile.usePopupForURL) ? " colspan=2>" : ">") +
			DATA_FONT + "<b>" + escapeHtml(selectedTranName) + "</b></font></td>");
		writer.println("</tr>");

		// URL selection is offered only for a transaction with sub-transactions whose
		// sub-transaction data is available; its form posts back to this page with the current
		// path.
		if (subTranCase && subTranAvailable)
		{
			writeURLSelectionItems(profile.getResponse().encodeURL("/KFEservlet/" + REPORT_URL), pathId);
		}

		// Either an offline monitoring server or a broken chain adds a button leading to the
		// reportability detail page of the transaction. The URL is escaped again because it sits
		// inside an HTML attribute.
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

		// A transaction with sub-transactions but no sub-transaction data still gets the page,
		// with a notice above it.
		if (subTranCase && !subTranAvailable)
		{
			writer.println("<center><FONT face=arial color=#3333cc size=2><B>" +
				servletMain.getText(language, "KFECOM023") + "</B></FONT></center><br>");
		}
		// Without the reply header there is nothing to draw, so the page ends here after the
		// no-data text, before the view bar and the path table.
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
		// Index 0 always counts, so offered is at least 1; the bar appears only when a second view
		// is available.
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
				// The current view is drawn as underlined text, not a button, so it cannot be
				// re-requested from the bar; unavailable views are left out entirely.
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

		// the path: round trip icon, source <> destination, count
		cellBkColor = getCellBkColor(pathFlags);
		String pathIcon = getEndPathIcon(pathFlags);
		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		// The tooltip text and the icon both derive from pathFlags; with no icon the cell holds a
		// non-breaking space.
		writer.println("  <td align=center width=70 rowspan=2 " + cellBkColor + " title=\"" + getPathText(pathFlags) + "\">" +
			(pathIcon == null ? "&nbsp;" : "<img border=\"0\" src=" + pathIcon + " width=\"57\"  height=\"24\" >") + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + "Round Trip to an<br>End Server" + HEAD_FONT_END +
			"<br><font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_NODE +
			"\" target=\"_blank\">What's this?</a></font></td>");
		writer.println("  <td align=center width=120>" + HEAD_FONT + "Count" + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");
		writer.println(" <tr>");
		// The name lines are built from alias or address as getSrcName and getDstName decide, and
		// the count is the path's total data count.
		writer.println("  <td align=center " + cellBkColor + ">" + DATA_FONT + getSrcName() + "&nbsp;&lt;&gt;<br>" +
			getDstName() + "</font></td>");
		writer.println("  <td align=center " + cellBkColor + ">" + DATA_FONT +
			formatNumber(nodeData.pathTotRespTimeDataCtSum) + "</font></td>");
		writer.println(" </tr>");
		writer.println("</table><br>");
		// Cleared so that the state cells of the view tables, which also go through getStateCell,
		// get no path-type background.
		cellBkColor = "";

		// Dispatch on the view actually chosen; the default branch serves VIEW_DISTRIBUTION and
		// writes the group table followed by the min/avg/max table.
		switch (VIEWS[viewIdx])
		{
			case VIEW_OVERVIEW:
				writeOverview();
				break;
			case SUBVIEW_SUMMARIZATION:
				writeSources();
				break;
			case VIEW_OBSERVATION:
				writeObservations(pathFlags);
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
	 * Node time groups: Group1..3 are the thresholds, Group1..4Ct the counts up to Group1,
	 * between the thresholds and above Group3, each with its share of GroupAllCt and its state.
	 */
	private void writeDistribution()
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writeDistribution] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: total=" + nodeData.pathTotRespTimeGroupAllCt);

		String g1 = formatMilSeconds(nodeData.pathTotRespTimeGroup1);
		String g2 = formatMilSeconds(nodeData.pathTotRespTimeGroup2);
		String g3 = formatMilSeconds(nodeData.pathTotRespTimeGroup3);
		// Labels pair up with the counts by index. Example: thresholds formatted as 1, 2 and 5
		// give the labels <= 1, 1 - 2, 2 - 5 and > 5 Sec.
		String[] labels = { "&lt;=&nbsp;" + g1 + " Sec", g1 + " - " + g2 + " Sec", g2 + " - " + g3 + " Sec",
			"&gt;&nbsp;" + g3 + " Sec" };
		int[] counts = { nodeData.pathTotRespTimeGroup1Ct, nodeData.pathTotRespTimeGroup2Ct,
			nodeData.pathTotRespTimeGroup3Ct, nodeData.pathTotRespTimeGroup4Ct };
		int[] states = { nodeData.pathTotRespTimeGroup1State, nodeData.pathTotRespTimeGroup2State,
			nodeData.pathTotRespTimeGroup3State, nodeData.pathTotRespTimeGroup4State };
		int total = nodeData.pathTotRespTimeGroupAllCt;

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=center width=180>" + HEAD_FONT + "Node Time" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center width=100>" + HEAD_FONT + "Count" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center width=80>" + HEAD_FONT + "Percent" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + "Node Time Distribution" + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");
		for (int i = 0; i < counts.length; i++)
		{
			// Each share is its count divided by GroupAllCt. Example: counts 30, 50, 15 and 5 of a
			// total of 100 give 30.0, 50.0, 15.0 and 5.0 percent. A total of 0 gives 0 for every
			// row, so no division by zero occurs.
			double pct = (total > 0) ? (counts[i] * 100.0) / total : 0.0;
			writer.println(" <tr>");
			writer.println("  <td align=center>" + DATA_FONT + labels[i] + "</font></td>");
			writer.println("  " + getStateCell(formatNumber(counts[i]), states[i], ""));
			writer.println("  <td align=center>" + DATA_FONT + formatFraction(pct, 1) + "%</font></td>");
			// The bar is drawn only for a share above 0 and at most 100. Its width is rounded up,
			// so 12.3% draws a 13% wide bar, and getPeriodString gets the share in tenths, 1.23.
			// Any other share leaves the cell empty.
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
		// The total row shows 100% only when there is a count; an empty distribution shows a blank
		// percent.
		writer.println("  <td align=center>" + DATA_FONT + (total > 0 ? "100%" : "&nbsp;") + "</font></td>");
		writer.println("  <td>&nbsp;</td>");
		writer.println(" </tr>");
		writer.println("</table><br>");
	}

	/**
	 * Minimum, average and maximum node time with their states.
	 */
	private void writeTimes()
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writeTimes] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=center width=180>" + HEAD_FONT + "Node Time" + HEAD_FONT_END +
			"<br><font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_NODE +
			"\" target=\"_blank\">What's this?</a></font></td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT024") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT023") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT025") + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");
		// One row for the total node time only; TOT_TIME picks the node time thresholds for the
		// tooltips.
		writeTimesRow(servletMain.getText(language, "KFCRPT028"), TOT_TIME,
			nodeData.pathTotRespTimeMin, nodeData.pathTotRespTimeMinState,
			nodeData.pathTotRespTimeAvg, nodeData.pathTotRespTimeAvgState,
			nodeData.pathTotRespTimeMax, nodeData.pathTotRespTimeMaxState);
		writer.println("</table><br>");
	}

	/**
	 * The three cells share one measure, so each state's tooltip shows that measure's warning or
	 * critical threshold.
	 */
	private void writeTimesRow(String label, int measure, int min, int minState, int avg, int avgState, int max, int maxState)
	{
		writer.println(" <tr>");
		writer.println("  <td align=center>" + HEAD_FONT + label + HEAD_FONT_END + "</td>");
		writer.println("  " + getTimeCell(min, minState, measure));
		writer.println("  " + getTimeCell(avg, avgState, measure));
		writer.println("  " + getTimeCell(max, maxState, measure));
		writer.println(" </tr>");
	}

	/**
	 * The path line: source <> destination, count and the minimum, average and maximum node time
	 * with their states.
	 */
	private void writeOverview()
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writeOverview] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=center rowspan=2>" + HEAD_FONT + "Path" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center width=70 rowspan=2>" + HEAD_FONT + "Count" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center colspan=3>" + HEAD_FONT + "Node Time" + HEAD_FONT_END +
			"<br><font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_NODE +
			"\" target=\"_blank\">What's this?</a></font></td>");
		writer.println(" </tr>");
		writer.println(" <tr>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT024") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT023") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT025") + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");
		writer.println(" <tr>");
		// The same source and destination texts as the path table, here on one line joined by <>.
		writer.println("  <td align=center>" + DATA_FONT + getSrcName() + "&nbsp;&lt;&gt;&nbsp;" + getDstName() + "</font></td>");
		writer.println("  <td align=center>" + DATA_FONT + formatNumber(nodeData.pathTotRespTimeDataCtSum) + "</font></td>");
		writer.println("  " + getTimeCell(nodeData.pathTotRespTimeMin, nodeData.pathTotRespTimeMinState, TOT_TIME));
		writer.println("  " + getTimeCell(nodeData.pathTotRespTimeAvg, nodeData.pathTotRespTimeAvgState, TOT_TIME));
		writer.println("  " + getTimeCell(nodeData.pathTotRespTimeMax, nodeData.pathTotRespTimeMaxState, TOT_TIME));
		writer.println(" </tr>");
		writer.println("</table><br>");
	}

	/**
	 * One row per source: address (:port when usePort), count, node time, network time and the
	 * server time (total, application, wait), each with its state.
	 */
	private void writeSources()
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writeSources] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: count=" + nodeData.getDataCount());

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr>");
		writer.println("  <td align=center width=180 rowspan=2>" + HEAD_FONT + "Source" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center width=70 rowspan=2>" + HEAD_FONT + "Count" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center width=100 rowspan=2>" + HEAD_FONT + "Node<br>Time" + HEAD_FONT_END +
			"<br><font face=Arial size=1><a href=\"./help/" + WHATIS_HELP_NODE +
			"\" target=\"_blank\">What's this?</a></font></td>");
		writer.println("  <td align=center width=100 rowspan=2>" + HEAD_FONT + "Network<br>Time" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center colspan=3>" + HEAD_FONT + "Server Time" + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");
		writer.println(" <tr>");
		writer.println("  <td align=center>" + HEAD_FONT + servletMain.getText(language, "KFCRPT028") + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + "Application" + HEAD_FONT_END + "</td>");
		writer.println("  <td align=center>" + HEAD_FONT + "Wait" + HEAD_FONT_END + "</td>");
		writer.println(" </tr>");

		// One row per reply entry. Each of the five time cells uses its own measure index, so the
		// tooltip shows that measure's threshold.
		for (int i = 0; i < nodeData.getDataCount(); i++)
		{
			KFEtransRspTimeDetailEntry entry = (KFEtransRspTimeDetailEntry) nodeData.dataList.elementAt(i);
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" + i + "] Src<" + entry.pathIPSrcAddress + ":" +
				entry.pathIPSrcPort + "> pathIPSrc=" + entry.pathIPSrc + " dstPort=" + entry.pathIPDstPort);

			writer.println(" <tr>");
			writer.println("  <td align=center>" + DATA_FONT + escapeHtml(entry.pathIPSrcAddress) +
				(entry.usePort ? ":" + entry.pathIPSrcPort : "") + "</font></td>");
			writer.println("  <td align=center>" + DATA_FONT + formatNumber(entry.pathClientTranCt) + "</font></td>");
			writer.println("  " + getTimeCell(entry.pathTotRespTime, entry.pathTotRespTimeState, TOT_TIME));
			writer.println("  " + getTimeCell(entry.pathNetRespTime, entry.pathNetRespTimeState, NET_TIME));
			writer.println("  " + getTimeCell(entry.pathSrvRespTime, entry.pathSrvRespTimeState, SRV_TIME));
			writer.println("  " + getTimeCell(entry.pathAppRespTime, entry.pathAppRespTimeState, APP_TIME));
			writer.println("  " + getTimeCell(entry.pathWaitRespTime, entry.pathWaitRespTimeState, WAIT_TIME));
			writer.println(" </tr>");
		}
		// An empty reply list gets a single row spanning all seven columns with the no-data text.
		if (nodeData.getDataCount() == 0)
		{
			writer.println(" <tr><td align=center colspan=7>" + DATA_FONT +
				servletMain.getText(language, "KFCRPT013") + "</font></td></tr>");
		}
		writer.println("</table><br>");
	}

	/**
	 * The path and source values in warning or critical state, one line each.
	 */
	private void writeObservations(int pathFlags)
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:writeObservations] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		// Items are collected first so the no-item text can be written in their place. The order
		// is: offline notice, the path's min/avg/max, the groups, and then each source's five
		// times.
		StringBuffer items = new StringBuffer();
		if ((pathFlags & (KFB_REP_FLAGS_MSERVER_OFFLINE | KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN)) != 0)
		{
			items.append("<li>").append(servletMain.getText(language, "KFECOM016")).append("</li>\n");
		}
		String min = servletMain.getText(language, "KFCRPT024");
		String avg = servletMain.getText(language, "KFCRPT023");
		String max = servletMain.getText(language, "KFCRPT025");
		addObservation(items, min + " node time", nodeData.pathTotRespTimeMin, nodeData.pathTotRespTimeMinState, TOT_TIME);
		addObservation(items, avg + " node time", nodeData.pathTotRespTimeAvg, nodeData.pathTotRespTimeAvgState, TOT_TIME);
		addObservation(items, max + " node time", nodeData.pathTotRespTimeMax, nodeData.pathTotRespTimeMaxState, TOT_TIME);

		int[] counts = { nodeData.pathTotRespTimeGroup1Ct, nodeData.pathTotRespTimeGroup2Ct,
			nodeData.pathTotRespTimeGroup3Ct, nodeData.pathTotRespTimeGroup4Ct };
		int[] states = { nodeData.pathTotRespTimeGroup1State, nodeData.pathTotRespTimeGroup2State,
			nodeData.pathTotRespTimeGroup3State, nodeData.pathTotRespTimeGroup4State };
		int[] limits = { nodeData.pathTotRespTimeGroup1, nodeData.pathTotRespTimeGroup2,
			nodeData.pathTotRespTimeGroup3 };
		for (int i = 0; i < counts.length; i++)
		{
			// Only groups in warning or critical state are listed, with their count and share
			// computed as in writeDistribution. Index 0 is described as up to the first threshold
			// and index 3 as above the third. Indexes 1 and 2 use limits[i - 1] and limits[i], so
			// the three-element limits array is never overrun.
			if (states[i] == KFB_STATE_WARN || states[i] == KFB_STATE_CRIT)
			{
				double pct = (nodeData.pathTotRespTimeGroupAllCt > 0) ?
					(counts[i] * 100.0) / nodeData.pathTotRespTimeGroupAllCt : 0.0;
				items.append("<li>").append(formatNumber(counts[i])).append(" (").append(formatFraction(pct, 1))
					.append("%) node times ")
					.append(i == 0 ? "up to " + formatMilSeconds(limits[0]) :
						i == 3 ? "above " + formatMilSeconds(limits[2]) :
						"between " + formatMilSeconds(limits[i - 1]) + " and " + formatMilSeconds(limits[i]))
					.append(" Sec: <b>").append(getStateText(states[i])).append("</b></li>\n");
			}
		}

		for (int i = 0; i < nodeData.getDataCount(); i++)
		{
			KFEtransRspTimeDetailEntry entry = (KFEtransRspTimeDetailEntry) nodeData.dataList.elementAt(i);
			// The source prefix repeats the rule of writeSources: escaped address, and the port
			// only when usePort is set.
			String source = "Source " + escapeHtml(entry.pathIPSrcAddress) + (entry.usePort ? ":" + entry.pathIPSrcPort : "") + ": ";
			addObservation(items, source + "node time", entry.pathTotRespTime, entry.pathTotRespTimeState, TOT_TIME);
			addObservation(items, source + "network time", entry.pathNetRespTime, entry.pathNetRespTimeState, NET_TIME);
			addObservation(items, source + "server time", entry.pathSrvRespTime, entry.pathSrvRespTimeState, SRV_TIME);
			addObservation(items, source + "application time", entry.pathAppRespTime, entry.pathAppRespTimeState, APP_TIME);
			addObservation(items, source + "wait time", entry.pathWaitRespTime, entry.pathWaitRespTimeState, WAIT_TIME);
		}

		writer.println("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
		writer.println(" <tr><td align=left>" + DATA_FONT);
		// With nothing in warning or critical state, a single localized text replaces the list.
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
		writer.println(" </font></td></tr>");
		writer.println("</table><br>");
	}

	private void addObservation(StringBuffer items, String what, int time, int state, int measure)
	{
		// Values in any other state add nothing. The threshold in parentheses is added only when
		// getThresholdText finds one, which needs cfgInfo and its cfgData to be present.
		if (state == KFB_STATE_WARN || state == KFB_STATE_CRIT)
		{
			items.append("<li>").append(what).append(" ").append(formatMilSeconds(time)).append(" Sec: <b>")
				.append(getStateText(state)).append("</b>");
			String thresholdDsp = getThresholdText(state, measure);
			if (thresholdDsp.length() > 0)
			{
				items.append(" (").append(thresholdDsp).append(")");
			}
			items.append("</li>\n");
		}
	}

	// source of the path: its alias, or its address with the source ports of the path
	private String getSrcName()
	{
		// An alias is used only when the profile asks for aliases and the alias is non-empty;
		// otherwise the address is shown without its domain.
		if (profile.useAlias && nodeData.pathIPSrcAlias != null && nodeData.pathIPSrcAlias.length() > 0)
		{
			return escapeHtml(nodeData.pathIPSrcAlias);
		}
		if (nodeData.pathIPSrcAddress == null)
		{
			return "";
		}
		// The port list comes from the transaction list for this transaction and path with the
		// source-port flag; it is appended only when its text is longer than two characters.
		String portList = profile.tranNameList.getPortList(selectedTranName, pathId, KFB_REP_FLAGS_SRC_PORT, false);
		return escapeHtml(removeDomainName(nodeData.pathIPSrcAddress)) + (portList.length() > 2 ? ":" + portList : "");
	}

	// destination of the path: its alias, or its name and port
	private String getDstName()
	{
		if (profile.useAlias && nodeData.pathIPDstAlias != null && nodeData.pathIPDstAlias.length() > 0)
		{
			return escapeHtml(nodeData.pathIPDstAlias);
		}
		// Without a network name only the port is shown, for example ":80".
		if (nodeData.pathIPDstNetName == null)
		{
			return ":" + nodeData.pathIPDstPort;
		}
		return escapeHtml(removeDomainName(nodeData.pathIPDstNetName)) + ":" + nodeData.pathIPDstPort;
	}

	// the threshold of a warning or critical state of the node, network, server, application or wait time
	private String getThresholdText(int state, int measure)
	{
		if (cfgInfo == null || cfgInfo.cfgData == null)
		{
			return "";
		}
		// Arrays are indexed by measure, so TOT_TIME through WAIT_TIME must match this order:
		// node, network, server, application, wait.
		int[] warn = { cfgInfo.cfgData.pathTotRespTimeWarn, cfgInfo.cfgData.pathNetRespTimeWarn,
			cfgInfo.cfgData.pathSrvRespTimeWarn, cfgInfo.cfgData.pathAppRespTimeWarn, cfgInfo.cfgData.pathWaitRespTimeWarn };
		int[] crit = { cfgInfo.cfgData.pathTotRespTimeCrit, cfgInfo.cfgData.pathNetRespTimeCrit,
			cfgInfo.cfgData.pathSrvRespTimeCrit, cfgInfo.cfgData.pathAppRespTimeCrit, cfgInfo.cfgData.pathWaitRespTimeCrit };
		// Only warning and critical states have a threshold; any other state, as for a normal
		// value, yields an empty string.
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
		// The title goes into both the tooltip and the status-bar script unescaped, so it must
		// hold no quotes. The threshold text built by getThresholdText is what is passed here.
		return "<td align=center " + cellBkColor + " title=\"" + title + "\" onmouseover=\"status='" + title +
			"'; return true\" style=\"background-image: url('" + getBubbleGIF(state) + "'); font-family: Arial; " +
			"font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; background-position: center\">" +
			"<font color=\"#000099\" face=\"arial\" size=\"2\">" + text + "</font></td>";
	}

	private String getTimeCell(int time, int state, int measure)
	{
		// A negative time is shown as n/a and not formatted; the state still picks the bubble
		// image, and the measure picks the threshold used as the tooltip.
		return getStateCell((time < 0) ? " n/a " : formatMilSeconds(time) + " Sec", state, getThresholdText(state, measure));
	}

	private boolean isViewOffered(int idx)
	{
		// Index 0 is always available, so a fallback view always exists. This reads nodeData, so
		// it may only be called after a successful getNodeData.
		return idx == 0 || (nodeData.flags & (VIEW_FLAGS[idx] | KFB_REP_FLAGS_VIEW_ALL)) != 0;
	}

	private int parseNumber(String value, int defaultValue)
	{
		String METHOD_NAME = "[KFEtransRspTimeDetail:parseNumber] ";
		if (value == null)
		{
			return defaultValue;
		}
		try
		{
			// Surrounding blanks are trimmed first, so " 12 " gives 12. A null value, or one that
			// is not an int, returns the default; a bad value is also logged.
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: bad number<" + value + ">");
			return defaultValue;
		}
	}

	private static String escapeHtml(String value)
	{
		if (value == null)
		{
			return "";
		}
		// Escapes the five characters that are special in HTML text and quoted attributes, and
		// copies every other character unchanged; null becomes an empty string.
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

	private static String encodeQueryValue(String value)
	{
		if (value == null)
		{
			return "";
		}
		try
		{
			// UTF-8 is required on every Java platform, so the empty-string fallback below is not
			// expected to be reached; null input also gives an empty string.
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}
}
