/*
 * Collects rows for a URL include/exclude rule result: the constructor creates an empty list,
 * setData stores the header including the entry count and where the next page starts, and addEntry
 * wraps each rule's URL, length, id, hit count and flags in a KFEincludeExcludeRuleEntry and
 * appends it in call order.
 */
import java.util.Vector;

//
// 用於儲存統計區間內累計數據
//

class KFEincludeExcludeRuleData {
    private KFEservlet servletMain;
	/**
	 * Starts with room for 10 entries and grows by 5, so the 11th add raises the capacity to 15.
	 */
	public Vector dataList = null;
	public String tranName;
	public int collectorStartupTime = 0;
	public int flags = 0;
	
	/**
	 * Both counters stay 0 until setData assigns them; this class only stores them and never
	 * compares them with the size of dataList.
	 */
	public int reportEntryCt = 0;
	public int reportEntryContinueIdx = 0;    // 新一頁的起始位置

	public KFEincludeExcludeRuleData(KFEreport report) {
		final String METHOD_NAME = "[KFEincludeExcludeRuleData:KFEincludeExcludeRuleData] ";

        servletMain = report.servletMain;
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		// 初始化
		if (dataList == null) {
			dataList = new Vector(10, 5);
		}
    }

	// 設定本Class的資料
	public void setData( String tranName, 
				int collectorStartupTime,
				int flags,
				int reportEntryCt,
				int reportEntryContinueIdx) {
		final String METHOD_NAME = "[KFEincludeExcludeRuleData:setData] ";
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		this.tranName = tranName;
		this.collectorStartupTime = collectorStartupTime;
        this.flags = flags;
		this.reportEntryCt = reportEntryCt;
		this.reportEntryContinueIdx = reportEntryContinueIdx;
	}

	// 在dataList的array裡加資料
	public void addEntry(
		String urlName,	
		int urlLen,	
		int urlRuleId, 
		int hitCt, 
		int flags ) {

		final String METHOD_NAME = "[KFEincludeExcludeRuleData:addEntry] ";
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		KFEincludeExcludeRuleEntry element = new KFEincludeExcludeRuleEntry(
			urlName,
			urlLen,
			urlRuleId, 
			hitCt, 
			flags);

         try {
            dataList.addElement(element);
        }
        catch (ArrayIndexOutOfBoundsException e) {
    		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e.toString());
        }
	}
}
