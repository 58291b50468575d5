/*
 * Keeps one signed-on user's state across requests: identity and role flags, report display
 * options, URL rule switches, the current request, response, report and session objects, and a
 * list of scheduled print requests. The servlet passed to the constructor is stored first, because
 * every method logs through servletMain.debugLog. Each log line is tagged with the private session
 * id, which stays null until setSessionId is called. addPrintRequestEntry and
 * removePrintRequestEntry keep autoPrintList free of duplicates by matching the report type, the
 * hour and the transaction name without regard to case. As an HttpSessionBindingListener, the
 * container notifies it when it is bound to or unbound from an HttpSession, and both callbacks
 * only log.
 */
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

//--------------------------------------------------------------------------------------------------------------------
//
// Class:                KFEprofile
//
// Functions:            KFEprofile      - Constructor
//
//                       addPrintRequestEntry
//                       removePrintRequestEntry
//                       getAutoPrintListCount
//                       getAutoPrintData
//
//                       valueBound
//        				 valueUnbound
//
//                       setSignOnType
//                       getSignOnType
//                       setRequest
//					     getRequest 
//                       setResponse
//                       getResponse
//                       setRequestType
//                       getRequestType
//                       setReport
//                       getReport
//                       setSession
//                       getSession
//                       setSessionId
//                       getSessionId
//                       setOrganization
//                       getOrganization
//                       setLanguage
//                       getLanguage
//
//                       getMaxReportInterval
//
// Description:          Holds the session user's profile, report options and print requests.
//          
//--------------------------------------------------------------------------------------------------------------------

public class KFEprofile implements HttpSessionBindingListener {

    // public
    public  KFEservlet                      servletMain;            // servlet reference
    
    /**
     * Defaults to 0 until setSignOnType is called; the field is public, so callers may also set it
     * directly and skip the debug log.
     */
    public  int                             signOnType = 0;
    public  int                             requestType;
    public  String                          userName = null;
    public  String                          userpwd = null;
    public  String                          organization = null;
    public  String 		                    mobile = null;
    /**
     * KFEprintSetupBrowser reads this directly to fill in the subscription confirmation text.
     */
    public  String 	      	                email = null;
    public  String                          profileName = null;
    public  boolean                         sysadmin = false;
    public  boolean                         administrator = false;

	// report request options
    public  boolean                         useAlias    = false;
    public  boolean                         truncateNetNames = true;
    public  boolean                         usePopupForURL = true;
    public  int                             truncate_period = 1;
    public  int                             sessionTimeout = 1800;      // 30 minutes
    public  int                             scrollAmount = 10;
    public  int                             scrollContinueIdx = 0;
    public  int                             summaryScaleTo = 4;
    public 	int                             lastReportRequest;
    public 	int                             lastReportView;
    public 	int                             lastFlowReportView = 50;
    public 	int                             mailFormatType = 2;
    public 	int                             pageRefreshInterval = 900;  // 15 minutes
	/**
	 * Holds only KFEsubscriptionEntry objects; getAutoPrintData casts each element back, so
	 * storing any other type through this public field makes that cast throw ClassCastException.
	 */
	public  Vector                          autoPrintList = null;
    public 	String                          lastReportHour = "00:00:00:00";
    public  String                          transName = null;
    public  int                             pathId;
    public  int                             serverId = -1;
    public  int                             timeRangeIndex = 0;
    public  KFEURLRuleOperationData         ruleResultsData = null;

    public  boolean                         URLruleFull = false;
    public  boolean                         URLruleProtocol = false;
    public  boolean                         URLrulePort = false;
    public  boolean                         URLruleServer = false;
    /**
     * Of the URL rule switches, path, object and query start true and the other four start false.
     */
    public  boolean                         URLrulePath = true;
    public  boolean                         URLruleObject = true;
    public  boolean                         URLruleQuery = true;

    public  String                          selectedTranName = null;
    public  String                          selectedSubTranName = null;
    public  String                          previousTranName = null;
    public  KFEallTransData                 tranNameList = null;
    /**
     * Typed as Object, so every reader must cast it to the type it expects.
     */
    public  Object                          servData;

    public  String[]                        pageHeader;
    public  String[]                        pageMenu;
    public  String[]                        pageTrailer;

    /**
     * getMaxReportInterval returns this value, and because the field is public it can also be
     * changed without a log line.
     */
    public  int                             maxReportInterval = 8;
    
    // private
    private String 	                        sessionId = null;
    /**
     * KFEprintSetupBrowser passes this to servletMain.getText to choose localized text; it is null
     * until setLanguage is called.
     */
    private String                          language;
    private HttpServletRequest              request;
    private HttpServletResponse             response;
    private KFEreport                       report;
    private HttpSession                     session;

    private String[]                        scriptFileList;
    
    // KFEprofile
    public KFEprofile(KFEservlet servlet) {

       	String METHOD_NAME = "[KFEprofile:KFEprofile] ";
        // Logs through the servlet argument, because servletMain has not been assigned at this
        // point.
        servlet.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

    	// initialize
        servletMain   = servlet;

        // The field starts null, so this always runs, creating a Vector with capacity 5 that grows
        // by 2; once the profile is constructed the list methods never see a null list.
        if (autoPrintList == null) autoPrintList = new Vector(5, 2);

    }

    // addPrintRequestEntry - Add print request entry to list to print request
    public boolean addPrintRequestEntry(int type, int hour, String transName) {

        String METHOD_NAME = "[KFEprofile:addPrintRequestEntry] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                             "Entry: " + type + " " + hour + " " + transName);

        // A linear scan compares each entry's type, hour and transaction name, ignoring case; for
        // example, an existing entry (3, 14, "Sales") blocks adding (3, 14, "SALES"), and the
        // method returns false without changing the list.
        for (int i = 0; i < getAutoPrintListCount(); i++) {
        	KFEsubscriptionEntry autoPrintElm = getAutoPrintData(i);
            if (autoPrintElm.reportType == type &&
                autoPrintElm.hour == hour &&
                autoPrintElm.transName.equalsIgnoreCase(transName)) {
               	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry existed, nothing to do.");
                return false;
            }
        }

       	// A new entry takes the given name, type and hour, null for three further fields, a fixed
       	// 2 and the servlet's schedule time for -1; the inputs themselves are not validated.
       	KFEsubscriptionEntry autoPrintElm = new KFEsubscriptionEntry(transName, type, hour, null, null, null, 2,
        											servletMain.getScheduleReportsTime(-1));

        try {
            autoPrintList.addElement(autoPrintElm);

        } catch (ArrayIndexOutOfBoundsException e) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e.toString());
            return false;
        }

        // Returns true only when a new entry was appended.
        return true;
    }

    // removePrintRequestEntry - Remove print request entry from list
    public boolean removePrintRequestEntry(int type, int hour, String transName) {

        boolean found = false;

        String METHOD_NAME = "[KFEprofile:removePrintRequestEntry] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
        	"Entry: " + type + " " + hour + " " + transName + " count=" + getAutoPrintListCount());

        // Matches with compareToIgnoreCase equal to zero, the same test the duplicate check uses,
        // so an entry added by addPrintRequestEntry can be found again here.
        for (int i = 0; i < getAutoPrintListCount(); i++) {
            KFEsubscriptionEntry listEntry = getAutoPrintData(i);
           	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
           		"[" + i + "] type=" + listEntry.reportType + " hour=" + listEntry.hour + " transName=" + listEntry.transName);
            if (listEntry.reportType == type &&
                listEntry.hour == hour &&
                listEntry.transName.compareToIgnoreCase(transName) == 0) {
                try {
                    // Removing an element shifts later elements down one index; the break right
                    // after this stops the loop before those shifted indexes matter, and since
                    // duplicates are refused on add, at most one entry can match.
                    autoPrintList.remove(i);
                    found = true;
                    break;

                } catch (ArrayIndexOutOfBoundsException e) {
                    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
                    return false;
                }
            }
        }

        // A missing entry is logged at error level and reported as false, leaving the list
        // unchanged.
        if (found == false) {
           	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: entry not found.");
           	return false;
        }

        return true;
    }

    // getAutoPrintListCount
    public int getAutoPrintListCount() {

        // The add and remove loops read this count on every pass, so it reflects the current size.
        return autoPrintList.size();
    }

    // getAutoPrintData
    public KFEsubscriptionEntry getAutoPrintData(int index) {

        // elementAt throws ArrayIndexOutOfBoundsException for any index outside 0 to count minus
        // 1; the loops in this class stay within getAutoPrintListCount.
        return (KFEsubscriptionEntry)autoPrintList.elementAt(index);
    }

    // valueBound - called when value is bound to session
    public void valueBound(HttpSessionBindingEvent event) {

        String METHOD_NAME = "[KFEprofile:valueBound] ";
        // The container calls this when the profile is set as a session attribute; it only logs
        // the HttpSession's own id, which need not equal the sessionId field.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
        		"Entry: ID=" + event.getSession().getId());

    }

    // valueunbound
    public void valueUnbound(HttpSessionBindingEvent event) {

        String METHOD_NAME = "[KFEprofile:valueUnBound] ";
        // The container calls this when the attribute is removed or the session ends; it only
        // logs, so no profile state is released here.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
        		"Entry: ID=" + event.getSession().getId());

    }

    // setSignOnType
    public void setSignOnType(int type) {

        String METHOD_NAME = "[KFEprofile:setSignOnType] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

        signOnType=type;
    }

    // getSignOnType
    public int getSignOnType() {

        String METHOD_NAME = "[KFEprofile:getSignOnType] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: ");

        return signOnType;
    }

    // setRequest
    public void setRequest(HttpServletRequest hRequest) {

        String METHOD_NAME = "[KFEprofile:setRequest] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: ");

        request=hRequest;
    }

    // getRequest
    public HttpServletRequest getRequest() {

        String METHOD_NAME = "[KFEprofile:getRequest] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry");

        return request;
    }

    // setResponse
    public void setResponse(HttpServletResponse hResponse) {

        String METHOD_NAME = "[KFEprofile:setResponse] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: ");

        response=hResponse;
    }

    // getResponse
    public HttpServletResponse getResponse() {

        // Unlike the other accessors in this class, this getter writes no log line.
        return response;
    }

    // setRequestType
    public void setRequestType(int type) {

        String METHOD_NAME = "[KFEprofile:setRequestType] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: ");

        requestType=type;
    }

    // getRequestType
    public int getRequestType() {

        String METHOD_NAME = "[KFEprofile:getRequestType] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry");

        return requestType;
    }

    // setReport
    public void setReport(KFEreport rpt) {

        String METHOD_NAME = "[KFEprofile:setReport] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: ");

        report=rpt;
    }

    // getReport
    public KFEreport getReport() {

        String METHOD_NAME = "[KFEprofile:getReport] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry");

        return report;
    }

    // setSession
    public void setSession(HttpSession ses) {

        String METHOD_NAME = "[KFEprofile:setSession] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: ");

        session=ses;
    }

    // getSession
    public HttpSession getSession() {

        String METHOD_NAME = "[KFEprofile:getSession] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry");

        return session;
    }

    // setSessionId
    public void setSessionId(String id) {

        String METHOD_NAME = "[KFEprofile:setSessionId] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: ");

        // The entry log above still carries the old id; only later log lines use the new one.
        sessionId=id;
    }

    // getSessionId
    public String getSessionId() {

        String METHOD_NAME = "[KFEprofile:getSessionId] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry");

        return sessionId;
    }

    // setOrganization
    public void setOrganization(String org) {

        String METHOD_NAME = "[KFEprofile:setOrganization] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + org);

        organization=org;
    }

    // getOrganization
    public String getOrganization() {

        String METHOD_NAME = "[KFEprofile:getOrganization] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry");

        return organization;
    }

    // setLanguage
    public void setLanguage(String lan) {

        String METHOD_NAME = "[KFEprofile:setLanguage] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + lan);

        language=lan;
    }

    // getLanguage
    public String getLanguage() {

        String METHOD_NAME = "[KFEprofile:getLanguage] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry");

        return language;
    }

    // getMaxReportInterval
    public int getMaxReportInterval() {

        String METHOD_NAME = "[KFEprofile:getMaxReportInterval] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

        // Defaults to 8 unless a caller has assigned the public field.
        return maxReportInterval;
    }

}
