/*
 * Gathers the detailed response-time view of one path. setData records a header made of summary
 * times, addresses, aliases, port, transaction total, type, response-time group values and counts,
 * and min, max and average with their alert states. Each addEntry appends one
 * KFEtransPathTimeDetailEntry sample. getDataCount reports how many samples the list holds.
 * setData and addEntry do not depend on each other's order. The profile taken from the report is
 * handed to every entry.
 */
import java.util.Vector;

class KFEtransPathTimeDetailData {
    private KFEservlet servletMain;
    private KFEprofile profile;

    private String sessionId;

    public Vector	dataList = null;

    public String currentTime;

    public String sumTimetart;
    public String sumInterval;

    public String pathIPSrcAddress;
    public String pathIPDstNetName;

    public String pathIPDstAlias;
    public String pathIPSrcAlias;

    public int    pathIPDstPort;

    public int    tranTotalCtSum;
    /**
     * type is stored as an int and is not interpreted anywhere in this class.
     */
    public int    type;

    public int    pathRespTimeDataCtSum;

    /**
     * Three group values accompany four group counts. All are stored as passed, with no check that
     * the values are ordered.
     */
    public int    pathRespTimeGroup1;
    public int    pathRespTimeGroup2;
    public int    pathRespTimeGroup3;
    public int    pathRespTimeGroup1Ct;
    public int    pathRespTimeGroup2Ct;
    public int    pathRespTimeGroup3Ct;
    public int    pathRespTimeGroup4Ct;
    /**
     * This is stored as given, not computed from the four group counts: with counts 5, 3, 1 and 0,
     * nothing here makes it 9.
     */
    public int    pathRespTimeGroupAllCt;
    public int    pathRespTimeGroup1State; // per-group alert state
    public int    pathRespTimeGroup2State;
    public int    pathRespTimeGroup3State;
    public int    pathRespTimeGroup4State;

    public int    pathRespTimeMin;
    public int    pathRespTimeMax;
    public int    pathRespTimeAvg;

    public int    pathRespTimeMinState;
    public int    pathRespTimeMaxState;
    public int    pathRespTimeAvgState;

    public int    collectorStartupTime;

    public int 	  flags;
    public int 	  reportReturnCode;

    public KFEtransPathTimeDetailData(KFEreport kfeReport) {
        final String METHOD_NAME = "[KFEtransPathTimeDetailData:KFEtransPathTimeDetailData] ";

	servletMain = kfeReport.servletMain;

	profile = kfeReport.getProfile();
	// The profile is used without a null check, so the report must already carry a profile or
	// construction throws NullPointerException.
	sessionId = profile.getSessionId();

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

	if (dataList == null) {
	    // Room for 20 samples at first, growing by 10 at a time.
	    dataList = new Vector(20, 10);
	}
    }

    public int getDataCount() {
        final String METHOD_NAME = "[KFEtransPathTimeDetailData:getDataCount] ";

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			     null);

	// dataList is public and can be replaced with null from outside; this guard then returns 0
	// instead of throwing.
	if (dataList == null) return 0;

	return dataList.size();
    }

    public void setData( String currentTime, 
			 String sumTimetart, String sumInterval, 

			 String pathIPSrcAddress, 
			 String pathIPDstNetName,
			 String pathIPSrcAlias, String pathIPDstAlias, 
			 int pathIPDstPort,
			 int tranTotalCtSum, int type,

			 int pathRespTimeDataCtSum, 

			 int pathRespTimeGroup1,
			 int pathRespTimeGroup2,
			 int pathRespTimeGroup3,

			 int pathRespTimeGroup1Ct,
			 int pathRespTimeGroup2Ct,
			 int pathRespTimeGroup3Ct,
			 int pathRespTimeGroup4Ct,
			 int pathRespTimeGroupAllCt,
			 int pathRespTimeGroup1State,
			 int pathRespTimeGroup2State,
			 int pathRespTimeGroup3State,
			 int pathRespTimeGroup4State,

			 int pathRespTimeMin,
			 int pathRespTimeMax,
			 int pathRespTimeAvg,

			 int pathRespTimeMinState,
			 int pathRespTimeMaxState,
			 int pathRespTimeAvgState,

			 int collectorStartupTime, int flags,
			 int reportReturnCode) {

	final String METHOD_NAME = "[KFEtransPathTimeDetailData:setData] ";

	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			     "Entry: " +
			     "<" + currentTime  + "> " +
			     "<" + sumTimetart  + "> " +
			     "<" + sumInterval  + "> " +
			     "<" + pathIPSrcAddress  + "> " +
			     "<" + pathIPDstNetName  + "> " +
			     "<" + pathIPSrcAlias  + "> " +
			     "<" + pathIPDstAlias  + " " +
			     pathIPDstPort  + " " +
			     tranTotalCtSum + " " +

			     type + " " +

			     pathRespTimeDataCtSum + " " +

			     pathRespTimeGroup1 + " " + 
			     pathRespTimeGroup2 + " " + 
			     pathRespTimeGroup3 + " " + 
			     pathRespTimeGroup1Ct + " " + 
			     pathRespTimeGroup2Ct + " " + 
			     pathRespTimeGroup3Ct + " " + 
			     pathRespTimeGroup4Ct + " " + 
			     pathRespTimeGroup1State + " " + 
			     pathRespTimeGroup2State + " " + 
			     pathRespTimeGroup3State + " " + 
			     pathRespTimeGroup4State + " " + 
			     pathRespTimeMin + " " +
			     pathRespTimeMax + " " +
			     pathRespTimeAvg + " " +
			     pathRespTimeMinState + " " +
			     pathRespTimeMaxState + " " +
			     pathRespTimeAvgState

			     );

	// Every call overwrites the whole header, so only the most recent setData values remain.
	this.currentTime = currentTime;

	this.sumTimetart = sumTimetart;
	this.sumInterval = sumInterval;

	this.pathIPSrcAddress = pathIPSrcAddress;
	this.pathIPDstNetName = pathIPDstNetName;

	this.pathIPSrcAlias = pathIPSrcAlias;
	this.pathIPDstAlias = pathIPDstAlias;

	this.pathIPDstPort = pathIPDstPort;

	this.tranTotalCtSum = tranTotalCtSum;
	this.type = type;

	this.pathRespTimeDataCtSum = pathRespTimeDataCtSum;

	this.pathRespTimeGroup1	    =  pathRespTimeGroup1;
	this.pathRespTimeGroup2	    =  pathRespTimeGroup2;
	this.pathRespTimeGroup3	    =  pathRespTimeGroup3;

	this.pathRespTimeGroup1Ct   =  pathRespTimeGroup1Ct;
	this.pathRespTimeGroup2Ct   =  pathRespTimeGroup2Ct;
	this.pathRespTimeGroup3Ct   =  pathRespTimeGroup3Ct;
	this.pathRespTimeGroup4Ct   =  pathRespTimeGroup4Ct;

	this.pathRespTimeGroupAllCt =  pathRespTimeGroupAllCt;

	this.pathRespTimeGroup1State =  pathRespTimeGroup1State;
	this.pathRespTimeGroup2State =  pathRespTimeGroup2State;
	this.pathRespTimeGroup3State =  pathRespTimeGroup3State;
	this.pathRespTimeGroup4State =  pathRespTimeGroup4State;

	this.pathRespTimeMin = pathRespTimeMin;
	this.pathRespTimeMax = pathRespTimeMax;
	this.pathRespTimeAvg = pathRespTimeAvg;

	this.pathRespTimeMinState = pathRespTimeMinState;
	this.pathRespTimeMaxState = pathRespTimeMaxState;
	this.pathRespTimeAvgState = pathRespTimeAvgState;

	this.collectorStartupTime = collectorStartupTime;

	this.flags = flags;
	this.reportReturnCode = reportReturnCode;
    }

    /**
     * usePort arrives as an int; the entry turns it into a boolean that is true only for exactly
     * 1.
     */
    public void addEntry(String pathIPSrcAddress, int pathIPSrc, int usePort,
			 int pathIPSrcPort, int pathIPDstPort,

			 int pathRespTime,
			 int pathNetRespTime,
			 int pathAppRespTime,

			 int pathRespTimeState,
			 int pathNetRespTimeState,
			 int pathAppRespTimeState,

		         
			 int pathClientTranCt
			 ) {
        final String METHOD_NAME = "[KFEtransPathTimeDetailData:addEntry] ";

        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	    "Entry: " + 
            pathIPSrcAddress + " " +
            pathIPSrc + " " +
            usePort + " " +
            pathIPSrcPort + " " +
            pathIPDstPort + " " +
            pathRespTime + " " +
            pathNetRespTime + " " +
            pathAppRespTime + " " +
            pathRespTimeState + " " +
            pathNetRespTimeState + " " +
            pathAppRespTimeState + " " +

            pathClientTranCt
	    );

	// The same profile goes into each entry, so every sample refers to one shared KFEprofile
	// object.
	KFEtransPathTimeDetailEntry element =
	    new KFEtransPathTimeDetailEntry(profile,
			pathIPSrcAddress, pathIPSrc, 
			usePort,
			pathIPSrcPort, pathIPDstPort,

			pathRespTime, pathNetRespTime, pathAppRespTime,

			// alert state
			pathRespTimeState, 
			pathNetRespTimeState, 
			pathAppRespTimeState, 

			pathClientTranCt
			);

	try {
	    // A failed append is logged at error level and the sample is dropped, so getDataCount then
	    // reports one fewer than the number of addEntry calls.
	    dataList.addElement(element);
		
	} catch (ArrayIndexOutOfBoundsException e) {
	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				 "Error: " + e.toString());
	}
    }

}
