/*
 * Renders a complete HTML page that acknowledges a print-report subscription request, writing it
 * line by line to the PrintWriter handed in by the servlet. The constructor passes the servlet,
 * writer and profile up to KFEprintSetup and keeps its own references to them. writeReport then
 * asks the inherited processRequest whether the request succeeded and prints either a green
 * success block or a red failure block. All visible text comes from servletMain.getText, keyed by
 * the profile's language, so the profile must be non-null before writeReport runs.
 */
import java.io.PrintWriter;

//--------------------------------------------------------------------------------------------------------------------
//
// Class:                KFEprintSetupBrowser
//
// Functions:            KFEprintSetupBrowser - Constructor
//                       writeReport          - Write Mail HTML to browser for later printing
//
// Description:          Process for subscription acknowledgement.
//                       
//--------------------------------------------------------------------------------------------------------------------

public class KFEprintSetupBrowser extends KFEprintSetup {

    // private
    private PrintWriter     writer;
    private KFEservlet      servletMain;
    private KFEprofile      profile;

    // public
    // KFEprintSetupBrowser
    public KFEprintSetupBrowser(KFEservlet servlet, PrintWriter printWriter, KFEprofile newProfile) {

       	super(servlet, printWriter, newProfile);

       	String METHOD_NAME = "[KFEprintSetupBrowser:KFEprintSetupBrowser] ";

    	// initialize
        servletMain   = servlet;
        profile       = newProfile;
        // sessionId is not declared in this class, so this sets the inherited field; with a null
        // profile it keeps the superclass value, yet writeReport still dereferences profile.
        if (profile != null) sessionId = profile.getSessionId();

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        writer = printWriter;

    }
    
    // writeReport - Write Mail report
    public boolean writeReport(byte[] KFEresponse, String serverName) {
    	
        int requestType = -1;
        
        String METHOD_NAME = "[KFEprintSetupBrowser:writeReport] ";
        servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer.println("<html>");
		writer.println("<head>");

		// The same KFERPT087 text serves as both the window title and the page heading.
		writer.println("<title>Web Segment Analyzer - " + servletMain.getText(profile.getLanguage(), "KFERPT087") + "</title>");

		writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");

		writer.println("</head>");
		writer.println("<body>");
		writer.println("<center>");

		writer.println("<font size=\"4\" face=\"Arial\">" + servletMain.getText(profile.getLanguage(), "KFERPT087") + "</font><br>");

        if (processRequest()) {
            // parmPrintRequestType is inherited string state parsed into the application type for
            // getApplicationName; Integer.parseInt throws NumberFormatException if it is null or
            // non-numeric, which ends the page before its closing tags are written.
            requestType = Integer.parseInt(parmPrintRequestType);

            writer.println("<br><font color=#008000><b>" + servletMain.getText(profile.getLanguage(), "KFERPT088") + "</b></font><br><br>");
            writer.println("</center>");

            writer.println("<font size=\"2\" face=\"Arial\" color=#000080>");

			writer.println("<left>");
			// The success text is two messages joined by a space: KFERPT089 filled with the
			// application name, then KFERPT090 filled with the profile's email, the requested hour
			// and the servlet's time zone name.
			writer.println(servletMain.getText(profile.getLanguage(), "KFERPT089", servletMain.getApplicationName(requestType)) + " "
							+ servletMain.getText(profile.getLanguage(), "KFERPT090", profile.email, parmPrintRequestHour, KFEservlet.timeZoneName));
			writer.println(servletMain.getText(profile.getLanguage(), "KFERPT091"));
			writer.println("</left>");

            writer.println("</font>");

        } else {
            // The failure branch parses the same type so that its message can still name the
            // application.
            requestType = Integer.parseInt(parmPrintRequestType);

            writer.println("<br><font color=#FF0000><b>" + servletMain.getText(profile.getLanguage(), "KFERPT092") + "</b></font><br><br>");
            writer.println("</center>");

            writer.println("<font size=\"2\" face=\"Arial\" color=#000080>");

			writer.println("<left>");
			writer.println(servletMain.getText(profile.getLanguage(), "KFERPT093", servletMain.getApplicationName(requestType)));
			// Both branches finish with the same KFERPT091 text, so only the headline and the
			// first message differ.
			writer.println(servletMain.getText(profile.getLanguage(), "KFERPT091"));
			writer.println("</left>");

            writer.println("</font>");
        }
    
		writer.println("<center>");
        // The OK button's label is localized from KFECOM015, and clicking it closes the browser
        // window through window.close().
        writer.println("<input type=\"button\" value=\"" + servletMain.getText(profile.getLanguage(), "KFECOM015") + "\" name=\"OK\" "
                        + "onclick=\"window.close();\" "
                        + "style=\""
                        + "background-color: #CCCCFF;"
                        + " color: #000080;"
                        + " font-size: 75%;"
                        + " font-weight: bold"
                        + "\">");
		writer.println("</center>");

		writer.println("</body>");
		writer.println("</html>");

        // Returns true whichever branch ran; the outcome shows only in the HTML that was written.
        return true;
        
    }

}
