/*
 * Builds the current-performance dashboard page as HTML. getCurPerfData fetches the raw report
 * bytes for KFE_CUR_PERF_TYPE through the inherited getReportData and parses them into a
 * KFEcurPerfData with setServData. writeReport loads that data on first use and then writes the
 * page through the shared writer: a header, an auto-refresh tag, the summary time range, an
 * optional reportability button, and a two-row grid of six status cells. Each cell is a colored
 * dot that links to a drill-down page for one transaction, followed by a help link from
 * writeWhatIsThis. Page text comes from servletMain.getText, keyed by the profile's language.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Date;

public class KFEcurrentPerf extends KFEreport {
    /**
     * Set only by the three-argument constructor, and only when the given writer is non-null;
     * every HTML line of this class goes through it.
     */
    private PrintWriter writer;
    private KFEservlet servletMain;
    private KFEprofile profile;
    /**
     * Cached parsed report. It stays null until getCurPerfData allocates it, and writeReport
     * reuses it for as long as it is non-null.
     */
    public KFEcurPerfData curPerfData = null;
    private int workRequestType;
    private String sessionId;
    private StringBuffer attachReport = null;
    Date currentTime = new Date();
    NumberFormat form = NumberFormat.getInstance();
    /**
     * Language code from the profile, passed to every servletMain.getText lookup so labels match
     * the user's locale.
     */
    private String language ;
	/**
	 * Icon paths are relative to the page's URL. writeReport draws six of these icons next to the
	 * status dots.
	 */
	private static final String DATA_NOT_AVAILABE_GIF = "./images/notavailable.gif";
    private static final String AVAILABILITY_GIF = "./images/availability.gif";
    private static final String AVAILABILITY_BAD_GIF = "./images/availability_bad.gif";
    private static final String RESPONSE_TIME_GIF = "./images/responsetime.gif";
    private static final String NETWORK_GIF = "./images/network.gif";
    private static final String NETWORKS_GIF = "./images/networks.gif";
    private static final String NETWORK_BAD_GIF = "./images/network_bad.gif";
    private static final String APP_SERVER_GIF = "./images/appserver.gif";
    private static final String APP_SERVER_BAD_GIF = "./images/appserver_bad.gif";
    private static final String WEB_SERVER_GIF = "./images/webserver.gif";
    private static final String WEB_SERVER_BAD_GIF = "./images/webserver_bad.gif";
    private static final String ALERTS_GIF = "./images/alerts.gif";
    private static final String ALERTS_WARN_GIF = "./images/alerts_warn.gif";
    private static final String ALERTS_BAD_GIF = "./images/alerts_bad.gif";
    private static final int MAX_SCROLL_AMOUNT = 1000;

    /**
     * Leaves profile, sessionId, writer and language unset. writeReport and writeWhatIsThis read
     * profile or writer, so they need an instance built with the three-argument constructor.
     */
    public KFEcurrentPerf(KFEservlet p, PrintWriter p_writer) {
        super(p, p_writer);
        String METHOD_NAME = "[KFEcurrentPerf:KFEcurrentPerf] ";
        servletMain = p;
        profile = null;
        sessionId = null;
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
    }

    /**
     * p_profile must be non-null, since its session id and language are read right away. The
     * session id tags every debugLog line written by this instance.
     */
    public KFEcurrentPerf(KFEservlet p, PrintWriter p_writer, KFEprofile p_profile) {
        super(p, p_writer, p_profile);
        String METHOD_NAME = "[KFEcurrentPerf:KFEcurrentPerf] ";
        servletMain = p;
        profile = p_profile;
        sessionId = profile.getSessionId();
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");        
        if(p_writer != null)
            writer = p_writer;
        language = profile.getLanguage();
    }
	
    /**
     * Makes a value safe to place in a query string. For example, "A&B C" becomes "A%26B+C", so
     * the ampersand can't split the parameter. String.valueOf turns a null name into the text
     * "null". UTF-8 is a charset the Java platform must support, so the empty-string fallback
     * covers only the checked exception.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returns true only when report bytes arrive and setServData returns 0.
     */
    public boolean getCurPerfData() {
        String METHOD_NAME = "[KFEcurrentPerf:getCurPerfData] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
        // Asks for the current-performance report with every filter argument zeroed, null or
        // false, so no range or selection is applied.
        byte[] currentPerf = getReportData(KFEservlet.KFE_CUR_PERF_TYPE, 0, null, null, 0, 0, 0, 0, false);
        if (currentPerf == null) {
            return false;
        }
        //Allocate the rsp class.
        curPerfData = new KFEcurPerfData(this);
        //Now pop the response.
		
        int rc = setServData(currentPerf, KFEservlet.KFE_CUR_PERF_TYPE, curPerfData);
        if (rc != 0) {
            return false;
        }
        return true;
    }

    /**
     * Maps the type codes writeReport passes (4, 5, 6, 7, 12, 18) to their help pages. Any other
     * code is logged as an error and falls back to the general help page. For example, 18 selects
     * the path-time page and 3 selects kfehlp.htm.
     */
    public void writeWhatIsThis(int type) {
        String METHOD_NAME = "[KFEcurrentPerf:writeWhatIsThis] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME , null);
        String helpFile;
        switch(type) {
            case 4 :
                helpFile = "./help/kfe_whatisnodetime.htm";
                break;
            case 5 :
                helpFile = "./help/kfe_whatisnetworktime.htm";
                break;
            case 6 :
                helpFile = "./help/kfe_whatisservertime.htm";
                break;
            case 7 :
                helpFile = "./help/kfe_whatistransprofilestatus.htm";
                break;
            case 12 :
                helpFile = "./help/kfe_whatiswaittime.htm";
                break;
            case 18 :
                helpFile = "./help/kfe_whatispathtime.htm";
                break;
            default :
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME , "Error: type=" + type);
                helpFile = "./help/kfehlp.htm";
        }
        
        // The run of non-breaking spaces pushes the small link to the right of the icons.
        // target="_blank" opens the help page in a new window, so the dashboard stays put.
        writer.println("<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                       "<a href=\"" + 
                           helpFile + "\" target=\"_blank\">" +
                       "<font face=arial size=1>What's this?</font></a>");
    }

    /**
     * Returns true on every path. When the data can't be loaded, it returns before writing
     * anything, so the caller gets no page body.
     */
    public boolean writeReport(byte[] KFCresponse, String serverName) {
        String METHOD_NAME = "[KFEcurrentPerf:writeReport] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
        int idx = 0;
        String statusImage;
        String linkURL;
		
        // Loads the data lazily. Once loaded, repeat calls render the same cached snapshot.
        if (curPerfData == null) {
            if (!getCurPerfData()) {
                return true;
            }
        }
		
        // Logs the six state codes in one line, in the order all, node, wait, network, server,
        // path. Note that this order differs from the grid's order.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,METHOD_NAME, 
                                       "Entry: " + curPerfData.allState + " " +
                                       curPerfData.nodeRespTimeState + " " +
                                       curPerfData.waitState + " " +
                                       curPerfData.networkState + " " +
                                       curPerfData.serverState + " " +
				       curPerfData.pathRespTimeState);
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,METHOD_NAME, 
                                       "Entry: allTranName=" + curPerfData.allTranName +
                                       " nodeRespTimeTranName=" + curPerfData.nodeRespTimeTranName +
                                       " pathRespTimeTranName=" + curPerfData.pathRespTimeTranName + 
                                       " networkTranName=" + curPerfData.networkTranName +
                                       " serverTranName=" + curPerfData.serverTranName +
                                       " appTranName=" + curPerfData.appTranName +
                                       " waitTranName=" + curPerfData.waitTranName);
        // The header comes from message key KFEPSC001. The title is passed as null.
        String pageHeader = servletMain.getText(language, "KFEPSC001");
        String pageTitle = null;
	      writeHeader(null, pageTitle, pageHeader, null);
        // A meta refresh reloads kfecurperf.kfe after currentPerformanceRefreshRate seconds.
        // encodeURL can add the session id to the URL for clients that don't keep cookies.
        writer.println("<meta http-equiv=\"Refresh\" content=\"" +
                                KFEservlet.currentPerformanceRefreshRate +
                                ";url=" + 
                                profile.getResponse().encodeURL("/KFEservlet/" + "kfecurperf.kfe") +
                        "\">");
        writer.println("<p align=\"center\">");
        // Shows the summary window as start time " - " current time, with the interval text on the
        // next line.
        writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + curPerfData.sumTimeStart + " - " + 
                                curPerfData.currentTime + "</font><br>");
        writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + curPerfData.sumInterval + "</font><br><br>");
		// Flag bit 0x100000 or 0x200000 set: show a button leading to the reportability page
		if(((curPerfData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) || ((curPerfData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)) {
			// This URL is relative, unlike the "/KFEservlet/" links below, so it resolves against
			// the current page's path.
			String offlineURL = profile.getResponse().encodeURL("kfereportability.kfe");
			writer.println("<table border=0 width=100%>");
			writer.println(" <TR>"); 			
			writer.println("  <TD vAlign=center align=center title=\"" +
							servletMain.getText(language, "KFECOM017") +
							"\">" +
							"<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +
							"onclick=\"window.navigate('" + offlineURL + "')\" " +
							"type=button value=\"" + servletMain.getText(language, "KFECOM016") + "\" name=B3>");
			writer.println("  </TD>"); 
			writer.println(" </TR>"); 
			writer.println("</table>");
			writer.println("<br><br>");
		}
        writer.println("<div align=\"center\">");
        // The grid alternates a label row and an image row, twice: availability, response time and
        // path time across the top; network, server and wait time across the bottom.
        writer.println("<table border=\"1\" width=\"75%\" height=\"1\">");
        writer.println("<tr>");
        writer.println("<td width=\"33%\" height=\"33\" align=\"center\"><b><font face=\"Arial\" size=\"2\">" +
                                servletMain.getText(language, "KFEPSC003") + "</b></td>");
        writer.println("<td width=\"33%\" height=\"33\" align=\"center\"><b><font face=\"Arial\" size=\"2\">" +
                                servletMain.getText(language, "KFEPSC004") + "</b></td>");
        writer.println("<td width=\"33%\" height=\"33\" align=\"center\"><b><font face=\"Arial\" size=\"2\">" +
                                servletMain.getText(language, "KFEPSC064") + "</b></td>");
        writer.println("</tr>");
        writer.println("<tr>");
        // Transactions Status Profile
        if (curPerfData.allState == 0) {
            statusImage = "./images/greendot.gif";
        } else if (curPerfData.allState == 1) {
            statusImage = "./images/yellowdot.gif";
        } else if (curPerfData.allState == 2) {
            statusImage = "./images/reddot.gif";
        } else {
            statusImage = "./images/bluedot_na.gif";
        }
        // The drill-down link carries the transaction named for this metric as TRAN_SELECT,
        // encoded by encodeParam. Each cell uses its own name field and target page.
        linkURL = profile.getResponse().encodeURL("/KFEservlet/" +
                                                  "kfetransflow.kfe" + "?" +
                                                  "TRAN_SELECT" + "=" + encodeParam(curPerfData.allTranName));
        writer.println("<td width=\"33%\" height=\"98\" align=\"left\" valign=\"top\">" +
                             "<a href=\"" + linkURL + "\">" +
                             "<img border=\"0\" src=" + statusImage + " width=\"105\" height=\"81\"></a>" +
                             "<img border=\"0\" src=" + AVAILABILITY_GIF + " width=\"65\" height=\"67\">");
        // Writes the help link inside the open cell, before the cell is closed. The code must
        // match the metric: 7 is the transaction profile status.
        writeWhatIsThis(7);
        writer.println("</td>");
        // Response Time
        if (curPerfData.nodeRespTimeState == 0) {
            statusImage = "./images/greendot.gif";
        } else if (curPerfData.nodeRespTimeState == 1) {
            statusImage = "./images/yellowdot.gif";
        } else if (curPerfData.nodeRespTimeState == 2) {
            statusImage = "./images/reddot.gif";
        } else {
            statusImage = "./images/bluedot_na.gif";
        }
        // The response-time cell reads nodeRespTimeState and nodeRespTimeTranName and links to
        // kfetransrsptime.kfe.
        linkURL = profile.getResponse().encodeURL("/KFEservlet/" +
                                                  "kfetransrsptime.kfe" + "?" +
                                                  "TRAN_SELECT" + "=" + encodeParam(curPerfData.nodeRespTimeTranName));
        writer.println("<td width=\"33%\" height=\"98\" align=\"left\" valign=\"top\">" +
                          "<a href=\"" + linkURL + "\">" +
                          "<img border=\"0\" src=" + statusImage + " width=\"105\" height=\"81\"></a>" +
                          "<img border=\"0\" src=" + RESPONSE_TIME_GIF + " width=\"65\" height=\"67\">");
        writeWhatIsThis(4);
        writer.println("</td>");
        // Path Response Time
        if (curPerfData.pathRespTimeState == 0) {
            statusImage = "./images/greendot.gif";
        } else if (curPerfData.pathRespTimeState == 1) {
            statusImage = "./images/yellowdot.gif";
        } else if (curPerfData.pathRespTimeState == 2) {
            statusImage = "./images/reddot.gif";
        } else {
            statusImage = "./images/bluedot_na.gif";
        }
        // The path-time cell uses pathRespTimeTranName and is drawn with the app-server icon.
        linkURL = profile.getResponse().encodeURL("/KFEservlet/" +
                                                  "kfetranspathtime.kfe" + "?" +
                                                  "TRAN_SELECT" + "=" + encodeParam(curPerfData.pathRespTimeTranName));
        writer.println("<td width=\"33%\" height=\"98\" align=\"left\" valign=\"top\">" +
                             "<a href=\"" + linkURL + "\">" +
                             "<img border=\"0\" src=" + statusImage + " width=\"105\" height=\"81\"></a>" +
                             "<img border=\"0\" src=" + APP_SERVER_GIF + " width=\"65\" height=\"67\">");
        writeWhatIsThis(18);
        writer.println("</td>");
        writer.println("</tr>");
        writer.println("<tr>");
        // Label row for the bottom half of the grid. Its three keys head, in order, the network,
        // server and wait cells below.
        writer.println("<td width=\"33%\" height=\"33\" align=\"center\"><b><font face=\"Arial\" size=\"2\">" +
                                servletMain.getText(language, "KFEPSC010") + "</b></td>");
        writer.println("<td width=\"33%\" height=\"33\" align=\"center\"><b><font face=\"Arial\" size=\"2\">" +
                                servletMain.getText(language, "KFEPSC011") + "</b></td>");
        writer.println("<td width=\"33%\" height=\"33\" align=\"center\"><b><font face=\"Arial\" size=\"2\">" +
                                servletMain.getText(language, "KFEPSC008") + "</b></td>");
        writer.println("</tr>");
        writer.println("<tr>");
        // Network Time
        if (curPerfData.networkState == 0) {
            statusImage = "./images/greendot.gif";
        } else if (curPerfData.networkState == 1) {
            statusImage = "./images/yellowdot.gif";
        } else if (curPerfData.networkState == 2) {
            statusImage = "./images/reddot.gif";
        } else {
            statusImage = "./images/bluedot_na.gif";
        }
        // The network cell links to kfetransnettime.kfe with networkTranName. It uses the
        // NETWORKS_GIF icon, while the wait cell below uses NETWORK_GIF.
        linkURL = profile.getResponse().encodeURL("/KFEservlet/" +
                                                  "kfetransnettime.kfe" + "?" +
                                                  "TRAN_SELECT" + "=" + encodeParam(curPerfData.networkTranName));
        writer.println("<td width=\"33%\" height=\"98\" align=\"left\" valign=\"top\">" +
                          "<a href=\"" + linkURL + "\">" +
                          "<img border=\"0\" src=" + statusImage + " width=\"105\" height=\"81\"></a>" +
                          "<img border=\"0\" src=" + NETWORKS_GIF + " width=\"65\" height=\"67\">");
        writeWhatIsThis(5);
        writer.println("</td>");
        // Server Time
        if (curPerfData.serverState == 0) {
            statusImage = "./images/greendot.gif";
        } else if (curPerfData.serverState == 1) {
            statusImage = "./images/yellowdot.gif";
        } else if (curPerfData.serverState == 2) {
            statusImage = "./images/reddot.gif";
        } else {
            statusImage = "./images/bluedot_na.gif";
        }
        // The server cell links to kfetranssrvtime.kfe with serverTranName and is drawn with the
        // web-server icon. Help code 6 follows.
        linkURL = profile.getResponse().encodeURL("/KFEservlet/" +
                                                  "kfetranssrvtime.kfe" + "?" +
                                                  "TRAN_SELECT" + "=" + encodeParam(curPerfData.serverTranName));
        writer.println("<td width=\"33%\" height=\"98\" align=\"left\" valign=\"top\">" +
                          "<a href=\"" + linkURL + "\">" +
                          "<img border=\"0\" src=" + statusImage + " width=\"105\" height=\"81\"></a>" +
                          "<img border=\"0\" src=" + WEB_SERVER_GIF + " width=\"65\" height=\"67\">");
        writeWhatIsThis(6);
        writer.println("</td>");
        // Wait Time
        if (curPerfData.waitState == 0) {
            statusImage = "./images/greendot.gif";
        } else if (curPerfData.waitState == 1) {
            statusImage = "./images/yellowdot.gif";
        } else if (curPerfData.waitState == 2) {
            statusImage = "./images/reddot.gif";
        } else {
            statusImage = "./images/bluedot_na.gif";
        }
        // The wait cell links to the wait-analysis page rather than a time page, using
        // waitTranName. Help code 12 follows.
        linkURL = profile.getResponse().encodeURL("/KFEservlet/" +
                                                  "kfewaitanalysis.kfe" + "?" +
                                                  "TRAN_SELECT" + "=" + encodeParam(curPerfData.waitTranName));
        writer.println("<td width=\"33%\" height=\"98\" align=\"left\" valign=\"top\">" +
                             "<a href=\"" + linkURL + "\">" +
                             "<img border=\"0\" src=" + statusImage + " width=\"105\" height=\"81\"></a>" +
                             "<img border=\"0\" src=" + NETWORK_GIF + " width=\"65\" height=\"67\">");
        writeWhatIsThis(12);
        writer.println("</td>");
        writer.println("</tr>");
        writer.println("</table>");
        writer.println("</center>");
        writer.println("<table border=\"0\" width=\"75%\">");
        writer.println("<tr>");
        writer.println("<td>");
        // The footnote text comes from key KFCPSC009, shown below the grid in a borderless table
        // of the same 75% width.
        writer.println("<align=left><font face=Arial size=2>" + servletMain.getText(language, "KFCPSC009"));
        writer.println("</td>");
        writer.println("</tr>");
        writer.println("</table>");
        // Closes the page. It runs only after all grid rows have been written.
        writeTrailer();
        return true;
    }
}
