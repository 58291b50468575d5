/*
 * Builds the URL alert report page. It fetches alert data from the servlet's report service in
 * chunks linked by continuation indexes, caches the result on the user profile, and writes it as
 * an HTML table to the PrintWriter. writeReport is the entry point: it first handles the
 * alert-type pull-down, which can redirect to another alert page. It then either reuses cached
 * data for a scroll request or calls getAlertData for fresh data. Each alert row gets a path-type
 * icon, names, a start time and four timing cells whose bubble image and tooltip reflect warning
 * or critical state against thresholds from getThresholdData. Paging uses bIndex, the cached list
 * size and profile.scrollAmount.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Prepares Alerts to be added to the current Alert Report.
 */
public class KFEcurrentURLAlert extends KFEreport {

    /**
     * Target for all HTML output. Only the profile constructor sets it, and only when the writer
     * passed in is non-null.
     */
    private PrintWriter         writer;
    /**
     * Servlet that supplies debug logging, form parameters, localized text, redirects, threshold
     * lookups and profile storage to every method here.
     */
    private KFEservlet        servletMain;
    /**
     * Per-user profile holding the session id, language, cached report data, paging size and
     * display options. It stays null after the two-argument constructor.
     */
    private KFEprofile profile;
    /**
     * Alert data being rendered. It is either fetched fresh or taken from profile.servData for a
     * scroll request, so both branches of writeReport set it before the row loop reads it.
     */
    private KFEcurrentURLAlertData  currAlertData;

    private int workRequestType;           //request type for work packet
    /**
     * First row index to display. A scroll request sets it from the BIDX form parameter; otherwise
     * it keeps its current value, which is 0 for a new instance.
     */
    private int bIndex = 0;                // begin index
    /**
     * Exclusive upper bound of the row loop. writeReport sets it to the number of entries in the
     * alert data.
     */
    private int topIdx = 0;                // top index
    /**
     * Stays null and is passed as the query argument of buildIndexBar.
     */
    private String queryStr = null;
    /**
     * Page name given to buildIndexBar. It is the same page that the refresh tag and the select
     * form point back to.
     */
    private String reportURL = "kfecurrenturlalerts.kfe";
    /**
     * Tags every debug log entry with the user's session. It is null when no profile was given.
     */
    private String sessionId;
    private StringBuffer attachReport = null;

    Date currentTime = new Date();
    NumberFormat form = NumberFormat.getInstance();
    /**
     * Language code taken from the profile, used for the getText lookups of the banner title and
     * button texts.
     */
    private String language;

    /**
     * Creates Alert entries.
     *
     * @param servletMain The KFEservlet instance to use.
     * @param writer The PrintWriter to use.
     */
    public KFEcurrentURLAlert(KFEservlet servletMain, PrintWriter writer) {

        // Only the base report setup runs here. Because profile and sessionId stay null, this
        // instance carries none of the per-user state that writeReport reads.
        super(servletMain, writer);

        final String METHOD_NAME = "[KFEcurrentURLAlert:KFEcurrentURLAlert] ";
        this.servletMain = servletMain;
        this.profile = null;
	sessionId = null;

        // Try to debug
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                             METHOD_NAME, "Entry:");

    }

    /**
     * Creates Alert entries for the specified user profile.
     *
     * @param servletMain The KFEservlet instance to use.
     * @param writer The PrintWriter to use.
     * @param profile An authentication profile for this user.
     */
    public KFEcurrentURLAlert(KFEservlet servletMain,
                           PrintWriter writer,
                           KFEprofile profile) {

        // The profile must be non-null, because the lines below call getSessionId and getLanguage
        // on it without a check.
        super(servletMain, writer, profile);

        final String METHOD_NAME = "[KFEcurrentURLAlert:KFEcurrentURLAlert] ";

        this.servletMain = servletMain;
        this.profile = profile;
        sessionId = this.profile.getSessionId();

        // Try to debug
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                             METHOD_NAME, "Entry:");

        // All output goes to PrintWriter
        if (writer != null) {
            // With a null writer argument the field keeps its default null value.
            this.writer = writer;
        }
        this.language = this.profile.getLanguage();
    }

    /**
     * Collects every current URL alert into one KFEcurrentURLAlertData by requesting report chunks
     * until the service signals the end. It returns null if any request or parse fails, so callers
     * never receive a partly filled object.
     */
    public KFEcurrentURLAlertData getAlertData() {

        final String METHOD_NAME = "[KFEcurrentURLAlert:getAlertData] ";

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                             METHOD_NAME, null);

        // Both continuation indexes start at 0 so that the first request asks for the first chunk.
        int
            count = 0,
            reportEntryContinueIdx = 0,
            reportEntryContinueIdx2 = 0;

        boolean error = false;
        // Create a new report data object
        KFEcurrentURLAlertData mapData = new KFEcurrentURLAlertData(this);

        // Each pass fetches and parses one chunk. The loop ends once setServData leaves
        // reportEntryContinueIdx at -1 in mapData. For example, three chunks would give index
        // values 0, then two service-supplied values, then -1, which makes three getReportData
        // calls.
        while (reportEntryContinueIdx != -1) {

            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME, " reportEntryContinueIdx=" +
                                 reportEntryContinueIdx +
                                 " reportEntryContinueIdx2=" +
                                 reportEntryContinueIdx2);

            // Only the report type and the two continuation indexes carry information. The
            // remaining arguments are fixed at zero, null or false for this report.
            byte[] currAlert = getReportData(KFEservlet.KFE_CURRENT_URL_ALERT_TYPE,
                                             0,
                                             null, null,
                                             0,
                                             reportEntryContinueIdx2,
                                             0,
                                             reportEntryContinueIdx,
                                             false);

            // A null buffer counts as a failed fetch. The error flag makes the method return null
            // rather than the entries gathered so far.
            if (currAlert == null) {
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                     METHOD_NAME, "Error: getReportData " +
                                     "failed.");
                error = true;
                break;
            }

            // Parse the raw data buffer
            int rc = setServData(currAlert, KFEservlet.KFE_CURRENT_URL_ALERT_TYPE, mapData);
            // The same mapData is passed on every pass, so entries from all chunks end up in one
            // object. Any nonzero return code from parsing counts as a failure.
            if (rc != 0) {
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                     METHOD_NAME, "Error: " +
                                     "setServData failed.");
                error = true;
                break;
            }

            // Copies the continuation indexes from the chunk just parsed, so the next request
            // resumes where this one stopped.
            reportEntryContinueIdx = mapData.reportEntryContinueIdx;
            reportEntryContinueIdx2 = mapData.reportEntryContinueIdx2;

        }   // Outer WHILE

        // A failure in any pass discards all collected data.
        if (error)
            return null;

        return mapData;

    }

    /**
     * Write Transaction Alert data to the PrintWriter object for display on a Web page.
     *
     * @param KFCresponse An byte array that contains the requested data.
     * @return A boolean value indicating whether or not the output succeeded.
     */
    public boolean writeReport(byte [] KFCresponse, String serverName) {

        // Returns false for a missing transaction name list, a non-numeric scroll index, a failed
        // redirect or a failed profile save. Returns true after a redirect, after a fresh fetch
        // that failed with nothing written, or after a full page.
        final String METHOD_NAME = "[KFEcurrentURLAlert:writeReport] ";

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                             METHOD_NAME, null);

        // count tallies the rows written so far and stops the row loop once it reaches
        // profile.scrollAmount.
        int
            count = 0,
            idx = 0,
            i = 0,
            srvThreshold = 0,
            srvState = 0;

        String
            srvRespTime = "";

        String
            workBindIndex = null,
            value = null;

        KFEgetCfgInfo
            cfgInfo = null;

        // Per-row timings in seconds, converted from the entry's millisecond values.
        double
            pathTotRespTimeAlert  = 0,
            pathRespTimeAlert     = 0,
            pathNetRespTimeAlert  = 0,
            pathSrvRespTimeAlert  = 0,
            pathAppRespTimeAlert  = 0;

        String
            thresholdDsp         = null,
            appRespTimeAlert     = null,
            waitRespTimeAlert      = null;

        StringBuffer linkSB;

        // get selected transaction
        String selectedTranName =   profile.selectedTranName;

        // check transaction names
        if (profile.tranNameList == null) {
            // Without the transaction name list the method stops before writing any HTML and
            // returns false.
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME, "Error: transaction names " +
                                 "not initialized.");
            return false;
        }

        // check for scroll button
        workBindIndex = servletMain.getFormParameter("BIDX", profile);

        // check for Alert Options pull-down selection
        String alertType = servletMain.getFormParameter("ALERT_TYPE", profile);

        // ALERT_TYPE is sent by the pull-down on this page. Values 10 and 20 redirect and end the
        // request. Any other value, including 30 for this page's own entry, is logged and falls
        // through so that this report renders.
        if (alertType != null) {
            switch (Integer.parseInt(alertType)) {
            // go to current alerts
            case 10:
                try {
                    // A redirect that throws is logged and reported as false. On success the
                    // method returns true without writing any HTML itself.
                    servletMain.gotoPage(profile.getResponse().encodeURL
                                         ("/KFEservlet/" +
                                          "kfecurrentalert.kfe"), profile);
                } catch (Exception e) {
                    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                         METHOD_NAME, "Error: " + e);
                    return false;
                }
                return true;
            // go to event alerts
            case 20:
                try {
                    // Same redirect pattern as above, pointing to the event alert page.
                    servletMain.gotoPage(profile.getResponse().encodeURL(
                                         "/KFEservlet/" +
                                         "kfeeventalert.kfe"), profile);
                } catch (Exception e) {
                    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                         METHOD_NAME, "Error: " + e);
                    return false;
                }
                return true;
            // After logging, control leaves the switch and continues into normal rendering.
            default:
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                     METHOD_NAME, "Error: ALERT_TYPE parm " +
                                     "not recognized.");
            } // switch

        }

        /* Scroll Prev or Scroll Next button pushed */

        if (workBindIndex != null &&
            profile.servData instanceof KFEcurrentURLAlertData) {

            // set data pointer for scrolling
            currAlertData =
                (KFEcurrentURLAlertData) profile.servData;

            // Taken only when BIDX is present and profile.servData holds data of this report's
            // type from an earlier render, so scrolling reuses the cached list instead of
            // refetching. If servData holds another report's data, the fresh-fetch branch runs
            // even though BIDX was sent.
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME, "Scroll Button case: " +
                                 "workBindIndex=" +
                                 workBindIndex);

            // set begin index
            try {
                // A BIDX value that is not numeric ends the request with false before anything is
                // written.
                bIndex = Integer.parseInt(workBindIndex);
            } catch (NumberFormatException e) {
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR,
                                     METHOD_NAME, "Error: " + e);
                return false;
            }

        } else {

            // Get current data
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME, "Getting fresh data.");

            // If the fetch failed, the method returns true having written nothing to the writer.
            currAlertData = getAlertData();
            if (currAlertData == null)
                return true;

            // Caches the new data on the profile, so later BIDX scroll requests take the branch
            // above and page through this same list.
            profile.servData = currAlertData;
        }

        // The total count drives both the empty-report check and the upper bound of the row loop.
        int noOfAlerts = currAlertData.dataList.size();

        // top index
        topIdx = noOfAlerts;

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                         "bIndex=" + bIndex + " topIdx=" + topIdx);

        // store last report request/parms
       profile.lastReportRequest = 26;

       // The request code is recorded on the profile and the profile is saved before any HTML is
       // written. A failed save returns false with nothing written.
       if (!servletMain.writeStoredProfile(profile))
           return false;

        // Get page banner title.
       String title = servletMain.getText(language, "KFEHDR042");

       // Get page banner text.
       String banner = null;

       // Write HTML header.
       writeHeader(null, banner, title, null);

       // refresh value
       writer.println("<meta http-equiv=\"Refresh\" content=\"" +
                       profile.pageRefreshInterval + ";url=" +
                       profile.getResponse().encodeURL
                       ("/KFEservlet/" +
                        "kfecurrenturlalerts.kfe") +
                       "\">");

       // write alert sum start - end time
       writer.println("<p align=\"center\">");

       // write summary interval and summary start-end time
       writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" +
                      currAlertData.sumTimeStart + " - " + currAlertData.currentTime +
                      "</font><br>");

       // The header, the refresh tag and the time range are all written before the empty check, so
       // an empty report still shows its interval and keeps reloading. The refresh URL carries no
       // BIDX, so every reload takes the fresh-data branch and starts again at the cached bIndex.
       writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" +
                      currAlertData.sumInterval + "</font><br><br>");

       // With no alerts, the page ends after the message and trailer. No pull-down, index bar or
       // table is written.
       if (noOfAlerts == 0) {
           writer.println("<br><center><b>No outstanding alerts</b></center>");
           writeTrailer();
           return true;
       }

       // submitForm submits the selectAlertType form. The select's onchange handler calls it, so
       // picking an option sends ALERT_TYPE back to this same page.
       writer.println("<script language=\"JavaScript\">");

       // write java script function
       writer.println("function submitForm() { " +
                      "document.selectAlertType.submit(); }");
       writer.println("</script>");

       // The form sits inside this table, so the pull-down and the optional cross-tier button row
       // share one 410-pixel block.
       writer.println("<TABLE width=410 border=0>");

       // display alert selection box
       writer.println(" <FORM name=selectAlertType action=" +
                      profile.getResponse().encodeURL
                      ("/KFEservlet/" +
                       "kfecurrenturlalerts.kfe") +
                      " method=get>");

       writer.println("  <TBODY>");
       writer.println("   <TR>");
       writer.println("    <TD style=\"background-image: " +
                      "url('./images/bar3.gif');" +
                      "background-repeat: no-repeat; " +
                      "background-position: left center\" " +
                      "vAlign=center align=middle height=60>");

       // The select's name must stay ALERT_TYPE, because writeReport reads that form parameter to
       // decide on redirects. Its option values must match the switch cases above.
       writer.println("     <SELECT style=\"FONT-SIZE: 75%; COLOR: #000080; " +
                      "BACKGROUND-COLOR: #ccccff\" onchange=submitForm() " +
                      "size=1 name=ALERT_TYPE>");

       // view url alerts
       writer.println("      <OPTION value=30 selected>URL Alerts</OPTION>");

       // display view current alert link
       writer.println("      <OPTION value=10>Current Alerts</OPTION>");

       // display view event alert link
       writer.println("      <OPTION value=20>Event Alerts</OPTION>");
       // The URL Alerts option is marked selected, so the pull-down always shows this page as the
       // current choice.
       writer.println("     </SELECT>");
       writer.println("    </TD>");
       writer.println("   </TR>");

       // When bandwidth or cross-tier usage was computed, add a row
       // with a button that links to the cross-tier data drill-down.

       if ((currAlertData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 ||
           (currAlertData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0) {
        
           // The extra row appears only when the report-level flags carry the offline or
           // chain-broken bit. The link passes the profile's selected transaction name,
           // URL-encoded through encodeParam.
           value =
           profile.getResponse().encodeURL("kfereportabilitydetail.kfe" +
                                                "?TRAN_SELECT=" +
		                                encodeParam(selectedTranName));
           // display View Cross-Tier Data row
           writer.println(" <TR>");
           // The button's tooltip and label come from getText for the user's language. Its onclick
           // navigates to the encoded URL held in value.
           writer.println( "  <TD vAlign=center align=center " +
                                "width=410 height=35 " +
                                "title=\"" +
                                servletMain.getText(language, "KFECOM017") + "\">" +
                                "<INPUT " +
                                "style=\"font-weight: bold; " +
                                "font-size: 75%; " +
                                "color: #000080; " +
                                "background-color: #00FFFF\" " +
                                "onclick=\"window.navigate('" +
                                value +
                                "')\" " +
                                "type=button value=\"" +
                                servletMain.getText(language, "KFECOM016") +
                                "\" name=B3>");
           writer.println("  </TD>");
           writer.println(" </TR>");
       }

       writer.println("  </TBODY>");
       writer.println(" </FORM>");
       writer.println("</TABLE>");

       // buildIndexBar receives the start index, the total count and this page's URL. The
       // inherited indexBar field is printed only when it is non-null afterwards.
       buildIndexBar(bIndex, topIdx, reportURL, queryStr);

       // output index bar
       if (indexBar != null)
           writer.println(indexBar);

       // table header
       writer.println("<center>");
       // The nine header cells must stay in the same order as the nine cells each row writes
       // below.
       writer.println("<table border=\"1\" cellspacing=\"1\" cellpadding=\"1\" width=\"825\">");
       writer.println("<tr height=\"40\">");
       writer.println("<td align=\"center\" width=\"73\"><small><font size=\"2\" color=\"#FF9933\" face=\"arial\"><b>Fast Path<br>to Worst<br>State</b></font></small></td>");
       writer.println("<td align=\"center\" width=\"115\"><small><font size=\"2\" color=\"#FF9933\" face=\"arial\"><b>Transaction</b></font></small></td>");
       writer.println("<td align=\"center\" width=\"115\"><small><font size=\"2\" color=\"#FF9933\" face=\"arial\"><b>URL</b></font></small></td>");
       writer.println("<td align=\"center\" width=\"101\"><small><font size=\"2\" color=\"#FF9933\" face=\"arial\"><b>Client<br>End-Server</b></font></small></td>");
       writer.println("<td align=\"center\" width=\"77\"><small><font size=\"2\" color=\"#FF9933\" face=\"arial\"><b>Alert Start Time</b></font></small></td>");
	writer.println("<td align=\"center\" width=\"88\"><small><font size=\"2\" color=\"#FF9933\" face=\"arial\"><b>Path Response Time</b></font></small></td>");
       writer.println("<td align=\"center\" width=\"88\"><small><font size=\"2\" color=\"#FF9933\" face=\"arial\"><b>Node Response Time</b></font></small></td>");
       writer.println("<td align=\"center\" width=\"88\"><small><font size=\"2\" color=\"#FF9933\" face=\"arial\"><b>Network Time</b></font></small></td>");
       writer.println("<td align=\"center\" width=\"88\" ><small><font size=\"2\" color=\"#FF9933\" face=\"arial\"><b>Server Worst Component Time</b></font></small></td>");
       writer.println("</tr>");
	   
        // Rows run from bIndex toward topIdx, but the count check at the end of the body caps a
        // page at profile.scrollAmount rows. For example, with 25 alerts, bIndex 10 and
        // scrollAmount 10, rows 10 to 19 are written.
        for (i = bIndex; i < topIdx; i++) {

            // Every element of dataList is cast to KFEcurrentURLAlertEntry, so the list must hold
            // only that type.
            KFEcurrentURLAlertEntry rspEntry =
                (KFEcurrentURLAlertEntry)
                currAlertData.dataList.elementAt(i);

	     // Thresholds are looked up per row by transaction and path. A null result leaves every
	     // tooltip empty and the server threshold at 0.
	     cfgInfo = getThresholdData(rspEntry.tranName,rspEntry.pathId);
            // convert msec to sec
            pathTotRespTimeAlert = rspEntry.pathTotRespTimeAlert / 1000.0;
            // Dividing by 1000.0 keeps the fraction, so 1500 ms becomes 1.5 seconds rather than
            // the integer 1.
            pathRespTimeAlert = rspEntry.pathRespTimeAlert / 1000.0;
            pathNetRespTimeAlert = rspEntry.pathNetRespTimeAlert / 1000.0;
       	     // A negative millisecond value gives "n/a" instead of a number. Zero still counts as
       	     // a real time.
       	     if (rspEntry.pathAppRespTimeAlert>= 0) {
                  appRespTimeAlert = formatFraction(rspEntry.pathAppRespTimeAlert / 1000.0, 3) + " Sec ";
           	  } else {
                 appRespTimeAlert = "n/a";
              }

              if (rspEntry.pathWaitRespTimeAlert>= 0) {
                waitRespTimeAlert = formatFraction(rspEntry.pathWaitRespTimeAlert / 1000.0, 3) + " Sec ";
           	  } else {
                waitRespTimeAlert = "n/a";
              }
            // path type
            String pathType;
            // The flag bits are tested in a fixed priority order: bit 1 or 8 gives Client, then
            // bit 2 gives Middle Server, then bit 4 gives End Server. For example, flags 6 gives
            // Middle Server because bit 2 is tested before bit 4.
            if (((rspEntry.flags & 1) != 0) ||
                ((rspEntry.flags & 8) != 0))
                pathType =   "Client";
            else if ((rspEntry.flags & 2) != 0)
                pathType = "Middle Server";
            else if ((rspEntry.flags & 4) != 0)
                pathType = "End Server";
            else  {
                // No known bit is set, for example flags 0. The row still renders with the label
                // Unknown, and the value is logged as an error.
                pathType = "Unknown";
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
          		    "Error: invalid flags=" + rspEntry.flags);
            }
		
            String rowbkColor;

            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
          		   "[" + i + "] tranName<" +  rspEntry.tranName +
		    "> worstComponentState=" + rspEntry.worstComponentState);

            // Rows whose own flags carry the offline or chain-broken bit get a colored background,
            // applied to every cell through rowbkColor.
            if (((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
                ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))  {
	        rowbkColor =  "bgcolor=#66FFFF";
	    } else {
	        rowbkColor =  "";
            }

	     // generate worst component link
	     String worstMeasureTypeToShow = getWorstStateLink(rspEntry.pathTotRespTimeAlertState, rspEntry.pathNetRespTimeAlertState,      
                                                                         rspEntry.pathSrvRespTimeAlertState, rspEntry.pathAppRespTimeAlertState,rspEntry.pathWaitRespTimeAlertState,
                                                                         rspEntry.pathId,rspEntry.tranName,rspEntry.subTranName);
	     // Appends the path id and raw flags to the worst-state link. For example, pathId 7 with
	     // flags 4 adds "&amp;PATHSEL=7,4". The separator is written as &amp; because the link
	     // goes into an href attribute.
	     worstMeasureTypeToShow = worstMeasureTypeToShow + "&amp;PATHSEL=" + rspEntry.pathId+","+rspEntry.flags; 


                // display row of data
                writer.println("<tr height=\"40\">") ;

	// fast path icon
                writer.println("<td align=center " + rowbkColor + " title=\"" + pathType +
				    "\" onmouseover=\"status='" + pathType + "'; return true\">" +
					"<a href=\"" + worstMeasureTypeToShow + "\">" +
                               "<img border=\"0\" src=" +
                               getAlertIcon(rspEntry.worstComponentState,rspEntry.flags) +
                                  " width=\"66\"  height=\"24\" ></a></td>");

                // transaction name
                writer.println("<td align=center " + rowbkColor +
		    " ><small><font size=\"1\" color=\"#3333CC\" face=\"arial\">" +
                             escapeHtml(rspEntry.tranName) + "</font></small></td>");

                // sub-transaction name
                writer.println("<td align=left " + rowbkColor + " title=\"" +
		escapeHtml(rspEntry.subTranName) + "\"" +
                   ">" + "<small><font size=\"1\" color=\"#3333CC\" face=\"arial\">" +
                       escapeHtml(displaySubTranName(rspEntry.subTranName)) + "</font></small></td>");

                // display path name
                String dspNameSrc, dspNameDst;
                // The alias is used only when aliases are enabled and the alias is non-empty.
                // Otherwise the network name is shown after removeDomainName processes it.
                if (profile.useAlias && rspEntry.pathIPSrcAlias.length() > 0)
                    dspNameSrc = rspEntry.pathIPSrcAlias;
                else
                    dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName);
                // Same choice for the destination, except that the network-name form also appends
                // the port, while an alias is shown without a port.
                if (profile.useAlias && rspEntry.pathIPDstAlias.length() > 0)
                    dspNameDst = rspEntry.pathIPDstAlias;
                else
                    dspNameDst = removeDomainName(rspEntry.pathIPDstNetName) + ":" +
                        rspEntry.pathIPDstPort;

                // Source and destination are stacked in one cell and each is HTML-escaped, since
                // names and aliases come from report data.
                writer.println("<td align=center " + rowbkColor +" ><small><font size=\"1\" color=\"#3333CC\" face=\"arial\">" +
                               escapeHtml(dspNameSrc) +
                               "&nbsp;<>" + "<br>" + 
                               escapeHtml(dspNameDst) +
                               "</font></small></td>");

                // start alert time
                String date = rspEntry.startTime;
                // The start time is written exactly as the entry stores it.
                writer.println( "<td align=center "+ rowbkColor + " ><small><font size=\"1\" color=\"#3333CC\" face=\"arial\">" +
                               date + "</font></small></td>");

                // path response time
                thresholdDsp = "";
                // The tooltip shows the warning threshold for state 1 and the critical threshold
                // for state 2. Any other state, or a missing cfgInfo, leaves it empty. For
                // example, a warning threshold of 2500 ms is shown as 2.5 seconds.
                if (rspEntry.pathRespTimeAlertState != 0 &&
                    cfgInfo != null)
                {
                    switch (rspEntry.pathRespTimeAlertState)
                    {
                    case 1:
                        thresholdDsp =
                            "Threshold " +
                            formatFraction(cfgInfo.
                                           cfgData.pathRespTimeWarn/1000.0, 3)+
                            " Sec";
                        break;
                    case 2:
                        thresholdDsp =
                            "Threshold " +
                            formatFraction(cfgInfo.
                                           cfgData.pathRespTimeCrit/1000.0,3)+
                            " Sec";
                        break;
                    default:
                        break;
                    }
                }


                // Drill-down link for the path response time. The transaction name is URL-encoded,
                // and the parameters are joined with &amp; because the string is placed inside an
                // HTML attribute.
                linkSB = new StringBuffer("kfepathdettime.kfe?TRAN_SELECT=");
                linkSB.append(encodeParam(rspEntry.tranName)).append("&amp;");
                linkSB.append("PATHID").append("=").append(rspEntry.pathId).append("&amp;");
                linkSB.append("SUBTRAN").append("=");
                linkSB.append(encodeURLamp(rspEntry.subTranName));

                // The finished link is passed through the response's encodeURL before it is
                // written.
                value = profile.getResponse().encodeURL(linkSB.toString());

                // The cell background comes from getBubbleGIF for the alert state. The tooltip and
                // the status-bar text show the same threshold string.
                writer.println("<td align=center " + rowbkColor + " title=\"" +
                                  thresholdDsp +
                               "\" onmouseover=\"status='" + thresholdDsp +
                               "'; return true\" " +
                               "  style=\"background-image: " +
                               "url('" + getBubbleGIF(rspEntry.
                                                      pathRespTimeAlertState) +
                               "'); " +
                               "font-family: Arial; font-size: 12pt; " +
                               "background-repeat: no-repeat; " +
                               "background-attachment: scroll; " +
                               "background-position: center\">" +
                               "<a href=\"" + value + "\">" +
                               "<font size=\"1\" color=\"#000099\" face=\"arial\">" +
                               formatFraction(pathRespTimeAlert, 3) + " Sec" +
                               "</font></a></td>");

                // node response time
                thresholdDsp = "";
                // Same threshold pattern, using the node (total) response time state and its
                // warning and critical values.
                if (rspEntry.pathTotRespTimeAlertState != 0 &&
                    cfgInfo != null)
                {
                    switch (rspEntry.pathTotRespTimeAlertState)
                    {
                    case 1:
                        thresholdDsp =
                            "Threshold "+
                            formatFraction(cfgInfo.cfgData.
                                           pathTotRespTimeWarn/1000.0, 3) +
                            " Sec";
                        break;
                    case 2:
                        thresholdDsp =
                            "Threshold " +
                            formatFraction(cfgInfo.cfgData.
                                           pathTotRespTimeCrit/1000.0,3) +
                            " Sec";
                        break;
                    default:
                        break;
                    }
                }
                // Link to the response time detail page, built with the same parameters as the
                // other three timing cells.
                linkSB = new StringBuffer("kfersptimedet.kfe?TRAN_SELECT=");
                linkSB.append(encodeParam(rspEntry.tranName)).append("&amp;");
                linkSB.append("PATHID").append("=").append(rspEntry.pathId).append("&amp;");
                linkSB.append("SUBTRAN").append("=");
                linkSB.append(encodeURLamp(rspEntry.subTranName));
                value = profile.getResponse().encodeURL(linkSB.toString());


                writer.println("<td align=center " + rowbkColor + " title=\"" +
                               thresholdDsp +
                               "\" onmouseover=\"status='" + thresholdDsp +
                               "'; return true\" " +
                               " style=\"background-image: " +
                               "url('" +
                               getBubbleGIF(rspEntry.pathTotRespTimeAlertState) +
                               "'); " +
                               "font-family: Arial; font-size: 12pt; " +
                               "background-repeat: no-repeat; " +
                               "background-attachment: scroll; " +
                               "background-position: center\">" +
                               "<a href=\"" + value + "\"><font size=\"1\" color=\"#000099\" face=\"arial\">" +
                               formatFraction(pathTotRespTimeAlert, 3) + " Sec" +
                               "</font></a></td>");

                // network time
                thresholdDsp = "";
                // Same threshold pattern for the network time state.
                if (rspEntry.pathNetRespTimeAlertState != 0 &&
                    cfgInfo != null)
                {
                    switch (rspEntry.pathNetRespTimeAlertState)
                    {
                    case 1:
                        thresholdDsp =
                            "Threshold " +
                            formatFraction(cfgInfo.cfgData.
                                           pathNetRespTimeWarn/1000.0,3) +
                            " Sec";
                        break;
                    case 2:
                        thresholdDsp =
                            "Threshold " +
                            formatFraction(cfgInfo.
                                           cfgData.pathNetRespTimeCrit/1000.0,3) +
                            " Sec";
                        break;
                    default:
                        break;
                    }
                }
                // Link to the network detail page for this transaction, path and sub-transaction.
                linkSB = new StringBuffer("kfenetworkdet.kfe?TRAN_SELECT=");
                linkSB.append(encodeParam(rspEntry.tranName)).append("&amp;");
                linkSB.append("PATHID").append("=").append(rspEntry.pathId).append("&amp;");
                linkSB.append("SUBTRAN").append("=");
                linkSB.append(encodeURLamp(rspEntry.subTranName));
                value = profile.getResponse().encodeURL(linkSB.toString());



                // The network cell uses the network state's bubble and the seconds value converted
                // above.
                writer.println("<td align=center " + rowbkColor + " title=\"" +
                               thresholdDsp +
                               "\" onmouseover=\"status='" + thresholdDsp +
                               "'; return true\" " +
                               " style=\"background-image: " +
                               "url('" +
                               getBubbleGIF(rspEntry.pathNetRespTimeAlertState) +
                               "'); " +
                               "font-family: Arial; font-size: 12pt; " +
                               "background-repeat: no-repeat; " +
                               "background-attachment: scroll; " +
                               "background-position: center\">" +
                               "<a href=\"" + value + "\"><font size=\"1\" color=\"#000099\" face=\"arial\">" +
                               formatFraction(pathNetRespTimeAlert, 3) + " Sec" +
                               "</font></a></td>");


                // server column: first alerted server, application or wait time
                srvState = 0;
                srvRespTime = "";
                srvThreshold = 0;
                // The server column shows only the first alerted measure, tested in the order
                // server, application, wait. For example, if the server state is 0 and the
                // application state is 2, the application time and its critical threshold are
                // shown.
                if (rspEntry.pathSrvRespTimeAlertState != 0)
                {
                    srvState = rspEntry.pathSrvRespTimeAlertState;
                    srvRespTime = formatFraction(rspEntry.pathSrvRespTimeAlert / 1000.0, 3);
                    // State 1 picks the warning threshold. Any other nonzero state picks the
                    // critical threshold, and a missing cfgInfo gives 0.
                    if (cfgInfo == null)
                        srvThreshold = 0;
                    else if (srvState == 1)
                        srvThreshold = cfgInfo.cfgData.pathSrvRespTimeWarn;
                    else
                        srvThreshold = cfgInfo.cfgData.pathSrvRespTimeCrit;
                }
		  else if (rspEntry.pathAppRespTimeAlertState != 0)
                {
                    srvState = rspEntry.pathAppRespTimeAlertState;
                    srvRespTime = formatFraction(rspEntry.pathAppRespTimeAlert / 1000.0, 3);
                    if (cfgInfo == null)
                        srvThreshold = 0;
                    else if (srvState == 1)
                        srvThreshold = cfgInfo.cfgData.pathAppRespTimeWarn;
                    else
                        srvThreshold = cfgInfo.cfgData.pathAppRespTimeCrit;
                }
		  else if (rspEntry.pathWaitRespTimeAlertState != 0)
                {
                    srvState = rspEntry.pathWaitRespTimeAlertState;
                    srvRespTime = formatFraction(rspEntry.pathWaitRespTimeAlert / 1000.0, 3);
                    if (cfgInfo == null)
                        srvThreshold = 0;
                    else if (srvState == 1)
                        srvThreshold = cfgInfo.cfgData.pathWaitRespTimeWarn;
                    else
                        srvThreshold = cfgInfo.cfgData.pathWaitRespTimeCrit;
                }


                // The tooltip is filled only when one of the three measures is alerted and
                // thresholds were found, so srvThreshold 0 from a null cfgInfo is never displayed.
                thresholdDsp = "";
                if (srvState != 0 && cfgInfo != null)
                {
                    thresholdDsp =
                        "Threshold " +
                        formatFraction(srvThreshold/1000.0, 3) +
                        " Sec";
                }

                // Link to the server detail page, built with the same parameters as the other
                // timing links.
                linkSB = new StringBuffer("kfeserverdet.kfe?TRAN_SELECT=");
                linkSB.append(encodeParam(rspEntry.tranName)).append("&amp;");
                linkSB.append("PATHID").append("=").append(rspEntry.pathId).append("&amp;");
                linkSB.append("SUBTRAN").append("=");
                linkSB.append(encodeURLamp(rspEntry.subTranName));
                value = profile.getResponse().encodeURL(linkSB.toString());


                // getBubbleGIF receives srvState, which is 0 when none of the three measures is
                // alerted.
                writer.println("<td align=center " + rowbkColor + " title=\"" +
                               thresholdDsp +
                               "\" onmouseover=\"status='" + thresholdDsp +
                               "'; return true\" " +
                               " style=\"background-image: " +
                               "url('" + getBubbleGIF(srvState) +
                               "'); " +
                               "font-family: Arial; font-size: 12pt; " +
                               "background-repeat: no-repeat; " +
                               "background-attachment: scroll; " +
                               "background-position: center\">" +
                               "<a href=\"" + value + "\"><font size=\"1\" color=\"#000099\" face=\"arial\">" +
                               srvRespTime + " Sec" +
                               "</font></a></td>");

                writer.println("</tr>");

                // The page stops after scrollAmount rows. For example, with scrollAmount 10 the
                // loop breaks once count reaches 10. A value of 0 or less never matches, so all
                // rows through topIdx are written.
                count++;
                if (count == profile.scrollAmount)
                    break;  // FOR
            }

		// Reached both when the loop runs out of rows and when the scrollAmount break fires, so
		// the table is always closed.
		writer.println("</table>");
        
              // footnote
              writer.println("<table width=\"830\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
              writer.println("<tr>");
              writer.println("<td align=left nowrap >");
              writer.println("<font face=\"Arial\" size=\"1\">*Click on a Fast Path or any ...Time value for related details</font>");
              writer.println("</td></tr></table>");
              
        // table footer for legend
        writer.println("<table border=0 cellspacing=2 width=\"830\">") ;
        writer.println("<tr>");

        // The legend shows the three path-type icons next to the same labels that the row loop
        // uses for the Fast Path column.
        writer.println("<td height=\"20\" width=\"100\" align=\"left\"><font color=\"#3333CC\" face=\"Arial\" size=\"2\"><b>Legend</b></font></td>");
        writer.println("<td><img border=\"0\" src=./images/client_start_small.gif width=\"57\"  height=\"24\" ></td>");
        writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Client</font></td>");
        writer.println("<td width=\"100\"></td>");

        writer.println("<td><img border=\"0\" src=./images/server_middle_small.gif width=\"57\"  height=\"24\" ></td>");
        writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Middle Server</font></td>");
        writer.println("<td width=\"100\"></td>");

        writer.println("<td><img border=\"0\" src=./images/server_end_small.gif width=\"57\"  height=\"24\" ></td>");
        writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">End Server</font></td>");
        writer.println("<td width=\"200\"></td>");

        writer.println("</tr>");
        writer.println("</table>");

        // Add JavaScript to open new pop-up windows for actions
        writer.println("<script type=\"text/javascript\" language=\"JavaScript1.2\">");
        // Every action button below calls this function with the same window name, so the browser
        // reuses one pop-up window for send, forward and subscribe.
        writer.println("function openActionWindow(url, name) {");
        writer.println("actionWin = window.open(url, name, " +
                       "'status,titlebar,scrollbars,resizable,width=600, " +
                       "height=250, alwaysRaised');");
        writer.println("actionWin.focus();");
        writer.println("actionWin.moveTo(300,300); }");
        writer.println("</script>");

        // form buttons for this report
        writer.println("<center><p>"); 

        // The send button's label includes the profile's email address. It opens the
        // print-and-send page in the shared pop-up.
        writer.println("<input type=\"button\" value=\"Send to " +
                       profile.email + "\" name=\"B1\" " +
                       "onclick=\"openActionWindow('/KFEservlet/" +
                       "kfeprn.kfe" +
                       "', " +
                       "'ReportAction')\" " +
                       "style=\"background-color: #CCCCFF; color: #000080; " +
                       "font-size: 75%; font-weight: bold\">");

        writer.println("<input type=\"button\" value=\"Forward\" name=\"B3\" " +
                       "onclick=\"openActionWindow('/KFEservlet/" +
                       "kfeforward.kfe" + "', " +
                       "'ReportAction')\" " +
                       "style=\"background-color: #CCCCFF; color: #000080; " +
                       "font-size: 75%; font-weight: bold\">");

        writer.println("<input type=\"button\" value=\"Subscribe\" name=\"B2\" " +
                       "onclick=\"openActionWindow('/KFEservlet/" +
                       "kfesubscribe.kfe" + "', " +
                       "'ReportAction')\" " +
                       "style=\"background-color: #CCCCFF; color: #000080; " +
                       "font-size: 75%; font-weight: bold\">");
        writer.println("</center></p>") ;
        // The trailer closes the page on the full-report path, as it does on the no-alerts path.
        writeTrailer();
        return true;

    }         // writeReport method

    /**
     * Replaces the five HTML-special characters with entities, for example "a<b" becomes "a&lt;b".
     * A null input returns null.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        // The initial capacity equals the input length, and the buffer grows whenever entities
        // make the output longer.
        StringBuffer sb = new StringBuffer(s.length());
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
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

    private static String encodeParam(String s) {
        if (s == null)
            return null;
        try {
            // URLEncoder encodes form-style in UTF-8, so "My Tran" becomes "My+Tran" and non-ASCII
            // characters become %XX byte sequences.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On an encoding exception the input is returned unencoded. Java requires every
            // platform to support UTF-8.
            return s;
        }
    }

}


// end of KFEcurrentURLAlert.java
