/*
 * Builds the HTML event alert page for one user session. writeReport checks that the profile has
 * transaction names, then either redirects to another alert page chosen by the ALERT_TYPE form
 * value or fetches data through getAlertData. getAlertData asks the server via getReportData and
 * parses the reply with setServData into a KFEeventAlertData. After recording the request type in
 * the stored profile, writeReport writes a header, a refresh tag, an alert-type selector, one
 * table row per alert, a legend and action buttons, then the trailer. getWorstStateLink picks each
 * row's detail page, and escapeHtml and escapeScript encode values for markup and script.
 */
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Helpers called here without qualification, such as getReportData, setServData, getThresholdData,
 * writeHeader, writeTrailer, the format and icon helpers and the KFB_REP_FLAGS constants, are not
 * declared in this class, so they come from KFEreport or its supertypes.
 */
public class KFEeventAlert extends KFEreport {
  /**
   * Set only by the profile constructor, and only when its printWriter is non-null; each println
   * in writeReport goes through it.
   */
  private PrintWriter writer;
  private KFEservlet servletMain;
  private KFEprofile profile;
  /**
   * Filled at the start of each writeReport render; its dataList supplies the rows and its flags
   * decide whether the page-level action button is shown.
   */
  private KFEeventAlertData eventAlertData;
  private int workRequestType;
  private String sessionId;
  private StringBuffer attachReport = null;
  Date currentTime = new Date();
  NumberFormat form = NumberFormat.getInstance();
  /**
   * Language key for every getText lookup; set only by the profile constructor.
   */
  private String language;

  //-------------------------------------------------------------
  // Constructor - without a user profile
  //-------------------------------------------------------------
  public KFEeventAlert(KFEservlet servlet, PrintWriter printWriter)  {
    // Leaves profile, sessionId, writer and language null, so debug lines from this instance carry
    // a null session, and writeReport cannot run on it because it reads profile fields first.
    super(servlet, printWriter);
    String METHOD_NAME = "[KFEeventAlert:KFEeventAlert] ";

    this.servletMain = servlet;
    this.profile = null;
    this.sessionId = null;
    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
  }

  //------------------------------------
  // Constructor - with a user profile
  //------------------------------------
  public KFEeventAlert(KFEservlet servlet, PrintWriter printWriter, KFEprofile profile)  {
    super(servlet, printWriter, profile);
    String METHOD_NAME = "[KFEeventAlert:KFEeventAlert] ";
    this.servletMain = servlet;
    this.profile = profile;
    // profile must be non-null: its session id is read before anything else and is passed with
    // every debug line this instance writes.
    this.sessionId = this.profile.getSessionId();
    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
    // A null printWriter leaves writer at its previous value, which here is null.
    if (printWriter != null)  {
      this.writer = printWriter;
    }
    this.language = this.profile.getLanguage();
  }

  //-------------------------------------------------------
  // get event alert data from server and put in data table
  //-------------------------------------------------------
  public KFEeventAlertData getAlertData() {
    String METHOD_NAME = "[KFEeventAlert:getAlertData] ";
    this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

  // send request to server
    byte[] currAlert = this.getReportData(KFEservlet.KFE_EVENT_ALERT_TYPE, 0, null, null, 0, 0, 0, 0, false); 
    // Only the report type is sent; the other request arguments are zero, null or false. A null
    // reply is logged and returned as null.
    if (currAlert == null)  {
      this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getReportData failed.");
      return null;
    }
  // store return data in KFEeventAlertData object
    KFEeventAlertData mapData = new KFEeventAlertData(this);
    int rc = this.setServData(currAlert, KFEservlet.KFE_EVENT_ALERT_TYPE, mapData);
    if (rc != 0) {
      this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
        "Error: setServData failed.");
      return null;
    }

    return mapData;
  }

  //--------------------------------------
  // write event alert information
  //--------------------------------------
  public boolean writeReport(byte[] KFCresponse, String serverName) {
    // Returns false when transaction names are missing, a redirect throws, or the profile cannot
    // be saved. Returns true after a redirect, when no data comes back, when there are no alerts,
    // and after a full page.
    String METHOD_NAME = "[KFEeventAlert:writeReport] ";
    this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

    int idx = 0;
    KFEeventAlertEntry rspEntry;
    KFEgetCfgInfo cfgInfo = null;
    String selectedTranName = this.profile.selectedTranName;

// transaction names must be initialized
    if (this.profile.tranNameList == null)  {
      // Transaction names must already be loaded into the profile; without them nothing is written
      // and false is returned.
      this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
        "Error: transaction names not initialized.");
      return false;
    }

// switch pages based on ALERT_TYPE parm
    String alertType = this.servletMain.getFormParameter("ALERT_TYPE", this.profile);
    if (alertType != null)  {
      switch (Integer.parseInt(alertType))  {
        case 10:
          try {
            // The target path goes through the response's encodeURL before gotoPage; any exception
            // from either is logged and reported as false, and success returns true without
            // writing this page.
            this.servletMain.gotoPage(this.profile.getResponse().encodeURL(
              new StringBuffer("/KFEservlet/").
              append("kfecurrentalert.kfe").toString()), this.profile);
          }
          catch (Exception e)  {
            this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
              new StringBuffer("Error: ").append(e).toString());
            return false;
          }
          return true;
        case 30:
          try {
            this.servletMain.gotoPage(this.profile.getResponse().encodeURL(
              new StringBuffer("/KFEservlet/").
              append("kfecurrenturlalerts.kfe").toString()), this.profile);
          }
          catch (Exception e)  {
            this.servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
              new StringBuffer("Error: ").append(e).toString());
            return false;
          }
          return true;
        default:
          this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
            "Error: ALERT_TYPE parm not recognized.");
      }
    }

// get alert data from server
    this.eventAlertData = this.getAlertData();
    if (this.eventAlertData == null) {
      return true;
    }

// save REQTYPE for current request
    this.profile.lastReportRequest = 15;
    if (!this.servletMain.writeStoredProfile(profile))  {
      return false;
    }

    String pageHeader = this.servletMain.getText(this.language, "KFEPSC030");
    String pageTitle = null;
    writeHeader(null, pageTitle, pageHeader, null);
    // The meta Refresh tag reloads kfeeventalert.kfe after pageRefreshInterval seconds, so the
    // page polls the server for as long as it stays open.
    this.writer.println(new StringBuffer("<meta http-equiv=\"Refresh\" content=\"").
      append(this.profile.pageRefreshInterval).
      append(";url=").
      append(this.profile.getResponse().encodeURL(
        new StringBuffer("/KFEservlet/").
        append("kfeeventalert.kfe").toString())).
      append("\">").toString());
    this.writer.println("<p align=\"center\">");
    this.writer.println(new StringBuffer("<font face=\"Arial\" size=\"3\">").
      append(this.servletMain.getTimeStamp(true)).append("</font>").toString());
    this.writer.println("<br>");
    int noOfAlerts = this.eventAlertData.dataList.size();
    // With zero alerts, only the timestamp, a message and the trailer are written; the tables,
    // scripts and buttons below are skipped.
    if (noOfAlerts == 0) {
      this.writer.println("<br><center><b>No outstanding alerts</b></center>");
      writeTrailer();
      return true;
    }

    // The select below calls submitForm on change, which sends its ALERT_TYPE value to
    // kfecurrentalert.kfe; option 20 is preselected as this page.
    this.writer.println("<script language=\"JavaScript\">");
    this.writer.println("function submitForm() { document.selectAlertType.submit(); }");
    this.writer.println("</script>");
    this.writer.println("<TABLE width=410 border=0>");
    this.writer.println(new StringBuffer(" <FORM name=selectAlertType action=").
      append(this.profile.getResponse().encodeURL(
      new StringBuffer("/KFEservlet/").
      append("kfecurrentalert.kfe").toString())).
      append(" method=get>").toString());
    this.writer.println("  <TBODY>");
    this.writer.println("   <TR>");
    this.writer.println("    <TD style=\"background-image: url('./images/bar3.gif');background-repeat: no-repeat; background-position: left center\" vAlign=center align=middle height=60>");
    this.writer.println("     <SELECT style=\"FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onchange=submitForm() size=1 name=ALERT_TYPE>");
    this.writer.println("      <OPTION value=20 selected>Event Alerts</OPTION>");
    this.writer.println("      <OPTION value=10>Current Alerts</OPTION>");
    this.writer.println("      <OPTION value=30>URL Alerts</OPTION>");
    this.writer.println("     </SELECT>");
    this.writer.println("    </TD>");
    this.writer.println("   </TR>");

// make a report action button available if the server is in an HA state
    if ((this.eventAlertData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 || 
        (this.eventAlertData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0) {
      // String.valueOf turns a null selectedTranName into the text null before URL encoding, so
      // the link is built even when no transaction is selected.
      String offlineURL = this.profile.getResponse().encodeURL(
        new StringBuffer("kfereportabilitydetail.kfe").
        append("?TRAN_SELECT=").
        append(URLEncoder.encode(String.valueOf(selectedTranName))).toString());
      this.writer.println(" <TR>");
      // The URL sits in a JavaScript string inside an HTML attribute, so it is script-escaped
      // first and HTML-escaped second. The browser undoes these in reverse order. Example: a'b
      // becomes a\'b, then a\&#39;b; the attribute decodes back to a\'b and the script reads a'b.
      this.writer.println(
        new StringBuffer("  <TD vAlign=center align=center width=410 height=35 title=\"").
        append(this.servletMain.getText(this.language, "KFECOM017")).
        append("\">").
        append("<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" ").
        append("onclick=\"window.navigate('").
        append(escapeHtml(escapeScript(offlineURL))).
        append("')\" ").
        append("type=button value=\"").
        append(this.servletMain.getText(this.language, "KFECOM016")).
        append("\" name=B3>").toString());
      this.writer.println("  </TD>");
      this.writer.println(" </TR>");
    }
    this.writer.println("  </TBODY>");
    this.writer.println(" </FORM>");
    this.writer.println("</TABLE>");

    this.writer.println("<CENTER>");
    this.writer.println("<TABLE cellSpacing=1 cellPadding=1 width=825 border=1><TBODY>");
    this.writer.println(" <TR height=40>");
    this.writer.println("  <TD align=middle width=8%>&nbsp;</TD>");
    this.writer.println("  <TD align=middle width=10%><B><font face=Arial size=2 color=#FF9933>Current State</font></B></TD>");
    this.writer.println("  <TD align=middle width=15%><B><font face=Arial size=2 color=#FF9933>Transaction</font></B></TD>");
    this.writer.println("  <TD align=middle width=15%><B><font face=Arial size=2 color=#FF9933>Client &lt;&gt;<BR>Server</font></B></TD>");
    this.writer.println("  <TD align=middle width=8%><B><font face=Arial size=2 color=#FF9933>Event Start<BR>Time</font></B></TD>");
    this.writer.println("  <TD align=middle width=8%><b><font face=Arial size=2 color=#FF9933>Event Type</font></b></TD>");
    this.writer.println("  <TD align=middle width=12%><b><font face=Arial size=2 color=#FF9933>Event Response<BR>Time</font></b></TD>");
    this.writer.println(" <TD align=middle width=8%><b><font face=Arial size=2 color=#FF9933>Duration<br><small>(hh:mm:ss)</small></font></b></TD>");
    this.writer.println("</TR>");

    String pathType, cellBkColor, dspNameSrc, dspNameDst, thresholdDsp;
    int warnThreshold, critThreshold;
    // Writes one table row per alert, in dataList order. cfgInfo is looked up again for each entry
    // by transaction name and path id; when it is null, the threshold tooltip stays empty.
    for (int i=0; i < noOfAlerts; i++) {
      rspEntry = (KFEeventAlertEntry)this.eventAlertData.dataList.elementAt(i);
  // get Configuration Data for this Fast Path
      cfgInfo = this.getThresholdData(rspEntry.tranName, rspEntry.pathId);

// determine displayed name of client/server object
      if ((rspEntry.flags & 0x00000001) != 0) {
        pathType = "Client";
      }
      else if ((rspEntry.flags & 0x00000002) != 0) {
        pathType = "Middle Server";
      }
      else if ((rspEntry.flags & 0x00000004) != 0) {
        pathType = "End Server";
      }
      else  {
        pathType = "Unknown";
        this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, 
          new StringBuffer("Error: invalid flags=").append(rspEntry.flags).toString());
      }

      this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
        new StringBuffer("[").append(i).append("] tranName<").
        append(rspEntry.tranName).append("> startTime<").
        append(rspEntry.startTime).append(">").toString()); 

  // highlight the cells if this alert is in an HA state
      if ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 || 
          (rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)  {
        cellBkColor = "bgcolor=#66FFFF";
      }
      else {
        cellBkColor = ""; 
      }

// write event alert line
      this.writer.println("<tr height=\"40\">");

    // write icon for this fast path
      this.writer.println(
        new StringBuffer("<td align=center ").append(cellBkColor).append(" title=\"").
        append(pathType).append("\" onmouseover=\"status='").
        append(pathType).append("'; return true\">").
        append("<a href=\"").
        append(getWorstStateLink(rspEntry.pathEventTypeAndState, rspEntry.pathId, rspEntry.tranName)).
        append("\">").
        append("<img border=\"0\" src=").
        append(getAlertIcon(rspEntry.pathEventTypeAndState, rspEntry.flags)).
        append(" width=\"66\"  height=\"24\" ></a></td>").toString());

  // write Current State of this Fast Path
      this.writer.println(
        new StringBuffer("<td align=center ").append(cellBkColor).
        append(" ><small><font size=\"2\" color=\"#3333CC\" face=\"arial\">").
        append(getStateText(rspEntry.pathEventCurState)).
        append("</font></small></td>").toString());

  // write transaction name for this Fast Path
      this.writer.println(
        new StringBuffer("<td align=center ").append(cellBkColor).
        append(" ><small><font size=\"2\" color=\"#3333CC\" face=\"arial\">").
        append(escapeHtml(rspEntry.tranName)).append("</font></small></td>").toString());

  // write client and server names of Fast Path
      if (this.profile.useAlias && rspEntry.srcAlias.length() > 0)  {
        dspNameSrc = rspEntry.srcAlias;
      }
      else  {
        dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName);
      }
      if (this.profile.useAlias && rspEntry.dstAlias.length() > 0)  {
        dspNameDst = rspEntry.dstAlias;
      }
      else  {                                  
        dspNameDst = new StringBuffer(String.valueOf(
          removeDomainName(rspEntry.pathIPDstNetName))).append(":").
          append(rspEntry.pathIPDstPort).toString();
      }
      this.writer.println(
        new StringBuffer("<td align=center ").append(cellBkColor).
        append(" ><small><font size=\"2\" color=\"#3333CC\" face=\"arial\">").
        append(escapeHtml(dspNameSrc)).append("&nbsp;<><br>").append(escapeHtml(dspNameDst)).
        append("</font></small></td>").toString());

  // write timestamp for this Fast Path
      this.writer.println(new StringBuffer("<td align=center ").append(cellBkColor).
        append(" ><small><font size=\"2\" color=\"#3333CC\" face=\"arial\">").
        append(escapeHtml(rspEntry.startTime)).append("</font></small></td>").toString());

  // write Alert Type for this Fast Path
      this.writer.println(
        new StringBuffer("<TD align=center ").append(cellBkColor).
        append(" valign=middle><font face=Arial size=2 color=#3333CC>").
        append(getEventName(rspEntry.pathEventType)).
        append("</font></TD>").toString());

  // add Alert Threshold value as a title in the <td>
      thresholdDsp = "";
      // Defaults are reset for each row: an empty tooltip and zero thresholds. Event types 1 to 6
      // pick their warning and critical pair from the configuration; any other type logs an error
      // and keeps the zeros.
      warnThreshold = 0;
      critThreshold = 0;
      if (cfgInfo != null)  {
        switch (rspEntry.pathEventType)  {
          case 1:
            warnThreshold = cfgInfo.cfgData.pathTotRespTimeWarn;;
            critThreshold = cfgInfo.cfgData.pathTotRespTimeCrit;
            break;
          case 2:
            warnThreshold = cfgInfo.cfgData.pathRespTimeWarn;
            critThreshold = cfgInfo.cfgData.pathRespTimeCrit;
            break;
          case 3:
            warnThreshold = cfgInfo.cfgData.pathNetRespTimeWarn;
            critThreshold = cfgInfo.cfgData.pathNetRespTimeCrit;
            break;
          case 4:
            warnThreshold = cfgInfo.cfgData.pathSrvRespTimeWarn;
            critThreshold = cfgInfo.cfgData.pathSrvRespTimeCrit;
            break;
          case 5:
            warnThreshold =cfgInfo.cfgData.pathAppRespTimeWarn;
            critThreshold = cfgInfo.cfgData.pathAppRespTimeCrit;
            break;
          case 6:
            warnThreshold = cfgInfo.cfgData.pathWaitRespTimeWarn;
            critThreshold = cfgInfo.cfgData.pathWaitRespTimeCrit;
            break;
          default:
            this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
              new StringBuffer("Error: pathEventType=").
              append(rspEntry.pathEventType).toString());
            break;
        }
        // State 1 shows the warning threshold and state 2 the critical one, divided by 1000:
        // warnThreshold 2500 becomes 2.5 and goes to formatFraction with 3 digits. Any other state
        // leaves the tooltip empty, and an unknown event type with state 1 shows a threshold of 0.
        if (rspEntry.pathEventState != 0)  {
          switch (rspEntry.pathEventState)  {
            case 1:
              thresholdDsp = new StringBuffer("Threshold ").
                append(formatFraction((double)warnThreshold/1000.0, 3)).
                append(" Sec").toString();
              break;
            case 2:
              thresholdDsp = new StringBuffer("Threshold ").
                append(formatFraction((double)critThreshold/1000.0, 3)).
                append(" Sec").toString();
              break;
          }
        }
      }

      // The bubble background is chosen by pathEventState, and the event time uses the same
      // division by 1000, so pathEventTime 1234 is formatted from 1.234.
      this.writer.println(new StringBuffer("<td align=center ").
        append(cellBkColor).append(" title=\"").
        append(thresholdDsp).append("\" onmouseover=\"status='").
        append(thresholdDsp).append("'; return true\" ").
        append(" style=\"background-image: url('").
        append(getBubbleGIF(rspEntry.pathEventState)).
        append("'); font-family: Arial; ").
        append("font-size: 12pt; background-repeat: no-repeat; background-attachment: scroll; ").
        append("background-position: center\">").
        append("<font size=\"2\" color=\"#000099\" face=\"arial\">").
        append(formatFraction((double)rspEntry.pathEventTime/1000.0, 3)).
        append(" Sec</font></td>").toString());

  // write duration of this event
      this.writer.println(
        new StringBuffer("<TD align=center ").append(cellBkColor).
        append(" valign=middle><font face=Arial size=2 color=#3333CC>").
        append(formatDurationTime(rspEntry.duration)).append("</font></TD>").toString());
      this.writer.println("</tr>");
    }

    // Closes the alert table, then adds the footnote, the static legend for the three path icons
    // and the action buttons.
    this.writer.println("</table>");
    this.writer.println("<table width=\"830\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
    this.writer.println("<tr>");
    this.writer.println("<td align=left nowrap >");
    this.writer.println(
      "<font face=\"Arial\" size=\"1\">*Click on a Fast Path or any ...Time value for related details</font>");
    this.writer.println("</td></tr></table>");

    // server legend
    this.writer.println("<table border=0 cellspacing=2 width=\"830\">");
    this.writer.println("<tr>");
    this.writer.println("<td height=\"20\" width=\"100\" align=\"left\"><font color=\"#3333CC\" face=\"Arial\" size=\"2\"><b>Legend</b></font></td>");
    this.writer.println("<td><img border=\"0\" src=./images/client_start_small.gif width=\"57\"  height=\"24\" ></td>");
    this.writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Client</font></td>");
    this.writer.println("<td width=\"100\"></td>");
    this.writer.println("<td><img border=\"0\" src=./images/server_middle_small.gif width=\"57\"  height=\"24\" ></td>");
    this.writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Middle Server</font></td>");
    this.writer.println("<td width=\"100\"></td>");
    this.writer.println("<td><img border=\"0\" src=./images/server_end_small.gif width=\"57\"  height=\"24\" ></td>");
    this.writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">End Server</font></td>");
    this.writer.println("<td width=\"200\"></td>");
    this.writer.println("</tr>");
    this.writer.println("</table>");

    // All three buttons pass the window name ReportAction, so window.open reuses one popup for
    // them; it is focused and moved to 300,300 each time.
    this.writer.println("<script type=\"text/javascript\" language=\"JavaScript1.2\">");
    this.writer.println("function openActionWindow(url, name) {");
    this.writer.println("actionWin = window.open(url, name, 'status,titlebar,scrollbars,resizable,width=600, height=250, alwaysRaised');");
    this.writer.println("actionWin.focus();");
    this.writer.println("actionWin.moveTo(300,300); }");
    this.writer.println("</script>");
    this.writer.println("<center><p>");
    // The e-mail address is HTML-escaped because it sits inside the button's value attribute.
    this.writer.println(new StringBuffer("<input type=\"button\" value=\"Send to ").
        append(escapeHtml(this.profile.email)).
      append("\" name=\"B1\" ").
      append("onclick=\"openActionWindow('/KFEservlet/").
      append("kfeprn.kfe").
      append("', ").
      append("'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; ").
      append("font-size: 75%; font-weight: bold\">").toString());
    this.writer.println(
      "<input type=\"button\" value=\"Forward\" name=\"B3\" onclick=\"openActionWindow('/KFEservlet/kfeforward.kfe', 'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">");
    this.writer.println(
      "<input type=\"button\" value=\"Subscribe\" name=\"B2\" onclick=\"openActionWindow('/KFEservlet/kfesubscribe.kfe', 'ReportAction')\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">");
    this.writer.println("</center></p>");
    
    // writeTrailer ends the page after a full render, matching the early return for zero alerts.
    writeTrailer();
    return true;
  }

// return URL link for the detail report
// based on event type and state
  public String  getWorstStateLink(int pathEventTypeAndState, int pathId, String tranName)  {
    // Starts from the kfersptimedet.kfe link and replaces it by code: 9 and 10 go to network, 14,
    // 15, 19 and 20 to server, 24 and 25 to wait, and 29 and 30 to kfepathdettime.kfe. Codes 4 and
    // 5 keep the default, and any other code logs an error but still returns the default. For
    // example, code 10, tranName A B and pathId 7 give
    // kfenetworkdet.kfe?TRAN_SELECT=A+B&amp;PATHID=7 through encodeURL. tranName must be non-null,
    // since URLEncoder.encode throws on null.
    String METHOD_NAME = "[KFEeventAlert:getWorstStateLink] ";
    this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
      new StringBuffer("Entry: ").append(pathEventTypeAndState).
      append(" ").append(pathId).toString());
    // tranName is URL-encoded here, which also keeps it safe in markup, and parameters are joined
    // with &amp;, because the result goes straight into markup.
    tranName = URLEncoder.encode(tranName);

    String linkURL = this.profile.getResponse().encodeURL(
      new StringBuffer("kfersptimedet.kfe").
      append("?TRAN_SELECT=").
      append(tranName).
      append("&amp;").
      append("PATHID").
      append("=").
      append(pathId).toString());
    switch (pathEventTypeAndState)  {
      case 4:
      case 5:
        break;
      case 9:
      case 10:
        linkURL = this.profile.getResponse().encodeURL(
          new StringBuffer("kfenetworkdet.kfe").
          append("?TRAN_SELECT=").
          append(tranName).
          append("&amp;").
          append("PATHID").
          append("=").
          append(pathId).toString());
        break;
      case 14:
      case 15:
      case 19:
      case 20:
        linkURL = this.profile.getResponse().encodeURL(
          new StringBuffer("kfeserverdet.kfe").
          append("?TRAN_SELECT=").
          append(tranName).
          append("&amp;").
          append("PATHID").
          append("=").
          append(pathId).toString());
        break;
      case 24:
      case 25:
        linkURL = this.profile.getResponse().encodeURL(
          new StringBuffer("kfewaitdet.kfe").
          append("?TRAN_SELECT=").
          append(tranName).
          append("&amp;").
          append("PATHID").
          append("=").
          append(pathId).toString());
        break;
      case 29:
      case 30:
        linkURL = this.profile.getResponse().encodeURL(
          new StringBuffer("kfepathdettime.kfe").
          append("?TRAN_SELECT=").
          append(tranName).
          append("&amp;").
          append("PATHID").
          append("=").
          append(pathId).toString());
        break;
      default:
        this.servletMain.debugLog(this.sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, 
          new StringBuffer("Error: invalid argument ").append(pathEventTypeAndState).toString());
        break;
    }
    return linkURL;
  }

// encode text for output in HTML content or attribute values
  private static String escapeHtml(String s)  {
    // Covers all five HTML-special characters, so the output fits both element text and quoted
    // attributes. For example, a<b becomes a&lt;b. Null comes back as null. Applying it twice
    // double-escapes: a&lt; becomes a&amp;lt;, so escape each value once.
    if (s == null)  {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)  {
      char c = s.charAt(i);
      switch (c)  {
        case '&':  sb.append("&amp;"); break;
        case '<':  sb.append("&lt;"); break;
        case '>':  sb.append("&gt;"); break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

// encode text for output inside a JavaScript string literal
  private static String escapeScript(String s)  {
    // Escapes backslash, both quote marks, line feed and carriage return; anything else, including
    // < and &, passes through. Output placed in markup therefore still needs escapeHtml afterward,
    // as writeReport does. Null comes back as null.
    if (s == null)  {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)  {
      char c = s.charAt(i);
      // Each character is mapped once, so an input backslash cannot merge with an added one: the
      // input \' becomes \\\', which a script reads back as \'.
      switch (c)  {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"':  sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }
}
