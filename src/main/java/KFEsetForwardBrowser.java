/*
 * Renders, as one HTML page on the stored PrintWriter, a form for forwarding a report by mail.
 * Every visible label comes from servletMain.getText, keyed by message id and the profile's
 * language. The constructors only keep the servlet, writer and profile and log entry; writeReport
 * then emits the whole page in one pass from those fields. The form submits by GET to the
 * kfeprn.kfe path, and writeReport calls methods on the profile without a null check, so the page
 * renders only when the profile is non-null.
 */
import java.io.PrintWriter;

public class KFEsetForwardBrowser extends KFEreport
{
	private PrintWriter writer;
	private KFEservlet servletMain;
	private KFEprofile profile;

	public KFEsetForwardBrowser(KFEservlet servlet, PrintWriter out, KFEprofile userProfile)
	{
		super(servlet, out, userProfile);
		final String METHOD_NAME = "[KFEsetForwardBrowser:KFEsetForwardBrowser] ";
		servletMain = servlet;
		profile = userProfile;

		// sessionId is assigned only when a profile is given; otherwise it keeps the value it had
		// before this body ran, and that value is what reaches the debug log.
		if (profile != null)
		{
			sessionId = profile.getSessionId();
		}
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		writer = out;
	}
	public KFEsetForwardBrowser(KFEservlet servlet, PrintWriter out)
	{
		super(servlet, out);
		final String METHOD_NAME = "[KFEsetForwardBrowser:KFEsetForwardBrowser] ";
		servletMain = servlet;
		// profile stays null here, while writeReport calls methods on profile, so writeReport
		// needs an instance built by the three-argument constructor with a non-null profile.
		profile = null;

		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		writer = out;
	}
	public boolean writeReport(byte[] KFEresponse, String serverName)
	{
		final String METHOD_NAME = "[KFEsetForwardBrowser:writeReport] ";
		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		writer.println("<html>");
		writer.println("<head>");
		// The key KFERPT070 serves as both the window title and the visible heading below.
		writer.println("<title>Web Segment Analyzer - " + servletMain.getText(profile.getLanguage(), "KFERPT070") + "</title>");
		writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
		writer.println("</head>");

		writer.println("<body>");
		writer.println("<center>");

		writer.println("<font size=\"4\" face=\"Arial\" >" + servletMain.getText(profile.getLanguage(), "KFERPT070") + "</font><br>");

		// The action path goes through encodeURL on the profile's response object before it is
		// quoted into the attribute; with GET every field ends up in the query string.
		writer.println("<form method=\"GET\" name=\"forward\" action=\"" + profile.getResponse().encodeURL( "/KFEservlet/kfeprn.kfe")+ "\">");
		writer.println("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" bgcolor=\"#EAEAFF\" width=\"75%\">");
		writer.println("<tr><td colspan=\"2\" align=\"center\" bgcolor=\"#CCCCFF\"><font face=\"Arial\" color=\"#000080\" size=\"3\"><b>" + servletMain.getText(profile.getLanguage(), "KFERPT071") + "</b></font></td></tr>" );
		writer.println("<tr>");
		writer.println("<td><font face=Arial color=#000080 size=2><b>" + servletMain.getText(profile.getLanguage(), "KFERPT072") + ":&nbsp;</b></font>");
		// GOMAIL is free text with no checking on this page; whatever is typed is sent unchanged.
		writer.println("<input type=\"text\" name=\"GOMAIL\" size=\"30\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%\"></td>");

		writer.println("<td align=\"center\"><font face=Arial color=#000080 size=2><b>" + servletMain.getText(profile.getLanguage(), "KFERPT073") + ":&nbsp;</b></font>");

		// With no value attributes, each option submits its own text, so MAILFORMAT carries the
		// localized label of KFERPT085 (preselected) or KFERPT086 rather than a fixed code.
		writer.println("<select size=\"1\" name=\"MAILFORMAT\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%\">");
		writer.println("<option selected>" + servletMain.getText(profile.getLanguage(), "KFERPT085") + "</option>");
		writer.println("<option>" + servletMain.getText(profile.getLanguage(), "KFERPT086") + "</option>");
		writer.println("</select></td></tr>");


		writer.println("<tr>");
		writer.println("<td><font face=Arial color=#000080 size=2><b>" + servletMain.getText(profile.getLanguage(), "KFERPT074") + ":</b></font>");

		// MENUTEXT offers the six labels KFERPT075 to KFERPT080 with the first preselected; the
		// closing option tags are left implicit, and the submitted value is again the label text.
		writer.println("<select size=\"1\" name=\"MENUTEXT\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%\">");
		writer.println("<option selected>" + servletMain.getText(profile.getLanguage(), "KFERPT075") );
		writer.println("<option>" + servletMain.getText(profile.getLanguage(), "KFERPT076") );
		writer.println("<option>" + servletMain.getText(profile.getLanguage(), "KFERPT077") );
		writer.println("<option>" + servletMain.getText(profile.getLanguage(), "KFERPT078") );
		writer.println("<option>" + servletMain.getText(profile.getLanguage(), "KFERPT079") );
		writer.println("<option>" + servletMain.getText(profile.getLanguage(), "KFERPT080") );
		writer.println("</select></td>");

		writer.println("<td><font face=Arial color=#000080 size=2><b>" + servletMain.getText(profile.getLanguage(), "KFERPT081") + ":</b></font>");
		writer.println("<textarea rows=\"2\" name=\"ADDTEXT\" cols=\"40\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%\"></textarea></td>");
		writer.println("</tr>");

		writer.println("<tr><td colspan=\"2\">&nbsp;</td></tr>");
		writer.println("<tr>");

		writer.println("<td colspan=\"2\" align=\"center\">");
		// Of the three buttons only this one adds a pair to the request, FORWARD set to its label;
		// reset clears the fields in the browser and CANCEL closes the window through script.
		writer.println("<input type=\"submit\" value=\"" +
				servletMain.getText(profile.getLanguage(), "KFERPT068") +
				"\" name=\"" + "FORWARD" + "\" style=\"" +
				"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");
		writer.println("<input type=\"reset\" value=\"" +
				servletMain.getText(profile.getLanguage(), "KFECOM014") +
				"\" name=\"RESET\" style=\"" +
				"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");
		writer.println("<input type=\"button\" value=\"" +
				servletMain.getText(profile.getLanguage(), "KFECOM008") +
				"\" name=\"CANCEL\" onclick=\"window.close();\" style=\"" +
				"background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");

		writer.println("</td>");
		writer.println("</tr>");
		writer.println("</table>");

		writer.println("</form>");
		writer.println("</center>");
		writer.println("</body>");
		writer.println("</html>");

		// true is returned on every path; an exception from the profile or the writer propagates
		// instead.
		return true;
	}
}
