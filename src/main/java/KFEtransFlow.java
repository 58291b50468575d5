/*
 * Builds the HTML for one transaction's flow through clients, network hops and servers, in three
 * page kinds chosen by the page type given to the four-argument constructor: the flow page, the
 * thresholds page and a topology popup. writeReport is the entry point. It resolves the
 * transaction name from the form, the saved profile or the first listed name, then fetches and
 * parses the flow data through getFlowData. It then writes the header, the selection forms and a
 * table of node and connector icons grouped into columns; for the thresholds page it hands the
 * table to writeThresholdsPage. The fields set by the constructor (profile, writer, language,
 * pageURL, pageType, isPopup) and by writeReport (flowData, selectedTranName) are shared by every
 * helper, and smaller methods map entry type codes to icons and worst-component states to
 * detail-page links.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Relies on inherited members such as getReportData, setServData, writeHeader, writeTrailer,
 * formatFraction, the subTranCase and subTranAvailable flags and the KFB_REP_FLAGS_* masks; the
 * methods here feed them the profile, writer and page type set in the constructor.
 */
public class KFEtransFlow extends KFEreport {

/*
 *      +----------------------------------------+
 *      |                                        |
 *      | Transaction Fow Data Gathering Methods |
 *      |                                        |
 *      +----------------------------------------+
 */
    private PrintWriter writer;
    private KFEservlet servletMain;
    private KFEprofile profile;
    /**
     * Parsed flow entries for the selected transaction, set by writeReport from getFlowData;
     * writeThresholdsPage reads it without fetching, so writeReport must run first.
     */
    private KFEtransFlowData flowData;
    private String sessionId;
    private StringBuffer attachReport = null;
    Date currentTime = new Date();

    /**
     * Filled by writeReport from getTransInfo, and used only to decide whether the URL rules
     * button is written.
     */
    private KFEallTransData transNameList;
    NumberFormat form = NumberFormat.getInstance();
    private Vector alerts;
    private String language;
    private String pageURL;
    /**
     * Transaction shown on this page. writeReport resolves it from the TRAN_SELECT form value,
     * else the profile's saved name, else the first name in the profile's list.
     */
    private String selectedTranName = null;
    /**
     * Page kind given to the constructor: 7 is the flow page, 180 the thresholds page and 200 the
     * topology popup, matching the URLs chosen there; writeReport and writeTrailerData branch on
     * it.
     */
    private int pageType;
    /**
     * True only for page type 200. It makes getFlowData ask for view 40 and makes writeReport skip
     * links, the reload tag, the selection forms, the profile save and the trailer.
     */
    private boolean isPopup = false;
    /**
     * Entry type codes read from each flow entry. The tens digit gives the shape (10 client, 20
     * upward connector, 30 straight, 40 downward, 50 server, 60 blank connector, 70 blank server)
     * and the units digit the threshold state: OK, warning, critical or none.
     */
    private static final int TRAN_FLOW_CLIENT_OK = 10;
    private static final int TRAN_FLOW_CLIENT_WARN = 11;
    private static final int TRAN_FLOW_CLIENT_CRIT = 12;
    private static final int TRAN_FLOW_CLIENT_NO_THRESHOLD = 13;
    private static final int TRAN_FLOW_NETWORK_UP_OK = 20;
    private static final int TRAN_FLOW_NETWORK_UP_WARN = 21;
    private static final int TRAN_FLOW_NETWORK_UP_CRIT = 22;
    private static final int TRAN_FLOW_NETWORK_UP_NO_THRESHOLD = 23;
    private static final int TRAN_FLOW_NETWORK_STRAIGHT_OK = 30;
    private static final int TRAN_FLOW_NETWORK_STRAIGHT_WARN = 31;
    private static final int TRAN_FLOW_NETWORK_STRAIGHT_CRIT = 32;
    private static final int TRAN_FLOW_NETWORK_STRAIGHT_NO_THRESHOLD = 33;
    private static final int TRAN_FLOW_NETWORK_DOWN_OK = 40;
    private static final int TRAN_FLOW_NETWORK_DOWN_WARN = 41;
    private static final int TRAN_FLOW_NETWORK_DOWN_CRIT = 42;
    private static final int TRAN_FLOW_NETWORK_DOWN_NO_THRESHOLD = 43;
    private static final int TRAN_FLOW_SERVER_OK = 50;
    private static final int TRAN_FLOW_SERVER_WARN = 51;
    private static final int TRAN_FLOW_SERVER_CRIT = 52;
    private static final int TRAN_FLOW_SERVER_NO_THRESHOLD = 53;
    private static final int TRAN_FLOW_NETWORK_BLANK = 60;
    private static final int TRAN_FLOW_SERVER_BLANK = 70;
// Icons for entries without thresholds
    private static final String TRAN_FLOW_CLIENT_NT_GIF = "./images/clients_flow_nt.gif";
    private static final String TRAN_FLOW_NETWORK_STRAIGHT_NT_GIF = "./images/con_straight_nt_a.gif";
    private static final String TRAN_FLOW_NETWORK_UP_NT_GIF = "./images/con_45_up_nt_a.gif";
    private static final String TRAN_FLOW_NETWORK_DOWN_NT_GIF = "./images/con_45_down_nt_a.gif";
    private static final String TRAN_FLOW_SERVER_NT_GIF = "./images/servers_flow_nt.gif";
// These are used by the kfethresholds page
    private static final String TRAN_FLOW_CLIENT_CLIENT_GIF = "./images/clients_flow_clients.gif";
    private static final String TRAN_FLOW_SERVERS_SERVERS_GIF = "./images/servers_flow_servers.gif";
// These are used by the kfetransflow page and kfetopologypopup.
    private static final String TRAN_FLOW_CLIENT_OK_GIF = "./images/clients_flow_ok.gif";
    private static final String TRAN_FLOW_CLIENT_WARN_GIF = "./images/clients_flow_warn.gif";
    private static final String TRAN_FLOW_CLIENT_CRIT_GIF = "./images/clients_flow_crit.gif";
    private static final String TRAN_FLOW_NETWORK_STRAIGHT_OK_GIF = "./images/con_straight_ok_a.gif";
    private static final String TRAN_FLOW_NETWORK_STRAIGHT_WARN_GIF = "./images/con_straight_warn_a.gif";
    private static final String TRAN_FLOW_NETWORK_STRAIGHT_CRIT_GIF = "./images/con_straight_crit_a.gif";
    private static final String TRAN_FLOW_NETWORK_UP_OK_GIF = "./images/con_45_up_ok_a.gif";
    private static final String TRAN_FLOW_NETWORK_UP_WARN_GIF = "./images/con_45_up_warn_a.gif";
    private static final String TRAN_FLOW_NETWORK_UP_CRIT_GIF = "./images/con_45_up_crit_a.gif";
    private static final String TRAN_FLOW_NETWORK_DOWN_OK_GIF = "./images/con_45_down_ok_a.gif";
    private static final String TRAN_FLOW_NETWORK_DOWN_WARN_GIF = "./images/con_45_down_warn_a.gif";
    private static final String TRAN_FLOW_NETWORK_DOWN_CRIT_GIF = "./images/con_45_down_crit_a.gif";
    private static final String TRAN_FLOW_NETWORK_BLANK_GIF = "./images/blank3264.gif";
    private static final String TRAN_FLOW_SERVER_OK_GIF = "./images/servers_flow_ok.gif";
    private static final String TRAN_FLOW_SERVER_WARN_GIF = "./images/servers_flow_warn.gif";
    private static final String TRAN_FLOW_SERVER_CRIT_GIF = "./images/servers_flow_crit.gif";
    private static final String TRAN_FLOW_SERVER_BLANK_GIF = "./images/blank6464.gif";
    /**
     * getNodeIcon returns these, one per direction, for any connector state when the entry's flags
     * carry the offline or broken-chain bit.
     */
    private static final String TRAN_FLOW_NETWORK_DOWN_OFFLINE_GIF = "./images/con_45_down_offline.gif";
    private static final String TRAN_FLOW_NETWORK_UP_OFFLINE_GIF = "./images/con_45_up_offline.gif";
    private static final String TRAN_FLOW_NETWORK_STRAIGHT_OFFLINE_GIF = "./images/con_straight_offline.gif";
// Sample images for the view selection
    private static final String SAMPLE_NODE_IMAGE = "./images/sample_node.gif";
    private static final String SAMPLE_PATH_IMAGE = "./images/sample_path.gif";
    private static final String SAMPLE_NET_IMAGE = "./images/sample_net.gif";
    private static final String SAMPLE_SRV_IMAGE = "./images/sample_srv.gif";
    private static final String SAMPLE_APP_IMAGE = "./images/sample_app.gif";
    private static final String SAMPLE_WAIT_IMAGE = "./images/sample_wait.gif";
    private static final String SAMPLE_BLANK_IMAGE = "./images/sample_blank.gif";
    private static final String I_MARK_IMAGE = "./images/i-mark.gif";

    /**
     * The two-argument form keeps profile and sessionId null and sets no writer, page type or page
     * URL, so writeReport and the other page writers need the four-argument form.
     */
    public KFEtransFlow(
            KFEservlet p,
            PrintWriter p_writer)

/*
 *   KFEtransFlow:  Construct the tran_flow page without a profile
 */
    {
        super(p, p_writer);
/*
 *  Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:KFEtransFlow] ";

/*
 *    Class Constructor Prcessing
 */
        servletMain = p;
        profile = null;
        sessionId = null;
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Entry:");

    }  /* KFEtransFlow() */

    /**
     * The profile must be non-null: its session id, language and response are read at once. The
     * response's encodeURL is applied to the page URL so a session id can be added to the link
     * when the servlet container needs one.
     */
    public KFEtransFlow(
            KFEservlet p,
            PrintWriter p_writer,
            KFEprofile p_profile,
            int type)

/*
 *   KFEtransFlow:  Construct the tran_flow, thresholds or topology popup page
 */
    {
        super(p, p_writer, p_profile);
/*
 *  Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:KFEtransFlow] ";

/*
 *    Class Constructor Prcessing
 */
        servletMain = p;
        profile = p_profile;
        sessionId = profile.getSessionId();
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Entry: type=" + type);
        // Assigned only when non-null, so a caller that will write a page must pass a writer here.
        if (p_writer != null) {
            writer = p_writer;
        }
        language = profile.getLanguage();
        pageType = type;
/*
 *  Set the page URL; if this is the popup page, then also set a flag for later
 */
        switch (pageType) {
            case 7:
                pageURL = profile.getResponse().encodeURL("/KFEservlet/kfetransflow.kfe");
                break;
            case 180:
                pageURL = profile.getResponse().encodeURL("/KFEservlet/kfethresholds.kfe");
                break;
            case 200:
                pageURL = profile.getResponse().encodeURL("/KFEservlet/kfetopologypopup.kfe");
                // Set here rather than tested against pageType later, so every popup decision in
                // the class reads this single flag.
                isPopup = true;
                break;
            default:
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                        "Error: type=" + type);
                break;
        }

    }  /* KFEtransFlow() */

/*********************************************************************************************************/

    public KFEtransFlowData getFlowData(
            String tranName,
            String subTranName)
/*
 *  getFlowData:  Given a tran name, request the tran flow data
 */
    {
/*
 *  Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransNetTime:getFlowData] ";

/*
 *  Local Data Definitions
 */
        byte[] transFlow;
        int rc;
        int view;

/*
 *     Method Processing
 */
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Entry: tranName<" + tranName + ">");
        // getFlowData asks for the flow report of the name and optional sub-transaction, then
        // parses the bytes into a new KFEtransFlowData. The view is 40 for the popup and 0
        // otherwise; the remaining numeric and boolean arguments are passed as zero and false. A
        // null return means either step failed, and the failing step is logged.
        view = 0;
        if (isPopup) {
            view = 40;
        }
        transFlow = getReportData(
                KFEservlet.KFE_TRANSACTION_FLOW_TYPE,
                view,
                tranName,
                subTranName,
                0,
                0,
                0,
                0,
                false
        );
        // A null byte array from getReportData ends here, before any parsing is tried.
        if (transFlow == null) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                    "Error: getReportData failed.");
            return null;
        }
        // A new local instance is filled and returned; writeReport stores the return value in the
        // flowData field.
        KFEtransFlowData flowData = new KFEtransFlowData(this);
        rc = setServData(
                transFlow,
                KFEservlet.KFE_TRANSACTION_FLOW_TYPE,
                flowData
        );
        // Any nonzero code from setServData is treated as a failed parse, and the partly filled
        // object is dropped.
        if (rc != 0) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                    "Error: setServData failed.");
            return null;
        }
        return flowData;
    }  /* getFlowData() */

/*++++++++++++++++++++++++++++++++++++++++++++++++++ 
 * +                                                 +
 * + Transaction Flow Data Formatting Support Method +
 * +                                                 +
 * ++++++++++++++++++++++++++++++++++++++++++++++++++
 */

    public boolean writeReport(
            byte[] KFCresponse,
            String serverName)

/*
 *    writeReport:  Format the tran flow report.
 */
    {
/*
 *  Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:writeReport] ";

/*
 *    Miscellaneous Data Definitions
 */
        String headerText;
        // writeReport builds the whole page in order: resolve the transaction name and view, fetch
        // the flow data, write the header and selection controls, then the flow table. It returns
        // false if the name list is missing or empty, the flow data cannot be had, the stored
        // profile cannot be written or getTransInfo fails; the last two happen after some HTML is
        // already written. The method's two parameters are not read in its body.
        String tranName = null;
        String sampleImage = null;
        String workView = null;
        String linkURL = null;
        // Option labels for the View Selection dropdown, paired below with the values 50 to 100
        // that getViewText also maps.
        String nodeText = "Node (Node to End Server round-trip response time)";
        String pathText = "Path (Node-to-Node response time)";
        String netText = "Network (Network-only response time between nodes)";
        String srvText = "Server (Time spent in servers)";
        String appText = "Application (Processing portion of Server Time)";
        String waitText = "Wait (Time spent waiting for sub-transactions to complete processing)";
        int ct;
        int prevColNo;
        int idx;
        int view;
        double srvRespTimeAvg;
        double appRespTimeAvg;
        double waitRespTimeAvg;
        boolean isClient;
/*
 *     Method Processing
 *
 *  Initialize locals, if necessary
 */
        ct = 0;
        prevColNo = 1;
        idx = 0;
        // Path (50) is the starting view, but it is always replaced below by the VIEW form value
        // or the profile's last view.
        view = 50;
        srvRespTimeAvg = 0.0;
        appRespTimeAvg = 0.0;
        waitRespTimeAvg = 0.0;
        isClient = false;
/*
 *  Check to make sure that the transaction names are available
 */
        if (profile.tranNameList == null) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                    "Error: transaction names not initialized.");
            return false;
        }
/*
 *  Get the selected tran name from the form parameter
 */
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "pageURL<" + pageURL + ">");
        servletMain.printFormParms(profile);
        // TRAN_SELECT is the dropdown's field name, so choosing a name in the dropdown re-submits
        // this page with the value filled in.
        tranName = servletMain.getFormParameter("TRAN_SELECT", profile);
        if (tranName == null) {
//
// No form parameter, use the profile's selected tran name if it is set, otherwise default to the first tran name in the list
//
            if (profile.selectedTranName != null) {
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                        "Using saved TranName<" + profile.selectedTranName + ">");
                selectedTranName = profile.selectedTranName;
            } else {
                // No saved name and no names in the list leaves nothing to show, so the page fails
                // before any output.
                if (profile.tranNameList.dataList.size() == 0) {
                    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction name list is empty.");
                    return false;
                }
                KFEallTransEntry entry = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(0);
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                        "Using default TranName<" + entry.tranName + ">");
                selectedTranName = entry.tranName;
            }
        } else {
// Have a form parameter regarding a selected tran name, update if necessary
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                    "Using selected TranName<" + tranName + ">");
            // Saving the chosen name in the profile lets later requests without the parameter,
            // such as the timed reload, keep showing it.
            profile.selectedTranName = tranName;
            selectedTranName = tranName;
        }
/*
 *  Check for a selected view
 */
        workView = servletMain.getFormParameter("VIEW", profile);
        if (workView != null) {
            // A non-numeric VIEW value makes Integer.parseInt throw NumberFormatException, which
            // is not caught in this method.
            view = Integer.parseInt(workView);
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                    "View set to " + view);
        } else {
            // Without a VIEW parameter the profile's last view is reused; the view is written back
            // to the profile further down, but only on non-popup pages.
            view = profile.lastFlowReportView;
        }
/*
 *  On the transaction flow page, check whether this tranName has sub-transactions
 */
        if (pageType == 7) {
            KFEtransactionInfo transInfo = new KFEtransactionInfo(servletMain, writer, profile);
            if (transInfo.isSubTransType(selectedTranName)) {
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                        "TranName<" + selectedTranName + "> has sub-transactions");
                subTranCase = true;
                processSubTranData(selectedTranName);
            } else {
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                        "TranName<" + selectedTranName + "> has no sub-transactions");
            }
        }
/*
 *  Get the flow data for the supplied transaction name...
 */
        flowData = getFlowData(selectedTranName, selectedSubTranName);
        if (flowData == null) {
            return false;
        }

/*
 *  Build the page header
 */
        if (pageType == 7) {
            // Each view has its own header text key; any other view value falls back to KFEPSC003,
            // and the thresholds and popup pages share KFEHDR036.
            switch (view) {
                case 50:
                    headerText = servletMain.getText(language, "KFEPSC070");
                    break;
                case 60:
                    headerText = servletMain.getText(language, "KFEPSC071");
                    break;
                case 70:
                    headerText = servletMain.getText(language, "KFEPSC072");
                    break;
                case 80:
                    headerText = servletMain.getText(language, "KFEPSC073");
                    break;
                case 90:
                    headerText = servletMain.getText(language, "KFEPSC074");
                    break;
                case 100:
                    headerText = servletMain.getText(language, "KFEPSC075");
                    break;
                default:
                    headerText = servletMain.getText(language, "KFEPSC003");
                    break;
            }
        } else {
            headerText = servletMain.getText(language, "KFEHDR036");
        }
        String pageTitle = null;
        // The popup writes its own html head and body tag plus the close and reload script
        // functions, instead of the standard header; pageTitle is passed to writeHeader as null.
        if (isPopup) {
            writePopupHeader();
            writeClosePopupFunction();
            writeReloadPopupFunction();
        } else {
            writeHeader(null, pageTitle, headerText, null);
        }

/*
 *  Write the page reload and the selection controls.
 *
 *  NOTE: If this is the popup page, then no reload is required
 */
        if (isPopup == false) {
            setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);
            writer.println("<center>");
            // The refresh target is the bare pageURL, with no TRAN_SELECT or VIEW, so each reload
            // shows the name and view saved in the profile.
            writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval + ";url=" + pageURL + "\">");

/*
 *  Display interval data
 */
            if (pageType == 7) {
                // Only the flow page shows the reporting interval and the transaction count; the
                // thresholds page shows the current time stamp instead.
                writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + flowData.sumTimetart + " - " + flowData.currentTime + "</font><br>");
                writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + flowData.sumInterval + "</font><br>");
                writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" + formatNumber(flowData.tranTotalCtSum) + "&nbsp;Transactions</font><br>");
            } else {
                writer.println("<font face=\"Arial\" size=\"3\">" + servletMain.getTimeStamp(true) + "</font>");
                writer.println("<br>");
            }
/*
 *  Report of the average roundtrip response time
 */
            writer.println("<table border=0 cellpadding=0 cellspacing=0 width=800>");
            writer.println(" <tr>");
            writer.println("  <TD width=800 align=center colspan=8>");
            // Times arrive in milliseconds and are divided by 1000 for display in seconds to three
            // places, for example 1234 gives 1.234.
            writer.println("   <font color=#3333cc size=2 face=Arial><b>Average Roundtrip Transaction Response Time: </b>" + formatFraction((double) flowData.tranTotRespTimeAvg / 1000.0, 3) + "<b> Secs</b></font>");
            writer.println("  </td>");
            writer.println(" </tr>");
            writer.println("</table>");
/*
 *  Write the form scripts and the transaction selection dropdown box
 */
            writer.println("<script language=\"JavaScript\">");
            writer.println("function submitForm() { document.selectTransName.submit(); }");
            writer.println("</script>");
            writer.println("<script language=\"JavaScript\">");
            writer.println("function submitForm2() { document.selectedView.submit(); }");
            writer.println("</script>");
            writer.println("<script language=\"JavaScript\">");
            writer.println(" function submitForm3() { document.selectedURL.submit(); }");
            writer.println("</script>");
            writer.println("<table border=0 width=800>");
            writer.println("<form method=\"GET\" name=\"selectTransName\" action=\"" + pageURL + "\">");
            writer.println("<tbody>");
            writer.println("<tr>");
            writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>");
            writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction Selection</b></font>");
            writer.println("</td>");
            writer.println("<td align=\"left\" valign=\"center\" width=\"377\" height=\"54\" >");
            writer.println("<select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 377px\" size=\"1\" name=\"TRAN_SELECT\" onChange=\"submitForm()\">");
            // Names are compared case-insensitively to mark the selected option, and each is
            // HTML-escaped both in the value attribute and in the visible text.
            for (int i = 0; i < profile.tranNameList.dataList.size(); i++) {
                KFEallTransEntry entry = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(i);
                if (entry.tranName.equalsIgnoreCase(selectedTranName)) {
                    writer.println("  <option selected value=\"" + escapeHtml(entry.tranName) + "\">" + escapeHtml(entry.tranName));
                } else {
                    writer.println("  <option value=\"" + escapeHtml(entry.tranName) + "\">" + escapeHtml(entry.tranName));
                }
            }
            writer.println("</select>");
            writer.println("</td>");
            writer.println("<TD vAlign=center align=left width=225><img border=0 src=./images/sample_blank.gif width=150 height=50>");
            writer.println("  </td>");
            writer.println("</tr>");
            writer.println("</form>");
            /// Write the drop-down for sub-transaction selection
            if ((pageType == 7)
                    && (subTranCase == true)
                    && (subTranAvailable == true)) {
                // The sub-transaction selector is written only on the flow page when the name has
                // sub-transactions and their data is available.
                writeURLSelectionItems(profile.getResponse().encodeURL(new StringBuffer("/KFEservlet/").append("kfetransflow.kfe").toString()), -1);
            }

            // When the flow data carries the offline or broken-chain flag, a button is added that
            // opens the reportability detail page for the same transaction. The name is
            // URL-encoded for the query string, and the button's tooltip text is HTML-escaped.
            if ((flowData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0
                    || (flowData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0) {
                String offlineURL = profile.getResponse().encodeURL(new StringBuffer("kfereportabilitydetail.kfe?TRAN_SELECT=").append(encodeParameter(selectedTranName)).toString());
                writer.println(" <TR>");
                writer.println("  <TD vAlign=center noWrap align=left width=150 bordercolor=#000000>&nbsp;</TD>");
                writer.println("  <TD vAlign=center align=left width=377 height=35 title=\"" + escapeHtml(servletMain.getText(language, "KFECOM018", selectedTranName)) + "\">"
                        + "<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" "
                        + "onclick=\"window.navigate('" + offlineURL + "')\" "
                        + "type=button value=\"" + servletMain.getText(language, "KFECOM016") + "\" name=B3>");
                writer.println("  </TD>");
                writer.println("<TD vAlign=center align=left width=225><img border=0 src=./images/sample_blank.gif width=150 height=50>");
                writer.println("  </td>");
                writer.println(" </TR>");
            }
            writer.println("</tbody>");
            writer.println("</form>");
            writer.println("</table>");
        } else { // This is the popup, so write its buttons and the actual tran name
            // writeTopologyFunction provides the openTopology script that the Refresh Topology
            // button calls.
            writeTopologyFunction();
            writer.println("<TABLE cellSpacing=0 cellPadding=0 width=100% border=0><TBODY>");
            writer.println(" <TR>");
            writer.println("  <TD width=25% align=left>");
            writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"self.close()\" type=button value=Close name=closeIt>");
            writer.println("  </TD>");
            writer.println("  <TD width=25% align=right>");
            writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openTopology()\" type=button value=\"Refresh Topology\" name=myPopup>");
            writer.println("  </TD>");
            writer.println(" </TR>");
            writer.println(" <TR>");
            writer.println("  <TD width=100% align=center colspan=2>");
            writer.println("   <font color=#FF9933 face=arial size=2><b>Topology for Transaction</b></font><br>");
            // The name is escaped because it comes from the form or the stored profile and is
            // written into the page.
            writer.println("   <font color=#0000FF face=arial size=2>" + escapeHtml(selectedTranName) + "</font><br>");
            writer.println("  </TD>");
            writer.println(" </TR>");
            writer.println("</TBODY></TABLE>");
            writer.println("<BR>");
        }

/*
 *  Thresholds page, write the page
 */
        if (pageType == 180) {
            writeThresholdsPage();
            return true;
        }

/*
 *  Write the other controls, if this is not the popup page
 *
 */
        if (isPopup == false) {
/*
 *  Update the stored user profile, if necessary
 */
            profile.lastReportRequest = 7;
            profile.lastFlowReportView = view;
            if (servletMain.writeStoredProfile(profile) == false) {
                return false;
            }
            /// Explain the absence of webpage data, if needed
            if ((subTranCase == true) && (subTranAvailable == false)) {
                writer.println(new StringBuffer("<center><FONT face=arial color=#3333cc size=2><B>")
                        .append(servletMain.getText(language, "KFECOM023"))
                        .append("</B></FONT></center><br>").toString());
            }

            writer.println("<table border=0 width=800>");
            writer.println("<form method=\"GET\" name=\"selectedView\" action=\"" + pageURL + "\">");
            writer.println(" <tr>");
            writer.println("  <td align=left valign=center width=150 nowrap>");
            writer.println("   <font color=#3333CC face=arial size=2><b>View Selection</b></font>");
            writer.println("  </td>");
            writer.println("  <td align=left valign=center width=377 height=54>");
            writer.println("   <select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 377px\" size=1 name=\"VIEW\" onChange=\"submitForm2()\">");
            // Exactly one branch below sets sampleImage and sampleText, the one matching the view.
            // For a view outside 50 to 100, none matches: sampleText stays empty and sampleImage
            // stays null.
            String sampleText = "";
            if (view == 60) {
                sampleImage = SAMPLE_NODE_IMAGE;
                sampleText = "Node response time is the round-trip time from a particular node to the end server and back again.";
                writer.println("  <option selected value=\"60\">" + nodeText);
            } else {
                writer.println("  <option value=\"60\">" + nodeText);
            }
            if (view == 50) {
                sampleImage = SAMPLE_PATH_IMAGE;
                sampleText = "Path response time includes network time (outbound and inbound) and application processing time in the servers for a particular hop of the transaction's path.";
                writer.println("  <option selected value=\"50\">" + pathText);
            } else {
                writer.println("  <option value=\"50\">" + pathText);
            }
            if (view == 70) {
                sampleImage = SAMPLE_NET_IMAGE;
                sampleText = "Network response time includes outbound and inbound time in the network only (not in the servers) for a particular hop of the transaction's path.";
                writer.println("  <option selected value=\"70\">" + netText);
            } else {
                writer.println("  <option value=\"70\">" + netText);
            }
            if (view == 80) {
                sampleImage = SAMPLE_SRV_IMAGE;
                sampleText = "Server time is the time the transaction spends in servers (not in the network and not in a client node) during its round-trip journey.";
                writer.println("  <option selected value=\"80\">" + srvText);
            } else {
                writer.println("  <option value=\"80\">" + srvText);
            }
            if (view == 90) {
                sampleImage = SAMPLE_APP_IMAGE;
                sampleText = "Application time is the portion of server time devoted to processing the transaction. For a middle server in a transaction's path, Application Time + Wait Time = Server Time. "
                        + "Note: Server time can be broken down into application time and wait time for the middle servers, but not for the end server.";
                writer.println("  <option selected value=\"90\">" + appText);
            } else {
                writer.println("  <option value=\"90\">" + appText);
            }
            if (view == 100) {
                sampleImage = SAMPLE_WAIT_IMAGE;
                sampleText = "Wait time is the time the transaction spent waiting in each middle server for its subtransactions to complete processing. A wait can occur if the main, or parent, transaction initiates "
                        + "subtransactions to the end server. The parent transaction cannot complete processing and leave the node from which it dispatched the subtransactions until all the subtransactions "
                        + "travel to the end server, complete processing there, and return to the node where the parent transaction waits. For a middle server in a transaction's path, Application Time + Wait Time = Server Time. "
                        + "Note: Server time can be broken down into application time and wait time for the middle servers, but not for the end server.";
                writer.println("  <option selected value=\"100\">" + waitText);
            } else {
                writer.println("  <option value=\"100\">" + waitText);
            }
            writer.println("   </select>");
            writer.println("  </td>");
            writer.println("</form>");
            writer.println("   <TD vAlign=center align=left width=225>"
                    + "<SPAN style=\"CURSOR: help;\" title=\"" + sampleText + "\">"
                    + "<img border=0 src=" + sampleImage + " width=150 height=50></SPAN>");
            writer.println("  </td>");
            writer.println(" </tr>");
            writer.println("</table>");

            writer.println("</center>");
            writer.println("<BR>");

/*
 *  Write the URL rules button, if the transaction has URL rules
 */
            if ((transNameList = getTransInfo()) == null) {
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                        "Error: getTransInfo failed.");
                return false;
            }
            // writeURLruleFunction writes the openIncludeRules script that the button's onclick
            // calls.
            if (isTransHaveURLrules(transNameList, profile.selectedTranName)) {
                writeURLruleFunction(profile.selectedTranName);
                writer.println("<left>");
                writer.println("<INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openIncludeRules()\" type=button value=\""
                        + servletMain.getText(language, "KFECOM025") + "\" name=incPopup>");
                writer.println("</left>");
                writer.println("<BR>");
            }
        }  // End if (isPopup == false)        
/*
 *  Create The Table Header and table, the table is centered
 */
        writer.println("<center>");
        writer.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >");
        writer.println(" <tr>");
        writer.println("  <td width=\"20\"></td>");

/*
 *  For each of the flow entries
 */
        for (int i = 1; i <= flowData.dataList.size(); i++) {
            KFEtransFlowEntry rspEntry = (KFEtransFlowEntry) flowData.dataList.elementAt(i - 1);
            String portList = null;
            // Reset for each entry because only the client cases set it before falling through
            // into the shared server handling.
            isClient = false;
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                    "[" + i
                    + "] col=" + rspEntry.columnNumber
                    + " prevCol=" + prevColNo
                    + " type=" + rspEntry.type
                    + " flags=" + rspEntry.flags
                    + " nodeName<" + rspEntry.nodeName + ">"
                    + " pathId=" + rspEntry.pathId);
            // The column bookkeeping is echoed into the HTML as a comment, matching the debug log
            // line above.
            writer.println("<!-- col=" + rspEntry.columnNumber + " prevCol=" + prevColNo + " type=" + rspEntry.type + " -->");
/*
 *  If this is the first node entry, or the column has incremented, then start a new column
 */
            if ((i == 1) || (prevColNo < rspEntry.columnNumber)) {
                writer.println("  <td align=\"center\">");
            }
/*
 *  Client and server nodes are drawn differently from network connectors
 */
            switch (rspEntry.type) {
                case TRAN_FLOW_CLIENT_OK:
                case TRAN_FLOW_CLIENT_WARN:
                case TRAN_FLOW_CLIENT_CRIT:
                case TRAN_FLOW_CLIENT_NO_THRESHOLD:
                    isClient = true;
                    linkURL = profile.getResponse().encodeURL("kfersptimedet.kfe?PATHID=" + rspEntry.pathId);
                case TRAN_FLOW_SERVER_OK:
                case TRAN_FLOW_SERVER_WARN:
                case TRAN_FLOW_SERVER_CRIT:
                case TRAN_FLOW_SERVER_NO_THRESHOLD:
                case TRAN_FLOW_SERVER_BLANK:
/*
 *  For a non-blank node, retrieve its port list (the first node asks for a different port type than the others)
 */
                    if (rspEntry.type != TRAN_FLOW_SERVER_BLANK) {
                        if (ct == 0) {
                            portList = profile.tranNameList.getPortList(
                                    selectedTranName,
                                    rspEntry.pathId,
                                    65536,
                                    false
                            );
                        } else {
                            portList = profile.tranNameList.getPortList(
                                    selectedTranName,
                                    rspEntry.pathId,
                                    131072,
                                    false
                            );
                        }
                        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                "[" + i + "/" + ct + "] portList<" + portList + ">");
                        ct++;
                    }
/*
 *  Create the node image URL
 */
                    if ((rspEntry.type == TRAN_FLOW_SERVER_BLANK)
                            || (isPopup == true)) {
// No linkURL
                    } else if (isClient == true) {
                        linkURL = getLinkURL(
                                rspEntry.pathWorstComponentState,
                                rspEntry.pathId
                        );
                    } else {
                        linkURL = getLinkURL(
                                rspEntry.nodeWorstComponentState,
                                rspEntry.pathId
                        );
                    }
/*
 *  Format the response time average,average server time, and average app time for display
 */
                    srvRespTimeAvg = ((double) rspEntry.nodeSrvRespTimeAvg / 1000.0);
                    appRespTimeAvg = ((double) rspEntry.nodeAppRespTimeAvg / 1000.0);
                    waitRespTimeAvg = ((double) rspEntry.nodeWaitRespTimeAvg / 1000.0);
                    String srvTimeDsp = formatFraction(srvRespTimeAvg, 3) + " Sec";
                    String appTimeDsp;
                    if (rspEntry.nodeAppRespTimeAvg >= 0) {
                        appTimeDsp = formatFraction(appRespTimeAvg, 3) + " Sec";
                    } else {
                        appTimeDsp = "n/a";
                    }
                    String waitTimeDsp;
                    if (rspEntry.nodeWaitRespTimeAvg >= 0) {
                        waitTimeDsp = formatFraction(waitRespTimeAvg, 3) + " Sec";
                    } else {
                        waitTimeDsp = "n/a";
                    }

                    // A value badge is set only for the server-side views 80, 90 and 100. Clients
                    // show n/a in the server view, and an application or wait average of -1 shows
                    // n/a.
                    String SrvDspValue = null;
                    if ((rspEntry.type == TRAN_FLOW_SERVER_BLANK)
                            || (isPopup == true)) {
                    } else if (view == 80) {
                        if (isClient == false) {
                            SrvDspValue = formatFraction((double) rspEntry.nodeSrvRespTimeAvg / 1000.0, 3) + " s";
                        } else {
                            SrvDspValue = "n/a";
                        }
                    } else if (view == 90) {
                        if (rspEntry.nodeAppRespTimeAvg != -1) {
                            SrvDspValue = formatFraction((double) rspEntry.nodeAppRespTimeAvg / 1000.0, 3) + " s";
                        } else {
                            SrvDspValue = "n/a";
                        }
                    } else if (view == 100) {
                        if (rspEntry.nodeWaitRespTimeAvg != -1) {
                            SrvDspValue = formatFraction((double) rspEntry.nodeWaitRespTimeAvg / 1000.0, 3) + " s";
                        } else {
                            SrvDspValue = "n/a";
                        }
                    }
/*
 *  Open the node table, with its times as the tooltip
 */
                    if ((rspEntry.type == TRAN_FLOW_SERVER_BLANK) == false) {
                        if (isClient == true) {
                            String totRespTimeDsp = formatFraction((double) rspEntry.pathTotRespTimeAvg / 1000.0, 3) + " Sec";
                            writer.println("  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" "
                                    + "title=\"Total Response Time " + getComponentStatusText(rspEntry.pathTotRespTimeAvgState) + " " + totRespTimeDsp + " \" "
                                    + "onmouseover=\"status='Total Response Time " + getComponentStatusText(rspEntry.pathTotRespTimeAvgState) + " " + totRespTimeDsp + " '; return true\">");
                        } else {
                            writer.println("  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" "
                                    + "title=\"Server Time " + getComponentStatusText(rspEntry.nodeSrvRespTimeAvgState) + " " + srvTimeDsp + " - "
                                    + "Application Time " + getComponentStatusText(rspEntry.nodeAppRespTimeAvgState) + " " + appTimeDsp + " - "
                                    + "Wait Time " + getComponentStatusText(rspEntry.nodeWaitRespTimeAvgState) + " " + waitTimeDsp + " \" "
                                    + "onmouseover=\"status='Server Time " + getComponentStatusText(rspEntry.nodeSrvRespTimeAvgState) + " " + srvTimeDsp + " - "
                                    + "Application Time " + getComponentStatusText(rspEntry.nodeAppRespTimeAvgState) + " " + appTimeDsp + " - "
                                    + "Wait Time " + getComponentStatusText(rspEntry.nodeWaitRespTimeAvgState) + " " + waitTimeDsp + " '; return true\">");
                        }
                    } else {
                        writer.println("  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
                    }
                    writer.println("   <tr>");
                    writer.println("    <td align=\"center\">");
                    if ((rspEntry.type == TRAN_FLOW_SERVER_BLANK)
                            || (isPopup == true)) {
                    } else {
                        writer.println("     <a href=\"" + linkURL + "\">");
                    }
                    // getNodeIcon picks the image from the type, with the flags switching
                    // connectors to offline images.
                    writer.println("     <img border=\"0\" src=" + getNodeIcon(rspEntry.type, rspEntry.flags) + ">");
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("   <tr>");
                    writer.println("   <td align=\"center\">");
/*
 *  Write the view value and the node name (alias, or name with its port list)
 */
                    if ((rspEntry.type == TRAN_FLOW_SERVER_BLANK)
                            || (isPopup == true)) {
                    } else {
                        // The badge goes above the node name and appears only for non-blank,
                        // non-popup entries in views 80 to 100.
                        if (SrvDspValue != null) {
                            writer.println("<font color=#FFFFFF face=arial size=2 <span style=\"background-color: #ff9933\">&nbsp;"
                                    + SrvDspValue
                                    + "&nbsp;</span></font><br>");
                        }
                        writer.println("<a href=\"" + linkURL + "\">");
                    }
                    if (rspEntry.type != TRAN_FLOW_SERVER_BLANK) {
                        // The alias is used when aliases are on and the alias is non-empty.
                        // Otherwise the domain-stripped name is shown, with the port list appended
                        // only if it is longer than 2 characters: a list of 80 gives just the
                        // name, a list of 8080 gives name:8080.
                        if ((profile.useAlias == true) && (rspEntry.nodeAlias.length() > 0)) {
                            writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\">" + rspEntry.nodeAlias + "</font>");
                        } else {
                            if (portList.length() > 2) {
                                writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\">" + removeDomainName(rspEntry.nodeName) + ":" + portList + "</font>");
                            } else {
                                writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\">" + removeDomainName(rspEntry.nodeName) + "</font>");
                            }
                        }
                    } else {
                        writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\"></font>");
                    }
                    // In the three connector views an empty font line is added under the name.
                    if ((view == 60)
                            || (view == 50)
                            || (view == 70)) {
                        writer.println("<BR><font color=#3333CC face=arial size=2></font>");
                    }
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("   <tr>");
                    writer.println("    <td align=\"center\" height=\"5\">");
                    writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\"></font>");
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("  </table>");
                    break;
                default:
/*
 *  Format the response time, network time, network outbound and inbound time for display
 */
                    String totRespTimeDsp = formatFraction((double) rspEntry.pathTotRespTimeAvg / 1000.0, 3) + " Sec";
                    String pathRespTimeDsp = formatFraction((double) rspEntry.pathRespTimeAvg / 1000.0, 3) + " Sec";
                    String netRespTimeDsp = formatFraction((double) rspEntry.pathNetRespTimeAvg / 1000.0, 3) + " Sec";
                    String netRespTimeOutDsp = formatFraction((double) rspEntry.pathNetRespTimeOutAvg / 1000.0, 3) + " Sec";
                    String netRespTimeInDsp = formatFraction((double) rspEntry.pathNetRespTimeInAvg / 1000.0, 3) + " Sec";

                    // The connector badge is set only in views 60, 50 and 70, and never for blank
                    // connectors or in the popup.
                    String NetDspValue = null;
                    if ((rspEntry.type == TRAN_FLOW_NETWORK_BLANK)
                            || (isPopup == true)) {
                    } else if (view == 60) {
                        NetDspValue = formatFraction((double) rspEntry.pathTotRespTimeAvg / 1000.0, 3) + " s";
                    } else if (view == 50) {
                        NetDspValue = formatFraction((double) rspEntry.pathRespTimeAvg / 1000.0, 3) + " s";
                    } else if (view == 70) {
                        NetDspValue = formatFraction((double) rspEntry.pathNetRespTimeAvg / 1000.0, 3) + " s";
                    }
/*
 *  Open the connector table, with its times as the tooltip
 */
                    if (rspEntry.type != TRAN_FLOW_NETWORK_BLANK) {
                        writer.println("<table border=0 cellpadding=0 cellspacing=0"
                                + " title=\"Node Response Time " + getComponentStatusText(rspEntry.pathTotRespTimeAvgState) + " " + totRespTimeDsp + " - "
                                + "Path Response Time " + getComponentStatusText(rspEntry.pathRespTimeAvgState) + " " + pathRespTimeDsp + " - "
                                + "Network Time " + getComponentStatusText(rspEntry.pathNetRespTimeAvgState) + " " + netRespTimeDsp + " - "
                                + "Outbound " + netRespTimeOutDsp + " - "
                                + "Inbound " + netRespTimeInDsp + " \" "
                                + "onmouseover=\"status='Node Response Time " + getComponentStatusText(rspEntry.pathTotRespTimeAvgState) + " " + totRespTimeDsp + " - "
                                + "Path Response Time " + getComponentStatusText(rspEntry.pathRespTimeAvgState) + " " + pathRespTimeDsp + " - "
                                + "Network Time " + getComponentStatusText(rspEntry.pathNetRespTimeAvgState) + " " + netRespTimeDsp + " - "
                                + "Outbound " + netRespTimeOutDsp + " - "
                                + "Inbound " + netRespTimeInDsp + " '; return true\">");
                    } else {
                        writer.println("  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
                    }
                    writer.println("   <tr>");
                    // Checks whether the entry before this one in list order is an upward
                    // connector; the first entry has none, so the flag stays false.
                    boolean prevNetUp = false;
                    if (i > 1) {
                        KFEtransFlowEntry prevEntry = (KFEtransFlowEntry) flowData.dataList.elementAt(i - 2);
                        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                "[" + i + "] "
                                + "PREV-TEST col=" + prevEntry.columnNumber
                                + " prevCol=" + prevColNo
                                + " type=" + prevEntry.type
                                + " flags=" + prevEntry.flags
                                + " nodeName<" + prevEntry.nodeName + ">"
                                + " pathId=" + prevEntry.pathId);
                        prevNetUp = isNetConnectorUp(prevEntry.type);
                    }
                /*
                 * If this is NOT the popup, then create a hot link to the detail request.
                 */
                    writer.println("   <td align=\"center\">");
                    // The badge goes above the icon unless this entry or the previous one is an
                    // upward connector, in which case it is written below. For example, after a
                    // type 21 connector the next connector's badge is placed below its icon.
                    if (NetDspValue != null) {
                        if ((isNetConnectorUp(rspEntry.type) == false)
                                && (prevNetUp == false)) {
                            writer.println("<font color=#FFFFFF face=arial size=2 <span style=\"background-color: #ff9933\">&nbsp;"
                                    + NetDspValue
                                    + "&nbsp;</span></font><br>");
                        }
                    }
                    // Connectors link by the path's worst component state, and only when they are
                    // non-blank and not in the popup.
                    if ((rspEntry.type != TRAN_FLOW_NETWORK_BLANK)
                            && (isPopup == false)) {
                        linkURL = getLinkURL(
                                rspEntry.pathWorstComponentState,
                                rspEntry.pathId
                        );
                        writer.println("     <a href=\"" + linkURL + "\">");
                    }
                    writer.println("     <img border=\"0\" src=" + getNodeIcon(rspEntry.type, rspEntry.flags) + ">");
                    writer.println("   </td>");
                    writer.println("   </tr>");
                    writer.println("   <tr>");
                    writer.println("    <td align=\"center\" height=\"5\">");
                    if (NetDspValue != null) {
                        if ((isNetConnectorUp(rspEntry.type) == false)
                                && (prevNetUp == false)) {
                            writer.println(" <font color=\"#3333CC\" face=\"arial\" size=\"2\"></font>");
                        } else {
                            writer.println("<font color=#FFFFFF face=arial size=2 <span style=\"background-color: #ff9933\">&nbsp;"
                                    + NetDspValue
                                    + "&nbsp;</span></font><br>");
                        }
                    } else {
                        writer.println(" <font color=\"#3333CC\" face=\"arial\" size=\"2\"></font>");
                    }
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("   <tr>");
                    writer.println("    <td align=\"center\" height=\"5\">");
                    writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\"></font>");
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("   </table>");
                    break;
            }
/*
 *  Update the last column, if necessary
 */
            prevColNo = rspEntry.columnNumber;
        }
        // Closes the last open cell, the single row and the table.
        writer.println("</td>");
        writer.println("</tr>");
        writer.println("</table>");
/*
 *  Write the links section and the trailer
 */
        if (isPopup == false) {
            writeTrailerData();
        }
/*
 *     Return Success
 */
        return true;

    }  /* writeReport() */

    /**
     * Writes the thresholds table from flowData and selectedTranName, which writeReport sets just
     * before calling it. It uses the same column grouping and port-list rules as the flow table.
     * Nodes show neutral icons and names without links, while each connector opens a threshold
     * detail popup. It returns true in every case.
     */
    public boolean writeThresholdsPage()

/*
 *  writeThresholdsPage:  Write out the thresholds flow table from the flow data.
 */
    {
/*
 *  Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:writeThresholdsPage] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
/*
 *    Miscellaneous Data Definitions
 */
        String linkURL = null;
        // Popup window position, moved 15 pixels right and down per entry so popups from different
        // connectors do not open on top of each other; entry 3 opens at 50, 50.
        int x = 20;
        int y = 20;
        int ct;
        int prevColNo;
        int idx;
/*
 *     Method Processing
 *
 *  Initialize locals, if necessary
 */
        ct = 0;
        prevColNo = 1;
        idx = 0;
/*
 *  Create The Table Header
 */
        writer.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >");
        writer.println(" <tr>");
        writer.println("  <td width=\"20\"></td>");
/*
 *  For each of the flow entries
 */
        for (int i = 1; i <= flowData.dataList.size(); i++) {
            KFEtransFlowEntry rspEntry = (KFEtransFlowEntry) flowData.dataList.elementAt(i - 1);
            String portList = null;
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                    "[" + i + "]"
                    + " col=" + rspEntry.columnNumber
                    + " prevCol=" + prevColNo
                    + " type=" + rspEntry.type
                    + " flags=" + rspEntry.flags
                    + " nodeName<" + rspEntry.nodeName + ">"
                    + " pathId=" + rspEntry.pathId);
            writer.println("<!-- col=" + rspEntry.columnNumber + " prevCol=" + prevColNo + " type=" + rspEntry.type + " -->");
/*
 *  If this is the first node entry, or the column has incremented, then start a new column
 */
            if ((i == 1) || (prevColNo < rspEntry.columnNumber)) {
                writer.println("  <td align=\"center\">");
            }
/*
 *  Client and server nodes are drawn differently from network connectors
 */
            switch (rspEntry.type) {
                case TRAN_FLOW_CLIENT_OK:
                case TRAN_FLOW_CLIENT_WARN:
                case TRAN_FLOW_CLIENT_CRIT:
                case TRAN_FLOW_CLIENT_NO_THRESHOLD:
                case TRAN_FLOW_SERVER_OK:
                case TRAN_FLOW_SERVER_WARN:
                case TRAN_FLOW_SERVER_CRIT:
                case TRAN_FLOW_SERVER_NO_THRESHOLD:
                case TRAN_FLOW_SERVER_BLANK:
/*
 *  For a non-blank node, retrieve its port list (the first node asks for a different port type than the others)
 */
                    if (rspEntry.type != TRAN_FLOW_SERVER_BLANK) {
                        if (ct == 0) {
                            portList = profile.tranNameList.getPortList(
                                    selectedTranName,
                                    rspEntry.pathId,
                                    65536,
                                    false
                            );
                        } else {
                            portList = profile.tranNameList.getPortList(
                                    selectedTranName,
                                    rspEntry.pathId,
                                    131072,
                                    false
                            );
                        }
                        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                "[" + i + "/" + ct + "] portList<" + portList + ">");
                        ct++;
                    }
/*
 *  Put out the node icon and the node name
 */
                    writer.println("  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
                    writer.println("   <tr>");
                    writer.println("    <td align=\"center\">");
                    // getThresholdIcon ignores the threshold state, so every node of one kind
                    // looks the same.
                    writer.println("     <img border=\"0\" src=" + getThresholdIcon(rspEntry.type) + ">");
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("   <tr>");
                    writer.println("   <td align=\"center\">");
/*
 *  Write the node name (alias, or name with its port list)
 */
                    if (rspEntry.type != TRAN_FLOW_SERVER_BLANK) {
                        if ((profile.useAlias == true) && (rspEntry.nodeAlias.length() > 0)) {
                            writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\">" + rspEntry.nodeAlias + "</font>");
                        } else {
                            if (portList.length() > 2) {
                                writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\">" + removeDomainName(rspEntry.nodeName) + ":" + portList + "</font>");
                            } else {
                                writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\">" + removeDomainName(rspEntry.nodeName) + "</font>");
                            }
                        }
                    } else {
                        writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\"></font>");
                    }
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("   <tr>");
                    writer.println("    <td align=\"center\" height=\"5\">");
                    writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\"></font>");
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("  </table>");
                    break;
                default: // Link to the threshold details popup
/*
 *  Put out the connector icon, which opens the threshold details popup when clicked
 */
                    linkURL = profile.getResponse().encodeURL("kfethresholdpopup.kfe?TRAN_SELECT=" + encodeParameter(selectedTranName) + "&"
                            + "PATHID" + "=" + rspEntry.pathId);
                    // Blank connectors get the same click handler and link as the others, but no
                    // tooltip.
                    if (rspEntry.type != TRAN_FLOW_NETWORK_BLANK) {
                        writer.println("   <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" "
                                + "title=\"Click to see Threshold Details\""
                                + "onmouseover=\"status='Click to see Threshold Details'\"; return true\">");
                    } else {
                        writer.println("  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
                    }
                    writer.println("   <tr>");
                    writer.println("   <td align=\"center\">");
                    // The popup size is fixed at 600 by 500 and its left and top come from the
                    // running x and y offsets.
                    writer.println("   <img border=\"0\" src=" + getThresholdIcon(rspEntry.type)
                            + " onclick=\"window.open('" + linkURL + "', '', 'height=600, width=500, "
                            + "left=" + x + " top=" + y + " location=no, menubar=no, "
                            + "scrollbars=yes, toolbar=no, directories=no resizable=yes');\" >");
                    writer.println("   </td>");
                    writer.println("   </tr>");
                    writer.println("   <tr>");
                    writer.println("    <td align=\"center\" height=\"5\">");
                    writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\"></font>");
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("   <tr>");
                    writer.println("    <td align=\"center\" height=\"5\">");
                    writer.println("     <font color=\"#3333CC\" face=\"arial\" size=\"2\"></font>");
                    writer.println("    </td>");
                    writer.println("   </tr>");
                    writer.println("   </table>");
                    break;
            }
/*
 *  Update the last column, if necessary, and offset the next popup position
 */
            prevColNo = rspEntry.columnNumber;
            // The offsets advance for every entry, blanks included, so the position depends on
            // list position and not on connector count.
            x += 15;
            y += 15;
        }
        writer.println("</td>");
        writer.println("</tr>");
        writer.println("</table>");

/*
 *  Write the links section and the trailer
 */
        writeTrailerData();
/*
 *     Return Success
 */
        return true;

    }  /* writeThresholdsPage() */

/*************************************
*
*   writeTrailerData -- Write out the page hint and the trailer
*
**************************************
*/
    public void writeTrailerData() {
/*
 *		Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:writeTrailerData] ";
/*
 *		Method Processing
 */
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
/*
 *  Write a break section and return to main
 */
        writer.println("<center><BR>");
       // The hint text depends on the page: the thresholds page (180) points to connections, and
       // every other page type gets the general click hint. Both end with the inherited
       // writeTrailer.
       if (pageType != 180) {
            writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
            writer.println("<tr>");
            writer.println("<td align=left nowrap >");
            writer.println("<font face=\"Arial\" size=\"1\">*Click on an ICON, Arrow, or Link for more information</font>");
            writer.println("</td></tr></table>");
        }
       if (pageType == 180) {
            writer.println("<table width=\"830\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
            writer.println("<tr>");
            writer.println("<td align=left nowrap >");
            writer.println("<font face=\"Arial\" size=\"1\">*Click on a connection for the Threshold details</font>");
            writer.println("</td></tr></table>");
        }
        writer.println("</center>");
/*
 *		Write the trailer
 */
        writeTrailer();

    }  /* writeTrailerData() */

    /**
     * Maps an entry type to its image path. When the flags carry the offline or broken-chain bit,
     * every connector state collapses to one offline image per direction, while client and server
     * icons keep their state colours. Any type not listed in the chosen branch is logged and
     * yields null.
     */
    public String getNodeIcon(int type, int flags) {
/*
 *     Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:getNodeIcon] ";
/*
 *     Method Processing
 */
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Entry:" + type);
/*
 *  Return the proper icon for the type; historical entries get offline connectors
 */
        if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0)
                || ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)) {
            // Offline branch: the state part of a connector type is dropped, so types 20 to 23 all
            // give the upward offline image.
            switch (type) {
                case TRAN_FLOW_CLIENT_OK:
                    return TRAN_FLOW_CLIENT_OK_GIF;
                case TRAN_FLOW_CLIENT_WARN:
                    return TRAN_FLOW_CLIENT_WARN_GIF;
                case TRAN_FLOW_CLIENT_CRIT:
                    return TRAN_FLOW_CLIENT_CRIT_GIF;
                case TRAN_FLOW_CLIENT_NO_THRESHOLD:
                    return TRAN_FLOW_CLIENT_NT_GIF;
                case TRAN_FLOW_NETWORK_UP_OK:
                case TRAN_FLOW_NETWORK_UP_WARN:
                case TRAN_FLOW_NETWORK_UP_CRIT:
                case TRAN_FLOW_NETWORK_UP_NO_THRESHOLD:
                    return TRAN_FLOW_NETWORK_UP_OFFLINE_GIF;
                case TRAN_FLOW_NETWORK_STRAIGHT_OK:
                case TRAN_FLOW_NETWORK_STRAIGHT_WARN:
                case TRAN_FLOW_NETWORK_STRAIGHT_CRIT:
                case TRAN_FLOW_NETWORK_STRAIGHT_NO_THRESHOLD:
                    return TRAN_FLOW_NETWORK_STRAIGHT_OFFLINE_GIF;
                case TRAN_FLOW_NETWORK_DOWN_OK:
                case TRAN_FLOW_NETWORK_DOWN_WARN:
                case TRAN_FLOW_NETWORK_DOWN_CRIT:
                case TRAN_FLOW_NETWORK_DOWN_NO_THRESHOLD:
                    return TRAN_FLOW_NETWORK_DOWN_OFFLINE_GIF;
                case TRAN_FLOW_SERVER_OK:
                    return TRAN_FLOW_SERVER_OK_GIF;
                case TRAN_FLOW_SERVER_WARN:
                    return TRAN_FLOW_SERVER_WARN_GIF;
                case TRAN_FLOW_SERVER_CRIT:
                    return TRAN_FLOW_SERVER_CRIT_GIF;
                case TRAN_FLOW_SERVER_NO_THRESHOLD:
                    return TRAN_FLOW_SERVER_NT_GIF;
                case TRAN_FLOW_SERVER_BLANK:
                    return TRAN_FLOW_SERVER_BLANK_GIF;
                default:
                    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                            "Error: invalid type=" + type + " flags=" + flags);
                    break;
            }
        } else {
            // Normal branch: each of the listed types has its own image, for example 32 gives the
            // critical straight connector.
            switch (type) {
                case TRAN_FLOW_CLIENT_OK:
                    return TRAN_FLOW_CLIENT_OK_GIF;
                case TRAN_FLOW_CLIENT_WARN:
                    return TRAN_FLOW_CLIENT_WARN_GIF;
                case TRAN_FLOW_CLIENT_CRIT:
                    return TRAN_FLOW_CLIENT_CRIT_GIF;
                case TRAN_FLOW_CLIENT_NO_THRESHOLD:
                    return TRAN_FLOW_CLIENT_NT_GIF;
                case TRAN_FLOW_NETWORK_UP_OK:
                    return TRAN_FLOW_NETWORK_UP_OK_GIF;
                case TRAN_FLOW_NETWORK_UP_WARN:
                    return TRAN_FLOW_NETWORK_UP_WARN_GIF;
                case TRAN_FLOW_NETWORK_UP_CRIT:
                    return TRAN_FLOW_NETWORK_UP_CRIT_GIF;
                case TRAN_FLOW_NETWORK_UP_NO_THRESHOLD:
                    return TRAN_FLOW_NETWORK_UP_NT_GIF;
                case TRAN_FLOW_NETWORK_STRAIGHT_OK:
                    return TRAN_FLOW_NETWORK_STRAIGHT_OK_GIF;
                case TRAN_FLOW_NETWORK_STRAIGHT_WARN:
                    return TRAN_FLOW_NETWORK_STRAIGHT_WARN_GIF;
                case TRAN_FLOW_NETWORK_STRAIGHT_CRIT:
                    return TRAN_FLOW_NETWORK_STRAIGHT_CRIT_GIF;
                case TRAN_FLOW_NETWORK_STRAIGHT_NO_THRESHOLD:
                    return TRAN_FLOW_NETWORK_STRAIGHT_NT_GIF;
                case TRAN_FLOW_NETWORK_DOWN_OK:
                    return TRAN_FLOW_NETWORK_DOWN_OK_GIF;
                case TRAN_FLOW_NETWORK_DOWN_WARN:
                    return TRAN_FLOW_NETWORK_DOWN_WARN_GIF;
                case TRAN_FLOW_NETWORK_DOWN_CRIT:
                    return TRAN_FLOW_NETWORK_DOWN_CRIT_GIF;
                case TRAN_FLOW_NETWORK_DOWN_NO_THRESHOLD:
                    return TRAN_FLOW_NETWORK_DOWN_NT_GIF;
                case TRAN_FLOW_SERVER_OK:
                    return TRAN_FLOW_SERVER_OK_GIF;
                case TRAN_FLOW_SERVER_WARN:
                    return TRAN_FLOW_SERVER_WARN_GIF;
                case TRAN_FLOW_SERVER_CRIT:
                    return TRAN_FLOW_SERVER_CRIT_GIF;
                case TRAN_FLOW_SERVER_NO_THRESHOLD:
                    return TRAN_FLOW_SERVER_NT_GIF;
                case TRAN_FLOW_NETWORK_BLANK:
                    return TRAN_FLOW_NETWORK_BLANK_GIF;
                case TRAN_FLOW_SERVER_BLANK:
                    return TRAN_FLOW_SERVER_BLANK_GIF;
                default:
                    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                            "Error: invalid type=" + type);
                    break;
            }
        }
        return null;
    }    /*  getNodeIcon() */

    /**
     * Receives an entry type despite the parameter name. It returns true only for the upward
     * connector types 20 to 23; writeReport uses it to choose where a connector's value badge
     * goes.
     */
    public boolean isNetConnectorUp(int state) {
/*
 *    Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:isNetConnectorUp] ";

/*
 *    Local Variable Definition
 */
        boolean isItUp;

/*
 *     Method Processing
 */
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Entry:" + state);
/*
 *   Initialize locals, if necessary
 */
        isItUp = false;

        switch (state) {
            case TRAN_FLOW_NETWORK_UP_OK:
            case TRAN_FLOW_NETWORK_UP_WARN:
            case TRAN_FLOW_NETWORK_UP_CRIT:
            case TRAN_FLOW_NETWORK_UP_NO_THRESHOLD:
                isItUp = true;
                break;
            default:
                break;
        }
        return isItUp;

    }    /*  isNetConnectorUp() */

    /**
     * Maps an entry type to its thresholds-page image. Clients and servers get the plain client
     * and server icons, connectors get their direction's no-threshold image, blanks keep their
     * blanks, and any other type is logged and yields null.
     */
    public String getThresholdIcon(int type) {
/*
 *     Class Variable Definition
 */
        String METHOD_NAME = "[KFEthresholds:getThresholdIcon] ";
/*
 *     Method Processing
 */
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Entry:" + type);
/*
 *  Return the proper icon for the type
 */
        switch (type) {
            case TRAN_FLOW_CLIENT_OK:
            case TRAN_FLOW_CLIENT_WARN:
            case TRAN_FLOW_CLIENT_CRIT:
            case TRAN_FLOW_CLIENT_NO_THRESHOLD:
                return TRAN_FLOW_CLIENT_CLIENT_GIF;
            case TRAN_FLOW_NETWORK_UP_OK:
            case TRAN_FLOW_NETWORK_UP_WARN:
            case TRAN_FLOW_NETWORK_UP_CRIT:
            case TRAN_FLOW_NETWORK_UP_NO_THRESHOLD:
                return TRAN_FLOW_NETWORK_UP_NT_GIF;
            case TRAN_FLOW_NETWORK_STRAIGHT_OK:
            case TRAN_FLOW_NETWORK_STRAIGHT_WARN:
            case TRAN_FLOW_NETWORK_STRAIGHT_CRIT:
            case TRAN_FLOW_NETWORK_STRAIGHT_NO_THRESHOLD:
                return TRAN_FLOW_NETWORK_STRAIGHT_NT_GIF;
            case TRAN_FLOW_NETWORK_DOWN_OK:
            case TRAN_FLOW_NETWORK_DOWN_WARN:
            case TRAN_FLOW_NETWORK_DOWN_CRIT:
            case TRAN_FLOW_NETWORK_DOWN_NO_THRESHOLD:
                return TRAN_FLOW_NETWORK_DOWN_NT_GIF;
            case TRAN_FLOW_SERVER_OK:
            case TRAN_FLOW_SERVER_WARN:
            case TRAN_FLOW_SERVER_CRIT:
            case TRAN_FLOW_SERVER_NO_THRESHOLD:
                return TRAN_FLOW_SERVERS_SERVERS_GIF;
            case TRAN_FLOW_NETWORK_BLANK:
                return TRAN_FLOW_NETWORK_BLANK_GIF;
            case TRAN_FLOW_SERVER_BLANK:
                return TRAN_FLOW_SERVER_BLANK_GIF;
            default:
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                        "Error: invalid type=" + type);
                break;
        }
        return null;
    }    /*  getThresholdIcon() */

    /**
     * Chooses the detail page for a path from its worst component state, always with the path id
     * in the query string and passed through encodeURL. States 3 to 5 go to response-time detail,
     * 8 to 10 to network detail, 13 to 15 and 18 to 20 to server detail, 23 to 25 to wait detail
     * and 28 to 30 to path time detail. For example, state 9 and path 4 give
     * kfenetworkdet.kfe?PATHID=4.
     */
    public String getLinkURL(
            int state,
            int pathId) {
/*
 *    Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:getLinkURL] ";

/*
 *    Local Variable Definition
 */
        String linkURL;

/*
 *     Method Processing
 */
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                "Entry:" + state + " " + pathId);
/*
 *   Initialize locals, if necessary
 */
        linkURL = profile.getResponse().encodeURL("kfersptimedet.kfe?PATHID=" + pathId);

/*
 *   Pick the detail page for the worst component state
 */
        switch (state) {
            case 3:
            case 4:
            case 5:
                linkURL = profile.getResponse().encodeURL("kfersptimedet.kfe?PATHID=" + pathId);
                break;
            case 8:
            case 9:
            case 10:
                linkURL = profile.getResponse().encodeURL("kfenetworkdet.kfe?PATHID=" + pathId);
                break;
            case 13:
            case 14:
            case 15:
            case 18:
            case 19:
            case 20:
                linkURL = profile.getResponse().encodeURL("kfeserverdet.kfe?PATHID=" + pathId);
                break;
            case 23:
            case 24:
            case 25:
                linkURL = profile.getResponse().encodeURL("kfewaitdet.kfe?PATHID=" + pathId);
                break;
            case 28:
            case 29:
            case 30:
                linkURL = profile.getResponse().encodeURL("kfepathdettime.kfe?PATHID=" + pathId);
                break;
            default:
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                        "Error: invalid state=" + state);
                break;
        }
        return linkURL;

    }    /*  getLinkURL() */

/*
 * Popup Page Spcific Functions
 */
    public void writePopupHeader() {
/*
 *     Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:writePopupHeader] ";
/*
 *     Method Processing
 */
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                null);
/*
 *  Following is the header of the popup page
 */
        writer.println("<html>");
        // Writes the popup's own document head and opens the body, in place of the standard
        // header. The no-cache headers make the browser fetch the page again, and the title text
        // comes from KFECOM001 in the user's language.
        writer.println("<head>");
        writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">");
        writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
        writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");

        writer.println("<title>" + servletMain.getText(language, "KFECOM001") + "</title>");
        writer.println("<meta name=\"Microsoft Border\" content=\"tlb, default\">");
        writer.println("</head>");
        writer.println("<body>");
    }

    /**
     * Maps the view values 50 to 100 to their short names, for example 70 gives Network. Any other
     * value is logged and gives null.
     */
    public String getViewText(int view) {
/*
 *    Class Variable Definition
 */
        String METHOD_NAME = "[KFEtransFlow:getViewText] ";

/*
 *    Local Variable Definition
 */
        String viewText = null;

/*
 *     Method Processing
 */
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
/*
 *   Map the view to its name
 */
        switch (view) {
            case 50:
                viewText = "Path";
                break;
            case 60:
                viewText = "Node";
                break;
            case 70:
                viewText = "Network";
                break;
            case 80:
                viewText = "Server";
                break;
            case 90:
                viewText = "Application";
                break;
            case 100:
                viewText = "Wait";
                break;
            default:
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                        "Error: unsupported view " + view);
        }
        return viewText;

    }    /*  getViewText() */

/*
 *  Encode text as a URL query parameter value
 */
    private static String encodeParameter(String text) {
        // A null name becomes an empty parameter value. Otherwise the text is form-encoded as
        // UTF-8, for example "a b&c" becomes "a+b%26c". The fallback uses the platform default
        // encoding, but it runs only if UTF-8 is unsupported, which the Java platform rules out.
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return URLEncoder.encode(text);
        }
    }

/*
 *  Escape text for output inside HTML
 */
    private static String escapeHtml(String text) {
        // Null passes through unchanged. Otherwise the five characters that can break HTML text or
        // attribute values are replaced, for example A<B & "C" becomes A&lt;B &amp; &quot;C&quot;;
        // all other characters are copied as is.
        if (text == null) {
            return null;
        }
        // Sized for the input length; the buffer grows on its own when replacements make the
        // output longer.
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '&':
                    escaped.append("&amp;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&#39;");
                    break;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }

}   /* KFEtransFlow */
