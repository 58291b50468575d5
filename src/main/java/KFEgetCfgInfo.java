//
// 取得交易路徑的設定資訊
// 只要 extends KFEreport 就要 implement writeReport()
//

public class KFEgetCfgInfo extends KFEreport {
	private KFEservlet servletMain;
    private String sessionId;

    /**
     * Replaced by a fresh object on each getData call that gets a server response and stays null
     * before the first one, so read it only after getData returns true.
     */
    public KFEgetCfgInfoData	cfgData;
    
    public KFEgetCfgInfo(KFEservlet servlet) {
        super(servlet, null, null);
        final String METHOD_NAME = "[KFEgetCfgInfo:KFEgetCfgInfo] ";
        servletMain = servlet;
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
    }

// ==============================================================================================================
//	接收server的設定資料
// ==============================================================================================================
	public boolean getData( String tranName, int pathId ) {
		final String METHOD_NAME = "[KFEgetCfgInfo:getData] ";
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: "+tranName+" "+pathId);

		byte[] KFCresponse = null;
		
        // Requests the threshold configuration for one transaction and path, with the other
        // numeric and boolean arguments set to zero and false; a null result means the request
        // failed and cfgData is left as it was.
        KFCresponse = getReportData(KFEservlet.KFE_THRESHOLD_READ_TYPE,0, tranName, null, pathId,0,0,0, false);
        if (KFCresponse == null) {		// Report失敗
            servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: critical");
            return false;
        }

        cfgData = new KFEgetCfgInfoData(this);
		
        // setServData fills cfgData from the response; any non-zero code is treated as a
        // server-side error and reported as false, though cfgData already points at the new
        // object.
        int rc = setServData(KFCresponse, KFEservlet.KFE_THRESHOLD_READ_TYPE, cfgData);
		if (rc != 0) return false;		// Server有錯誤

		return true;
	}


// ==============================================================================================================
//	不產生HTML，只回傳 true
// ==============================================================================================================
	public boolean writeReport(byte[] KFCresponse, String serverName) {
		final String METHOD_NAME = "[KFEgetCfgInfo:writeReport] ";

        // Returns true without reading its arguments or writing output; this report's result is
        // exposed through cfgData.
        return true;
    }
}
