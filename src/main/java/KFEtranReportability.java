/*
 * Builds the HTML reportability detail page for one transaction, listing each analyzer with its
 * status and how long it has held that status. writeReport reads the TRAN_SELECT form value and
 * calls getData, which fetches raw report bytes through getReportData and has setServData fill a
 * KFEtranReportabilityData. writeReport then stores the profile and writes four parts: a
 * self-refreshing header, a selection form built from the profile's transaction name list, a
 * status table and a legend. Only the three-argument constructor sets the profile, session ID,
 * writer and language that writeReport reads. escapeHtml encodes names, addresses and times before
 * they go into the markup.
 */
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

//
// The KFEtranReportability class handles the reportability detail page
// of the Portal. This page shows the analyzer status for a selected transaction.
//
public class KFEtranReportability extends KFEreport {
    private PrintWriter writer;        // Outgoing response writer.
    private KFEservlet servletMain;    // Main servlet.
    private KFEprofile profile;        // Session's profile.
    /**
     * Set by each writeReport call from getData; it stays null until then and after a failed
     * fetch.
     */
    private KFEtranReportabilityData reportabilityData;  // Transaction Cache Data for one Transaction Name.
    private String sessionId;          // Session ID String
    Date currentTime = new Date();     // Current date & time.
    /**
     * Passed to getText for the localized page header; only the profile constructor sets it.
     */
    private String language;           // Current language.


    //
    // Class Constructor
    //
    public KFEtranReportability(KFEservlet servlet, PrintWriter printWriter) {
        super(servlet, printWriter);
        String METHOD_NAME = "[KFEtranReportability:KFEtranReportability] ";

        servletMain = servlet;
        // This constructor leaves profile and session ID null and sets neither writer nor
        // language, so writeReport needs an object built with the profile constructor.
        profile = null;
        sessionId = null;

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        return;
    }


    //
    // Class Constructor
    //
    public KFEtranReportability(KFEservlet servlet, PrintWriter printWriter,
                                KFEprofile userProfile) {
        super(servlet, printWriter, userProfile);
        String METHOD_NAME = "[KFEtranReportability:KFEtranReportability] ";

        servletMain = servlet;
        profile = userProfile;

        // userProfile must not be null, because its session ID is read straight away.
        sessionId = profile.getSessionId();

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        // Every println in writeReport goes through this field, so a non-null writer is needed
        // here.
        if (printWriter != null)
            writer = printWriter;

        language = profile.getLanguage();
        return;
    }


    //
    // Get data for Transaction Name
    //
    public KFEtranReportabilityData getData(String tranName) {
        // Statics:
        String METHOD_NAME = "[KFEtranReportability:getData] ";

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + tranName);

        // Asks for the reportability detail type keyed only by the transaction name, with the
        // remaining numeric and flag arguments left at zero or false.
        byte[] tranReportability = getReportData(KFEservlet.KFE_REPORTABILITY_DETAIL_TYPE,
                                         0, tranName, null, 0, 0, 0, 0, false);
        // Null bytes mean the fetch failed, and the caller receives null as "no data".
        if (tranReportability == null) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getData failed.");
            return null;
        }
        KFEtranReportabilityData mapData = new KFEtranReportabilityData(this);

        // setServData parses the bytes into mapData; any nonzero code counts as failure and the
        // partly filled object is dropped.
        int rc = setServData(tranReportability, KFEservlet.KFE_REPORTABILITY_DETAIL_TYPE, mapData);
        if (rc != 0) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: setServData failed.");
            return null;
        }
        return mapData;
    }


    /**
     * Returns false for a missing name list, a missing TRAN_SELECT or a failed profile store, and
     * true otherwise. A null from getData also returns true, with nothing written and the profile
     * not stored.
     */
    public boolean writeReport(byte[] KFCresponse, String serverName) {
        // Statics:
        String METHOD_NAME = "[KFEtranReportability:writeReport] ";
        String pageHeader = null;   // Report header string
        String pageTitle = null;    // Title
        KFEallTransEntry entryName; // All Transaction Name Cache entry
        KFEtranReportabilityEntry rspEntry; // One entry from main Transaction Cache data list
        int i = 0;

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        // The name list fills the selection drop-down, so the page is refused without it.
        if (profile.tranNameList == null) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction names not initialized.");
            return false;
        }

        // Get the selected transaction name

        String tranName = servletMain.getFormParameter("TRAN_SELECT", profile);
        // Without TRAN_SELECT there is no transaction to look up.
        if (tranName == null) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: transaction names required.");
            return false;
        }
        // Get the reportability data for the transaction

        reportabilityData = getData(tranName);
        if (reportabilityData == null) {
            return true;
        }

        // Remember the current report request.

        profile.lastReportRequest = 23;

        // Remember the resulting profile between requests.

        if (servletMain.writeStoredProfile(profile) == false) {
            // Returns false before any page output if the updated profile cannot be stored.
            return false;
        }

        // Write out a header.

        pageHeader = servletMain.getText(language, "KFEHDR041");
        // Only the localized header text is passed on; the title stays null.
        pageTitle = null;

        writeHeader(null, pageTitle, pageHeader, null);

        // The transaction name comes from the request, so encode it for the URL.
        String encodedTranName;
        // The name goes into a URL query, so it is URL-encoded; for example "A&B C" becomes
        // "A%26B+C", which keeps the ampersand from splitting the parameter. If UTF-8 were
        // unsupported, the raw name is used instead.
        try {
            encodedTranName = URLEncoder.encode(tranName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedTranName = tranName;
        }

        // Refresh this page periodically.
        writer.println("<meta http-equiv=\"Refresh\" content=\"" +
                       profile.pageRefreshInterval + ";url=" +
                       profile.getResponse().encodeURL("/KFEservlet/" +
                       "kfereportabilitydetail.kfe" + "?" +
                       "TRAN_SELECT" + "=" + encodedTranName ) + "\">");

        // Put out the collecting period and summary interval.

        writer.println("<center>");


        // Shows the collection period as startTime - nowTime, with the summary interval on the
        // next line.
        writer.println("<font color=\"#3333CC\" face=arial size=\"2\">" + reportabilityData.startTime +
                       " - " + reportabilityData.nowTime + "</font><br>");

        writer.println("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" +
                       reportabilityData.sumInterval + "</font><br><br>");


        // Write a new form for choosing the transaction for representation
        writer.println("<script language=\"JavaScript\">");
        // The drop-down's onChange calls this to submit the form, so picking a name reloads the
        // page for that transaction without a button.
        writer.println(" function submitForm() { document.selectTransName.submit(); }");
        writer.println("</script>");

        writer.println("<center>");
        writer.println("<table border=\"0\" width=\"560\">");
        // GET puts TRAN_SELECT in the query string, the same parameter the refresh URL carries.
        writer.println(" <form method=\"GET\" name=\"selectTransName\" action=\"" +
                       profile.getResponse().encodeURL("kfereportabilitydetail.kfe") +
                       "\">");
        writer.println(" <tbody>");

        writer.println("  <tr>");
        writer.println("   <td align=\"left\" valign=\"center\" width=\"150\" nowrap>");
        writer.println("    <font color=\"#3333CC\" face=\"arial\" size=\"2\"><b>Transaction Selection</b></font>");
        writer.println("   </td>");
        writer.println("   <td align=\"left\" valign=\"center\" width=\"410\" height=\"54\" >");
        writer.println("    <select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 325px\" size=\"1\" name=\"TRAN_SELECT\" onChange=\"submitForm()\">");

        // Writes one option per cached name, in list order. The name matching the request while
        // ignoring case is preselected, so a request for ORDER selects Order. Option values are
        // HTML-escaped, and the browser decodes them on submit, so the original name comes back.
        for (i = 0; i < profile.tranNameList.dataList.size(); i++) {
            entryName = (KFEallTransEntry) profile.tranNameList.dataList.elementAt(i);
            String htmlTranName = escapeHtml(entryName.tranName);
            if (entryName.tranName.equalsIgnoreCase(tranName))
                writer.println("  <option selected value=\"" + htmlTranName + "\">" + htmlTranName);
            else writer.println("  <option value=\"" + htmlTranName + "\">" + htmlTranName);
        }

        writer.println("    </select>");
        writer.println("   </td>");
        writer.println("  </tr>");
        writer.println("</form>");
        writer.println("</table>");


        // Write an introductory table heading.


        writer.println("<table border=1 cellspacing=2 cellpadding=2 width=800>");
        writer.println(" <tr>");
        writer.println("  <TD align=middle width=10% height=32>&nbsp;</TD>");
        writer.println("  <TD align=center width=20% valign=middle><font face=arial color=#ff9933><b><small>Analyzer Name</small></b></font></TD>");
        writer.println("  <TD align=center width=20% valign=middle><font face=arial color=#ff9933><b><small>Analyzer Address</small></b></font></TD>");
        writer.println("  <TD align=middle width=12%><SMALL><FONT face=arial color=#ff9933><B>Current Status</B></FONT></SMALL></TD>");
        writer.println("  <TD align=middle width=12%><SMALL><FONT face=arial color=#ff9933><B>Time In Current Status<br></SMALL><font size=1>(dd hh:mm:ss)</font></B></FONT></SMALL></TD>");
        writer.println("</tr>");

        // Writes one row per analyzer entry, in the order the parse added them.
        for (i = 0; i < reportabilityData.dataList.size(); i++) {
            rspEntry = (KFEtranReportabilityEntry)
                       reportabilityData.dataList.elementAt(i);

            String status;  // Path Status to be written
            String icon;    // Icon file to be written
            String cellBkColor; // Background color to be written


            // A row is ONline only when neither the offline bit nor the chain-broken bit is set.
            // Either bit alone, for example chain broken with offline clear, marks the row OFFline
            // with a shaded background.
            if ((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) == 0 &&
                (rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) == 0) {
                status = "ONline";
                icon = "./images/analyzer.gif";
                cellBkColor = "";
            } else {
                status = "OFFline";
                icon = "./images/analyzer_offline.gif";
                cellBkColor = "bgcolor=#66FFFF";
            }

            writer.println("<tr>");
            writer.println("<td align=center " + cellBkColor + "><img border=0 src=" + icon + " width=40 height=32></td>");
            // The analyzer name goes through removeDomainName before it is escaped.
            writer.println("<td align=center " + cellBkColor + "><small><font color=\"#3333CC\" face=\"arial\">" +
                           escapeHtml(removeDomainName(rspEntry.msrvIPNetName)) + "</font></small></td>");
            writer.println("<td align=center " + cellBkColor + "><small><font color=\"#3333CC\" face=\"arial\">" +
                           escapeHtml(rspEntry.msrvIPAddress) + "</font></small></td>");
            writer.println("<td align=center " + cellBkColor + "><small><font color=\"#3333CC\" face=\"arial\">" +
                           status + "</font></small></td>");
            // time is printed as received; the heading labels it dd hh:mm:ss.
            writer.println("<td align=center " + cellBkColor + "><small><font color=\"#3333CC\" face=\"arial\">" +
                           escapeHtml(rspEntry.time) + "</font></small></td>");
            writer.println("</tr>");

        }

        writer.println("</table>");
        writer.println("</center>");

        // Finish up
        writer.println("<table border=0 cellspacing=2 width=800>");
        writer.println("<tr>");
        writer.println("<td width=85 align=left><font color=#FF9933 face=Arial size=2><b>Legend</b></font></td>");
        writer.println("<td width=180><img border=0 src=./images/analyzer.gif border=0>&nbsp;&nbsp;&nbsp;<FONT face=Arial color=#0333c0 size=2>Analyzer ONline</FONT></td>");
        writer.println("<td width=520><img border=0 src=./images/analyzer_offline.gif border=0>&nbsp;&nbsp;&nbsp;<FONT face=Arial color=#0333c0 size=2>Analyzer OFFline</FONT></td>");
        writer.println("</tr>");
        writer.println("</table>");

        writeTrailer();

        return true;
    }


    //
    // Encode plain text for inclusion in HTML content or attribute values
    //
    private static String escapeHtml(String text) {
        // Null comes back as null, and string concatenation then prints it as the text null.
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            // Covers the five characters that can end text or a quoted attribute; for example a<b
            // "x" becomes a&lt;b &quot;x&quot;.
            switch (c) {
                // Each character is handled on its own, so an existing entity such as &lt; becomes
                // &amp;lt; and shows literally.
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
}
