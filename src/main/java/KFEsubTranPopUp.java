/*
 * Builds an HTML popup page listing the URLs (sub-transactions) of the transaction named by the
 * profile's selectedTranName. writeReport first asks KFEtransactionInfo whether that transaction
 * has sub-transactions and, if so, loads them through processSubTranData, inherited from
 * KFEreport; it then streams the page to the writer. Each row calls the opener window's
 * reloadForSubTran with the encoded URL, then closes the popup. writeReport reads the profile and
 * writer, which are set only by the three-argument constructor.
 */
import java.io.PrintWriter;
import java.net.URLEncoder;

public class KFEsubTranPopUp extends KFEreport {

	/**
	 * Receives all of the page's HTML; assigned only by the composite constructor, and only when
	 * the argument is non-null.
	 */
	private PrintWriter writer;
	private KFEservlet servletMain;
	private KFEprofile profile;
	private String sessionId;
	/**
	 * Rebuilt on every writeReport call from the same servlet, writer and profile.
	 */
	private KFEtransactionInfo transInfo;
	/**
	 * Holds the entry for the table row currently being written; it is reused on each pass of the
	 * row loop.
	 */
	private KFEsubTranListEntry listDataEntry;
	/**
	 * Passed to servletMain.getText so the row tooltips come out in the session's language.
	 */
	private String  language			    ;

	// Constructor for Standalone report
	public KFEsubTranPopUp(KFEservlet main, PrintWriter p_writer)
	{
		super(main, p_writer);

		final String METHOD_NAME = "[KFEsubTranPopUp:KFEsubTranPopUp] ";

		servletMain = main;
		profile = null;
		sessionId = null;

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
	}


	// Constructor for Composite report
	public KFEsubTranPopUp(KFEservlet main, PrintWriter p_writer, KFEprofile p_profile)
	{
		super(main, p_writer, p_profile);

		final String METHOD_NAME = "[KFEsubTranPopUp:KFEsubTranPopUp] ";

		servletMain = main;
		profile = p_profile;
		sessionId = profile.getSessionId();

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		if (p_writer != null)
			writer = p_writer;

		// get customized message language
		language = profile.getLanguage();
		
	}

	//
	// Writes the URL selection popup for the selected transaction
	//
	public boolean writeReport(byte[] KFCresponse, String serverName)
	{
		final String METHOD_NAME = "[KFEsubTranPopUp:writeReport] ";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");


		// The result of isSubTransType decides whether any sub-transaction data is loaded before
		// the page is written.
		transInfo = new KFEtransactionInfo(servletMain, writer, profile);

		if (transInfo.isSubTransType(profile.selectedTranName))
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "TranName<" + profile.selectedTranName + "> has sub-transactions");
			subTranCase = true;
			processSubTranData(profile.selectedTranName);
			
		}
		else
		{
			// nothing to do
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "TranName<" + profile.selectedTranName + "> has no sub-transactions");
		}
		
		// generate HTML data
		writeReloadPopupFunction();
		// writeReloadPopupFunction runs before this line, so its output comes ahead of the opening
		// html tag.
		writer.println("<html>");
		writer.println("<head>");
		writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">");
		writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
		writer.println("<title>URL Selection" + " for transaction " + escapeTranNameHtml(profile.selectedTranName) + "</title>");
		writer.println("<meta name=\"Microsoft Border\" content=\"tlb, default\">");
		writer.println("</head>");
		writer.println("<body>");
		
		// Called inside the body, after the head is closed.
		writeClosePopupFunction();
		
		writer.println("<p align=\"center\">");
		writer.println("<FONT face=Arial size=4>URL Selection</FONT><BR>");
		writer.println("<center>");
		writer.println("<font color=#FF9933 face=Arial><b>Transaction</b></font><br>");
		writer.println("<font color=#0000FF face=Arial>" + escapeTranNameHtml(profile.selectedTranName) + "</font><br><br>");		
		writer.println("<font color=#0000FF face=Arial>Click on URL below to select.</font><br><br>");
		writer.println("<font color=#0000FF size=2 face=Arial>Enter Ctrl-F to search.</font>");
		writer.println("</center>");
		writer.println("<br>");
		
		// create a table
		if ((subTranCase == true) && (subTranAvailable == true))
		{
			// The table is drawn only when both inherited flags subTranCase and subTranAvailable
			// are true; otherwise the else branch prints a single message.
			writer.println("<div align=center><center>");
			writer.println(" <table border=1 width=90%>");
			writer.println("  <tr>");
			writer.println("   <td width=10% valign=middle align=center>&nbsp;</td>");
			writer.println("   <td width=90% valign=middle align=center><font color=#FF9933 face=Arial><b>URL</b></font></td>");
			writer.println("  </tr>");
			
			// Rows follow the stored order of subTranListData.dataList; each row has an icon cell
			// and a name cell that trigger the same click action.
			for (int i = 0; i < subTranListData.dataList.size(); i++)
			{
				listDataEntry = (KFEsubTranListEntry) subTranListData.dataList.elementAt(i);
				// The name goes through encodeURLamp and then URLEncoder.encode before it is
				// placed inside the quoted JavaScript argument.
				String subTranNameEncoded = encodeURLamp(listDataEntry.subTranName);
				writer.println(" <tr>");
				writer.println("  <td width=10% align=center"
						+ " title=\"" + servletMain.getText(language, "KFECOM022") + "\""
						+ " onmouseover=\"status='" + servletMain.getText(language, "KFECOM022") + "'; return true\""
						+ " onclick=\"window.opener.reloadForSubTran('" + URLEncoder.encode(subTranNameEncoded) + "'); window.setTimeout('window.close()', 1000);\">"
						+ "<img border=0 src=" + "./images/webbrowser.gif" + " width=20 height=20></td>");

				// The visible text uses displaySubTranName and then escapeTranNameHtml, whereas
				// the click handler carries the URL-encoded form.
				writer.println("  <td width=90% valign=middle align=left"
						+ " title=\"" + servletMain.getText(language, "KFECOM022") + "\""
						+ " onclick=\"window.opener.reloadForSubTran('" + URLEncoder.encode(subTranNameEncoded) + "'); window.setTimeout('window.close()', 1000);\">"	
						+ "<font color=#3333CC size=2 face=Arial><u>" + escapeTranNameHtml(displaySubTranName(listDataEntry.subTranName)) + "</u></font></td>");
				writer.println("  </tr>");
			}
			writer.println(" </table>");
			writer.println("</center>");
			writer.println("</div>");			
		}
		else
		{
			// Also reached when the transaction has sub-transactions but subTranAvailable is
			// false.
			writer.println("<center><b>No URLs available.</b></center>");
		}
		
		writer.println("</body>");
		writer.println("</html>");
		
		// Always returns true, so a caller cannot tell from the result whether any URLs were
		// listed.
		return true;
	}

	// Encode text for display inside HTML content
	private static String escapeTranNameHtml(String text)
	{
		// A null input becomes the text "null". For example, a<b & 'c' becomes a&lt;b &amp;
		// &#39;c&#39;. The extra 16 of capacity leaves room for a few expansions.
		String s = String.valueOf(text);
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Each character is examined once and its replacement is appended without being
			// scanned again, so an existing "&amp;" in the input becomes "&amp;amp;" rather than
			// being left as is.
			switch (c)
			{
				case '&':  out.append("&amp;");  break;
				case '<':  out.append("&lt;");   break;
				case '>':  out.append("&gt;");   break;
				case '"':  out.append("&quot;"); break;
				case '\'': out.append("&#39;");  break;
				default:   out.append(c);
			}
		}
		return out.toString();
	}

	

}
