//
// 用於儲存統計區間內累計數據
//

class KFEincludeExcludeRuleEntry {
	/**
	 * Value holder for one rule row, filled only by the constructor; the fields are public and
	 * unchecked.
	 */
	public String urlName;	
	public int urlLen, urlRuleId, hitCt, flags;

	public KFEincludeExcludeRuleEntry(
			String urlName,	
			int urlLen,	
			int urlRuleId, 
			int hitCt, 
			int flags) {
		this.urlName = urlName;
		this.urlLen = urlLen;
		this.urlRuleId = urlRuleId;
		this.hitCt = hitCt;
		this.flags = flags;
	}
}
