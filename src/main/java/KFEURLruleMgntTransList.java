import java.io.PrintWriter;
import java.net.URLEncoder;

/* An urls report following Structure is drawn up by this class */
public class KFEURLruleMgntTransList    extends KFEreport {
/*
 * Instance variables
 */
private PrintWriter writer;
private KFEservlet servletMain;
private KFEprofile profile;
private String sessionId;
private KFEallTransData transInfo;
private String language;

	/**
	 * Constructor without profile info. Prefer the one with profile info.
	 */
	public KFEURLruleMgntTransList (
		KFEservlet servlet,
		PrintWriter printWriter ) {
		// Leaves writer, profile and language unset, while writeReport prints to writer and
		// encodes links through profile. Use the three-argument constructor for a page that is
		// actually written.
		super( servlet, printWriter );
		final String    METHOD_NAME = "[KFEURLruleMgntTransList:KFEURLruleMgntTransList] ";

		this.servletMain = servlet;
		this.profile = null;
		this.sessionId = null;
		this.servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" );
	}

	/**
	 * Public constructor
	 * 
	 * @param servlet
	 * @param printWriter
	 * @param pProfile
	 */
	public KFEURLruleMgntTransList (
		KFEservlet servlet,
		PrintWriter printWriter,
		KFEprofile pProfile ) {
		super( servlet, printWriter, pProfile );
		final String    METHOD_NAME = "[KFEURLruleMgntTransList:KFEURLruleMgntTransList] ";

		this.servletMain = servlet;
		this.profile = pProfile;
		// pProfile must not be null, because the session id is read from it before anything else.
		this.sessionId = this.profile.getSessionId();

		this.servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" );

		// A null printWriter leaves writer unset, so writeReport would have nothing to print to.
		if ( printWriter != null )
			this.writer = printWriter;

		// get language
		this.language = pProfile.getLanguage();
	}


	/**
	 * Method writeReport. Uses the collector information in the KFEprofile
     * to build report and forward it to the clients response object.
	 * 
	 * @param KFCresponse
	 * @param serverName This is the serverName or optional serverAny string.
	 * @return boolean indicating exit status
	 */
	public boolean writeReport ( byte[] KFCresponse, String serverName ) {
		final String    METHOD_NAME = "[KFEURLruleMgntTransList:writeReport] ";
		String LINK_URL = "/KFEservlet/kfeurlrulesmgnt.kfe";

		servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" );

		// get transaction list
		if ( ( transInfo = getTransInfo() ) == null ) {
			servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Error: getTransInfo failed." );
			return( false );
		}

		writer.println("<html>");
		writer.println("<head>");
		writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">");
		writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
		writer.println("<title>URL Rules Management</title>");
		writer.println("<meta name=\"Microsoft Border\" content=\"tlb, default\">");
		writer.println("</head>");
		writer.println("<body>");
		writeClosePopupFunction();


		writer.println("<p align=\"center\">");
		writer.println("<FONT face=Arial size=4>URL Rules Management</FONT><BR>");


		writer.println("<div align=center><center>");
		// The Close button calls self.close(), so the page is meant to open in its own popup
		// window.
		writer.println("<INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"self.close()\" type=button value=Close name=closeIt><BR><BR>");

		// An empty list prints a single message instead of a table with only a header row.
		if (transInfo.dataList.size() > 0){
			writer.println(" <table border=1 width=90%>");
			writer.println("  <tr>");
			writer.println("   <td width=10% valign=middle align=center><font color=#FF9933 face=Arial><b>Transaction Names</b></font></td>");
			writer.println("  </tr>");
			for (int i = 0; i < transInfo.dataList.size(); i++) {
				KFEallTransEntry entry = (KFEallTransEntry) transInfo.dataList.elementAt(i);
				// LINK GENERATED HERE
				String linkURL =  profile.getResponse().encodeURL(
					new StringBuffer(LINK_URL)
					.append("?TRAN_SELECT=").append(URLEncoder.encode(entry.tranName)).toString());

				// The encoded URL is HTML-escaped too, because it sits inside a double-quoted
				// href. Any ampersand left in the URL is written as &amp; in the attribute.
				writer.println(" <tr>");
				writer.println(new StringBuffer("  <td width=10% valign=middle align=center><font color=#0000FF size=2 face=Arial><a href=\"")
					.append(escapeHtmlText(linkURL))
					.append("\">")
					.append(escapeHtmlText(entry.tranName))
					.append("</a></font></td>") .toString());
				writer.println(" </tr>");
			}
			writer.println(" </table>");
			writer.println("<BR><BR><font color=#000000 size=2 face=Arial>Click on a Transaction name above to manage its<BR> URL Include/Exclude Rules.</font>");
		} else {

			writer.println("<FONT face=Arial size=3>No Transactions Defined.</FONT><BR>");
		}

		writer.println("</center>");
		writer.println("</div>");
		writer.println("</body>");
		writer.println("</html>");

		return( true);
	}

	/**
	 * Escapes the five characters that are special in HTML text and quoted attributes, so a<"b"
	 * becomes a&lt;&quot;b&quot;. A null input is returned as null.
	 */
	private static String escapeHtmlText(String s) {
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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
