/*
 * Loads the stored .ini profiles the current viewer may see, gathering a list of selectable users
 * and their scheduled report entries. It then applies any delete or add posted from the form, and
 * writes an HTML form listing the selected user's subscriptions with controls to remove or add
 * them. The three-argument constructor builds the catalogue of report type codes and localized
 * names; the page's add selector and getReportName both use it. writeReport drives the flow:
 * loadProfiles fills the userList and subsList fields, and deleteReport and addSubscriptions are
 * then handed subsList. The table is drawn from subsList only after that. addSubscriptions records
 * duplicates in dupReport and dupMsg, which writeReport prints under the table.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Browser page for listing, adding and removing report subscriptions.
 */
public class KFEmanageSubscriptionsBrowser extends KFEallSubscriptions
{

    // Local constants.
    // Do not translate these parameter keys...
    public static final String FORM_PARAM_DEL_SUBS = "DELSUB";
    /**
     * Name of the add image button, tested in writeReport through its .x coordinate key.
     */
    public static final String FORM_PARAM_ADD_SUBS = "ADDSUB";
    public static final String FORM_PARAM_USER = "USER";
    /**
     * STYPE and STRANNAME may each carry several values; addSubscriptions pairs every type with
     * every transaction name.
     */
    public static final String FORM_PARAM_SUBS_TYPE = "STYPE";
    public static final String FORM_PARAM_SUBS_TRANNAME = "STRANNAME";
    public static final String FORM_PARAM_SUBS_TIME = "STIME";
    public static final String DEFAULT_SUBS_TIME = "08:00";

    // Local variables.
    private PrintWriter writer;
    private KFEservlet servletMain;
    private KFEprofile profile;
    /**
     * Names offered in the user selector, filled by loadProfiles; a sysadmin gets entries of the
     * form user_org, other viewers bare user names.
     */
    private Vector userList;
    /**
     * Schedule entries read from every visible profile; the table, the delete request and the add
     * request all work on this one vector.
     */
    private Vector subsList;
    /**
     * Set by addSubscriptions when addScheduleEntry reports a duplicate; dupMsg then gains one
     * name,hour,transaction; item per duplicate for display under the table.
     */
    private boolean dupReport;
    private String dupMsg;
    private String language;
    /**
     * Catalogue of selectable report types with localized names, used by getReportName and the add
     * selector; set only by the three-argument constructor.
     */
    private KFEsubscriptionData [] availSubscriptions;



    // Instantiates an object of this class.
    public KFEmanageSubscriptionsBrowser(KFEservlet servlet, PrintWriter p)
    {
	super(servlet,p);
	String METHOD_NAME = "[KFEmanageSubscriptionsBrowser:KFEmanageSubscriptionsBrowser] ";

	// Init data.
	this.servletMain = servlet;
	// This constructor leaves profile, language and the report catalogue unset; only the
	// three-argument constructor fills them.
	this.profile = null;
	this.sessionId = null;

	// Trace.
	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "Entry:");

	this.writer = p;
	this.userList = new Vector(10,10);
	this.subsList = new Vector(25,10);
    }



    // Instantiates an object of this class.
    public KFEmanageSubscriptionsBrowser(KFEservlet servlet, PrintWriter p, KFEprofile profile)
    {
	super(servlet,p,profile);
	String METHOD_NAME = "[KFEmanageSubscriptionsBrowser:KFEmanageSubscriptionsBrowser] ";

	// Init data.
	this.servletMain = servlet;
	this.profile = profile;

	// Trace.
	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "Entry:");

	this.writer = p;
	this.userList = new Vector(10,10);
	this.subsList = new Vector(25,10);
	language = profile.getLanguage();

	// Five report type codes, each paired with its text in the user's language; this order is also
	// the order of the add selector.
	KFEsubscriptionData [] allSubscriptions = new KFEsubscriptionData []
	{
	    new KFEsubscriptionData(4, servletMain.getText(language, "KFEMSC020")),
	    new KFEsubscriptionData(11, servletMain.getText(language, "KFEMSC021")),
	    new KFEsubscriptionData(15, servletMain.getText(language, "KFEMSC023")),
	    new KFEsubscriptionData(14, servletMain.getText(language, "KFEHDR020")),
	    new KFEsubscriptionData(26, servletMain.getText(language, "KFEHDR042"))
	};
	availSubscriptions = allSubscriptions;
    }



    /**
     * Adds a subscription for each pairing of posted STYPE and STRANNAME values to the named user,
     * both through addScheduleEntry and in that user's profile. Returns false if another user's
     * profile cannot be read, either parameter is missing, or the profile write fails; duplicates
     * alone do not give false.
     */
    protected boolean addSubscriptions(Vector subsList, String workUserName,
	String workOrg, String hourStr)
    {
	String METHOD_NAME = "[KFEmanageSubscriptionsBrowser:addSubscription] ";
	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "Entry:");

	// Init data.
	Properties settings = new Properties();
	Enumeration enumAllParms;
	int subsCount;
	boolean subsAdded = false;
	String [] typeValues = (String[]) null;
	String [] tranNameValues = (String[]) null;
	KFEprofile workProfile;

	// Editing one's own subscriptions reuses the session profile; any other user's profile is read
	// from storage by name and organization.
	if (workUserName.equalsIgnoreCase(profile.userName))  {
	    workProfile = profile;
	} else   {
	    workProfile = new KFEprofile(servletMain);

	    // Read the stored user profile.
	    if (servletMain.readStoredProfile(settings, workProfile, workUserName,
		null, workOrg) != 0)
	    {
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		    , "Error: reading stored profile.");
		return false;
	    }
	}


	// Duplicate state is reset on each call so the message covers only this request.
	dupReport = false;
	dupMsg = "Subscriptions Existed - NOT ADDED: ";
	int rc;
	String transName;
	String type;
	int reportType;
	// hourStr must be a decimal integer; null or other text throws NumberFormatException out of
	// this method.
	int reportHour = Integer.parseInt(hourStr);

	// Process subscriptions.
	enumAllParms = profile.getRequest().getParameterNames();
	// Parameter names match case-insensitively, and the values always come from the session's
	// request, even when another user's subscriptions are being edited.
	while (enumAllParms.hasMoreElements())
	{
	    String paramName = (String) enumAllParms.nextElement();
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
		, "paramName = " + paramName);

	    if (paramName.compareToIgnoreCase(FORM_PARAM_SUBS_TYPE) == 0)
	    {
		typeValues = profile.getRequest().getParameterValues(paramName);
	    }
	    else if (paramName.compareToIgnoreCase(FORM_PARAM_SUBS_TRANNAME) == 0)
	    {
		tranNameValues = profile.getRequest().getParameterValues(paramName);
	    }
	}

	// Both lists are required; without them nothing is tried and the profile is not written.
	if ((typeValues == null) || (tranNameValues == null))
	{
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "Error: No subscription added, either typeValues, or tranNameValues is/are null");
	    return false;
	}

	// Every type is tried with every transaction name: types {4, 11} and names {A, B} give four
	// attempts, 4/A, 4/B, 11/A and 11/B.
	for (subsCount=0; subsCount<typeValues.length; subsCount++)
	{
	    type = typeValues[subsCount];
	    // A non-numeric type throws NumberFormatException, leaving earlier pairs added in memory
	    // but the profile unwritten.
	    reportType = Integer.parseInt(type);
	    for (int num=0; num<tranNameValues.length; num++)
	    {
		transName = tranNameValues[num];
		// The result code decides the next step: 0 adds the entry to the profile, 1 is recorded as
		// a duplicate, and any other value is passed over without a message.
		rc = addScheduleEntry(subsList, servletMain.getScheduleReportsTime(-1),
		    reportType, reportHour, workUserName, workOrg, transName,
		    workProfile.email, workProfile.mailFormatType);

		if (rc == 0)
		{
		    // Validated.
		    if (workProfile.addPrintRequestEntry(reportType, reportHour,
			transName))
		    {
			subsAdded = true;
		    }
		}
		else if (rc == 1)
		{
		    // Duplicated.
		    dupReport = true;
		    // getReportName returns null for an unknown type, which string concatenation renders
		    // as the text null.
		    dupMsg += (getReportName(reportType) + "," + hourStr
			+ "," + htmlEscape(transName) + ";");
		}
	    }
	}

	// Persist changes.
	if (servletMain.writeStoredProfile(workProfile) == false)
	{
	    // The profile is written even when every pair was a duplicate, so the return value
	    // reflects only whether this write succeeded.
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "Error: storing profile.");
	    return false;
	} else {
	    return true;
	}
    }


    /**
     * Scans the profiles directory and, for each .ini profile the viewer may see, appends a
     * selector entry to userList and, through parseProfile, that user's scheduled reports to
     * oldSubsList. Either vector may be null to skip that output, but not both. A non-null org
     * keeps only users of that organization. Any unreadable profile or parseProfile failure stops
     * the scan with false.
     */
    public boolean loadProfiles(Vector userList, Vector oldSubsList, String org)
    {
	String METHOD_NAME = "[KFEmanageSubscriptionsBrowser:loadProfiles] ";
	String fileName;

	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "Entry: org<"+org+">");

	if (userList == null)
	{
	    if (oldSubsList == null)
	    {
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
		    , "Exiting ... userList and subsList is null");
		return false;
	    }
	}

	File profileList;
	try {
	    // A null profilesPath makes the File constructor throw NullPointerException, reported here
	    // as failure.
	    profileList = new File(KFEservlet.profilesPath);
	}
	catch (NullPointerException e)
	{
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "Error: " + e);
	    return false;
	}

	File[] fileList;
	// listFiles returns null when the path is not a directory or cannot be read.
	if ((fileList = profileList.listFiles()) == null)
	{
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "Error: getting file list.");
	    return false;
	}

	for (int i=0; i<fileList.length; i++)
	{
	    fileName = fileList[i].getName();
	    if (fileName.endsWith(".ini"))
	    {
		// User and organization are taken from the file name, not from the file's contents.
		String userName = servletMain.getUserFromProfile(fileName);
		String organization = servletMain.getOrgFromProfile(fileName);
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
		    ,  "USER[" + userName + "] organization[" + organization + "]");

		// The sysadmin profile is never listed, whatever the viewer's rights.
		if (userName.equals("sysadmin"))
		{
		    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
			, "Skipping sysadmin.");
		    continue;
		}

		if (org == null || organization.equals(org))
		{
		} else
		{
		   // This organization is not eligible to view this report.
		   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
		       , "Skipping user <"+userName+"> with org<"+organization+">");
		   continue;
		 }

		try
		{
		    // Open the profile.
		    Properties settings = new Properties();
		    try
		    {
			// The path is joined by plain concatenation, so profilesPath must end with a
			// separator.
			FileInputStream profileInFile = new FileInputStream(KFEservlet.profilesPath + fileName);
			try {
			    settings.load(profileInFile);
			} finally {
			    profileInFile.close();
			}
		    }
		    catch (FileNotFoundException e)
		    {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
			    , "Error: " + e);
			return false;
		    }
		    catch (IOException e2)
		    {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
			    , "Error: " + e2);
			return false;
		    }



		    // Look to add the user to the list.
		    if (profile.administrator == true)
		    {
			// An administrator sees only users of their own organization, compared
			// case-insensitively; a sysadmin sees everyone; any other viewer sees only themself, a
			// check skipped when their userName is null.
			if (profile.organization.equalsIgnoreCase(organization) == false)
			{
			   // This organization is not eligible to view this report.
			   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
			       , "Skipping user <"+userName+"> with org<"+organization+">");
			   continue;
			 }
		    }
		    else if (profile.sysadmin == false)
		    {
			if (profile.userName != null)
			{
			    if (profile.userName.equalsIgnoreCase(userName) == false)
			    {
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
				    , "Skipping user <"+userName+">");
				continue;
			    }
			}
		    }

		    if (userList != null)
		    {
			// Store the user to the list.
			try {
			    if (profile.sysadmin)
			    {
				// A sysadmin's list spans organizations, so each name carries its organization
				// after an underscore; writeReport splits on the first underscore to recover both.
				userList.addElement(userName + "_" + organization);
			    }
			    else  {
				userList.addElement(userName);
			    }
			    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
				, "Adding user<"+userName+"> to userList.");
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
			    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
				, "Error: " + e.toString());
			    return false;
			}
		    }

		    // Add each of the user's subscriptions to the vector.
		    if (oldSubsList == null)
		    {
			// When no subscription vector is wanted, the settings are not read further.
			continue;
		    }


		    String str, str2, textFormat, lastHourParm;
		    int defaultFormat = 2;
		    // A profile without CUSTOMER_SUBSCRIPTIONS or CUSTOMER_DESKTOP_ADDR still contributes
		    // its user entry but no subscriptions.
		    if ((str = settings.getProperty("CUSTOMER_SUBSCRIPTIONS")) == null)
		    {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
			    , "USER[" + fileName + "] had no scheduled reports.");
			continue;
		    }

		    if ((str2 = settings.getProperty("CUSTOMER_DESKTOP_ADDR")) == null)
		    {
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
			    , "USER[" + fileName + "] had no email address.");
			continue;
		    }

		    // 2 = HTML mail, 1 = text mail.
		    if ((textFormat = settings.getProperty("CUSTOMER_DESKTOP_MAIL_FORMAT")) != null)
		    {
			// Format defaults to 2 (HTML); any other value, compared case-insensitively against
			// HTML, selects 1 (text).
			if (textFormat.equalsIgnoreCase("HTML"))
			{
			    defaultFormat = 2;
			} else  {

			    defaultFormat = 1;
			}
		    }

		    // The server default from getScheduleReportsTime(0) is replaced by CUSTOMER_LAST_HOUR
		    // when the profile sets it.
		    String defaultHour = servletMain.getScheduleReportsTime(0);
		    if ((lastHourParm = settings.getProperty("CUSTOMER_LAST_HOUR")) != null )
			defaultHour = lastHourParm;


		    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
			, "Profile[" + fileName + "] EMAIL<" + str2 + "> doTextFormat="
			+ defaultFormat + " lastHour=" + defaultHour
			+ " <" + str + ">");

		    // Parse the profile information.
		    if (parseProfile(oldSubsList, fileName, str, defaultHour,
			str2, defaultFormat) == false)
		    {
			return false;
		    }
		}
		catch (SecurityException e)
		{
		    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
			, "Error: " + e);
		    return false;
		}
	    }
	}


	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "End: " + "userList.size<"+userList.size()+">"
	    + " subsList.size<"+oldSubsList.size());

	return true;
    }


    /**
     * Case-insensitive linear search of the userList field, used to reject a posted USER value the
     * viewer may not select.
     */
    private boolean isListedUser(String name)
    {
	for (int i=0; i<userList.size(); i++)
	{
	    if (name.equalsIgnoreCase((String) userList.elementAt(i)))
	    {
		return true;
	    }
	}
	return false;
    }


    /**
     * Returns the localized name of the first catalogue entry with this type code, or null with an
     * error log when none matches.
     */
    public String getReportName(int reportType)
    {
	String METHOD_NAME = "[KFEmanageSubscriptionsBrowser:getReportName] ";
	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "Entry: reportType=" + reportType);

	for (int idx=0; idx<availSubscriptions.length; idx++)
	{
	    if (availSubscriptions[idx].reportType == reportType)
	    {
		return availSubscriptions[idx].reportName;
	    }
	}

	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
	    , "Error: no match using reportType=" + reportType);
	return null;
    }


    /**
     * Handles one request: builds the user and subscription lists, applies a posted delete,
     * resolves which user and organization to show, applies a posted add, then writes the page. A
     * profile-list failure still returns true; delete or add failures return false. serverName is
     * used only for the profile-list error report.
     */
    public boolean writeReport(byte [] KFEresponse, String serverName)
    {
	String METHOD_NAME = "[KFEmanageSubscriptionsBrowser:writeReport] ";
	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "Entry:");

	String workOrgName = null;
	KFEprofile workProfile = profile;

	if (writer == null)
	{
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "Error: object instantiated without a writer.");
	    return false;
	}

	// Non-sysadmin viewers are confined to their own organization, both for loading and for the
	// table filter; for a sysadmin the organization comes later from the selected user_org entry.
	if (profile.sysadmin == false)
	{
	    workOrgName = profile.organization;
	}

	if (loadProfiles(userList, subsList, workOrgName) == false)
	{
	    writeErrorReport(serverName, "Failed to build profile list.", false);
	    return true;
	}

	// Write request parameters to log file for debugging.
	servletMain.printFormParms(profile);

	String parmDelReport;
	String selectedName;
	String selectedTranName;
	String parmAddReport;
	String selectedUser;
	String selectedTime;

	if ((parmDelReport = servletMain.getFormParameter(FORM_PARAM_DEL_SUBS, profile)) != null)
	{
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "parmDelReport<"+parmDelReport+">");
	    // Runs after loadProfiles has filled subsList, which deleteReport is given.
	    if (deleteReport(subsList) == false)
	    {
		writeErrorReport(KFEservlet.ServerHostName, "Failed to remove subscription.", false);
		return false;
	    }
	}


       // Find the selected name.
	selectedName = servletMain.getFormParameter(FORM_PARAM_USER, profile);
	// A posted name missing from userList is dropped, so only users this viewer may see can be
	// selected.
	if ((selectedName != null) && (isListedUser(selectedName) == false))
	{
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "Error: user<"+selectedName+"> is not in userList.");
	    selectedName = null;
	}
	if (selectedName == null)
	{
	    // Default selection: a sysadmin gets the first listed user_org entry, anyone else their
	    // own user name.
	    if (profile.sysadmin && userList.size() > 0)
	    {
		selectedName = (String) userList.elementAt(0);
	    }
	    else   {
		selectedName = profile.userName;
	    }
	}

	// Text before the first underscore is the user and text after it the organization: alice_sales
	// gives user alice and, for a sysadmin, organization sales.
	int idx = selectedName.indexOf("_");
	if (idx == -1)   {
	    selectedUser = selectedName;
	} else   {
	    selectedUser = selectedName.substring(0, idx);
	}

	if (workOrgName == null)
	{
	    if (idx != -1) {
		workOrgName = selectedName.substring(idx+1);
	    }
	}


       // Find the selected tran name.
	selectedTranName = servletMain.getFormParameter(FORM_PARAM_SUBS_TRANNAME, profile);
	// Without a posted transaction name, the session's last selected one fills the add field.
	if (selectedTranName == null)
	{
	    selectedTranName = profile.selectedTranName;
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "selectedTranName<"+selectedTranName+">");
	}

	// Find the selected time.
	selectedTime = servletMain.getFormParameter(FORM_PARAM_SUBS_TIME, profile);


	// An image submit posts its click coordinates as ADDSUB.x and ADDSUB.y, so the presence of
	// ADDSUB.x means the add button was pressed.
	if ((parmAddReport = servletMain.getFormParameter(FORM_PARAM_ADD_SUBS+".x", profile)) != null)
	{
	    if (addSubscriptions(subsList, selectedUser, workOrgName, selectedTime) == false)
	    {
		writeErrorReport(KFEservlet.ServerHostName, "Failed to add subscription.", false);
		return false;
	    }
	}


	// Write the document header.
	writeHeader(null, servletMain.getText(language, "KFEMSC022"),
	    servletMain.getText(language, "KFEMSC001"), null);

	// Choosing another user in the selector calls submitForm, reposting the form so the page is
	// drawn for that user.
	writer.println("<script language=\"JavaScript\">");
	writer.println("function submitForm() { document.manageSubs.submit(); }");
	writer.println("</script>");
	writer.println("<br><p align=\"center\"><b>"+profile.userName+"</b>");
	writer.println("<br>");
	// Encode the form action for session tracking.
	writer.println("<form method=\"POST\" name=\"manageSubs\" action=\""
	    + profile.getResponse().encodeURL("/KFEservlet/kfesubscr.kfe")
	    + "\">");
	writer.println("<select size=\"1\" name=\""+FORM_PARAM_USER+"\" onChange=\"submitForm()\">");


	int totalUser = userList.size();
	String workUser;
	String displayName;
	for (idx=0; idx<totalUser; idx++)
	{
	    workUser = (String) userList.elementAt(idx);
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
		, "idx="+idx+" user<"+workUser+"> selectedName<"+selectedName+">");

	    // For non-sysadmin viewers the text after the first underscore is shown, or the whole
	    // entry when there is none; a sysadmin sees the full user_org value.
	    if (profile.sysadmin == false)
	    {
		int tmpIdx = workUser.indexOf("_");
		if (tmpIdx == -1) {
		    displayName = workUser;
		} else   {
		    displayName = workUser.substring(tmpIdx+1);
		}
	    } else   {
		displayName = workUser;
	    }

	    if (selectedName.equalsIgnoreCase(workUser))
	    {
		writer.println("<option selected value=\""+workUser+"\">"+displayName+"</option>");
	    }
	    else
	    {
		writer.println("<option value=\""+workUser+"\">"+displayName+"</option>");
	    }
	}

	writer.println("</select></p>");
	writer.println("<table border=\"1\" width=\"100%\" height=\"64\">");
	writer.println("<tr height=\"29\" bgcolor=\"#A0B8C8\">");
	writer.println("<td width=\"20%\"><font face=\"Arial\" size=\"2\"><b>"
	    + servletMain.getText(language, "KFEMSC002")
	    + "</b></font></td>");
	writer.println("<td width=\"60%\"><font face=\"Arial\" size=\"2\"><b>"
	    + servletMain.getText(language, "KFEMSC004")
	    + "</b></font></td>");
	writer.println("<td width=\"20%\"><font face=\"Arial\" size=\"2\"><b>"
	    + servletMain.getText(language, "KFEMSC005")
	    + "</b></font></td>");
	writer.println("</tr>");


	// Every loaded entry is scanned, and only those whose user and organization match the
	// selection case-insensitively become rows.
	int totalSubs = getScheduleListCount(subsList);
	int count = 0;
	for (idx=0; idx<totalSubs; idx++)
	{
	    workUser = getScheduleData(subsList, idx).userName;

	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
		, "IDX = " + idx +
		", workUser = " + workUser +
		", selectedName = " + selectedName +
		", transName = " + getScheduleData(subsList, idx).transName +
		", hour = " + getScheduleData(subsList, idx).hour);

	    if (selectedUser.equalsIgnoreCase(workUser) &&
		workOrgName.equalsIgnoreCase(getScheduleData(subsList, idx).orgName)
	    )
	    {
		writer.println("<tr height=\"23\" bgcolor=\"#ECECFF\">");
		// Each checkbox value packs user, organization, type, hour and escaped transaction name,
		// comma-separated; each checked box posts one ITEM value along with the DELSUB button.
		writer.println("<td width=\"20%\"><input type=\"checkbox\" name=\"ITEM\" value=\""
		    + getScheduleData(subsList, idx).userName + ","
		    + getScheduleData(subsList, idx).orgName + ","
		    + getScheduleData(subsList, idx).reportType + ","
		    + getScheduleData(subsList, idx).hour + ","
		    + htmlEscape(getScheduleData(subsList, idx).transName)
		    + "\">" + getReportName(getScheduleData(subsList, idx).reportType) + "</td>");
		writer.println("<td width=\"60%\">" + htmlEscape(getScheduleData(subsList, idx).transName) + "</td>");
		writer.println("<td width=\"20%\">" + getScheduleData(subsList, idx).hour + "</td>");
		writer.println("</tr>");
		count++;
	    }
	}

	writer.println("</table>");
	// count stays 0 when the selected user has no matching entry, giving the placeholder line.
	if (count == 0)
	{
	    writer.println("<p align=\"center\"><font face=\"Arial\" size=\"2\" >No subscriptions available.</font>");
	}
	// Only addSubscriptions sets dupReport, so this line appears only after an add attempt by this
	// instance.
	if (dupReport)
	    writer.println("<p align=\"center\"><font face=\"Arial\" size=\"2\" >" + dupMsg + "</font>");

	writer.println("<p><input type=\"submit\" value=\"Remove Subscription\" name=\""+FORM_PARAM_DEL_SUBS+"\" "
	    + "style=\""
	    + "background-color: #CCCCFF;"
	    + " color: #000080;"
	    + " font-size: 75%;"
	    + " font-weight: bold"
	    + "\"></p>");

	// Controls for adding a subscription: report type, transaction, hour.
	writer.println("<p><select size=\"1\" name=\""+FORM_PARAM_SUBS_TYPE+"\">");
	for (idx=0; idx<availSubscriptions.length; idx++)
	{
	    writer.println("<option value=\""+availSubscriptions[idx].reportType+"\">"
		+ availSubscriptions[idx].reportName + "</option>");
	}
	writer.println("</select>");
	writer.println("<input type=\"text\" name=\""+FORM_PARAM_SUBS_TRANNAME+"\" value=\""
	    + (selectedTranName == null ? "" : htmlEscape(selectedTranName)) + "\">");
	writer.println("<select size=\"1\" name=\""+FORM_PARAM_SUBS_TIME+"\">");
	// Hours 0 to 23 as bare integers, the form addSubscriptions needs for Integer.parseInt.
	for (idx=0; idx<24; idx++)
	{
	    writer.println("<option value=\""+idx+"\">"+idx+"</option>");
	}
	writer.println("</select>");
	writer.println("<input type=\"image\" name=\""+FORM_PARAM_ADD_SUBS+"\" src=\""
	    + servletMain.getText(language, "KFECOM004") + "\" alt=\""
	    + servletMain.getText(language, "KFECOM007") + "\"></p>");
	writer.println("</form>");

	writeTrailer();
	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
	    , "End ...");

	// Exit.
	return true;
    }

}
