/**
 * Holds one URL rule's public fields: transaction name, sub-transaction name, report return code
 * and flag word. The constructor only borrows the given report's servlet for debug logging, and
 * setData overwrites all four fields at once.
 */
class KFEURLRuleOperationData  {

   private KFEservlet servletMain;

   public String tranName;
   public String subTranName;
   public int reportReturnCode;
   public int flags;

   public KFEURLRuleOperationData( KFEreport report )
   {

      String METHOD_NAME = "[KFEURLRuleOperationData:KFEURLRuleOperationData] ";
      servletMain = report.servletMain;
      servletMain.debugLog (null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

   }

   public void setData( String tranName, String subTranName, int reportReturnCode, int flags) {

      String METHOD_NAME = "[KFEURLRuleOperationData:setData] ";
      servletMain.debugLog (null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

      this.tranName = tranName;
      this.subTranName = subTranName;
      this.reportReturnCode = reportReturnCode;
      this.flags = flags;

   }

}
