/*
 * Builds the HTML that frames each page of the servlet's output and writes it to the browser. The
 * constructor uses pageType to fill either the header and menu lines (type 1) or the trailer
 * lines. It builds them from localized text, the user profile and session-encoded links, and also
 * stores the arrays on the profile. The write methods then print the stored lines one per line to
 * the PrintWriter. The header ends by opening the menu cell and the menu ends by opening the
 * content cell, so the page body is written between a type 1 instance's header write and another
 * instance's trailer write, which closes those tables.
 */
import java.io.PrintWriter;

/**
 *	This class 'KFEcommonPage' writes the header and trailer for every page.
 */

public class KFEcommonPage {

	private PrintWriter	writer;			// Handler for writing to the browser
	private KFEservlet	servletMain;	// Reference to the main servlet
	private KFEprofile	profile;		// User profile reference
	/**
	 * Chosen once in the constructor, so one instance holds either header and menu arrays or a
	 * trailer array, never both.
	 */
	private int			type;			// Header(1), trailer(otherwise)
	/**
	 * Used only as the session argument of the accessors' debug calls; stays null when the profile
	 * is null.
	 */
	private String		sessionId;
	/**
	 * Passed to every getText lookup; it is left unset, and so null, when the constructor gets no
	 * profile.
	 */
	private String		language;
	/**
	 * Set only for type 1; on a trailer instance it stays null, which writeHeaderPageLogon checks
	 * for but writeHeaderPage and writeHeaderPlain do not.
	 */
	private String[]	pageHeader;		// Page header with logo
	/**
	 * Filled by setMenu, which the constructor calls only for type 1; remains null on a trailer
	 * instance.
	 */
	private String[]	pageMenu;		// Page menu
	/**
	 * Set only when the type is not 1; null on a header instance.
	 */
	private String[]	pageTrailer;	// Page trailer with logo

	/**************************************
	** Used for page layout
	**************************************/
	protected final static String FONT_COLOR 			= "#FFFF00";
	/**
	 * Each style constant carries its own double quotes, so it can follow style= directly and form
	 * a complete quoted attribute.
	 */
	protected final static String MENU_IMAGE			= "\"background-image: url('./images/left-navbar.jpg'); background-repeat: no-repeat; background-attachment: scroll; background-position: left 50%\"";
	protected final static String MENU_HEADING_STYLE	= "\"color: #FFFFFF; font-family: Arial; font-size: 10pt; font-weight: bold\"";
	/**
	 * Concatenated after style= in every menu link except help, whose style is written out inline
	 * with the same values.
	 */
	protected final static String MENU_ITEM_STYLE		= "\"font-family: Arial; font-size: 10pt; color: #FFFF00\"";

	
	/*************************************************************
	* 	Constructor
	*************************************************************/
	public KFEcommonPage(	KFEservlet servlet,
							PrintWriter printWriter,
							KFEprofile newProfile,
							int pageType,
							String pageTitle) {

		// Prefix that identifies this method in debug log output.
		final String METHOD_NAME = "[KFEcommonPage:KFEcommonPage] ";
		servletMain = servlet;
		type		= pageType;
		profile		= newProfile;
		// Logs the page type and title on entry, using the session id taken straight from the
		// profile.
		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry: type="+type+" pageTitle<"+pageTitle+">");
		if (profile == null) {
			sessionId	= null;
		} else {
			sessionId	= profile.getSessionId();
			language	= profile.getLanguage();
		}
		servletMain.debugLog (null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
		writer		= printWriter;
		// Example: with pageTitle "Summary" this gives "<packageName> - <KFECOM001 text> -
		// Summary". The <title> line below uses it as it stands. A null
		// pageTitle leaves only the first two parts.
		String workTitle = KFEservlet.packageName +" - "+ servletMain.getText(language,"KFECOM001");
		if (pageTitle != null) {
			servletMain.debugLog (null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Concatenating pageTitle: " + pageTitle);
			workTitle = workTitle+" - "+pageTitle;
		}
		// Any type other than 1 takes the trailer branch, so there is no separate check for
		// unknown values.
		if (type == 1) {
			// The organization shown in the header; system administrators see "n/a" instead of
			// their organization.
			String workOrg = profile.getOrganization();
			if (profile.sysadmin) workOrg = "n/a";
			/**************************************
			** Set page header
			**************************************/
			String[] headerLines = {
				"<html>",
				"<head>",
				"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">",
				"<meta http-equiv=\"Pragma\" content=\"no-cache\">",
				"<meta http-equiv=\"Cache-Control\" content=\"no-cache\">",
				"<title>"+workTitle+"</title>",
				"</head>",
				"<script type=\"text/javascript\" language=\"JavaScript1.2\">",
				"<!-- // open new window",
				"function openWindow(url, name ) {",
				"popupWin = window.open(url,name,'scrollbars,menubar,status,titlebar,toolbar,resizable,width=630'); }",
				"function openSmallWindow(url, name ) {",
				"popupWin = window.open(url,name, 'height=650, width=900, location=no, menubar=no, scrollbars, resizable, toolbar=no, directories=no'); }",
				"// -->",
				"</script>",
				"<body><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\"><tr><td>",
				"<table border=\"0\" width=\"100%\" height=\"71\" cellspacing=\"0\" cellpadding=\"0\" style=\"background-image: url('./images/top-bar.jpg'); background-repeat: no-repeat; background-attachment: scroll; background-position: left 50%\">",
				"<tr>",
				"<td width=\"100%\" align=\"center\" height=\"78\">",
				"<p align=\"center\"><font size=\"5\" face=\"Arial\" color=\"#FFFFFF\">PathWAI<sup><font face=\"Arial\" size=\"1\">TM</font></sup>&nbsp;Web Performance Manager</font>",
				"<br><font size=\"3\" face=\"Arial\" color=\"#FFFFFF\">"+servletMain.getText(language,"KFECOM001")+"</font>",               
				"<br><font face=\"Arial\" size=\"2\" color=\"#FFFFFF\"><b><em>"+
					servletMain.getText(language,"KFCHDR018")+"  "+
					workOrg+",     "+
					servletMain.getText(language,"KFCHDR019")+
					"</em>  "+
					profile.userName+
				"</font></b></p>",
				"</td>",
				"</tr>",
				"</table>",
				"</td></tr>",
				"</table><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\"><tr><td valign=\"top\" width=\"1%\">"
				};
			// Holds the lines in order, so writing them in order reproduces the header markup.
			pageHeader = headerLines;
			// Runs after servletMain, profile and language are set, because the menu text and
			// links depend on all three.
			setMenu();
			// The profile gets the same array objects, not copies, so the instance and the profile
			// share one set of header and menu lines.
			profile.pageHeader = pageHeader;
			profile.pageMenu = pageMenu;
		} else {
			/**************************************
			** Set page trailer
			**************************************/
			String[] trailerLines = {
				"<p>",
				"<br>",
				"&nbsp;</td></tr></table><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\"><tr><td>",
				"<br>",
				"<center>",
				"<a href=\"http://www.vendor.example/privacy/index.html\">",
				"<font face=\"Arial\" size=\"1\">"+servletMain.getText(language,"KFCHDR006")+"</font></a>",
				"<a href=\"http://www.vendor.example/legal/index.html\">",
				"<font face=\"Arial\" size=\"1\">"+servletMain.getText(language,"KFCHDR007")+"</font></a>",
				"<a href=\"http://www.vendor.example/site_map/index.html\">",
				"<font face=\"Arial\" size=\"1\">"+servletMain.getText(language,"KFCHDR008")+"</font></a>",
				"<font face=\"Arial\" size=\"1\">"+servletMain.getText(language,"KFCHDR009"),
				"</td></tr></table></font></body></html>"
				};
			// The first trailer line starts with closing tags that end the content cell and tables
			// opened by the header and menu.
			pageTrailer = trailerLines;
			// As with the header, the profile gets the same array object.
			profile.pageTrailer = pageTrailer;
		}
	}

	/*************************************************************
	* 	Write the header for the page with logo
	*************************************************************/
	public void writeHeaderPage() {

		// Prefix that identifies this method in debug log output.
		final String METHOD_NAME = "[KFEcommonPage:writeHeaderPage] ";

		// Prints every header line and then every menu line; both arrays must be set, so this
		// needs an instance built with type 1.
		for (int i=0; i<pageHeader.length; i++) {
			writer.println(pageHeader[i]);
		}
		for (int i=0; i<pageMenu.length; i++) {
			writer.println(pageMenu[i]);
		}
		return;
	} // End writeHeaderPage
	
	/*************************************************************
	* 	Write the header for the Logon page with logo
	*************************************************************/
	public void writeHeaderPageLogon() {

		// Prefix that identifies this method in debug log output.
		final String METHOD_NAME = "[KFEcommonPage:writeHeaderPageLogon] ";

		// A trailer instance has no header, so for it this method writes nothing at all.
		if (pageHeader != null) {
			for (int i=0; i<pageHeader.length; i++) {
				// Skips any line containing the text for key KFCHDR018; that text opens the
				// organization/user line, so only that line is dropped from a normal header.
				if ((pageHeader[i].indexOf(servletMain.getText(language,"KFCHDR018")) < 0) && ((pageHeader[i].indexOf(servletMain.getText(language,"KFCHDR018")) < 0))) {
					writer.println(pageHeader[i]);
				}
			}
			// The four line breaks add vertical space after the header; unlike writeHeaderPage, no
			// menu is written, so the menu cell opened by the last header line stays empty.
			writer.println("<br>");
			writer.println("<br>");
			writer.println("<br>");
			writer.println("<br>");
		}// End pageHeader != null
		

		return;
	} // End writeHeaderPageLogon
		
	/*************************************************************
	* 	Write the header for the page without the organization/user line
	*************************************************************/
	public void writeHeaderPlain() {
		// Prefix that identifies this method in debug log output.
		final String METHOD_NAME = "[KFEcommonPage:writeHeaderPlain] ";
		
		// Uses the same line filter as writeHeaderPageLogon, but with no null check, no extra
		// breaks and no menu; the instance must be built with type 1.
		for (int i=0; i< pageHeader.length; i++) {
		
			if ((pageHeader[i].indexOf(servletMain.getText(language,"KFCHDR018")) < 0) && ((pageHeader[i].indexOf(servletMain.getText(language,"KFCHDR018")) < 0))) {
				
				writer.println(pageHeader[i]);
			}
		}
		return;
	} // End writeHeaderPlain

	/*************************************************************
	* 	Write the trailer for the page with logo 
	*************************************************************/
	public void writeTrailerPage() {
	
		// Prefix that identifies this method in debug log output.
		final String METHOD_NAME = "[KFEcommonPage:writeTrailerPage] ";

		// Prints the trailer lines in order; the array is set only when the instance was built
		// with a type other than 1.
		for (int i=0; i<pageTrailer.length; i++) {
			writer.println(pageTrailer[i]);
		}
		return;
	} // End writeTrailerPage

	/*************************************************************
	* 	Define the menu for the page
	*************************************************************/
	public void setMenu() {
	
		// Prefix that identifies this method in debug log output.
		final String METHOD_NAME = "[KFEcommonPage:setMenu] ";
		// Logs the sysadmin flag, which alone decides which of the two menus is built.
		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry: sysadmin="+profile.sysadmin);

		// Administrators get a short menu with only account management, sign-off and help. Other
		// users get the full menu, which has three more headed groups. Every server link is passed
		// through encodeURL on the profile's response.
		if (profile.sysadmin) {
			/**************************************
			** Administrator menu
			**************************************/
			String[] menuLines = {
				"<br>",
				"<table  border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"150\" style=\"background-image: url('./images/left-navbar.jpg'); background-repeat: no-repeat; background-attachment: scroll; background-position: left 50%\">",
				"<tr>",
				"<td width=\"300\" height=\"100%\">",
				"<table  border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"100%\" height=\"100%\">",
				"<tr>",
				"<td  align=\"center\" width=\"100%\" height=\"100%\">",
				"<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  width=\"100%\" >",							
				"<tr>",  
				"<td width=\"100%\" height=\"3\" ></td>",
				"</tr>",
				"<td width=\"100%\" height=\"20\" style=\"color: #FFFFFF; font-family: Arial; font-size: 10pt; font-weight: bold\">"+servletMain.getText(language,"KFEHDR001")+"</td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfemgmacc.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR031")+"</a></td>",
				"</tr>",                                  
				"<tr>",  
				"<td width=\"100%\" height=\"3\" ></td>",
				"</tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfesignoff.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFCHDR025")+"</a></td>",
				"</tr>",                                  
				"<tr>",                                  
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\"javascript:openWindow('./help/kfehlp.htm','CANDLEHELP')\" style=\"font-family: Arial; font-size: 10pt; color: #FFFF00\">"+servletMain.getText(language,"KFCHDR005")+"</a></td>",
				"</tr>",                                  
				"</table>",
				"</table>",
				"</table>",
				"</td><td valign=\"top\" width=\"24\"></td><!--msnavigation--><td valign=\"top\">"
				};
			// Replaces any earlier menu; calling setMenu again after the constructor rebuilds the
			// array, but the profile keeps the old one.
			pageMenu = menuLines;
			
		}// End administrator menu
		else {
	
			/**************************************
			** Non-administrator menu
			**************************************/
			String[] menuLines = {
				"<table  border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"150\" style=\"background-image: url('./images/left-navbar.jpg'); background-repeat: no-repeat; background-attachment: scroll; background-position: left 50%\">",
				"<tr>",
				"<td width=\"300\" height=\"100%\">",
				"<table  border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"100%\" height=\"100%\">",
				"<tr>",
				"<td  align=\"center\" width=\"100%\" height=\"100%\">",
				"<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  width=\"100%\" >",							
				"<tr>",  
				"<td width=\"100%\" height=\"3\" ></td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\" style=\"color: #FFFFFF; font-family: Arial; font-size: 10pt; font-weight: bold\">"+servletMain.getText(language,"KFCHDR032")+"</td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfecurperf.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR017")+"</a></td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfesummary.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR020")+"</a></td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfetransflow.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR028")+"</a></td>",
				"</tr>",                                  
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfetransrsptime.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEPSC013")+"</a></td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfetranspathtime.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEPSC064")+"</a></td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfesrvload.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR038")+"</a></td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfetransnettime.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEPSC010")+"</a></td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfetranssrvtime.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR035")+"</a></td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfewaitanalysis.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR010")+"</a></td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfereportability.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR039")+"</a></td>",
				"</tr>",                                  
				"<tr>",  
				"<td width=\"100%\" height=\"20\" style=\"color: #FFFFFF; font-family: Arial; font-size: 10pt; font-weight: bold\">"+servletMain.getText(language,"KFEHDR011")+"</td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfecurrentalert.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR037")+"</a></td>",
				"</tr>",                                  
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfeeventalert.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR014")+"</a></td>",
				"</tr>",                                  
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfecurrenturlalerts.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR042")+"</a></td>",
				"</tr>",    
				"<tr>",  
				"<td width=\"100%\" height=\"3\" ></td>",
				"</tr>",                                  
				"<td width=\"100%\" height=\"20\" style=\"color: #FFFFFF; font-family: Arial; font-size: 10pt; font-weight: bold\">"+servletMain.getText(language,"KFEHDR048")+"</td>",
				"</tr>",                                  
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\"javascript:openWindow('"+ profile.getResponse().encodeURL("/KFEservlet/"+"kfeurlrulespopup.kfe")+"','URLRULESMGNT')\" "+ "style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR049")+"</a></td>",
				"</tr>",
				"<tr>",  
				"<td width=\"100%\" height=\"3\" ></td>",
				"</tr>",  
				"<td width=\"100%\" height=\"20\" style=\"color: #FFFFFF; font-family: Arial; font-size: 10pt; font-weight: bold\">"+servletMain.getText(language,"KFEHDR001")+"</td>",
				"</tr>",
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfemgmacc.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR031")+"</a></td>",
				"</tr>",                                  
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfesubscr.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR002")+"</a></td>", 
				"</tr>",                                  
				"<tr>",
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfethresholds.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFEHDR036")+"</a></td>",
				"</tr>",
				"<tr>",  
				"<td width=\"100%\" height=\"3\" ></td>",
				"</tr>",                                  
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\""+profile.getResponse().encodeURL("/KFEservlet/"+"kfesignoff.kfe")+"\" style="+MENU_ITEM_STYLE+">"+servletMain.getText(language,"KFCHDR025")+"</a></td>",
				"</tr>",                                  
				"<tr>",                                  
				"<td width=\"100%\" height=\"20\">",
				"&nbsp;&nbsp<a href=\"javascript:openWindow('./help/kfehlp.htm','CANDLEHELP')\" style=\"font-family: Arial; font-size: 10pt; color: #FFFF00\">"+servletMain.getText(language,"KFCHDR005")+"</a></td>",
				"</tr>",                                  
				"</table>",
				"</table>",
				"</table>",
				"</td><td valign=\"top\" width=\"24\"></td><!--msnavigation--><td valign=\"top\">"
				};
			// The full menu's URL rules entry opens in a popup through the openWindow script
			// defined in the header, so its link only works on a page whose header was written.
			pageMenu = menuLines;
		}// End non-administrator menu
		return;
	} // End setMenu

	/*************************************************************
	* 	Accessors
	*************************************************************/
	public String[] getHeader() {
		// Prefix that identifies this accessor in debug log output.
		final String METHOD_NAME = "[KFEprofile:getHeader] ";
		// Logs with the session id captured in the constructor, which is null when no profile was
		// given.
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry");
		// Returns the stored array itself, so changes by the caller affect later header writes and
		// the profile's copy of the reference.
		return pageHeader;
	} // End getHeader

	public String[] getMenu() {
		// Prefix that identifies this accessor in debug log output.
		final String METHOD_NAME = "[KFEprofile:getMenu] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry");
		// Returns null on a trailer instance, because setMenu runs only for type 1.
		return pageMenu;
	} // End getMenu

	public String[] getTrailer() {
		// Prefix that identifies this accessor in debug log output.
		final String METHOD_NAME = "[KFEprofile:getTrailer] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry");
		// Returns null on a header instance, because the trailer is built only when the type is
		// not 1.
		return pageTrailer;
	} // End getTrailer
	

} // End KFEcommonPage
