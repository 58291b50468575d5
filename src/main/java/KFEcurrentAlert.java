/*
 * Builds the current alerts HTML page for one servlet session. writeReport first checks the
 * profile's transaction list and the ALERT_TYPE form parameter, which can hand the request to the
 * event or URL alert page instead. Otherwise it calls getAlertData, which asks the base class for
 * raw report bytes and parses them into a KFEcurrentAlertData. It then records the request in the
 * stored profile and writes the header, a refresh tag, a selector form, one table row per alert
 * entry, a legend and action buttons. writeReport reads the profile, session id, writer and
 * language, which only the three-argument constructor sets. encodeParam and escapeHtml prepare
 * values for URLs and HTML.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Report helpers used here without a qualifier, such as getReportData, setServData, writeHeader,
 * writeTrailer, getThresholdData, getWorstStateLink, getAlertIcon, getBubbleGIF, formatFraction,
 * removeDomainName and the KFB_REP_FLAGS_MSERVER_* flags, come through the KFEreport hierarchy,
 * since this class does not define them.
 */
public class KFEcurrentAlert extends KFEreport
{
    /**
     * Output stream for the page. Only the three-argument constructor assigns it, and only when
     * the passed writer is non-null, so every println in writeReport depends on that constructor.
     */
    private PrintWriter            writer;
    private KFEservlet             servletMain;
    private KFEprofile             profile;
    /**
     * Parsed alert report for the current request. writeReport replaces it by calling getAlertData
     * and reads from it for the rest of the page.
     */
    private KFEcurrentAlertData    currAlertData;

    private int                    workRequestType;
    /**
     * Session id taken from the profile and passed to every debugLog call. It stays null when the
     * two-argument constructor is used.
     */
    private String                 sessionId;
    private StringBuffer           attachReport = null;
    Date                           currentTime = new Date();
    NumberFormat                   form = NumberFormat.getInstance();
    /**
     * Language code from the profile, used to look up the localized page header and the offline
     * button texts.
     */
    private String                 language;

    // ************************************************************************
    public KFEcurrentAlert(KFEservlet servMain, PrintWriter writer)
    {
        // Passes only servlet and writer to the base class. This class's profile and sessionId
        // stay null and its writer field is left unset, so an object built this way cannot serve
        // writeReport, which reads the profile at once.
        super(servMain,writer);

        // Tag put in front of each debug log entry so entries can be traced to the method that
        // wrote them.
        final String METHOD_NAME = "[KFEcurrentAlert:KFEcurrentAlert] ";

        servletMain = servMain;
        profile = null;
        sessionId = null;
        servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,"Entry:");
    } // constructor

    // ************************************************************************
    public KFEcurrentAlert(KFEservlet servMain, PrintWriter writer,
                           KFEprofile userProfile)
    {
        // userProfile must be non-null, because its session id and language are read right after
        // this call.
        super(servMain,writer,userProfile);

        final String METHOD_NAME = "[KFEcurrentAlert:KFEcurrentAlert] ";

        servletMain = servMain;
        profile = userProfile;
        sessionId = profile.getSessionId();

        servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,"Entry:");
        if (writer != null)     // set the writer for the output stream
        {
            this.writer = writer;
        } // if
        language = profile.getLanguage();
    } // constructor

    // ************************************************************************
    // get the current alert data
    // return null on error
    public KFEcurrentAlertData getAlertData()
    {
        // Works in two steps, each with its own failure exit. It fetches raw bytes of type
        // KFE_CURRENT_ALERT_TYPE, then parses them into a new KFEcurrentAlertData bound to this
        // report. Either failure is logged and gives null, which writeReport treats as nothing to
        // show.
        final String METHOD_NAME = "[KFEcurrentAlert:getAlertData] ";

        servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,null);

        // call base class method to submit the request to KFC
        byte[] currAlert = getReportData(KFEservlet.KFE_CURRENT_ALERT_TYPE,
                                          0,
                                          null, null, 0, 0, 0, 0,
                                          false);
        // A null array means the base class request failed, so no parsing is tried.
        if (currAlert == null)
        {
            servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
                                "Error: getReportData failed.");
            return null;
        }

        // set data object with raw info returned by KFC
        // return null on error
        KFEcurrentAlertData mapData = new KFEcurrentAlertData(this);
        // setServData fills mapData in place and reports success with 0. Any other code drops the
        // partly filled object and makes the method return null.
        int rc = setServData(currAlert,
                             KFEservlet.KFE_CURRENT_ALERT_TYPE, mapData);
        if (rc != 0)
        {
            servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
                                "Error: setServData failed."); return null;
        }

        // The caller owns the returned object. writeReport keeps it in currAlertData for the rest
        // of the page.
        return mapData;
    } // getAlertData

    // ************************************************************************
    // Write the current alerts report page
    // ************************************************************************
    public boolean writeReport(byte[] KFCresponse, String serverName)
    {
        // Returns false for a missing transaction list, a failed redirect or a failed profile
        // store. It returns true otherwise, including after a successful redirect and when no
        // alert data could be fetched, in which case nothing is written to the page.
        final String METHOD_NAME = "[KFEcurrentAlert:writeReport] ";
        String cellBkColor, dspNameSrc, dspNameDst;
        servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,"Entry:");

        int idx=0;
        KFEgetCfgInfo cfgInfo=null;
        KFEcurrentAlertEntry rspEntry;
        // Per-row times in seconds, overwritten for each alert entry inside the loop.
        double pathTotRespTimeAlert = 0.0;
        double pathRespTimeAlert    = 0.0;
        double pathNetRespTimeAlert = 0.0;
        double pathSrvRespTimeAlert = 0.0;
        double pathAppRespTimeAlert = 0.0;

        // Current transaction selection, carried into the offline-detail link so the selection
        // survives when cookies are off.
        String selectedTranName = profile.selectedTranName;

        // The page is not rendered until the profile's transaction name list has been filled
        // elsewhere.
        if (profile.tranNameList == null)
        {
            servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
                                    "Error: transaction names not initialized.");
            return false;
        }

        // get the form parameter
        String alertType = servletMain.getFormParameter("ALERT_TYPE",profile);
        // With no ALERT_TYPE, the request goes straight on to the current alerts page. The value
        // 10, which the selector below preselects, reaches default, which only logs and also goes
        // on.
        if (alertType != null)
        {
            // ALERT_TYPE must be decimal text, because Integer.parseInt throws
            // NumberFormatException on anything else and no handler here catches it. Values 20 and
            // 30 hand the request to another page, and this page stops there.
            switch (Integer.parseInt(alertType))
            {
                case 20:    // event alerts
                    try
                    {
                        // gotoPage gets a session-encoded URL so the redirect keeps the session
                        // when cookies are off. Any exception here becomes a false return.
                        servletMain.gotoPage(profile.getResponse().encodeURL(
                                             "/KFEservlet/kfeeventalert.kfe"),
                                             profile);
                    }
                    catch (Exception e)
                    {
                        servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
                                                "Error: " + e);
                        return false;
                    }
                    // Returning here skips fetching the current alert data and writing this page.
                    return true;

                case 30:    // URL alerts
                    try
                    {
                        servletMain.gotoPage(profile.getResponse().encodeURL(
                                             "/KFEservlet/kfecurrenturlalerts.kfe"),
                                             profile);
                    }
                    catch (Exception e)
                    {
                        servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
                                             "Error: " + e);
                        return false;
                    }
                    return true;
 
                default:
                   servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
                                        "Error: ALERT_TYPE parm not recognized.");
                   break;
            } // switch
        } // if

        // Data is fetched fresh on every request. The meta refresh below reloads this page, so
        // each refresh runs this fetch again.
        currAlertData = getAlertData();

        
        // No data means the fetch or the parse failed. The method still reports success but writes
        // nothing.
        if (currAlertData == null)
        {
            return true;
        }

        // Records request code 11 as the profile's last request, then saves the profile before any
        // output. A failed save returns false before the header is written.
        profile.lastReportRequest = 11;                          // set the profile last request
        if (!servletMain.writeStoredProfile(profile)) // store profile data
        {
            return false;
        }

        // The header text comes from the localized text table under the key KFEHDR037 for the
        // profile's language.
        String pageHeader = servletMain.getText(language,"KFEHDR037");
        String pageTitle = null;
        // write header information
        writeHeader(null,pageTitle,pageHeader,null);

        // The meta refresh reloads this same page after profile.pageRefreshInterval seconds. The
        // URL is session-encoded so the session holds without cookies.
        writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval + ";url=" +
                        profile.getResponse().encodeURL("/KFEservlet/kfecurrentalert.kfe") + "\">");
        writer.println("<p align=\"center\">");
        // Summary period line: the start time, then the current time, then the interval text on
        // the next line.
        writer.println("<font color=\"#3333CC\" face=arial size=\"2\">"+currAlertData.sumTimeStart+" - "+
                        currAlertData.currentTime+"</font><br>");
        writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">"+currAlertData.sumInterval+
                        "</font><br><br>");

        // Row count of the alert table. Each element of dataList is read below as a
        // KFEcurrentAlertEntry.
        int noOfAlerts = currAlertData.dataList.size();

        // An empty list writes a short message and the trailer, skipping the selector, the table,
        // the legend and the buttons.
        if (noOfAlerts == 0)
        {
            writer.println("<br><center><b>No outstanding alerts</b></center>");
            writeTrailer();
            return true;
        }
        else
        {

            // submitForm sends the selector form as soon as the choice changes. The form's action
            // is the event alerts URL, and ALERT_TYPE travels as a GET parameter, the same name
            // the switch above reads.
            writer.println("<script language=\"JavaScript\">");
            writer.println( "function submitForm() { " +
                            "document.selectAlertType.submit(); }");
            writer.println( "</script>");
            writer.println( "<TABLE width=410 border=0>");
            writer.println( " <FORM name=selectAlertType action=" +
                            profile.getResponse().encodeURL(
                            "/KFEservlet/kfeeventalert.kfe") + " method=get>");
            writer.println( "  <TBODY>");
            writer.println( "   <TR>");
            writer.println( "    <TD style=\"background-image: url('./images/bar3.gif');background-repeat: no-repeat; background-position: left center\" vAlign=center align=middle height=60>");
            writer.println( "     <SELECT style=\"FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onchange=submitForm() size=1 name=ALERT_TYPE>");
            // Current Alerts is preselected because this page is that view.
            writer.println( "      <OPTION value=10 selected>Current Alerts</OPTION>");
            writer.println( "      <OPTION value=20>Event Alerts</OPTION>");
            writer.println( "      <OPTION value=30>URL Alerts</OPTION>");
            writer.println( "     </SELECT>");
            writer.println( "    </TD>");
            writer.println( "   </TR>");

            // check if there are outstanding alerts for offline path data
            if((currAlertData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE)!=0 ||
	       (currAlertData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN)!=0)
            {
                // encode the URL in case of cookies disabled
                // URL has TRAN_SELECT parm specified in the case of
                // a user making transaction selection followed by disabled cookies
                String offlineURL = profile.getResponse().encodeURL(
                                    "kfereportabilitydetail.kfe?TRAN_SELECT=" + encodeParam(selectedTranName));

                // This extra row is written only when the report-level flags mark an offline or
                // broken-chain middle server. It holds a button, with its tooltip and label from
                // KFECOM017 and KFECOM016, that navigates to the reportability detail page for the
                // selected transaction.
                writer.println(" <TR>");
                writer.println("  <TD vAlign=center align=center width=410 height=35 " +
                                    "title=\"" + servletMain.getText(language,"KFECOM017") +
                                    "\">" +
                               "<INPUT style=\"font-weight: bold; font-size: 75%; " +
                                             "color: #000080; background-color: #00FFFF\" " +
                                      "onclick=\"window.navigate('" + offlineURL + "')\" " +
                                      "type=button value=\"" + servletMain.getText(language,"KFECOM016") +
                                      "\" name=B3>");
                writer.println("  </TD>");
                writer.println(" </TR>");
            } // if
            // The TBODY, FORM and TABLE close whether or not the offline row was added.
            writer.println("  </TBODY>");
            writer.println(" </FORM>");
            writer.println("</TABLE>");

            writer.println("<center>");
            // The header takes two rows. The first row has seven cells spanning both rows plus a
            // Server Time cell spanning three columns. The second row fills those three with
            // Total, Application and Wait, so each data row below must write exactly ten cells.
            writer.println("<table border=\"1\" cellspacing=\"1\" cellpadding=\"1\" width=\"825\">");

            writer.println("<tr height=\"40\">");
            writer.println("<td align=\"center\" width=\"73\" rowspan=\"2\">" +
                           "<small><font size=\"2\" color=\"#FF9933\" face=\"arial\">" +
                           "<b>Fast Path<br>to Worst<br>State</b></font></small></td>");
            writer.println("<td align=\"center\" width=\"115\" rowspan=\"2\">" +
                           "<small><font size=\"2\" color=\"#FF9933\" face=\"arial\">" +
                           "<b>Transaction</b></font></small></td>");
            writer.println("<td align=\"center\" width=\"101\" rowspan=\"2\">" +
                           "<small><font size=\"2\" color=\"#FF9933\" face=\"arial\">" +
                           "<b>Client<br>End-Server</b></font></small></td>");
            writer.println("<td align=\"center\" width=\"77\" rowspan=\"2\">" +
                           "<small><font size=\"2\" color=\"#FF9933\" face=\"arial\">" +
                           "<b>Alert Start Time</b></font></small></td>");
            writer.println("<td align=\"center\" width=\"88\" rowspan=\"2\">" +
                           "<small><font size=\"2\" color=\"#FF9933\" face=\"arial\">" +
                           "<b>Path Response Time</b></font></small></td>");
            writer.println("<td align=\"center\" width=\"88\" rowspan=\"2\">" +
                           "<small><font size=\"2\" color=\"#FF9933\" face=\"arial\">" +
                           "<b>Node Response Time</b></font></small></td>");
            writer.println("<td align=\"center\" width=\"88\" rowspan=\"2\">" +
                           "<small><font size=\"2\" color=\"#FF9933\" face=\"arial\">" +
                           "<b>Network Time</b></font></small></td>");
            writer.println("<td align=\"center\" width=\"264\" colspan=\"3\">" +
                           "<small><font size=\"2\" color=\"#FF9933\" face=\"arial\">" +
                           "<b>Server Time</b></font></small></td>");
            writer.println("</tr>");
            writer.println("<tr>");
            // Second header row, holding the three Server Time subcolumns in the order in which
            // the loop writes their cells.
            writer.println("<TD align=middle width=88><font size=\"2\" "+
                           "face=\"arial\" color=\"#ff9933\"><b>"+"Total</b></font></TD>");
            writer.println("<TD align=middle width=88><font size=\"2\" "+
                           "face=\"arial\" color=\"#ff9933\"><b>"+"Application</b></font></TD>");
            writer.println("<TD align=middle width=88><font size=\"2\" "+
                           "face=\"arial\" color=\"#ff9933\"><b>"+"Wait</b></font></TD>");
            writer.println("</tr>");

            // One table row per alert entry, in dataList order.
            for (int i=0;i<noOfAlerts;i++)
            {
                String appRespTimeAlert, waitRespTimeAlert;
		String pathType;
                String thresholdDsp;
                String linkURL;
                // dataList elements are cast to KFEcurrentAlertEntry. Any other element type would
                // throw ClassCastException here.
                rspEntry = (KFEcurrentAlertEntry)currAlertData.dataList.elementAt(i);

                // get configuration thresholds for path
                cfgInfo = getThresholdData(rspEntry.tranName, rspEntry.pathId);

                // convert times to seconds
                pathTotRespTimeAlert = rspEntry.pathTotRespTimeAlert/1000.0;
                // Times arrive in milliseconds, and dividing by 1000.0 gives seconds. For example
                // 2350 becomes 2.35, which is later passed to formatFraction with 3 digits and
                // shown with " Sec".
                pathRespTimeAlert    = rspEntry.pathRespTimeAlert/1000.0;
                pathNetRespTimeAlert = rspEntry.pathNetRespTimeAlert/1000.0;
                pathSrvRespTimeAlert = rspEntry.pathSrvRespTimeAlert/1000.0;

                // A negative application time means no value, so the cell shows n/a and later gets
                // no link. For example 1500 becomes formatFraction(1.5,3) followed by " Sec ".
                if (rspEntry.pathAppRespTimeAlert >= 0)
                    appRespTimeAlert = formatFraction(rspEntry.pathAppRespTimeAlert/1000.0,3)+" Sec ";
                else
                    appRespTimeAlert = "n/a";

                // Wait time follows the same rule as application time: a negative value becomes
                // n/a, and a value of 0 or more is converted to seconds.
                if (rspEntry.pathWaitRespTimeAlert >= 0)
                    waitRespTimeAlert = formatFraction(rspEntry.pathWaitRespTimeAlert/1000.0,3)+" Sec ";
                else
                    waitRespTimeAlert = "n/a";

                // The path type comes from the first set bit in the order 1, 2, 4. Flags 6 give
                // 6&1 = 0, then 6&2 = 2, so the path reads as Middle Server. A value with none of
                // the three bits gives Unknown and an error log entry.
                if ((rspEntry.flags & 1) != 0)
                    pathType = "Client";
                else
                if ((rspEntry.flags & 2) != 0)
                    pathType = "Middle Server";
                else
                if ((rspEntry.flags & 4) != 0)
                    pathType = "End Server";
                else
                {
                    pathType = "Unknown";
                    servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
                                          "Error: invalid flags="+rspEntry.flags);
                } // else

                // Per-row state trace with the entry index, transaction name and worst component
                // state, written at debug level.
                servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,"["+i+
                                     "] tranName<"+rspEntry.tranName+">"+
                                     " worstComponentState="+rspEntry.worstComponentState);
                // if offline path or activity change state, highlight the row
                if ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE)!=0 ||
		    (rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN)!=0)
                    cellBkColor = "bgcolor=#66FFFF";
                else
                    cellBkColor = "";

                // get the worst state link
                linkURL = getWorstStateLink(rspEntry.pathTotRespTimeAlertState,
                                            rspEntry.pathNetRespTimeAlertState,
                                            rspEntry.pathSrvRespTimeAlertState,
                                            rspEntry.pathAppRespTimeAlertState,
					    rspEntry.pathWaitRespTimeAlertState,
                                            rspEntry.pathId,
                                            rspEntry.tranName,
                                            null); // default link
                // PATHSEL carries pathId and flags joined by a comma, so pathId 7 with flags 4
                // gives "PATHSEL=7,4". The Wait link below uses the same form. The separator is
                // written as &amp; because the URL is placed inside an href attribute.
                linkURL = linkURL + "&amp;PATHSEL="+rspEntry.pathId+","+rspEntry.flags;
                // Every cell of the row uses the same cellBkColor, so an offline or broken-chain
                // path is tinted across all ten columns.
                writer.println("<tr height=\"40\">");
                // First cell: the alert icon chosen by getAlertIcon from the worst component state
                // and the flags, linked to the worst-state detail. The tooltip and the status bar
                // show the path type.
                writer.println("<td align=center "+cellBkColor+" title=\""+pathType+"\""+
                               " onmouseover=\"status='"+pathType +"'; return true\">"+
                               "<a href=\"" +linkURL+"\">"+
                               "<img border=\"0\" src="+
                               getAlertIcon(rspEntry.worstComponentState,rspEntry.flags)+" width=\"66\" "+
                               " height=\"24\" ></a><" +
                               "/td>");
                // The transaction name is HTML-escaped because it is placed into the page as text.
                writer.println("<td align=center "+cellBkColor+" >"+
                               "<small><font size=\"1\" color=\"#3333CC\" face=\"arial\">"+
                               escapeHtml(rspEntry.tranName)+"</font></small>"+
                               "</td>");

                // An alias is used only when the profile enables aliases and the alias is
                // non-empty. Otherwise removeDomainName shortens the network name. On the
                // destination side the fallback adds the port, so a name with port 443 prints as
                // name:443, while an alias prints without a port.
                if (profile.useAlias && rspEntry.pathIPSrcAlias.length()>0)
                    dspNameSrc = rspEntry.pathIPSrcAlias;
                else
                    dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName);
                if (profile.useAlias && rspEntry.pathIPDstAlias.length()>0)
                    dspNameDst = rspEntry.pathIPDstAlias;
                else
                    dspNameDst = removeDomainName(rspEntry.pathIPDstNetName)+":"+rspEntry.pathIPDstPort;
                // Source and destination names are both escaped before they go into the cell, on
                // two lines.
                writer.println("<td align=center "+cellBkColor+" >"+
                               "<small><font size=\"1\" color=\"#3333CC\" face=\"arial\">"+
                               escapeHtml(dspNameSrc)+"&nbsp;<><br>"+escapeHtml(dspNameDst)+"</font></small>"+
                               "</td>");
                // The alert start time is printed exactly as the entry holds it.
                writer.println("<td align=center "+cellBkColor+" >"+
                               "<small><font size=\"1\" color=\"#3333CC\" face=\"arial\">"+
                               rspEntry.startTime+"</font></small>"+
                               "</td>");

                // thresholdDsp is reset before each time cell so a threshold from the previous
                // cell never carries into the next tooltip.
                thresholdDsp = "";

                // alert state: 1 = warning, 2 = critical
                if (rspEntry.pathRespTimeAlertState != 0 &&
                    cfgInfo != null)
                {
                    // State values other than 1 and 2, or a null cfgInfo, leave the tooltip empty.
                    // For example state 2 with pathRespTimeCrit 3000 gives "Threshold " +
                    // formatFraction(3.0,3) + " Sec".
                    switch (rspEntry.pathRespTimeAlertState)
                    {
                        case 1:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathRespTimeWarn/1000.0,3)+" Sec";
                             break;
                        case 2:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathRespTimeCrit/1000.0,3)+" Sec";
                             break;
                    } // switch
                } // if
                // encode the URL in case of cookies disabled
                // URL has TRAN_SELECT parm specified in the case of
                // a user making transaction selection followed by disabled cookies
                linkURL = profile.getResponse().encodeURL("kfepathdettime.kfe?TRAN_SELECT=" + encodeParam(rspEntry.tranName) +
                          "&amp;PATHID=" + rspEntry.pathId);
                // mouse over displays threshold for path
                writer.println("<td align=center "+cellBkColor+
                               " title=\""+thresholdDsp+"\""+
                               " onmouseover=\"status='" +thresholdDsp+ "'; return true\" "+
                               " style=\"background-image: url('"+getBubbleGIF(rspEntry.pathRespTimeAlertState)+"'); "+
                               "font-family: Arial; font-size: 12pt; background-repeat: no-repeat; "+
                               "background-attachment: scroll; background-position: center\">"+
                               "<a href=\""+linkURL+"\">"+
                               "<font size=\"1\" color=\"#000099\" face=\"arial\">"+
                               formatFraction(pathRespTimeAlert,3)+" Sec"+
                               "</font></a>"+
                               "</td>");

                // The sixth column repeats the same pattern with pathTotRespTimeAlertState and the
                // total response thresholds, and links to the response time detail page.
                thresholdDsp = "";

                if (rspEntry.pathTotRespTimeAlertState != 0 &&
                    cfgInfo != null)
                {
                    switch (rspEntry.pathTotRespTimeAlertState)
                    {
                        case 1:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathTotRespTimeWarn/1000.0,3)+" Sec";
                             break;

                        case 2:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathTotRespTimeCrit/1000.0,3)+" Sec";
                             break;
                    } // switch
                } // if
                // encode the URL in case of cookies disabled
                // URL has TRAN_SELECT parm specified in the case of
                // a user making transaction selection followed by disabled cookies
                linkURL = profile.getResponse().encodeURL("kfersptimedet.kfe?TRAN_SELECT=" + encodeParam(rspEntry.tranName) +
                          "&amp;PATHID=" + rspEntry.pathId);

                // The background image comes from getBubbleGIF for the same state that chose the
                // threshold text, so the image and the tooltip describe the same alert level.
                writer.println("<td align=center "+cellBkColor+
                               " title=\""+thresholdDsp+"\""+
                               " onmouseover=\"status='" +thresholdDsp+ "'; return true\" "+
                               " style=\"background-image: url('"+getBubbleGIF(rspEntry.pathTotRespTimeAlertState)+"'); "+
                               "font-family: Arial; font-size: 12pt; background-repeat: no-repeat; "+
                               "background-attachment: scroll; background-position: center\">"+
                               "<a href=\""+linkURL+"\">"+
                               "<font size=\"1\" color=\"#000099\" face=\"arial\">"+
                               formatFraction(pathTotRespTimeAlert,3)+" Sec</font></a>"+
                               "</td>");

                // The network time column uses the net state and thresholds in the same way.
                thresholdDsp = "";

                if (rspEntry.pathNetRespTimeAlertState != 0 &&
                    cfgInfo != null)
                {
                    switch (rspEntry.pathNetRespTimeAlertState)
                    {
                        case 1:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathNetRespTimeWarn/1000.0,3)+" Sec";
                             break;
                        case 2:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathNetRespTimeCrit/1000.0,3)+" Sec";
                             break;
                    } // switch
                } // if
                // encode the URL in case of cookies disabled
                // URL has TRAN_SELECT parm specified in the case of
                // a user making transaction selection followed by disabled cookies
                linkURL = profile.getResponse().encodeURL("kfenetworkdet.kfe?TRAN_SELECT=" + encodeParam(rspEntry.tranName) +
                         "&amp;PATHID=" + rspEntry.pathId);

                // The network cell links to the network detail page, keyed by the encoded
                // transaction name and the path id.
                writer.println("<td align=center "+cellBkColor+
                               " title=\""+thresholdDsp+"\""+
                               " onmouseover=\"status='" +thresholdDsp+ "'; return true\" "+
                               " style=\"background-image: url('"+getBubbleGIF(rspEntry.pathNetRespTimeAlertState)+"'); "+
                               "font-family: Arial; font-size: 12pt; background-repeat: no-repeat; "+
                               "background-attachment: scroll; background-position: center\">"+
                               "<a href=\""+linkURL+"\">"+
                               "<font size=\"1\" color=\"#000099\" face=\"arial\">"+
                               formatFraction(pathNetRespTimeAlert,3)+" Sec</font></a>"+
                               "</td>");

                // The server total column uses the server state and thresholds in the same way.
                thresholdDsp = "";

                if (rspEntry.pathSrvRespTimeAlertState != 0 &&
                    cfgInfo != null)
                {
                    switch (rspEntry.pathSrvRespTimeAlertState)
                    {
                        case 1:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathSrvRespTimeWarn/1000.0,3)+" Sec";
                             break;
                        case 2:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathSrvRespTimeCrit/1000.0,3)+" Sec";
                             break;
                    } // switch
                } // if
                // encode the URL in case of cookies disabled
                // URL has TRAN_SELECT parm specified in the case of
                // a user making transaction selection followed by disabled cookies
                linkURL = profile.getResponse().encodeURL("kfeserverdet.kfe?TRAN_SELECT=" + encodeParam(rspEntry.tranName) +
                          "&amp;PATHID=" + rspEntry.pathId);

                // The server total cell links to the server detail page, keyed like the other time
                // cells.
                writer.println("<td align=center "+cellBkColor+
                               " title=\""+thresholdDsp+"\""+
                               " onmouseover=\"status='" +thresholdDsp+ "'; return true\" "+
                               " style=\"background-image: url('"+getBubbleGIF(rspEntry.pathSrvRespTimeAlertState)+"'); "+
                               "font-family: Arial; font-size: 12pt; background-repeat: no-repeat; "+
                               "background-attachment: scroll; background-position: center\">"+
                               "<a href=\""+linkURL+"\">"+
                               "<font size=\"1\" color=\"#000099\" face=\"arial\">"+
                               formatFraction(pathSrvRespTimeAlert,3)+" Sec</font></a>"+
                               "</td>");

                // The application column works out its threshold text before deciding whether the
                // cell gets a link.
                thresholdDsp = "";

                if (rspEntry.pathAppRespTimeAlertState != 0 &&
                    cfgInfo != null)
                {
                    switch (rspEntry.pathAppRespTimeAlertState)
                    {
                        case 1:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathAppRespTimeWarn/1000.0,3)+" Sec";
                             break;
                        case 2:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathAppRespTimeCrit/1000.0,3)+" Sec";
                             break;
                    } // switch
                } // if

                // Only a real application time, one that is 0 or more, gets a link, and that link
                // goes to the same server detail page as the Total column. Both branches keep the
                // same tooltip and background, so the column looks alike either way.
                if (rspEntry.pathAppRespTimeAlert >= 0)
                {
                    // encode the URL in case of cookies disabled
                    // URL has TRAN_SELECT parm specified in the case of
                    // a user making transaction selection followed by disabled cookies
                    linkURL = profile.getResponse().encodeURL("kfeserverdet.kfe?TRAN_SELECT=" + encodeParam(rspEntry.tranName) +
                              "&amp;PATHID=" + rspEntry.pathId);

                    writer.println("<td align=center "+cellBkColor+
                                     " title=\""+thresholdDsp+"\""+
                                     " onmouseover=\"status='" +thresholdDsp+ "'; return true\" "+
                                   " style=\"background-image: url('"+getBubbleGIF(rspEntry.pathAppRespTimeAlertState)+"'); "+
                                   "font-family: Arial; font-size: 12pt; background-repeat: no-repeat; "+
                                   "background-attachment: scroll; background-position: center\">"+
                                   "<a href=\""+linkURL+"\">"+
                                   "<font size=\"1\" color=\"#000099\" face=\"arial\">"+
                                   appRespTimeAlert+"</font></a>"+
                                   "</td>");
                }
                else
                {
                    // With no application value the cell shows n/a and has no anchor, but it still
                    // shows the state image and the tooltip.
                    writer.println("<td align=center "+cellBkColor+
                                     " title=\""+thresholdDsp+"\""+
                                     " onmouseover=\"status='" +thresholdDsp+ "'; return true\" "+
                                   " style=\"background-image: url('"+getBubbleGIF(rspEntry.pathAppRespTimeAlertState)+"'); "+
                                   "font-family: Arial; font-size: 12pt; background-repeat: no-repeat; "+
                                   "background-attachment: scroll; background-position: center\">"+
                                   "<font size=\"1\" color=\"#000099\" face=\"arial\">"+
                                   appRespTimeAlert+"</font></td>");
                } // else

                // The wait column follows the application column: threshold text first, then a
                // link only when a value exists.
                thresholdDsp = "";

                if (rspEntry.pathWaitRespTimeAlertState != 0 &&
                    cfgInfo != null)
                {
                    switch (rspEntry.pathWaitRespTimeAlertState)
                    {
                        case 1:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathWaitRespTimeWarn/1000.0,3)+" Sec";
                             break;
                        case 2:
                             thresholdDsp = "Threshold "+
                                             formatFraction(cfgInfo.cfgData.pathWaitRespTimeCrit/1000.0,3)+" Sec";
                             break;
                    } // switch
                } // if

                // The wait link, unlike the other time cells, passes PATHSEL with the path id and
                // the flags, in the same form as the Fast Path link.
                if (rspEntry.pathWaitRespTimeAlert >= 0)
                {
                    // encode the URL in case of cookies disabled
                    // URL has TRAN_SELECT parm specified in the case of
                    // a user making transaction selection followed by disabled cookies
                    linkURL = profile.getResponse().encodeURL("kfewaitdet.kfe?TRAN_SELECT=" + encodeParam(rspEntry.tranName) +
                              "&amp;PATHSEL=" + rspEntry.pathId+","+
                                                rspEntry.flags);

                    writer.println("<td align=center "+cellBkColor+
                                     " title=\""+thresholdDsp+"\""+
                                     " onmouseover=\"status='" +thresholdDsp+ "'; return true\" "+
                                   " style=\"background-image: url('"+getBubbleGIF(rspEntry.pathWaitRespTimeAlertState)+"'); "+
                                   "font-family: Arial; font-size: 12pt; background-repeat: no-repeat; "+
                                   "background-attachment: scroll; background-position: center\">"+
                                   "<a href=\""+linkURL+"\">"+
                                   "<font size=\"1\" color=\"#000099\" face=\"arial\">"+
                                   waitRespTimeAlert+"</font></a>"+
                                   "</td>");
                }
                else
                {
                    // With no wait value the cell shows n/a with no anchor and keeps the state
                    // image.
                    writer.println("<td align=center "+cellBkColor+
                                     " title=\""+thresholdDsp+"\""+
                                     " onmouseover=\"status='" +thresholdDsp+ "'; return true\" "+
                                   " style=\"background-image: url('"+getBubbleGIF(rspEntry.pathWaitRespTimeAlertState)+"'); "+
                                   "font-family: Arial; font-size: 12pt; background-repeat: no-repeat; "+
                                   "background-attachment: scroll; background-position: center\">"+
                                   "<font size=\"1\" color=\"#000099\" face=\"arial\">"+
                                   waitRespTimeAlert+"</font></td>");
                } // else

                // Closes the row after exactly ten cells, matching the two header rows.
                writer.println("</tr>");
            } // for

            // Closes the alert table. Below it come a footnote telling the user that the Fast Path
            // icons and the time values link to details, and then the legend.
            writer.println("</table>");
            writer.println("<table width=\"830\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
            writer.println("<tr>");
            writer.println("<td align=left nowrap >");
            writer.println("<font face=\"Arial\" size=\"1\">*Click on a Fast Path or "+
                           "any ...Time value for related details</font>");
            writer.println("</td></tr></table>");

            writer.println("<table border=0 cellspacing=2 width=\"830\">");
            writer.println("<tr>");
            writer.println("<td height=\"20\" width=\"100\" align=\"left\">"+
                           "<font color=\"#3333CC\" face=\"Arial\" size=\"2\"><b>Legend</b></font></td>");
            // The legend labels match the three pathType texts chosen from flag bits 1, 2 and 4.
            writer.println("<td><img border=\"0\" src=./images/client_start_small.gif width=\"57\" "+
                                  " height=\"24\" ></td>");
            writer.println("<td height=\"20\" align=\"left\" nowrap>"+
                           "<font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Client</font></td>");
            writer.println("<td width=\"100\"></td>");
            writer.println("<td><img border=\"0\" src=./images/server_middle_small.gif width=\"57\" "+
                                   " height=\"24\" ></td>");
            writer.println("<td height=\"20\" align=\"left\" nowrap>"+
                           "<font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Middle Server</font></td>");
            writer.println("<td width=\"100\"></td>");
            writer.println("<td><img border=\"0\" src=./images/server_end_small.gif width=\"57\" "+
                                  " height=\"24\" ></td>");
            writer.println("<td height=\"20\" align=\"left\" nowrap>"+
                           "<font  color=\"#3333CC\" face=\"Arial\" size=\"2\">End Server</font></td>");
            writer.println("<td width=\"200\"></td>");
            writer.println("</tr>");
            writer.println("</table>");

            // write the JavaScript function that opens the window for the report action buttons
            writer.println( "<script type=\"text/javascript\" language=\"JavaScript1.2\">");
            // openActionWindow opens a named popup of 600 by 250, brings it to the front and moves
            // it to 300,300. All three buttons below pass the same name, ReportAction, so the
            // browser reuses one window for them.
            writer.println( "function openActionWindow(url, name) {");
            writer.println( "actionWin = window.open(url, name, "+
             "'status,titlebar,scrollbars,resizable,width=600, height=250, alwaysRaised');");
            writer.println( "actionWin.focus();");
            writer.println( "actionWin.moveTo(300,300); }");
            writer.println( "</script>");

            writer.println("<center><p>");
            // The profile's email address is escaped because it goes into a double-quoted value
            // attribute.
            writer.println("<input type=\"button\" value=\"Send to "+escapeHtml(profile.email)+"\" name=\"B1\" "+
                           "onclick=\"openActionWindow('/KFEservlet/kfeprn.kfe', "+
                           "'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; "+
                           "font-size: 75%; font-weight: bold\">");
            writer.println("<input type=\"button\" value=\"Forward\" name=\"B3\" "+
                           "onclick=\"openActionWindow('/KFEservlet/kfeforward.kfe', "+
                           "'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; "+
                           "font-size: 75%; font-weight: bold\">");
            writer.println("<input type=\"button\" value=\"Subscribe\" name=\"B2\" "+
                           "onclick=\"openActionWindow('/KFEservlet/kfesubscribe.kfe', "+
                           "'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; "+
                           "font-size: 75%; font-weight: bold\">");
            writer.println("</center></p>");

            // The trailer closes the page in this non-empty branch. The empty-list branch above
            // writes its own trailer before returning.
            writeTrailer();
        } // alerts found
        return(true);
    } // writeReport

    // ************************************************************************
    // encode a value for use as a URL query parameter
    private static String encodeParam(String value)
    {
        // Null is returned unchanged. Otherwise UTF-8 form encoding turns a space into + and "a&b"
        // into "a%26b", so an ampersand in a transaction name stays inside its own parameter.
        if (value == null)
            return value;
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // The Java platform always supports UTF-8, so this branch is not expected to run. If
            // it did, the raw value would be returned.
            return value;
        }
    } // encodeParam

    // ************************************************************************
    // escape text for output in HTML content or attributes
    private static String escapeHtml(String value)
    {
        // Null is returned unchanged, so the caller gets null back rather than an empty string.
        if (value == null)
            return value;
        // The buffer starts at the input length. Escaping can only make the text longer, and
        // StringBuffer grows as needed.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // Replaces the five characters that matter in element text and in single- or
            // double-quoted attributes. For example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;,
            // and every other character is copied unchanged.
            switch (c)
            {
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '&':  sb.append("&amp;");  break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);        break;
            } // switch
        } // for
        return sb.toString();
    } // escapeHtml

} // class KFEcurrentAlert
