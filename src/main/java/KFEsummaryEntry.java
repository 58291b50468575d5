// KFEsummaryEntry class
//
// Hold one summary interval entry
//
class KFEsummaryEntry
{
	/**
	 * Interval start and end times are kept as the text passed in by KFEsummaryData.addEntry.
	 */
	public String			intervalStartTime;
	public String			intervalEndTime;
	public int				sumIntervalSecs;			
	public int				pathTotRespTimeDataCtSum;
	/**
	 * Each average from here on is paired with the State field that follows it, for total,
	 * network, server, application, wait and overall response time.
	 */
	public int				pathTotRespTimeAvg;
	public int				pathTotRespTimeAvgState;
	public int				pathNetRespTimeAvg;
	public int				pathNetRespTimeAvgState;
	public int				pathSrvRespTimeAvg;
	public int				pathSrvRespTimeAvgState;
	public int				pathAppRespTimeAvg;
	public int				pathAppRespTimeAvgState;
	public int				pathWaitRespTimeAvg;
	public int				pathWaitRespTimeAvgState;
	public int				pathRespTimeAvg;
	public int				pathRespTimeAvgState;
	/**
	 * Per-interval flags, separate from the report-wide flags in KFEsummaryData.
	 */
	public int				flags;					

	//  Constructor
	public KFEsummaryEntry(String intervalStartTime, String intervalEndTime, int sumIntervalSecs, int pathTotRespTimeDataCtSum, int pathTotRespTimeAvg, int pathTotRespTimeAvgState, 
			int pathNetRespTimeAvg, int pathNetRespTimeAvgState, int pathSrvRespTimeAvg, int pathSrvRespTimeAvgState, int pathAppRespTimeAvg, int pathAppRespTimeAvgState, 
			int pathWaitRespTimeAvg, int pathWaitRespTimeAvgState, int pathRespTimeAvg, int pathRespTimeAvgState, int flags)
	{
		// All 17 arguments are copied in parameter order without checks, so each field holds
		// exactly the value the caller supplied.
		this.intervalStartTime			= intervalStartTime;
		this.intervalEndTime			= intervalEndTime;
		this.sumIntervalSecs			= sumIntervalSecs;			
		this.pathTotRespTimeDataCtSum	= pathTotRespTimeDataCtSum;
		this.pathTotRespTimeAvg			= pathTotRespTimeAvg;
		this.pathTotRespTimeAvgState	= pathTotRespTimeAvgState;
		this.pathNetRespTimeAvg			= pathNetRespTimeAvg;
		this.pathNetRespTimeAvgState	= pathNetRespTimeAvgState;
		this.pathSrvRespTimeAvg			= pathSrvRespTimeAvg;
		this.pathSrvRespTimeAvgState	= pathSrvRespTimeAvgState;
		this.pathAppRespTimeAvg			= pathAppRespTimeAvg;
		this.pathAppRespTimeAvgState	= pathAppRespTimeAvgState;
		this.pathWaitRespTimeAvg		= pathWaitRespTimeAvg;
		this.pathWaitRespTimeAvgState	= pathWaitRespTimeAvgState;
		this.pathRespTimeAvg			= pathRespTimeAvg;
		this.pathRespTimeAvgState		= pathRespTimeAvgState;
		this.flags						= flags;					
	}
}
