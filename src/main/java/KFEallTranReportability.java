/*
 * Builds an auto-refreshing HTML page that lists, for each transaction, whether its analyzers are
 * online. getData requests the reportability report type with every other argument zero, null or
 * false, then has setServData fill a new KFEallTranReportabilityData. writeReport checks that the
 * profile's transaction-name list exists, calls getData, stores the profile, and writes the
 * header, a refresh tag, a six-column table with one row per entry, a legend and the trailer. Only
 * the three-argument constructor sets profile and writer, and writeReport uses both, so objects
 * built with the two-argument constructor cannot write this report.
 */
import java.io.PrintWriter;
import java.util.Date;

/* An All Tran Reportability Report following Structure is drawn up by this class */
public class KFEallTranReportability 	extends KFEreport {
/*
 * Instance variables
 */
private PrintWriter writer;
private KFEservlet servletMain;
private KFEprofile profile;
private KFEallTranReportabilityData reportabilityData;
private String sessionId;
Date currentTime = new Date();
private String language;

	/**
	 * Constructor without profile info. Prefer the one with profile info.
	 */
	public KFEallTranReportability (
		KFEservlet servlet,
		PrintWriter printWriter ) {
		super( servlet, printWriter );
		final String    METHOD_NAME = "[KFEallTranReportability:KFEallTranReportability] ";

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
	public KFEallTranReportability (
		KFEservlet servlet,
		PrintWriter printWriter,
		KFEprofile pProfile ) {
		super( servlet, printWriter, pProfile );
		final String    METHOD_NAME = "[KFEallTranReportability:KFEallTranReportability] ";

		this.servletMain = servlet;
		this.profile = pProfile;
		// pProfile must be non-null, because the session id and language are both read from it
		// here.
		this.sessionId = this.profile.getSessionId();

		this.servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" );

		// Only a non-null writer is stored, and writeReport writes all of its output through this
		// field.
		if ( printWriter != null )
			this.writer = printWriter;

		// get language
		this.language = pProfile.getLanguage();
	}

	/**
	 * Just fill in the all transaction report data no writing to the client
     *
	 * @return KFEallTranReportabilityData
	 */
	public KFEallTranReportabilityData getData ( ) {
		final String    METHOD_NAME = "[KFEallTranReportability:getData] ";
		byte[]          response;
		KFEallTranReportabilityData        mapData;
		int             rc;

		servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null );

		// No transaction name or path id is passed, unlike the per-transaction calls made in
		// KFEallTrans, so the request covers every transaction.
		response = getReportData ( 
			KFEservlet.KFE_REPORTABILITY_TYPE, 
			0, 
			null, 
			null,
			0, 
			0, 
			0,
			0, 
			false );

		// A null response means the fetch failed, and null tells the caller that no data exists.
		if ( response == null ) {
			servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Error: getData failed." );
			return( null );
		}
		// The data object is given this report so it can log through the same servletMain.
		mapData = new KFEallTranReportabilityData ( this );

		// Fill in the data class:
		if ( ( rc = setServData( response,
			KFEservlet.KFE_REPORTABILITY_TYPE, mapData )) != 0)
		{
			// Any non-zero return from setServData counts as failure, and the partly filled
			// mapData is dropped.
			servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Error: setServData failed." );
			return( null );
		}

		return( mapData );
	}

	/**
	 * Invokes the toolkit and gets the appropriate data.  Forwards this
	 * data to the getReport method to be written to the client response.
	 *
	 * 
	 * @param KFCresponse
	 * @param serverName
	 * @return boolean
	 */
	public boolean writeReport (
		byte[]          KFCresponse,
		String          serverName )
	{
		final String    METHOD_NAME = "[KFEallTranReportability:writeReport] ";
		int             i;

		int idx = 0;

		servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" );

		// This check runs before any output, so returning false here leaves the response empty.
		if ( profile.tranNameList == null ) {
			servletMain.debugLog( sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Error: transaction names not initialized." );
			return( false );
		}

		reportabilityData = getData();
		if ( reportabilityData == null ) {
			// Unlike the missing-list case, a failed fetch returns true even though no HTML is
			// written.
			return( true );
		}

		// The request code is recorded on the profile and persisted before the page is written. If
		// storing fails, false is returned and nothing is output.
		profile.lastReportRequest = 22;
		if ( !servletMain.writeStoredProfile ( profile ) )
			return( false );

		// The header text comes from a language-specific lookup, and the title is passed as null.
		String pageHeader = servletMain.getText(language, "KFEHDR040");
		String pageTitle = null;

		writeHeader( null, pageTitle, pageHeader, null );
		// The page reloads itself every pageRefreshInterval seconds, with the target passed
		// through the response's encodeURL. For example, an interval of 30 yields
		// content="30;url=/KFEservlet/kfereportability.kfe" when encodeURL adds nothing.
		writer.println(new StringBuffer("<meta http-equiv=\"Refresh\" content=\"")
			.append(profile.pageRefreshInterval)
			.append(";url=")
			.append(profile.getResponse().encodeURL(new StringBuffer("/KFEservlet/")
			.append("kfereportability.kfe")
			.toString()))
			.append("\">").toString());

		writer.println( "<center>" );

               // Shows the start time and current time that setData stored on the summary.
               writer.println( new StringBuffer("<font color=\"#3333CC\" face=arial size=\"2\">")
                       .append( reportabilityData.startTime )
                       .append( " - " )
                       .append( reportabilityData.nowTime )
                       .append( "</font><br>" ).toString() );

                writer.println( new StringBuffer ("<font color=\"#3333CC\" size=\"2\" face=\"arial\">")       
                      .append( reportabilityData.sumInterval )
                      .append( "</font><br><br>" ).toString() );

		// The header row has six cells, beginning with an empty one above the icon column.
		writer.println( "<table border=1 cellspacing=2 cellpadding=2 width=800>" );
		writer.println( " <tr>" );

		writer.println( "  <TD align=middle width=10% height=32>&nbsp;</TD>" );

		writer.println( "  <TD align=center width=20% valign=middle><font face=arial color=#ff9933><b><small>Transaction</small></b></font></TD>" );
		writer.println( "  <TD align=middle width=12%><FONT face=arial color=#ff9933><B><SMALL>Analyzer Status</SMALL></B></FONT></TD>" );

        writer.println( "  <TD align=middle width=12%><SMALL><FONT face=arial color=#ff9933><B>Total Number Of Analyzers</B></FONT></SMALL></TD>" );
		writer.println( "  <TD align=middle width=12%><SMALL><FONT face=arial color=#ff9933><B>Number Of Analyzers OFFline</B></FONT></SMALL></TD>" );
		writer.println( "  <TD align=middle width=12%><SMALL><FONT face=arial color=#ff9933><B>Most Recent Transaction Time<br></SMALL><font size=1>(dd hh:mm:ss)</font></B></FONT></SMALL></TD>" );

		writer.println("</tr>");

		// The trailing "?" lets the loop append TRAN_SELECT=name directly. A name "A B" encodes to
		// kfereportabilitydetail.kfe?TRAN_SELECT=A+B.
		String LINK_URL = "kfereportabilitydetail.kfe?";

		// Now Run Data list, creating report from it.
		for( i = 0; i < reportabilityData.dataList.size(); i ++ ) {
			KFEallTranReportabilityEntry       rspEntry;
			// The cast relies on dataList holding only KFEallTranReportabilityEntry objects, which
			// is what addEntry stores.
			rspEntry = (KFEallTranReportabilityEntry)
				reportabilityData.dataList.elementAt( i );			

			// LINK GENERATED HERE
			String linkURL =  profile.getResponse ( ).encodeURL( new StringBuffer( LINK_URL )
				.append( "TRAN_SELECT" )
				.append( "=" )
				.append( java.net.URLEncoder.encode( rspEntry.tranName ) )
				.toString() );

			// Calc aggregate service status.
			String status;
			String icon;
			String cellBkColor;

			// Status is OK only when both the offline bit and the chain-broken bit are clear.
			// Either bit alone switches the row to Critical, the offline icon and a cyan
			// background.
			if (
				((rspEntry.flags & KFB_REP_FLAGS_MSERVER_OFFLINE ) == 0 ) &&
				( ( rspEntry.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN ) == 0 ) )
			{
				status = "OK";
				icon = "./images/clients_start_small_roundtrip.gif";
				// An empty string leaves the td tags with no bgcolor attribute.
				cellBkColor = "";
			} else {
				status = "Critical";
				icon = "./images/clients_start_small_roundtrip_offline.gif";
				cellBkColor = "bgcolor=#66FFFF";
			}

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				new StringBuffer("[")
				.append(i).append("] tranName<").append(rspEntry.tranName ) .append("> ")
				.append("lastTranTime<")
				.append(rspEntry.lastTranTime).append("> ")
				.append("msrvCtTotal=").append(rspEntry.msrvCtTotal).append(" ")
				.append("msrvCtOnline=").append(rspEntry.msrvCtOnline).toString());

			// The icon and the name both link to the detail page, and the link is HTML-escaped
			// because it sits in a quoted href. The offline count is total minus online, so 5
			// total with 3 online shows 2. A lastTranTime equal to NO_TRANS_RECV prints "No
			// Transactions"; any other value is printed followed by " Ago".
			writer.println( "<tr>" );

			// first column: status icon
			writer.println ( new StringBuffer("<td align=center ").append(cellBkColor)
				.append("><a href=\"").append(escapeHtmlText(linkURL))
				.append("\">")
				.append("<img border=0 src=").append(icon)
				.append(" width=87  height=26 ></a></td>").toString());

			// next column: tran name
			writer.println ( new StringBuffer( "<td align=center ").append(cellBkColor) 
				.append( "><small><font color=\"#3333CC\" face=\"arial\">" )
				.append( "<a href=\"" ).append(escapeHtmlText(linkURL)) .append( "\">" )
				.append( escapeHtmlText(rspEntry.tranName)  )
				.append( "</a></font></small></td>" ).toString() );

			// next column: aggregate status
			writer.println ( new StringBuffer( "<td align=center ").append(cellBkColor)
				.append("><small><font color=\"#3333CC\" face=\"arial\">")
				.append("<b>").append( status  )
				.append("</b></font></small></td>").toString() );

			// total service agents....
			writer.println ( new StringBuffer( "<td align=center ").append(cellBkColor)
				.append("><small><font color=\"#3333CC\" face=\"arial\">")
				.append( rspEntry.msrvCtTotal )
				.append("</font></small></td>").toString() );

            // service agents offline....
			writer.println ( new StringBuffer( "<td align=center ").append(cellBkColor)
			                 .append("><small><font color=\"#3333CC\" face=\"arial\">")
				             .append( rspEntry.msrvCtTotal - rspEntry.msrvCtOnline )
                             .append( "</font></small></td>" ).toString() );
			//
			// last column: most recent transaction time
            if ( rspEntry.lastTranTime.compareTo( "NO_TRANS_RECV" ) == 0 )
                writer.println ( new StringBuffer( "<td align=center ").append(cellBkColor)
                    .append("><small><font color=\"#3333CC\" face=\"arial\">")
                    .append( "No Transactions" )
                    .append("</font></small></td>" ).toString());
            else
 			    writer.println ( new StringBuffer( "<td align=center ").append(cellBkColor)
			                 .append("><small><font color=\"#3333CC\" face=\"arial\">")
				             .append( rspEntry.lastTranTime )
                             .append(" Ago")
                             .append( "</font></small></td>" ).toString() );

			writer.println( "</tr>" );
		}

		writer.println( "</table>" );
		writer.println( "</center>" );

		// legend
		writer.println("<center>");
		writer.println("<table width=800 cellpadding=2 cellspacing=0 border=0>");
		writer.println("<tr>");
		writer.println("<td align=left nowrap >");
		writer.println("<font face=Arial size=1>*Click on icon or transaction name for more information</font>");
		writer.println("</td></tr></table>");


		// The legend pairs the two icons chosen by the status test with their meanings.
		writer.println("<table border=0 cellspacing=2 width=800>");
		writer.println("<tr>");

		writer.println("<td width=85 align=left><font color=#FF9933 face=Arial size=2><b>Legend</b></font></td>");

		writer.println("<td width=275><img border=0 src=./images/clients_start_small_roundtrip.gif border=0>&nbsp;&nbsp;&nbsp;<FONT face=Arial color=#0333c0 size=2>All Analyzer(s) ONline</FONT></td>");


		writer.println("<td width=520><img border=0 src=./images/clients_start_small_roundtrip_offline.gif border=0>&nbsp;&nbsp;&nbsp;<FONT face=Arial color=#0333c0 size=2>Analyzer(s) OFFline</FONT></td>");

		writer.println("</tr>");
		writer.println("</table>");

		// The trailer closes the page, and true signals that a full report was written.
		writeTrailer();
		return( true );
	}

	/**
	 * Replaces the five characters that are special in HTML text and quoted attributes, and
	 * returns null unchanged. For example, a<"b becomes a&lt;&quot;b&quot;.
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
