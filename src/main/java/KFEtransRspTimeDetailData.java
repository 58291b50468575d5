/*
 * Holds the detail view of one transaction path: header values describing the path and its total
 * response-time statistics, plus a list of per-client rows. It is built from a KFEreport and
 * filled through setData and repeated addEntry calls. Each addEntry call wraps its arguments in a
 * KFEtransRspTimeDetailEntry that also keeps a reference to the user's profile. getDataCount
 * reports how many rows are held. Every method writes a state-level line to the servlet debug log
 * on entry, and all data fields are public for direct reading.
 */
import java.util.Vector;

class KFEtransRspTimeDetailData {
	private KFEservlet  servletMain;
    private KFEprofile  profile;
    private String sessionId;     // KFE Servlet session id for this user
    
    /**
     * Per-client rows in insertion order, each a KFEtransRspTimeDetailEntry; the raw Vector does
     * not enforce that type.
     */
    public  Vector      dataList     = null;

    
    public	String  currentTime;
    public	String	sumTimetart;
    public	String	sumInterval; 
    /**
     * Path identity and labels are stored exactly as passed to setData, null included.
     */
    public	String  pathIPSrcAddress;
    public  String  pathIPDstNetName;
    public  String  pathIPDstAlias;
    public  String  pathIPSrcAlias;
    public  String  subTranName;
   
    public	int 	pathIPDstPort;
    public 	int		tranTotalCtSum;
    public  int     type;
    public	int 	flags;
    public	int 	pathTotRespTimeDataCtSum;
    /**
     * There are three group values here but four group counts and four group states; no code in
     * this class relates them, so their meaning rests with the caller of setData.
     */
    public	int 	pathTotRespTimeGroup1;
    public	int 	pathTotRespTimeGroup2;
    public	int 	pathTotRespTimeGroup3;
    public	int 	pathTotRespTimeGroup1Ct;
    public	int 	pathTotRespTimeGroup2Ct;
    public	int 	pathTotRespTimeGroup3Ct;
    public	int 	pathTotRespTimeGroup4Ct;
    /**
     * Stored as given; setData does not check it against the four group counts.
     */
    public	int     pathTotRespTimeGroupAllCt;
    public	int     pathTotRespTimeGroup1State;
    public	int     pathTotRespTimeGroup2State;
    public	int     pathTotRespTimeGroup3State;
    public	int     pathTotRespTimeGroup4State;
    /**
     * Minimum, maximum and average arrive already computed, each with its own state value; nothing
     * here recomputes or compares them.
     */
    public	int     pathTotRespTimeMin;
    public	int     pathTotRespTimeMax;
    public	int     pathTotRespTimeAvg;
    public	int     pathTotRespTimeMinState;
    public	int     pathTotRespTimeMaxState;
    public	int     pathTotRespTimeAvgState;
	public	int 	collectorStartupTime;
	public  int     reportReturnCode;

    
    /**
     * The report must supply a non-null profile: getSessionId is called on it without a check, so
     * a null profile throws NullPointerException before the first log line.
     */
    public KFEtransRspTimeDetailData (KFEreport report) {
        String METHOD_NAME = "[KFEtransRspTimeDetailData:KFEtransRspTimeDetailData] ";
        
        servletMain = report.servletMain;
        profile = report.getProfile();
        sessionId = profile.getSessionId();
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
        
        // The initializer leaves dataList null, so the Vector is always created here, with
        // capacity 20 and a growth step of 10.
        if (dataList == null) {
            dataList = new Vector(20, 10);
        }
    }
    
    
    /**
     * Returns the number of rows held, 0 before any addEntry. The constructor always creates
     * dataList, so the null branch applies only after outside code sets the public field to null.
     */
    public int getDataCount() {
        String METHOD_NAME = "[KFEtransRspTimeDetailData:getDataCount] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
        
        if (dataList == null) return 0;
        
        return dataList.size();
    }
    
    
    /**
     * Copies all 33 header values into the public fields, replacing any earlier set. dataList is
     * untouched, so rows added before or after the call remain. Parameters take the source alias
     * before the destination alias, unlike the field declarations.
     */
    public void setData(
    	final String subTranName,
        final String    currentTime,
        final String    sumTimetart,
        final String   	sumInterval, 
        final String    pathIPSrcAddress,
		final String    pathIPDstNetName,
		final String    pathIPSrcAlias ,
		final String    pathIPDstAlias,
        final int		pathIPDstPort,
        final int 		tranTotalCtSum,
        final int 		type,
        final int	    pathTotRespTimeDataCtSum,
        final int	    pathTotRespTimeGroup1,
        final int	    pathTotRespTimeGroup2,
        final int	    pathTotRespTimeGroup3,
        final int	    pathTotRespTimeGroup1Ct,
        final int	    pathTotRespTimeGroup2Ct,
        final int	    pathTotRespTimeGroup3Ct,
        final int	    pathTotRespTimeGroup4Ct,
        final int	    pathTotRespTimeGroupAllCt,
        final int       pathTotRespTimeGroup1State,
        final int       pathTotRespTimeGroup2State,
        final int       pathTotRespTimeGroup3State,
        final int       pathTotRespTimeGroup4State,
        final int       pathTotRespTimeMin,
        final int       pathTotRespTimeMax,
        final int       pathTotRespTimeAvg,
        final int       pathTotRespTimeMinState,
        final int       pathTotRespTimeMaxState,
        final int       pathTotRespTimeAvgState,
        final int 		collectorStartupTime,
        final int 		flags, 
        final int       reportReturnCode) {
        

        String METHOD_NAME = "[KFEtransRspTimeDetailData:setData] ";
        // String values are wrapped in angle brackets so that empty or space-padded strings stay
        // visible in the log; the numbers that follow are separated by spaces.
        servletMain.debugLog(sessionId ,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer(
                "Entry: ").append("<").append(currentTime).append("> <")
                .append(sumTimetart).append("> <").append(sumInterval).append("> <")
                .append(pathIPSrcAddress).append("> <").append(pathIPDstNetName).append("> <")
                .append(pathIPSrcAlias).append("> <").append(pathIPDstAlias).append(" ")
                .append(pathIPDstPort).append(" ").append(tranTotalCtSum).append(" ")
                .append(type).append(" ").append(pathTotRespTimeDataCtSum)
                .append(" ").append(pathTotRespTimeGroup1).append(" ").append(pathTotRespTimeGroup2)
                .append(" ").append(pathTotRespTimeGroup3).append(" ").append(pathTotRespTimeGroup1Ct)
                .append(" ").append(pathTotRespTimeGroup2Ct).append(" ").append(pathTotRespTimeGroup3Ct)
                .append(" ").append(pathTotRespTimeGroup4Ct).append(" ").append(pathTotRespTimeGroup1State)
                .append(" ").append(pathTotRespTimeGroup2State).append(" ").append(pathTotRespTimeGroup3State)
                .append(" ").append(pathTotRespTimeGroup4State).append(" ").append(pathTotRespTimeMin)
                .append(" ").append(pathTotRespTimeMax).append(" ").append(pathTotRespTimeAvg)
                .append(" ").append(pathTotRespTimeMinState).append(" ").append(pathTotRespTimeMaxState)
                .append(" ").append(pathTotRespTimeAvgState).append(" ").append(flags).append(" ")
                .append(reportReturnCode)
                .toString());
       	    this.subTranName = subTranName;
        	this.currentTime = currentTime;
        	this.sumTimetart = 	sumTimetart;
        	this.sumInterval = 	sumInterval;
        	this.pathIPSrcAddress = pathIPSrcAddress;
        	this.pathIPDstNetName =	pathIPDstNetName;
        	this.pathIPSrcAlias =	pathIPSrcAlias;
        	this.pathIPDstAlias =	pathIPDstAlias;
            this.pathIPDstPort =	pathIPDstPort;
        	this.tranTotalCtSum =	tranTotalCtSum;
        	this.type           =   type;
        	this.pathTotRespTimeDataCtSum = pathTotRespTimeDataCtSum;
        	this.pathTotRespTimeGroup1=	pathTotRespTimeGroup1;
        	this.pathTotRespTimeGroup2= pathTotRespTimeGroup2;
        	this.pathTotRespTimeGroup3= pathTotRespTimeGroup3;
        	this.pathTotRespTimeGroup1Ct= pathTotRespTimeGroup1Ct;
        	this.pathTotRespTimeGroup2Ct= pathTotRespTimeGroup2Ct;
        	this.pathTotRespTimeGroup3Ct= pathTotRespTimeGroup3Ct;
        	this.pathTotRespTimeGroup4Ct= pathTotRespTimeGroup4Ct;
        	this.pathTotRespTimeGroupAllCt= pathTotRespTimeGroupAllCt;
        	this.pathTotRespTimeGroup1State= pathTotRespTimeGroup1State;
        	this.pathTotRespTimeGroup2State= pathTotRespTimeGroup2State;
        	this.pathTotRespTimeGroup3State= pathTotRespTimeGroup3State;
        	this.pathTotRespTimeGroup4State= pathTotRespTimeGroup4State;
        	this.pathTotRespTimeMin= 		 pathTotRespTimeMin;
        	this.pathTotRespTimeMax= 		 pathTotRespTimeMax;
        	this.pathTotRespTimeAvg= 		 pathTotRespTimeAvg;
        	this.pathTotRespTimeMinState=	pathTotRespTimeMinState;
        	this.pathTotRespTimeMaxState=	pathTotRespTimeMaxState;
        	this.pathTotRespTimeAvgState=	pathTotRespTimeAvgState;
        	this.collectorStartupTime = collectorStartupTime;
        	this.flags = flags;
            this.reportReturnCode = reportReturnCode;
    }
    
    /**
     * Wraps one client row in a KFEtransRspTimeDetailEntry, passing along this object's profile,
     * and appends it to dataList. usePort is an int here; the entry turns it into a boolean that
     * is true only for 1.
     */
    public void addEntry(
          final  String pathIPSrcAddress,
          final  int pathIPSrc,
          final  int usePort,
		  final  int pathIPSrcPort,
		  final  int pathIPDstPort,
		  final  int pathTotRespTime,
		  final  int pathNetRespTime,
		  final  int pathSrvRespTime,
		  final  int pathAppRespTime,
		  final  int pathWaitRespTime,
		  final  int pathTotRespTimeState,
		  final  int pathNetRespTimeState,
		  final  int pathSrvRespTimeState,
		  final  int pathAppRespTimeState,
          final  int pathWaitRespTimeState,
          final  int pathClientTranCt){

        
        String METHOD_NAME = "[KFEtransRspTimeDetailData:addEntry] ";
        servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer(
                "Entry: ").append(pathIPSrcAddress).append(" ").append(pathIPSrc)
                .append(" ").append(usePort).append(" ").append(pathIPSrcPort).append(" ")
                .append(pathIPDstPort).append(" ").append(pathTotRespTime).append(" ")
                .append(pathNetRespTime).append(" ").append(pathAppRespTime).append(" ")
                .append(pathWaitRespTime).append(" ").append(pathTotRespTimeState)
                .append(" ").append(pathNetRespTimeState).append(" ").append(pathAppRespTimeState).append(" ")
                .append(pathWaitRespTimeState).append(" ").append(pathClientTranCt)
                .toString());
        
        // The entry constructor expects the profile first, then these values in this order; with
        // so many int parameters, a swapped pair would compile unnoticed.
        KFEtransRspTimeDetailEntry element =
            new KFEtransRspTimeDetailEntry(profile,
            		pathIPSrcAddress,
            		pathIPSrc ,
            		usePort,
            		pathIPSrcPort,
            		pathIPDstPort,
            		pathTotRespTime,
               		pathNetRespTime,
                   	pathSrvRespTime,
        		  	pathAppRespTime,
        		  	pathWaitRespTime,
        		  	pathTotRespTimeState,
        		  	pathNetRespTimeState,
        		  	pathSrvRespTimeState,
        		  	pathAppRespTimeState,
                    pathWaitRespTimeState,
                    pathClientTranCt
            );
        // An ArrayIndexOutOfBoundsException from the append is logged at error level and the row
        // is dropped. The caller gets no signal, so getDataCount then reports one fewer row than
        // addEntry calls.
        try {
            dataList.addElement(element);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer(
                    "Error: ").append(e.toString()).toString());
        }
    }
}
