/*
 * Fetches the transaction-information report for one named transaction through the inherited
 * report service and parses it into a KFEtransInfoData kept in infoData. getTranInfoData calls
 * getReportData and then setServData to fill the data object. isSubTransType builds on that call
 * by testing one bit of the parsed flags. writeReport is overridden only to log an error and
 * return false.
 */
import java.io.PrintWriter;

public class KFEtransactionInfo extends KFEreport {
  private PrintWriter writer;
  private KFEservlet	servletMain;  

  /**
   * Stays null until the first getTranInfoData call, and each call replaces it with a new object.
   * It is assigned before setServData runs, so it stays set even when that call then reports
   * failure.
   */
  public KFEtransInfoData  infoData = null;

  private KFEprofile profile;
  private int workRequestType;
  private String sessionId;

  /**
   * This constructor leaves profile and sessionId null, so every debug log from this instance
   * carries a null session id.
   */
  public KFEtransactionInfo(KFEservlet servlet, PrintWriter p_writer) {

     super(servlet, p_writer);

     String METHOD_NAME="[KFEtransactionInfo:KFEtransactionInfo] ";

     servletMain = servlet;
     profile = null;
     sessionId = null;

     servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

  }

  public KFEtransactionInfo (KFEservlet servlet, PrintWriter p_writer, KFEprofile p_profile) 
  {

     super(servlet, p_writer, p_profile);

     String METHOD_NAME="[KFEtransactionInfo:KFEtransactionInfo] ";

     servletMain = servlet;
     profile = p_profile; 
     // p_profile must be non-null, because its session id is read here at once.
     sessionId = profile.getSessionId();
     servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

     if(p_writer != null)
       writer    = p_writer;
  
  }


  /**
   * Returns false when the report service returns null or setServData returns nonzero. A true
   * result means infoData holds the freshly parsed report.
   */
  public boolean getTranInfoData (String tranName)
  {

    String METHOD_NAME="[KFEtransactionInfo:getTranInfoData] ";

    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: "+tranName);

    //call the report service
    byte[] reportResponse = getReportData(
                                          
                                          KFEservlet.KFE_TRANSACTION_INFO, 
                                          0, 
                                          tranName, 
                                          null, 
					  0,
                                          0, 
					  0, 
                                          0, 
					  false
				         );

    if(reportResponse == null)
             return false;

    infoData = new KFEtransInfoData(this);

    int rc = setServData(reportResponse, KFEservlet.KFE_TRANSACTION_INFO, infoData);

    if (rc != 0)
      return false;

    return true;
  }


  public boolean isSubTransType(String tranName)
  {
   String METHOD_NAME="[KFEtransactionInfo:isSubTransType] ";


   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: "+tranName);

    // A failed fetch is logged and returns false, the same result as a transaction whose flag bit
    // is clear.
    if(!getTranInfoData(tranName))
    {
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: getTranInfoData for "+tranName+" failed.");
      return false;
    }

    // flag bit marking a sub-transaction type
    if((infoData.flags & 0x800000) != 0)
      return true;
    else
      return false;

}

  /**
   * Overrides the inherited report writer only to log an error. It ignores both arguments and
   * always returns false.
   */
  public boolean writeReport(byte[] KFCresponse, String serverName)
  {
   String METHOD_NAME="[KFEtransactionInfo:writeReport] ";

   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: method not to be used.");

   return false;

  }

}
