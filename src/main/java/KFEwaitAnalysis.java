/*
 * Builds the wait-analysis report page for one transaction as HTML printed to a PrintWriter.
 * writeReport picks the transaction: the submitted form value first, then the name saved in the
 * profile, then the first listed name. It fetches per-path data through getWaitData, saves the
 * selection and view back to the profile, and writes the header and selection form. It then prints
 * the tabular rows itself or hands off to writeChartReport for the bar view. Both renderers share
 * state that writeReport sets first: waitData, selectedTranName, transNameList and clientAndEnd.
 * Times arrive in thousandths of a second, are shown in seconds, and -1 marks a missing value.
 */
import java.io.PrintWriter;

/**
* General wait analysis class for wait analysis report functions.
*/
public class KFEwaitAnalysis extends KFEreport
{
    /**
     * Set only by the three-argument constructor, and only when the writer passed in is non-null;
     * every report method prints through it, so it must be set before writeReport or
     * writeChartReport runs.
     */
    private PrintWriter     writer = null;      // PrintWriter for the HTML output (PrintWriter)
    private KFEservlet      servletMain = null; // This servlet (KFEservlet)
    /**
     * Holds the per-user selection, view and name-list state that writeReport reads and then saves
     * back through writeStoredProfile; stays null after the two-argument constructor.
     */
    private KFEprofile      profile = null;     // User profile information (KFEprofile)
    /**
     * Filled by writeReport from getWaitData and read again by writeChartReport, which does not
     * fetch data on its own.
     */
    private KFEwaitAnalysisData waitData = null; //  Wait analysis data entries (KFEwaitAnalysisData)
    private int             workRequestType = 0;
    /**
     * Passed to every debugLog call; stays null with the two-argument constructor.
     */
    private String          sessionId = null;
    /**
     * Transaction chosen on this run, kept equal to profile.selectedTranName; it is the key for
     * sub-transaction, threshold and port-list lookups in both renderers.
     */
    private String          selectedTranName = null;
    /**
     * True only when the response has exactly one path entry whose flags have the bit under mask 8
     * set; both renderers then drop the row links and show a notice instead of the click hint.
     */
    private boolean         clientAndEnd = false;
    /**
     * Picks the localized text returned by servletMain.getText.
     */
    private String          language = null;
    /**
     * Background attribute fragment for the row being written: empty for an online path, a cyan
     * bgcolor when the path's flags mark it offline or chain-broken; rewritten for every row.
     */
    private String          cellBkColor = null;
    /**
     * Result of getTransInfo, used only to decide whether the URL rules button is shown.
     */
    private KFEallTransData transNameList = null;
    private final static int KFE_BAR_MAX_TRIGGER = 8;

    /**
    * Constructor.  Initialises class variables.
    * @param p The KFEservlet this object resides in (Servlet)
    */
    public KFEwaitAnalysis(KFEservlet p, PrintWriter p_writer)
    {
        // This form leaves this class's writer, profile, sessionId and language null, so the
        // report methods, which dereference profile and writer, need the three-argument
        // constructor instead.
        super(p,p_writer);
        // Define common variables
        final String METHOD_NAME = "[KFEwaitAnalysis:KFEwaitAnalysis] ";

        servletMain = p;         // Set servlet reference
        profile = null;
        sessionId = null;
        // sessionId is still null at this point, so the entry is logged without a session.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
    }

    /**
    * Constructor.  Initialises class variables.
    * @param p The KFEservlet this object resides in (Servlet)
    * @param p_profile user profile data (KFEprofile)
    */
    public KFEwaitAnalysis(KFEservlet p, PrintWriter p_writer, KFEprofile p_profile)
    {
        // p_profile must be non-null, because its session id and language are read right away
        // below.
        super(p,p_writer,p_profile);
        // Define common variables
        final String METHOD_NAME = "[KFEwaitAnalysis:KFEwaitAnalysis] ";

        servletMain = p;         // Set servlet reference
        profile = p_profile;
        sessionId = profile.getSessionId();
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
        // With a null p_writer the field keeps its null default.
        if (p_writer != null)
        {
            writer = p_writer;
        }
        language = profile.getLanguage();
    }

    /**
    * Send a wait analysis data request to the KFC connector and get
    * a response formatted as a KFEwaitAnalysisData object.
    *
    * @param tranName the name of the selected transaction (String)
    * @param subTranName the name of the selected sub-transaction (String)
    * @return a KFEwaitAnalysisData containing the requested data or null if error (KFEwaitAnalysisData)
    */
    public KFEwaitAnalysisData getWaitData(String tranName, String subTranName)
    {
        // Define common variables
        String METHOD_NAME = "[KFEwaitAnalysis:getWaitData] ";
        // Fetches the raw wait-analysis reply for one transaction and sub-transaction and parses
        // it into a new KFEwaitAnalysisData; if either step fails the result is null, which
        // writeReport treats as nothing to show.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: tranName<" + tranName + ">");

        // Get the data from the KFC connector (reportServer) - extract the byte array out of the KFCresponseData object
        byte []dataBuf = getReportData(KFEservlet.KFE_WAIT_ANALYSIS_TYPE, 0, tranName, subTranName,
                                       0, 0, 0, 0, false);


        // Check for valid dataBuf response
        if (dataBuf == null)
        {
            // Only logged; the caller gets the same null as for a parse failure and cannot tell
            // the two apart.
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getReportData failed.");
            return null;
        }

        // Create the wait analysis object
        KFEwaitAnalysisData servData = new KFEwaitAnalysisData(this);

        // Call the setter reponse buffer -> data object to set the data members
        // of the new wait analysis object.
        int rc = setServData(dataBuf, KFEservlet.KFE_WAIT_ANALYSIS_TYPE, servData);

        // Make sure the setServData call was successful
        if (rc != 0)
        {
            // setServData returns 0 on success; any other code drops servData instead of returning
            // it.
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: setServData failed.");
            return null;
        }

        // The parsed object carries the report-wide header values and flags plus one entry per
        // path in dataList.
        return servData;
    }



    /**
    * Generate an HTML doc with wait analysis information for the selected transaction.
    * @param KFCresponse byte array containing the reponse to a query request (not used)
    * @param serverName server name (not used)
    * @return false if the report could not be generated, otherwise true (boolean)
    */
    public boolean writeReport(byte [] KFCresponse, String serverName)
    {
        // Define common variables
        final String METHOD_NAME = "[KFEwaitAnalysis:writeReport] ";
        // Both parameters are ignored; the transaction comes from the TRAN_SELECT form field or
        // the profile, and the data is fetched here. Returns false when the name list is missing
        // or empty, getTransInfo fails or the profile write fails; returns true without output
        // when no wait data comes back.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        KFEgetCfgInfo cfgInfo = null;
        // Starts at 10, the tabular view, but is replaced by profile.lastReportView before it is
        // used.
        int view = 10;
        int idx = 0;
        String workView = null;
        String portList = null;
        String waitDetailURL = null;
        String dspNameSrc = null;
        String dspNameDst = null;
        double totAvg = 0;

        // Make sure that the transaction name list has been initialized
        if (profile.tranNameList == null)
        {
            // This method has written nothing yet, so returning false here leaves the page body
            // empty.
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction names not initialized.");
            return false;
        }

        // Save previous tran name
        profile.previousTranName = profile.selectedTranName;

        // Update the Selected TRANNAME from HTML input
        String tranName = servletMain.getFormParameter("TRAN_SELECT", profile);
        // previousTranName was saved just above, so it still holds the last run's choice. The
        // order of choice is: submitted TRAN_SELECT, then the name saved in the profile (what the
        // auto-refresh uses, since its URL carries no TRAN_SELECT), then the first entry of the
        // name list. A submitted or default name is written back to the profile for the next
        // request.
        if (tranName == null)
        {
            if (profile.selectedTranName != null)
            {
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                     "Using saved TranName<" + profile.selectedTranName + ">");
                selectedTranName = profile.selectedTranName;
            }
            else   // Use default of first tran name from the transaction name list
            {
                // An empty name list with no saved name is the only way this fallback fails.
                if (profile.tranNameList.dataList.size() == 0)
                {
                    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction name list is empty.");
                    return false;
                }
                // Example: with no form value and no saved name, a list whose first entry is A
                // makes A the selection, and A is saved to the profile too.
                KFEallTransEntry entry = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(0);
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                     "Using default TranName<" + entry.tranName + ">");
                selectedTranName = entry.tranName;
                profile.selectedTranName = selectedTranName;
            }
        }
        else
        {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                 "Using selected TranName<" + tranName+ ">");
            profile.selectedTranName = tranName; //  Default entry for next time
            selectedTranName = tranName;
        }

        // Check whether the selected transaction has sub-transactions
        KFEtransactionInfo transInfo = new KFEtransactionInfo(servletMain, writer, profile);
        // Only a sub-transaction type sets subTranCase and calls processSubTranData; subTranCase
        // together with subTranAvailable later decides between URL selection items and a
        // not-available notice. selectedSubTranName is passed to getWaitData and the detail URLs
        // as it stands.
        if (transInfo.isSubTransType(selectedTranName))
        {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                 "TranName<" + selectedTranName + "> has sub-transactions");
            subTranCase = true;
            processSubTranData(selectedTranName);
        }
        else
        {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                 "TranName<" + selectedTranName + "> has no sub-transactions");
        }

        // Send a wait analysis data request to the KFC connector and get
        // a response formatted as a KFEwaitAnalysisData object.
        waitData = getWaitData(selectedTranName, selectedSubTranName);
        // No report data, nothing to display
        if (waitData == null)
        {
            // Returns true without writing anything, not even the page header.
            return true;
        }

        // Get path source transaction information from connected KFC
        if ((transNameList = getTransInfo()) == null)
        {
            // Fails after the data fetch but still before any output is written.
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getTransInfo failed.");
            return false;
        }

        // Update the current view (10 = Tabular, 20 = Graphic)
        view = profile.lastReportView;
        // A VIEW form value overrides the stored view. It must be numeric, because
        // Integer.parseInt throws NumberFormatException otherwise, and this method does not catch
        // it. Any value other than 20 later gives the tabular layout.
        if ((workView = servletMain.getFormParameter("VIEW", profile)) != null)
        {
            view = Integer.parseInt(workView);
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "View set to " + view);
        }

        // Generate the HTML document with the contents of the wait analysis object
        String pageHeader = servletMain.getText(language, "KFEPSC008");
        String pageTitle = null;

        // Both values are stored before any output, so the auto-refresh, whose URL carries neither
        // TRAN_SELECT nor VIEW, reopens the same transaction and view. 12 is recorded as the last
        // request exactly as written.
        profile.lastReportRequest = 12;    // Complete profile entry
        profile.lastReportView = view;                   // Complete profile entry

        // A failed profile write returns false before any HTML has been written.
        if (servletMain.writeStoredProfile(profile) == false) // if write failed
        {
            return false;
        }


        // Determine Client and End case if the first entry flag contains
        // the client and end flag.
        clientAndEnd = false;    //  Initialize for each report run in case user changes tran

        // Example: a single entry with flags 9 has the bit under mask 8 set, so clientAndEnd
        // becomes true; with two or more entries the flag is never checked and the case stays
        // false.
        if (waitData.dataList.size() == 1)
        {
            KFEwaitAnalysisEntry rspEntry = (KFEwaitAnalysisEntry)waitData.dataList.elementAt(0);
            if((rspEntry.flags & 8) != 0)
            {
                clientAndEnd = true;
                servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Client and End case.");
            }
        }


        // Generate the page header
        writeHeader(null, pageTitle, pageHeader, null);
        // Passes the new and previous transaction names, in that order, so the popup script can
        // tell whether the selection changed.
        setTranNameForPopupFunction(profile.selectedTranName,
                                    profile.previousTranName);


        // Refresh the page every n seconds
        writer.println("<meta http-equiv=\"Refresh\" content=\"" + profile.pageRefreshInterval + ";url=" + profile.getResponse().encodeURL("/KFEservlet/kfewaitanalysis.kfe") + "\">");

        // Create the centered table at the beginning of the form
        writer.println("<center>");                                                                                      // Center the displayed heading
        // The summary lines show the period start and current time, the summary interval text, and
        // the transaction total run through formatNumber.
        writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + waitData.sumTimetart + " - " + waitData.currentTime + "</font><br>");  // Display the current "period" text with times
        writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + waitData.sumInterval + "</font><br>");          // Display the current sum interval text
        writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">Last&nbsp;" + formatNumber(waitData.tranTotalCtSum) + "&nbsp;Transactions" + "</font><br>");  // Display the transaction count sum

        // Add required JavaScript to support the interactive HTML page
        writer.println("<script language=\"JavaScript\">");
        // submitForm submits the transaction select form; the select's onChange calls it, so
        // picking a name reloads the report at once.
        writer.println("function submitForm() { document.selectTransName.submit(); }");
        writer.println("</script>");

        writer.println("<script language=\"JavaScript\">");
        // submitForm3 submits the form named selectedURL.
        writer.println(" function submitForm3() { document.selectedURL.submit(); }");
        writer.println("</script>");

        // Generate HTML to create the heading and the
        // HTML form to let the user specify which tran name to view
        writer.println("<table border=\"0\" width=\"560\">");
        // GET form to the report's own path, so a new choice comes back as the TRAN_SELECT
        // parameter read at the top of this method.
        writer.println("<form method=\"GET\" name=\"selectTransName\" action=\"" + profile.getResponse().encodeURL("/KFEservlet/kfewaitanalysis.kfe") + "\">");
        writer.println("<tbody>");
        writer.println("<tr>");
        writer.println("<td align=\"left\" valign=\"center\" width=\"150\" nowrap>");
        writer.println("<font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction Selection</b></font>");
        writer.println("</td>");
        writer.println("<td align=\"left\" valign=\"center\" width=\"410\" height=\"54\" >");

        // Create the HTML code to generate a transaction name selection box
        // with this initial selection code
        writer.println("<select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 325px\" size=\"1\" name=\"TRAN_SELECT\" onChange=\"submitForm()\">");

        // Add the appropriate selection code to each selection option
        for (int i = 0; i < profile.tranNameList.dataList.size(); i++)
        {
            KFEallTransEntry entry = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(i);
            // Names are compared without regard to case, so a saved name that differs only in case
            // still shows as selected; the option value and label use the list entry's own
            // spelling.
            if (entry.tranName.equalsIgnoreCase(selectedTranName))    // This one is currently selected
            {
                writer.println("  <option selected value=\"" + entry.tranName + "\">" + entry.tranName);
            }
            else                                                            //  This one is not currently selected
            {
                writer.println("  <option value=\"" + entry.tranName + "\">" + entry.tranName);
            }
        }

        writer.println("</select>");
        writer.println("</td>");
        writer.println("</tr>");
        writer.println("</form>");

        // If applicable, generate selection code for the sub-transaction URLs
        if (subTranCase && subTranAvailable)
        {
            // Sub-transaction URL choices appear only for a sub-transaction type that has data
            // available; -1 is passed as-is.
            writeURLSelectionItems(profile.getResponse().encodeURL("/KFEservlet/kfewaitanalysis.kfe"), -1);
        }

        String offlineURL = null;    // Offline detail url
        // The report-wide flags, not a single path's flags, decide whether the offline details
        // button appears; either the offline bit or the chain-broken bit is enough.
        if((waitData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 ||
           (waitData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
        {
            // The transaction name goes through encodeURLamp before it joins the query. The whole
            // URL is later run through escapeHtml, because it sits inside a single-quoted
            // JavaScript string in an HTML attribute.
            offlineURL = profile.getResponse().encodeURL("kfereportabilitydetail.kfe?TRAN_SELECT=" + encodeURLamp(selectedTranName));

            // Create Offline details button
            writer.println( " <TR>");
            writer.println( "  <TD vAlign=center noWrap align=left width=180 bordercolor=#000000>&nbsp;</TD>");
            // The tooltip text from KFECOM018 includes the transaction name and is escaped for the
            // title attribute; the button label from KFECOM016 is written as returned.
            writer.println( "  <TD vAlign=center align=left width=410 height=35 title=\"" + escapeHtml(servletMain.getText(language, "KFECOM018", selectedTranName)) + "\">" +  "<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; background-color: #00FFFF\" " +  "onclick=\"window.navigate(\'" + escapeHtml(offlineURL) + "\')\" " +  "type=button value=\"" + servletMain.getText(language, "KFECOM016") + "\" name=B3>");
            writer.println("  </TD>");
            writer.println(" </TR>");

        }

        writer.println("</tbody>");
        writer.println("</form>");
        writer.println("</table>");
        writer.println("</center><br>");
        // A sub-transaction type without available data gets a localized notice in place of URL
        // choices.
        if (subTranCase && !subTranAvailable)
        {
            writer.println("<center><FONT face=arial color=#3333cc size=2><B>" +
                           servletMain.getText(language, "KFECOM023") + "</B></FONT></center><br>");
        }
        // Both helper writers run before the view branch, so their output comes before the buttons
        // in either layout.
        writeTopologyFunction();

        writeURLruleFunction(selectedTranName);

        // Package and send report, depending on view.
        if (view == 20)
        {
            // The chart view writes its own buttons, rows, legend and trailer, so this method
            // returns at once rather than falling through to the legend below.
            writeChartReport();
            return (true);
        }
        else   // Use default of tabular data format.
        {
            // Tabular layout: an outer 795-wide table holds a button row, a spacer row, a notice
            // row and the nested data table.
            writer.println("<TABLE cellSpacing=0 cellPadding=0 width=795 border=0><TBODY>");
            writer.println( " <TR>");
            writer.println( "  <TD width=795 height=\"100%\">");
            writer.println( "   <TABLE height=\"100%\" cellSpacing=0 cellPadding=0 width=795 border=0><TBODY>");

            // Create a button to pop up the topology window
            writer.println("    <TR>");
            // The topology button calls openTopology; the help link opens in a new window.
            writer.println("  <TD align=left width=80%>" + "<INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" " + "onclick=\"openTopology()\" " + "type=button value=\"Transaction Topology\" " + "name=myPopup>");
            writer.println("   &nbsp;<font face=Arial size=1>"+	"<a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">" + "What's this?" + "</a></font>&nbsp;&nbsp;");

            // If the selected transaction has URL rules, then insert the
            // URL rules button
            if (isTransHaveURLrules(transNameList, profile.selectedTranName) == true)
            {
                // Shown only when isTransHaveURLrules reports URL rules for the selected
                // transaction in transNameList.
                writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" " + "onclick=\"openIncludeRules()\" " + "type=button value=\"" + servletMain.getText(language, "KFECOM025") + "\" name=incPopup>");
            }

            writer.println("  </TD>");
            // The toggle goes to VIEW=20, the graphic layout; the view is saved in the profile, so
            // it sticks across refreshes.
            writer.println("  <TD align=left width=20%>" +
                           "<font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>" +
                           "<input type=\"button\" value=\"Graphic\" name=\"myButton\" " +
                           "onclick=\"window.navigate(\'" + profile.getResponse().encodeURL("/KFEservlet/kfewaitanalysis.kfe?VIEW=20") + "\')\" " +
                           "style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; " +
                           "font-weight: bold\">");
            writer.println("  </TD>");
            writer.println( " </TR>");

            writer.println(" <TR>");
            writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>");
            writer.println( " </TR>");

            // Determine whether this row should be blank or contain the
            // wait analysis only text
            writer.println("    <TR>");
            // For the single-path case this row carries a notice; otherwise it is a blank spacer
            // cell.
            if (clientAndEnd)
            {
                writer.println("     <TD align=right valign=middle width=\"100%\"><FONT face=arial color=#3333CC size=2>");
                writer.println("     Wait Analysis not available for Single Path Transaction.</font>");
                writer.println("     </TD>");
            }
            else
            {
                writer.println("     <TD align=right \"100%\">&nbsp;</TD>");
            }
            writer.println("    </TR>");

            writer.println("    <TR>");
            writer.println("      <TD width=795 colSpan=2>");
            writer.println("      <TABLE height=20 cellPadding=2 width=800 border=1><TBODY>");
            writer.println("       <TR>");
            // Two header rows: the first puts three columns under Client and two under Server, the
            // second names each data column; the empty icon column spans both rows.
            writer.println("        <TD vAlign=center align=middle width=8% rowspan=2>&nbsp;</TD>");
            writer.println("        <TD vAlign=center align=middle width=20% colspan=3><B><FONT face=arial color=#ff9900 size=2>Client</FONT></B></TD>");
            writer.println("        <TD vAlign=center align=middle width=20% colspan=2><P align=center><B><FONT face=arial color=#ff9900 size=2>Server</FONT></B></P></TD>");
            writer.println("       </TR>");

            writer.println("       <TR>");
            writer.println("        <TD vAlign=center align=middle width=15%><B><FONT face=arial color=#ff9900 size=2>Name</FONT></B></TD>");
            writer.println("        <TD vAlign=center align=middle width=15%><B><FONT face=arial color=#ff9900 size=2>Avg Dispatch Time</FONT></B><br><font face=Arial size=1><a href=\"./help/kfe_whatisdispatchtime.htm\" target=\"_blank\">What's this?</a></font>" + "</TD>");
            writer.println("        <TD vAlign=center align=middle width=15%><B><FONT face=arial color=#ff9900 size=2>Avg Return Time</FONT></B><br><font face=Arial size=1><a href=\"./help/kfe_whatisreturntime.htm\" target=\"_blank\">What's this?</a></font>" + "</TD>");
            writer.println("        <TD vAlign=center align=middle width=20%><B><FONT face=arial color=#ff9900 size=2>Name</FONT></B></TD>");
            writer.println("        <TD vAlign=center align=middle width=15%><B><FONT face=arial color=#ff9900 size=2>Avg Wait Time</FONT></B><br><font face=Arial size=1><a href=\"./help/kfe_whatiswaittime.htm\" target=\"_blank\">What's this?</a></font>" + "</TD>");
            writer.println("       </TR>");


            // Process the report rows depending on the number of entries
            // in the reponse data list
            for (int i=0; i < waitData.dataList.size(); i++)
            {
                // Each entry is one path. Its thresholds are looked up by transaction and pathId,
                // and the result may be null, in which case no threshold tooltip is built.
                KFEwaitAnalysisEntry rspEntry = (KFEwaitAnalysisEntry)waitData.dataList.elementAt(i);
                cfgInfo = getThresholdData(selectedTranName, rspEntry.pathId);
                String disRespTimeAvgStr = "n/a";
                String retRespTimeAvgStr = "n/a";
                String waitRespTimeAvgStr = "n/a";
                // Averages arrive in thousandths of a second, and -1 keeps the n/a text. Example:
                // 1234 becomes 1.234 before formatFraction with 3 digits, and the Sec suffix is
                // added.
                if(rspEntry.pathDisRespTimeAvg != -1)
                {
                    disRespTimeAvgStr = formatFraction(rspEntry.pathDisRespTimeAvg / 1000.0, 3) + " Sec";
                    // totAvg takes the dispatch time and then has the return time added; for
                    // example 1200 and 300 give 1.5.
                    totAvg = (double)(rspEntry.pathDisRespTimeAvg / 1000.0);
                }
                if(rspEntry.pathRetRespTimeAvg != -1)
                {
                    retRespTimeAvgStr = formatFraction(rspEntry.pathRetRespTimeAvg / 1000.0, 3) + " Sec";
                    totAvg += (double)(rspEntry.pathRetRespTimeAvg / 1000.0);
                }
                if(rspEntry.pathWaitRespTimeAvg != -1)
                {
                    waitRespTimeAvgStr = formatFraction(rspEntry.pathWaitRespTimeAvg / 1000.0, 3) + " Sec";
                }
                String totAvgRespTimeAvgStr = formatFraction(totAvg, 3) + " Sec ";

                // Calculate and get the wait detail URL form control element values
                waitDetailURL = profile.getResponse().encodeURL("kfewaitdet.kfe?PATHSEL=" + rspEntry.pathId + "," +  rspEntry.flags + "&amp;" +  "SUBTRAN" + "=" + encodeURLamp(selectedSubTranName));

                // Check to see if the current path is on or offline
                if (((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) == 0) &&
                    ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) == 0))
                {
                    // Every link in this row goes to the wait detail page. PATHSEL is pathId and
                    // flags joined by a comma, so pathId 3 and flags 5 give PATHSEL=3,5, followed
                    // by the encoded sub-transaction; &amp; is the HTML form of the separator
                    // inside href. Offline or chain-broken paths get the cyan background.
                    cellBkColor = "";
                }
                else     // set cell color to indicate path is offline
                {
                    cellBkColor = "bgcolor=#66FFFF";
                }

                // Insert a row of formatted data depending on whether
                // this is a Client and End case
                writer.println(" <TR>");
                // In the single-path case the icon has no link, and the source and destination
                // names below are plain text.
                if (!clientAndEnd)
                {
                    writer.println("  <TD vAlign=middle align=center " +              // Client path icon column
                                   cellBkColor +                                    // add bkgnd modifier
                                   " width=\"10%\" title=\"" + getPathText(rspEntry.flags) +
                                   "\" onmouseover=\"status='" + getPathText(rspEntry.flags) + "'; return true\">" +
                                   "<a href=\"" + waitDetailURL + "\">" +
                                   "<img border=\"0\" src=" + getPathIcon(rspEntry.flags) +
                                   " width=\"57\"  height=\"24\" ></a></TD>");
                }
                else
                {
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor +
                                   " width=\"10%\" title=\"" + getPathText(rspEntry.flags) +
                                   "\" onmouseover=\"status='" + getPathText(rspEntry.flags) + "'; return true\">" +
                                   "<img border=\"0\" src=" + getPathIcon(rspEntry.flags)  +
                                   " width=\"57\"  height=\"24\" ></a></TD>");
                }

                // IP source address applied here
                // If aliasing is turned on and an alias is available display
                // the alias instead of the IP src netname; keep IP:port listing
                if (profile.useAlias &&
                    (rspEntry.pathIPSrcAlias.length() > 0))
                {
                    // With aliases on and a non-empty source alias, the alias alone is shown,
                    // without the port list.
                    dspNameSrc = rspEntry.pathIPSrcAlias;
                }
                else
                {
                    // Otherwise the source port list for this path is fetched with 65536 passed
                    // as-is. It is appended after a colon only when it is longer than two
                    // characters: 8080 gives name:8080, while an empty or two-character list
                    // leaves the bare name.
                    portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId, 65536,false);
                    if (portList.length() > 2)
                    {
                        dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName) + ":" + portList;
                    }
                    else
                    {
                        dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName);
                    }
                }

                if(!clientAndEnd)
                {
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor +
                                   " width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\">" +
                                   "<a href=\"" + waitDetailURL + "\">" + dspNameSrc + "</font></TD>");
                }
                else
                {
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor +
                                   " width=\"20%\">" +
                                   "<font color=\"#3333CC\" face=\"arial\" size=\"2\">" + dspNameSrc + "</font></TD>");
                }

                // When a value exists, the dispatch and return cells use getBubbleGIF(-3) as
                // background and link to the detail page. When it does not, they use
                // getBubbleGIF(-1) and have no link.
                if(rspEntry.pathDisRespTimeAvg != -1)
                {
                    // select gif based on alert level
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor + " " +
                                   "width=\"12%\" " +
                                   "style=\"background-image: url('" +
                                   getBubbleGIF(-3) +
                                   "');" +
                                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                                   "background-attachment: scroll; background-position: center\">" +
                                   "<a href=\"" + waitDetailURL + "\">" +
                                   "<font color=\"#000099\" " +
                                   "face=\"arial\" size=\"2\">" + disRespTimeAvgStr +
                                   "</font></a></td>");
                }
                else
                {
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor +
                                   " width=\"12%\" " +
                                   "style=\"background-image: url('" +
                                   getBubbleGIF(-1) +
                                   "');" +
                                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                                   "background-attachment: scroll; background-position: center\">" +
                                   "<font color=\"#000099\" " +
                                   "face=\"arial\" size=\"2\">" + "n/a" +
                                   "</font></td>");
                }

                // Same rules as the dispatch cell, applied to the return time.
                if(rspEntry.pathRetRespTimeAvg != -1)
                {
                    // select gif based on alert level
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor + " " +
                                   "width=\"12%\" " +
                                   "style=\"background-image: url('" +
                                   getBubbleGIF(-3) +
                                   "');" +
                                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                                   "background-attachment: scroll; background-position: center\">" +
                                   "<a href=\"" + waitDetailURL + "\">" +
                                   "<font color=\"#000099\" " +
                                   "face=\"arial\" size=\"2\">" + retRespTimeAvgStr +
                                   "</font></a></td>");
                }
                else
                {
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor +
                                   " width=\"12%\" " +
                                   "style=\"background-image: url('" +
                                   getBubbleGIF(-1) +
                                   "');" +
                                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                                   "background-attachment: scroll; background-position: center\">" +
                                   "<font color=\"#000099\" " +
                                   "face=\"arial\" size=\"2\">" + "n/a" +
                                   "</font></td>");
                }


                // IP destination address applied here
                // If aliasing is turned on and an alias is available display
                // the alias instead of the IP dst netname; keep IP:port listing
                if (profile.useAlias &&
                    (rspEntry.pathIPDstAlias.length() > 0))
                {
                    // Destination names follow the source rules, with 131072 passed to getPortList
                    // instead of 65536.
                    dspNameDst = rspEntry.pathIPDstAlias;
                }
                else
                {
                    portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId, 131072, false);
                    if (portList.length() > 2)
                    {
                        dspNameDst = removeDomainName(rspEntry.pathIPDstNetName) + ":" + portList;
                    }
                    else
                    {
                        dspNameDst = removeDomainName(rspEntry.pathIPDstNetName);
                    }
                }

                if(!clientAndEnd)
                {
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor +
                                   " width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\">" +
                                   "<a href=\"" + waitDetailURL + "\">" + dspNameDst + "</font></TD>");
                }
                else
                {
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor +
                                   " width=\"20%\">" +
                                   "<font color=\"#3333CC\" face=\"arial\" size=\"2\">" + dspNameDst + "</font></TD>");
                }

                // The wait cell's bubble comes from the path's alert state rather than a fixed
                // code.
                if(rspEntry.pathWaitRespTimeAvg != -1)
                {
                    String thresholdDsp = "";
                    // A tooltip is built only for a non-zero alert state when thresholds were
                    // found. State 1 shows the warn threshold, state 2 the critical one, and any
                    // other state an empty tooltip. Example: a warn value of 2500 is shown as 2.5
                    // seconds, formatted to three digits.
                    if(rspEntry.pathWaitRespTimeAlertState != 0 && cfgInfo != null)
                    {
                        switch(rspEntry.pathWaitRespTimeAlertState)
                        {
                            case 1:
                                thresholdDsp = "Threshold " +
                                               formatFraction(((double)cfgInfo.cfgData.pathWaitRespTimeWarn / 1000.0),3)
                                               + " Sec";
                                break;
                            case 2:
                                thresholdDsp = "Threshold " +
                                               formatFraction(((double)cfgInfo.cfgData.pathWaitRespTimeCrit / 1000.0),3)
                                               + " Sec";
                                break;
                        }
                    }

                    // select gif based on alert level
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor +
                                   " width=\"12%\" " +
                                   "title=\"" + thresholdDsp + "\" " +
                                   "onmouseover=\"status='" + thresholdDsp + "'; return true\" " +
                                   "style=\"background-image: url('" +
                                   getBubbleGIF(rspEntry.pathWaitRespTimeAlertState) +
                                   "');" +
                                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                                   "background-attachment: scroll; background-position: center\">" +
                                   "<a href=\"" + waitDetailURL + "\">" +
                                   "<font color=\"#000099\" " +
                                   "face=\"arial\" size=\"2\">" + waitRespTimeAvgStr +
                                   "</font></a></td>");
                }
                else
                {
                    // Without a wait value the cell has no link and no tooltip, but it still uses
                    // the alert-state bubble.
                    writer.println("  <TD vAlign=middle align=center " +
                                   cellBkColor +
                                   " width=\"12%\" " +
                                   "style=\"background-image: url('" +
                                   getBubbleGIF(rspEntry.pathWaitRespTimeAlertState) +
                                   "');" +
                                   " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                                   "background-attachment: scroll; background-position: center\">" +
                                   "<font color=\"#000099\" " +
                                   "face=\"arial\" size=\"2\">" + waitRespTimeAvgStr +
                                   "</font></td>");
                }

                writer.println(" </TR>");
            } // End of other rows for loop in row creation section

            // Generate closing HTML tags for the three main tables
            writer.println("         </TBODY></TABLE>");
            writer.println("       </TD>");
            writer.println("     </TR>");
            writer.println("   </TBODY></TABLE>");
            writer.println(" </TD>");
            writer.println("</TR>");
            writer.println("</TBODY></TABLE>");

        }    // End of List table view


        // Generate a table to describe what each path icon represents
        writer.println("<center>");

        // The click hint is only shown when the rows contain links
        if(!clientAndEnd)
        {
            // The hint mentions icons and links only; the chart version also mentions bars.
            writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
            writer.println("<tr><td align=left nowrap ><font face=\"Arial\" size=\"1\">");
            writer.println("*Click on an ICON, or Link for more information");
            writer.println("</font></td></tr></table>");
        }
        else
        {
            writer.println("<BR>");
        }

        // Create another row for the start, middle, end descriptions and icons
        writer.println("<table border=0 cellspacing=2 width=\"800\">");
        writer.println("<tr>");
        // The legend is fixed: four icon images with their labels, the same as in the chart view.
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

        // Generate closing HTML tags for the html document
        writeTrailer();

        // Only the tabular path reaches this point; the chart path returned earlier, after writing
        // its own legend and trailer.
        return (true);

    }


    /**
    * Writes the graphic view of the wait analysis report, with a bar
    * per path showing the average wait time.
    *
    * @return true (boolean)
    */
    public boolean writeChartReport()
    {
        // Define common variables
        final String METHOD_NAME = "[KFEtransSrvTime:writeChartReport] ";
        // Writes the graphic layout into the page that writeReport has already started. It reads
        // waitData, selectedTranName, transNameList and clientAndEnd as writeReport left them, so
        // it must run after that method, and it never fetches data itself. Its only return gives
        // true.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        KFEgetCfgInfo cfgInfo = null;
        int view = 10;
        int idx = 0;
        String waitDetailURL = null;
        String workView = null;
        boolean nowait = false;
        boolean paintBar = true;

        double totRespTimeAvg = 0;
        double waitWidthPct = 0;
        double fillerWidthPct = 0;

        // The outer 830-wide table holds an 800-wide inner table, leaving room for the 61-wide
        // spacer cell written after the rows.
        writer.println("<TABLE cellSpacing=0 cellPadding=0 width=830 border=0><TBODY>");
        writer.println( " <TR>");
        writer.println( "  <TD width=830 height=100%>");
        writer.println( "   <TABLE height=100% cellSpacing=0 cellPadding=0 width=800 border=0><TBODY>");

        // Create a button to pop up the topology window
        writer.println("    <TR>");
        writer.println("  <TD align=left width=80%>" + "<INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" " + "onclick=\"openTopology()\" " + "type=button value=\"Transaction Topology\" " + "name=myPopup>");
        writer.println("   &nbsp;<font face=Arial size=1>" + "<a href=\"./help/kfe_whatistopology.htm\" target=\"_blank\">" + "What's this?" + "</a></font>&nbsp;&nbsp;");

        // If the selected transaction has URL rules, then insert the
        // URL rules button
        if (isTransHaveURLrules(transNameList, profile.selectedTranName) == true)
        {
            writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" " + "onclick=\"openIncludeRules()\" " + "type=button value=\"" + servletMain.getText(language, "KFECOM025") + "\" name=incPopup>");
        }
        writer.println("  </TD>");
        // The toggle here goes back to VIEW=10, the tabular layout.
        writer.println("  <TD align=left width=20%>" +
                       "<font color=\"#000099\" face=\"arial\" size=\"2\"><b>View:</b></font>" +
                       "<input type=\"button\" value=\"Tabular\" name=\"myButton\" " +
                       "onclick=\"window.navigate(\'" + profile.getResponse().encodeURL("/KFEservlet/kfewaitanalysis.kfe?VIEW=10") + "\')\" " +
                       "style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; " +
                       "font-weight: bold\">");
        writer.println("  </TD>");
        writer.println( " </TR>");

        writer.println(" <TR>");
        writer.println("  <TD align=right width=100% colspan=2>&nbsp;</TD>");
        writer.println( " </TR>");


        // Determine whether this row should be blank or contain the
        // wait analysis only text
        writer.println("    <TR>");
        // Notice row for the single-path case, as in the tabular view.
        if (clientAndEnd)
        {
            writer.println("     <TD align=right valign=middle width=\"100%\"><FONT face=arial color=#3333CC size=2>");
            writer.println("     Wait Analysis not available for Single Path Transaction.</font>");
            writer.println("     </TD>");
        }
        else
        {
            writer.println("     <TD align=right \"100%\">&nbsp;</TD></TR>");
        }
        writer.println("    </TR>");


        writer.println("    <TR>");
        writer.println("     <TD width=830 colSpan=2>");
        writer.println("      <TABLE height=20 cellPadding=2 width=808 border=1><TBODY>");
        writer.println("       <TR>");
        // Header: the icon column and client name span both rows, while the server name, wait time
        // and bar scale sit in the second row.
        writer.println("        <TD align=middle width=58 rowSpan=2>&nbsp;</TD>");
        writer.println("         <TD vAlign=center align=middle width=15% rowSpan=2><P align=center><B><FONT face=arial color=#ff9900 size=2>" +  "Client<br>Name" + "</FONT></B></P></TD>");
        writer.println("         <TD vAlign=center align=middle width=15% colspan=2><P align=center><B><FONT face=arial color=#ff9900 size=2>Server</FONT></B></P></TD>");
        writer.println("         <TD vAlign=center align=middle width=474><P align=center><B><FONT face=Arial color=#ff9900 size=2>" +  "Avg Wait Response Time" + "<BR></FONT></B></P></TD>");
        writer.println("       </TR>");

        writer.println("       <TR>");
        writer.println("        <TD vAlign=center align=middle width=20%><B><FONT face=arial color=#ff9900 size=2>Name</FONT></B></TD>");
        writer.println("        <TD vAlign=center align=middle width=15%><B><FONT face=arial color=#ff9900 size=2>Avg Wait Time</FONT></B><br><font face=Arial size=1><a href=\"./help/kfe_whatiswaittime.htm\" target=\"_blank\">What's this?</a></font>" + "</TD>");
        writer.println("        <TD vAlign=top align=left width=100%>");
        writer.println("         <div align=center><center>");
        writer.println("         <table width=100%>");
        writer.println("          <tr>");
        // The scale has ten equal cells labelled 1 to 10. Since a bar reaches full width at 10
        // seconds, each cell stands for one second of wait.
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "1" + "</font></td>");
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "2" + "</font></td>");
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "3" + "</font></td>");
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "4" + "</font></td>");
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "5" + "</font></td>");
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "6" + "</font></td>");
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "7" + "</font></td>");
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "8" + "</font></td>");
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "9" + "</font></td>");
        writer.println("           <td vAlign=middle align=right width=10%><font size=1>" + "10" + "</font></td>");
        writer.println("          </tr>");
        writer.println("         </table>");
        writer.println("        </TD>");
        writer.println("       </TR>");
        writer.println("       <!-- Start of new Data & Graph row -->");

        // Process each row of the received data
        String waitRespTimeAvgStr = null;
        for (int i=0; i < waitData.dataList.size(); i++)    // For each entry in wait data list
        {
            // Each path gives one row, with its thresholds fetched by pathId as in the tabular
            // view.
            KFEwaitAnalysisEntry rspEntry = (KFEwaitAnalysisEntry)waitData.dataList.elementAt(i);
            cfgInfo = getThresholdData(selectedTranName, rspEntry.pathId);
            paintBar = true;

            // Any negative average counts as unavailable here, giving n/a text and a zero-width
            // bar. Otherwise the width is the wait as a share of 10 seconds, capped at 100: 2500
            // gives 25.0 percent with a 75.0 percent filler, while 12000 is capped to 100 with no
            // filler.
            if(rspEntry.pathWaitRespTimeAvg >= 0)
            {
                waitRespTimeAvgStr = formatFraction(rspEntry.pathWaitRespTimeAvg / 1000.0, 3) + " Sec";
                waitWidthPct = Math.min(((double)rspEntry.pathWaitRespTimeAvg/10000.0)*100.0, 100.0);   // Bar becomes full at 10 sec
            }
            else   // Don't display bar if wait time not available
            {
                waitRespTimeAvgStr = "n/a";
                paintBar = false;
                waitWidthPct = 0;
            }
            // The two widths always add up to 100, so the colored and filler cells together fill
            // the bar table.
            fillerWidthPct = 100 - waitWidthPct;
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +i + "] waitRespTimeAvg=" + waitRespTimeAvgStr + " waitWidthPct=" + waitWidthPct + " fillerWidthPct="+fillerWidthPct);


            // Calculate and get the wait detail URL form control element values
            waitDetailURL = profile.getResponse().encodeURL("kfewaitdet.kfe?PATHSEL=" + rspEntry.pathId + "," +  rspEntry.flags + "&amp;" +  "SUBTRAN" + "=" + encodeURLamp(selectedSubTranName));

            // Check to see if the current path is on or offline
            if (((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) == 0) &&
                ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) == 0))
            {
                // Link target and offline background follow the same rules as the tabular rows.
                cellBkColor = "";
            }
            else     // set cell color to indicate path is offline
            {
                cellBkColor = "bgcolor=#66FFFF";
            }
            writer.println(" <TR>");

            // Icon column cell entry depends on client and end case
            writer.println("  <!-- Icon column -->");
            // The icon cell matches the tabular view, without a link in the single-path case.
            if (!clientAndEnd)
            {
                writer.println("  <TD vAlign=middle align=center " +              // Client path icon column
                               cellBkColor +
                               " width=\"10%\" title=\"" + getPathText(rspEntry.flags) +
                               "\" onmouseover=\"status='" + getPathText(rspEntry.flags) + "'; return true\">" +
                               "<a href=\"" + waitDetailURL + "\">" +
                               "<img border=\"0\" src=" + getPathIcon(rspEntry.flags) +
                               " width=\"57\"  height=\"24\" ></a></TD>");
            }
            else
            {
                writer.println("  <TD vAlign=middle align=center " +
                               cellBkColor +
                               " width=\"10%\" title=\"" + getPathText(rspEntry.flags) +
                               "\" onmouseover=\"status='" + getPathText(rspEntry.flags) + "'; return true\">" +
                               "<img border=\"0\" src=" + getPathIcon(rspEntry.flags)  +
                               " width=\"57\"  height=\"24\" ></a></TD>");
            }

            // IP source address applied here
            // If aliasing is turned on and an alias is available display
            // the alias instead of the IP src netname; keep IP:port listing
            String dspNameSrc;
            if (profile.useAlias &&
                (rspEntry.pathIPSrcAlias.length() > 0))
            {
                // Source and destination names use the same alias and port-list rules as the
                // tabular view, with 65536 and 131072 passed as-is.
                dspNameSrc = rspEntry.pathIPSrcAlias;
            }
            else
            {
                String portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId, 65536,false);
                if (portList.length() > 2)
                {
                    dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName) + ":" + portList;
                }
                else
                {
                    dspNameSrc = removeDomainName(rspEntry.pathIPSrcNetName);
                }
            }

            writer.println("   <!-- Acting as a Client column -->");
            if(!clientAndEnd)
            {
                writer.println("  <td align=center valign=middle " +
                               cellBkColor +
                               " width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\">" +
                               "<a href=\"" + waitDetailURL + "\">" + dspNameSrc + "</a></font></td>");
            }
            else
            {
                writer.println("  <td align=center valign=middle " +
                               cellBkColor +
                               " width=\"20%\">" +
                               "<font color=\"#3333CC\" face=\"arial\" size=\"2\">" + dspNameSrc + "</a></font></td>");
            }


            // IP destination address applied here
            // If aliasing is turned on and an alias is available display
            // the alias instead of the IP dst netname; keep IP:port listing
            String dspNameDst;
            if (profile.useAlias &&
                (rspEntry.pathIPDstAlias.length() > 0))
            {
                dspNameDst = rspEntry.pathIPDstAlias;
            }
            else
            {
                String portList = profile.tranNameList.getPortList(selectedTranName, rspEntry.pathId, 131072, false);
                if (portList.length() > 2)
                {
                    dspNameDst = removeDomainName(rspEntry.pathIPDstNetName) + ":" + portList;
                }
                else
                {
                    dspNameDst = removeDomainName(rspEntry.pathIPDstNetName);
                }
            }

            writer.println("   <!-- Server:Port column -->");
            if(!clientAndEnd)
            {
                writer.println("  <td align=center valign=middle " +
                               cellBkColor +
                               " width=\"20%\"><font color=\"#3333CC\" face=\"arial\" size=\"2\">" +
                               "<a href=\"" + waitDetailURL + "\">" + dspNameDst + "</a></font></td>");
            }
            else
            {
                writer.println("  <td align=center valign=middle " +
                               cellBkColor +
                               " width=\"20%\">" +
                               "<font color=\"#3333CC\" face=\"arial\" size=\"2\">" + dspNameDst + "</a></font></td>");
            }


            writer.println("   <!-- Avg Wait Time Data -->");
            // The wait cell and its threshold tooltip are built the same way as in the tabular
            // view.
            if(rspEntry.pathWaitRespTimeAvg != -1)
            {
                String thresholdDsp = "";
                if(rspEntry.pathWaitRespTimeAlertState != 0 && cfgInfo != null)
                {
                    switch(rspEntry.pathWaitRespTimeAlertState)
                    {
                        case 1:
                            thresholdDsp = "Threshold " +
                                           formatFraction(((double)cfgInfo.cfgData.pathWaitRespTimeWarn / 1000.0),3)
                                           + " Sec";
                            break;
                        case 2:
                            thresholdDsp = "Threshold " +
                                           formatFraction(((double)cfgInfo.cfgData.pathWaitRespTimeCrit / 1000.0),3)
                                           + " Sec";
                            break;
                    }
                }

                // select gif based on alert level
                writer.println("  <TD vAlign=middle align=center " +
                               cellBkColor +
                               " width=\"12%\" " +
                               "title=\"" + thresholdDsp + "\" " +
                               "onmouseover=\"status='" + thresholdDsp + "'; return true\" " +
                               "style=\"background-image: url('" +
                               getBubbleGIF(rspEntry.pathWaitRespTimeAlertState) +
                               "');" +
                               " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                               "background-attachment: scroll; background-position: center\">" +
                               "<a href=\"" + waitDetailURL + "\">" +
                               "<font color=\"#000099\" " +
                               "face=\"arial\" size=\"2\">" + waitRespTimeAvgStr +
                               "</font></a></td>");
            }
            else
            {
                writer.println("  <TD vAlign=middle align=center " +
                               cellBkColor +
                               " width=\"12%\" " +
                               "style=\"background-image: url('" +
                               getBubbleGIF(rspEntry.pathWaitRespTimeAlertState) +
                               "');" +
                               " font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " +
                               "background-attachment: scroll; background-position: center\">" +
                               "<font color=\"#000099\" " +
                               "face=\"arial\" size=\"2\">" + waitRespTimeAvgStr +
                               "</font></td>");
            }

            // /////////////////////////////////////////////////////
            // Section - Graphic colored bar row
            writer.println("   <!-- Start Of Graph Section -->");

            // Create a new table row entry
            // with two column table cell sections
            writer.println("   <td width=100% height=100%>");
            // The graph cell nests tables: a bordered box, then a row split into a colored cell of
            // waitWidthPct percent and a filler of fillerWidthPct percent.
            writer.println("    <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
            writer.println("     <tr>");

            // Start a new table cell section for the colored bar
            writer.println("      <td width=100% height=100%>");

            // Add the color bar
            writer.println("       <table style=\"BORDER-RIGHT: #000080 1px solid; BORDER-TOP: #000080 1px solid; BORDER-LEFT: #000080 1px solid; BORDER-BOTTOM: #000080 1px solid\" height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
            writer.println("       <tbody>");
            writer.println("        <tr>");
            writer.println("         <td vAlign=top align=left width=100%>");
            // The whole bar carries a Wait tooltip and status-bar text with the formatted value.
            writer.println("          <table border=0 cellpadding=0 cellspacing=0 width=100% height=100% title=" +
                           "\"Wait " + waitRespTimeAvgStr + " " + "\"" +
                           "onmouseover=\"status=\' Wait " + waitRespTimeAvgStr + "\'; return true\">");
            writer.println("          <tbody>");
            writer.println("           <tr>");
            writer.println("            <!-- Color Table Cell -->");
            writer.println("            <td vAlign=top align=left width=" + waitWidthPct + "%>");
            // The colored cell's background comes from getStateColor for the path's alert state.
            writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=2 " + "bgColor=" + getStateColor(rspEntry.pathWaitRespTimeAlertState) + ">");
            writer.println("             <tbody>");
            writer.println("              <tr>");
            // The link to the detail page is added whenever the alert state is not -1, with the
            // font color equal to the cell color. getPeriodString gets the width divided by ten,
            // so 25 percent gives 2.5.
            if (rspEntry.pathWaitRespTimeAlertState != -1)
            {
                // Data available - Create the hyperlink to the wait time bar wait detail document
                writer.println("            <td align=right width=100% height=25><a href=" + waitDetailURL + ">" +
                               "<font face=Fixedsys size=1 " +
                               "color=" + getStateColor(rspEntry.pathWaitRespTimeAlertState) + ">" +
                               getPeriodString(waitWidthPct / 10.0) + "</font></a></td>");
            }
            else     // No data available
            {
                // State -1 leaves the colored cell holding only a non-breaking space.
                writer.println("            <td align=right width=100% height=25><font size=1>&nbsp;</font></td>");
            }
            writer.println("              </tr>");
            writer.println("             </tbody>");
            writer.println("             </table>");
            writer.println("            </td>");

            writer.println("            <!-- Filler Table Cell -->");
            writer.println("            <td vAlign=top align=left width=" + fillerWidthPct + "%>");
            writer.println("             <table height=100% cellSpacing=0 cellPadding=0 width=100% border=0>");
            writer.println("             <tbody>");
            writer.println("              <tr>");
            // The filler repeats the wait text, so a short bar still shows its value beside it.
            writer.println("               <td width=100% height=38><font face=arial color=#3333cc size=1>&nbsp;" +  "" + waitRespTimeAvgStr + "</font></td>");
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

            // Close the graph cell section
            writer.println("     </tr>");
            writer.println("    </table>");
            writer.println("   </td>");
            // /////////////////////////////////////////////////////
            writer.println("   <!-- End Of Graph Section -->");
        }   // End of other rows for loop for row creation section

        // Generate closing HTML tags for the three main tables
        writer.println("       </TBODY></TABLE>");
        // Closes the data table and the inner layout table; the outer row then continues with the
        // spacer cell.
        writer.println("      </TD>");
        writer.println("     </TR>");
        writer.println("    </TBODY></TABLE>");
        writer.println("   </TD>");

        // Empty spacer cell
        writer.println("   <TD width=61 height=100%></TD>");
        writer.println("  </TR>");
        writer.println(" </TBODY></TABLE>");
        // Generate a table to describe what each path icon represents
        writer.println("<center>");

        // The click hint is only shown when the rows contain links
        if(!clientAndEnd)
        {
            writer.println("<table width=\"800\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
            writer.println("<tr><td align=left nowrap ><font face=\"Arial\" size=\"1\">");
            // The hint adds Bar because the bar cells also link to the detail page.
            writer.println("*Click on an ICON, Link, or Bar for more information");
            writer.println("</font></td></tr></table>");
        }
        else
        {
            writer.println("<BR>");
        }

        // Create another row for the start, middle, end descriptions and icons
        writer.println("<table border=0 cellspacing=2 width=\"800\">");
        writer.println("<tr>");
        // Same fixed legend as the tabular view.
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




        // Generate closing HTML tags for the html document
        writeTrailer();

        // writeReport returns straight after this call, so the trailer is written once per page.
        return (true);
    }

    /**
    * Escapes characters with special meaning in HTML text and attributes.
    * @param s text to escape (String)
    * @return escaped text (String)
    */
    private static String escapeHtml(String s)
    {
        // Null passes through unchanged.
        if (s == null)
        {
            return null;
        }
        // Each input character is handled once, so an ampersand produced by an earlier replacement
        // is never escaped again; for example a<b&c becomes a&lt;b&amp;c.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                // The single quote is escaped as well, because escaped text also ends up inside
                // single-quoted JavaScript in onclick attributes.
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

} // End of KFEwaitAnalysis class file
