// KFEsubscriptionListEntry class
//
// Hold one entry of a subscription list
//
class KFEsubscriptionListEntry
{

    /**
     * A null profile is accepted here, but printSelf then fails when it asks the profile for the
     * session id.
     */
    private KFEservlet        servletMain ;		// Hold onto Main servlet object so we can call a method that is in it
	private KFEprofile		  profile     ;		// This session unique profile

    public String        userName;			
    public String        orgName;			
    public String        vName;				
    public String        url;				
    public int           type;				
    public int           hour;				
    
    
    //  Constructor
    public KFEsubscriptionListEntry(KFEprofile p_profile, KFEservlet main, 
    		String userName, String orgName, String vName, String url, int type, int hour)
    {			
        servletMain = main;

        this.userName = userName;			
        this.orgName = orgName;			
        this.vName = vName;				
        this.url = url;				
        this.type = type;				
        this.hour = hour;				

        profile   = p_profile;
    }
    
    // print out method for debug only
    public void printSelf(int idx)
    {
		final String  METHOD_NAME = "[KFEsubscriptionListEntry:printSelf] ";

		// Logs one level-2 line per entry, prefixed with idx, for example "[3] userName=...".
		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
        		"["+ idx + "] " +
        		"userName=" + userName + " " +
        		"orgName=" + orgName + " " +
        		"vName=" + vName + " " +
        		"type=" + type + " " +
        		"hour=" + hour + " " +
        		"url=" + url);
    }    
    
}
