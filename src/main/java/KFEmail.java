/*
 * Builds performance and alert reports as e-mail messages and sends them through JavaMail, either
 * on an interactive request or through autoMail for scheduled delivery. sendMail checks the mail
 * host and recipient, handles the forward form, and sets sender and recipients. It then calls
 * buildReport, which fetches report bytes for the request type and hands them to one text or HTML
 * writer. Each writer fills the shared attachReport buffer through the header helpers, its own
 * rows and, for HTML, writeEmailTrailer, then setMessage puts that buffer and a composed subject
 * on the message. Interactive calls end by writing a confirmation or error page to the servlet
 * writer.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

/**
 * Reuses KFEreport for data retrieval and shared formatting helpers such as getReportData,
 * mapData, formatNumber, formatFraction and removeDomainName, and keeps the state of the current
 * mail request in instance fields that its methods read and overwrite.
 */
public class KFEmail extends KFEreport
{

	//
	// ***** Form Parameters
	//
	public static final String FORM_PARAM_MAIL_TO = "MAILTO";
	/**
	 * When this parameter is present on the request, sendMail shows the forward form through
	 * writeForwardPage and returns true without sending anything.
	 */
	public static final String FORM_PARAM_MAIL_FORWARD = "MAILFORWARD";
	/**
	 * Forward target address, posted from the text field of that name on the forward form;
	 * together with FORWARD it replaces the recipient.
	 */
	public static final String FORM_PARAM_FORWARD_MAIL = "GOMAIL";
	/**
	 * Name of the forward form's submit button; its presence is what makes sendMail read GOMAIL
	 * and MAILFORMAT.
	 */
	public static final String FORM_PARAM_FORWARD = "FORWARD";
	/**
	 * Subject phrase chosen on the forward form; setMessage appends it to the report subject after
	 * an underscore.
	 */
	public static final String FORM_PARAM_MENUTEXT = "MENUTEXT";
	/**
	 * Free text from the forward form, shown in brackets in the report header.
	 */
	public static final String FORM_PARAM_ADDTEXT = "ADDTEXT";
	/**
	 * Format chosen on the forward form: the value HTML selects format 2, and any other value,
	 * TEXT or PDA, selects format 1, plain text.
	 */
	public static final String FORM_PARAM_MAIL_FORMAT = "MAILFORMAT";


	private static final int MAX_SCROLL_AMOUNT = 1000;
	
	/**
	 * HTML page title, followed in writeEmailHeader by the upper-cased organization.
	 */
	private static final String EMAIL_PAGE_TITLE = "Northwind Systems - Daily e-Mailed Performance Report";
		
	/**
	 * Base subject for the node report; each subject constant here is passed by a writer to
	 * setMessage as the start of the message subject.
	 */
	public static final String RSPTIME_SUBJECT = "Web Segment Analyzer Node Profile Report";
	public static final String CURRENT_ALERT_SUBJECT = "Web Segment Analyzer Current Alerts Report";
	public static final String EVENT_ALERT_SUBJECT = "Web Segment Analyzer Event Alerts Report";
	public static final String SUMMARY_SUBJECT = "Web Segment Analyzer Summary Report";
	public static final String URL_ALERT_SUBJECT = "Web Segment Analyzer URL Alerts Report";
	
	
	private static final String DATE_FORMAT_DEFAULT = "MM/dd HH:mm:ss";
	
	/**
	 * Sole body of a response-time report that has no rows; setMessage then marks the subject as
	 * not available.
	 */
	private static final String INSUFFICIENT_DATA = "Insufficient data to build the report. ";
	
	/**
	 * Alert data for request type 26, created and filled page by page in buildReport;
	 * writeURLAlertHTML and writeURLAlertText take their rows from it rather than from the byte
	 * array they receive, so they must run after buildReport's type 26 branch.
	 */
	KFEcurrentURLAlertData	repURLData;
   
	/**
	 * Servlet page output, set only by the profile constructor and only when a non-null writer is
	 * passed; writeReport and writeForwardPage print to it.
	 */
	private PrintWriter writer;
	private KFEservlet servletMain;
	private KFEprofile profile;
	/**
	 * Raw report bytes from the latest getReportData call; in the type 26 loop each page
	 * overwrites the one before.
	 */
	private byte[] reportResponse;
	/**
	 * True for scheduled runs started by autoMail; it suppresses the error and confirmation pages
	 * sendMail would otherwise write. Nothing in this class sets it back to false.
	 */
	private boolean autoReport = false;
	private String workUser;
	private String workOrg;
	/**
	 * Address the report goes to: the toMail argument, else the profile address, replaced by the
	 * GOMAIL value on a forward.
	 */
	private String workMailAddress;
	private String language;
	/**
	 * Report type that picks both the data request and the writer in buildReport; the handled
	 * values are 4 node, 11 current alerts, 14 summary, 15 events and 26 URL alerts.
	 */
	private int workRequestType;
	private int workHour;
	/**
	 * Transaction name passed to getReportData and printed in the node report's time stamp block.
	 */
	private String workTranName;
	private String sessionId;
	/**
	 * 1 means plain text and any other value HTML, as tested in buildReport.
	 */
	private int workMailFormat;
	/**
	 * Report body being assembled. Each writer replaces it with a new buffer before calling the
	 * header helpers, which append to it, and setMessage turns its contents into the message body;
	 * a writer must create it before writeEmailHeader, writeEmailHeaderText, writeTimeStamp or
	 * writeEmailTrailer run.
	 */
	private StringBuffer attachReport = null;
	/**
	 * Set when report flags show the server offline or its chain broken, which adds a notice to
	 * the header. After its initializer this class only assigns true, so once set it stays set for
	 * this object.
	 */
	private boolean offline = false;
	/**
	 * Attribute text inserted into HTML heading cells: empty normally, a cyan background when the
	 * data is flagged offline.
	 */
	private String cellBkColor;
	/**
	 * Copied from the profile by each writer; when true, a non-empty alias replaces the host name
	 * in a row.
	 */
	private boolean useAlias = false;
	
	//
	// *** Constructor
	//
	public KFEmail(KFEservlet servlet, PrintWriter printWriter)
	{
		// Profile-less constructor: profile, language and writer stay null and the work fields
		// keep their defaults until autoMail assigns them, so sessionId is null in its log lines.
		super(servlet, printWriter);
		String METHOD_NAME = "[KFEmail:KFEmail] ";
		//
		servletMain = servlet; 
		profile = null;
		sessionId = null;
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");	
	}

	
	
	//
	// *** Constructor
	//
	public KFEmail(KFEservlet servlet, PrintWriter printWriter, KFEprofile profile)
	{
		// Constructor used with a logged-in profile; takes the language and session id from it for
		// text lookups and logging.
		super(servlet, printWriter, profile);
		String METHOD_NAME = "[KFEmail:KFEmail] ";
		//
		servletMain = servlet;
		this.profile = profile;
		language = profile.getLanguage();
		sessionId = profile.getSessionId();
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null );
		//	
		if (printWriter != null)
		{
			// The request fields come from the profile only when a page writer is supplied; with a
			// null writer they keep their defaults until autoMail sets them.
			this.writer = printWriter;
			this.workRequestType = profile.lastReportRequest;
			this.workTranName = profile.selectedTranName;
			this.workMailFormat = profile.mailFormatType;
			this.workUser = profile.userName;
		}
		//
		if (workOrg == null) workOrg = profile.getOrganization();
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "type=" + workRequestType +
					" tranName=" + workTranName + " mailFormat=" +workMailFormat +
					" user=" + workUser + " Org=" + workOrg);
	}
	
	//
	// *** public boolean sendMail(String, boolean) ********************************************************
	//
	public boolean sendMail(String toMail, boolean emailPassword)
	{
		// Sends one report, or the password reminder when emailPassword is true, and returns true
		// on success or when the forward form was shown. A non-null toMail marks a scheduled send:
		// it becomes the recipient and forces a fixed subject phrase and note. Failures return
		// false, after writeErrorReport unless autoReport is set; exceptions thrown inside the
		// send block are caught there.
		String		METHOD_NAME = "[KFEmail:sendMail] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");	
		// Value written into the X-Mailer header of every report message.
		String		mailer = "sendhtml";
		// Default sender; a forwarded report switches it to the profile address.
		String		replyToMailAddress = KFEservlet.MailServerFromAddr;
		String		parmSubject = null;
		String		parmAddText = null;
		//
		String		errmsg;
		// Set only when a forward address was posted; it later moves the sender to the profile
		// address.
		boolean		forwardRequest = false;
		Address		user;
		Address		fromUser;
		//
		if (KFEservlet.MailServerHost == null)
		{
			// Without an SMTP host nothing can be sent, so this check comes before any recipient
			// or form handling.
			errmsg = "Mail Server has not been identified. Cannot deliver mail.";
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, errmsg);
			if (!autoReport)
			{
				writeErrorReport(null, errmsg, false);
			}
			return false;
		}
		// Scheduled sends pass the address explicitly; interactive sends fall back to the address
		// stored in the profile.
		if (toMail != null)
		{
			workMailAddress = toMail;
		}
		else workMailAddress = profile.email;
		// The literal your-address counts as an unset profile address and is refused; the match
		// ignores case, so YOUR-ADDRESS is refused too.
		if (workMailAddress.equalsIgnoreCase("your-address"))
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
					"Warning: your-address is not valid email addr.");
			if (!autoReport)
			{
				writeErrorReport(null, "No email address in the profile. Cannot deliver mail.", false);
			}
			return false;
		}
		//
		// Forward report request
		//
		if (profile != null)
			servletMain.printFormParms(profile);
		
		// Read only to test for presence; its value plays no part.
		String parmForwardEntry;	// Set if "MAILFORWARD" is on the form
		
		if ((profile != null) && (profile.getRequest() != null))
		{
			// First step of a forward: show the form and stop. The form built there has no
			// MAILFORWARD field, so its submission goes on to the sending code below.
			if ((parmForwardEntry = servletMain.getFormParameter(FORM_PARAM_MAIL_FORWARD, profile)) != null)
			{
				writeForwardPage();
				return true;
			}
		}

		try
		{
			// The SMTP host is written into the JVM-wide system properties, so the setting is
			// visible to all code in the process.
			Properties	props = System.getProperties();
			//
			props.put("mail.smtp.host", KFEservlet.MailServerHost);
			// getDefaultInstance returns the shared default JavaMail session, created from these
			// properties on its first use.
			Session 	session = Session.getDefaultInstance(props, null);	
			// At debug level 2 or above JavaMail prints its protocol trace.
			if (KFEservlet.debugLevel >= 2)
			{
				session.setDebug(true);
			}	
			Message 	msg = new MimeMessage(session);
			//
			// Email the forgotten username/password when emailPassword is set.
			//
			if (emailPassword == true)
			{
				// Password reminder path: a plain-text message built from message keys with the
				// profile's user name and password, sent from the configured sender, returning
				// before any report work.
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
						"Password email: " + workMailAddress);
				user = new InternetAddress(workMailAddress);
				fromUser = new InternetAddress(KFEservlet.MailServerFromAddr);
				msg.setFrom(fromUser);				
				msg.setRecipient(Message.RecipientType.TO, user);
				//
				msg.setContent(servletMain.getText(language, "KFEMAL001",
						profile.userName, profile.userpwd), "text/plain");
				msg.setSubject(servletMain.getText(language, "KFEMAL002", profile.userName));	
				//
				Transport.send(msg);
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
						"Mail sent to <"+ workMailAddress + ">");
				return true;
			}
			
			//
			// Forward and/or Email
			//
			if ((profile != null) && (profile.getRequest() != null))
			{
				String	parmForward;
				// FORWARD marks a submission of the forward form; only then are the forward
				// address and format read.
				if ((parmForward = servletMain.getFormParameter(FORM_PARAM_FORWARD, profile)) != null) 
				{
					String parmForwardAddr;
					if ((parmForwardAddr = servletMain.getFormParameter(FORM_PARAM_FORWARD_MAIL, profile)) != null)
					{
						// A posted forward address replaces the recipient for this send only;
						// profile.email itself is not changed.
						workMailAddress = parmForwardAddr; 	//Switch send to forward address
						forwardRequest = true;	 			//Make from mail profile address
					}
					//
					String	parmFwdMailFormat;
					if ((parmFwdMailFormat = servletMain.getFormParameter(FORM_PARAM_MAIL_FORMAT, profile)) != null) 
					{
						// For example MAILFORMAT=HTML gives format 2, while TEXT or PDA both give
						// 1 and so select the plain-text writers.
						if (parmFwdMailFormat.equals("HTML"))
						{
							workMailFormat = 2;
						} else {
							workMailFormat = 1;
						}						
					}	
				}		
				// Subject phrase and extra text are read on any request, forward or not; a null
				// value leaves them out of the subject and header.
				parmSubject = servletMain.getFormParameter(FORM_PARAM_MENUTEXT, profile);
				parmAddText = servletMain.getFormParameter(FORM_PARAM_ADDTEXT, profile);
				
			} //end  ((profile != null)
			
			//
			//Forwarded reports are sent from the profile address
			//
			if (forwardRequest == true)
			{
				// Forwarded mail is sent From the profile owner's address.
				replyToMailAddress = profile.email; 
			}
			//
			if (replyToMailAddress != null)
			{
				// A null sender falls back to the session's default From address. The recipient
				// string below is parsed non-strictly, so a comma-separated list becomes several
				// To addresses.
				msg.setFrom(new InternetAddress(replyToMailAddress));
			}
			else msg.setFrom();
			//
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(workMailAddress, false));
			//		
			msg.setHeader("X-Mailer", mailer); 
			msg.setSentDate(new Date() );
			//
			//	Build and send the attachment
			if (toMail != null) 
			{
				// Scheduled sends get this subject phrase and note, replacing any form values read
				// above.
				parmSubject = "Scheduled Report.";
				parmAddText = "This report was automatically generated by Northwind Web Segment Analyzer.";
			}
			// buildReport fills the subject and body of msg; nothing is sent when it returns
			// false.
			if (buildReport(msg, parmSubject, parmAddText) == false)
			{
				// Interactive failures show an error page; scheduled ones are only logged.
				if (toMail == null)
				{
					if (!autoReport)
					{
						writeErrorReport(null, "Failed to generate report.", false);
					}
				} else {
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
							"Warning: failed to generate report.");
				}
				return false;
			}		
			//
			Transport.send(msg);
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Mail sent to <"+
					workMailAddress + ">");
			// Confirmation page for the browser, naming the address actually used, including a
			// forward address.
			if (!autoReport)
			{
				writeReport(null, workMailAddress);
			}
		} catch (Exception e) {
			// Catches address parsing, report and transport errors alike, so callers see only the
			// boolean result.
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR,
					METHOD_NAME, "Error: " + e);
			e.printStackTrace();
			if (!autoReport)
			{
				// The exception text is escaped before it goes into the HTML error page, so
				// characters such as < in an address print as text.
				writeErrorReport(null, "Failed to send report<br><br><i>"+ escapeHtml(String.valueOf(e)) +"</i><br>", false);
			}
			return false;
		}	
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Exit...");
		return true;
	}
	
	
	// *** public boolean autoMail(String, String, String, int, int, String, int) ***********************
	//
	public boolean autoMail(String transName, String userName, String orgName, int type, int hour, String toAddr, int mailFormat)
	{
		// Entry point for scheduled delivery: loads the request fields from the arguments, marks
		// the run as automatic so no pages are written, and delegates to sendMail with the target
		// address. A null toAddr makes sendMail fall back to the profile address and the form
		// values. buildReport later replaces orgName with the profile organization when a profile
		// exists.
		String		METHOD_NAME = "[KFEmail:autoMail] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " +
				transName + " " + userName + " " + orgName + " " + type + " " + hour + " " +
				toAddr + " " + mailFormat );	
		//
		autoReport = true;
		workUser = userName;
		workOrg = orgName;
		workRequestType = type;
		workHour = hour;
		workTranName = transName;
		workMailFormat = mailFormat;
		if (!sendMail(toAddr, false)) return false;
		return true;
	}

	
	//
	// * public boolean buildReport(Message, String, String) *******
	//
	public boolean buildReport(Message msg, String subject, String addText)
	{
		// Fetches the data for workRequestType and hands it to the matching text or HTML writer,
		// which sets the subject and body of msg. Returns false when a fetch or mapping fails,
		// when the type is not 4, 11, 14, 15 or 26, or when the writer fails. workRequestType,
		// workTranName, workMailFormat and autoReport must be set before the call.
		String		METHOD_NAME = "[KFEmail:buildReport] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Entry: autoReport=" + autoReport + " subject<" + subject + "> " +
				"addText<" + addText + "> requestType=" + workRequestType + " org<" + workOrg + ">");
		boolean		status = true;
		boolean		error = false;
		int 		count = 0;
		int 		scrollIndex = 0;
		String 		tmpUser = workUser;
		KFEreport	report = null;
		//
		if (profile != null) 
		{
			// With a profile, the organization comes from it, lower-cased, overriding any orgName
			// given to autoMail; the headers upper-case it again.
			workOrg = profile.organization.toLowerCase(); 
		}
		//
		if (workRequestType == 26)
		{
			// URL alerts can span several pages, so they are mapped into one repURLData object
			// that the URL writers read afterwards.
			repURLData = new KFEcurrentURLAlertData(this);
			do
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
						"Loop: count=" + count + " scrollIndex=" + scrollIndex);
				// Each call asks for the page at scrollIndex, which starts at 0 and is then taken
				// from the continuation index of the data just mapped.
				reportResponse = getReportData(KFEservlet.KFE_CURRENT_URL_ALERT_TYPE, 0, null, null, 0, 0, 0, 
						scrollIndex, autoReport);
				if (reportResponse == null)
				{
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
							"Error: getReportData failed.");
					error = true;
					break;
				}
				// A nonzero return from mapData counts as a mapping failure and ends the loop.
				int rc = mapData(reportResponse, repURLData, 26);
				if (rc != 0)
				{
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
							"Error: setServData failed.");
					error = true;
					break;
				}
				// Caps the fetch: count is tested before it is incremented, so passes with count 0
				// through 10, eleven pages in all, can run before the loop stops even if more
				// remain.
				if (count == 10) break;
				count++;
				// A continuation index of -1 ends the loop once the last page has been mapped.
				scrollIndex = repURLData.reportEntryContinueIdx;
			} while (scrollIndex != -1);
		} else {
			// Other types take a single fetch with the transaction name and no scroll offset.
			reportResponse = getReportData(workRequestType, 0, workTranName, null, 0, 0, 0, 0, autoReport);
			if (reportResponse == null)
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
						"Error: getReportData failed.");
				return false;
			}
		}
		// A failed page stops the URL report here, before any writer runs.
		if (error == true) return false;
		//
		// Mail format 1 is plain text, anything else is HTML
		switch(workRequestType)
		{
		// Node report; the writer maps the bytes again itself.
		case 4:		//Node
				if (workMailFormat == 1)
				{
					status = writeResponseTimeText(reportResponse, msg, subject, addText);
				} else {
					status = writeResponseTimeHTML(reportResponse, msg, subject, addText);
				}
				break;
		
		case 11:		//Current
				if (workMailFormat == 1)
				{
					status = writeCurrentAlertText(reportResponse, msg, subject, addText);
				} else {
					status = writeCurrentAlertHTML(reportResponse, msg, subject, addText);
				}
				
				break;
	
		// Summary: the text writer sends only a notice, so the fetched data shows up only in the
		// HTML format.
		case 14:		//Summary
				if (workMailFormat == 1)
				{
					status = writeSummaryText(reportResponse, msg, subject, addText);
				} else {
					status = writeSummaryHTML(reportResponse, msg, subject, addText);
				}
				break;
				
		case 15:		//Events
				if (workMailFormat == 1)
				{
					status = writeEventAlertText(reportResponse, msg, subject, addText);
				} else {
					status = writeEventAlertHTML(reportResponse, msg, subject, addText);
				}
				break;
				
		// URL alerts: reportResponse holds only the last page here; both writers use repURLData
		// instead.
		case 26:			//URL
				if (workMailFormat == 1)
				{
					status = writeURLAlertText(reportResponse, msg, subject, addText);
				} else {
					status = writeURLAlertHTML(reportResponse, msg, subject, addText);
				}
				break;

		
		// Any other type fails the build, so sendMail sends nothing.
		default:
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
						"Error: unrecognized type=" + workRequestType);
				status = false;						
				break;
		}		

		if (status == false) return false;
		//
		return true;
	}
	
	// * public boolean writeResponseTimeText() ***************************************************
	//
	public boolean writeResponseTimeText(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		// Plain-text node report: maps the bytes, writes the header and a two-line tab-separated
		// column heading, then one block per entry with its averages and its end servers. Returns
		// false when mapping fails; with no entries the body becomes only INSUFFICIENT_DATA and
		// the subject gets the not-available suffix.
		String		METHOD_NAME = "[KFEmail:writeResponseTimeText] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		KFEtransRspTimeData repData = new KFEtransRspTimeData(this);
		KFEtransRspTimeEntry repEntry;
		int		dataCount = 0;
		//
		int		unprocessCount = 0;
		String		endServers = "";
		boolean		errors = false;
		int		rc;
		int			i;
		//
		String 		workTimeAvg;
		String		srcNetName;
		//

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Calling JNI function.");
		// mapData fills repData from the raw bytes; only a zero return is treated as success.
		rc = mapData(KFEresponse, repData, 4);  //Convert
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Returned from JNI, rc=" + rc);
		//
		if (rc == 0)
		{
			dataCount = repData.dataList.size();
			attachReport = new StringBuffer();
			if (profile != null)
			{
				// When a profile exists, each writer resets its scroll continuation index to 0 and
				// copies its alias setting.
				profile.scrollContinueIdx = 0;
				useAlias = profile.useAlias;
			} else {
				useAlias = false;
			}
				
			// Offline flags
			if (  (repData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
				  (repData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
			{
				// Either flag marks the data as offline, which adds the offline notice to the
				// header.
				offline = true;			
			}	

			// The transaction total is passed as a formatted string here; the text header prints
			// it as Last n Transactions.
			writeEmailHeaderText(servletMain.getText(language, "KFEPSC004"), repData.sumTimetart,
					repData.currentTime, repData.sumInterval, 
					formatNumber(repData.tranTotalCtSum), addText, offline);
				
			attachReport.append("\tAll Response Times shown are averages.\n\n");
			//
			attachReport.append("Client<>\t");
			attachReport.append("Trans\t");
			attachReport.append("Resp\t");
			attachReport.append("Net\t");
			attachReport.append("Srv\t");
			attachReport.append("App\t");
			attachReport.append("Wait\n");
			//
			attachReport.append("Server\t");
			attachReport.append("Count\t");
			attachReport.append("Time\t");
			attachReport.append("Time\t");
			attachReport.append("Time\t");
			attachReport.append("Time\t");
			attachReport.append("Time\n");
			attachReport.append("-------------------------------------------------------------------------\n");
			//
			for (i = 0; i < repData.dataList.size(); i++)
			{
				repEntry = (KFEtransRspTimeEntry)repData.dataList.elementAt(i);

				// The end-server list is rebuilt for every row from the whole data set and read
				// back from the inherited endServerList.
				getEndServersForRspTime(repData);
				endServers = "";
				for (int j = 0; j < endServerList.size(); j++)
				{
					// Servers are joined with newlines, so each one lands on its own line under
					// the row.
					if (j > 0) endServers = endServers + "\n";
					endServers = endServers + (String)endServerList.elementAt(j);
				}
								
				// An alias is used only when aliases are enabled and the alias is non-empty;
				// otherwise the host name is shown with its domain removed.
				if (useAlias && repEntry.pathIPSrcAlias.length() > 0)
				{
					srcNetName = repEntry.pathIPSrcAlias;
				} else {
					srcNetName = removeDomainName(repEntry.pathIPSrcNetName);
				}
				
				attachReport.append(srcNetName + "<>\t");
				attachReport.append(formatNumber(repEntry.pathTotRespTimeDataCtSum) + "\t");
				// Averages are divided by 1000.0, so a stored 1234 becomes 1.234 before
				// formatFraction with 3 and the Sec unit.
				workTimeAvg = formatFraction((double)(repEntry.pathTotRespTimeAvg/1000.0), 3) + " Sec\t";	
				attachReport.append(workTimeAvg);
				//
				workTimeAvg = formatFraction((double)(repEntry.pathNetRespTimeAvg/1000.0), 3) + " Sec\t";	
				attachReport.append(workTimeAvg);
				//
				
				// Negative averages mean no data, shown as n/a
				workTimeAvg = "n/a\t";
				// Negative server, application and wait averages print as n/a; the total and
				// network columns are printed as they are.
				if (repEntry.pathSrvRespTimeAvg >= 0)
				{
					workTimeAvg = formatFraction((double)(repEntry.pathSrvRespTimeAvg/1000.0), 3) + 
							" Sec\t";
				} 
				attachReport.append(workTimeAvg);
				//
				workTimeAvg = "n/a\t";
				
				if (repEntry.pathAppRespTimeAvg >= 0)
				{
					workTimeAvg = formatFraction((double)(repEntry.pathAppRespTimeAvg/1000.0), 3) + 
							" Sec\t";
				} 
				
				attachReport.append(workTimeAvg);
				//
				workTimeAvg = "n/a\n";
				
				if (repEntry.pathWaitRespTimeAvg >= 0)
				{
					workTimeAvg = formatFraction((double)(repEntry.pathWaitRespTimeAvg/1000.0), 3) + 
							" Sec\n";
				} 	
				attachReport.append(workTimeAvg);
				
				
				// After the numeric line come the joined end servers and a dashed separator.
				attachReport.append(endServers + "\n");
				attachReport.append("-------------------------------------------------------------------------\n");

			//
			} // end for (i = 0 ...
		} else {
			return false;
		}
				
	
		if (errors == true) return false;
			
		// A report with no entries keeps nothing written so far; the buffer is replaced by the
		// short notice alone.
		if (dataCount == 0 || unprocessCount == dataCount)
		{
			attachReport = null;	//Reset the attach...
			attachReport = new StringBuffer();
			attachReport.append(INSUFFICIENT_DATA);			 
			return (setMessage(msg, RSPTIME_SUBJECT, subject, "text/plain", false));			
		}
			
		return (setMessage(msg, RSPTIME_SUBJECT, subject, "text/plain", true));			
	
	}		
	
	
	// *** public boolean writeResponseTimeHTML(byte[], Message, String, String) ******************
	//
	public boolean writeResponseTimeHTML(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		// HTML node report: same data and alias rules as the text version, laid out as a
		// seven-column table in which each time cell is colored by its alert state. The header
		// shows the transaction total as an integer. With no entries the built HTML is discarded
		// and only INSUFFICIENT_DATA is sent, as text/html.
		String		METHOD_NAME = "[KFEmail:writeResponseTimeHTML] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		KFEtransRspTimeData repData = new KFEtransRspTimeData(this);
		KFEtransRspTimeEntry repEntry;
		int		dataCount = 0;
		boolean		errors = false;
		int		rc;
		String 		workTimeAvg;
		//

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
					"Calling JNI function.");
		rc = mapData(KFEresponse, repData, 4);  //Convert
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
					"Returned from JNI, rc=" + rc);

		if (rc == 0)
		{
			dataCount = repData.dataList.size();
			attachReport = new StringBuffer();
			if (profile != null)
			{
				profile.scrollContinueIdx = 0;
				useAlias = profile.useAlias;
			} else {
				useAlias = false;
			}
				
			// Cleared on each run; only offline data turns the heading cells cyan.
			cellBkColor = "";
			// Offline flags
			if (  (repData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
				  (repData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
			{
				offline = true;
				cellBkColor = "bgcolor=#66FFFF";
			}	

			writeEmailHeader(servletMain.getText(language, "KFEPSC004"), repData.sumTimetart,
					repData.currentTime, repData.sumInterval, repData.tranTotalCtSum, 
					addText, offline);
				
			//
			attachReport.append("<center>");
			//
			attachReport.append("<table border=\"1\" cellspacing=\"2\" cellpadding=\"2\" width=\"800\">");
			//
			attachReport.append("<tr>");
			// Heading cells carry cellBkColor, so offline data shows a colored heading row.
			attachReport.append("<td align=\"center\" width=\"125\" " + cellBkColor + "><small>" +							
						"<font color=\"#FF9933\" face=\"arial\">" +						
					"<b>Round Trip to an<br>End Server</b></font></small></td>");
			attachReport.append("<td align=\"center\" width=\"60\" " + cellBkColor + "><small>" +
						"<font color=\"#FF9933\" face=\"arial\">" +
						"<b>Trans<br>Count</b></font></small></td>"); 
			attachReport.append("<td align=\"center\" width=\"100\" " + cellBkColor + "><small>" +
						"<font color=\"#FF9933\" face=\"arial\">" +
						"<b>Avg Response<br>Time</b></font></small></td>"); 
			attachReport.append("<td align=\"center\" width=\"100\" " + cellBkColor + "><small>" + 
						"<font color=\"#FF9933\" face=\"arial\">" +
						"<b>Avg Network<br>Time</b></font></small></td>"); 
			attachReport.append("<td align=\"center\" width=\"100\" " + cellBkColor + "><small>" +
						"<font color=\"#FF9933\" face=\"arial\">" +
						"<b>Avg Server<br>Time</b></font></small></td>");
			attachReport.append("<td align=\"center\" width=\"100\" " + cellBkColor + "><small>" +
						"<font color=\"#FF9933\" face=\"arial\">" +
						"<b>Avg Application<br>Time</b></font></small></td>");
			attachReport.append("<td align=\"center\" width=\"100\" " + cellBkColor + "><small>" +
						"<font color=\"#FF9933\" face=\"arial\">" +
						"<b>Avg Wait<br>Time</b></font></small></td>");
			attachReport.append("</tr>");
			//
			for (int i = 0; i < repData.dataList.size(); i++)
			{
					repEntry = (KFEtransRspTimeEntry)repData.dataList.elementAt(i);
				
					attachReport.append("<tr height=\"26\">");
					String srcNetName;
					if (useAlias && repEntry.pathIPSrcAlias.length() > 0)
					{
						srcNetName = repEntry.pathIPSrcAlias;
					}
					else
					{
						srcNetName = removeDomainName(repEntry.pathIPSrcNetName);
					}
					String dstNetName;
					// Without a usable alias the destination is the host name without its domain
					// plus the port, as in host:80.
					if (useAlias && repEntry.pathIPDstAlias.length() > 0)
					{
						dstNetName = repEntry.pathIPDstAlias;
					}
					else
					{
						dstNetName = removeDomainName(repEntry.pathIPDstNetName) + ":" + repEntry.pathIPDstPort;
					}
					// The separator is written as &lt;&gt; so the browser shows <> instead of
					// reading it as a tag.
					attachReport.append("<td align=\"center\">" +
								"<small>" +
							    "<font color=\"#3333CC\" face=\"arial\">" + srcNetName  + "&lt;&gt;" + "<br>" +  
								dstNetName + "</font></small></td>");
					attachReport.append("<td align=\"center\"><small>" +
								"<font color=\"#3333CC\" face=\"arial\">" +
								formatNumber(repEntry.pathTotRespTimeDataCtSum) + "</font></small></td>");
					workTimeAvg = formatFraction((double)(repEntry.pathTotRespTimeAvg/1000.0), 3) +
							" Sec";	
					// Each time cell is colored by the two-argument getStateColor with the row's
					// alert state for that component.
					attachReport.append("<td align=center style=\"background-image:  " +
								"font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " + 
								"background-attachment: scroll; background-position: center\"><font color=" +
								getStateColor(false, repEntry.pathTotRespTimeAlertState) + " face=arial size=2>" + 
								"<b>" + workTimeAvg + "</b></font></td>"); 
					//
					workTimeAvg = formatFraction((double)(repEntry.pathNetRespTimeAvg/1000.0), 3) +
							" Sec";	
					attachReport.append("<td align=center style=\"background-image:  " +
								"font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " + 
								"background-attachment: scroll; background-position: center\"><font color=" +
								getStateColor(false, repEntry.pathNetRespTimeAlertState) + " face=arial size=2>" + 
								"<b>" + workTimeAvg + "</b></font></td>");
					//
					workTimeAvg = "n/a";
					// As in the text report, negative server, application and wait averages show
					// n/a, while the cell color still follows the alert state.
					if (repEntry.pathSrvRespTimeAvg >= 0)
					{
						workTimeAvg = formatFraction((double)(repEntry.pathSrvRespTimeAvg/1000.0), 3) +
								" Sec";	
					}
					attachReport.append("<td align=center style=\"background-image:  " +
								"font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " + 
								"background-attachment: scroll; background-position: center\"><font color=" +
								getStateColor(false, repEntry.pathSrvRespTimeAlertState) + " face=arial size=2>" + 
								"<b>" + workTimeAvg + "</b></font></td>");
					//
					workTimeAvg = "n/a";
					if (repEntry.pathAppRespTimeAvg >= 0)
					{
						workTimeAvg = formatFraction((double)(repEntry.pathAppRespTimeAvg/1000.0), 3) +
								" Sec";	
					}
					attachReport.append("<td align=center style=\"background-image:  " +
								"font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " + 
								"background-attachment: scroll; background-position: center\"><font color=" +
								getStateColor(false, repEntry.pathAppRespTimeAlertState) + " face=arial size=2>" + 
								"<b>" + workTimeAvg + "</b></font></td>");
					//
					workTimeAvg = "n/a";
					if (repEntry.pathWaitRespTimeAvg >= 0)
					{
						workTimeAvg = formatFraction((double)(repEntry.pathWaitRespTimeAvg/1000.0), 3) +
							" Sec";	
					}
					attachReport.append("<td align=center style=\"background-image:  " +
								"font-family: Arial; font-size: 12pt; background-repeat: no-repeat; " + 
								"background-attachment: scroll; background-position: center\"><font color=" +
								getStateColor(false, repEntry.pathWaitRespTimeAlertState) + " face=arial size=2>" + 
								"<b>" + workTimeAvg + "</b></font></td>");
					
					//
					attachReport.append("</tr>");
			} // end for (i = 0 ...
			//
			attachReport.append("</table>");
			attachReport.append("</center>");
		} else {
			return false;
		}
		
		// The trailer and closing tags are written before the empty check below, which then
		// discards them along with the rest.
		writeEmailTrailer();
		//
		attachReport.append("</body>");	// Close body
		attachReport.append("</html>");	// Close HTML			
			
		if (errors == true) return false;
			
		if (dataCount == 0)
		{
			attachReport = null;	//Reset the attach...
			attachReport = new StringBuffer();
			attachReport.append(INSUFFICIENT_DATA);			 
			return (setMessage(msg, RSPTIME_SUBJECT, subject, "text/html", false));			
		}
					
		return (setMessage(msg, RSPTIME_SUBJECT, subject, "text/html", true));			
	
			
	}

	/**
	 * HTML current-alerts report: one row per outstanding alert with transaction, client and end
	 * server, start time, and five times, the server time split into total, application and wait
	 * sub-columns. An empty list still sends a full message with a No outstanding alerts line and
	 * an available subject. Returns false only when mapping or setMessage fails.
	 */
	public boolean writeCurrentAlertHTML(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		String		METHOD_NAME = "[KFEmail:writeCurrentAlertHTML] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		KFEcurrentAlertData repData = new KFEcurrentAlertData(this);
		KFEcurrentAlertEntry  repEntry;
		int		dataCount = 0;
		double		pathTotRespTimeAlert = 0.0;
		double		pathNetRespTimeAlert = 0.0;
		double		pathSrvRespTimeAlert = 0.0;
		double		pathAppRespTimeAlert = 0.0;
		String		endServers = "";
		boolean		errors = false;		
		int		rc;
		int 		idx = 0;
		//
		String		appRespTimeAlert;
		String		waitRespTimeAlert;
		//

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Calling JNI function.");
		rc = mapData(KFEresponse, repData, 11);  //Convert
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Returned from JNI, rc=" + rc);		
		//

		if (rc == 0)
		{			
			dataCount = repData.dataList.size();
			attachReport = new StringBuffer();
			if (profile != null)
			{
				profile.scrollContinueIdx = 0;
				useAlias = profile.useAlias;
			} else {
				useAlias = false;
			}
				
			cellBkColor = "";
			// Offline flags
			if (  (repData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
				  (repData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
			{
				offline = true;						
				cellBkColor = "bgcolor=#66FFFF";
			}	

			// -1 leaves the transaction count line out of the header.
			writeEmailHeader(servletMain.getText(language, "KFEHDR037"), repData.sumTimeStart,
					repData.currentTime, repData.sumInterval, -1, 
					addText, offline);
				
			//
			if (dataCount == 0)
			{
				// Closes the page itself and returns early, since no table follows.
				attachReport.append("<br><center><b>No outstanding alerts</b></center>");
				writeEmailTrailer();
				//
				attachReport.append("</body>");	// Close body
				attachReport.append("</html>");	// Close HTML			
				
				return (setMessage(msg, CURRENT_ALERT_SUBJECT, subject, "text/html", true));
			}
			//
			attachReport.append("<center>");
			//
			attachReport.append("<center>");
			// Eight-column table: five headings span two rows, and Server Time spans three
			// sub-columns named in the second heading row.
			attachReport.append("<table border=1 cellspacing=1 cellpadding=1 width=825>");
			//
			attachReport.append("<tr height=40>");
			
			attachReport.append("<td align=center width=115 rowspan=2 " + cellBkColor + "><small>" +  
					"<font size=2 color=#FF9933 face=arial><b>Transaction</b></font></small></td>");
		
			attachReport.append("<td align=center width=101 rowspan=2 " + cellBkColor + "><small>" + 
					"<font size=2 color=#FF9933 face=arial><b>Client<br>End-Server</b></font></small></td>"); 

			attachReport.append("<td align=center width=77 rowspan=2 " + cellBkColor + "><small>" +  
					"<font size=2 color=#FF9933 face=arial><b>Alert Start Time</b></font></small></td>");
			attachReport.append("<td align=center width=88 rowspan=2 " + cellBkColor + "><small>" + 
					"<font size=2 color=#FF9933 face=arial><b>Response Time</b></font></small></td>");
			attachReport.append("<td align=center width=88 rowspan=2 " + cellBkColor + "><small>" +
					"<font size=2 color=#FF9933 face=arial><b>Network Time</b></font></small></td>");
			//
			attachReport.append("<td align=center width=264 colspan=3 " + cellBkColor + "><small>" + 
					"<font size=2 color=#FF9933 face=arial><b>Server Time</b></font></small></td>");
			attachReport.append("</tr>");
			//
			attachReport.append("<tr>");			
			attachReport.append("<TD align=middle width=88 " + cellBkColor + "><font size=2 face=arial color=#ff9933><b>Total</b></font></TD>");
			attachReport.append("<TD align=middle width=88 " + cellBkColor + "><font size=2 face=arial color=#ff9933><b>Application</b></font></TD>");
			attachReport.append("<TD align=middle width=88 " + cellBkColor + "><font size=2 face=arial color=#ff9933><b>Wait</b></font></TD>");		
			attachReport.append("</tr>");
			//
			for (int i = 0; i < dataCount; i++)
			{
					repEntry = (KFEcurrentAlertEntry) 
							repData.dataList.elementAt(i);
				
					// Alert times are divided by 1000.0, so 2500 becomes 2.5 before formatFraction
					// with 3.
					pathTotRespTimeAlert = (double)(repEntry.pathTotRespTimeAlert/1000.0);
					pathNetRespTimeAlert = (double)(repEntry.pathNetRespTimeAlert/1000.0);
					pathSrvRespTimeAlert = (double)(repEntry.pathSrvRespTimeAlert/1000.0);
					
					// Negative alert times mean no data, shown as n/a
					if (repEntry.pathAppRespTimeAlert >= 0)
					{
						// Application and wait alert times are optional: negative values print n/a
						// while the cell keeps its state color.
						appRespTimeAlert = formatFraction((double)
								(repEntry.pathAppRespTimeAlert/1000.0), 3) + " Sec ";
					} else {
						appRespTimeAlert = "n/a";
					}
					
					if (repEntry.pathWaitRespTimeAlert >= 0)
					{
						waitRespTimeAlert = formatFraction((double)
								(repEntry.pathWaitRespTimeAlert/1000.0), 3) + " Sec ";
					} else {
						waitRespTimeAlert = "n/a";
					}
					
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
									"[" + i + "] tranName<" + repEntry.tranName + 
									"> worstComponentState=" + repEntry.worstComponentState);
					attachReport.append("<tr height=40>");
					attachReport.append("<td align=center><small><font size=1 color=#3333CC face=arial>" +
							repEntry.tranName + "</font></small></td>");
					//
					String srcNetName;
					if (useAlias && repEntry.pathIPSrcAlias.length() > 0) {
						srcNetName = repEntry.pathIPSrcAlias;
					} else {  
						srcNetName = removeDomainName(repEntry.pathIPSrcNetName);
					}
					
					String dstNetName;
					if (useAlias && repEntry.pathIPDstAlias.length() > 0) {
						dstNetName = repEntry.pathIPDstAlias;
					} else {
						dstNetName = removeDomainName(repEntry.pathIPDstNetName) + ":" + repEntry.pathIPDstPort;
					}
					
					attachReport.append("<td align=center><small><font size=1 color=#3333CC face=arial>" + 
							srcNetName + "&nbsp;<>" + "<br>" + dstNetName + "</font></small></td>");					
					//
					attachReport.append("<td align=center><small><font size=1 color=#3333CC face=arial>" + 
							repEntry.startTime + "</font></small></td>");					
					//
					attachReport.append("<td align=center><font size=1 color=");
					// getStateColor returns null for an unknown state, which StringBuffer.append
					// writes as the text null inside the font tag.
					attachReport.append(getStateColor(repEntry.pathTotRespTimeAlertState)); 
					attachReport.append(" face=arial><b>" + formatFraction(pathTotRespTimeAlert, 3) +
							" Sec</b></font></a></td>");
					//
					attachReport.append("<td align=center><font size=1 color=");
					attachReport.append(getStateColor(repEntry.pathNetRespTimeAlertState));
					attachReport.append(" face=arial><b>" + formatFraction(pathNetRespTimeAlert, 3) +
							" Sec</b></font></a></td>");
					//
					attachReport.append("<td align=center><font size=1 color=");
					attachReport.append(getStateColor(repEntry.pathSrvRespTimeAlertState)); 
					attachReport.append(" face=arial><b>" + formatFraction(pathSrvRespTimeAlert, 3) +
							" Sec</b></font></a></td>");		// Server Time	
					//
					attachReport.append("<td align=center><font size=1 color=");
					attachReport.append(getStateColor(repEntry.pathAppRespTimeAlertState));
					attachReport.append(" face=arial><b>" + appRespTimeAlert +
							"</b></font></a></td>");
					//					
					attachReport.append("<td align=center><font size=1 color=");
					attachReport.append(getStateColor(repEntry.pathWaitRespTimeAlertState));				
					attachReport.append(" face=arial><b>" + waitRespTimeAlert +
							"</b></font></a></td>");

					//
					attachReport.append("</tr>");			
			} // for (int i = 0; ...
			//
			attachReport.append("</table>");
			attachReport.append("</center>");
			//
		} else {
			return false;
		}
	
		writeEmailTrailer();
		//
		attachReport.append("</body>");	// Close body
		attachReport.append("</html>");	// Close HTML			
		
		if (errors == true) return false;
		
		return (setMessage(msg, CURRENT_ALERT_SUBJECT, subject, "text/html", true));			
	
	}
	
		
	// *** public boolean writeCurrentAlertText(byte[], Message, String, String) ******************
	//
	public boolean writeCurrentAlertText(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		// Plain-text version of the current-alerts report: the same fields as the HTML table,
		// tab-separated, each row starting with a tab. An empty list sends a single No outstanding
		// alerts line.
		String		METHOD_NAME = "[KFEmail:writeCurrentAlertText] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		KFEcurrentAlertData repData = new KFEcurrentAlertData(this);
		KFEcurrentAlertEntry  repEntry;
		int		idx = 0;
		int		dataCount = 0;
		double		pathTotRespTimeAlert = 0.0;
		double		pathNetRespTimeAlert = 0.0;
		double		pathSrvRespTimeAlert = 0.0;
		double		pathAppRespTimeAlert = 0.0;
		String		endServers = "";
		boolean		errors = false;		
		int		rc;
		String		appRespTimeAlert;
		String		waitRespTimeAlert;
		//

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Calling JNI function.");
		rc = mapData(KFEresponse, repData, 11);  //Convert
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Returned from JNI, rc=" + rc);		
		//

		if (rc == 0)
		{
			dataCount = repData.dataList.size();
			attachReport = new StringBuffer();
			if (profile != null)
			{
				profile.scrollContinueIdx = 0;
				useAlias = profile.useAlias;
			} else {
				useAlias = false;
			}
				
			// Offline flags
			if (  (repData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
				  (repData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
			{
				offline = true;
			}	
			//
			
			writeEmailHeaderText(servletMain.getText(language, "KFEHDR037"), repData.sumTimeStart,
					repData.currentTime, repData.sumInterval, null, 
					addText, offline);
				
			//
			if (dataCount == 0)
			{
				// The header above received null for the count, so no transaction line appears;
				// with no alerts this single line is the body.
				attachReport.append("\t\tNo outstanding alerts\n");		
				return (setMessage(msg, CURRENT_ALERT_SUBJECT, subject, "text/plain", true));
			}
			//
			attachReport.append("\tTransaction");
			attachReport.append("\tClient End-Server");
			attachReport.append("\tAlert Start Time");
			attachReport.append("\tResponse Time");
			attachReport.append("\tNetwork Time");
			attachReport.append("\tServer Time");
			attachReport.append("\tApplication Time");
			attachReport.append("\tWait Time\n");
			//
			for (int i = 0; i < dataCount; i++)
			{
					repEntry = (KFEcurrentAlertEntry) 
							repData.dataList.elementAt(i);
				
					pathTotRespTimeAlert = (double)(repEntry.pathTotRespTimeAlert/1000.0);
					pathNetRespTimeAlert = (double)(repEntry.pathNetRespTimeAlert/1000.0);
					pathSrvRespTimeAlert = (double)(repEntry.pathSrvRespTimeAlert/1000.0);
					
					// Negative alert times mean no data, shown as n/a
					appRespTimeAlert = "n/a";
					// Negative application or wait alert values print as n/a.
					if (repEntry.pathAppRespTimeAlert >= 0)
					{
						appRespTimeAlert = formatFraction((double)
								(repEntry.pathAppRespTimeAlert/1000.0), 3) + " Sec ";
					}
					
					waitRespTimeAlert = "n/a";
					if (repEntry.pathWaitRespTimeAlert >= 0)
					{
						waitRespTimeAlert = formatFraction((double)
								(repEntry.pathWaitRespTimeAlert/1000.0), 3) + " Sec ";
					}
					
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
									"[" + i + "] tranName<" + repEntry.tranName + 
									"> worstComponentState=" + repEntry.worstComponentState);
					attachReport.append("\t" + repEntry.tranName);
					//
					String srcNetName;
					if (useAlias && repEntry.pathIPSrcAlias.length() > 0) {
						srcNetName = repEntry.pathIPSrcAlias;
					} else { 
						srcNetName = removeDomainName(repEntry.pathIPSrcNetName);
					}
					
					String dstNetName;
					if (useAlias && repEntry.pathIPDstAlias.length() > 0) {
						dstNetName = repEntry.pathIPDstAlias;
					} else {
						dstNetName = removeDomainName(repEntry.pathIPDstNetName) + ":" + repEntry.pathIPDstPort;
					}
					
					// Client and end server share one column, joined by <>.
					attachReport.append("\t" + srcNetName + " <> " + dstNetName);
					//
					attachReport.append("\t" + repEntry.startTime);
					//
					attachReport.append("\t" + formatFraction(pathTotRespTimeAlert, 3) + " Sec");
					//					
					attachReport.append("\t" + formatFraction(pathNetRespTimeAlert, 3) + " Sec");
					//
					attachReport.append("\t" + formatFraction(pathSrvRespTimeAlert, 3) + " Sec");
					//
					attachReport.append("\t" + appRespTimeAlert);
					//					
					attachReport.append("\t" + waitRespTimeAlert + "\n");

			} // for (int i = 0; ...
			//
		} else {
			return false;
		}
		
		if (errors == true) return false;
		
		return (setMessage(msg, CURRENT_ALERT_SUBJECT, subject, "text/plain", true));			
	
	}

	/**
	 * HTML URL-alerts report. It takes its rows from repURLData, so it must follow buildReport's
	 * type 26 branch. Each row shows the transaction, the URL, client and end server, start time,
	 * and the total, network and server alert times colored by state.
	 */
	public boolean writeURLAlertHTML(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		String		METHOD_NAME = "[KFEmail:writeURLAlertHTML] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		KFEcurrentURLAlertEntry repEntry;
		int idx = 0;
		int dataCount = 0;
		double	pathTotRespTimeAlert = 0.0;
		double	pathNetRespTimeAlert = 0.0;
		double	pathSrvRespTimeAlert = 0.0;
		double	pathAppRespTimeAlert = 0.0;	
		String endServers = "";
		boolean	errors = false;	
		String 	appRespTimeAlert;
		String 	waitRespTimeAlert;
		int 	i;

		// The row count comes from repURLData's list.
		dataCount = this.repURLData.dataList.size();
		attachReport = new StringBuffer();
		if (profile != null)
		{
			profile.scrollContinueIdx = 0;			
			useAlias = profile.useAlias;
		} else {
			useAlias = false;
		}
			
		cellBkColor = "";
		// Offline flags
		if (  (repURLData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
			  (repURLData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
		{
			offline = true;						
			cellBkColor = "bgcolor=#66FFFF";
		}	

		// The -1 count hides the transaction line.
		writeEmailHeader(servletMain.getText(language, "KFEHDR042"), repURLData.sumTimeStart,
				repURLData.currentTime, repURLData.sumInterval, -1, 
				addText, offline);	
				
		
		// With no alerts the page is closed here and an available report is still sent.
		if (dataCount == 0)
		{
			attachReport.append("<br><center><b>No outstanding alerts</b></center>");
			writeEmailTrailer();			
			attachReport.append("</body>");	
			attachReport.append("</html>");
			return (setMessage(msg, URL_ALERT_SUBJECT, subject, "text/html", true));
		}
		
		attachReport.append("<center>");
		attachReport.append("<table border=1 cellspacing=1 cellpadding=1 width=825>");			
		attachReport.append("<tr height=40>");		
		attachReport.append("<td align=center width=115 " + cellBkColor + "><small>" +  
				"<font size=2 color=#FF9933 face=arial><b>Transaction</b></font></small></td>");
		attachReport.append("<td align=\"center\" width=\"115\"><small>" +
							"<font size=\"2\" color=\"#FF9933\" face=\"arial\">" + 
							"<b>URL</b></font></small></td>");
		attachReport.append("<td align=center width=101 " + cellBkColor + "><small>" + 
				"<font size=2 color=#FF9933 face=arial><b>Client<br>End-Server</b></font></small></td>"); 
		attachReport.append("<td align=center width=77 " + cellBkColor + "><small>" +  
				"<font size=2 color=#FF9933 face=arial><b>Alert Start Time</b></font></small></td>");
		attachReport.append("<td align=center width=88 " + cellBkColor + "><small>" + 
				"<font size=2 color=#FF9933 face=arial><b>Response Time</b></font></small></td>");
		attachReport.append("<td align=center width=88 " + cellBkColor + "><small>" +
				"<font size=2 color=#FF9933 face=arial><b>Network Time</b></font></small></td>");
		attachReport.append("<td align=\"center\" width=\"88\" ><small><font size=\"2\" color=\"#FF9933\"" +					
							" face=\"arial\"><b>Server Time</b></font></small></td>");
		attachReport.append("</tr>");
		//
		for (i = 0; i < dataCount; i++)
		{
				repEntry = (KFEcurrentURLAlertEntry) this.repURLData.dataList.elementAt(i);			
				pathTotRespTimeAlert = (double)(repEntry.pathTotRespTimeAlert/1000.0);
				pathNetRespTimeAlert = (double)(repEntry.pathNetRespTimeAlert/1000.0);
				pathSrvRespTimeAlert = (double)(repEntry.pathSrvRespTimeAlert/1000.0);
				
				appRespTimeAlert = "n/a";
				if (repEntry.pathAppRespTimeAlert >= 0)
				{
					appRespTimeAlert = formatFraction((double)
							(repEntry.pathAppRespTimeAlert/1000.0), 3) + " Sec ";
				}
				
				waitRespTimeAlert = "n/a";
				if (repEntry.pathWaitRespTimeAlert >= 0)
				{
					waitRespTimeAlert = formatFraction((double)
							(repEntry.pathWaitRespTimeAlert/1000.0), 3) + " Sec ";
				}

				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
								"[" + i + "] tranName<" + repEntry.tranName + 
								"> worstComponentState=" + repEntry.worstComponentState);
				attachReport.append("<tr height=40>");
				// Transaction name, then a URL cell whose title attribute holds the full escaped
				// URL while the visible text drops the prefix through removeURLprefix and is
				// escaped too.
				attachReport.append("<td align=center><small>" +
							"<font size=1 color=#3333CC face=arial>" + repEntry.tranName + "</font></small></td>");
				//
				attachReport.append("<td align=left " + cellBkColor + " title=\"" + escapeHtml(repEntry.subTranName) + "\">" +
						"<small>" +
							"<font size=1 color=#3333CC face=arial>" +
								escapeHtml(removeURLprefix(repEntry.subTranName)) +
						"</font></small></td>");
				//
				String srcNetName;
				if (useAlias && repEntry.pathIPSrcAlias.length() > 0) {
					srcNetName = repEntry.pathIPSrcAlias;
				} else {  
					srcNetName = removeDomainName(repEntry.pathIPSrcNetName);
				}
				
				String dstNetName;
				if (useAlias && repEntry.pathIPDstAlias.length() > 0) {					
					dstNetName = repEntry.pathIPDstAlias;
				} else {
					dstNetName = removeDomainName(repEntry.pathIPDstNetName) + ":" + repEntry.pathIPDstPort;
				}
				
				attachReport.append("<td align=center><small><font size=1 color=#3333CC face=arial>" + 
						srcNetName + "&nbsp;<>" + "<br>" + dstNetName + "</font></small></td>");					

				attachReport.append("<td align=center><small><font size=1 color=#3333CC face=arial>" +
					repEntry.startTime + "</font></small></td>");					

				// Only total, network and server times appear in this table, each colored by its
				// alert state.
				attachReport.append("<td align=center>" +
						"<font size=1 color=");
					attachReport.append(getStateColor(repEntry.pathTotRespTimeAlertState)); 
					attachReport.append(" face=arial><b>" + formatFraction(pathTotRespTimeAlert, 3) + " Sec</b></font></a></td>");
				//
				attachReport.append("<td align=center><font size=1 color=");
					attachReport.append(getStateColor(repEntry.pathNetRespTimeAlertState));
					attachReport.append(" face=arial><b>" + formatFraction(pathNetRespTimeAlert, 3) +
							" Sec</b></font></a></td>");
				attachReport.append("<td align=center><font size=1 color=");
					attachReport.append(getStateColor(repEntry.pathSrvRespTimeAlertState)); 
					attachReport.append(" face=arial><b>" + formatFraction(pathSrvRespTimeAlert, 3) +
							" Sec</b></font></a></td>");		// Server Time
				//
				attachReport.append("</tr>");			
		} // for (i = 0; ...
		//		
		attachReport.append("</table>");
		attachReport.append("</center>");
		//
		writeEmailTrailer();
		//
		attachReport.append("</body>");	// Close body
		attachReport.append("</html>");	// Close HTML			
		
		if (errors == true) return false;
		
		return (setMessage(msg, URL_ALERT_SUBJECT, subject, "text/html", true));			
	
	}

	/**
	 * Plain-text URL-alerts report from repURLData: tab-separated rows of transaction, URL without
	 * prefix, client and end server, start time and three alert times. It relies on buildReport
	 * having filled repURLData.
	 */
	public boolean writeURLAlertText(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		String		METHOD_NAME = "[KFEmail:writeURLAlertText] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		KFEcurrentURLAlertEntry repEntry;
		int		idx = 0;
		int		dataCount = 0;
		double		pathTotRespTimeAlert = 0.0;
		double		pathNetRespTimeAlert = 0.0;
		double		pathSrvRespTimeAlert = 0.0;
		double		pathAppRespTimeAlert = 0.0;
		String 		endServers = "";
		boolean		errors = false;		
		int			i;
		//

		dataCount = this.repURLData.dataList.size();
		// A fresh buffer drops anything a previous writer left behind.
		attachReport = new StringBuffer();
		if (profile != null)
		{
			profile.scrollContinueIdx = 0;		
			useAlias = profile.useAlias;
		} else {
			useAlias = false;
		}
			
		// Offline flags
		if (  (this.repURLData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
			  (this.repURLData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
		{
			offline = true;
		}	
		//
		
		writeEmailHeaderText(servletMain.getText(language, "KFEHDR042"), this.repURLData.sumTimeStart,
				this.repURLData.currentTime, this.repURLData.sumInterval, null, 
				addText, offline);
			
		//
		if (dataCount == 0)
		{
			// No alerts: a single-line body, still marked available.
			attachReport.append("\t\tNo outstanding alerts\n");		
			return (setMessage(msg, URL_ALERT_SUBJECT, subject, "text/plain", true));
		}
		//
		attachReport.append("\tTransaction");
		attachReport.append("\tURL");
		attachReport.append("\tClient End-Server");
		attachReport.append("\tAlert Start Time");
		attachReport.append("\tResponse Time");
		attachReport.append("\tNetwork Time");
		attachReport.append("\tServer Time\n");
		//
		for (i = 0; i < dataCount; i++)
		{
				repEntry = (KFEcurrentURLAlertEntry) 
						this.repURLData.dataList.elementAt(i);
			
				pathTotRespTimeAlert = (double)(repEntry.pathTotRespTimeAlert/1000.0);
				pathNetRespTimeAlert = (double)(repEntry.pathNetRespTimeAlert/1000.0);
				pathSrvRespTimeAlert = (double)(repEntry.pathSrvRespTimeAlert/1000.0);

				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
								"[" + i + "] tranName<" + repEntry.tranName + 
								"> worstComponentState=" + repEntry.worstComponentState);
				attachReport.append("\t" + repEntry.tranName);
				//
				attachReport.append("\t" +
					removeURLprefix(repEntry.subTranName));				
				//
				String srcNetName;
				if (useAlias && repEntry.pathIPSrcAlias.length() > 0) {
					srcNetName = repEntry.pathIPSrcAlias;
				} else {  
					srcNetName = removeDomainName(repEntry.pathIPSrcNetName);
				}
				
				String dstNetName;
				if (useAlias && repEntry.pathIPDstAlias.length() > 0) {					
					dstNetName = repEntry.pathIPDstAlias;
				} else {
					dstNetName = removeDomainName(repEntry.pathIPDstNetName) + ":" + repEntry.pathIPDstPort;
				}
				
				// Client and end server share one column, joined by <>.
				attachReport.append("\t" + srcNetName + " <> " + dstNetName);
				//
				attachReport.append("\t" + repEntry.startTime);
				//
				attachReport.append("\t" + formatFraction(pathTotRespTimeAlert, 3) + " Sec");
				//					
				attachReport.append("\t" + formatFraction(pathNetRespTimeAlert, 3) + " Sec");
				//
				attachReport.append("\t" + formatFraction(pathSrvRespTimeAlert, 3) + " Sec\n");
				//
		} // for (i = 0; ...
		//
		if (errors == true) return false;
		//
		return (setMessage(msg, URL_ALERT_SUBJECT, subject, "text/plain", true));			
	}

	/**
	 * HTML event-alerts report: one row per event with transaction, client and end server, start
	 * time, event name, event response time colored by its state, and duration. The header shows
	 * only the current time. Empty data sends a page saying there are no outstanding alerts.
	 */
	public boolean writeEventAlertHTML(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		String		METHOD_NAME = "[KFEmail:writeEventAlertHTML] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		KFEeventAlertData repData = new KFEeventAlertData(this);
		KFEeventAlertEntry repEntry;
		int		idx = 0;
		int		dataCount = 0;
		double		pathTotRespTimeAlert = 0.0;
		double		pathNetRespTimeAlert = 0.0;
		double		pathSrvRespTimeAlert = 0.0;
		double		pathAppRespTimeAlert = 0.0;	
		String	 	endServers = "";
		boolean		errors = false;	
		int			rc;
		//
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Calling JNI function.");
		rc = mapData(KFEresponse, repData, 15);  //Convert
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Returned from JNI, rc=" + rc);		
		//

		if (rc == 0)
		{
			dataCount = repData.dataList.size();
			attachReport = new StringBuffer();
			if (profile != null)
			{
				profile.scrollContinueIdx = 0;
				useAlias = profile.useAlias;
			} else {
				useAlias = false;
			}
				
			cellBkColor = "";
			// Offline flags
			if (  (repData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
				  (repData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
			{
				offline = true;
				cellBkColor = "bgcolor=#66FFFF";
			}	

			// A null start time makes writeEmailHeader print only the current time, and -1 hides
			// the count line.
			writeEmailHeader(servletMain.getText(language, "KFEPSC030"), null,
					repData.currentTime, null, -1, 
					addText, offline);
				
			//
			if (  (repData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
				  (repData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
			{
				offline = true;
			}	
			//
			if (dataCount == 0)
			{
				attachReport.append("<br><center><b>No outstanding alerts</b></center>");
				writeEmailTrailer();
				//
				attachReport.append("</body>");	// Close body
				attachReport.append("</html>");	// Close HTML			
				
				return (setMessage(msg, EVENT_ALERT_SUBJECT, subject, "text/html", true));
			}
			//
			attachReport.append("<center>");
			attachReport.append("<center>");
			attachReport.append("<table border=1 cellspacing=1 cellpadding=1 width=825>");
			//
			attachReport.append("<tr height=40>");			
			// Column widths are table percentages 20, 35, 10, 15, 10 and 10, which add up to 100.
			attachReport.append("<td align=center width=20% " + cellBkColor + "><small>" + 
							"<font size=2 color=#FF9933 face=arial><b>Transaction</b></font></small></td>");		
			attachReport.append("<td align=center width=35% " + cellBkColor + "><small>" +
							"<font size=2 color=#FF9933 face=arial><b>Client<br>End-Server</b></font></small></td>"); 
			attachReport.append("<td align=center width=10% " + cellBkColor + "><small>" + 
					"<font size=2 color=#FF9933 face=arial><b>Event Start Time</b></font></small></td>");						
			attachReport.append("<td align=center width=15% " + cellBkColor + "><small>" +
					"<font size=2 color=#FF9933 face=arial><b>Event Type</b></font></small></td>");
			attachReport.append("<td align=center width=10% " + cellBkColor + "><small>" +  
					"<font size=2 color=#FF9933 face=arial><b>Event Response Time</b></font></small></td>");
			attachReport.append("<TD align=center width=10% " + cellBkColor + 
					"><b><font face=Arial size=2 color=#FF9933>" +
						"Duration<br><small>(hh:mm:ss)</small></font></b></TD>");
			//
			attachReport.append("</tr>");
			//
			for (int i = 0; i < dataCount; i++)
			{
					repEntry = (KFEeventAlertEntry) 
							repData.dataList.elementAt(i);
				
					//
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
							"[" + i + "] tranName<" + repEntry.tranName + 
							"> startTime<" + repEntry.startTime + ">");
					attachReport.append("<tr height=40>");
					attachReport.append("<td align=center><small>" +
							"<font size=2 color=#3333CC face=arial>" + repEntry.tranName + "</font></small></td>");
					//
					String srcNetName;
					// Event entries carry their aliases in srcAlias and dstAlias rather than the
					// pathIP alias fields of the alert entries.
					if (useAlias && repEntry.srcAlias.length() > 0) {
						srcNetName = repEntry.srcAlias;
					} else {  
						srcNetName = removeDomainName(repEntry.pathIPSrcNetName);
					}
					
					String dstNetName;
					if (useAlias && repEntry.dstAlias.length() > 0) {
						dstNetName = repEntry.dstAlias;
					} else {
						dstNetName = removeDomainName(repEntry.pathIPDstNetName) + ":" + repEntry.pathIPDstPort;
					}
					
					attachReport.append("<td align=center><small><font size=2 color=#3333CC face=arial>" +							
							srcNetName + "&nbsp;<>" + "<br>" + dstNetName + "</font></small></td>");
					//
					attachReport.append("<td align=center><small><font size=2 color=#3333CC face=arial>" + 	
							repEntry.startTime + "</font></small></td>");					
					//					
					attachReport.append("<TD align=center valign=middle>" +
						"<font face=Arial size=2 color=#3333CC>" + getEventName(repEntry.pathEventType) + "</font></TD>");	//Event Type
					//					
					attachReport.append("<td align=center><font size=2 color="); 
					// The response time cell is colored by the event's state and shows
					// pathEventTime divided by 1000.0; the duration that follows goes through
					// formatDurationTime under the hh:mm:ss heading.
					attachReport.append(getStateColor(repEntry.pathEventState)); 
					attachReport.append(" face=arial>" + formatFraction(repEntry.pathEventTime/1000.0, 3) +
							" Sec</font></td>");
					//
					attachReport.append("<TD align=center valign=middle><font face=Arial size=2 color=#3333CC>" +
						formatDurationTime(repEntry.duration) + "</font></TD>");
					//
					attachReport.append("</tr>");			
			} // for (int i = 0; ...
			//
			attachReport.append("</table>");
			attachReport.append("</center>");
			//
		} else {
			return false;
		}
	
		writeEmailTrailer();
		//
		attachReport.append("</body>");	// Close body
		attachReport.append("</html>");	// Close HTML			
		
		if (errors == true) return false;
	
			return (setMessage(msg, EVENT_ALERT_SUBJECT, subject, "text/html", true));
		
		
	}

	public boolean writeEventAlertText(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		// Plain-text event report with the same columns tab-separated. The header gets only the
		// current time and no interval or count.
		String		METHOD_NAME = "[KFEmail:writeEventAlertText] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		KFEeventAlertData repData = new KFEeventAlertData(this);
		KFEeventAlertEntry  repEntry;
		int		idx = 0;
		int		dataCount = 0;
		double		pathTotRespTimeAlert = 0.0;
		double		pathNetRespTimeAlert = 0.0;
		double		pathSrvRespTimeAlert = 0.0;
		double		pathAppRespTimeAlert = 0.0;
		String 		endServers = "";
		boolean		errors = false;
		int		rc;
		//
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Calling JNI function.");
		rc = mapData(KFEresponse, repData, 15);  //Convert
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Returned from JNI, rc=" + rc);		
		//

		if (rc == 0)
		{
			dataCount = repData.dataList.size();
			attachReport = new StringBuffer();
			if (profile != null)
			{
				profile.scrollContinueIdx = 0;
				useAlias = profile.useAlias;
			} else {
				useAlias = false;
			}
				
			// Offline flags
			if (  (repData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
				  (repData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
			{
				offline = true;
			}	

			// All-null range, interval and count arguments keep those lines out of the text
			// header.
			writeEmailHeaderText(servletMain.getText(language, "KFEPSC030"), null,
					repData.currentTime, null, null, 
					addText, offline);
				
			//
			if (dataCount == 0)
			{
				attachReport.append("\t\tNo outstanding alerts\n");		
				return (setMessage(msg, EVENT_ALERT_SUBJECT, subject, "text/plain", true));
			}
			//
			attachReport.append("\tTransaction");
			attachReport.append("\tClient <> End-Server");
			attachReport.append("\tEvent Start Time");
			attachReport.append("\tEvent Type");
			attachReport.append("\tEvent Response Time");
			attachReport.append("\tDuration (hh:mm:ss)\n");
			//
			for (int i = 0; i < dataCount; i++)
			{
					repEntry = (KFEeventAlertEntry) 
							repData.dataList.elementAt(i);				
					//
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
							"[" + i + "] tranName<" + repEntry.tranName + 
							"> startTime<" + repEntry.startTime + ">");
					attachReport.append("\t" + repEntry.tranName);
					//
					String srcNetName;
					if (useAlias && repEntry.srcAlias.length() > 0) {
						srcNetName = repEntry.srcAlias;
					} else {  
						srcNetName = removeDomainName(repEntry.pathIPSrcNetName);
					}
					
					String dstNetName;
					if (useAlias && repEntry.dstAlias.length() > 0) {
						dstNetName = repEntry.dstAlias;
					} else {
						dstNetName = removeDomainName(repEntry.pathIPDstNetName) + ":" + repEntry.pathIPDstPort;
					}
					
					// Client and end server share one column, joined by <>.
					attachReport.append("\t" + srcNetName + " <> " + dstNetName);
					//
					attachReport.append("\t" + repEntry.startTime);
					//					
					attachReport.append("\t" + getEventName(repEntry.pathEventType));			//Event Type
					//					
					attachReport.append("\t" + formatFraction(repEntry.pathEventTime/1000.0, 3) +
							" Sec");
					//
					attachReport.append("\t" + formatDurationTime(repEntry.duration) + "\n");
					//
			} // for (int i = 0; ...
			//
		} else {
			return false;
		}
		
		if (errors == true) return false;
	
		return (setMessage(msg, EVENT_ALERT_SUBJECT, subject, "text/plain", true));			
	}

	
	// *** writeSummaryHTML prints the summary bar charts with state colors and values. **************
	//
	public boolean writeSummaryHTML(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		// HTML summary report: six bar charts, one per time measure, each with 24 columns for the
		// summary entries and a row of time labels below. A bar's height is its average as a
		// percent of the profile's scale in seconds, drawn as an empty spacer table above a
		// colored table; missing entries become blank columns. When every maximum is zero or there
		// are no entries, a short notice is sent instead.
		String		METHOD_NAME = "[KFEmail:writeSummaryHTML] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		KFEsummaryData repData = new KFEsummaryData(this);
		KFEsummaryEntry repEntry;
		String	savedDate = "";
		int		k;
		int		i;
		double	barTopFillerHieght = 0.0;
		double	barSeconds = 0.0;
		String	ceiling = null;
		int		stateColor = 0;
		int		view = 1;
		int		idx = 0;
		int		dataCount = 0;
		// Chart ceiling in seconds, 4 unless a profile supplies its own.
		int 	summaryScaleTo = 4;
		String	tableTitle = null;
		//
		boolean	errors = false;
		int		rc;
		//

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Calling JNI function.");
		rc = mapData(KFEresponse, repData, 14);  //Convert
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Returned from JNI, rc=" + rc);		
		//
		if (rc == 0)
		{
			dataCount = repData.dataList.size();
			attachReport = new StringBuffer();
			if (profile != null)
			{
				profile.scrollContinueIdx = 0;
				summaryScaleTo = profile.summaryScaleTo;
				
			}
				
			// Offline flags
			if (  (repData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0  ||
				  (repData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
			{
				offline = true;
			}	

			// Summary data supplies startTime and nowTime for the range; -1 hides the count line.
			writeEmailHeader(servletMain.getText(language, "KFEPSC053"), repData.startTime,
					repData.nowTime, repData.sumInterval, -1, 
					addText, offline);
			//
			if ((repData.pathTotRespTimeAvgMax == 0 &&
					repData.pathNetRespTimeAvgMax == 0 &&
					repData.pathSrvRespTimeAvgMax == 0 &&
					repData.pathAppRespTimeAvgMax == 0 &&
					repData.pathWaitRespTimeAvgMax == 0) || dataCount == 0)
			{ 				
				// Shown when all five maximum averages are zero or there are no entries; the
				// report is still sent as available.
				attachReport.append("<br><br><center><b>No Summaries to show.</b><br>");
				attachReport.append("<b>Please try later.</b></center>");
				writeEmailTrailer();
				attachReport.append("</body>");	// Close body
				attachReport.append("</html>");	// Close HTML			
				return (setMessage(msg, SUMMARY_SUBJECT, subject, "text/html", true));
			}
			
			// Label text, for example Scaled to 4 Max Sec with the default scale.
			ceiling = "Scaled to " + summaryScaleTo + " Max Sec";
			// One chart per view
			for (k = 0; k < 6; k++)
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "* k=" + k);
				// k from 0 to 5 maps to views 1 to 6: node, path, network, server, application and
				// wait time.
				switch(k)
				{
				case 0:
					view = 1;
					tableTitle = "Node Response Time";	
					break;
							
				case 1:
					view = 2;
					tableTitle = "Path Response Time";	
					break;
					
				case 2:
					view = 3;
					tableTitle = "Network Time";	
					break;
					
				case 3:
					view = 4;
					tableTitle = "Server Time";	
					break;
				
				case 4:
					view = 5;
					tableTitle = "Application Time";
					break;
					
				case 5:
					view = 6;
					tableTitle = "Wait Time";
					break;
				}
				//
				attachReport.append("<BR>");	// Section to setup graph area
				attachReport.append("<BR>");	// Section to setup graph area
				//
				attachReport.append("<table border=" + "\"" + "0" + "\"" + " cellpadding=" + "\"" + "0" +
					"\"" + " cellspacing=" + "\"" + "0" + "\"" + " width=\"" + "830" + "\" height=\"200\">");
				
				attachReport.append("<tr>");
				attachReport.append("<td width=" + "\"" + "50%" + "\">");
				attachReport.append("<table border=" + "\"" + "0" + "\"" + " cellpadding=" + "\"" + "0" +
					"\"" + " cellspacing=" + "\"" + "0" + "\"" + " width=\"" + "100%" + "\">");
				attachReport.append("<tr><td width=" + "\"" + "20%" + "\">" +
					"<font color=\"#3333CC\" face=\"arial\" size=\"2\">" + ceiling + "</font></td>");
				attachReport.append("<td width=" + "\"" + "60%" + "\" align=" + "\"" + "center" + "\"" + 
					"><small>" +
					"<font color=\"#3333CC\" face=\"Arial\"><b>" +
					tableTitle +  "</b></font></td>");
				// Each chart heading shows the overall observation count from the summary data,
				// whatever the view.
				attachReport.append("<td width=" + "\"" + "20%" + "\" align=" + "\"" + "center" + "\""
					+ ">" +  "<small><font color=\"#3333CC\" face=\"Arial\">" +
					formatNumber(repData.pathTotRespTimeDataCt) + " Total Observations" + 
					"</font></td>");			
				attachReport.append("</tr>");
				attachReport.append("</table>");
				attachReport.append("</td>");
				attachReport.append("</tr>");
				//
				
				attachReport.append("<tr>");
				attachReport.append("<td width=" + "\"" + "50%" + "\" height=" + "\"" + "100%" + "\">");
				attachReport.append("<table border=" + "\"" + "0" + "\"" + " cellpadding=" + "\"" + "0" + 
					"\"" + " cellspacing=" + "\"" + "0" + "\"" + " width=" + "\"" + "98%" + "\" " +
					"height=" + "\"" + "100%" + "\"" + " style=" + "\"" + "border: 1 solid #000080" + "\">");
				attachReport.append("<tr>");			

				// Exactly 24 columns are drawn: entries past the 24th are not shown, and slots
				// without an entry are padded.
				for (i = 0; i < 24; i++)
				{
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "** i=" + i + " dataCount=" + dataCount);
					if (i < dataCount)
					{
						repEntry = (KFEsummaryEntry)
						repData.dataList.elementAt(i);

							switch (view)
							{
							case 1:		// *** For stateTime ****************************
									// Bar height as a percent of the scale: an average of 1500
									// with scale 4 gives 1.5 / 4 * 100 = 37.5.
									barTopFillerHieght = (double)((repEntry.pathTotRespTimeAvg/1000.0 ) /
											summaryScaleTo * 100.00);
									barSeconds = (double)(repEntry.pathTotRespTimeAvg*1.0)/1000.0;
									stateColor = repEntry.pathTotRespTimeAvgState;
									break;

							case 2:	// *** For response times ***********************
									barTopFillerHieght = (double)((repEntry.pathRespTimeAvg/1000.0 ) /
											summaryScaleTo * 100.00);
									barSeconds = (double)(repEntry.pathRespTimeAvg/1000.0);
									stateColor = repEntry.pathRespTimeAvgState;
									break;

							case 3:	// *** For network times ************************
									barTopFillerHieght = (double)((repEntry.pathNetRespTimeAvg/1000.0 ) /
											summaryScaleTo * 100.00);
									barSeconds = (double)(repEntry.pathNetRespTimeAvg/1000.0);
									stateColor = repEntry.pathNetRespTimeAvgState;
									break;

							case 4:		// *** For server times *************************
									barTopFillerHieght = (double)((repEntry.pathSrvRespTimeAvg/1000.0 ) /
											summaryScaleTo * 100.00);
									barSeconds = (double)(repEntry.pathSrvRespTimeAvg/1000.0);
									stateColor = repEntry.pathSrvRespTimeAvgState;
									break;
									
							case 5:		// *** For application times ********************
									barTopFillerHieght = (double)((repEntry.pathAppRespTimeAvg/1000.0 ) /
											summaryScaleTo * 100.00);
									barSeconds = (double)(repEntry.pathAppRespTimeAvg/1000.0);
									stateColor = repEntry.pathAppRespTimeAvgState;
									break;		
									
							case 6:		// *** For wait times ***************************
									barTopFillerHieght = (double)((repEntry.pathWaitRespTimeAvg/1000.0 ) /
											summaryScaleTo * 100.00);
									barSeconds = (double)(repEntry.pathWaitRespTimeAvg/1000.0);
									stateColor = repEntry.pathWaitRespTimeAvgState;
									break;							
								
							default:
									servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
											"Error: view=" + view + " not recognized.");
									break;

							}
							//
							// *** Build a bar ********
							//
							if (barTopFillerHieght <= 0.0)
							{
								// Zero or negative height draws a white bar titled n\a in place of
								// a data bar.
								servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
										"[" + i + "] barTopFillerHieght=" + barTopFillerHieght);
								//
								attachReport.append("<!-- [" + i + "] barTopFillerHieght=" + barTopFillerHieght +
									" -->");
								attachReport.append("<td align=\"" + "center" + "\" width=" + "4%" + ">");
							
								attachReport.append("<table border=" + "\"" + "0" + "\"" + " cellpadding=" + 
									"\"" + "0" + "\"" + " cellspacing=" + "\"" + "0" + "\"" + " width=" + 
									"75%" +											
									" height=" + "0%" + ">");											
								attachReport.append(" <tr><td width=" + "\"" + "100%" + "\">" + "</td></tr>");
								attachReport.append("</table>");
								attachReport.append("<font face=" + "\"" + "arial" + "\">");
								attachReport.append("<table border=1 cellpadding=0 cellspacing=0 width=75% bgcolor=#FFFFFF height=\"100%\" title=\"n\\a\"" +
									" onmouseover=\"status='n\\a '; return true\">");
								attachReport.append("</font>");
									attachReport.append("<tr><td width=" + "\"" + "100%" + "\">" +
											"</td></tr>");									
									attachReport.append("</table>");
								attachReport.append("</td>");
								
							} else {		
								//
								// *** Create a data bar ***
								//																	
								barTopFillerHieght = 100 - barTopFillerHieght;	
								// The spacer above the bar takes the rest: 100 - 37.5 leaves 62.5
								// percent. An average above the scale, such as 6000 with scale 4,
								// gives 150 and a spacer of -50.
								servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
										"[" + i + "] barTopFillerHieght=" + barTopFillerHieght +
										" barSeconds=" + barSeconds + " stateColor=" + stateColor);
									
								attachReport.append("<td align=" + "\"" + "center" + "\" width=" + 
										"4%" + ">");
								//
									attachReport.append("<table border=" + "\"" + "0" + "\"" + " cellpadding=" + 
										"\"" + "0" + "\"" + " cellspacing=" + "\"" + "0" + "\"" + " width=" + 
										"75%" +
										" height=" + "\"" + barTopFillerHieght + "%" + "\">");
									attachReport.append("<tr><td width=" + "\"" + "100%" + "\">" +
										"</td></tr>");									
									attachReport.append("</table>");
								attachReport.append("<font face=" + "\"" + "arial" + "\">");
								// The bar color follows the entry's state for this view, and its
								// tooltip and status text give the seconds and the entry's total
								// observation count.
								attachReport.append("<table border=" + "\"" + "1" + "\"" + " cellpadding=" + 
									"\"" + "0" + "\"" + " cellspacing=" + "\"" + "0" + "\"" + " width=" + 
									"\"" + "75%" + "\" bgcolor=" + "\"" + 
									getStateColor(stateColor) + "\"" + " height=" + "\"" + "100%" + "\" " +
									"title=\"" + formatFraction(barSeconds, 3) + " secs; " + formatNumber(repEntry.pathTotRespTimeDataCtSum) +
										" observations \" " + "onmouseover=\"status='" + formatFraction(barSeconds, 3) + " secs; " +
										formatNumber(repEntry.pathTotRespTimeDataCtSum) + " observations '; return true\">");
								attachReport.append("</font>");
										attachReport.append("<tr><td width=" + "\"" + "100%" + "\">" +
											"</td></tr>");									
									attachReport.append("</table>");
								attachReport.append("</td>");
							}
					} else {
						// Columns without an entry get a white full-height placeholder, so each
						// chart keeps 24 columns.
						attachReport.append("<!-- Start of bar-filler [" + i + "] -->");
						attachReport.append("<td align=" + "\"" + "center" + "\" width=" + "4%" + ">");
						attachReport.append("<table border=" + "\"" + "0" + "\"" + " cellpadding=" + 
								"\"" + "0" + "\"" + " cellspacing=" + "\"" + "0" + "\"" + " width=" + 
								"75%" +					
								" height=" + "100%" + ">");
							attachReport.append(" <tr><td width=" + "\"" + "100%" + "\">" + "</td></tr>");
							attachReport.append("</table>");
						attachReport.append("<font face=\"" + "arial" + "\">");
						attachReport.append("<table border=1 cellpadding=0 cellspacing=0 width=100% " +
								"bgcolor=#FFFFFF height=100%>");
						attachReport.append("</font>");
							attachReport.append("<tr><td width=" + "\"" + "100%" + "\">" +
								"</td></tr>");									
							attachReport.append("</table>");
						attachReport.append("</td>");
						attachReport.append("<!-- End of bar-filler -->");
					}						
				} // for (i... loop
				//
				attachReport.append("</tr>");
				attachReport.append("</table>");
				attachReport.append("</form>");
				attachReport.append("</td>");
			
				attachReport.append("</tr>");
				//
				attachReport.append("<tr>");				
				attachReport.append("<td>");			
				//
				attachReport.append("<table border=\"" + "0" + "\"" + " cellpadding=" + "\"" + "0" + "\"" + 
						" cellspacing=" + "\"" + "0" + "\"" + " width=\"" + "811" + "\"" + ">");
				//Time 
				attachReport.append("<tr>");
				String date;
				String time;
				// A second pass over the same 24 slots writes the time labels under the bars.
				for (i = 0; i < 24; i++)			
				{
					if (i < dataCount)
					{
						repEntry = (KFEsummaryEntry)
							repData.dataList.elementAt(i);
						//
						if (repEntry.intervalStartTime.length() <= 10)		// intervalStartTime mm/dd hh:mm
						{
							// A start time of 10 characters or fewer is logged and ends this label
							// row early, leaving later columns without labels; a value in the
							// MM/dd HH:mm pattern has 11 characters and passes.
							servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
									"[" + i + "] Error: intervalStartTime<" + 
									repEntry.intervalStartTime + ">");
							break;
						}
						//
						int timesepatorIdx = repEntry.intervalStartTime.indexOf(" ");
						// Split at the first space into the date and time parts.
						date = repEntry.intervalStartTime.substring(0,timesepatorIdx);
						time = repEntry.intervalStartTime.substring(timesepatorIdx+1,
								repEntry.intervalStartTime.length());

						servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
								"[" + i + "] date=" + date + " time=" + time);
						//						
						attachReport.append("<td align=\"" + "center" + "\" width=\"" + "4%" + "\"><font size=" +
								"\"" + "1" + "\"" + " color=\"#3333CC\">");
							// The date is printed only where it changes. savedDate is not reset
							// between the six charts, so a later chart starts by comparing against
							// the last date of the chart before.
							if (!date.equalsIgnoreCase(savedDate)) 
							{
								attachReport.append("<br>" + time + "<br>" + date);
								savedDate = date;
							} else {			
								attachReport.append(time);
							}
						attachReport.append("</font></td>");
					} else {
						// Empty label cell for a slot without data.
						attachReport.append("<td align=\"center\" width=\"4%\"><font size=\"1\" color=\"#3333CC\"></font></td>");
					}
				} 	// for (i = 0; i < 24;
				attachReport.append("</tr>");
				//
				attachReport.append("</table>");
				//
				attachReport.append("</td>");
				attachReport.append("</tr>");
				//
				attachReport.append("</table>");
				//

			} // end for (k = 0;
				// Trailer and closing tags are written once, after all six charts.
				writeEmailTrailer();
				//
				attachReport.append("</body>");	// Close body
				attachReport.append("</html>");	// Close HTML			
			if (errors == true) return false;
			//
			return (setMessage(msg, SUMMARY_SUBJECT, subject, "text/html", true));
		} else {
			return false;
		}
	}		

	// *** public writeSummaryText() **********************************************
	//
	public boolean writeSummaryText(byte[] KFEresponse, Message msg, String subject, String addText)
	{
		// Summary reports have no text layout: the message carries only the header and a notice,
		// yet is still marked available.
		String		METHOD_NAME = "[KFEmail:writeSummaryText] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		//
		attachReport = new StringBuffer();
		
		// All-null range, interval and count arguments leave those lines out, and offline is
		// passed as false.
		writeEmailHeaderText(servletMain.getText(language, "KFEPSC053"), null,
				null, null, null, 
				addText, false);
		attachReport.append("\t\tText email not supported for Summary reports\n");
	
		return (setMessage(msg, SUMMARY_SUBJECT, subject, "text/plain", true));
	}

	
	// *** public boolean writeReport(byte[], String) ***************************
	//
	public boolean writeReport(byte[] KFEresponse, String email)
	{
		// Writes the browser confirmation page after a send, with the address escaped before it
		// goes into the HTML; returns true in both branches.
		String		METHOD_NAME = "[KFEmail:writeReport] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		//
		if (email != null)
		{
			writeHeader(null, "PrintReport", "Report successfully mailed to " + escapeHtml(email) +
					"<br>", null);
		} else {
			writeHeader(null, "Error", "Report could not be mailed to " + email +
					"<br>", null);
		}

		// helpURL is set to null here, whereas the forward page points it at its help file before
		// writeTrailer.
		helpURL = null;
		writeTrailer();
		//
		writer.println("</left>");
		writer.println("</body>");
		writer.println("</html>");
		return true;
	}
	

	
	//
	public boolean writeForwardPage()
	{
		// Writes the forward form to the browser. Its field names match the FORM_PARAM constants,
		// so submitting it gives sendMail the address, format, subject phrase and extra text it
		// reads on a forward. Needs a profile with a response for URL encoding.
		String		METHOD_NAME = "[KFEmail:writeForwardPage] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
				"Entry:");
		//
		String ret;

		writeHeader(null,"ForwardMail","Forward Report Request",null);
			// encodeURL lets the servlet container add the session id to the URL when cookies are
			// not in use.
			ret = profile.getResponse().encodeURL("/KFEservlet/" + "kfeprn.kfe");
			writer.println("<form method=\"GET\" action=\"" + ret + "\">");

			writer.println("<p align=\"center\">Forward to another Email account<br>");
			writer.println("<input type=\"text\" name=\"GOMAIL\" size=\"27\"><br>");
			
			writer.println("Email Format :");			//display type field
			// HTML is preselected; TEXT and PDA both become plain text in sendMail.
			writer.println("<input type=\"RADIO\" name=\"MAILFORMAT\" " +
					"value=\"HTML\"  CHECKED>HTML" +
					"<input type=\"RADIO\" name=\"MAILFORMAT\" " +
					"value=\"TEXT\">Plain Text" +
					"<input type=\"RADIO\" name=\"MAILFORMAT\" " +
					"value=\"PDA\">PDA<BR>");
			
			writer.println("<P align=center>Select phrase to include in subject.<br>");
			
			// The chosen phrase is posted as MENUTEXT and ends up after an underscore in the
			// subject.
			writer.println("<select size=\"1\" name=\"MENUTEXT\">");
			writer.println("<option selected>FYI");
			writer.println("<option>Please take corrective action");
			writer.println("<option>Please advise on this situation");
			writer.println("<option>Please call to discuss");
			writer.println("<option>Please follow up on this");
			writer.println("<option>Your Copy (No action needed)");		
			writer.println("</select></P>");
			
			writer.println("<P align=center>Enter any additional text to be sent.<BR>");
			writer.println("<textarea rows=\"2\" name=\"ADDTEXT\" cols=\"20\"></textarea></P>");
			// The submit button's name FORWARD is the marker sendMail checks.
			writer.println("<input type=\"submit\" value=\"Forward\" name=\"FORWARD\">");
			writer.println("<input type=\"reset\" value=\"Reset\" name=\"RESET\">");	
			helpURL = profile.getResponse().encodeURL("./help/kfoforward.htm"); 
			writeTrailer();
			//
			writer.println("</p></form>");
			//
			writer.println("</left>");
			writer.println("</body>");
			writer.println("</html>");		
		return true;	
	}


	// *** public writeTimeStamp() ************************************************
	//
	public void writeTimeStamp(String userName, boolean text)
	{
		// Appends a time stamp, account and server block to attachReport, as plain text when text
		// is true and as HTML otherwise; the node report also gets the transaction name. The
		// account is the first non-null of the userName argument, the workUser field and the
		// profile's user name, upper-cased, with Unknown when the profile name is null too.
		String		METHOD_NAME = "[KFEmail:writeTimeStamp] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
				"Entry: " + userName);
		//
		String		timestamp = servletMain.getTimeStamp(text);
		// This local shadows the workUser field, which is read through this.workUser below.
		String		workUser = "Unknown";
		String		beginFontTag = "<font size=2>";
		String		endFontTag = "</font>";
		String		beginBoldTag = "<b><font size=2>";
		String		endBoldTag = "</font></b>";
		String		breakTag = "<br>";
		
		if (userName != null)
		{
			workUser = userName;
		} else if (this.workUser != null)
		{
			workUser = this.workUser;
		} else if (profile.userName != null)
		{
			workUser = profile.userName;
		} else {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
					"Error: could not determine user name.");
		}		
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
					"workUser=" + workUser);
		//
		if (text)
		{
			// Text lines are indented with two tabs to line up with the text header.
			attachReport.append("\t\t" + timestamp + "\n");					
			// Only type 4, the node report, prints the transaction line.
			if (workRequestType == 4)
			{
				attachReport.append("\t\tTransaction: " + workTranName + "\n");
			}
			attachReport.append("\t\tAccount: " + workUser.toUpperCase() + "\n");
			// The server host name comes from the servlet's static field, upper-cased.
			attachReport.append("\t\tServer: " + KFEservlet.ServerHostName.toUpperCase() + "\n");
		} else {
			attachReport.append(beginFontTag + "e-mailed on:&nbsp;" + timestamp + 
					endFontTag + breakTag);
			if (workRequestType == 4)
			{
				attachReport.append(beginBoldTag + "Transaction:&nbsp;" + workTranName + 
					endBoldTag + breakTag);
			}
			attachReport.append(beginBoldTag + "Account:&nbsp;" + workUser.toUpperCase() + 
					endBoldTag + breakTag);
			attachReport.append(beginBoldTag + "Server:&nbsp;" + KFEservlet.ServerHostName.toUpperCase() + 
					endBoldTag + breakTag + breakTag);
		}
	}
	
	
	
	// *** public writeEmailHeader() **********************************************
	//
	public void writeEmailHeader(String reportName, String startTime, String currentTime,
			String sumInterval, int totalCt, String addText, boolean offline)
	{
		// Opens the HTML document in attachReport: title with the upper-cased organization, banner
		// lines, an optional offline notice, the report name, the time stamp block, then either a
		// start-to-current range with the interval or just the current time. A negative totalCt
		// hides the transaction count, and addText is escaped and bracketed. The body is left open
		// for the writer's table, trailer and closing tags.
		String		METHOD_NAME = "[KFEmail:writeEmailHeader] ";
		servletMain.debugLog(KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
		
		//
		//************************************************************
		//
		attachReport.append("<html>");
		attachReport.append("<head>");
		attachReport.append("<title>" + EMAIL_PAGE_TITLE + " for " + 
			workOrg.toUpperCase() + "</title>"); 
		attachReport.append("</head>");
		attachReport.append("<body bgcolor=white>");
		attachReport.append("<FONT SIZE=+4> Northwind</FONT>");
		attachReport.append("<center>");
		attachReport.append("<FONT SIZE=+2><b>Web Segment Analyzer</b></FONT><br>");
		attachReport.append("<b>Northwind Systems</b><br>");
		attachReport.append("<small><b>For more information <a href=\"http://www.northwind.example\">" + 
			"<i>www.northwind.example</i></a></b></small><br>");
		//					
		if (offline)
		{
			// The offline notice is a styled button whose label comes from message key KFECOM016
			// in the user's language.
			attachReport.append("<p ALIGN=CENTER>");
			attachReport.append("<table width=560 border=0>");
			attachReport.append(" <tr>");
			attachReport.append("  <td vAlign=center align=center width=100% height=35>" + 
				"<input style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: " +
				"#66FFFF\" type=button value=\"" + servletMain.getText(language, "KFECOM016") + 
					"\" name=button>");
			attachReport.append("  </td>");
			attachReport.append(" </tr>");
			attachReport.append("</table>");
			attachReport.append("</p>");
		}
		//
		attachReport.append("<br><b>" + reportName + "</b><br>");
		//
		writeTimeStamp(null, false);
		attachReport.append("<center>");
		attachReport.append("<center>");
		//
		if (startTime != null)
		{
			// A non-null start time selects the range form; the current time and interval are
			// printed as given.
			attachReport.append("<font color=\"#3333CC\" face=arial size=\"2\">" + startTime + " - " + 
				currentTime + "</font><br>");
			attachReport.append("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" + sumInterval +
				"</font><br>");
		} else {
			attachReport.append("<font color=\"#3333CC\" face=arial size=\"2\">" + currentTime + "</font><br>");
		}
		
		// A count of 0 is still shown, as Last 0 Transactions; only negative counts are hidden.
		if (totalCt >= 0)
		{
			attachReport.append("<font color=\"#3333CC\" size=\"2\" face=\"arial\">" +
				"Last&nbsp;" + formatNumber(totalCt) + "&nbsp;Transactions" + 
				"</font><br>");
		}
		
		if (addText != null)
		{
			// addText comes from the request, so it is escaped before it goes into the HTML.
			attachReport.append("<i>[" + escapeHtml(addText) + "]" + "</i><br><br>");
		}
		
	}


	// *** public writeEmailHeaderText() **********************************************
	//
	public void writeEmailHeaderText(String reportName, String startTime, String currentTime,
			String sumInterval, String totalCt, String addText, boolean offline)
	{
		// Plain-text counterpart of writeEmailHeader with tab-indented lines. Unlike the HTML
		// version it prints the range only when both times are set, prints the interval on its own
		// when set, takes the count as text, and writes addText unescaped because the body is
		// plain text.
		String		METHOD_NAME = "[KFEmail:writeEmailHeaderText] ";
		servletMain.debugLog(KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " +
			workOrg + " " + reportName);
		//
		//************************************************************
		//
		attachReport.append("\t\tNorthwind Systems - Daily e-Mailed Performance Report for " + 
			workOrg.toUpperCase() + "\n\n");
		//
		attachReport.append("\t\t\tWeb Segment Analyzer - Northwind Systems\n");
		attachReport.append("\t\tFor more information vistit us at http://www.northwind.example/\n");			
		//
		if (offline)
		{
			// The offline notice uses the same message key as the HTML button.
			attachReport.append("\n\t\t" + servletMain.getText(language, "KFECOM016") + "\n");
		}
		//
		attachReport.append("\n\t\t" + reportName + "\n");
		//
		writeTimeStamp(null, true);
		//
		if (startTime != null && currentTime != null)
		{
			attachReport.append("\t\t" + startTime + " - " + 
				currentTime + "\n");
		}
		
		if (sumInterval != null)
		{
			attachReport.append("\t\t" + sumInterval + "\n");
		}
		
		if (totalCt != null)
		{
			attachReport.append("\t\tLast " + totalCt + " Transactions" + "\n");
		}
		
		if (addText != null)
		{
			attachReport.append("\t" + "[" + addText + "]" + "\n");
		}
		
		// Blank line separating the header from the report body.
		attachReport.append("\n");
	}
	
	
	// *** public writeEmailTrailer() *********************************************************
	//
	public void writeEmailTrailer()
	{
		// Appends the centered footer to attachReport; the caller writes the closing body and html
		// tags after it.
		String		METHOD_NAME = "[KFEmail:writeEmailTrailer] ";
		servletMain.debugLog(KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);					
		//
		attachReport.append("<center>");
		attachReport.append("<br><br><small>Copyright(c) 2003, Northwind Systems.<br>");
		attachReport.append("For more information visit Northwind at " +
			"<a href=\"http://www.northwind.example\"><i>www.northwind.example</i></a>");
	}	


	/**
	 * Sets the subject and body of msg from attachReport, with msgFormat as the content type. The
	 * subject is reportName, plus _subject when given, plus (Report Not Available) when available
	 * is false; for example reportName R, subject FYI and available false give R_FYI(Report Not
	 * Available). Returns false on a messaging or I/O error.
	 */
	public boolean setMessage(Message msg, String reportName, String subject, String msgFormat, boolean available)
	{
		String		METHOD_NAME = "[KFEmail:setMsgSubject] ";
		
		String title = reportName;
		
		if (subject != null)
		{
			title = title + "_" + subject;
		}
		
		if (!available)
		{
			title = title + "(Report Not Available)";
		}
		
		try
		{
			msg.setSubject(title);			
			// ByteArrayDataSource turns the buffer's text into bytes tagged with msgFormat, and
			// the DataHandler exposes them as the message content.
			msg.setDataHandler(new DataHandler(new ByteArrayDataSource(attachReport.toString(), msgFormat)));
			
		} catch (MessagingException | IOException e) {
			// Logged under the setMsgSubject label; the caller sees only the false result.
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	
	/**
	 * Replaces the five HTML-special characters with entities so request text and addresses print
	 * literally. For example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null input returns
	 * null.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null) return null;
		// Sized to the input length, since escaping can only grow the text.
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '&':	out.append("&amp;"); break;
			case '<':	out.append("&lt;"); break;
			case '>':	out.append("&gt;"); break;
			case '"':	out.append("&quot;"); break;
			case '\'':	out.append("&#39;"); break;
			default:	out.append(c); break;
			}
		}
		return out.toString();
	}
	
	
	// *** getStateColor(int) ********************************************************
	//
	public String getStateColor(int state)
	{
		// Each known state maps to a fixed hex color; any other value is logged and yields null,
		// which callers append as the text null inside a color attribute.
		String		METHOD_NAME = "[KFEmail:getStateColor] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
				"Entry:" + state);
		// States: 0 OK, 1 alert, 2 not viable, -1 no initiation, -2 no report
		switch(state)
		{
		
		case 0:
			return "#00FF00";
			
		case 1:
			return "#FF9900";
			
		case 2:
			return "#FF0000";			
			
		case -1:
			return "#C0C0C0";		
			
		case -2:
			return "#3333CC";
			
		case -9:
			return "#ffffff";
			
		default:
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
					"Error: invalid state=" + state);
			break;		
		}
		
		return null;
	}
	
	
}
