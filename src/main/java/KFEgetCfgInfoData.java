//
// 用於儲存交易路徑的設定資訊
//

class KFEgetCfgInfoData {
    /**
     * servletMain is taken from the report given at construction and is used only for debug
     * logging.
     */
    private KFEservlet servletMain;
	private KFEreport report;
	
	/**
	 * Identifying strings of the path: the transaction name plus the source and destination
	 * network names and aliases.
	 */
	public String					tranName;
	public String					pathIPSrcNetName;
	public String					pathIPSrcAlias;
	public String					pathIPDstNetName;
	public String					pathIPDstAlias;
	/**
	 * Three group values for each of the network, server, application, wait and total
	 * response-time categories, fifteen in all, followed by the data count for the total.
	 */
	public int						pathNetRespTimeGroup1;
	public int						pathNetRespTimeGroup2;
	public int						pathNetRespTimeGroup3;
	public int						pathSrvRespTimeGroup1;
	public int						pathSrvRespTimeGroup2;
	public int						pathSrvRespTimeGroup3;
	public int						pathAppRespTimeGroup1;
	public int						pathAppRespTimeGroup2;
	public int						pathAppRespTimeGroup3;
	public int						pathWaitRespTimeGroup1;
	public int						pathWaitRespTimeGroup2;
	public int						pathWaitRespTimeGroup3;
	public int						pathTotRespTimeGroup1;
	public int						pathTotRespTimeGroup2;
	public int						pathTotRespTimeGroup3;
	public int						pathTotRespTimeDataCt;
	/**
	 * A warn and a critical value for each of the same five categories; they are only stored here,
	 * and nothing checks their relative order.
	 */
	public int						pathNetRespTimeWarn;
	public int						pathNetRespTimeCrit;
	public int						pathSrvRespTimeWarn;
	public int						pathSrvRespTimeCrit;
	public int						pathAppRespTimeWarn;
	public int						pathAppRespTimeCrit;
	public int						pathWaitRespTimeWarn;
	public int						pathWaitRespTimeCrit;
	public int						pathTotRespTimeWarn;
	public int						pathTotRespTimeCrit;
	/**
	 * A further unprefixed set of three groups plus warn and critical, kept apart from the five
	 * per-category sets.
	 */
	public int						pathRespTimeGroup1;
	public int						pathRespTimeGroup2;
	public int						pathRespTimeGroup3;
	public int						pathRespTimeWarn;
	public int						pathRespTimeCrit;
	/**
	 * Stores whatever flag bits setData receives; no bit is interpreted in this class.
	 */
	public int						flags;

	/**
	 * Every int field starts at 0 and every string at null until setData runs, so an object that
	 * shows only defaults was never filled.
	 */
	public KFEgetCfgInfoData(KFEreport report) {
		final String METHOD_NAME = "[KFEgetCfgInfoData:KFEgetCfgInfoData] ";
		this.report = report;
		servletMain = report.servletMain;
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
    }

	// 設定本Class的資料
	public void setData( String tranName, 
						 String pathIPSrcNetName,
						 String pathIPSrcAlias,
						 String pathIPDstNetName,
						 String pathIPDstAlias,
						 int pathNetRespTimeGroup1,
						 int pathNetRespTimeGroup2,
						 int pathNetRespTimeGroup3,
						 int pathSrvRespTimeGroup1,
						 int pathSrvRespTimeGroup2,
						 int pathSrvRespTimeGroup3,
						 int pathAppRespTimeGroup1,
						 int pathAppRespTimeGroup2,
						 int pathAppRespTimeGroup3,
						 int pathWaitRespTimeGroup1,
						 int pathWaitRespTimeGroup2,
						 int pathWaitRespTimeGroup3,
						 int pathTotRespTimeGroup1,
						 int pathTotRespTimeGroup2,
						 int pathTotRespTimeGroup3,
						 int pathTotRespTimeDataCt,
						 int pathNetRespTimeWarn,
						 int pathNetRespTimeCrit,
						 int pathSrvRespTimeWarn,
						 int pathSrvRespTimeCrit,
						 int pathAppRespTimeWarn,
						 int pathAppRespTimeCrit,
						 int pathWaitRespTimeWarn,
						 int pathWaitRespTimeCrit,
						 int pathTotRespTimeWarn,
						 int pathTotRespTimeCrit,
						 int pathRespTimeGroup1,
						 int pathRespTimeGroup2,
						 int pathRespTimeGroup3,
						 int pathRespTimeWarn,
						 int pathRespTimeCrit,
						 int flags ) {
		// setData overwrites every field in one call with no partial update, so callers must pass
		// all 37 values, including those they do not change.
		final String METHOD_NAME = "[KFEgetCfgInfoData:setData] ";
        // Logs every argument in parameter order, separated by spaces, so a mis-ordered call shows
        // up in the debug log, for example a group value sitting where a warn value belongs.
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: "+tranName+" "+pathIPSrcNetName+" "+pathIPSrcAlias+" "+pathIPDstNetName+" "+pathIPDstAlias+" "+pathNetRespTimeGroup1+" "+pathNetRespTimeGroup2+" "+pathNetRespTimeGroup3+" "+pathSrvRespTimeGroup1+" "+pathSrvRespTimeGroup2+" "+pathSrvRespTimeGroup3+" "+pathAppRespTimeGroup1+" "+pathAppRespTimeGroup2+" "+pathAppRespTimeGroup3+" "+pathWaitRespTimeGroup1+" "+pathWaitRespTimeGroup2+" "+pathWaitRespTimeGroup3+" "+pathTotRespTimeGroup1+" "+pathTotRespTimeGroup2+" "+pathTotRespTimeGroup3+" "+pathTotRespTimeDataCt+" "+pathNetRespTimeWarn+" "+pathNetRespTimeCrit+" "+pathSrvRespTimeWarn+" "+pathSrvRespTimeCrit+" "+pathAppRespTimeWarn+" "+pathAppRespTimeCrit+" "+pathWaitRespTimeWarn+" "+pathWaitRespTimeCrit+" "+pathTotRespTimeWarn+" "+pathTotRespTimeCrit+" "+pathRespTimeGroup1+" "+pathRespTimeGroup2+" "+pathRespTimeGroup3+" "+pathRespTimeWarn+" "+pathRespTimeCrit+" "+flags);

		this.tranName = tranName;
		this.pathIPSrcNetName = pathIPSrcNetName;
		this.pathIPSrcAlias = pathIPSrcAlias;
		this.pathIPDstNetName = pathIPDstNetName;
		this.pathIPDstAlias = pathIPDstAlias;
		// Assignments follow the parameter list one to one; because 32 of the parameters are int,
		// a transposed argument at the call site compiles and ends up in the wrong field.
		this.pathNetRespTimeGroup1	= pathNetRespTimeGroup1;
		this.pathNetRespTimeGroup2	= pathNetRespTimeGroup2;
		this.pathNetRespTimeGroup3	= pathNetRespTimeGroup3;
		this.pathSrvRespTimeGroup1	= pathSrvRespTimeGroup1;
		this.pathSrvRespTimeGroup2	= pathSrvRespTimeGroup2;
		this.pathSrvRespTimeGroup3	= pathSrvRespTimeGroup3;
		this.pathAppRespTimeGroup1	= pathAppRespTimeGroup1;
		this.pathAppRespTimeGroup2	= pathAppRespTimeGroup2;
		this.pathAppRespTimeGroup3	= pathAppRespTimeGroup3;
		this.pathWaitRespTimeGroup1	= pathWaitRespTimeGroup1;
		this.pathWaitRespTimeGroup2	= pathWaitRespTimeGroup2;
		this.pathWaitRespTimeGroup3	= pathWaitRespTimeGroup3;
		this.pathTotRespTimeGroup1	= pathTotRespTimeGroup1;
		this.pathTotRespTimeGroup2	= pathTotRespTimeGroup2;
		this.pathTotRespTimeGroup3	= pathTotRespTimeGroup3;
		this.pathTotRespTimeDataCt	= pathTotRespTimeDataCt;
		this.pathNetRespTimeWarn	= pathNetRespTimeWarn;
		this.pathNetRespTimeCrit	= pathNetRespTimeCrit;
		this.pathSrvRespTimeWarn	= pathSrvRespTimeWarn;
		this.pathSrvRespTimeCrit	= pathSrvRespTimeCrit;
		this.pathAppRespTimeWarn	= pathAppRespTimeWarn;
		this.pathAppRespTimeCrit	= pathAppRespTimeCrit;
		this.pathWaitRespTimeWarn	= pathWaitRespTimeWarn;
		this.pathWaitRespTimeCrit	= pathWaitRespTimeCrit;
		this.pathTotRespTimeWarn	= pathTotRespTimeWarn;
		this.pathTotRespTimeCrit	= pathTotRespTimeCrit;
		this.pathRespTimeGroup1 	= pathRespTimeGroup1;
		this.pathRespTimeGroup2 	= pathRespTimeGroup2;
		this.pathRespTimeGroup3 	= pathRespTimeGroup3;
		this.pathRespTimeWarn		= pathRespTimeWarn;
		this.pathRespTimeCrit		= pathRespTimeCrit;
		this.flags					= flags;
	}
}
