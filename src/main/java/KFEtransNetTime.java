/*
 * Renders the per-path network time report for one transaction as an HTML page, in either a
 * tabular view or a bar-chart view. writeReport picks the transaction from the form, from the
 * saved profile or from the first known transaction. It then fetches and parses the report bytes
 * through getNetworkData, stores the chosen view in the profile, and writes the header, the
 * selection form and one row per network path. When the view is 20 it hands off to
 * writeChartReport, which reads the networkData, transNameList and selected names that writeReport
 * left in fields, so it depends on that setup having run first in the same request. Both views
 * scale raw counters, hundredths for bytes and milliseconds for times, before display.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Date;

/**
 * One instance serves one profile's page; the fields below carry the state that writeReport
 * prepares into writeChartReport during a single request.
 */
public class KFEtransNetTime extends KFEreport {

    /**
     * Assigned only by the three-argument constructor, and only when the writer passed in is
     * non-null; every line of HTML in this class is printed through this field.
     */
    private PrintWriter writer;
    private KFEservlet servletMain;
    private KFEprofile profile;
    /**
     * Parsed report for the selected transaction; stays null until writeReport fetches it, and
     * both renderers iterate its dataList to emit rows.
     */
    private KFEtransNetTimeData networkData;
    private int workRequestType;
    private String sessionId;
    /**
     * Chosen anew on each writeReport call and reused for threshold lookups, port lists, URL-rule
     * checks and the reachability link.
     */
    private String selectedTranName = null;
    private StringBuffer attachReport = null;
    Date currentTime = new Date();
    NumberFormat form = NumberFormat.getInstance();
    /**
     * Copied from the profile in the three-argument constructor; every getText lookup of page
     * strings uses it as the language key.
     */
    private String language;
    /**
     * Recomputed for every path row as either an empty string or a bgcolor attribute, and pasted
     * raw into each cell tag of that row so the whole row shares one background.
     */
    private String cellBkColor;
    /**
     * Filled by getTransInfo in writeReport; its only reader here is isTransHaveURLrules, which
     * decides whether the include-rules button appears.
     */
    private KFEallTransData transNameList;

    private static final int KFE_BAR_MAX_TRIGGER = 2;

    /**
     * Replaces the five characters that are special in HTML text and attribute values with entity
     * references and copies everything else unchanged. For example, Q&A <1> becomes Q&amp;A
     * &lt;1&gt;. Null yields an empty string, so callers can pass a possibly missing name without
     * a check.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return "";
        }
        // Starting capacity equals the input length; entity expansions longer than one character
        // simply grow the buffer.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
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
     * Form-encodes a value for a URL query string with UTF-8 via URLEncoder. A name such as Order
     * Entry becomes Order+Entry, and a literal & becomes %26, so it cannot split the query. Null
     * yields an empty string.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Leaves profile and sessionId null, so debug lines from this instance carry a null session.
     * writer and language are not assigned here, and writeReport dereferences profile, so
     * rendering needs the three-argument form.
     */
    public KFEtransNetTime(KFEservlet servlet, PrintWriter writer) {
        super(servlet, writer);
        // Prefix that tags each debug line from this method; the other methods build their own
        // prefix the same way.
        String METHOD_NAME = "[KFEtransNetTime:KFEtransNetTime] ";
        this.servletMain = servlet;
        this.profile = null;
        this.sessionId = null;
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
            "Entry:");
    }

    /**
     * Pulls the session id and language from the profile before any report call. The profile must
     * be non-null because getSessionId is called on it directly.
     */
    public KFEtransNetTime(KFEservlet servlet, PrintWriter writer, KFEprofile profile) {
        super(servlet, writer, profile);
        String METHOD_NAME = "[KFEtransNetTime:KFEtransNetTime] ";
        this.servletMain = servlet;
        this.profile = profile;
        sessionId = profile.getSessionId();
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
            "Entry:");
        // A null writer leaves the field at its default null rather than overwriting it.
        if (writer != null) {
            this.writer = writer;
        }
        this.language = profile.getLanguage();
    }

    /**
     * Asks getReportData for the raw bytes of the net-time report type for one transaction and
     * sub-transaction, with zeros and false for the remaining arguments. It parses them into a
     * fresh KFEtransNetTimeData with setServData. Returns null when the bytes are null or the
     * parse code is non-zero, and writeReport treats that null as nothing to show.
     */
    public KFEtransNetTimeData getNetworkData(String tranName, String subTranName) {
        String METHOD_NAME = "[KFEtransNetTime:getNetworkData] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
            "Entry: tranName<"+tranName+">");
        byte[] transNetTime = null;
        int rc = 0;

        transNetTime = getReportData(KFEservlet.KFE_TRANS_NET_TIME_TYPE, 0, tranName, subTranName,
            0, 0, 0, 0, false);
        if (transNetTime == null) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Error: getReportData failed.");
            return null;
        }

        // The new data object is given this report as its owner before setServData fills it.
        KFEtransNetTimeData netData = new KFEtransNetTimeData(this);
        rc = setServData(transNetTime, KFEservlet.KFE_TRANS_NET_TIME_TYPE, netData);
        // Any non-zero code counts as failure, and the partly filled object is discarded instead
        // of returned.
        if (rc != 0) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Error: setServData failed.");
            return null;
        }
        return (netData);
    }

    /**
     * Produces the whole page for the current request. It returns false only for setup failures,
     * all of which happen before any HTML is written: no name list, an empty name list, a failed
     * getTransInfo, or a failed profile store. When no network data can be fetched it returns true
     * having written nothing. Otherwise it writes the page and either delegates to
     * writeChartReport or finishes the tabular view itself.
     */
    public boolean writeReport(byte[] KFCresponse, String serverName) {
        String METHOD_NAME = "[KFEtransNetTime:writeReport] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
            "Entry:");
        KFEgetCfgInfo cfgInfo = null;
        // Placeholder only; view is overwritten from profile.lastReportView before it is read. 10
        // is the number the Tabular button in writeChartReport sends.
        int view = 10;
        int idx = 0;
        String workView = null;
        String portList = null;
        String dspNameSrc = null;
        String dspNameDst = null;
        double netOutBytesCtAvg = 0.0;
        double netInBytesCtAvg = 0.0;
        double netOutBytesPerSecAvg = 0.0;
        double netInBytesPerSecAvg = 0.0;
        double pathNetRespTimeAvg = 0.0;               // net resp time average returned for this path ID
        double pathNetRespTimeOutAvg = 0.0;
        double pathNetRespTimeInAvg = 0.0;
        double outboundWidthPct = 0.0;
        double inboundWidthPct = 0.0;
        double fillerWidthPct = 0.0;

        // The name list feeds both the default choice and the dropdown options, so without it no
        // page can be built.
        if (profile.tranNameList == null) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Error: transaction names not initialized.");
            return false;
        }

        // The old selection is captured before it can change, so setTranNameForPopupFunction can
        // later compare the previous and current names.
        profile.previousTranName = profile.selectedTranName;
        // TRAN_SELECT is the name of the dropdown in the selectTransName form written below, so a
        // change in the dropdown comes back here.
        String tranName = servletMain.getFormParameter("TRAN_SELECT", profile);
        // The order of choice is the form parameter, then the name saved in the profile, then the
        // first list entry. For example, on a first visit with list [A, B], no saved name and no
        // parameter, A is chosen and also written into the profile.
        if (tranName == null) {
            if (profile.selectedTranName != null) {
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                    "Using saved TranName<"+profile.selectedTranName+">");
                selectedTranName = profile.selectedTranName;
            }
            else {
                // Checked before indexing so that an empty list ends the request with false
                // instead of failing on elementAt(0).
                if (profile.tranNameList.dataList.size() == 0) {
                    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                        "Error: transaction name list is empty.");
                    return false;
                }
                KFEallTransEntry entry = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(0);
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                    "Using default TranName<"+entry.tranName+">");
                selectedTranName = entry.tranName;
                profile.selectedTranName = selectedTranName;
            }
        }
        else {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Using selected TranName<"+tranName+">");
            // The form choice is saved so a later request without TRAN_SELECT, such as the
            // automatic refresh, keeps the same transaction.
            profile.selectedTranName = tranName;
            selectedTranName = tranName;
        }

        // Determine if tran type specified has sub-transactions
        KFEtransactionInfo transInfo = new KFEtransactionInfo(servletMain, writer, profile);
        // subTranCase is set true only on this path, right before processSubTranData runs for the
        // name. Later it is combined with subTranAvailable to decide between URL selection items
        // and the not-available message.
        if (transInfo.isSubTransType(selectedTranName)) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "TranName<" + selectedTranName + "> has sub-transactions");
            subTranCase = true;
            processSubTranData(selectedTranName);
        } else {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "TranName<" + selectedTranName + "> has no sub-transactions");
        }

        // selectedSubTranName is passed along as the sub-transaction. A null result returns true
        // before the header is written, so the response stays empty while the caller still sees
        // success.
        networkData = getNetworkData(selectedTranName, selectedSubTranName);
        if (networkData == null) {
            return true;
        }

        transNameList = getTransInfo();
        if (transNameList == null) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Error: getTransInfo failed.");
            return false;
        }

        // A VIEW parameter overrides the last stored view; for example VIEW=20 selects the chart.
        // A non-numeric value makes Integer.parseInt throw NumberFormatException out of this
        // method.
        view = profile.lastReportView;
        workView = servletMain.getFormParameter("VIEW", profile);
        if (workView != null) {
            view = Integer.parseInt(workView);
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "View set to "+view);
        }

        String pageHeader = servletMain.getText(language, "KFEPSC010");
        String pageTitle = null;

        // The request code 5 and the chosen view are persisted before any output, so the refresh
        // and later visits reproduce this page. A failed store aborts with false while nothing has
        // been written yet.
        profile.lastReportRequest = 5;
        profile.lastReportView = view;
        if (!servletMain.writeStoredProfile(profile)) {
            return false;
        }

        // pageTitle is still null here; only the localized KFEPSC010 header text is supplied.
        writeHeader(null, pageTitle, pageHeader, null);
        setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);
        // The refresh URL carries no query parameters. After pageRefreshInterval seconds the
        // reload therefore takes its transaction and view from the profile fields saved just
        // above.
        writer.println("<meta http-equiv=\"Refresh\" content=\"" + 
            profile.pageRefreshInterval + ";url=" + 
            profile.getResponse().encodeURL("/KFEservlet/" + 
            "kfetransnettime.kfe") + "\">");
        writer.println("<center>"); 
        // The interval start, current time and interval text are printed as they come from the
        // parsed data; only the transaction count goes through formatNumber.
        writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" +
            networkData.sumTimetart + " - " + networkData.currentTime + "</font><br>");
        writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" +
            networkData.sumInterval + "</font><br>"); 
        writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" + 
            formatNumber(networkData.tranTotalCtSum) + "&nbsp;Transactions</font><br>");
        // submitForm posts the selection form when the dropdown changes. submitForm3 targets a
        // form named selectedURL.
        writer.println("<script language=\"JavaScript\">"); 
        writer.println("function submitForm() { document.selectTransName.submit(); }"); 
        writer.println("</script>"); 
        writer.println("<script language=\"JavaScript\">"); 
        writer.println(" function submitForm3() { document.selectedURL.submit(); }"); 
        writer.println("</script>"); 
        writer.println("<table border=\"0\" width=\"560\">"); 
        // The GET form posts back to this same report, so choosing a transaction re-enters
        // writeReport with TRAN_SELECT set.
        writer.println("<form method=\"GET\" name=\"selectTransName\" action=\"" + 
            profile.getResponse().encodeURL("/KFEservlet/" + 
            "kfetransnettime.kfe") + "\">"); 
        writer.println("<tbody>"); 
        writer.println("<tr>"); 
        writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>"); 
        writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction Selection</b></font>"); 
        writer.println("</td>"); 
        writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"54\" >"); 
        writer.println("<select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 325px\" size=\"1\" name=\"TRAN_SELECT\" onChange=\"submitForm()\">"); 
        // Each known transaction becomes one option, escaped both in the value and in the visible
        // text. The comparison ignores case, so a saved name that differs only in case still
        // preselects its entry.
        for (int i = 0; i < profile.tranNameList.dataList.size(); i++) {
            KFEallTransEntry entry = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(i);
            if (entry.tranName.equalsIgnoreCase(selectedTranName)) {
                writer.println("  <option selected value=\"" + escapeHtml(entry.tranName) + "\">" +
                    escapeHtml(entry.tranName));
            }
            else {
                writer.println("  <option value=\"" + escapeHtml(entry.tranName) + "\">" +
                    escapeHtml(entry.tranName));
            }
        }
        writer.println("</select>"); 
        writer.println("</td>"); 
        writer.println("</tr>"); 
        writer.println("</form>");

        // URL selection items appear only when the transaction has sub-transactions and
        // subTranAvailable is also set; -1 is passed as the second argument.
        if (subTranCase && subTranAvailable) {
            writeURLSelectionItems(profile.getResponse().encodeURL("/KFEservlet/" +
                "kfetransnettime.kfe"), -1);
        }

        // When the report as a whole carries either the offline flag or the broken-chain flag, a
        // button is added that navigates to kfereportabilitydetail.kfe. The transaction name is
        // URL-encoded inside the query, and the finished URL is then HTML-escaped because it sits
        // inside an onclick attribute.
        if ((networkData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 ||
            (networkData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0) {
            String offlineURL = profile.getResponse().encodeURL("kfereportabilitydetail.kfe" +
                "?TRAN_SELECT=" + encodeQueryValue(selectedTranName));
            writer.println(" <TR>");
            writer.println("  <TD vAlign=center noWrap align=left width=180 bordercolor=#000000>&nbsp;</TD>");
            // The tooltip text comes from KFECOM018 filled with the transaction name and is
            // escaped. The button label from KFECOM016 is inserted without escaping.
            writer.println("  <TD vAlign=center align=left width=410 height=35 title=\"" +
                escapeHtml(servletMain.getText(language, "KFECOM018", selectedTranName)) + "\">" +
                "<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +
                "onclick=\"window.navigate('" + escapeHtml(offlineURL) + "')\" " + 
                "type=button value=\"" + servletMain.getText(language, "KFECOM016") +
                "\" name=B3>");
            writer.println("  </TD>");
            writer.println(" </TR>"); 
        }

        writer.println("</tbody>"); 
        writer.println("</form>");
        writer.println("</table>"); 
        writer.println("</center><br>");

        // This is the opposite case to the selection items above: sub-transactions are expected
        // but none are available, so the KFECOM023 message is shown instead.
        if (subTranCase && !subTranAvailable) {
            writer.println("<center><FONT face=arial color=#3333cc size=2><B>" +
                servletMain.getText(language, "KFECOM023") +
                "</B></FONT></center><br>");
        }

        // Both script writers run before the view branch, so the topology and include-rules
        // buttons in either view have their functions on the page.
        writeTopologyFunction();
        writeURLruleFunction(selectedTranName);

        // Only 20 selects the chart; 10 and any other number fall through to the tabular layout.
        // writeChartReport writes its own trailer, so this method returns right after it.
        if (view == 20) {
            writeChartReport();
            return true;
        }

        writer.println("<TABLE cellSpacing=0 cellPadding=0 width=795 border=0><TBODY>");
        writer.println(" <TR>"); 
        writer.println("  <TD width=795 height=\"100%\">"); 
        writer.println("   <TABLE height=\"100%\" cellSpacing=0 cellPadding=0 width=795 border=0><TBODY>"); 
        writer.println("    <TR>"); 
        writer.println("  <TD align=left width=80%><INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openTopology()\" type=button value=\"Transaction Topology\" name=myPopup>");
        writer.println("   &nbsp;<font face=Arial size=1><a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">What's this?</a></font>&nbsp;&nbsp;");

        // The include-rules button is offered only when transNameList reports URL rules for the
        // selected transaction.
        if (isTransHaveURLrules(transNameList, profile.selectedTranName)) {
            writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" " +
                "onclick=\"openIncludeRules()\" type=button value=\"" + servletMain.getText(language, "KFECOM025") + "\" name=incPopup>");
        }
        writer.println("  </TD>");
        // The Graphic button reloads with VIEW=20, which the next request stores as
        // lastReportView, so the chart stays selected across refreshes.
        writer.println("  <TD align=left width=20%><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font><input type=\"button\" value=\"Graphic\" name=\"myButton\" onclick=\"window.navigate('" +
            profile.getResponse().encodeURL("/KFEservlet/" + 
            "kfetransnettime.kfe" + "?" + "VIEW" + 
            "=" + 20) + "')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%;" +
            " font-weight: bold\">");
        writer.println("  </TD>");
        writer.println(" </TR>");
        writer.println(" <TR>");
        writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>");
        writer.println(" </TR>");
        writer.println("    <TR>");
        writer.println("     <TD width=795 colspan=\"2\">");
        // The header spans two rows. The icon and path name columns cover both rows, and the time
        // group splits into Total, Outbound and Inbound. The byte-count and rate groups each split
        // into Outbound and Inbound, giving nine cells per data row.
        writer.println("      <TABLE height=20 cellPadding=2 border=1 width=800><TBODY>");
        writer.println("      <tr>");
        writer.println("       <TD align=middle width=\"7%\" rowspan=\"2\">&nbsp;</TD>");
        writer.println("       <TD vAlign=middle align=middle width=\"20%\" rowspan=\"2\"><p align=\"center\"><B><FONT face=arial color=#ff9900 size=2>Network Path</FONT></b></TD>");
        writer.println("       <TD vAlign=middle align=center width=\"30%\" colspan=\"3\"><p align=\"center\"><B><FONT face=arial color=#ff9900 size=2>Avg Network Time</FONT></b><br><font face=Arial size=1><a href=\"./help/kfe_whatisnetworktime.htm\" target=\"_blank\">What's this?</a></font></TD>");
        writer.println("       <TD vAlign=middle align=center width=\"20%\" colspan=\"2\"><p align=\"center\"><B><FONT face=arial color=#ff9900 size=2>Avg Bytes</FONT></b></TD>");
        writer.println("       <TD vAlign=middle align=center width=\"20%\" colspan=\"2\"><p align=\"center\"><B><FONT face=arial color=#ff9900 size=2>Avg KBytes/Sec</FONT></b></TD>");
        writer.println("      </tr>");
        writer.println("      <tr>");
        writer.println("       <TD vAlign=top align=center width=\"7%\"><B><font face=\"arial\" color=\"#FF9900\" size=\"2\">Total</font></b></TD>");
        writer.println("       <TD vAlign=top align=center width=\"7%\"><B><font face=\"arial\" color=\"#FF9900\" size=\"2\">Outbound</font></b></TD>");
        writer.println("       <TD vAlign=top align=center width=\"7%\"><B><font face=\"arial\" color=\"#FF9900\" size=\"2\">Inbound</font></b></TD>");                              
        writer.println("       <TD vAlign=top align=center width=\"7%\"><B><font face=\"arial\" color=\"#ff9900\" size=\"2\">Outbound</font></b></TD>");
        writer.println("       <TD vAlign=top align=center width=\"7%\"><B><font face=\"arial\" color=\"#ff9900\" size=\"2\">Inbound</font></b></TD>");
        writer.println("       <TD vAlign=top align=center width=\"7%\"><B><font face=\"arial\" color=\"#ff9900\" size=\"2\">Outbound</font></b></TD>");
        writer.println("       <TD vAlign=top align=center width=\"7%\"><B><font face=\"arial\" color=\"#ff9900\" size=\"2\">Inbound</font></b></TD>");   
        writer.println("      </tr>");

        // One row is written per path entry, in list order; an empty dataList leaves just the two
        // header rows.
        for (int i = 0; i < networkData.dataList.size(); i++) {
            KFEtransNetTimeEntry rspEntry = (KFEtransNetTimeEntry) networkData.dataList.elementAt(i);

            // Thresholds are looked up per path. A null result keeps every threshold tooltip in
            // this row empty, while the alert bubbles are still drawn.
            cfgInfo = getThresholdData(selectedTranName, rspEntry.pathId);

            // Every link in the row shares this query of path id and sub-transaction. &amp; is
            // used because the string lands inside HTML href attributes, where the browser reads
            // it back as &.
            String parmsURL = "?PATHID=" + rspEntry.pathId + "&amp;" + "SUBTRAN" + "=" +
                encodeURLamp(selectedSubTranName);

            // Byte counts and rates arrive in hundredths, so a raw 123456 becomes 1234.56. The
            // three times arrive in milliseconds, so a raw 1250 becomes 1.25 seconds.
            netOutBytesCtAvg = ((double) rspEntry.pathNetOutBytesCtAvg) / 100.0;
            netOutBytesPerSecAvg = ((double) rspEntry.pathNetOutBytesPerSecAvg) / 100.0;
            netInBytesCtAvg = ((double) rspEntry.pathNetInBytesCtAvg) / 100.0;
            netInBytesPerSecAvg = ((double) rspEntry.pathNetInBytesPerSecAvg) / 100.0;
            pathNetRespTimeAvg = ((double) rspEntry.pathNetRespTimeAvg) / 1000.0;
            pathNetRespTimeOutAvg = ((double) rspEntry.pathNetRespTimeOutAvg) / 1000.0;
            pathNetRespTimeInAvg = ((double) rspEntry.pathNetRespTimeInAvg) / 1000.0;

            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "[" + i + "] Src<" + rspEntry.pathIPSrcNetName + "> Dst<" +
                rspEntry.pathIPDstNetName + ":" + rspEntry.pathIPDstPort + ">");

            // A row is highlighted when its own entry has either the offline or the broken-chain
            // flag. This is independent of the report-level flags checked for the button above.
            if ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) == 0 &&
                (rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) == 0) {
                cellBkColor = "";
            } else {
                cellBkColor = "bgcolor=#66FFFF";
            }

            writer.println(" <tr>");
            // getPathText supplies both the tooltip and the status-bar text, and getPathIcon picks
            // the image from the same flags.
            writer.println("  <TD align=center " + cellBkColor + " width=70 " +
                "title=\"" + getPathText(rspEntry.flags) + "\" " +
                "onmouseover=\"status='" + getPathText(rspEntry.flags) + "'; return true\">" +
                "<a href=\"" + profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) + "\">" +
                "<img border=\"0\" src=" + getPathIcon(rspEntry.flags) +
                " width=\"57\"  height=\"24\" ></a></TD>");

            // The alias is used only when aliases are enabled and the alias is non-empty.
            // Otherwise the host name without its domain is shown, with the port list appended
            // after a colon when that list is longer than two characters. The source side passes
            // 65536 to getPortList and the destination side passes 131072.
            if (profile.useAlias && rspEntry.pathIPSrcAlias.length() > 0) {
                dspNameSrc = rspEntry.pathIPSrcAlias;
            } else {
                portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId, 
                    65536, false);
                if (portList.length() > 2) {
                    dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName) + ":" + portList;
                } else {
                    dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName);
                }
            }

            if (profile.useAlias && rspEntry.pathIPDstAlias.length() > 0) {
                dspNameDst = rspEntry.pathIPDstAlias;
            } else {
                portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId, 
                    131072, false);
                if (portList.length() > 2) {
                    dspNameDst = removeDomainName(rspEntry.pathIPDstNetName) + ":" + portList;
                } else {
                    dspNameDst = removeDomainName(rspEntry.pathIPDstNetName);
                }
            }

            // Source and destination appear in one link, separated by an escaped <> sign and a
            // line break.
            writer.println("  <TD vAlign=top align=middle " + cellBkColor +
                " width=200><font color=\"#3333CC\" face=\"arial\" size=\"2\">" +
                "<a href=\"" + profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) + "\">" + 
                dspNameSrc + "&nbsp;&lt;&gt;<br>" + dspNameDst + "</a></font></TD>");

            // Alert state 1 shows the warning threshold and state 2 the critical one, both stored
            // in milliseconds; for example a warning value of 2500 becomes Threshold 2.5 Sec. Any
            // other non-zero state leaves the text empty but still selects a bubble image.
            String thresholdDsp = "";
            if (rspEntry.pathNetRespTimeAlertState != 0 && cfgInfo != null) {
                switch (rspEntry.pathNetRespTimeAlertState) {
                case 1: 
                    thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeWarn / 1000.0, 3) + " Sec";
                break;
                case 2: 
                    thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeCrit / 1000.0, 3) + " Sec";
                break;
                }
            }
            // The alert bubble is a centred, non-repeating background image behind the average.
            // The cell links to the same path detail page as the icon and the name.
            writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"10%\" " +
                "title=\"" + thresholdDsp + "\" " + 
                "onmouseover=\"status='" + thresholdDsp + "'; return true\" " +
                "style=\"background-image: url('" + getBubbleGIF(rspEntry.pathNetRespTimeAlertState) + "');" +
                " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                "background-attachment: scroll; background-position: center\">" +
                "<a href=\"" + profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) + "\">" +
                "<font color=\"#000099\" face=\"arial\" size=\"2\">" +
                formatFraction(pathNetRespTimeAvg, 3) + " Sec</font></a></td>");

            // The text is reset before the outbound cell. Outbound and inbound are shown against
            // the same warning and critical values as the total; only the alert state field
            // differs.
            thresholdDsp = "";
            if (rspEntry.pathNetRespTimeOutAlertState != 0 && cfgInfo != null) {
                switch (rspEntry.pathNetRespTimeOutAlertState) {
                case 1: 
                    thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeWarn / 1000.0, 3) + " Sec";
                break;
                case 2: 
                    thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeCrit / 1000.0, 3) + " Sec";
                break;
                }
            }
            writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"10%\" " + 
                "title=\"" + thresholdDsp + "\" " +
                "onmouseover=\"status='" + thresholdDsp + "'; return true\" " +
                "style=\"background-image: url('" + getBubbleGIF(rspEntry.pathNetRespTimeOutAlertState) + "');" +
                " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                "background-attachment: scroll; background-position: center\">" +
                "<a href=\"" + profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) + "\">" +
                "<font color=\"#000099\" face=\"arial\" size=\"2\">" +
                formatFraction(pathNetRespTimeOutAvg, 3) + " Sec</font></a></td>");

            thresholdDsp = "";
            if (rspEntry.pathNetRespTimeInAlertState != 0 && cfgInfo != null) {
                switch (rspEntry.pathNetRespTimeInAlertState) {
                case 1: 
                    thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeWarn / 1000.0, 3) + " Sec";
                break;
                case 2: 
                    thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeCrit / 1000.0, 3) + " Sec";
                break;
                }
            }
            writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"10%\" " + 
                "title=\"" + thresholdDsp + "\" " +
                "onmouseover=\"status='" + thresholdDsp + "'; return true\" " +
                "style=\"background-image: url('" + getBubbleGIF(rspEntry.pathNetRespTimeInAlertState) + "');" +
                " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                "background-attachment: scroll; background-position: center\">" +
                "<a href=\"" + profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) + "\">" +
                "<font color=\"#000099\" face=\"arial\" size=\"2\">" +
                formatFraction(pathNetRespTimeInAvg, 3) + " Sec</font></a></td>");

            // The last four cells are plain text with two fraction digits, without links or alert
            // styling; the rate cells are labelled kb/sec.
            writer.println("  <TD vAlign=top align=center " + cellBkColor + " width=\"7%\">" + 
                "<font face=\"Arial\" " + "color=\"#3333CC\" size=\"2\">" +
                formatFraction(netOutBytesCtAvg, 2) + "<BR>Bytes</font></TD>"); 

            writer.println("  <TD vAlign=top align=center " + cellBkColor + " width=\"7%\">" + 
                "<font face=\"Arial\" " + "color=\"#3333CC\" size=\"2\">" +
                formatFraction(netInBytesCtAvg, 2) + "<BR>Bytes</font></TD>"); 

            writer.println("  <TD vAlign=top align=center " + cellBkColor + " width=\"7%\">" + 
                "<font face=\"Arial\" " + "color=\"#3333CC\" size=\"2\">" +
                formatFraction(netOutBytesPerSecAvg, 2) + "<BR>kb/sec</font></TD>");

            writer.println("  <TD vAlign=top align=center " + cellBkColor + " width=\"7%\">" + 
                "<font face=\"Arial\" " + "color=\"#3333CC\" size=\"2\">" +
                formatFraction(netInBytesPerSecAvg, 2) + "<BR>kb/sec</font></TD>");

            writer.println("  </tr>");
        }

        // Closes the grid, the inner layout table and the outer table in reverse order of opening;
        // the extra cell adds a 61-pixel spacer column.
        writer.println("     </TBODY></TABLE>"); 
        writer.println("    </TD>");
        writer.println("   </TR>");
        writer.println("  </TBODY></TABLE>"); 
        writer.println(" </TD>");
        writer.println(" <TD width=\"61\" height=\"100%\"></TD>");
        writer.println("</TR>");
        writer.println("</TBODY></TABLE>");

        // The footer hint and the legend are fixed text and images written the same way whatever
        // the data contains.
        writer.println("<center>"); 
        writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
        writer.println("<tr>");
        writer.println("<td align=left nowrap >");
        writer.println("<font face=\"Arial\" size=\"1\">*Click on an ICON, or Link for more information</font>");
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

        // Closes the page opened by writeHeader; the tabular path then reports success.
        writeTrailer(); 

        return true;
    }

    /**
     * Writes the graphic view. The toolbar, icon, path and total-time columns match the tabular
     * view, but the byte and rate columns are replaced by one bar per path: an outbound segment,
     * an inbound segment and a filler cell on a fixed three-second scale. It reads networkData,
     * transNameList, selectedTranName and selectedSubTranName from fields, so writeReport must
     * have set them earlier in the same request. It returns true in every case.
     */
    public boolean writeChartReport() {
        String METHOD_NAME = "[KFEtransNetTime:writeChartReport] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
            "Entry:");
        KFEgetCfgInfo cfgInfo = null;
        int idx = 0;
        double netOutBytesCtAvg = 0.0;
        double netInBytesCtAvg = 0.0;
        double netOutBytesPerSecAvg = 0.0;
        double netInBytesPerSecAvg = 0.0;
        double pathNetRespTimeAvg = 0.0;               // net resp time average returned for this path ID
        double pathNetRespTimeOutAvg = 0.0;
        double pathNetRespTimeInAvg = 0.0;
        double outboundWidthPct = 0.0;
        double inboundWidthPct = 0.0;
        double fillerWidthPct = 0.0;

        writer.println("<TABLE cellSpacing=0 cellPadding=0 width=830 border=0><TBODY>");
        writer.println(" <TR>");
        writer.println("  <TD width=830 height=100%>");
        writer.println("   <TABLE height=100% cellSpacing=0 cellPadding=0 width=800 border=0><TBODY>");
        writer.println("    <TR>");
        writer.println("  <TD align=left width=80%><INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openTopology()\" type=button value=\"Transaction Topology\" name=myPopup>");
        writer.println("   &nbsp;<font face=Arial size=1><a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">What's this?</a></font>&nbsp;&nbsp;");

        if (isTransHaveURLrules(transNameList, profile.selectedTranName)) {
            writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" " +
                "onclick=\"openIncludeRules()\" type=button value=\"" + servletMain.getText(language, "KFECOM025") + "\" name=incPopup>");
        }
        writer.println("  </TD>");
        // The Tabular button reloads with VIEW=10, which writeReport stores as the new last view.
        writer.println("  <TD align=left width=20%><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font><input type=\"button\" value=\"Tabular\" name=\"myButton\" onclick=\"window.navigate('" +
            profile.getResponse().encodeURL("/KFEservlet/" +
            "kfetransnettime.kfe" + "?" + "VIEW" +
            "=" + 10) + "')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%;" +
            " font-weight: bold\">");
        writer.println("  </TD>");
        writer.println(" </TR>"); 
        writer.println(" <TR>");
        writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>"); 
        writer.println(" </TR>"); 
        writer.println("    <TR>");
        writer.println("     <TD width=830 colSpan=2>"); 

        // The scale row divides the bar area into three equal cells labelled 1, 2 and 3 Sec. This
        // matches the 3000-millisecond full width used for the bar segments below.
        writer.println("      <TABLE height=20 cellPadding=2 width=808 border=1><TBODY>");
        writer.println("       <TR>"); 
        writer.println("        <TD align=middle width=58 rowSpan=2>&nbsp;</TD>"); 
        writer.println("        <TD vAlign=center align=middle width=145 rowSpan=2><P align=center><B> " +
            "<FONT face=arial color=#ff9900 size=2>Network Path</FONT></B></P>"); 
        writer.println("        </TD>"); 
        writer.println("        <TD vAlign=middle align=center width=105 rowSpan=2><b><font face=arial color=#ff9900 size=2>Avg Network Time</font></b>" +
            "<br><font face=Arial size=1><a href=\"./help/kfe_whatisnetworktime.htm\" target=\"_blank\">What's this?</a></font>"); 
        writer.println("        </TD>"); 
        writer.println("        <TD vAlign=center align=middle width=474><P align=center><b><font face=Arial color=#ff9900 size=2>" +
            "Avg Outbound Vs. Inbound Network Time<br></font><font face=Arial size=1 color=#000000>" +
            "First bar shows average Outbound time. Second bar shows average Inbound time</font></b></P>"); 
        writer.println("        </TD>"); 
        writer.println("       </TR>"); 
        writer.println("       <TR>"); 
        writer.println("        <TD vAlign=top align=left width=100%>"); 
        writer.println("         <div align=center><center>"); 
        writer.println("         <table width=100%>"); 
        writer.println("          <tr>"); 
        writer.println("           <td vAlign=middle align=right width=33%><font size=1>1</font></td>"); 
        writer.println("           <td vAlign=middle align=right width=33%><font size=1>2</font></td>"); 
        writer.println("           <td vAlign=middle align=right width=33%><font size=1>3 Sec</font></td>"); 
        writer.println("          </tr>"); 
        writer.println("         </table>"); 
        writer.println("        </TD>");
        writer.println("       </TR>"); 
 
        writer.println("       <!-- Start of new Data & Graph row -->");
        // One data row is written per path entry; with an empty list only the headers and legend
        // appear.
        for (int i = 0; i < networkData.dataList.size(); i++) {
            KFEtransNetTimeEntry rspEntry = (KFEtransNetTimeEntry) networkData.dataList.elementAt(i);
            cfgInfo = getThresholdData(selectedTranName, rspEntry.pathId);

            String parmsURL = "?PATHID=" + rspEntry.pathId + "&amp;" + "SUBTRAN" + "=" +
                encodeURLamp(selectedSubTranName);

            // Only the three times are converted here, from milliseconds to seconds; byte and rate
            // counters are not shown in this view.
            pathNetRespTimeAvg = ((double) rspEntry.pathNetRespTimeAvg) / 1000.0;
            pathNetRespTimeOutAvg = ((double) rspEntry.pathNetRespTimeOutAvg) / 1000.0;
            pathNetRespTimeInAvg = ((double) rspEntry.pathNetRespTimeInAvg) / 1000.0;

            // bar widths are scaled so that 3 seconds fill the graph
            outboundWidthPct = (((double) rspEntry.pathNetRespTimeOutAvg) / 3000.0) * 100.0;  
            // Inbound uses the same 3000-millisecond full scale as outbound, so 600 ms gives 20
            // percent.
            inboundWidthPct = (((double) rspEntry.pathNetRespTimeInAvg) / 3000.0) * 100.0;  

            // When both segments fit, the filler takes the rest: outbound 1500 ms gives 50,
            // inbound 600 ms gives 20, and the filler is 30. When their sum reaches 100 or more
            // the filler is fixed at 20. For example, 2400 ms and 1200 ms give 80 and 40, a filler
            // of 20, and 140 in total.
            if ((outboundWidthPct + inboundWidthPct) < 100) {
                fillerWidthPct = 100 - (outboundWidthPct + inboundWidthPct);
            } else {
                fillerWidthPct = 20;
            }

            // Any width above 100 or below 0 is replaced by 10 rather than capped at 100. So an
            // outbound average of 4500 ms, which computes to 150, is drawn at 10 percent.
            if (outboundWidthPct > 100 || outboundWidthPct < 0) {
                outboundWidthPct = 10;
            }
            if (inboundWidthPct > 100 || inboundWidthPct < 0) {
                inboundWidthPct = 10;
            }
            if (fillerWidthPct > 100 || fillerWidthPct < 0) {
                fillerWidthPct = 10;
            }

            // Logs the raw millisecond values next to the computed widths, so a clamped segment
            // can be matched to its input.
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "[" + i + "] Graph: pathNetRespTimeOutAvg=" + rspEntry.pathNetRespTimeOutAvg +
                " pathNetRespTimeInAvg=" + rspEntry.pathNetRespTimeInAvg + 
                " outboundWidthPct=" + outboundWidthPct + " inboundWidthPct=" +
                inboundWidthPct + " fillerWidthPct=" + fillerWidthPct);

            // The same per-entry highlight rule as the tabular view, based on the offline and
            // broken-chain flags.
            if ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) == 0 &&
                (rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) == 0) {
                cellBkColor = "";
            } else {
                cellBkColor = "bgcolor=#66FFFF";
            }

            writer.println(" <TR>"); 
            writer.println("  <!-- Icon column -->"); 
            writer.println("  <td align=center " + cellBkColor +
                " width=\"10%\" title=\"" + getPathText(rspEntry.flags) + "\" " +
                "onmouseover=\"status='" + getPathText(rspEntry.flags) +
                "'; return true\">" +
                "<a href=\"" + profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) + "\">" +
                "<img border=\"0\" src=" + getPathIcon(rspEntry.flags) +
                " width=\"57\"  height=\"24\" ></a></td>");

            // Display names follow the tabular rule: alias first, otherwise the host without
            // domain plus any port list longer than two characters.
            String dspNameSrc;
            if (profile.useAlias && rspEntry.pathIPSrcAlias.length() > 0) {
                dspNameSrc = rspEntry.pathIPSrcAlias;
            } else {
                String portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId,
                    65536, false);
                if (portList.length() > 2) {
                    dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName) + ":" + portList;
                } else {
                    dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName);
                }
            }

            String dspNameDst;
            if (profile.useAlias && rspEntry.pathIPDstAlias.length() > 0) {
                dspNameDst = rspEntry.pathIPDstAlias;
            } else {
                String portList = profile.tranNameList.getPortList(selectedTranName,
                    rspEntry.pathId, 131072, false);
                if (portList.length() > 2) {
                    dspNameDst = removeDomainName(rspEntry.pathIPDstNetName) + ":" + portList;
                } else {
                    dspNameDst = removeDomainName(rspEntry.pathIPDstNetName);
                }
            }

            writer.println("   <!-- Network Path Data -->"); 
            // The source and destination names share one detail link, separated by an escaped <>
            // sign.
            writer.println("  <td align=center valign=top " + cellBkColor +
                " width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\">" +
                "<a href=\"" + profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) + "\">" +
                dspNameSrc + "&nbsp;&lt;&gt;<br>" + dspNameDst + "</font></td>");

            // Only the total cell gets threshold text. The bar segments show their alert states
            // through getStateColor instead.
            String thresholdDsp = "";
            if (rspEntry.pathNetRespTimeAlertState != 0 && cfgInfo != null) {
                switch (rspEntry.pathNetRespTimeAlertState) {
                case 1: 
                    thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeWarn / 1000.0, 3) + " Sec";
                break;
                case 2: 
                    thresholdDsp = "Threshold " + formatFraction(cfgInfo.cfgData.pathNetRespTimeCrit / 1000.0, 3) + " Sec";
                break;
                }
            }
            writer.println("   <!-- Tot Avg Net Time Data -->"); 
            writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"12%\" " + 
                "title=\"" + thresholdDsp + "\" " +
                "onmouseover=\"status='" + thresholdDsp + "'; return true\" " +
                "style=\"background-image: url('" + getBubbleGIF(rspEntry.pathNetRespTimeAlertState) + "');" +
                " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                "background-attachment: scroll; background-position: center\">" +
                "<a href=\"" + profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) + "\">" +
                "<font color=\"#000099\" face=\"arial\" size=\"2\">" +
                formatFraction(pathNetRespTimeAvg, 3) + " Sec</font></a></td>");
 
            writer.println("   <!-- Start Of Graph Section -->"); 
            writer.println("   <td width=100% height=100%>"); 
            writer.println("    <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>"); 
            writer.println("     <tr>"); 
            writer.println("      <td width=100% height=100%>"); 
            writer.println("       <table style=\"BORDER-RIGHT: #000080 1px solid; BORDER-TOP: #000080 1px solid; " +
                "BORDER-LEFT: #000080 1px solid; BORDER-BOTTOM: #000080 1px solid\" height=100% " +
                "cellSpacing=0 cellPadding=0 width=100% border=0>");
            writer.println("       <tbody>"); 
            writer.println("        <tr>"); 
            writer.println("         <td vAlign=top align=left width=100%>"); 
            // The tooltip and status text on the bar table list the total, outbound and inbound
            // averages together.
            writer.println("          <table border=0 cellpadding=0 cellspacing=0 width=100% height=100% title=\"" +
                formatFraction(pathNetRespTimeAvg, 3) + " Sec;" + " outbound " +
                formatFraction(pathNetRespTimeOutAvg, 3) + " Sec;" + " inbound  " +
                formatFraction(pathNetRespTimeInAvg, 3) + " Sec" +
                "\"onmouseover=\"status='" +
                formatFraction(pathNetRespTimeAvg, 3) + " Sec;" + " outbound " +
                formatFraction(pathNetRespTimeOutAvg, 3) + " Sec;" + " inbound " +
                formatFraction(pathNetRespTimeInAvg, 3) + " Sec" +
                "'; return true\">");
            writer.println("          <tbody>"); 
            writer.println("           <tr>"); 
            writer.println("            <!-- First Color Table Cell -->"); 
            // The outbound segment takes its percentage width and a colour from the outbound alert
            // state. getPeriodString receives the width divided by 6, for example about 8.33 for
            // 50 percent, and is printed in the same colour as the background.
            writer.println("            <td vAlign=top align=left width=" + outboundWidthPct + "%>");  
            writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor=" +
                getStateColor(rspEntry.pathNetRespTimeOutAlertState) + ">");  
            writer.println("             <tbody>"); 
            writer.println("              <tr>"); 
            writer.println("               <td align=right width=100%><a href=" +
                profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) +
                "><font face=Fixedsys size=1 color=" +
                getStateColor(rspEntry.pathNetRespTimeOutAlertState) + ">" +
                getPeriodString(outboundWidthPct / 6) + "</font></a></td>"); 
            writer.println("              </tr>");  
            writer.println("             </tbody>");  
            writer.println("             </table>");  
            writer.println("            </td>");  

            writer.println("            <!-- Second Color Table Cell -->"); 
            // The inbound segment follows the outbound one, built the same way from the inbound
            // width and inbound alert state.
            writer.println("            <td vAlign=top align=left width=" + inboundWidthPct + "%>");  

            writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor=" +
                getStateColor(rspEntry.pathNetRespTimeInAlertState) + ">");  
            writer.println("             <tbody>"); 
            writer.println("              <tr>");  
            writer.println("               <td align=right width=100%><a href=" +
                profile.getResponse().encodeURL("kfenetworkdet.kfe" + parmsURL) +
                "><font face=Fixedsys size=1 color=" +
                getStateColor(rspEntry.pathNetRespTimeInAlertState) + ">" +
                getPeriodString(inboundWidthPct / 6) + "</font></a></td>");
            writer.println("              </tr>");  
            writer.println("             </tbody>");  
            writer.println("             </table>");  
            writer.println("            </td>");  

            writer.println("            <!-- Filler Table Cell -->"); 
            // The filler cell prints the total average after the bars, so the value sits just past
            // the end of the coloured segments.
            writer.println("            <td vAlign=top align=left width=" + fillerWidthPct + "%>");  
	 
            writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>"); 
            writer.println("             <tbody>");  
            writer.println("              <tr>"); 
            writer.println("               <td width=100% height=38><font face=arial color=#3333cc " +
                "size=1>&nbsp;" + formatFraction(pathNetRespTimeAvg, 3) + " Sec</font></td>");
            writer.println("              </tr>");  
            writer.println("             </tbody>");  
            writer.println("             </table>");  
            writer.println("            </td>"); 
            writer.println("           </tr>"); 
            writer.println("          </tbody>"); 
            writer.println("          </table>");  
            writer.println("         </td>"); 
            writer.println("        </tr>"); 
            writer.println("       </tbody>"); 
            writer.println("       </table>");  
            writer.println("      </td>"); 
            writer.println("     </tr>");  
            writer.println("    </table>"); 
            writer.println("   </td>");  
            // Each pass ends the graph cell, so a data row holds the icon, path, total and graph
            // cells.
            writer.println("   <!-- End Of Graph Section -->"); 
        }
        // Closes the grid and the layout tables in reverse order of opening, with the same
        // 61-pixel spacer column as the tabular view.
        writer.println("       </TBODY></TABLE>"); 
        writer.println("      </TD>");
        writer.println("     </TR>");  
        writer.println("    </TBODY></TABLE>"); 
        writer.println("   </TD>");  
        writer.println("   <TD width=61 height=100%></TD>");
        writer.println("  </TR>");  
        writer.println(" </TBODY></TABLE>"); 

        writer.println("<center>");  
        writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
        writer.println("<tr>");
        writer.println("<td align=left nowrap >");
        // The footer hint mentions bars as well, because each bar segment also links to the path
        // detail page.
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

        // Closes the page; writeReport returns right after this call when the chart view was
        // chosen.
        writeTrailer(); 

        return true;
    }
}
