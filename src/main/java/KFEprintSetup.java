/*
 * Stores one print request in the session's profile: processRequest reads the PRINT_REQUEST_TYPE
 * and HOUR form parameters, parses both as integers, and adds an entry for the profile's selected
 * transaction name. It then writes the profile to storage. writeReport produces no output and
 * always returns true.
 */
import java.io.PrintWriter;

/**
 * Records a print request from the form parameters into the user profile.
 */
public class KFEprintSetup extends KFEreport
{

    // Local constants.
    private static final String FORM_PARAM_PRINT_HOUR = "HOUR";
    private static final String FORM_PARAM_PRINT_TYPE = "PRINT_REQUEST_TYPE";


    // Local variables.
    private PrintWriter writer;
    private KFEservlet servletMain;
    private KFEprofile profile;
    /**
     * Raw parameter strings from the last processRequest call, null when the form lacks them.
     */
    protected String parmPrintRequestType;
    protected String parmPrintRequestHour;


    // Instantiates an object of this class.
    public KFEprintSetup(KFEservlet servlet, PrintWriter p, KFEprofile profile)
    {
	super(servlet, p, profile);
	String METHOD_NAME = "[KFEprintSetup:KFEprintSetup] ";

	// Init data.
	this.servletMain = servlet;
	this.profile = profile;

	servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "Entry:");

	this.writer = p;
    }


    public boolean writeReport(byte [] KFEresponse, String serverName)
    {
	String METHOD_NAME = "[KFEprintSetup:writeReport] ";
	servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "Entry:");

	int requestType = -1;

	return true;
    }


    public boolean processRequest()
    {
	String METHOD_NAME = "[KFEprintSetup:processRequest] ";
	servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME
	    , "Entry:");

	KFEprofile workProfile = profile;

	// Write request parameters to log file for debugging.
	servletMain.printFormParms(profile);


	parmPrintRequestType = servletMain.getFormParameter(FORM_PARAM_PRINT_TYPE, profile);
	parmPrintRequestHour = servletMain.getFormParameter(FORM_PARAM_PRINT_HOUR, profile);

	// Both parameters are required; nothing is changed when either is missing.
	if ((parmPrintRequestType == null) || (parmPrintRequestHour == null))
	{
	    servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "Error: invalid parameters: " + parmPrintRequestType + " " + parmPrintRequestHour);
	    return false;
	}

	int printType;
	int printHour;
	// Non-numeric input fails here; no range check is made on the hour.
	try
	{
	    printType = Integer.parseInt(parmPrintRequestType);
	    printHour = Integer.parseInt(parmPrintRequestHour);
	}
	catch (NumberFormatException e)
	{
	    servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "Error: invalid parameters: " + parmPrintRequestType + " " + parmPrintRequestHour);
	    return false;
	}

	// The transaction name comes from the session profile, not from the form.
	if (workProfile.addPrintRequestEntry(printType,
	    printHour, profile.selectedTranName) == false)
	{
	    servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
		, "Error: adding vector element.");
	    return false;
	}

       // Persist changes.
       if (servletMain.writeStoredProfile(workProfile) == false)
       {
	   servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME
	       , "Error: failed to record data into profile.");
	   // workProfile is the same object as profile, so after a failed write the new entry still
	   // stays in the session's in-memory profile.
	   return false;
       }

	return true;
    }
}
