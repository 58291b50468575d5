/**
 * Holds one path's response-time summary as built by KFEtransPathTimeData.addEntry: names,
 * aliases, path id, ports, sample count, total, network and application averages with an alert
 * state for each, and flags. The constructor takes the source name before the destination name but
 * the destination port before the source port. Callers must keep that order, because swapped int
 * arguments still compile. All values are copied without checks or conversion.
 */
class KFEtransPathTimeEntry {

    public String pathIPDstNetName;
    public String pathIPSrcNetName;
    public String pathIPSrcAlias;
    public String pathIPDstAlias;

    public int	  pathId;
    public int	  pathIPDstPort;
    public int	  pathIPSrcPort;

    public int pathTotRespTimeDataCtSum;

    public int pathTotRespTimeAvg;
    public int pathNetRespTimeAvg;
    public int pathAppRespTimeAvg;

    public int pathTotRespTimeAlertState;
    public int pathNetRespTimeAlertState;
    public int pathAppRespTimeAlertState;

    public int	  flags;


    public KFEtransPathTimeEntry(String pathIPSrcNetName, String pathIPDstNetName,

			 String pathIPSrcAlias, String pathIPDstAlias,

			 // identifies the transport path
			 int pathId,
			 
			 // port numbers
			 int pathIPDstPort, int pathIPSrcPort, 

			 int pathTotRespTimeDataCtSum,

			 // total, network, application avg response time
			 int pathTotRespTimeAvg, 
			 int pathNetRespTimeAvg, 
			 int pathAppRespTimeAvg,

			 // alert state for each of 3 response time averages
			 int pathTotRespTimeAlertState, 
			 int pathNetRespTimeAlertState, 
			 int pathAppRespTimeAlertState, 

			 int flags
			) {

	this.pathIPDstNetName = pathIPDstNetName;
	this.pathIPSrcNetName = pathIPSrcNetName;

	this.pathIPSrcAlias = pathIPSrcAlias;
	this.pathIPDstAlias = pathIPDstAlias;

	this.pathId	   = pathId;

	this.pathIPDstPort	= pathIPDstPort;
	this.pathIPSrcPort	= pathIPSrcPort;

	this.pathTotRespTimeDataCtSum = pathTotRespTimeDataCtSum;

	this.pathTotRespTimeAvg = pathTotRespTimeAvg;
	this.pathNetRespTimeAvg = pathNetRespTimeAvg;
	this.pathAppRespTimeAvg = pathAppRespTimeAvg;

	this.pathTotRespTimeAlertState = pathTotRespTimeAlertState; 
	this.pathNetRespTimeAlertState = pathNetRespTimeAlertState; 
	this.pathAppRespTimeAlertState = pathAppRespTimeAlertState; 


	this.flags = flags;

    }

}
