/**
 * Holds one report subscription: its report type, hour, user, organisation, transaction, email
 * address, text format and last report hour.
 */
class KFEsubscriptionEntry
{
    public int              reportType;
    public int 				hour;			
    public String           lastReportHour = null;    
    public String			userName = null;			
    public String			orgName = null;			
    public String           transName = null;
    public String           email = null;				
    /**
     * The default of 2 and the null defaults never survive, because the only constructor assigns
     * every field.
     */
    public int				textFormat = 2;			

    // Constructor
    //
    public KFEsubscriptionEntry(String transName, int type, int hour, String userName, String orgName, String email, int textFormat, String lastReportHour)
    {
    	this.transName = transName;
    	this.reportType = type;
    	this.hour = hour;
    	this.userName = userName;
    	this.orgName = orgName;
    	this.email = email;
    	this.textFormat = textFormat;
    	this.lastReportHour = lastReportHour;
    }
}
