/*
 * Renders an HTML form that picks a mail format and an hour of day and submits them as a
 * subscription request, writing the whole page to the stored PrintWriter in writeReport. The
 * constructor keeps the servlet, writer and profile and copies the session id when a profile
 * exists; writeReport then reads the profile's language, email, response and lastReportRequest.
 * Labels come from servletMain.getText by message key, and the form goes by GET to the
 * kfeprintnsetup.kfe path. The profile's email address is passed through escapeHtml before it is
 * echoed into the page.
 */
import java.io.PrintWriter;

public class KFEsetSubscriptionBrowser extends KFEreport
{
	private PrintWriter writer;

	private KFEservlet servletMain;
	private KFEprofile profile;

	public KFEsetSubscriptionBrowser(KFEservlet servlet, PrintWriter out, KFEprofile userProfile)

	{
		super(servlet, out, userProfile);
		final String METHOD_NAME = "[KFEsetSubscriptionBrowser:KFEsetSubscriptionBrowser] ";
		servletMain = servlet;
		profile = userProfile;

		if ( profile != null )
		{
			sessionId = profile.getSessionId();
		}
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		writer = out;
	}
	public boolean writeReport(byte[] KFEresponse, String serverName)
	{
		final String METHOD_NAME = "[KFEsetSubscriptionBrowser:writeReport] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		// The help page path is handed to setHelpName before any HTML is printed.
		setHelpName("/kfoprtsetup.htm");
		
		writer.println("<html>");
		writer.println("<head>");
		writer.println("<title>Web Segment Analyzer - " + servletMain.getText(profile.getLanguage(), "KFERPT082") + "</title>");
		writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
		writer.println("</head>");

		writer.println("<body>");
		writer.println("<center>");

		writer.println("<font size=\"4\" face=\"Arial\" >" + servletMain.getText(profile.getLanguage(), "KFERPT082") + "</font><br>");
		// The address block appears only when the profile holds an email; escaping makes
		// characters such as & show as text, e.g. "a&b@x" is printed as "a&amp;b@x".
		if(profile != null && profile.email != null)
		{
			writer.println("<font size=\"2\" face=\"Arial\" color=#000080>");
			writer.println("<br><b>"+servletMain.getText(profile.getLanguage(), "KFERPT083")+"<br><i>"+escapeHtml(profile.email)+"</i></b><br><br>");
			writer.println("</font>");
		}

		// The action path is passed through encodeURL of the profile's response; since the method
		// is GET, the fields travel in the query string.
		writer.println("<form method=\"GET\" name=\"forward\" action=\"" + profile.getResponse().encodeURL( "/KFEservlet/kfeprintnsetup.kfe")+ "\">");
		writer.println("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" bgcolor=\"#EAEAFF\" width=\"75%\">");
		writer.println("<tr><td colspan=\"2\" align=\"center\" bgcolor=\"#CCCCFF\"><font face=\"Arial\" color=\"#000080\" size=\"3\"><b>" + servletMain.getText(profile.getLanguage(), "KFERPT084") + "</b></font></td></tr>" );
		writer.println("<tr><td colspan=\"2\">&nbsp;</td></tr>");
		writer.println("<tr>");
		writer.println("<td><font face=Arial color=#000080 size=2><b>" + servletMain.getText(profile.getLanguage(), "KFERPT073") + ":&nbsp;</b></font>");
		writer.println("<select size=\"1\" name=\"MAILFORMAT\" style=\"background-color: #CCCCFF; color: #000080; font-size: 75%\">");

		// The first format is always offered and preselected; options carry no value attribute, so
		// MAILFORMAT submits the label text itself.
		writer.println("<option selected>" + servletMain.getText(profile.getLanguage(), "KFERPT085") + "</option>");

		// The second format, KFERPT086, is left out when lastReportRequest equals 14, so for that
		// request type the list holds a single entry.
		if ( profile.lastReportRequest != 14 )
		{
			writer.println("<option>" + servletMain.getText(profile.getLanguage(), "KFERPT086") + "</option>");
		}

		writer.println("</select></td>");
		writer.println("<td><font face=Arial color=#000080 size=2><b>" + servletMain.getText(profile.getLanguage(), "KFERPT021") + ":&nbsp;");
		// HOUR lists 00 to 23 with 08 preselected; the two-digit text is the submitted value, e.g.
		// choosing the 15th hour sends HOUR=15.
		writer.println("<select size=\"1\" name=\"HOUR\"  style=\"background-color: #CCCCFF; color: #000080; font-size: 75%\">");

		writer.println("<option>00</option>");
		writer.println("<option>01</option>");
		writer.println("<option>02</option>");
		writer.println("<option>03</option>");
		writer.println("<option>04</option>");
		writer.println("<option>05</option>");
		writer.println("<option>06</option>");
		writer.println("<option>07</option>");
		writer.println("<option selected>08</option>");
		writer.println("<option>09</option>");
		writer.println("<option>10</option>");
		writer.println("<option>11</option>");
		writer.println("<option>12</option>");
		writer.println("<option>13</option>");
		writer.println("<option>14</option>");
		writer.println("<option>15</option>");
		writer.println("<option>16</option>");
		writer.println("<option>17</option>");
		writer.println("<option>18</option>");
		writer.println("<option>19</option>");
		writer.println("<option>20</option>");
		writer.println("<option>21</option>");
		writer.println("<option>22</option>");
		writer.println("<option>23</option>");
		writer.println("</select>");
		// The hour is labelled with KFEservlet.timeZoneName, a static field and so the same text
		// for every user of the servlet.
		writer.println(KFEservlet.timeZoneName + "</b></font>");
		writer.println("</td></tr>");

		writer.println("<tr><td colspan=\"2\">&nbsp;</td></tr>");
		writer.println("<tr>");

		writer.println("<td colspan=\"2\" align=\"center\">");
		// The submit button is named SUBSCRIBE, so the request carries SUBSCRIBE with the
		// localized label as value; reset and the window-closing CANCEL button add nothing.
		writer.println("<input type=\"submit\" value=\"" +
				servletMain.getText(profile.getLanguage(), "KFERPT069") +
				"\" name=\"SUBSCRIBE" + "\" style=\"" +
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
		// The hidden field sends profile.lastReportRequest back with the form, so the same number
		// that shaped the format list above reaches the handler as PRINT_REQUEST_TYPE.
		writer.println("<INPUT TYPE=\"hidden\" NAME=\"PRINT_REQUEST_TYPE\" VALUE=\"" + profile.lastReportRequest + "\" >");

		writer.println("</form>");
		writer.println("</body>");
		writer.println("</html>");

		// true is returned on every path; failures from the profile or writer surface as
		// exceptions.
		return true;
	}
	/**
	 * Replaces the five HTML-special characters with entities and passes every other character
	 * through; for example "a<b" becomes "a&lt;b". text must not be null, because text.length() is
	 * called first.
	 */
	private static String escapeHtml(String text)
	{
		// Capacity starts at the input length and grows when entities expand the text, e.g. the 3
		// characters "a<b" become the 6 characters "a&lt;b".
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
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
}
