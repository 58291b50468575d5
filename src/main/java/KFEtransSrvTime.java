/*
 * Builds the HTML page of the Server Time Report for one transaction, as a table of server paths
 * or as a bar chart. writeReport picks the transaction from the TRAN_SELECT form parameter, the
 * profile's saved choice or the first name in the list. It then loads the path data through
 * getServerData and saves the chosen transaction and view back to the stored profile. The header,
 * selection form and optional buttons come first, then the tabular body or writeChartReport for
 * view 20. writeChartReport reads the fields writeReport has just filled (serverData,
 * transNameList, selectedTranName), so it depends on being called from there.
 */
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Report writer that inherits report fetching, formatting helpers, path icons and page
 * header/trailer output from KFEreport, and adds the server time layout on top.
 */
public class KFEtransSrvTime extends KFEreport {

/**
 * KFEtransSrvTime.java  -  
 *        Generate HTML for the Server Time Report.
 *
 * This class displays KFE Transaction Server Response times.
 * The report page refreshes itself through an HTTP meta refresh.
 */

// Class Attributes
 private PrintWriter writer;
 /**
  * Servlet used for debug logging, form parameters, localized text and profile storage.
  */
 private KFEservlet servletMain;
 /**
  * Per-session profile; it is null after the two-argument constructor, and writeReport reads it
  * right away, so only the three-argument constructor yields a usable report writer.
  */
 private KFEprofile profile;
 /**
  * Path rows loaded by writeReport; both the tabular loop and writeChartReport iterate its
  * dataList.
  */
 private KFEtransSrvTimeData serverData;
 private int workRequestType;
 /**
  * Session tag passed to every debugLog call; it is null when no profile was given.
  */
 private String sessionId;
 /**
  * Transaction whose paths are shown, chosen in writeReport and reused for port lists, thresholds
  * and links.
  */
 private String selectedTranName = null;
 private StringBuffer attachReport = null;

 Date currentTime = new Date();
 NumberFormat form = NumberFormat.getInstance();
 /**
  * Language code taken from the profile and passed to every getText lookup.
  */
 private String language;
 /**
  * Background attribute shared by all cells of the row being written; it is reset for each path,
  * so an offline row does not tint the next one.
  */
 private String cellBkColor;
 /**
  * Transaction info from getTransInfo, used to decide whether the URL rules button appears.
  */
 private KFEallTransData transNameList;

 private final static int KFE_BAR_MAX_TRIGGER = 9;         

/**
 * KFEtransSrvTime - constructor
 *
 */
 public KFEtransSrvTime(KFEservlet servlet, PrintWriter out) {
  // Passes only servlet and writer to the base class; profile and sessionId are set to null, and
  // this class's own writer field is not assigned here.
  super (servlet, out);
  String METHOD_NAME = "[KFEtransSrvTime:KFEtransSrvTime] ";

  servletMain = servlet;
  profile = null;
  sessionId = null;
  servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
 }

 /**
  * Session-bound constructor; profileArg is dereferenced for the session id and language, so it
  * must not be null.
  */
 public KFEtransSrvTime(KFEservlet servlet, PrintWriter out, KFEprofile profileArg) {
  super (servlet, out, profileArg );
  String METHOD_NAME = "[KFEtransSrvTime:KFEtransSrvTime] ";

  servletMain = servlet;
  profile = profileArg;
  sessionId = profile.getSessionId();
  servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

  // The writer field is only assigned when out is non-null; with a null out, every later println
  // in this class would fail.
  if (out != null) {
   writer = out;
  }

  // Cached once, so a language change in the profile after construction does not affect this
  // instance.
  language = profile.getLanguage();
 }

/**
 * escapeHtml - encode text for use in HTML content and attributes
 *
 */
 private static String escapeHtml(String s) {
  // Null passes through unchanged, so callers that concatenate the result get the text "null"
  // instead of an exception.
  if (s == null) {
   return null;
  }
  // Sized to the input length as a starting capacity; each escaped character grows the buffer past
  // it.
  StringBuffer sb = new StringBuffer(s.length());
  for (int n = 0; n < s.length(); n++) {
   char c = s.charAt(n);
   // Replaces the five characters that can end text or an attribute value; for example a<b & 'c'
   // becomes a&lt;b &amp; &#39;c&#39;.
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

/**
 * getServerData
 *
 */
 public KFEtransSrvTimeData getServerData(String tranName, String subTranName) {
  // Returns null on either failure below, and writeReport treats null as "nothing to show".
  String METHOD_NAME = "[KFEtransSrvTime:getServerData] ";
  int rc;

  servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: tranName<" + tranName + ">");

  // Requests the server time report type for the given transaction and sub-transaction; the zero
  // and false arguments are fixed for this report.
  byte[] transSrvTime = getReportData(KFEservlet.KFE_TRANS_SRV_TIME_TYPE, 0, 
                                                                       tranName, subTranName, 0, 0, 0, 0, false);
  if (transSrvTime == null) {
   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getReportData failed.");
   return null;
  }

  // A fresh data object is created per call, so the raw bytes are parsed into a new object each
  // time instead of into the serverData field.
  KFEtransSrvTimeData srvData = new KFEtransSrvTimeData(this);
  // setServData parses the raw bytes into srvData; any non-zero return code counts as failure.
  rc = setServData(transSrvTime,KFEservlet.KFE_TRANS_SRV_TIME_TYPE,srvData);
  if (rc != 0) {
   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: setServData failed.");
   return null;
  }

  return srvData;
 }

/**
 * writeReport
 *
 */
 public boolean writeReport(byte[] KFCresponse, String serverName) {
  // Returns false on validation, lookup or profile save failures. It returns true after a full
  // page, and also when no server data arrived, in which case no HTML is written.
  String METHOD_NAME = "[KFEtransSrvTime:writeReport] ";
  KFEgetCfgInfo             cfgInfo = null;
  int                       view = 10;
  int                       idx = 0;
  String                    workView = null;
  String     portList = null; // append port list
  String     dspNameSrc = null;
  String     dspNameDst = null;


  servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

  //
  // Validation
  //
  if (profile.tranNameList == null) {
   // Without the transaction name list there is nothing to select or validate against, so no page
   // is produced.
   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction names not initialized.");
   return false;
  }

  //
  // Check if we have a formParameter <TRAN_SELECT> indicating selection change
  //
  profile.previousTranName = profile.selectedTranName;
  // The previous selection was copied into profile.previousTranName just before, so the popup code
  // can compare old and new choices.
  String tranName = servletMain.getFormParameter("TRAN_SELECT", profile);

  // Priority is the TRAN_SELECT parameter, then the name saved in the profile, then the first list
  // entry.
  if (tranName == null) {
   // Use saved value or first trans name
   if (profile.selectedTranName != null) {
    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Using saved TranName<" + profile.selectedTranName + ">");
    selectedTranName = profile.selectedTranName;
   } else {
    // An empty list leaves no default to fall back on, so the request fails instead of reading
    // element 0.
    if (profile.tranNameList.dataList.size() == 0) {
     servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction name list is empty.");
     return false;
    }
    // The first entry becomes the default and is saved to the profile, so later refreshes keep it
    // even if the list order changes.
    KFEallTransEntry entry = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(0);
    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Using default TranName<" + entry.tranName + ">");
    selectedTranName = entry.tranName;
    // Save selected trans name
    profile.selectedTranName = selectedTranName;
   }
  } else {
   // Use selected trans name
   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Using selected TranName<" + tranName + ">");
   // An explicit selection replaces the saved one, so the unparameterized meta refresh keeps
   // showing this transaction.
   profile.selectedTranName = tranName; // Save selected trans name
   selectedTranName = tranName;
  }

  //
  // Determine if the selected transaction is a subtransaction type
  //
  KFEtransactionInfo transInfo = new KFEtransactionInfo( servletMain, writer, profile);
  // Sub-transaction types set subTranCase and let processSubTranData prepare the sub-transaction
  // choice. Later, subTranCase decides whether the URL selection or the "not available" message is
  // written.
  if( transInfo.isSubTransType(selectedTranName)) {
   // it has sub-transactions
   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
                         "TranName<" + selectedTranName + "> has sub-transactions");
                         subTranCase = true;
                         
                         // Must run before getServerData, which passes selectedSubTranName along
                         // with the transaction name.
                         processSubTranData(selectedTranName);
  } else {
   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
                         "TranName<" + selectedTranName + "> has no sub-transactions");
  }  

  //
  // Get Server data
  //
  serverData = getServerData(selectedTranName, selectedSubTranName);
  // A failed data fetch ends the request with true and an empty response, not with an error page.
  if (serverData == null) {
   return true;
  }

  //
  // Get transaction info and Report View
  //
  if ((transNameList = getTransInfo()) == null) {
   // Needed before any HTML, because both views consult transNameList for the URL rules button.
   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getTransInfo failed.");
   return false;
  }

  // The saved view is the default; a VIEW parameter overrides it. Integer.parseInt throws
  // NumberFormatException on non-numeric input.
  view = profile.lastReportView;
  if ((workView = servletMain.getFormParameter("VIEW", profile)) != null) {
   view = Integer.parseInt(workView);
   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "View set to " + view);
  }

  //
  // Save profile in case it changed.
  //
  String pageHeader = servletMain.getText(language, "KFEPSC015");
  String pageTitle = null;
  // The report id and view are stored before writing. The refresh URL carries no parameters, so
  // the profile is what keeps the view and transaction across reloads.
  profile.lastReportRequest = 6;
  profile.lastReportView = view;
  // A failed profile save aborts before any HTML is written, so the caller can still send its own
  // error output.
  if (!servletMain.writeStoredProfile(profile)) {
   return false;
  }

  //
  // Build HTML Page
  //
  writeHeader(null, pageTitle, pageHeader, null);
  // Hands both current and previous transaction names to the popup script setup.
  setTranNameForPopupFunction(profile.selectedTranName, profile.previousTranName);
  // Browsers reload the page after pageRefreshInterval seconds. The URL goes through encodeURL so
  // the session is kept when cookies are off.
  writer.println("<meta http-equiv=\"Refresh\" content=\"" +
        profile.pageRefreshInterval + ";url=" +
        profile.getResponse().encodeURL("/KFEservlet/" + "kfetranssrvtime.kfe") +
          "\">");

  writer.println("<center>");
  // Time range of the summary, followed by the current time from the server data, both as
  // formatted by setServData.
  writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + serverData.sumTimetart +
   " - " + serverData.currentTime + "</font><br>");
  writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + serverData.sumInterval + "</font><br>");
  // Transaction count summed over the interval, formatted by formatNumber.
  writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" + formatNumber(serverData.tranTotalCtSum) + "&nbsp;Transactions</font><br>");
  writer.println("<script language=\"JavaScript\">");
  // Called by the select's onChange, so choosing a name submits the form at once with no submit
  // button.
  writer.println("function submitForm() { document.selectTransName.submit(); }");
  writer.println("</script>");

  writer.println("<script language=\"JavaScript\">");
  // Submit helper for a form named selectedURL, which writeURLSelectionItems is expected to
  // produce.
  writer.println(" function submitForm3() { document.selectedURL.submit(); }");
  writer.println("</script>");

  writer.println("<table border=\"0\" width=\"560\">");
  // GET form posting back to this same report, so the choice arrives as the TRAN_SELECT query
  // parameter.
  writer.println("<form method=\"GET\" name=\"selectTransName\" action=\"" +
     profile.getResponse().encodeURL("/KFEservlet/" + "kfetranssrvtime.kfe") + "\">");
  writer.println("<tbody>");
  writer.println("<tr>");
  writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>");
  writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction Selection</b></font>");
  writer.println("</td>");
  writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"54\" >");
  // The select name must stay TRAN_SELECT, because writeReport reads that parameter to switch
  // transactions.
  writer.println("<select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 325px\" size=\"1\" name=\"TRAN_SELECT\" onChange=\"submitForm()\">");

  int	i;

  // One option is written per list entry, in list order.
  for (i = 0; i < profile.tranNameList.dataList.size(); i++) {
   KFEallTransEntry entry = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(i);
   // The match ignores case, so a saved name differing only in case still preselects its entry.
   // Names are escaped in both the value and the visible text.
   if (entry.tranName.equalsIgnoreCase(selectedTranName)) {
    writer.println("  <option selected value=\"" + escapeHtml(entry.tranName) + "\">" + escapeHtml(entry.tranName));
   } else {
    writer.println("  <option value=\"" + escapeHtml(entry.tranName) + "\">" + escapeHtml(entry.tranName));
   }
  }
  writer.println("</select>");
  writer.println("</td>");
  writer.println("</tr>");

  //**************************************************************

  writer.println("</form>");

  //******************************************************************
  // Show URL selection for sub-transactions
  //******************************************************************

  if (subTranCase && subTranAvailable) {
   // URL choices appear only for sub-transaction types that have sub-transactions available; the
   // form posts back to this report, and -1 is passed as the second argument.
   writeURLSelectionItems( profile.getResponse().encodeURL("/KFEservlet/" + "kfetranssrvtime.kfe"), -1);
  }
  
  //******************************************************************
  // Show Offline Button when the analyzer has offline report details.
  // It must be written after writeURLSelectionItems to appear below it.
  //******************************************************************
  if(((serverData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 )||
     ((serverData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN ) != 0)
    ) {
   // Either flag bit in the report-level flags shows the button. The transaction name goes through
   // encodeURLamp before being put into the query string.
   String offlineURL = profile.getResponse().encodeURL("kfereportabilitydetail.kfe?TRAN_SELECT=" + encodeURLamp(selectedTranName)); 
   writer.println(" <TR>");
   writer.println("  <TD vAlign=center noWrap align=left width=180 bordercolor=#000000>&nbsp;</TD>");
   // The tooltip text embeds the escaped transaction name through a message template; the button
   // label is also localized.
   writer.println("  <TD vAlign=center align=left width=410 height=35 title=\"" +
                  servletMain.getText(language, "KFECOM018", /* <transaction> */ escapeHtml(selectedTranName))
                  + "\">" +
                  "<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +
                  "onclick=\"window.navigate('" + offlineURL + "')\" " + 
                  "type=button value=\"" + servletMain.getText(language, "KFECOM016") + "\"" +
                  " name=B3>");
   writer.println("  </TD>");
   writer.println(" </TR>");
  }

  // Closes the selection table that holds the selection row, URL items and offline button.
  writer.println("</tbody>");
  writer.println("</form>");
  writer.println("</table>");
  writer.println("</center><br>");
  // A sub-transaction type with nothing available gets a notice instead of the URL selection.
  if (subTranCase && !subTranAvailable) {
   writer.println( "<center><FONT face=arial color=#3333cc size=2><B>"+
                   servletMain.getText(language, "KFECOM023") + 
                   "</B></FONT></center><br>");
  }
  //*****************************************************************
  writeTopologyFunction();
  // The topology and URL rule scripts are written before the view branch, because the buttons in
  // both views call openTopology and openIncludeRules.
  writeURLruleFunction(selectedTranName);
  // View 20 is the bar chart; any other value gets the tabular layout below. The chart method
  // writes its own legend and trailer, so this method returns at once.
  if (view == 20) {
   writeChartReport();
   return true;
  }
  //
  // Begin new Main HTML table
  writer.println("<TABLE cellSpacing=0 cellPadding=0 width=830 border=0><TBODY>");

  // Add new row to main table to contain NEW BUTTON(s) etc...
  writer.println(" <TR>");
  // Left column holding the action buttons and the data table; a 61-wide spacer column is added
  // after it at the end.
  writer.println("  <TD width=795 height=\"100%\">");
  writer.println("   <TABLE height=\"100%\" cellSpacing=0 cellPadding=0 width=795 border=0><TBODY>");

  // Add new row to table to contain the new topology popup button
  writer.println("    <TR>");
  // Opens the topology popup through the openTopology function written earlier.
  writer.println("  <TD align=left width=80%><INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openTopology()\" type=button value=\"Transaction Topology\" name=myPopup>");
  writer.println("   &nbsp;<font face=Arial size=1><a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">What's this?</a></font>&nbsp;&nbsp;");

  // new URL Filter Button
  if (isTransHaveURLrules(transNameList, profile.selectedTranName)) {
   // Only transactions with URL rules get the include rules button, which calls openIncludeRules.
   writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openIncludeRules()\" type=button value=\"" +
                   servletMain.getText(language, "KFECOM025") + "\" name=incPopup>");
  }

  writer.println("  </TD>");
  // Switches to the chart by reloading with VIEW=20, which writeReport then saves as the profile's
  // lastReportView.
  writer.println("  <TD align=left width=20%><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>" +
                 "<input type=\"button\" value=\"Graphic\" name=\"myButton\" " +
                 "onclick=\"window.navigate('" + profile.getResponse().encodeURL("/KFEservlet/" +
                  "kfetranssrvtime.kfe" + "?" + "VIEW" + "=" + 20) + "')\"" +
                  " style=\"background-color: #CCCCFF; color: #000080; font-size: 75%;" +
                  " font-weight: bold\">");
  writer.println("  </TD>");
  writer.println(" </TR>");

  // Spacer row
  writer.println(" <TR>");
  // Blank spacer row spanning both button columns.
  writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>");
  writer.println(" </TR>");

  // new row for column labels
  writer.println("     <TR>");
  writer.println("      <TD width=795 colSpan=2>");
  // Inner data table; the first header row groups two Client columns and four Server columns under
  // one heading each.
  writer.println("       <TABLE height=20 cellPadding=2 width=830 border=1><TBODY>");

  writer.println("        <TR>");

  // Spans both header rows above the icon column.
  writer.println("          <TD align=middle width=8% rowSpan=2>&nbsp;</TD>");
  writer.println("          <TD vAlign=center align=middle width=15% height=35 colspan=2><B><FONT face=arial color=#ff9900 size=2>Client</FONT></B></TD>");
  writer.println("          <TD vAlign=center align=middle width=15% height=35 colspan=4><P align=center><B><FONT face=arial color=#ff9900 size=2>Server</FONT></B></P></TD>");
  writer.println("        </TR>");

  // second row for column labels
  writer.println("        <TR>");
  // Second header row; its six labels line up with the six cells written per path after the icon.
  writer.println("          <TD vAlign=center align=middle width=15%><b><font face=arial color=#ff9900 size=2>Name</font></b></TD>");
  writer.println("          <TD vAlign=center align=middle width=10%><B><FONT face=arial color=#ff9900 size=2>Avg Dispatch<BR>Time</FONT></B></TD>");
  writer.println("          <TD vAlign=center align=middle width=15%><B><FONT face=arial color=#ff9900 size=2>Name</FONT></B></TD>");
  writer.println("          <TD vAlign=center align=middle width=10%><b><font face=arial color=#ff9900 size=2>Avg Total Time</font></b><br><font face=Arial size=1><a href=\"./help/kfe_whatisservertime.htm\" target=\"_blank\">What's this?</a></font></TD>");
  writer.println("          <TD vAlign=center align=middle width=10%><b><font face=arial color=#ff9900 size=2>Avg Application<BR>Time</font></b></TD>");
  writer.println("          <TD vAlign=center align=middle width=10%><b><font face=arial color=#ff9900 size=2>Avg Wait<BR>Time</font></b></TD>");
  writer.println("        </TR>");

  // Generate a row for each server --------------------------------------------
  for (i = 0; i < serverData.dataList.size(); i++) {
   // Each entry is one client-to-server path, and each path produces one table row.
   KFEtransSrvTimeEntry rspEntry = (KFEtransSrvTimeEntry) serverData.dataList.elementAt(i);

   // Get threshold data for this path
   cfgInfo = getThresholdData(selectedTranName, rspEntry.pathId);

   // The URL parameters for the detail pages linked from each column
   String parmsURL;
   // Shared query string for the detail links. The ampersand is written as &amp; because it sits
   // inside an HTML attribute; for path 7 it starts ?PATHID=7&amp;SUBTRAN= followed by the encoded
   // sub-transaction name.
   parmsURL = "?PATHID=" + rspEntry.pathId +
                 "&amp;" + "SUBTRAN" + "=" + encodeURLamp(selectedSubTranName);
   //
   String disRespTimeAvg = "n/a";
   String appRespTimeAvg = "n/a";
   String waitRespTimeAvg = "n/a";
   // -1 marks a missing average, which stays as n/a. Values are divided by 1000 and labelled Sec,
   // so 2500 is formatted as formatFraction(2.5, 3) followed by " Sec ".
   if (rspEntry.pathDisRespTimeAvg != -1) {
    disRespTimeAvg = formatFraction((double)rspEntry.pathDisRespTimeAvg/1000,3) + " Sec ";
   }
   if (rspEntry.pathAppRespTimeAvg != -1) {
    appRespTimeAvg = formatFraction((double)rspEntry.pathAppRespTimeAvg/1000,3) + " Sec ";
   }
   if (rspEntry.pathWaitRespTimeAvg != -1) {
    waitRespTimeAvg = formatFraction((double)rspEntry.pathWaitRespTimeAvg/1000,3) + " Sec ";
   }
   // The total server time has no -1 check and is formatted in every row.
   String totRespTimeAvg = formatFraction((double)rspEntry.pathSrvRespTimeAvg/1000,3) + " Sec ";


   // Either flag bit on this path tints every cell of the row.
   if(((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0)||
      ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0 )) {
    // analyzer offline for this path, highlight the cells
    this.cellBkColor = "bgcolor=#66FFFF";
   } else {
    this.cellBkColor="";
   }


   //*************************************************************
   writer.println(" <TR>");
   // The icon and its tooltip both depend on the path flags; the icon links to the server detail
   // page for this path.
   writer.println("  <TD align=middle " + cellBkColor + " width=\"70\" title=\"" + getPathText(rspEntry.flags) +
                  "\" onmouseover=\"status='" + getPathText(rspEntry.flags) +
                  "'; return true\">" +
                  "<a href=\"" + profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) +
                  "\"><img border=\"0\" " +
                  "src=" + getPathIcon(rspEntry.flags) + " width=\"57\"  height=\"24\" ></a></TD>");

   // Client Name col ---------------------------------------------------------
   if (profile.useAlias && rspEntry.pathIPSrcAlias.length() > 0) {
    // Use Alias name
    dspNameSrc = rspEntry.pathIPSrcAlias;
   } else {
    // The alias is used only when aliases are enabled and the alias is non-empty. Otherwise the
    // host name without its domain is shown, followed by the port list requested with 65536 for
    // this column.
    portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId,
                                                 65536, false); // append port list
    // A port list of exactly two characters is an empty bracket pair; "[80]" has four and is
    // appended, giving host:[80].
    if (portList.length() > 2) { // len of '[]' means empty !!!
     dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName) + ":" + portList;
    } else {
     dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName);
    }
   }
   writer.println("  <TD vAlign=middle align=middle " + cellBkColor + " width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\"><a href=\"" +
                   profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) + "\">" +
                   dspNameSrc + "</font></TD>");

   // Dispatch Time col ---------------------------------------------------------
   if (rspEntry.pathDisRespTimeAvg != -1) {
    // With a dispatch average the cell uses bubble -3 and links to the server detail page. Without
    // one, bubble -1 is used and the text n/a is not linked.
    writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"12%\" style=\"background-image: url('" +
                   getBubbleGIF(-3) + "');" +
                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                   "background-attachment: scroll; background-position: center\">" +
                   "<a href=\"" + profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) +
                   "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + disRespTimeAvg + 
                   "</font></a></td>");
   } else { // No dispatch time for this path
    writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"12%\" style=\"background-image: url('" +
                   getBubbleGIF(-1) + "');" +
                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                   "background-attachment: scroll; background-position: center\">" +
                   "<font color=\"#000099\" face=\"arial\" size=\"2\">" + disRespTimeAvg + 
                   "</font></a></td>");
   }

   // Server Name col ---------------------------------------------------------
   if (profile.useAlias && rspEntry.pathIPDstAlias.length() > 0) {
    // Use Alias name
    dspNameDst = rspEntry.pathIPDstAlias;
   } else {
    // Same alias and port rule as the client column, but the port list is requested with 131072.
    portList = profile.tranNameList.getPortList(selectedTranName,
                                                rspEntry.pathId, 131072, false); // append port list
    if (portList.length() > 2) { // len of '[]' means empty !!!
     dspNameDst = removeDomainName(rspEntry.pathIPDstNetName) + ":" + portList;
    } else {
    dspNameDst = removeDomainName(rspEntry.pathIPDstNetName);
   }
  }
  // Server name cell, linked to the same detail page as the client name.
  writer.println("  <TD vAlign=middle align=middle " + cellBkColor + " width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\"><a href=\"" +
                  profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) + "\">" +
                  dspNameDst + "</font></TD>");

   // Response Time col ---------------------------------------------------------
   String thresholdDsp = "";
   // Alert state 1 shows the warning threshold and 2 the critical one. Any other state, or missing
   // config, leaves an empty tooltip. A critical threshold of 5000 becomes "Threshold " +
   // formatFraction(5.0, 3) + " Sec".
   if (rspEntry.pathSrvRespTimeAlertState != 0 && cfgInfo != null) {
    switch (rspEntry.pathSrvRespTimeAlertState) {
     case 1:
      thresholdDsp = "Threshold " + formatFraction((double)cfgInfo.cfgData.pathSrvRespTimeWarn/1000,3) + " Sec";
      break;
     case 2:
      thresholdDsp = "Threshold " + formatFraction((double)cfgInfo.cfgData.pathSrvRespTimeCrit/1000,3) + " Sec";
      break;
    }
   }
   // The total time bubble reflects the server alert state, and the threshold text is used for
   // both the title and the status bar.
   writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"12%\" title=\"" +
                   thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp + "'; return true\" " +
                   "style=\"background-image: url('" +
                   getBubbleGIF(rspEntry.pathSrvRespTimeAlertState) + "');" +
                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                   "background-attachment: scroll; background-position: center\">" +
                   "<a href=\"" + profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) +
                   "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + totRespTimeAvg + 
                   "</font></a></td>");

   // Response App Time col ---------------------------------------------------------
   if (rspEntry.pathAppRespTimeAvg != -1) {
    // Reset so the server time tooltip from above does not carry over to the application time
    // cell.
    thresholdDsp = ""; 
    if (rspEntry.pathAppRespTimeAlertState != 0 && cfgInfo != null) {
     switch (rspEntry.pathAppRespTimeAlertState) {
      case 1:
      thresholdDsp = "Threshold " + formatFraction((double)cfgInfo.cfgData.pathAppRespTimeWarn/1000,3) + " Sec";
       break;
      case 2:
      thresholdDsp = "Threshold " + formatFraction((double)cfgInfo.cfgData.pathAppRespTimeCrit/1000,3) + " Sec";
       break;
     }
    }
    // Application time cell with its own threshold tooltip, linked to the server detail page.
    writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"12%\" title=\"" + 
                    thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp + "'; return true\" " +
                    "style=\"background-image: url('" +
                   getBubbleGIF(rspEntry.pathAppRespTimeAlertState) + "');" +
                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                   "background-attachment: scroll; background-position: center\">" +
                   "<a href=\"" + profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) +
                   "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + appRespTimeAvg + 
                   "</font></a></td>");
   } else {

    // With no application average the cell shows n/a without a link, but still picks its bubble
    // from the alert state.
    writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"12%\" style=\"background-image: url('" +
     getBubbleGIF(rspEntry.pathAppRespTimeAlertState) + "');" +
     " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
     "background-attachment: scroll; background-position: center\">" +
     "<font color=\"#000099\" face=\"arial\" size=\"2\">" + appRespTimeAvg + 
     "</font></a></td>");
   }

   // Response Wait Time col ---------------------------------------------------------
   if (rspEntry.pathWaitRespTimeAvg != -1) {
    // Reset before the wait time alert check, for the same reason as for the application column.
    thresholdDsp = "";
    if (rspEntry.pathWaitRespTimeAlertState != 0 && cfgInfo != null) {
     switch (rspEntry.pathWaitRespTimeAlertState) {
      case 1:
      thresholdDsp = "Threshold " + formatFraction((double)cfgInfo.cfgData.pathWaitRespTimeWarn/1000,3) + " Sec";
       break;
      case 2:
      thresholdDsp = "Threshold " + formatFraction((double)cfgInfo.cfgData.pathWaitRespTimeCrit/1000,3) + " Sec";
       break;
     }
    }
    // The wait time links to the wait detail page instead of the server detail page used by the
    // other columns.
    writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"12%\" style=\"background-image: url('" +
     getBubbleGIF(rspEntry.pathWaitRespTimeAlertState) + "');" +
     " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
     "background-attachment: scroll; background-position: center\">" +
     "<a href=\"" + profile.getResponse().encodeURL("kfewaitdet.kfe" + parmsURL) +
     "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" +waitRespTimeAvg + 
     "</font></a></td>");

    
   } else {

    // With no wait average the cell shows n/a without a link.
    writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"12%\" style=\"background-image: url('" +
     getBubbleGIF(rspEntry.pathWaitRespTimeAlertState) + "');" +
     " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
     "background-attachment: scroll; background-position: center\">" +
     "<font color=\"#000099\" face=\"arial\" size=\"2\">" +waitRespTimeAvg + 
     "</font></a></td>");
   
   }
    
   // Closes the path row; the loop writes nothing when dataList is empty, leaving only the header
   // rows.
   writer.println(" </TR>");
  }  // end table loop

  //-----------------------------------------------------
  writer.println("         </TBODY></TABLE>");
  // Closes the nested tables in the reverse order they were opened, then adds the right spacer
  // column.
  writer.println("       </TD>");
  writer.println("     </TR>");
  writer.println("   </TBODY></TABLE>");
  writer.println(" </TD>");
  writer.println(" <TD width=61 height=\"100%\"></TD>");
  writer.println("</TR>");
  writer.println("</TBODY></TABLE>");



  // legend /////////////////////////
  writer.println("<center>");
  // The legend explains the path icons; the offline entry matches the tint used for flagged rows.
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

  // Closes the page opened by writeHeader.
  writeTrailer();
  return true;
 }

 /**
  * Writes the chart body, legend and trailer. It relies on serverData, transNameList,
  * selectedTranName and selectedSubTranName having been set by writeReport in the same request,
  * and it writes nothing above the button row.
  */
 public boolean writeChartReport() {
  String METHOD_NAME = "[KFEtransSrvTime:writeChartReport] ";
  servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
  KFEgetCfgInfo             cfgInfo = null;
  int                       view = 10;
  int                       idx = 0;
  String                    workView = null;
  double                    appRespTimeAvg = 0;
  double                    waitRespTimeAvg = 0;
  double                    appWidthPct = 0;
  double                    waitWidthPct = 0;
  double                    fillerWidthPct = 0;


  //
  // Begin new Main HTML table
  writer.println("<TABLE cellSpacing=0 cellPadding=0 width=830 border=0><TBODY>");

  // Add new row to main table to contain the DATA
  writer.println(" <TR>");
  writer.println("  <TD width=830 height=100%>");
  writer.println("   <TABLE height=100% cellSpacing=0 cellPadding=0 width=800 border=0><TBODY>");

  // Add new row to table to contain the new topology popup button
  writer.println("    <TR>");
  // Same topology and URL rules buttons as the tabular view, since both scripts were written
  // before the view branch.
  writer.println("  <TD align=left width=80%><INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openTopology()\" type=button value=\"Transaction Topology\" name=myPopup>");
  writer.println("   &nbsp;<font face=Arial size=1><a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">What's this?</a></font>&nbsp;&nbsp;");

  // new URL Filter Button
  if (isTransHaveURLrules(transNameList, profile.selectedTranName)) {
   writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"openIncludeRules()\" type=button value=\"" +
                   servletMain.getText(language, "KFECOM025") + "\" name=incPopup>");
  }

  writer.println("  </TD>");
  // Switches back to the table by reloading with VIEW=10; any value other than 20 gives the
  // tabular view.
  writer.println("  <TD align=left width=20%><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>" +
                 "<input type=\"button\" value=\"Tabular\" name=\"myButton\" " +
                 "onclick=\"window.navigate('" + profile.getResponse().encodeURL("/KFEservlet/" +
                  "kfetranssrvtime.kfe" + "?" + "VIEW" + "=" + 10) + "')\"" +
                  " style=\"background-color: #CCCCFF; color: #000080; font-size: 75%;" +
                  " font-weight: bold\">");
  writer.println("  </TD>");
  writer.println(" </TR>");

  writer.println(" <TR>");
  writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>");
  writer.println(" </TR>");


  // Add new row to main table to contain the chart labels
  writer.println("    <TR>");
  writer.println("     <TD width=830 colSpan=2>");
  writer.println("      <TABLE height=20 cellPadding=2 width=808 border=1><TBODY>");
  writer.println("       <TR>");
  // Header cells span two rows for the icon and client columns. The right cell describes the two
  // bars drawn for each path.
  writer.println("        <TD align=middle width=58 rowSpan=2>&nbsp;</TD>");
  writer.println("        <TD vAlign=center align=middle width=15% rowSpan=2><P align=center><B><FONT face=arial color=#ff9900 size=2>Client<br>Name</FONT></B></P></TD>");
  writer.println("        <TD vAlign=center align=middle width=15% colspan=2><P align=center><B><FONT face=arial color=#ff9900 size=2>Server</FONT></B></P></TD>");
  // Chart column header; the scale row added below it labels the bar area.
  writer.println("        <TD vAlign=center align=middle width=474><P align=center><B><FONT face=Arial color=#ff9900 size=2>Avg Application Vs. Wait Time<BR></FONT>" +
		"<FONT face=Arial color=#000000 size=1>First bar shows average Application time<BR>Second bar shows average Wait time</FONT></B></P>" +
		"</TD>");
  writer.println("       </TR>");
  writer.println("       <TR>");
  writer.println("        <TD vAlign=center align=middle width=15%><B><FONT face=arial color=#ff9900 size=2>Name</FONT></B></TD>");
  writer.println("        <TD vAlign=center align=middle width=17%><B><FONT face=arial color=#ff9900 size=2>Avg Server Time</FONT></B><br>" +
                 "<font face=Arial size=1><a href=\"./help/kfe_whatisservertime.htm\" target=\"_blank\">What's this?</a></font></TD>");

  writer.println("        <TD vAlign=top align=left width=100%>");
  writer.println("         <div align=center><center>");
  writer.println("         <table width=100%>");
  writer.println("          <tr>");
  // Ten equal 10% cells labelled 1 to 10 form the scale. A full bar is 10000 in the entry's units,
  // shown as 10 seconds, so each mark is one second.
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>1</font></td>");
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>2</font></td>");
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>3</font></td>");
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>4</font></td>");
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>5</font></td>");
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>6</font></td>");
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>7</font></td>");
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>8</font></td>");
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>9</font></td>");
  writer.println("           <td vAlign=middle align=right width=10%><font size=1>10</font></td>");
  writer.println("          </tr>");
  writer.println("         </table>");
  writer.println("        </TD>");
  writer.println("       </TR>");
  writer.println("       <!-- Start of new Data & Graph row -->");


  //-----------------------------------------------------------------------------------------
  // Generate a data & graph row for each server
  //-----------------------------------------------------------------------------------------
  for (int i = 0; i < serverData.dataList.size(); i++) {
   // One chart row per path, in the same order as the tabular view.
   KFEtransSrvTimeEntry rspEntry = (KFEtransSrvTimeEntry) serverData.dataList.elementAt(i);

   // Get threshold data for this path
   cfgInfo = getThresholdData(selectedTranName, rspEntry.pathId);

   // The URL parameters for the detail pages linked from each column
   String parmsURL = "?PATHID=" + rspEntry.pathId +
                      "&amp;" + "SUBTRAN" + "=" + encodeURLamp(selectedSubTranName);
   //
   String appTimeDsp = "n/a";
   String waitTimeDsp = "n/a";
   // A missing average of -1 becomes -0.001 here; the display text below is only filled when the
   // raw value is zero or more.
   appRespTimeAvg = (double)rspEntry.pathAppRespTimeAvg/1000;
   waitRespTimeAvg = (double)rspEntry.pathWaitRespTimeAvg/1000;
   // Total server time text, reused in the cell, the bar tooltip and the filler label.
   String totRespTimeAvg = formatFraction((double)rspEntry.pathSrvRespTimeAvg/1000,3) + " Sec ";

   if (rspEntry.pathWaitRespTimeAvg >= 0) {
    waitTimeDsp = formatFraction(waitRespTimeAvg,3);
   }
   if (rspEntry.pathAppRespTimeAvg >= 0) {
    appTimeDsp = formatFraction(appRespTimeAvg,3);
   }
   
   // bar widths: full chart width is 10 seconds
   appWidthPct = Math.min(100, Math.max(0, ((double)rspEntry.pathAppRespTimeAvg/10000)*100));
   // The wait bar only gets the width the application bar left. With 3000 and 9000 the wait width
   // is min(70, 90) = 70.
   waitWidthPct = Math.min(100 - appWidthPct, Math.max(0, ((double)rspEntry.pathWaitRespTimeAvg/10000)*100));
   // The remainder keeps the three cells at 100% in total; in the example above the filler is 0.
   fillerWidthPct = 100 - (appWidthPct + waitWidthPct);
   // Logs the values and widths of each row for checking the bar layout.
   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" + i  + "] Graph: appRespTimeAvg=" + appRespTimeAvg +
                               " waitRespTimeAvg=" + waitRespTimeAvg +
                               " totRespTimeAvg=" + totRespTimeAvg +
                               " appWidthPct=" + appWidthPct +" waitWidthPct=" + waitWidthPct +
                               " fillerWidthPct=" + fillerWidthPct);

   // Offline or broken chain flags tint every cell of this row, as in the tabular view.
   if(((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0)||
      ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0 )) {
    // analyzer offline for this path, highlight the cells
    this.cellBkColor = "bgcolor=#66FFFF";
   } else {
    this.cellBkColor="";
   }
   //**********************************************************************************************   
   writer.println(" <TR>");

   writer.println("  <!-- Icon column -->");
   // Path icon cell with the flag-based tooltip, linked to the server detail page.
   writer.println("  <td align=center " + cellBkColor + " width=\"10%\" title=\"" + getPathText(rspEntry.flags) +
                  "\" onmouseover=\"status='" + getPathText(rspEntry.flags) +
                  "'; return true\">" +
                  "<a href=\"" + profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) +
                  "\"><img border=\"0\" " +
                  "src=" + getPathIcon(rspEntry.flags) + " width=\"57\"  height=\"24\" ></a></td>");

   // Client Name col ---------------------------------------------------------
   String dspNameSrc;
   // Same alias and port list rule as the tabular client column, including the 65536 argument.
   if (profile.useAlias && rspEntry.pathIPSrcAlias.length() > 0) {
    // Use Alias name
    dspNameSrc = rspEntry.pathIPSrcAlias;
   } else {
    // append port list
    String portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId,
                          65536, false);
    // Two characters means an empty bracket list, so only the host name is shown.
    if (portList.length() > 2) { // len of '[]' means empty !!!
     dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName) + ":" + portList;
    } else {
     dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName);
    }
   }
   writer.println("   <!-- Acting as a Client column -->");
   writer.println("  <td align=center valign=middle " + cellBkColor + " width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\">" +
                  "<a href=\"" + profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) + "\">" +
                  dspNameSrc + "</a></font></td>");

   // Server Name col ---------------------------------------------------------
   String dspNameDst;
   // Destination side of the path, with the port list requested with 131072.
   if (profile.useAlias && rspEntry.pathIPDstAlias.length() > 0) {
    // Use Alias name
    dspNameDst = rspEntry.pathIPDstAlias;
   } else {
    // append port list
    String portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId,
                          131072, false);
    if (portList.length() > 2) { // len of '[]' means empty !!!
     dspNameDst = removeDomainName(rspEntry.pathIPDstNetName) + ":" + portList;
    } else {
     dspNameDst = removeDomainName(rspEntry.pathIPDstNetName);
    }
   }
   writer.println("   <!-- Server column -->");
   writer.println("  <td align=center valign=middle " + cellBkColor + " width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\">" +
                  "<a href=\"" + profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) + "\">" +
                  dspNameDst + "</a></font></td>");

   // Response Time col ---------------------------------------------------------
   String thresholdDsp = "";
   // State 1 uses the warning threshold and state 2 the critical one; any other state or missing
   // config leaves the tooltip empty.
   if (rspEntry.pathSrvRespTimeAlertState != 0 && cfgInfo != null) {
    switch (rspEntry.pathSrvRespTimeAlertState) {
     case 1:
      thresholdDsp = "Threshold " + formatFraction((double)cfgInfo.cfgData.pathSrvRespTimeWarn/1000,3) + " Sec";
      break;
     case 2:
      thresholdDsp = "Threshold " + formatFraction((double)cfgInfo.cfgData.pathSrvRespTimeCrit/1000,3) + " Sec";
      break;
    }
   }
   writer.println("   <!-- Tot Avg Srv Time Data -->");
   // Total time bubble for the server alert state, linked to the server detail page.
   writer.println("  <TD vAlign=middle align=center " + cellBkColor + " width=\"12%\" title=\"" +
                   thresholdDsp + "\" onmouseover=\"status='" + thresholdDsp + "'; return true\" " +
                   "style=\"background-image: url('" +
                   getBubbleGIF(rspEntry.pathSrvRespTimeAlertState) + "');" +
                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                   "background-attachment: scroll; background-position: center\">" +
                   "<a href=\"" + profile.getResponse().encodeURL("kfeserverdet.kfe" + parmsURL) +
                   "\"><font color=\"#000099\" face=\"arial\" size=\"2\">" + totRespTimeAvg +
                   "</font></a></td>");


   //-------------------------------------------------------------------------------
   // Generate graph cell for avg application & wait time for each path -----
   //-------------------------------------------------------------------------------
   writer.println("   <!-- Start Of Graph Section -->");
   // Graph cell holding a bordered table whose single row has the application, wait and filler
   // cells.
   writer.println("   <td width=100% height=100%>");
   writer.println("    <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
   writer.println("     <tr>");
   writer.println("      <td width=100% height=100%>");
   writer.println("       <table style=\"BORDER-RIGHT: #000080 1px solid; BORDER-TOP: #000080 1px solid; " +
		"BORDER-LEFT: #000080 1px solid; BORDER-BOTTOM: #000080 1px solid\" " +
		"height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
   writer.println("       <tbody>");
   writer.println("        <tr>");
   writer.println("         <td vAlign=top align=left width=100%>");
   // The tooltip and status text give the total, application and wait times together, so the
   // numbers can be read even when a bar is too narrow.
   writer.println("         <table border=0 cellpadding=0 cellspacing=0 width=100% height=100% title=\"" +
			totRespTimeAvg + ";" + " app " + appTimeDsp  +
			"; wait " + waitTimeDsp + "\"onmouseover=\"status='" +
			totRespTimeAvg + ";" + " app " + appTimeDsp  + " ; wait " +
 			waitTimeDsp + "'; return true\">");
   writer.println("          <tbody>");
   writer.println("           <tr>");
   writer.println("            <!-- Dark Color Table Cell -->");
   // The double width prints as is; a width of 30 is written as width=30.0%.
   writer.println("            <td vAlign=top align=left width=" + appWidthPct + "%>");
   // Bar color comes from the application alert state.
   writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor=" +
                                  getStateColor(rspEntry.pathAppRespTimeAlertState) + ">");
   writer.println("             <tbody>");
   writer.println("              <tr>");

   // An alert state of -1 leaves the cell blank; any other state gets a link to the wait detail
   // page.
   if (rspEntry.pathAppRespTimeAlertState != -1) {
   writer.println("            <td align=right width=100% height=25><a href=" +
		profile.getResponse().encodeURL("kfewaitdet.kfe" + parmsURL) + ">"  +
 		"<font face=Fixedsys size=1 color=" + getStateColor(rspEntry.pathAppRespTimeAlertState) + ">" +
                getPeriodString(appWidthPct/10) + "</font></a></td>");
   } else {
   writer.println("            <td align=right width=100% height=25><font face=arial size=1>&nbsp;</font></td>");
   }
   writer.println("              </tr>");
   writer.println("             </tbody>");
   writer.println("             </table>");
   writer.println("            </td>");
   writer.println("            <!-- Light Color Table Cell -->");
   // The wait bar takes its width from waitWidthPct and its color from the wait alert state.
   writer.println("            <td vAlign=top align=left width=" + waitWidthPct + "%>");
   writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor=" +
                                  getStateColor(rspEntry.pathWaitRespTimeAlertState) + " >");
   writer.println("             <tbody>");
   writer.println("              <tr>");

   // Same rule as the application bar: a wait state of -1 gives a blank cell without a link.
   if (rspEntry.pathWaitRespTimeAlertState != -1) {
   writer.println("            <td align=right width=100% height=25><a href=" +
                profile.getResponse().encodeURL("kfewaitdet.kfe" + parmsURL) + ">"  +
 	        "<font face=Fixedsys size=1 color=" +getStateColor(rspEntry.pathWaitRespTimeAlertState) + ">" +
                getPeriodString(waitWidthPct/10) + "</font></a></td>");
   } else {
   writer.println("               <td align=right width=100% height=25><font size=1>&nbsp;</font></td>");
   }
   writer.println("              </tr>");
   writer.println("             </tbody>");
   writer.println("             </table>");
   writer.println("            </td>");
   writer.println("            <!-- Filler Table Cell -->");
   // The filler fills the rest of the row and labels it with the total server time.
   writer.println("            <td vAlign=top align=left width=" + fillerWidthPct + "%>");
   writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
   writer.println("             <tbody>");
   writer.println("              <tr>");
   // The filler label is the only visible number in the graph cell besides the bubble in the total
   // time column.
   writer.println("               <td width=100% height=38><font face=arial color=#3333cc size=1>&nbsp;" +
                                    totRespTimeAvg + "</font></td>");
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
   writer.println("   <!-- End Of Graph Section -->");


   }  // end graph table  data row loop
   //**********************************************************************************************
   writer.println("       </TBODY></TABLE>");
   writer.println("      </TD>");
   writer.println("     </TR>");
   writer.println("    </TBODY></TABLE>");
   writer.println("   </TD>");
   writer.println("   <TD width=61 height=100%></TD>");
   writer.println("  </TR>");
   writer.println(" </TBODY></TABLE>");


  // legend /////////////////////////
  writer.println("<center>");
  // The legend note also mentions bars, since the bars in this view link to the wait detail page.
  writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
  writer.println("<tr>");
  writer.println("<td align=left nowrap >");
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


  // Closes the page; writeReport returns straight after this call without writing anything more.
  writeTrailer();
  return true;
 }

}
