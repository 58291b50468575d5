import java.io.PrintWriter;

//**************************************************************************
// Class KFEtimeout
// The page shown to a request that has no signed-on session. It has no
// profile, so it writes its own page instead of the header and trailer.
//**************************************************************************
public class KFEtimeout extends KFEreport
{
	private PrintWriter writer;

	public KFEtimeout(KFEservlet servlet, PrintWriter out)
	{
		super(servlet, out);
		writer = out;
	}

	public boolean writeReport(byte[] selectedLocFlag, String serverName)
	{
		String METHOD_NAME = "[KFEtimeout:writeReport] ";
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		writer.println("<html>");
		writer.println("<head>");
		writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
		writer.println("<title>" + servletMain.getText(null, "KFECOM001") + "</title>");
		writer.println("</head>");
		writer.println("<body>");
		writer.println("<p align=\"center\"><font face=\"arial\" size=\"3\"><b>"
				+ servletMain.getText(null, "KFCSRV014") + "</b></font></p>");
		writer.println("<p align=\"center\"><font face=\"arial\" size=\"2\">"
				+ "<a href=\"/KFEservlet/" + KFEservlet.KFE_SIGNON_URL + "\">"
				+ servletMain.getText(null, "KFECOM001") + "</a></font></p>");
		writer.println("</body>");
		writer.println("</html>");
		return true;
	}
}
