/*
 * Collects a wait-analysis report: summary values stored through setData, and a list of per-path
 * KFEwaitAnalysisEntry rows appended through addEntry. The constructor takes the servlet, profile
 * and session id from the given report. That report must therefore already carry a profile. These
 * values are then used by every later log call, and the profile is passed into each entry. setData
 * and addEntry touch separate state, so they can be called in any order, and the vector keeps
 * entries in the order they were added.
 */
import java.util.Vector;

class KFEwaitAnalysisData {

  private KFEservlet	servletMain; 
  private KFEprofile profile;
  private String sessionId; 

  /**
   * Raw Vector created in the constructor with an initial capacity of 20 and an increment of 10.
   * Adding a 21st entry grows it to 30, and adding a 31st grows it to 40.
   */
  public Vector dataList = null;
  public int tranTotalCtSum;
  public String currentTime;
  public String sumTimetart;
  public String sumInterval;
  public int collectorStartupTime;
  public int flags;
  public int reportReturnCode;
  
  /**
   * report.getProfile() must return non-null, because getSessionId is called on it directly.
   */
  public KFEwaitAnalysisData (KFEreport report) 
  {
     String METHOD_NAME="[KFEwaitAnalysisData:KFEwaitAnalysisData] ";

     servletMain = report.servletMain;
     profile = report.getProfile();
     sessionId = profile.getSessionId(); 
     servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");


     // Field initializers run before this body, so dataList is null here and the vector is always
     // created.
     if (dataList == null)
       dataList = new Vector(20,10); 

  }

  /**
   * Overwrites all seven summary fields in one call and stores the values as given, with no
   * checks. Only tranTotalCtSum and the three strings go into the debug log.
   */
  public void setData(
                       String currentTime, 
		 	               String sumTimetart, 
                       String sumInterval, 
                       int tranTotalCtSum,
	                     int collectorStartupTime,
		                   int flags,
                       int reportReturnCode
                     ) 
  {

     String METHOD_NAME="[KFEwaitAnalysisData:setData] ";

     servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: "+tranTotalCtSum+" "+
                                                                currentTime+" "+
                                                                sumTimetart+" "+
                                                                sumInterval);

     this.currentTime = currentTime;
     this.sumTimetart = sumTimetart;
     this.sumInterval = sumInterval;
     this.tranTotalCtSum = tranTotalCtSum;
     this.collectorStartupTime = collectorStartupTime;
     this.flags = flags;
     this.reportReturnCode = reportReturnCode;

  }
  
  /**
   * The destination port comes before the path id here, matching the KFEwaitAnalysisEntry
   * constructor. The debug log below prints pathId before the port.
   */
  public void addEntry( String pathIPSrcNetName,
                        String pathIPDstNetName,
                        String pathIPSrcAlias,
			                  String pathIPDstAlias,
		                    int pathIPDstPort,
		  	                int pathId,
			                  int pathTotRespTimeDataCtSum,
		                    int pathDisRespTimeAvg,
			                  int pathRetRespTimeAvg,
                        int pathWaitRespTimeAvg,
			                  int pathWaitRespTimeAlertState,
				                int flags
		)
  {
       String METHOD_NAME="[KFEwaitAnalysisData:addEntry] ";

       servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: "+pathIPSrcNetName+" "+
                                                                 pathIPDstNetName+" "+
                                                                 pathIPSrcAlias+" "+
				                                                 pathIPDstAlias+" "+
			                                                     pathId+" "+
				                                                 pathIPDstPort+" "+
				                                                 pathTotRespTimeDataCtSum+" "+
				                                                 pathDisRespTimeAvg+" "+
				                                                 pathRetRespTimeAvg+" "+
				                                                 pathWaitRespTimeAvg+" "+	
				                                                 pathWaitRespTimeAlertState+" "+		
				                                                 flags);	

      // The collection's own profile is handed to each entry, so all entries added through this
      // object share one profile.
      KFEwaitAnalysisEntry element = new KFEwaitAnalysisEntry(
                                                              profile,
			                                                        pathIPSrcNetName,
                                                              pathIPDstNetName,
                                                              pathIPSrcAlias,
			                                                        pathIPDstAlias,
			                                                        pathIPDstPort,
				                                                      pathId,
			 		                                                  pathTotRespTimeDataCtSum,
			                                                        pathDisRespTimeAvg,
                                                              pathRetRespTimeAvg,
                                                              pathWaitRespTimeAvg,
                                                              pathWaitRespTimeAlertState,
                                                              flags
                                                             );			

      

    // Only ArrayIndexOutOfBoundsException is caught. In that case the error is logged, the row is
    // not added, and the method returns normally.
    try {

        dataList.addElement(element); 
    }
    catch (ArrayIndexOutOfBoundsException e) {
       servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e.toString()); 
    } 

  }

}
