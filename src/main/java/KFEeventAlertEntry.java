//
// 用於儲存統計區間內累計的網路資訊
//

class KFEeventAlertEntry {
	/**
	 * Plain value holder for one alert row; every field is public and set once by the constructor
	 * with no checks, so the strings may be null.
	 */
	public String tranName;
	public String startTime;
	
	public String pathIPSrcNetName;
	public String pathIPDstNetName;
	public String srcAlias;
	public String dstAlias;
	public int duration;
	public int pathIPSrcPort;
	public int pathIPDstPort;
	public int pathId;
	public int pathTranCtMax;
	public int pathTotRespTimeDataCt;
	public int pathEventType;
	public int pathEventTime;
	public int pathEventState;
	public int pathEventTypeAndState;
	public int pathEventCurState;
	/**
	 * This row's own flags, separate from the flags stored in the enclosing KFEeventAlertData
	 * header.
	 */
	public int flags;

	/**
	 * Parameters come in the same order as KFEeventAlertData.addEntry uses; startTime comes before
	 * tranName here although the fields are declared the other way round, so match by name, not by
	 * field position.
	 */
	public KFEeventAlertEntry(
		String startTime, 
		String tranName, 
		String pathIPSrcNetName,	
		String pathIPDstNetName,	
		String srcAlias, 
		String dstAlias, 
		int duration, 
		int pathIPSrcPort, 
		int pathIPDstPort, 
		int pathId, 
		int pathTranCtMax, 
		int pathTotRespTimeDataCt, 
		int pathEventType, 
		int pathEventTime, 
		int pathEventState, 
		int pathEventTypeAndState, 
		int pathEventCurState, 
		int flags) {
			
		this.startTime = startTime;
		this.duration = duration;
		this.tranName = tranName;

        this.pathIPSrcNetName = pathIPSrcNetName;
        this.pathIPDstNetName = pathIPDstNetName;
        this.srcAlias = srcAlias;
        this.dstAlias = dstAlias;
        this.pathIPSrcPort = pathIPSrcPort;
        this.pathIPDstPort = pathIPDstPort;
        this.pathId = pathId;
        this.pathTranCtMax = pathTranCtMax;
        this.pathTotRespTimeDataCt = pathTotRespTimeDataCt;
        this.pathEventType = pathEventType;
        this.pathEventTime = pathEventTime;
        this.pathEventState = pathEventState;
        this.pathEventTypeAndState = pathEventTypeAndState;
        this.pathEventCurState = pathEventCurState;
        this.flags = flags;
	}
}
