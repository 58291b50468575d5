/*
 * Collects one summary report. setData records the path-wide header values (times, ports, maxima,
 * counts, return code), while each addEntry call appends one KFEsummaryEntry per interval to
 * dataList in call order. The constructor takes the servlet and profile from the KFEreport that
 * creates it, so debug lines carry that session's id when a profile exists. getDataCount reports
 * how many interval rows have been added.
 */
import java.util.Vector;

// KFEsummaryData class
//
// Hold data transfer values for the summary data
//
class KFEsummaryData
{
private KFEservlet	servletMain			;	// Hold onto Main servlet object  so we can call a method that is in it
private KFEprofile	profile				;		// This session unique profile
/**
 * Stays null when the creating report has no profile, and debugLog is then passed null.
 */
private String		sessionId	= null	;	// session ID used for debugging

	/**
	 * Holds KFEsummaryEntry objects in the order addEntry was called.
	 */
	public Vector		dataList;

	public String		nowTime;
	public String		startTime;
	public String		sumInterval;			
	public int			pathIPSrcPort;				
	public int			pathIPDstPort;				
	public int			pathTotRespTimeDataCt;
	public int			pathTotRespTimeAvgMax;
	public int			pathNetRespTimeAvgMax;
	public int			pathSrvRespTimeAvgMax;
	public int			pathAppRespTimeAvgMax;
	public int			pathWaitRespTimeAvgMax;
	public int			pathSumIntervalCtMax;
	public int			sumDataUTCStart;
	public int			sumDataUTCNow;
	public int			tranTotalCt;
	public int			flags;
	public int 			collectorStartupTime;		
	public int			reportReturnCode;

		//  Constructor
	public KFEsummaryData(KFEreport report)
	{
		final String  METHOD_NAME = "[KFEsummaryData:KFEsummaryData] ";

		servletMain = report.servletMain;
		profile     = report.getProfile()  ;

		// A report without a profile is allowed here; only the session id for logging is skipped.
		if (profile != null)	{ sessionId = profile.getSessionId() ;}
		
		// With capacity 20 and increment 10, adding the 21st entry grows the vector to 30 slots,
		// and the 31st grows it to 40.
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
			// NOTE: to get here, dataList  is empty and must be created to initial size of 20 and 10 incrememnts
		if (dataList == null)
			dataList = new Vector(20, 10);
	}

	/**
	 * Returns 0 rather than throwing if the public dataList field has been set to null after
	 * construction.
	 */
	public int getDataCount()
	{
		final String  METHOD_NAME = "[KFEsummaryData:getDataCount] ";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
		
		if (dataList == null)
			return 0;
		else
			return dataList.size();
	}

	
	/**
	 * Replaces every header field on each call and leaves dataList untouched, so header and rows
	 * can be set in either order.
	 */
	public void setData(String nowTime, String startTime, String sumInterval, int pathIPSrcPort, int pathIPDstPort, int pathTotRespTimeDataCt, int pathTotRespTimeAvgMax, int pathNetRespTimeAvgMax, 
			int pathSrvRespTimeAvgMax, int pathAppRespTimeAvgMax, int pathWaitRespTimeAvgMax, int pathSumIntervalCtMax, int sumDataUTCStart, int sumDataUTCNow, int tranTotalCt, 
			int flags, int collectorStartupTime, int reportReturnCode)
	{
		final String  METHOD_NAME = "[KFEsummaryData:setData] ";

		// collectorStartupTime and reportReturnCode are stored but not included in this log line.
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + nowTime + " " + startTime + " " + sumInterval + " " + 
				pathIPSrcPort + " " + pathIPDstPort + " " + pathTotRespTimeDataCt + " " + pathTotRespTimeAvgMax + " " +
				pathNetRespTimeAvgMax + " " + pathSrvRespTimeAvgMax + " " + pathAppRespTimeAvgMax + " " + pathWaitRespTimeAvgMax + " " +
				pathSumIntervalCtMax + " " + sumDataUTCStart + " " + sumDataUTCNow + " " + tranTotalCt + " " + flags);
		
		this.nowTime			= nowTime;
		this.startTime			= startTime;
		this.sumInterval		= sumInterval;			
		this.pathIPSrcPort		= pathIPSrcPort;				
		this.pathIPDstPort		= pathIPDstPort;				
		this.pathTotRespTimeDataCt = pathTotRespTimeDataCt;
		this.pathTotRespTimeAvgMax = pathTotRespTimeAvgMax;
		this.pathNetRespTimeAvgMax = pathNetRespTimeAvgMax;
		this.pathSrvRespTimeAvgMax = pathSrvRespTimeAvgMax;
		this.pathAppRespTimeAvgMax = pathAppRespTimeAvgMax;
		this.pathWaitRespTimeAvgMax = pathWaitRespTimeAvgMax;
		this.pathSumIntervalCtMax = pathSumIntervalCtMax;
		this.sumDataUTCStart	= sumDataUTCStart;
		this.sumDataUTCNow		= sumDataUTCNow;
		this.tranTotalCt		= tranTotalCt;
		this.flags				= flags;
		this.collectorStartupTime = collectorStartupTime;		
		this.reportReturnCode 	= reportReturnCode;
	}

	
	/**
	 * Arguments are passed by position to the KFEsummaryEntry constructor, so both parameter lists
	 * must keep the same order.
	 */
	public void addEntry(String intervalStartTime, String intervalEndTime, int sumIntervalSecs, int pathTotRespTimeDataCtSum, int pathTotRespTimeAvg, int pathTotRespTimeAvgState, 
			int pathNetRespTimeAvg, int pathNetRespTimeAvgState, int pathSrvRespTimeAvg, int pathSrvRespTimeAvgState, int pathAppRespTimeAvg, int pathAppRespTimeAvgState, 
			int pathWaitRespTimeAvg, int pathWaitRespTimeAvgState, int pathRespTimeAvg, int pathRespTimeAvgState, int flags)
	{
		final String  METHOD_NAME = "[KFEsummaryData:addEntry] ";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + intervalStartTime + " " + intervalEndTime + " " + sumIntervalSecs + " " + 
				"CtSum=" + pathTotRespTimeDataCtSum + " Avg=" + pathTotRespTimeAvg + " State=" + pathTotRespTimeAvgState + " " + 
				"Avg=" + pathNetRespTimeAvg + " State=" + pathNetRespTimeAvgState + " " + 
				"Avg=" + pathSrvRespTimeAvg + " State=" + pathSrvRespTimeAvgState + " " + 
				"Avg=" + pathAppRespTimeAvg + " State=" + pathAppRespTimeAvgState + " " + 
				"Avg=" + pathWaitRespTimeAvg + " State=" + pathWaitRespTimeAvgState + " " + 
				"Avg=" + pathRespTimeAvg + " State=" + pathRespTimeAvgState + " " +
				"Flags=" + flags);
		
		// create new entry and adds it to the data_list vector

		KFEsummaryEntry element = new KFEsummaryEntry(intervalStartTime, intervalEndTime, sumIntervalSecs, pathTotRespTimeDataCtSum, pathTotRespTimeAvg, pathTotRespTimeAvgState, 
				pathNetRespTimeAvg, pathNetRespTimeAvgState, pathSrvRespTimeAvg, pathSrvRespTimeAvgState, pathAppRespTimeAvg, pathAppRespTimeAvgState, pathWaitRespTimeAvg, 
				pathWaitRespTimeAvgState, pathRespTimeAvg, pathRespTimeAvgState, flags);

		// If the add throws ArrayIndexOutOfBoundsException, the error is logged and that interval
		// row is dropped without telling the caller.
		try
		{
			dataList.addElement(element);
		}
		catch (ArrayIndexOutOfBoundsException e)		{ servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e.toString());}
	}

}
