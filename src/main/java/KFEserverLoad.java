/*
 * Renders the server load report as an HTML page for one transaction and one server. writeReport
 * takes the transaction from the TRAN_SELECT field or the session profile, and the server from
 * SERVER_SELECT, the saved server or the transaction's first server. It loads and parses the load
 * data through getsrvListData, writes the choices back to the profile, then prints the header,
 * refresh tag and selector forms. Next it either writes the tabular layout itself or, for view 20,
 * calls writeChartReport for a bar-chart layout; both read the shared srvListData and print one
 * row per load entry. Helper methods build tooltip text, pick the detail link for the worse alert
 * state, test the owning-transaction flag, URL-encode query values and escape attribute text.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Page writer for the server load report. Data fetching, parsing and number formatting come from
 * inherited KFEreport helpers such as getReportData, setServData, formatFraction and getBubbleGIF,
 * while this class chooses the selections and lays out the HTML.
 */
public class KFEserverLoad extends KFEreport
{
   /**
    * Destination of all HTML output; assigned only by the constructor that takes a profile, and
    * only when the writer passed in is non-null.
    */
   private PrintWriter                writer;
   /**
    * Servlet used here for debug logging, form parameter lookup, localized text and saving the
    * profile.
    */
   private KFEservlet                 servletMain;
   /**
    * Session profile. writeReport reads the transaction list, saved selections, alias flag,
    * refresh interval and response from it, and writes the chosen transaction, server and view
    * back to it.
    */
   private KFEprofile                 profile;
   /**
    * Parsed load entries for the current transaction and server. It is replaced on each
    * getsrvListData call and read by both writeReport and writeChartReport, so it must be filled
    * before either prints rows.
    */
   private KFEserverLoadData          srvListData;
   /**
    * Session identifier passed to every debugLog call; null when the object was built without a
    * profile.
    */
   private String                     sessionId;
   /**
    * Transaction name chosen by writeReport; used to mark the selected option, filter the server
    * list and build the availability link.
    */
   private String                     selectedTranName = null;
   private StringBuffer               attachReport = null;
   Date                               currentTime = new Date();
   NumberFormat                       form = NumberFormat.getInstance();
   /**
    * Language code passed to getText for the localized page heading, tooltip and button text.
    */
   private String                     language;

   private static final int           KFE_BAR_MAX_TRIGGER = 2;
   private static final int           IMPACT_TABLE_WIDTH  = 950;

// Class constructors
   public KFEserverLoad(KFEservlet servlet, PrintWriter p_writer)
   {
      // Lets the base report class set up its own state before this class keeps its own reference
      // to the servlet.
      super(servlet, p_writer);
      final String METHOD_NAME = "[KFEserverLoad:KFEserverLoad] ";

      servletMain = servlet;
      // With no profile there is no session, so logging gets a null session id, and writer and
      // language stay unset. writeReport and writeChartReport read profile and writer, so they
      // rely on the other constructor.
      profile = null;
      sessionId = null;
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
   }
         
   /**
    * Constructor for report generation: it takes the session id and language from the profile, so
    * p_profile must be non-null.
    */
   public KFEserverLoad(KFEservlet servlet, PrintWriter p_writer,
                        KFEprofile p_profile)
   {
      super(servlet, p_writer, p_profile);
      final String METHOD_NAME = "[KFEserverLoad:KFEserverLoad] ";

      servletMain = servlet;
      profile = p_profile;
      // Read before any null check, so a null profile fails here.
      sessionId = profile.getSessionId();
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

      // A null writer is not stored, and the field then keeps its default of null.
      if (p_writer != null)
         writer = p_writer;
      // Read once here; every getText call in writeReport uses this value.
      language = profile.getLanguage();
   }

   /**
    * Fetches the server load report bytes for one transaction and server through getReportData,
    * parses them into a fresh KFEserverLoadData via setServData and stores the result in
    * srvListData. Returns false if the fetch yields null or the parse returns a non-zero code, and
    * logs which step failed; writeReport abandons its page at that point. A serverId of -1 is
    * passed through unchanged when no server could be resolved.
    */
   public boolean getsrvListData(String tranName, int serverId)
   {
// Build the server list data
      final String METHOD_NAME = "[KFEserverLoad:getsrvListData] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                           new StringBuffer("Entry: tranName<")
                          .append(tranName)
                          .append("> serverId=")
                          .append(serverId)
                          .toString());
      // Status code from setServData; zero is the only value treated as success.
      int rc;

// Get server load report data
      byte [] srvList = getReportData(KFEservlet.KFE_SERVER_LOAD_TYPE, 0,
                                      tranName, null,
                                      0, serverId, 0, 0, false);
      // A null array means no report data came back; returning here leaves srvListData as it was
      // before the call.
      if (srvList == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                              "Error: getReportData failed.");
         return false;
      }

// Populate server list data entries
      srvListData = new KFEserverLoadData(this);
      // srvListData has already been replaced by the new object, so after a non-zero code it no
      // longer holds the previous data.
      rc = setServData(srvList, KFEservlet.KFE_SERVER_LOAD_TYPE, srvListData);
      if (rc != 0)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                              "Error: setServData failed.");
         return false;
      }
      // Reached only after both the fetch and the parse have succeeded.
      return true;
   }

   /**
    * Drives the whole page: resolves the transaction and server, loads their data, saves the
    * choices, then writes the header, refresh tag, summary lines, both selector forms and the
    * chosen view. Every false return happens before writeHeader, so a false result means this
    * method printed nothing. The transaction comes from TRAN_SELECT, else the saved name, else the
    * first list entry. The server comes from SERVER_SELECT, else the saved server when TRAN_SELECT
    * is given and the transaction lists it, else that transaction's first server.
    */
   public boolean writeReport(byte [] KFCresponse, String serverName)
   {
      final String METHOD_NAME = "[KFEserverLoad:writeReport] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

      // Threshold settings for the current row. It is fetched again for each entry, can be null,
      // and only the response-time cell reads it.
      KFEgetCfgInfo  cfgInfo = null;

      KFEallTransEntry  entryName;
      KFEtransSrvListEntry entryServer;
      String tranName;
      String selectedServer = " ";
      String srcName, dstName;
      String workView = null;
      // -1 marks that no server has been resolved yet. The saved-server match may set it,
      // SERVER_SELECT overrides whatever it holds, and the first-server fallback runs only while
      // it is still -1.
      int serverId = -1;
      // The branch further down treats 20 as the chart view and any other value as the table; this
      // initial 10 is replaced by profile.lastReportView before it is used.
      int view = 10;
      int i, j, idx = 0;
      String workSrvId;

// Check for tranNameList - it must be initialized
      if (profile.tranNameList == null)
      {
         // The selector forms and the server lookups all walk profile.tranNameList, so the page
         // cannot be built without it.
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                              "Error: transaction names not initialized.");
         return false;
      }

// See what Transaction was selected
      tranName = servletMain.getFormParameter("TRAN_SELECT", profile);
      // A null result means the request carried no TRAN_SELECT field, as on a timed refresh or a
      // server-selector submit.
      if (tranName == null)
      {
         if (profile.selectedTranName != null)
         {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                 new StringBuffer("Using saved TranName<")
                                 .append(profile.selectedTranName)
                                 .append(">")
                                 .toString());
            // The saved name is reused as it stands and is not checked against the current
            // transaction list.
            selectedTranName = profile.selectedTranName;
         }
         else
         {
// Set to first name in list if one was not selected
            if (profile.tranNameList.dataList.size() == 0)
            {
               // With no saved name and an empty list there is no transaction to report on, so the
               // request ends before any output.
               servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction name list is empty.");
               return false;
            }
            // The first entry in the list becomes the default transaction.
            entryName = (KFEallTransEntry)
                        (profile.tranNameList.dataList.elementAt(0));

            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                 new StringBuffer("Using default TranName<")
                                 .append(entryName.tranName)
                                 .append(">")
                                 .toString());
            selectedTranName = entryName.tranName;
            // Saving the default means later requests without TRAN_SELECT take the saved-name
            // branch.
            profile.selectedTranName = selectedTranName;
         }
      }
      else // Use selected Tran Name
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                              new StringBuffer("Using selected TranName<")
                              .append(tranName)
                              .append(">")
                              .toString());
         // A newly chosen transaction replaces the saved one, both in the profile and in this
         // object.
         profile.selectedTranName = tranName; 
         selectedTranName = tranName; 

// Use the saved server if one is set and it serves the selected transaction
         if (profile.serverId != -1)
         {
            // The saved server is kept only if the selected transaction lists it. Example: the
            // saved server is 7 while the new transaction lists servers 3 and 5, so serverId stays
            // -1 and, with no SERVER_SELECT, the fallback below picks 3; if the transaction listed
            // 7, serverId would become 7.
            for (i=0; i<profile.tranNameList.dataList.size(); i++)
            {
               entryName = (KFEallTransEntry)(profile.tranNameList.dataList
                                                     .elementAt(i));
               // Names match ignoring case, here and in every later comparison against
               // selectedTranName.
               if (entryName.tranName.equalsIgnoreCase(selectedTranName))
                  for (j=0; j<entryName.transSrvListData.dataList.size(); j++)
                  {
                     entryServer = (KFEtransSrvListEntry)(entryName.transSrvListData.dataList
                                                                   .elementAt(j));
                     if (entryServer.serverId == profile.serverId)
                        serverId = profile.serverId;
                  }
            }
         }
      }

// See which server was selected
      workSrvId = servletMain.getFormParameter("SERVER_SELECT",
                                               profile);
      // A submitted server id overrides anything found above and is not checked against the
      // transaction's server list.
      if (workSrvId != null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                              new StringBuffer("SERVER_SELECT set to <")
                              .append(workSrvId)
                              .append(">")
                              .toString());
         try
         {
            // Integer.parseInt accepts only an optionally signed decimal int, so an empty or
            // non-numeric value goes to the catch block.
            serverId = Integer.parseInt(workSrvId);
         }
         catch(NumberFormatException e)
         {
// Bad integer string passed in so return
             servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                                  new StringBuffer("Error: serverId : ")
                                  .append(e)
                                  .toString());
             // A malformed server id ends the request before any page output.
             return false;
         }
      }
      else if (serverId == -1)
      {
// Find the first server for this selected trans name
         for (i=0; i<profile.tranNameList.dataList.size(); i++)
         {
            // Fallback when neither the form nor the saved value supplied a server. It takes
            // element 0 of each matching transaction's server list, so if two names match ignoring
            // case the later one wins, and if none match serverId stays -1 for getsrvListData.
            entryName = (KFEallTransEntry)(profile.tranNameList.dataList
                                                  .elementAt(i));
            if (entryName.tranName.equalsIgnoreCase(selectedTranName))
            {
               entryServer =
                  (KFEtransSrvListEntry)(entryName.transSrvListData.dataList
                                                   .elementAt(0));
               serverId = entryServer.serverId;
            }
         }
      }

// Get the load data for the selected transaction and server
      if (!getsrvListData(selectedTranName, serverId))
         return false;

// Look for View parameter - check to see if this request is for Chart view
      view = profile.lastReportView; // Use the last view by default
      // A VIEW field replaces the remembered view and is read as a decimal int.
      workView = servletMain.getFormParameter("VIEW", profile);
      if (workView != null)
      {
         view = Integer.parseInt(workView);
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                              new StringBuffer("View set to ")
                              .append(view)
                              .toString());
      }

// Write out report heading and overview data
      String pageHeader = servletMain.getText(language, "KFEPSC041"); 
      // pageTitle stays null and is passed to writeHeader as it is, next to the localized
      // KFEPSC041 heading.
      String pageTitle = null;

// Save report settings in profile
      profile.lastReportRequest = 21;
      // Storing the view and server lets a refresh, or a later request without VIEW or
      // SERVER_SELECT, reopen the same layout and server.
      profile.lastReportView = view;      // Use current view
      profile.serverId = serverId;      // Keep track of current server

// Save relevant data to persistent profile
      if (!servletMain.writeStoredProfile(profile))
         return false;

      // Output starts here, and from this point the method always returns true. The refresh tag
      // that follows reloads this page after profile.pageRefreshInterval with only SERVER_SELECT
      // in the query, so each reload keeps the server and takes the transaction and view from the
      // saved profile.
      writeHeader(null, pageTitle, pageHeader, null);

// Write out a refresh entry for page
      writer.println(new StringBuffer("<meta http-equiv=\"Refresh\" content=\"")
                    .append(profile.pageRefreshInterval)
                    .append(";url=")
                    .append(profile.getResponse().encodeURL(
                              new StringBuffer("/KFEservlet/")
                             .append("kfesrvload.kfe")
                             .append("?")
                             .append("SERVER_SELECT")
                             .append("=")
                             .append(serverId)
                             .toString()))
                    .append("\">")
                    .toString());

// Write overview data
      writer.println("<center>");
      // First summary line: the report's start and current time from srvListData, printed as
      // supplied.
      writer.println(new StringBuffer("<font color=\"#3333CC\" face=arial size=\"2\">")
                    .append(srvListData.sumTimetart)
                    .append(" - ")
                    .append(srvListData.currentTime)
                    .append("</font><br>")
                    .toString());
      // Interval text from srvListData, printed as supplied.
      writer.println(new StringBuffer("<font color=\"#3333CC\" size=\"2\" face=\"arial\">")
                    .append(srvListData.sumInterval)
                    .append("</font><br>")
                    .toString());
      // Arrival count passed through the inherited formatNumber before it is printed.
      writer.println(new StringBuffer("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;")
                    .append(formatNumber(srvListData.totalServerRespTimeDataCtSum))
                    .append("&nbsp;Arrivals</font><br>")
                    .toString());

// Write out the Transaction Name and Server Selection
      writer.println("<script language=\"JavaScript\">");
      // Choosing a transaction submits selectTransName at once, so the reload carries only
      // TRAN_SELECT and the server is resolved again for the new transaction.
      writer.println("function submitForm() { document.selectTransName.submit(); }");
      writer.println("</script>");

      writer.println("<script language=\"JavaScript\">");
      // Choosing a server submits selectServerName, whose only field is SERVER_SELECT, so that
      // reload keeps the saved transaction.
      writer.println("function submitForm2() { document.selectServerName.submit(); }");
      writer.println("</script>");

      writer.println("<table border=\"0\" width=\"560\">");
      // Both selector forms use GET against this same page, so their fields arrive as the query
      // parameters read at the top of this method.
      writer.println(new StringBuffer("<form method=\"GET\" name=\"selectTransName\" action=\"")
                    .append(profile.getResponse().encodeURL(
                             new StringBuffer("/KFEservlet/")
                            .append("kfesrvload.kfe")
                            .toString()))
                    .append("\">")
                    .toString());
      writer.println("<tbody>");
      writer.println("<tr>");

      writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>");
      writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction Selection</b></font>");
      writer.println("</td>");

      writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"54\" >");
      // The select must stay named TRAN_SELECT to match the parameter read above.
      writer.println("<select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 325px\" size=\"1\" name=\"TRAN_SELECT\" onChange=\"submitForm()\">");
      // One option per known transaction; the one equal to selectedTranName, ignoring case, is
      // marked selected.
      for (i=0; i<profile.tranNameList.dataList.size(); i++)
      {
         entryName = (KFEallTransEntry)(profile.tranNameList.dataList
                                               .elementAt(i));

// Check if this name was selected previously
         if (entryName.tranName.equalsIgnoreCase(selectedTranName))
            writer.println(new StringBuffer("  <option selected value=\"")
                          .append(entryName.tranName)
                          .append("\">")
                          .append(entryName.tranName)
                          .toString());
         else
            writer.println(new StringBuffer("  <option value=\"")
                          .append(entryName.tranName)
                          .append("\">")
                          .append(entryName.tranName)
                          .toString());
      }
      writer.println("</select>");
      writer.println("</td>");
      writer.println("</tr>");
      writer.println("</tbody>");
      writer.println("</form>");
      writer.println("</table>");

      writer.println("<TABLE width=560 border=0>");
      // Second form, holding the server selector and, when an analyzer is offline, the
      // availability button.
      writer.println(new StringBuffer("<form method=\"GET\" name=\"selectServerName\" action=\"")
                    .append(profile.getResponse().encodeURL(
                             new StringBuffer("/KFEservlet/")
                            .append("kfesrvload.kfe")
                            .toString()))
                    .append("\">")
                    .toString());
      writer.println("<TBODY>");
      writer.println(" <TR>");
      writer.println("  <TD vAlign=center noWrap align=left width=150><FONT face=arial color=#3333cc size=2><B>Server Selection</B></FONT> </TD>");
      writer.println("  <TD vAlign=center align=left width=410 height=54>");
      // The SERVER_SELECT name ties this list to the server parameter read earlier in this method.
      writer.println("   <SELECT style=\"FONT-SIZE: 75%; WIDTH: 325px; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onchange=submitForm2() size=1 name=SERVER_SELECT>");

      // Only servers of the selected transaction are listed, with the numeric server id as value
      // and serverIPNetName as text. The option equal to serverId is marked selected, so a
      // submitted id that is not in this list leaves no option marked.
      for (i=0; i<profile.tranNameList.dataList.size(); i++)
      {
         entryName = (KFEallTransEntry)(profile.tranNameList.dataList
                                               .elementAt(i));

// Check if this name was selected previously
         if (entryName.tranName.equalsIgnoreCase(selectedTranName))
         {
// Write all server names for the selected transaction
            for (j=0; j<entryName.transSrvListData.dataList.size(); j++)
            {
               entryServer =
                 (KFEtransSrvListEntry)(entryName.transSrvListData.dataList
                                                  .elementAt(j));

// Check if this serverId was selected previously
               String markSelected = "";
               if (serverId == entryServer.serverId)
                  markSelected = "selected";
               writer.println(new StringBuffer("  <option ")
                             .append(markSelected)
                             .append(" value=\"")
                             .append(entryServer.serverId)
                             .append("\">")
                             .append(entryServer.serverIPNetName)
                             .toString());
            }
         }
      }
      writer.println("   </SELECT>");
      writer.println("  </TD>");
      writer.println("  </TR>");

// Check to see if an analyzer is offline,
// and if so insert Analyzer Availability button
      if (((srvListData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) || 
          ((srvListData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
      {
         // The button appears when the report-level flags carry either the offline bit or the
         // chain-broken bit; its link opens the availability detail for the selected transaction,
         // with the name URL-encoded.
         String offlineURL = profile.getResponse().encodeURL(
                              new StringBuffer("kfereportabilitydetail.kfe?")
                             .append("TRAN_SELECT")
                             .append("=")
                             .append(encodeQueryValue(selectedTranName))
                             .toString());
         writer.println(" <TR>");
         writer.println("  <TD vAlign=center noWrap align=left width=150 bordercolor=#000000>&nbsp;</TD>");
         // The tooltip comes from KFECOM018 with the transaction name as its argument, and
         // escapeAttribute keeps any quotes or angle brackets in it inside the title attribute.
         writer.println(new StringBuffer("  <TD vAlign=center align=left width=410 height=35 title=\"")
                       .append(escapeAttribute(servletMain.getText(language, "KFECOM018", selectedTranName)))
                       .append("\">")
                       .append("<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" ")
                       .append("onclick=\"window.navigate('")
                       .append(offlineURL)
                       .append("')\" ")
                       .append("type=button value=\"")
                       .append(servletMain.getText(language, "KFECOM016"))
                       .append("\" name=B3>")
                       .toString());
         writer.println("  </TD>");
         writer.println(" </TR>");
      }
      writer.println(" </TBODY>");
      writer.println("</FORM>");
      writer.println("</TABLE>");

      // The header, summary and both selectors are the same for both views; only what follows
      // differs.
      writer.println("</CENTER>");

// Write out view table options
      if (view == 20)
      {
         // View 20 hands the rest of the page to writeChartReport, which writes its own rows,
         // legend and trailer, so nothing more is printed here. Any other view value falls through
         // to the table.
         writeChartReport(serverId);
         return true;
      }

// Print out the table headers
// View Selection
      writer.println("<TABLE height=\"100%\" cellSpacing=0 cellPadding=0 width=950 border=0><TBODY>");
      writer.println(" <TR>");     // Start of ChartView
      writer.println("  <TD align=\"right\" width=\"100%\"><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>");
      // The Graphic button reloads with VIEW=20 and the current server, and that request then
      // saves the chart view in the profile for later refreshes.
      writer.println(new StringBuffer("   <input type=\"button\" value=\"Graphic\" name=\"myButton\" ")
                    .append("onclick=\"window.navigate('")
                    .append(profile.getResponse().encodeURL(
                             new StringBuffer("/KFEservlet/")
                            .append("kfesrvload.kfe")
                            .append("?")
                            .append("VIEW")
                            .append("=")
                            .append(20)
                            .append("&")
                            .append("SERVER_SELECT")
                            .append("=")
                            .append(serverId)
                            .toString()))
                    .append("')\" ")
                    .append("style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">")
                    .toString());
      writer.println("  </TD>");    // End of ChartView
      writer.println(" </TR>");
      writer.println(" <TR>");
      writer.println("  <TD align=right \"100%\">&nbsp;</TD></TR>");
      writer.println(" </TR>");
      writer.println("</TBODY></TABLE>");    // End of ChartView

// Tabular View
      writer.println("<TABLE cellSpacing=2 cellPadding=2 width=950 border=1><TBODY>");
      // Two-row header: Transaction spans three sub-columns (Distribution, Impact, Rate) that the
      // second row fills, and the other columns span both rows. That gives ten leaf columns, which
      // each data row fills in order.
      writer.println(" <TR>");
      writer.println("  <td align=center width=8% rowspan=2><small><font size=2 color=#FF9933 face=arial><b>Fast Path<br>to Worst<br>State</b></font></small></td>");
      writer.println("  <TD vAlign=middle align=center width=10% rowspan=2><FONT face=arial color=#ff9933><B><SMALL>Transaction/<br></FONT></SMALL><font face=Arial color=#000099><small>Impactor</SMALL></FONT></B>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=10% valign=middle rowspan=2><font face=arial color=#ff9933><b><small>Client<br>Name</small></b></font>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=10% valign=middle rowspan=2><font face=arial color=#ff9933><b><small>Server or<br>Application<br>Name</small></b></font>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=10% valign=middle colspan=3><font face=arial color=#ff9933><b><small>Transaction</small></b></font>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=10% valign=middle rowspan=2><font face=arial color=#ff9933><b><small>Network<br>Traffic<br>Rate</small></b></font>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=10% valign=middle rowspan=2><font face=arial color=#ff9933><b><small>Avg Node<br>Response<br>Time</small></b></font>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=10% valign=middle rowspan=2><font face=arial color=#ff9933><b><small>Avg Node<br>Wait<br>Time</small></b></font>");
      writer.println("  </TD>");
      writer.println(" </TR>");
      // Sub-headings under Transaction, in the same order as the count, impact and rate cells of
      // each row.
      writer.println(" <TR>");
      writer.println("  <TD align=center width=10% valign=middle><font face=arial color=#ff9933><b><small>Distribution</small></b></font>");
      writer.println("  <TD align=center width=10% valign=middle><font face=arial color=#ff9933><b><small>Impact</small></b></font><br><font face=Arial size=1><a href=\"./help/kfe_whatisnodeimpact.htm\" target=\"_blank\">What's this?</a></font>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=10% valign=middle><font face=arial color=#ff9933><b><small>Rate</small></b></font>");
      writer.println("  </TD>");
      writer.println(" </TR>");

// Write one row per server load entry
      for (i=0; i<srvListData.dataList.size(); i++)
      {
         // One table row per entry in srvListData, in list order; an empty list leaves only the
         // header.
         KFEserverLoadEntry rspEntry =
                    (KFEserverLoadEntry)(srvListData.dataList
                                                    .elementAt(i));

         String queryTranName;

         // The owning-transaction flag decides which name this row uses for the threshold lookup
         // and for every detail link; the same test later chooses the name that is displayed.
         if (useOwningTransName(rspEntry.flags))
            queryTranName = rspEntry.ownTranName;
         else
            queryTranName = rspEntry.impTranName;

         // Threshold lookup by name and path; a null result only removes the threshold tooltip
         // from the response-time cell.
         cfgInfo = getThresholdData(queryTranName, rspEntry.pathId);

// Check if an alias name is available for some IP addresses
         if (profile.useAlias && (rspEntry.pathIPSrcAlias.length() > 0))
            srcName = rspEntry.pathIPSrcAlias;
         else
            srcName = removeDomainName(rspEntry.srcNetName);
         // Each end of the path shows its alias only when aliases are enabled and the alias is
         // non-empty; otherwise its network name goes through removeDomainName.
         if (profile.useAlias && (rspEntry.pathIPDstAlias.length() > 0))
            dstName = rspEntry.pathIPDstAlias;
         else
            dstName = removeDomainName(rspEntry.dstNetName);

         String cellBkColor;
         // Either analyzer flag on the entry gives every cell of the row a cyan background;
         // otherwise the attribute string is empty and adds nothing to the tags.
         if (((rspEntry.flags & 
            (KFB_REP_FLAGS_MSERVER_OFFLINE | KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN)) == 0))
            cellBkColor = "";
         else    // Color analyzer offline path transactions
            cellBkColor = "bgcolor=#66FFFF";

         writer.println(" <TR>");

/*********** Alert icon for the node ***********************************/
      String imageIcon = getAlertIcon(rspEntry.pathWorstComponentState,
                                      rspEntry.flags);
      String imageDimensions = "width=66  height=24";

      // First cell: the alert icon chosen from the worst component state and the flags, with the
      // same impactor text as both tooltip and status-bar text, linked to the detail page for the
      // worse of the two alert states. The text is built twice, once for each use.
      writer.println(new StringBuffer("<td align=center ")
                    .append(cellBkColor)
                    .append(" title=\"")
                    .append(getImpactorText(rspEntry.flags,
                                            rspEntry.pathTotRespTimeAlertState,
                                            rspEntry.pathWaitRespTimeAlertState,
                                            rspEntry.pathTotRespTimeAvg,
                                            rspEntry.pathWaitRespTimeAvg))
                    .append("\" onmouseover=\"status='")
                    .append(getImpactorText(rspEntry.flags,
                                            rspEntry.pathTotRespTimeAlertState,
                                            rspEntry.pathWaitRespTimeAlertState,
                                            rspEntry.pathTotRespTimeAvg,
                                            rspEntry.pathWaitRespTimeAvg))
                    .append("'; return true\">")
                    .append("<a href=\"")
                    .append(getWorstStateLink(rspEntry.pathTotRespTimeAlertState,
                                              rspEntry.pathWaitRespTimeAlertState,
                                              rspEntry.pathId,
                                              queryTranName))
                    .append("\">")
                    .append("<img border=\"0\" src=")
                    .append(imageIcon)
                    .append(" ")
                    .append(imageDimensions)
                    .append("></a></td>")
                    .toString());

/***********************************************************************
*           Transaction Name
***********************************************************************/
// Write transaction name from owner info
         if (useOwningTransName(rspEntry.flags))
            writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                          .append(cellBkColor)
                          .append("><font face=arial color=#ff9933 size=2>")
                          .append("<b>")
                          .append(rspEntry.ownTranName)
                          .append("</b></font></TD>")
                          .toString());
// Write transaction name from impactor info
         else
            writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                          .append(cellBkColor)
                          .append(" title=\"Impactor\" onmouseover=\"status='Impactor'; return true\">")
                          .append("<font face=arial color=#000099 size=2><b>")
                          .append(rspEntry.impTranName)
                          .append("</b></font></TD>")
                          .toString());

         // The source end of the path goes under the Client Name header and the destination end
         // under Server or Application Name.
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append("><FONT face=arial color=#3333cc size=2>")
                       .append(srcName)
                       .append("</FONT></TD>")
                       .toString());
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append("><FONT face=arial color=#3333cc size=2>")
                       .append(dstName)
                       .append("</FONT></TD>")
                       .toString());

/***********************************************************************
*           Number of Transactions
***********************************************************************/
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append(" style=\"background-image: url('")
                       .append(getBubbleGIF(-3))
                       .append("');")
                       .append(" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; ")
                       .append("background-attachment: scroll; background-position: center\">")
                       .append("<font color=\"#000099\" face=\"arial\" size=\"2\">")
                       .append(rspEntry.pathTotRespTimeDataCtSum)
                       .append("</font></td>")
                       .toString());

/***********************************************************************
*          Transaction Impact
***********************************************************************/
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append(" style=\"background-image: url('")
                       .append(getBubbleGIF(-3))
                       .append("');")
                       .append(" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; ")
                       .append("background-attachment: scroll; background-position: center\">")
                       .append("<a href=\"")
                       .append(getWorstStateLink(rspEntry.pathTotRespTimeAlertState,
                                                 rspEntry.pathWaitRespTimeAlertState,
                                                 rspEntry.pathId,
                                                 queryTranName))
                       .append("\">")
                       .append("<font color=\"#000099\" face=\"arial\" size=\"2\">")
                       .append(formatFraction((rspEntry.pathTranImpactPct / 100.0), 2))
                       .append("%</font></a></td>")
                       .toString());

/***********************************************************************
*          Transactions per minute
***********************************************************************/
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append(" style=\"background-image: url('")
                       .append(getBubbleGIF(-3))
                       .append("');")
                       .append(" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; ")
                       .append("background-attachment: scroll; background-position: center\">")
                       .append("<font color=\"#000099\" face=\"arial\" size=\"2\">")
                       .append(formatFraction((rspEntry.pathTranPerMinute / 100.0), 2))
                       .append("&nbsp;/Min</font></td>")
                       .toString());

/***********************************************************************
*          Kilobytes per minute
***********************************************************************/
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append(" style=\"background-image: url('")
                       .append(getBubbleGIF(-3))
                       .append("');")
                       .append(" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; ")
                       .append("background-attachment: scroll; background-position: center\">")
                       .append("<a href=\"")
                       .append(profile.getResponse().encodeURL(
                                new StringBuffer("kfenetworkdet.kfe?")
                               .append("TRAN_SELECT")
                               .append("=")
                               .append(encodeQueryValue(queryTranName))
                               .append("&")
                               .append("PATHID")
                               .append("=")
                               .append(rspEntry.pathId)
                               .toString()))
                       .append("\">")
                       .append("<font color=\"#000099\" face=\"arial\" size=\"2\">")
                       .append(formatFraction((rspEntry.pathKBytesPerMinute / 100.0), 2))
                       .append("&nbsp;kb/min</font></a></td>")
                       .toString());

/***********************************************************************
*          Client to End Node distributed Time 
***********************************************************************/ 
// Check if Alert, if so add Threshold data 
         String thresholdDsp = "";
         // The count, impact, rate and kilobyte cells above show values divided by 100 before
         // formatFraction with 2 places, so an impact of 1234 becomes 12.34 and a rate of 250
         // becomes 2.5. Response and wait times are divided by 1000 and shown with 3 places. A
         // threshold tooltip is built only when the response-time state is alerting and threshold
         // data was found.
         if (rspEntry.pathTotRespTimeAlertState != 0 &&
             cfgInfo != null)
         {
            // State 1 shows the warning threshold and state 2 the critical one, each divided by
            // 1000 to give seconds; a warning threshold of 2500 goes to formatFraction as 2.5.
            switch (rspEntry.pathTotRespTimeAlertState)
            {
               case 1:
                       thresholdDsp = new StringBuffer("Threshold ")
                                      .append(formatFraction((cfgInfo.cfgData
                                                                     .pathTotRespTimeWarn / 1000.0), 3))
                                      .append(" Sec")
                                      .toString(); 
                       break;
               case 2:
                       thresholdDsp = new StringBuffer("Threshold ")
                                      .append(formatFraction((cfgInfo.cfgData
                                                                     .pathTotRespTimeCrit / 1000.0), 3))
                                      .append(" Sec")
                                      .toString(); 
                       break;
               // Any other state, including the negative codes that getImpactorText calls Learn
               // and NoState, gets no threshold text and leaves the tooltip empty.
               default:
                       break; 
            }  // end of switch            
         } 

         // The response-time cell links to its detail page for this row's query transaction and
         // path.
         String linkURL = profile.getResponse().encodeURL(
                              new StringBuffer("kfepathdettime.kfe?")
                             .append("TRAN_SELECT")
                             .append("=")
                             .append(encodeQueryValue(queryTranName))
                             .append("&")
                             .append("PATHID")
                             .append("=")
                             .append(rspEntry.pathId)
                             .toString());

         // The bubble background follows the response-time alert state, and the value is the
         // average divided by 1000, so 1500 is formatted from 1.5. The wait cell after it shows
         // n/a with the -1 bubble when the wait average is -1, meaning no wait data.
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append(" title=\"")
                       .append(thresholdDsp)
                       .append("\" onmouseover=\"status='")
                       .append(thresholdDsp)
                       .append("'; return true\" ")
                       .append("style=\"background-image: url('")
                       .append(getBubbleGIF(rspEntry.pathTotRespTimeAlertState))
                       .append("');")
                       .append(" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; ")
                       .append("background-attachment: scroll; background-position: center\">")
                       .append("<a href=\"")
                       .append(linkURL)
                       .append("\">")
                       .append("<font color=\"#000099\" face=\"arial\" size=\"2\">")
                       .append(formatFraction((rspEntry.pathTotRespTimeAvg / 1000.0), 3))
                       .append(" Sec</font></a></td>")
                       .toString());

/***********************************************************************
*          Client to End Node Processing distributed Wait Time 
***********************************************************************/ 
         linkURL = profile.getResponse().encodeURL(
                            new StringBuffer("kfewaitdet.kfe?")
                           .append("TRAN_SELECT")
                           .append("=")
                           .append(encodeQueryValue(queryTranName))
                           .append("&")
                           .append("PATHID")
                           .append("=")
                           .append(rspEntry.pathId)
                           .toString());
// Check whether wait time data is available
         if (rspEntry.pathWaitRespTimeAvg != -1)
            writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                          .append(cellBkColor)
                          .append(" style=\"background-image: url('")
                          .append(getBubbleGIF(rspEntry.pathWaitRespTimeAlertState))
                          .append("');")
                          .append(" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; ")
                          .append("background-attachment: scroll; background-position: center\">")
                          .append("<a href=\"")
                          .append(linkURL)
                          .append("\">")
                          .append("<font color=\"#000099\" face=\"arial\" size=\"2\">")
                          .append(formatFraction((rspEntry.pathWaitRespTimeAvg / 1000.0), 3))
                          .append(" Sec</font></a></td>")
                          .toString());
         else    // No data available
            writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                          .append(cellBkColor)
                          .append(" style=\"background-image: url('")
                          .append(getBubbleGIF(-1))
                          .append("');")
                          .append(" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; ")
                          .append("background-attachment: scroll; background-position: center\" >")
                          .append("<font color=\"#000099\" face=\"arial\" size=\"2\"> n/a </font></a></td>")
                          .toString());

         // Ten cells have been written, one for each leaf column of the header.
         writer.println(" </TR>");
      }

// Close out the table and write out the legend
      writer.println("      </TBODY></TABLE>");

      // Footnote and legend; the chart view prints the same legend images with a different
      // footnote.
      writer.println("<center>");
      writer.println("<table width=950 cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
      writer.println("<tr>");
      writer.println("<td align=left nowrap >");
      writer.println("<font face=\"Arial\" size=\"1\">*Click on a Link for more information</font>");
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
      writer.println("<td><img border=\"0\" src=./images/server_end_small_offline.gif width=\"57\"  height=\"24\" ></td>");
      writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Analyzer Offline</font></td>");
      writer.println("<td width=\"200\"></td>");
      writer.println("</tr>");
      writer.println("</table>");
// Close out the HTML file
      writer.println("</center>");
      // writeTrailer finishes the page that writeHeader began.
      writeTrailer();
      return true;
   }

   /**
    * Writes the chart layout after writeReport has printed the header, summary and selectors: a
    * Tabular toggle, a header with a scale from 10 to 100, then one row per srvListData entry
    * whose last cell is a horizontal bar sized by the entry's impact percentage, followed by the
    * legend and trailer. srvListData and writer must already be set. Always returns true, and
    * serverId is used only in the toggle link.
    */
   public boolean writeChartReport(int serverId)
   {
      final String METHOD_NAME = "[KFEserverLoad:writeChartReport] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

      KFEserverLoadEntry rspEntry;

      String selectedServer = " ";
      String srcName, dstName;
      String workView = null;

      int view = 10;
      int i, idx = 0;
      // Impact as a percentage of the bar cell's width; the filler takes the rest.
      double pathImpactPct = 0.0;
      double fillerPct = 0.0;

// View Selection
      writer.println("<TABLE height=\"100%\" cellSpacing=0 cellPadding=0 width=950 border=0><TBODY>");
      writer.println(" <TR>");     // Start of ChartView
      writer.println("  <TD align=\"right\" width=\"100%\"><font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>");
      // The Tabular button reloads with VIEW=10 and the current server, so the table is shown and
      // 10 is saved as the last view.
      writer.println(new StringBuffer("   <input type=\"button\" value=\"Tabular\" name=\"myButton\" ")
                    .append("onclick=\"window.navigate('")
                    .append(profile.getResponse().encodeURL(
                             new StringBuffer("/KFEservlet/")
                            .append("kfesrvload.kfe")
                            .append("?")
                            .append("VIEW")
                            .append("=")
                            .append(10)
                            .append("&")
                            .append("SERVER_SELECT")
                            .append("=")
                            .append(serverId)
                            .toString()))
                    .append("')\" ")
                    .append("style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold\">")
                    .toString());
      writer.println("  </TD>");    // End of ChartView
      writer.println(" </TR>");
      writer.println(" <TR>");
      writer.println("  <TD align=right \"100%\">&nbsp;</TD></TR>");
      writer.println(" </TR>");
      writer.println("</TBODY></TABLE>");    // End of ChartView

// Chart View
      writer.println("<TABLE cellSpacing=2 cellPadding=2 width=950 border=1><TBODY>");
      // Six header columns; only the bar column has a second header row, which carries the scale.
      writer.println(" <TR>");
      writer.println("  <td align=center width=8% rowspan=2><small><font size=2 color=#FF9933 face=arial><b>Fast Path<br>to Worst<br>State</b></font></small></td>");
      writer.println("  <TD vAlign=middle align=center width=10% rowspan=2><FONT face=arial color=#ff9933><B><SMALL>Transaction/<br></FONT></SMALL><font face=Arial color=#000099><small>Impactor</SMALL></FONT></B>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=20% valign=middle rowspan=2><font face=arial color=#ff9933><b><small>Client<br>Name</small></b></font>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=20% valign=middle rowspan=2><font face=arial color=#ff9933><b><small>Server or<br>Application<br>Name</small></b></font>");
      writer.println("  </TD>");
      writer.println("  <TD align=center width=12% valign=middle rowspan=2><font face=arial color=#ff9933><b><small>Transaction<br>Impact</small></b></font><br><font face=Arial size=1><a href=\"./help/kfe_whatisnodeimpact.htm\" target=\"_blank\">What's this?</a></font>");
      writer.println("  </TD>");
      writer.println("  <TD vAlign=middle align=center width=30%><b><font face=Arial color=#ff9900 size=2>Transaction Impact</font></b>");
      writer.println("  </TD>");
      writer.println(" </TR>");

      // Scale row: ten right-aligned cells of 10% each label the right edge of each tenth of the
      // bar column, so the end of a 30% bar lines up roughly with the 30 label.
      writer.println("  <TR>");
      writer.println("   <TD vAlign=right align=middle width=30%>");
      writer.println("    <TABLE cellSpacing=0 cellPadding=0 width=100% border=0><TBODY>");
      writer.println("     <tr>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>10</font></td>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>20</font></td>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>30</font></td>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>40</font></td>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>50</font></td>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>60</font></td>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>70</font></td>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>80</font></td>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>90</font></td>");
      writer.println("      <td vAlign=center align=right width=10%><font size=1>100</font></td>");
      writer.println("     </tr>");
      writer.println("    </TBODY></table>");
      writer.println("   </TD>");
      writer.println("  </TR>");

// Write one row per server load entry
      for (i=0; i<srvListData.dataList.size(); i++)
      {
         // One row per entry in list order; an empty list leaves only the header and scale.
         rspEntry =
            (KFEserverLoadEntry)(srvListData.dataList.elementAt(i));

         String queryTranName;

         // The same name choice as in the table: the owning name when the flag is set, otherwise
         // the impactor name; it feeds every link in the row.
         if (useOwningTransName(rspEntry.flags))
            queryTranName = rspEntry.ownTranName;
         else
            queryTranName = rspEntry.impTranName;

// Check if an alias name is available for some IP addresses
         if (profile.useAlias && (rspEntry.pathIPSrcAlias.length() > 0))
            srcName = rspEntry.pathIPSrcAlias;
         else
            srcName = removeDomainName(rspEntry.srcNetName);
         // The same alias rule as in the table: an alias only when aliases are enabled and it is
         // non-empty.
         if (profile.useAlias && (rspEntry.pathIPDstAlias.length() > 0))
            dstName = rspEntry.pathIPDstAlias;
         else
            dstName = removeDomainName(rspEntry.dstNetName);

         // The stored impact is divided by 100 to give a percentage: 2550 gives pathImpactPct 25.5
         // and fillerPct 74.5, so the two bar cells add up to 100%.
         pathImpactPct = (((double)rspEntry.pathTranImpactPct) / 100.0);
         fillerPct = (100.0 - pathImpactPct);

         String cellBkColor;
         // Rows whose entry carries either analyzer flag get a cyan background on every cell.
         if (((rspEntry.flags & 
            (KFB_REP_FLAGS_MSERVER_OFFLINE | KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN)) == 0))
            cellBkColor = "";
         else    // Color analyzer offline path transactions
            cellBkColor = "bgcolor=#66FFFF";

         writer.println(" <TR>");

/*********** Alert icon for the node ***********************************/
      String imageIcon = getAlertIcon(rspEntry.pathWorstComponentState,
                                         rspEntry.flags);
      String imageDimensions = "width=66  height=24";

      // The alert icon cell is built exactly as in the tabular view.
      writer.println(new StringBuffer("<td align=center ")
                    .append(cellBkColor)
                    .append(" title=\"")
                    .append(getImpactorText(rspEntry.flags,
                                            rspEntry.pathTotRespTimeAlertState,
                                            rspEntry.pathWaitRespTimeAlertState,
                                            rspEntry.pathTotRespTimeAvg,
                                            rspEntry.pathWaitRespTimeAvg))
                    .append("\" onmouseover=\"status='")
                    .append(getImpactorText(rspEntry.flags,
                                            rspEntry.pathTotRespTimeAlertState,
                                            rspEntry.pathWaitRespTimeAlertState,
                                            rspEntry.pathTotRespTimeAvg,
                                            rspEntry.pathWaitRespTimeAvg))
                    .append("'; return true\">")
                    .append("<a href=\"")
                    .append(getWorstStateLink(rspEntry.pathTotRespTimeAlertState,
                                              rspEntry.pathWaitRespTimeAlertState,
                                              rspEntry.pathId,
                                              queryTranName))
                    .append("\">")
                    .append("<img border=\"0\" src=")
                    .append(imageIcon)
                    .append(" ")
                    .append(imageDimensions)
                    .append("></a></td>")
                    .toString());

/***********************************************************************
*           Transaction Name
***********************************************************************/
// Write transaction name from owner info
         if (useOwningTransName(rspEntry.flags))
            writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                          .append(cellBkColor)
                          .append(" ><font face=arial color=#ff9933 size=2>")
                          .append("<b>")
                          .append(rspEntry.ownTranName)
                          .append("</b></font></TD>")
                          .toString());
// Write transaction name from impactor info
         else
            writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                          .append(cellBkColor)
                          .append(" title=\"Impactor\" onmouseover=\"status='Impactor'; return true\">")
                          .append("<font face=arial color=#000099 size=2><b>")
                          .append(rspEntry.impTranName)
                          .append("</b></font></TD>")
                          .toString());

         // Source end under Client Name, destination end under Server or Application Name, as in
         // the table.
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append(" ><FONT face=arial color=#3333cc size=2>")
                       .append(srcName)
                       .append("</FONT></TD>")
                       .toString());
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append(" ><FONT face=arial color=#3333cc size=2>")
                       .append(dstName)
                       .append("</FONT></TD>")
                       .toString());
/***********************************************************************
*          Transaction Impact
***********************************************************************/
         writer.println(new StringBuffer("  <TD vAlign=middle align=center ")
                       .append(cellBkColor)
                       .append(" style=\"background-image: url('")
                       .append(getBubbleGIF(-3))
                       .append("');")
                       .append(" font-family: Arial; font-size: 12pt; background-repeat: no-repeat; ")
                       .append("background-attachment: scroll; background-position: center\">")
                       .append("<a href=\"")
                       .append(getWorstStateLink(rspEntry.pathTotRespTimeAlertState,
                                                 rspEntry.pathWaitRespTimeAlertState,
                                                 rspEntry.pathId,
                                                 queryTranName))
                       .append("\">")
                       .append("<font color=\"#000099\" face=\"arial\" size=\"2\">")
                       .append(formatFraction((rspEntry.pathTranImpactPct / 100.0), 2))
                       .append("%</font></a></td>")
                       .toString());

/***********************************************************************
*          Transaction Impact bar
***********************************************************************/
         writer.println("  <!-- Start of Bar color Cell -->");

         // Bar cell, 30% wide to match its header; its nested table shows the transaction count as
         // tooltip and status text.
         writer.println("  <td vAlign=top align=left width=30%>");
         writer.println(new StringBuffer("  <table border=0 cellpadding=0 cellspacing=0 width=100% height=100% title=\"Transaction Count ")
                       .append(rspEntry.pathTotRespTimeDataCtSum)
                       .append(" \"")
                       .append("onmouseover=\"status=' Transaction Count ")
                       .append(rspEntry.pathTotRespTimeDataCtSum)
                       .append("'; return true\">")
                       .toString());
         writer.println("   <tr>");
         // The coloured part takes pathImpactPct of the width, printed by StringBuffer's own
         // double formatting, for example width=25.5%.
         writer.println(new StringBuffer("    <td vAlign=top align=left width=")
                       .append(pathImpactPct)
                       .append("%>")
                       .toString());
         // A bordered table with a light-blue background draws the bar, and the empty 25-pixel
         // cell inside it gives the bar its height.
         writer.println("     <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 bgColor=#66CCFF><tbody>");
         writer.println("      <tr>");
         writer.println("       <td align=right width=100% height=25>");
                                  
         writer.println("       </td>");
         writer.println("      </tr>");
         writer.println("     </tbody></table>");
         writer.println("    </td>");
         writer.println("    <!-- Filler Table Cell -->");
         // The filler cell takes the remaining width and holds the percentage label beside the
         // bar.
         writer.println(new StringBuffer("    <td vAlign=top align=left width=")
                       .append(fillerPct)
                       .append("%>")
                       .toString());
         writer.println("     <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0><tbody>");
         writer.println("      <tr>");

         // The label repeats the impact value, divided by 100 and formatted to 2 places.
         writer.println(new StringBuffer("       <td width=100% height=38><font face=arial color=#3333cc size=1>&nbsp;")
                       .append(formatFraction(((double)rspEntry.pathTranImpactPct / 100.0), 2))
                       .append("%</font></td>")
                       .toString());

         writer.println("      </tr>");
         writer.println("     </tbody></table>");
         writer.println("    </td>");
         writer.println("   </tr>");
         writer.println("  </tbody></table>");
         writer.println("  </TD>");

         writer.println("<!-- Start of Bar color Cell -->");

         writer.println(" </TR>");
      }

// Close out the table and write out the legend
      writer.println("      </TBODY></TABLE>");

      // Footnote and legend; only the footnote text differs from the tabular view.
      writer.println("<center>");
      writer.println("<table width=950 cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
      writer.println("<tr>");
      writer.println("<td align=left nowrap >");
      writer.println("<font face=\"Arial\" size=\"1\">*Click on a Client name, or Link for more information</font>");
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
      writer.println("<td><img border=\"0\" src=./images/server_end_small_offline.gif width=\"57\"  height=\"24\" ></td>");
      writer.println("<td height=\"20\" align=\"left\" nowrap><font  color=\"#3333CC\" face=\"Arial\" size=\"2\">Analyzer Offline</font></td>");
      writer.println("<td width=\"200\"></td>");
      writer.println("</tr>");
      writer.println("</table>");
// Close out the HTML file
      writer.println("</center>");
      // writeTrailer finishes the page that writeHeader began in writeReport.
      writeTrailer();
      return true;
   }

/***********************************************************************
*    Build the node description text for Clients/Servers
***********************************************************************/
   public String getImpactorText(int flags, int state1, int state2,
                                 int nodeRspTime, int nodeWaitTime)
   {
      // Builds the tooltip text for the alert icon. Each state code maps to a word (-3 NoState, -2
      // Learn, 0 Okay, 1 Warning, 2 Critical; -1 and unknown codes give an empty word). Times are
      // shown in seconds. The node kind comes from flag bits checked in the order 1, 2, then 4 or
      // 8, and with none of them the result is Unknown. Example: flags 2, state1 1, state2 -1 and
      // times 1500 and -1 give Middle Server; Node Response Time Warning, 1.5 formatted to 3
      // places, Wait Response Time, an empty word and n/a.
      final String METHOD_NAME = "[KFEserverLoad:getImpactorText] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                           new StringBuffer("Entry: ")
                          .append(flags)
                          .append(" ")
                          .append(state1)
                          .append(" ")
                          .append(state2)
                          .append(" nodeRspTime=")
                          .append(nodeRspTime)
                          .append(" nodeWaitTime=")
                          .append(nodeWaitTime)
                          .toString());
      // The empty defaults remain for state -1 and for unknown codes, which leaves a double space
      // where the word would go.
      String rspTimeState = "";
      String waitTimeState = "";
      // n/a stays for any negative wait time.
      String dspWaitTime = "n/a";

      switch(state1)
      {
         case -3: 
                          rspTimeState = "NoState";
                          break;
         case -2:
                          rspTimeState = "Learn";
                          break;
         case -1:
                          break;
         case 0:
                          rspTimeState = "Okay";
                          break;
         case 1:
                          rspTimeState = "Warning";
                          break;
         case 2:
                          rspTimeState = "Critical";
                          break;
         // Unknown codes are only logged; the word stays empty and the text is still built.
         default:  
                          servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                                               new StringBuffer("Error: invalid state1=")
                                              .append(state1)
                                              .toString());
                          break;
      }

      switch(state2)
      {
         case -3: 
                          waitTimeState = "NoState";
                          break;
         case -2:
                          waitTimeState = "Learn";
                          break;
         case -1:
                          break;
         case 0:
                          waitTimeState = "Okay";
                          break;
         case 1:
                          waitTimeState = "Warning";
                          break;
         case 2:
                          waitTimeState = "Critical";
                          break;
         default:  
                          servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                                               new StringBuffer("Error: invalid state2=")
                                              .append(state2)
                                              .toString());
                          break;
      }

      // The views pass -1 for an entry without wait data, so only non-negative waits are converted
      // from thousandths to seconds.
      if (nodeWaitTime >= 0)
         dspWaitTime = formatFraction((double)(nodeWaitTime / 1000.0), 3);

      // Bit 1 is tested first, so flags with both bit 1 and bit 4 set describe a client.
      if ((flags & 1) != 0)
// Client Node
         return (new StringBuffer("Client; Node Response Time ")
                .append(rspTimeState)
                .append(" ")
                .append(formatFraction((double)(nodeRspTime / 1000.0), 3))
                .append(" Wait Response Time ")
                .append(waitTimeState)
                .append(" ")
                .append(dspWaitTime)
                .toString());
      else if ((flags & 2) != 0)
// Middle Server Node
         return (new StringBuffer("Middle Server; Node Response Time ")
                .append(rspTimeState)
                .append(" ")
                .append(formatFraction((double)(nodeRspTime / 1000.0), 3))
                .append(" Wait Response Time ")
                .append(waitTimeState)
                .append(" ")
                .append(dspWaitTime)
                .toString());
// End Server Node
      else if (((flags & 4) != 0) ||
               ((flags & 8) != 0))
         return (new StringBuffer("End Server; Node Response Time ")
                .append(rspTimeState)
                .append(" ")
                .append(formatFraction((double)(nodeRspTime / 1000.0), 3))
                .append(" Wait Response Time ")
                .append(waitTimeState)
                .append(" ")
                .append(dspWaitTime)
                .toString());
      else
      {
         // Flags with none of the bits 1, 2, 4 or 8 give Unknown and an error log entry.
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                              new StringBuffer("Error: invalid flags=")
                             .append(flags)
                             .toString());
         return ("Unknown");
      }
   }

/***********************************************************************
*   Link to the detail page of the worse of response and wait state
***********************************************************************/
   public String getWorstStateLink(int rspState, int waitState,
                                   int pathId, String tranName)
   {
      // Picks the detail page for whichever alert state is higher, comparing the codes as plain
      // numbers. Example: states 1 and 2 give the wait page, 2 and 2 the response-time page, -3
      // and -1 the wait page. Both links carry the URL-encoded transaction name and the path id,
      // and both pass through encodeURL.
      final String METHOD_NAME = "[KFEserverLoad:getWorstStateLink] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                           new StringBuffer("Entry: ")
                           .append(rspState)
                           .append(" ")
                           .append(waitState)
                           .append(" ")
                           .append(pathId)
                           .append(" ")
                           .append(tranName)
                          .toString());
      // The response-time detail link is built first as the default.
      String linkURL = profile.getResponse().encodeURL(
                            (new StringBuffer("kfersptimedet.kfe?")
                            .append("TRAN_SELECT")
                            .append("=")
                            .append(encodeQueryValue(tranName))
                            .append("&")
                            .append("PATHID")
                            .append("=")
                            .append(pathId)
                            .toString()));

      // The comparison is strict, so equal states keep the response-time link.
      if (waitState > rspState)
         linkURL = profile.getResponse().encodeURL(
                          new StringBuffer("kfewaitdet.kfe?")
                         .append("TRAN_SELECT")
                         .append("=")
                         .append(encodeQueryValue(tranName))
                         .append("&")
                         .append("PATHID")
                         .append("=")
                         .append(pathId)
                         .toString());

      return (linkURL);
   }

/***********************************************************************
*   Check for Owning Transaction
***********************************************************************/
   public boolean useOwningTransName(int flags)
   {
      // True exactly when bit 0x40000 is set in the entry flags. Each view calls this twice per
      // row: once to choose the name for links and once to choose the name that is displayed.
      final String METHOD_NAME = "[KFEserverLoad:useOwningTransName] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                           new StringBuffer("Entry: ")
                           .append(flags)
                          .toString());

      if ((flags & 0x40000) != 0)
         return true;
      else
         return false;
   }

   /**
    * URL-encodes a query value as UTF-8 form data, so a space becomes + and an & or = in a
    * transaction name cannot split the query; null gives an empty value.
    */
   private static String encodeQueryValue(String value)
   {
      if (value == null)
         return "";
      try
      {
         return URLEncoder.encode(value, "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         // Every Java platform must support UTF-8, so this branch is not expected to run; if it
         // did, the value would be empty.
         return "";
      }
   }

   /**
    * Replaces the five HTML-special characters with entities for use inside a quoted attribute;
    * for example a"b<c becomes a&quot;b&lt;c. Null gives an empty string.
    */
   private static String escapeAttribute(String value)
   {
      if (value == null)
         return "";
      // Sized to the input length; the buffer grows when entities make the output longer.
      StringBuffer out = new StringBuffer(value.length());
      for (int k = 0; k < value.length(); k++)
      {
         char c = value.charAt(k);
         switch (c)
         {
            case '&':  out.append("&amp;");  break;
            case '<':  out.append("&lt;");   break;
            case '>':  out.append("&gt;");   break;
            case '"':  out.append("&quot;"); break;
            // Both kinds of quote are escaped, so the result fits inside either single- or
            // double-quoted attributes.
            case '\'': out.append("&#39;");  break;
            default:   out.append(c);        break;
         }
      }
      return out.toString();
   }
}
