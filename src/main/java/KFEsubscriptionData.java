//KFEsubscriptionData class
//
// Hold a report type and its name
//
class KFEsubscriptionData
{
    int              reportType;
    String           reportName;
    
    /**
     * Stores the type and name as given, without any validation.
     */
    public KFEsubscriptionData(int type, String name)
    {
    	reportType = type;
    	reportName = name;
    }
}
