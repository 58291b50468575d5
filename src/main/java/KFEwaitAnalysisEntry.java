/**
 * Holds one per-path row of a wait-analysis report: source and destination network names and
 * aliases, a destination port, a path id, a data count, three averages, one alert state and a
 * flags word, plus the profile passed in by its creator. The constructor copies each argument into
 * its field. The data fields are public for direct reading, while profile is private and is never
 * read within the class. The constructor takes the destination port before the path id, and
 * KFEwaitAnalysisData.addEntry passes its arguments in that order.
 */
class KFEwaitAnalysisEntry {

  public String pathIPDstNetName;
  public String pathIPSrcNetName;
  public String pathIPSrcAlias;
  public String pathIPDstAlias;
  public int pathIPDstPort ;
  public int pathId        ;
  public int pathTotRespTimeDataCtSum ;
  public int pathDisRespTimeAvg;
  public int pathRetRespTimeAvg;
  public int pathWaitRespTimeAvg;
  public int pathWaitRespTimeAlertState ;
  public int flags ;
  private KFEprofile profile;


  public KFEwaitAnalysisEntry(KFEprofile p_profile,
                              String pathIPSrcNetName,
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
    this.pathIPDstNetName = pathIPDstNetName;
    this.pathIPSrcNetName = pathIPSrcNetName;
    this.pathIPSrcAlias   = pathIPSrcAlias;
    this.pathIPDstAlias   = pathIPDstAlias;
    this.pathIPDstPort    = pathIPDstPort;
    this.pathId           = pathId;
    this.pathTotRespTimeDataCtSum = pathTotRespTimeDataCtSum;
    this.pathDisRespTimeAvg       = pathDisRespTimeAvg;
    this.pathRetRespTimeAvg       = pathRetRespTimeAvg;
    this.pathWaitRespTimeAvg      = pathWaitRespTimeAvg;
    this.pathWaitRespTimeAlertState= pathWaitRespTimeAlertState;
    this.flags            = flags;
    this.profile          = p_profile;

  } 
}
