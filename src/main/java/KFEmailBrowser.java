/*
 * Writes small HTML pages to the given PrintWriter: writeReport emits a confirmation page that
 * shows localized text containing the escaped mail address, and writeErrorReport emits the same
 * page shell with a caller-supplied message in its place. Both pages look up text by key in the
 * profile's language and end with an OK button that closes the browser window. The constructor
 * accepts a null profile, but either page needs a non-null one because both read its language.
 */
import java.io.PrintWriter;

public class KFEmailBrowser extends KFEmail {
	private PrintWriter writer;
    private KFEservlet servletMain;
    private KFEprofile profile;
    /**
     * Null when the profile is null; used only to tag debug log lines.
     */
    private String sessionId;
    
    public KFEmailBrowser(KFEservlet servlet, PrintWriter writer, KFEprofile profile) {
        super(servlet, writer, profile);
        final String METHOD_NAME = "[KFEmailBrowser:KFEmailBrowser] ";
        servletMain = servlet;
		this.writer = writer;
		this.profile = profile;
        if (this.profile != null) sessionId = this.profile.getSessionId();
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
    }

// ==============================================================================================================
//	產生HTML
// ==============================================================================================================
	public boolean writeReport(byte[] KFEresponse, String email) {
		final String METHOD_NAME = "[KFEmailBrowser:writeReport] ";

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer.println("<html>");
		writer.println("<head>");
		writer.println("<title>"+"Web Segment Analyzer - "+servletMain.getText(profile.getLanguage(), "KFERPT094")+"</title>");
		writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
		writer.println("</head>");
		writer.println("<body>");
		writer.println("<center>");
		writer.println("<font size=\"4\" face=\"Arial\" >" + servletMain.getText(profile.getLanguage(), "KFERPT094") + "</font><br>");
        writer.println("<br><font size=\"2\" face=\"Arial\" color=#008000>"+
						"<b>" + servletMain.getText(profile.getLanguage(), "KFERPT095", escapeHtml(email))+"</b></font><br><br>");
		writer.println("<input type=\"button\" value=\""+servletMain.getText(profile.getLanguage(), "KFECOM015")+"\" name=\"OK\" onclick=\"window.close();\" style=\""+
						"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold"+
						"\">");
		writer.println("</center>");
		writer.println("</body>");
		writer.println("</html>");
        
        // Always returns true; PrintWriter does not throw IOException on println, so write
        // failures never surface here.
        return true;
    }

	/**
	 * Replaces the five HTML-special characters and returns null for null input. For example,
	 * a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. The buffer starts at the input length and grows as
	 * entities are added.
	 */
	private static String escapeHtml(String text) {
		if (text == null) return null;
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void writeErrorReport(String serverName, String message, boolean forceExit) {
		final String METHOD_NAME = "[KFEmailBrowser:writeErrorReport] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer.println("<html>");
		writer.println("<head>");
		writer.println("<title>"+"Web Segment Analyzer - "+servletMain.getText(profile.getLanguage(), "KFERPT094")+"</title>");
		writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
		writer.println("</head>");
		writer.println("<body>");
		writer.println("<center>");
		writer.println("<font size=\"4\" face=\"Arial\" >" + servletMain.getText(profile.getLanguage(), "KFERPT094") + "</font><br>");
        // The message goes between italic tags in place of the confirmation line; the rest of the
        // page matches writeReport.
        writer.println("<i>"+message+"</i><br><br>");
		writer.println("<input type=\"button\" value=\""+servletMain.getText(profile.getLanguage(), "KFECOM015")+"\" name=\"OK\" onclick=\"window.close();\" style=\""+
						"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold"+
						"\">");
		writer.println("</center>");
		writer.println("</body>");
		writer.println("</html>");
	}
}
