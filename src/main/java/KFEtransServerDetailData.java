/*
 * Collects one server-detail report: a set of summary values in public fields, plus a growing list
 * of per-path entries. The KFEreport passed to the constructor supplies two things: the servlet
 * used for debug logging, and the profile whose session id tags every log line. setData overwrites
 * the summary fields on each call and never touches the list. addEntry wraps its arguments in a
 * KFEtransServerDetailEntry and appends it to dataList. Callers read the summary from the public
 * fields and walk dataList directly, with getDataCount giving its size.
 */
import java.util.Vector;

class KFEtransServerDetailData {

    /**
     * Taken from the report in the constructor and used by every method for logging. If
     * report.servletMain is null, the first debugLog call in the constructor throws a
     * NullPointerException.
     */
    private KFEservlet servletMain;
    /**
     * Read in the constructor to obtain the session id. If report.getProfile() returns null, the
     * getSessionId() call throws.
     */
    private KFEprofile profile;

    /** 
     * Session identifier 
     */
    private String sessionId;

    /**
     * The Vector that holds the values.
     */
    public Vector dataList = null;

    /**
     * Summary values for the whole report, all replaced together by setData. Until setData runs,
     * the strings are null and the ints are 0.
     */
    public String currentTime;
    /**
     * Holds the sSumTimeStart argument of setData.
     */
    public String sumTimetart;
    public String sumInterval;
    /**
     * Identity of the path; null arguments are stored as null without any check.
     */
    public String pathIPSrcAddress;
    public String pathIPDstNetName;
    public String pathIPSrcAlias;
    public String pathIPDstAlias;
    public int pathIPDstPort;
    public int tranTotalCtSum;
    public int type;
    public int pathTotRespTimeDataCtSum;
    public int pathSrvRespTimeGroup1;
    public int pathSrvRespTimeGroup2;
    public int pathSrvRespTimeGroup3;
    public int pathSrvRespTimeGroup1Ct;
    public int pathSrvRespTimeGroup2Ct;
    public int pathSrvRespTimeGroup3Ct;
    public int pathSrvRespTimeGroup4Ct;
    /**
     * Passed in separately by setData, not computed here from the four group counts, so it can
     * differ from their sum.
     */
    public int pathSrvRespTimeGroupAllCt;
    public int pathSrvRespTimeGroup1State;
    public int pathSrvRespTimeGroup2State;
    public int pathSrvRespTimeGroup3State;
    public int pathSrvRespTimeGroup4State;
    /**
     * Server min, max and average, each with a state value, stored exactly as given. Nothing here
     * checks that min is at most average and average at most max.
     */
    public int pathSrvRespTimeMin;
    public int pathSrvRespTimeMax;
    public int pathSrvRespTimeAvg;
    public int pathSrvRespTimeMinState;
    public int pathSrvRespTimeMaxState;
    public int pathSrvRespTimeAvgState;
    public int pathAppRespTimeMin;
    public int pathAppRespTimeMax;
    public int pathAppRespTimeAvg;
    public int pathAppRespTimeMinState;
    public int pathAppRespTimeMaxState;
    public int pathAppRespTimeAvgState;
    public int pathWaitRespTimeMin;
    public int pathWaitRespTimeMax;
    public int pathWaitRespTimeAvg;
    public int pathWaitRespTimeMinState;
    public int pathWaitRespTimeMaxState;
    public int pathWaitRespTimeAvgState;
    /**
     * Assigned in setData with this. because parameters of the same name shadow these fields.
     */
    public int collectorStartupTime;
    public int flags;
    public int reportReturnCode;

    /**
     * Application-time group values, filled from the last twelve parameters of setData.
     */
    public int pathAppRespTimeGroup1;
    public int pathAppRespTimeGroup2; 
    public int pathAppRespTimeGroup3; 
    public int pathAppRespTimeGroup1Ct; 
    public int pathAppRespTimeGroup2Ct; 
    public int pathAppRespTimeGroup3Ct; 
    public int pathAppRespTimeGroup4Ct; 
    public int pathAppRespTimeGroupAllCt; 
    public int pathAppRespTimeGroup1State; 
    public int pathAppRespTimeGroup2State; 
    public int pathAppRespTimeGroup3State; 
    public int pathAppRespTimeGroup4State;

    /**
     * Binds this holder to the report's servlet and session id and creates the empty entry list,
     * so getDataCount returns 0 right after construction.
     */
    public KFEtransServerDetailData(KFEreport report) {
        final String METHOD_NAME = "[KFEtransServerDetailData:KFEtransServerDetailData] ";

        servletMain = report.servletMain;
        profile = report.getProfile();
        sessionId = profile.getSessionId();
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
        // dataList is always null here because of its initializer. The vector starts with room for
        // 20 entries and grows by 10 whenever it fills, e.g. from 20 to 30 capacity when the 21st
        // entry is added.
        if (dataList == null) {
            dataList = new Vector(20,10);
        }
    }

    /**
     * Number of entries appended by addEntry; setData does not change it.
     */
    public int getDataCount() {
        final String METHOD_NAME = "[KFEtransServerDetailData:getDataCount] ";

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
        // Because dataList is public, a caller may have set it to null; the count is then 0
        // instead of a NullPointerException.
        if (dataList == null){
            return 0;
        }
        return dataList.size();
    }

    /**
     * Replaces every summary field with the given values. A second call fully overwrites the first
     * and leaves dataList unchanged. The parameters follow the field declaration order and are
     * mostly int, so two swapped arguments still compile and silently land in the wrong fields.
     */
    public void setData(String sCurrentTime,
			String sSumTimeStart,
			String sSumInterval,
			String spathIPSrcAddress,
			String spathIPDstNetName,
			String spathIPSrcAlias,
			String spathIPDstAlias,
			int ipathIPDstPort,
			int itranTotalCtSum,
			int type,
			int ipathTotRespTimeDataCtSum,
			int ipathSrvRespTimeGroup1,
			int ipathSrvRespTimeGroup2,
			int ipathSrvRespTimeGroup3,
			int ipathSrvRespTimeGroup1Ct,
			int ipathSrvRespTimeGroup2Ct,
			int ipathSrvRespTimeGroup3Ct,
			int ipathSrvRespTimeGroup4Ct,
			int ipathSrvRespTimeGroupAllCt,
			int ipathSrvRespTimeGroup1State,
			int ipathSrvRespTimeGroup2State,
			int ipathSrvRespTimeGroup3State,
			int ipathSrvRespTimeGroup4State,
			int ipathSrvRespTimeMin,
			int ipathSrvRespTimeMax,
			int ipathSrvRespTimeAvg,
			int ipathSrvRespTimeMinState,
			int ipathSrvRespTimeMaxState,
			int ipathSrvRespTimeAvgState,
			int ipathAppRespTimeMin,
			int ipathAppRespTimeMax,
			int ipathAppRespTimeAvg,
			int ipathAppRespTimeMinState,
			int ipathAppRespTimeMaxState,
			int ipathAppRespTimeAvgState,
			int ipathWaitRespTimeMin,
			int ipathWaitRespTimeMax,
			int ipathWaitRespTimeAvg,
			int ipathWaitRespTimeMinState,
			int ipathWaitRespTimeMaxState,
			int ipathWaitRespTimeAvgState,
			int collectorStartupTime,
			int flags,
			int reportReturnCode,
		        int ipathAppRespTimeGroup1,     
                        int ipathAppRespTimeGroup2,     
                        int ipathAppRespTimeGroup3,
                        int ipathAppRespTimeGroup1Ct,
                        int ipathAppRespTimeGroup2Ct,
                        int ipathAppRespTimeGroup3Ct,
                        int ipathAppRespTimeGroup4Ct,
                        int ipathAppRespTimeGroupAllCt,
                        int ipathAppRespTimeGroup1State,
                        int ipathAppRespTimeGroup2State,
                        int ipathAppRespTimeGroup3State,
                        int ipathAppRespTimeGroup4State) {

        final String METHOD_NAME = "[KFEtransServerDetailData:setData] ";

        // The message is built eagerly as an argument, so its cost is paid on every call whatever
        // debugLog then does with it. A null string argument appears as the text null.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
				new StringBuffer().append("Entry: ")
					.append(sCurrentTime).append(" ")
					.append(sSumTimeStart).append(" ")
					.append(sSumInterval).append(" ")
					.append(spathIPSrcAddress).append(" ")
					.append(spathIPDstNetName).append(" ")
					.append(spathIPSrcAlias).append(" ")
					.append(spathIPDstAlias).append(" ")
					.append(ipathIPDstPort).append(" ")
					.append(itranTotalCtSum).append(" ")
					.append(type).append(" ")
					.append(ipathTotRespTimeDataCtSum).append(" ")
					.append(ipathSrvRespTimeGroup1).append(" ")
					.append(ipathSrvRespTimeGroup2).append(" ")
					.append(ipathSrvRespTimeGroup3).append(" ")
					.append(ipathSrvRespTimeGroup1Ct).append(" ")
					.append(ipathSrvRespTimeGroup2Ct).append(" ")
					.append(ipathSrvRespTimeGroup3Ct).append(" ")
					.append(ipathSrvRespTimeGroup4Ct).append(" ")
					.append(ipathSrvRespTimeGroup1State).append(" ")
					.append(ipathSrvRespTimeGroup2State).append(" ")
					.append(ipathSrvRespTimeGroup3State).append(" ")
					.append(ipathSrvRespTimeGroup4State).append(" ")
					.append(ipathSrvRespTimeMin).append(" ")
					.append(ipathSrvRespTimeMax).append(" ")
					.append(ipathSrvRespTimeAvg).append(" ")
					.append(ipathSrvRespTimeMinState).append(" ")
					.append(ipathSrvRespTimeMaxState).append(" ")
					.append(ipathSrvRespTimeAvgState).append(" ")
					.append(ipathAppRespTimeMin).append(" ")
					.append(ipathAppRespTimeMax).append(" ")
					.append(ipathAppRespTimeAvg).append(" ")
					.append(ipathAppRespTimeMinState).append(" ")
					.append(ipathAppRespTimeMaxState).append(" ")
					.append(ipathAppRespTimeAvgState).append(" ")
					.append(ipathWaitRespTimeMin).append(" ")
					.append(ipathWaitRespTimeMax).append(" ")
					.append(ipathWaitRespTimeAvg).append(" ")
					.append(ipathWaitRespTimeMinState).append(" ")
					.append(ipathWaitRespTimeMaxState).append(" ")
					.append(ipathWaitRespTimeAvgState).toString());
        // Plain copies of the arguments; no value is checked or converted on the way in.
        currentTime = sCurrentTime;
	sumTimetart = sSumTimeStart;
	sumInterval = sSumInterval;
	pathIPSrcAddress = spathIPSrcAddress;
	pathIPDstNetName = spathIPDstNetName;
	pathIPSrcAlias = spathIPSrcAlias;
	pathIPDstAlias = spathIPDstAlias;
	pathIPDstPort = ipathIPDstPort;
	tranTotalCtSum = itranTotalCtSum;
	// The parameter type shadows the field, so without this. the assignment would write the
	// parameter to itself and leave the field at its old value.
	this.type = type;
	pathTotRespTimeDataCtSum = ipathTotRespTimeDataCtSum;
	pathSrvRespTimeGroup1 = ipathSrvRespTimeGroup1;
	pathSrvRespTimeGroup2 = ipathSrvRespTimeGroup2;
	pathSrvRespTimeGroup3 = ipathSrvRespTimeGroup3;
	pathSrvRespTimeGroup1Ct = ipathSrvRespTimeGroup1Ct;
	pathSrvRespTimeGroup2Ct = ipathSrvRespTimeGroup2Ct;
	pathSrvRespTimeGroup3Ct = ipathSrvRespTimeGroup3Ct;
	pathSrvRespTimeGroup4Ct = ipathSrvRespTimeGroup4Ct;
	pathSrvRespTimeGroupAllCt = ipathSrvRespTimeGroupAllCt;
	pathSrvRespTimeGroup1State = ipathSrvRespTimeGroup1State;
	pathSrvRespTimeGroup2State = ipathSrvRespTimeGroup2State;
	pathSrvRespTimeGroup3State = ipathSrvRespTimeGroup3State;
	pathSrvRespTimeGroup4State = ipathSrvRespTimeGroup4State;
	// Application group values are set here, between the server group and server min/max values.
	// These assignments are independent, so their order does not matter.
	pathAppRespTimeGroup1 = ipathAppRespTimeGroup1;
        pathAppRespTimeGroup2 = ipathAppRespTimeGroup2;
        pathAppRespTimeGroup3 = ipathAppRespTimeGroup3;
        pathAppRespTimeGroup1Ct = ipathAppRespTimeGroup1Ct;
        pathAppRespTimeGroup2Ct = ipathAppRespTimeGroup2Ct;
        pathAppRespTimeGroup3Ct = ipathAppRespTimeGroup3Ct;
        pathAppRespTimeGroup4Ct = ipathAppRespTimeGroup4Ct;
        pathAppRespTimeGroupAllCt = ipathAppRespTimeGroupAllCt;
        pathAppRespTimeGroup1State = ipathAppRespTimeGroup1State;
        pathAppRespTimeGroup2State = ipathAppRespTimeGroup2State;
        pathAppRespTimeGroup3State = ipathAppRespTimeGroup3State;
        pathAppRespTimeGroup4State = ipathAppRespTimeGroup4State;
        pathSrvRespTimeMin = ipathSrvRespTimeMin;
	pathSrvRespTimeMax = ipathSrvRespTimeMax;
	pathSrvRespTimeAvg = ipathSrvRespTimeAvg;
	pathSrvRespTimeMinState = ipathSrvRespTimeMinState;
	pathSrvRespTimeMaxState = ipathSrvRespTimeMaxState;
	pathSrvRespTimeAvgState = ipathSrvRespTimeAvgState;
	pathAppRespTimeMin = ipathAppRespTimeMin;
	pathAppRespTimeMax = ipathAppRespTimeMax;
	pathAppRespTimeAvg = ipathAppRespTimeAvg;
	pathAppRespTimeMinState = ipathAppRespTimeMinState;
	pathAppRespTimeMaxState = ipathAppRespTimeMaxState;
	pathAppRespTimeAvgState = ipathAppRespTimeAvgState;
	pathWaitRespTimeMin = ipathWaitRespTimeMin;
	pathWaitRespTimeMax = ipathWaitRespTimeMax;
	pathWaitRespTimeAvg = ipathWaitRespTimeAvg;
	pathWaitRespTimeMinState = ipathWaitRespTimeMinState;
	pathWaitRespTimeMaxState = ipathWaitRespTimeMaxState;
	pathWaitRespTimeAvgState = ipathWaitRespTimeAvgState;
	// Same shadowing as type: these three parameters share the field names and need this. to reach
	// the fields.
	this.collectorStartupTime = collectorStartupTime;
	this.flags = flags;
	this.reportReturnCode = reportReturnCode;
    }

    /**
     * Appends one per-path entry to the end of dataList, so entries keep the order of the calls.
     * The entry's usePort becomes true only when iusePort is 1. Arguments go to the
     * KFEtransServerDetailEntry constructor in the same order, so a new value must be added at
     * matching positions in both parameter lists.
     */
    public void addEntry(String spathIPSrcAddress,
			int iusePort,
			int ipathIPSrcPort,
			int ipathIPDstPort,
			int ipathIPSrc,
			int ipathDisRespTime, 
			int ipathTotRespTime, 
			int ipathNetRespTimeOut,
			int ipathNetRespTimeIn,
			int ipathSrvRespTime,
			int ipathAppRespTime,
			int ipathWaitRespTime,
			int ipathTotRespTimeState, 
			int ipathSrvRespTimeState,
			int ipathAppRespTimeState,
			int ipathWaitRespTimeState,
			int ipathClientTranCt,
			int ipathNetRespTimeOutState, 
			int ipathNetRespTimeInState) {

        final String METHOD_NAME = "[KFEtransServerDetailData:addEntry] ";

        // A null spathIPSrcAddress is logged as the text null and still passed on to the entry
        // unchanged.
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
				new StringBuffer().append("Entry:  ")
					.append(spathIPSrcAddress).append(" ")
					.append(iusePort).append(" ")
					.append(ipathIPSrcPort).append(" ")
					.append(ipathIPDstPort).append(" ")
					.append(ipathIPSrc).append(" ")
					.append(ipathDisRespTime).append(" ")
					.append(ipathTotRespTime).append(" ")
					.append(ipathNetRespTimeOut).append(" ")
					.append(ipathNetRespTimeIn).append(" ")
					.append(ipathSrvRespTime).append(" ")
					.append(ipathAppRespTime).append(" ")
					.append(ipathWaitRespTime).append(" ")
					.append(ipathTotRespTimeState).append(" ")
					.append(ipathSrvRespTimeState).append(" ")
					.append(ipathWaitRespTimeState).append(" ")
					.append(ipathClientTranCt).append(" ")
					.append(ipathNetRespTimeOutState).append(" ")
					.append(ipathNetRespTimeInState).toString());
        // A new entry object is created on each call, so later setData or addEntry calls do not
        // alter entries already in the list.
        KFEtransServerDetailEntry element = new KFEtransServerDetailEntry(spathIPSrcAddress, iusePort,
					ipathIPSrcPort, ipathIPDstPort, ipathIPSrc, ipathDisRespTime, 
					ipathTotRespTime, ipathNetRespTimeOut, ipathNetRespTimeIn, 
					ipathSrvRespTime, ipathAppRespTime, ipathWaitRespTime, 
					ipathTotRespTimeState, ipathSrvRespTimeState, 
					ipathAppRespTimeState, ipathWaitRespTimeState, 
					ipathClientTranCt, ipathNetRespTimeOutState, ipathNetRespTimeInState);
        // If addElement throws ArrayIndexOutOfBoundsException, the error is logged and the entry
        // is not added. Any other exception, such as NullPointerException after a caller nulls
        // dataList, reaches the caller.
        try{
            dataList.addElement(element);
        } catch (ArrayIndexOutOfBoundsException e) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, 
                    new StringBuffer().append("Error: ").append(e.toString()).toString());
        }
    }
	
}
