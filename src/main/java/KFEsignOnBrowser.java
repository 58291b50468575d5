/*
 * Produces the sign-on page: writeReport and writeErrorReport each wrap writeReportContent between
 * a header and a trailer, the error path also passing its message to be shown above the form.
 * writeReportContent writes two client-side scripts and a login form posting CUSTID, PASSWORD and
 * ORG to the KFEsignon.kfe path. Its checkSpace script runs on submit and demands a user name and,
 * for anyone but SYSADMIN, an organization. The class keeps its own sessionId and language fields,
 * filled from the profile or left null by the two-argument constructor, and uses them for logging
 * and for the getText lookup.
 */
import java.io.PrintWriter;

public class KFEsignOnBrowser extends KFEreport
{
	/**
	 * sessionId and language are copied once in the constructor, so later changes to the profile
	 * are not seen through these fields.
	 */
	private String sessionId;

	private String language;

	private PrintWriter writer;
	private KFEservlet servletMain;
	private KFEprofile profile;

	public KFEsignOnBrowser(KFEservlet servlet, PrintWriter out, KFEprofile userProfile)
	{
		super(servlet, out, userProfile);
		final String METHOD_NAME = "[KFEsignOnBrowser:KFEsignOnBrowser] ";
		servletMain = servlet;
		profile = userProfile;

		// profile is dereferenced with no null check, so this constructor requires a non-null
		// profile; the two-argument constructor covers the case with no profile.
		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		writer = out;
		sessionId = profile.getSessionId();
		language = profile.getLanguage();

	}
	public KFEsignOnBrowser(KFEservlet servlet, PrintWriter out)
	{
		super(servlet, out);
		final String METHOD_NAME = "[KFEsignOnBrowser:KFEsignOnBrowser] ";
		servletMain = servlet;

		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer = out;
		// All three profile-derived fields stay null, so sessionId reaches debugLog as null and
		// language reaches getText as null.
		profile = null;
		sessionId = null;
		language = null;
	}
	public void writeReportContent(String message)
	{
		final String METHOD_NAME = "[KFEsignOnBrowser:writeReportContent] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: "+message);

		writer.println("<script>");
		writer.println("    var  cust1;");
		writer.println("    var  orga1;");
		writer.println("function checkSpace()");
		writer.println("{");
		writer.println("   var  cnt;");
		// The name is upper-cased only for the comparisons, so "sysadmin" or "SysAdmin" also
		// matches the SYSADMIN test; the form still submits the value as typed.
		writer.println("    var  user = LoginForm.CUSTID.value.toUpperCase();");
		// returnValue is cleared first so submission is cancelled unless a branch below sets it
		// back to true; this relies on the browser exposing window.event.
		writer.println("    window.event.returnValue = false;");
		writer.println("    if(user == \"\")");
		writer.println("    {");
		writer.println("       window.alert(\"Please Enter User Name\");");
		writer.println("    }");
		// SYSADMIN passes with an empty Organization field; any other non-empty name needs an
		// organization before the form may submit.
		writer.println("    else if(user == \"SYSADMIN\")");
		writer.println("    {");
		writer.println("       window.event.returnValue = true;");
		writer.println("    }");
		writer.println("    else");
		writer.println("    {");
		writer.println("       if(LoginForm.ORG.value == \"\")");
		writer.println("       {");
		writer.println("          window.alert(\"Please Enter Organization\");");
		writer.println("       }");
		writer.println("       else");
		writer.println("       {");
		writer.println("          window.event.returnValue = true;");
		writer.println("       }");
		writer.println("    }");
		writer.println("}");
		writer.println("</script>");
		writer.println("<script>");
		writer.println("function checkemail()");
		writer.println("{");
		writer.println("   var  cnt;");
		writer.println("    var  user = LoginForm.CUSTID.value.toUpperCase();");
		writer.println("    var  custvalue = LoginForm.CUSTID.value;");
		writer.println("    var  orgvalue = LoginForm.ORG.value;");

		// checkemail builds a GET URL instead of submitting the form, e.g. CUSTID "bob" and ORG
		// "acme" give /KFEservlet/KFEsignon.kfe?SIGNONTYPE=email&CUSTID=bob&ORG=acme; the password
		// field is not included.
		writer.println("    var scall = \"/KFEservlet/KFEsignon.kfe?" + "SIGNONTYPE" +"=email\";");

		writer.println("    var custparm = \"&CUSTID=\";");
		writer.println("    var customer = new String(custparm+custvalue);");
		writer.println("    var orgparm = \"&ORG=\";");
		writer.println("    var organization = new String(orgparm+orgvalue);");
		writer.println("    var surl = new String(scall+customer+organization);");

		writer.println("    window.event.returnValue = false;");
		writer.println("    if(user == \"\")");
		writer.println("    {");
		writer.println("       window.alert(\"Please Enter User Name\");");
		writer.println("    }");
		// Here SYSADMIN is refused with an alert, the reverse of checkSpace, which lets that name
		// through.
		writer.println("    else if(user == \"SYSADMIN\")");
		writer.println("    {");
		writer.println("          window.alert(\"sysadmin not valid for password emailing\");");
		writer.println("    }");
		writer.println("    else");
		writer.println("    {");
		writer.println("       if(LoginForm.ORG.value == \"\")");
		writer.println("       {");
		writer.println("          window.alert(\"Please Enter Organization\");");
		writer.println("       }");
		writer.println("       else");
		writer.println("       {");
		writer.println("          location.href = surl;");
		writer.println("       }");
		writer.println("    }");
		writer.println("}");
		writer.println("</script>");
		// A non-null message is escaped and shown in red above the form; writeReport passes null,
		// so no message line is printed on that path.
		if(message != null)
			writer.println("<p align=\"center\"><font face=arial size=4 color=red>"+escapeHtml(message)+"</font></p>");
		// The form posts to a fixed path, and its onsubmit handler checkSpace decides through
		// window.event.returnValue whether the post goes ahead.
		writer.println("<form name=\"LoginForm\" action=\"/KFEservlet/KFEsignon.kfe\" onsubmit=\"checkSpace();\" method=\"POST\">");
		writer.println("<div align=\"center\">");
		writer.println("<center>");
		writer.println("<table bgcolor=a0b8c8 border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"50%\">");
		writer.println("<tr><td>");
		writer.println("<table bgcolor=\"#eeeeee\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"100%\">");
		writer.println("<tr><td bgcolor=\"#ffffff\" align=\"center\">");
		writer.println("<table border=\"0\" cellspacing=\"6\" cellpadding=\"6\" bgcolor=\"ffffff\" width=\"100%\">");
		writer.println("<tr bgcolor=\"eeeeee\">");
		// The product name in the heading comes from getText with the stored language, which is
		// null after the two-argument constructor.
		writer.println("<td align=\"center\"> <font face=\"arial\"><b>Login to " + servletMain.getText(language, "KFECOM001") + "</b></font><br>");
		writer.println("<font face=\"arial\" size=\"-1\"><nobr>&nbsp;Enter your ID and password to sign in&nbsp;</nobr></font>");
		writer.println("<table border=\"0\" cellpadding=\"4\" cellspacing=\"0\" width=\"139\">");
		writer.println("<tr> <td align=\"right\" width=\"257\">");
		writer.println("<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"34\">");
		writer.println("<tr> <td align=\"right\" nowrap width=\"73\"><font face=\"arial\" size=\"-1\">Account:</font></td>");
		writer.println("<td width=\"172\"><input name=\"CUSTID\" size=\"17\" maxlength=\"32\" value=\"\"></td>");
		writer.println("</tr>");
		writer.println("<tr> <td align=\"right\" nowrap width=\"73\"><font face=\"arial\" size=\"-1\">Password:</font></td>");
		writer.println("<td width=\"172\"><input name=\"PASSWORD\" type=\"password\" size=\"17\" maxlength=\"32\"></td></tr>");
		writer.println("<tr> <td align=\"right\" nowrap width=\"73\"><font face=\"Arial\" size=\"2\">Organization</font></td>");
		writer.println("<td width=\"172\"><input name=\"ORG\" size=\"17\" maxlength=\"32\"></td></tr>");
		writer.println("<tr> <td colspan=\"2\" nowrap align=\"center\" width=\"251\"></td></tr>");
		writer.println("<tr>");
		writer.println("<td width=\"73\">&nbsp;</td>");
		writer.println("<td width=\"172\"><input name=\"SIGNIN\" type=\"submit\" value=\"Sign In\"></td>");
		writer.println("</tr>");
		writer.println("</table>");
		writer.println("</td></tr>");
		writer.println("</table>");
		writer.println("</center>");
		writer.println("<p:colorscheme colors=\"#FFFFFF,#000000,#808080,#000000,#00CC99,#3333CC,#CCCCFF,#B2B2B2\"/>");
		writer.println("</form>");
		writer.println("</table>");
		writer.println("</table>");
		writer.println("</table>");
		writer.println("</div>");
	}
	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		final String METHOD_NAME = "[KFEsignOnBrowser:writeReport] ";
		// Header, content and trailer must be written in this order, since each one only appends
		// to the same writer.
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + serverName);

		// write out report header and standard components
		writeHeader(null, "Login", null, null);

		// write out report content
		writeReportContent(null);

		// write report trailer
		writeTrailer();

		return true;
	}
	/**
	 * Differs from writeReport in using writeHeaderBrowser and writeTrailerBrowser and in passing
	 * the message through to the content; forceExit is used only in the debug line.
	 */
	public void writeErrorReport(String serverName, String message, boolean forceExit)
	{
		final String METHOD_NAME = "[KFEsignOnBrowser:writeErrorReport] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: "+serverName+" "+message+" "+forceExit);

		// write out report header and standard components
		writeHeaderBrowser(null, "Login", null, null);

		// write out report content
		writeReportContent(message);

		// write report trailer
		writeTrailerBrowser();
	}
	private static String escapeHtml(String text)
	{
		// Each of < > & " and ' becomes an entity, so a message such as Bad "id" prints as Bad
		// &quot;id&quot;; the caller's null check keeps a null message from reaching
		// text.length().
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
