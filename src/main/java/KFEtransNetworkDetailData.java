/*
 * Holds one network detail report. setData fills a single summary block for a path, covering
 * counts, response-time groups, min, max and average times with their states, and byte averages.
 * addEntry appends one KFEtransNetworkDetailEntry per row to dataList. The constructor takes the
 * servlet and profile from the KFEreport, caches the profile's session id for every debugLog call,
 * and creates the list, so addEntry and getDataCount work straight after construction. setData
 * overwrites the summary on each call, whereas addEntry only appends, so rows accumulate for the
 * life of the object. No field is derived from another; every value is stored as given.
 */
import java.util.Vector;

class KFEtransNetworkDetailData {
    private KFEservlet servletMain;
    private KFEprofile profile;
    private String sessionID;
    
    /**
     * Holds the KFEtransNetworkDetailEntry rows added by addEntry, in call order.
     */
    public Vector dataList = null;
    public String currentTime;
    public String sumTimetart;
    public String sumInterval;
    public int tranTotalCtSum;
    public int type;
    public String pathIPSrcAddress;
    public String pathIPDstNetName;
	public String pathIPSrcAlias;
	public String pathIPDstAlias;
	public int pathIPDstPort;
    public int pathTotRespTimeDataCtSum;
    public int pathNetRespTimeGroup1;
    public int pathNetRespTimeGroup2;
    public int pathNetRespTimeGroup3;
    public int pathNetRespTimeGroup1Ct;
    public int pathNetRespTimeGroup2Ct;
    public int pathNetRespTimeGroup3Ct;
    public int pathNetRespTimeGroup4Ct;
    /**
     * Stored as passed to setData and not computed from the four group counts, so nothing here
     * makes it equal their sum.
     */
    public int pathNetRespTimeGroupAllCt;
    public int pathNetRespTimeGroup1State;
    public int pathNetRespTimeGroup2State;
    public int pathNetRespTimeGroup3State;
    public int pathNetRespTimeGroup4State;
    public int pathNetRespTimeMin;
    public int pathNetRespTimeMax;
    public int pathNetRespTimeAvg;
    public int pathNetRespTimeMinState;
    public int pathNetRespTimeMaxState;
    public int pathNetRespTimeAvgState;
    public int pathNetRespTimeOutMin;
    public int pathNetRespTimeOutMax;
    public int pathNetRespTimeOutAvg;
    public int pathNetRespTimeOutMinState;
    public int pathNetRespTimeOutMaxState;
    public int pathNetRespTimeOutAvgState;
    public int pathNetRespTimeInMin;
    public int pathNetRespTimeInMax;
    public int pathNetRespTimeInAvg;
    public int pathNetRespTimeInMinState;
    public int pathNetRespTimeInMaxState;
    public int pathNetRespTimeInAvgState;
    public int pathNetOutBytesPerSecAvg;
    public int pathNetInBytesPerSecAvg;
    /**
     * Like the other totals, this is taken straight from setData and is not computed from the out
     * and in averages.
     */
    public int pathNetTotBytesPerSecAvg;
    public int pathNetOutBytesCtAvg;
    public int pathNetInBytesCtAvg;
    public int pathNetTotBytesCtAvg;
	public int collectorStartupTime;
	public int flags;
	public int reportReturnCode;
    
    public KFEtransNetworkDetailData(KFEreport report)
    {
        String METHOD_NAME = "[KFEtransNetworkDetailData:KFEtransNetworkDetailData] ";
        servletMain = report.servletMain;
        profile = report.getProfile();
        sessionID = profile.getSessionId();

        servletMain.debugLog(sessionID, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
        
        // The field is always null at this point, so every new object gets its own Vector with
        // initial capacity 20 that grows by 10; the 21st row raises the capacity to 30.
        if(dataList == null) {
            dataList = new Vector(20, 10);
        } 
    }

    /**
     * Returns the number of rows stored by addEntry, or 0 if dataList is null. Since the
     * constructor creates the list, 0 normally means no row has been stored yet.
     */
    public int getDataCount()
    {
		String METHOD_NAME = "[KFEtransNetworkDetailData:getDataCount] ";
		servletMain.debugLog(sessionID, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
		int rv = 0;
		
		if (dataList == null) {
			rv = 0;
		} else {
			rv = dataList.size();
		}
		return rv;
    }
    
    /**
     * Replaces the whole summary block in one call: every public field except dataList is
     * overwritten. To change one value, pass the current values back for the rest. Nearly every
     * argument is an int, so the compiler cannot catch two neighbouring values given in the wrong
     * order; callers must follow this exact sequence.
     */
    public void setData(String report_currentTime, String report_sumTimetart, String report_sumInterval,
         String report_pathIPSrcAddress, String report_pathIPDstNetName,
         String report_pathIPSrcAlias, String report_pathIPDstAlias, int report_pathIPDstPort,
         int report_tranTotalCtSum, int report_type,
         
         int report_pathTotRespTimeDataCtSum,
     
         int report_pathNetRespTimeGroup1,
         int report_pathNetRespTimeGroup2,
         int report_pathNetRespTimeGroup3,
     
         int report_pathNetRespTimeGroup1Ct,
         int report_pathNetRespTimeGroup2Ct,
         int report_pathNetRespTimeGroup3Ct,
         int report_pathNetRespTimeGroup4Ct,
         int report_pathNetRespTimeGroupAllCt,
     
         int report_pathNetRespTimeGroup1State,
         int report_pathNetRespTimeGroup2State,
         int report_pathNetRespTimeGroup3State,
         int report_pathNetRespTimeGroup4State,
         
         int report_pathNetRespTimeMin,
         int report_pathNetRespTimeMax,
         int report_pathNetRespTimeAvg,
     
         int report_pathNetRespTimeMinState,
         int report_pathNetRespTimeMaxState,
         int report_pathNetRespTimeAvgState,
     
         int report_pathNetRespTimeOutMin,
         int report_pathNetRespTimeOutMax,
         int report_pathNetRespTimeOutAvg,
     
         int report_pathNetRespTimeOutMinState,
         int report_pathNetRespTimeOutMaxState,
         int report_pathNetRespTimeOutAvgState,
     
         int report_pathNetRespTimeInMin,
         int report_pathNetRespTimeInMax,
         int report_pathNetRespTimeInAvg,
     
         int report_pathNetRespTimeInMinState,
         int report_pathNetRespTimeInMaxState,
         int report_pathNetRespTimeInAvgState,
     
         int report_pathNetOutBytesPerSecAvg,
         int report_pathNetInBytesPerSecAvg,
         int report_pathNetTotBytesPerSecAvg,
     
         int report_pathNetOutBytesCtAvg,
         int report_pathNetInBytesCtAvg,
         int report_pathNetTotBytesCtAvg,
		 int report_collectorStartupTime,
		 int report_flags,
		 int report_reportReturnCode)
    {
		String METHOD_NAME = "[KFEtransNetworkDetailData:setData] ";
		// The debug line lists values in parameter order, separated by single spaces;
		// pathNetRespTimeGroupAllCt, collectorStartupTime, flags and reportReturnCode are not part
		// of it.
		servletMain.debugLog(sessionID, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
			"Entry: " + 
			report_currentTime + " " +
			report_sumTimetart + " " +
			report_sumInterval + " " +
			report_pathIPSrcAddress + " " +
			report_pathIPDstNetName + " " +
			report_pathIPSrcAlias + " " +
			report_pathIPDstAlias + " " +
			report_pathIPDstPort + " " +
			report_tranTotalCtSum + " " +
			report_type + " " +
			report_pathTotRespTimeDataCtSum + " " +
			report_pathNetRespTimeGroup1 + " " +
			report_pathNetRespTimeGroup2 + " " +
			report_pathNetRespTimeGroup3 + " " +
			report_pathNetRespTimeGroup1Ct + " " +
			report_pathNetRespTimeGroup2Ct + " " +
			report_pathNetRespTimeGroup3Ct + " " +
			report_pathNetRespTimeGroup4Ct + " " +
			report_pathNetRespTimeGroup1State + " " +
			report_pathNetRespTimeGroup2State + " " +
			report_pathNetRespTimeGroup3State + " " +
			report_pathNetRespTimeGroup4State + " " +
			report_pathNetRespTimeMin + " " +
			report_pathNetRespTimeMax + " " +
			report_pathNetRespTimeAvg + " " +
			report_pathNetRespTimeMinState + " " +
			report_pathNetRespTimeMaxState + " " +
			report_pathNetRespTimeAvgState + " " +
			report_pathNetRespTimeOutMin + " " +
			report_pathNetRespTimeOutMax + " " +
			report_pathNetRespTimeOutAvg + " " +
			report_pathNetRespTimeOutMinState + " " +
			report_pathNetRespTimeOutMaxState + " " +
			report_pathNetRespTimeOutAvgState + " " +
			report_pathNetRespTimeInMin + " " +
			report_pathNetRespTimeInMax + " " +
			report_pathNetRespTimeInAvg + " " +
			report_pathNetRespTimeInMinState + " " +
			report_pathNetRespTimeInMaxState + " " +
			report_pathNetRespTimeInAvgState + " " +
			report_pathNetOutBytesPerSecAvg + " " +
			report_pathNetInBytesPerSecAvg + " " +
			report_pathNetTotBytesPerSecAvg + " " +
			report_pathNetOutBytesCtAvg + " " +
			report_pathNetInBytesCtAvg + " " +
			report_pathNetTotBytesCtAvg);
			
		// The assignments follow the parameter order, and each report_ argument goes to the field
		// with the same name minus that prefix.
		currentTime = report_currentTime;	
		sumTimetart = report_sumTimetart;
		sumInterval = report_sumInterval;
		pathIPSrcAddress = report_pathIPSrcAddress;
		pathIPDstNetName = report_pathIPDstNetName;
		pathIPSrcAlias = report_pathIPSrcAlias;
		pathIPDstAlias = report_pathIPDstAlias;
		pathIPDstPort = report_pathIPDstPort;
		tranTotalCtSum = report_tranTotalCtSum;
		type = report_type;
		
		pathTotRespTimeDataCtSum = report_pathTotRespTimeDataCtSum;
		
		pathNetRespTimeGroup1 = report_pathNetRespTimeGroup1;
		pathNetRespTimeGroup2 = report_pathNetRespTimeGroup2;
		pathNetRespTimeGroup3 = report_pathNetRespTimeGroup3;
		
		pathNetRespTimeGroup1Ct = report_pathNetRespTimeGroup1Ct;
		pathNetRespTimeGroup2Ct = report_pathNetRespTimeGroup2Ct;
		pathNetRespTimeGroup3Ct = report_pathNetRespTimeGroup3Ct;
		pathNetRespTimeGroup4Ct = report_pathNetRespTimeGroup4Ct;
		pathNetRespTimeGroupAllCt = report_pathNetRespTimeGroupAllCt;
		
		pathNetRespTimeGroup1State = report_pathNetRespTimeGroup1State;
		pathNetRespTimeGroup2State = report_pathNetRespTimeGroup2State;
		pathNetRespTimeGroup3State = report_pathNetRespTimeGroup3State;
		pathNetRespTimeGroup4State = report_pathNetRespTimeGroup4State;
		
		pathNetRespTimeMin = report_pathNetRespTimeMin;
		pathNetRespTimeMax = report_pathNetRespTimeMax;
		pathNetRespTimeAvg = report_pathNetRespTimeAvg;
		
		pathNetRespTimeMinState = report_pathNetRespTimeMinState;
		pathNetRespTimeMaxState = report_pathNetRespTimeMaxState;
		pathNetRespTimeAvgState = report_pathNetRespTimeAvgState;
		
		pathNetRespTimeOutMin = report_pathNetRespTimeOutMin;
		pathNetRespTimeOutMax = report_pathNetRespTimeOutMax;
		pathNetRespTimeOutAvg = report_pathNetRespTimeOutAvg;
		
		pathNetRespTimeOutMinState = report_pathNetRespTimeOutMinState;
		pathNetRespTimeOutMaxState = report_pathNetRespTimeOutMaxState;
		pathNetRespTimeOutAvgState = report_pathNetRespTimeOutAvgState;
		
		pathNetRespTimeInMin = report_pathNetRespTimeInMin;
		pathNetRespTimeInMax = report_pathNetRespTimeInMax;
		pathNetRespTimeInAvg = report_pathNetRespTimeInAvg;
		
		pathNetRespTimeInMinState = report_pathNetRespTimeInMinState;
		pathNetRespTimeInMaxState = report_pathNetRespTimeInMaxState;
		pathNetRespTimeInAvgState = report_pathNetRespTimeInAvgState;
		
		pathNetOutBytesPerSecAvg = report_pathNetOutBytesPerSecAvg;
		pathNetInBytesPerSecAvg = report_pathNetInBytesPerSecAvg;
		pathNetTotBytesPerSecAvg = report_pathNetTotBytesPerSecAvg;
		
		pathNetOutBytesCtAvg = report_pathNetOutBytesCtAvg;
		pathNetInBytesCtAvg = report_pathNetInBytesCtAvg;
		pathNetTotBytesCtAvg = report_pathNetTotBytesCtAvg;
		collectorStartupTime = report_collectorStartupTime;
		flags = report_flags;
		reportReturnCode = report_reportReturnCode;
    }
    
    /**
     * Appends one row built from the arguments. usePort arrives as an int, and the entry turns it
     * into a boolean that is true only for 1. The pathIPSrcAddress given here belongs to the row
     * and is separate from the pathIPSrcAddress field set by setData.
     */
    public void addEntry(String pathIPSrcAddress, int usePort, int pathIPSrcPort,
        int pathIPDstPort, int pathIPSrc, int pathNetRespTime,
        int pathNetRespTimeOut, int pathNetRespTimeIn,
        int pathNetOutBytesPerSec, int pathNetInBytesPerSec,
        int pathNetTotBytesPerSec, int pathNetOutBytesCt,
        int pathNetInBytesCt, int pathNetTotBytesCt, int pathNetRespTimeState,
        int pathNetRespTimeOutState, int pathNetRespTimeInState, int pathClientTranCt)
    
    {
		// The tag in the debug output reads KFEtransServerDetailData, so log searches for this
		// method must use that string.
		String METHOD_NAME = "[KFEtransServerDetailData:addEntry] ";
		servletMain.debugLog(sessionID, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, 
			"Entry:  " + pathIPSrcAddress + " " + 
			usePort + " " +
			pathIPSrcPort + " " +
			pathIPDstPort + " " +
			pathIPSrc + " " +
			pathNetRespTime + " " +
			pathNetRespTimeOut + " " +
			pathNetRespTimeIn + " " +
			pathNetOutBytesPerSec + " " +
			pathNetInBytesPerSec + " " +
			pathNetTotBytesPerSec + " " +
			pathNetOutBytesCt + " " +
			pathNetInBytesCt + " " +
			pathNetTotBytesCt + " " +
			pathNetRespTimeState + " " +
			pathNetRespTimeOutState + " " +
			pathNetRespTimeInState + " " +
			pathClientTranCt);
			
		// The arguments go in the same order as this method's parameters, with the profile put
		// first so the entry keeps a reference to it.
		KFEtransNetworkDetailEntry element = new KFEtransNetworkDetailEntry(profile,
			pathIPSrcAddress, usePort, pathIPSrcPort, pathIPDstPort, pathIPSrc,
			pathNetRespTime, pathNetRespTimeOut, pathNetRespTimeIn,
			pathNetOutBytesPerSec, pathNetInBytesPerSec, pathNetTotBytesPerSec,
			pathNetOutBytesCt, pathNetInBytesCt, pathNetTotBytesCt,
			pathNetRespTimeState, pathNetRespTimeOutState, pathNetRespTimeInState,
			pathClientTranCt);
			
		// If adding throws ArrayIndexOutOfBoundsException, its text is logged at error level and
		// the row is not stored; the caller sees no exception and getDataCount does not count it.
		try {
			dataList.addElement(element);
		} catch(ArrayIndexOutOfBoundsException e) {
			servletMain.debugLog(sessionID, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(e.toString()).toString());
		}
    }
}
