//--------------------------------------------------------------------------------------------------------------------
//
// Class:                KFEserverLoadEntry
//
// Functions:            KFEserverLoadEntry    - Constructor
//
//                                      
// Description:          Holds path entry data.
//      
//--------------------------------------------------------------------------------------------------------------------

class KFEserverLoadEntry {

    // public
    public  String srcNetName;
    /**
     * Each row is a set of plain public fields with no validation; every value is copied as given,
     * so null strings stay null.
     */
    public  String dstNetName;
    public  String pathIPSrcAlias;
    public  String pathIPDstAlias;
    public  String ownTranName;
    public  String impTranName;
    /**
     * pathId is the seventh constructor argument, after the two transaction names and before the
     * two ports, which matches the order that KFEserverLoadData.addEntry passes.
     */
    public  int pathId;
    public  int pathIPSrcPort;
    public  int pathIPDstPort;
    /**
     * The per-path metrics are kept as ints exactly as supplied; any unit or scale comes from the
     * caller.
     */
    public  int pathTotRespTimeDataCtSum;
    public  int pathTranPerMinute;
    public  int pathTotRespTimeAvg;
    public  int pathWaitRespTimeAvg;
    /**
     * Alert and component state codes are stored unchanged, with no range checks.
     */
    public  int pathTotRespTimeAlertState;
    public  int pathWaitRespTimeAlertState;
    public  int pathWorstComponentState;
    public  int pathTranImpactPct;
    public  int pathKBytesPerMinute;
    /**
     * These flags belong to a single row and are separate from the summary flags held in
     * KFEserverLoadData.
     */
    public  int flags;

    /**
     * The body assigns fields in a different order from the parameter list, but each assignment is
     * by name, so the order has no effect on the result.
     */
    public KFEserverLoadEntry(String srcNetName,
							  String dstNetName,
							  String pathIPSrcAlias,
                              String pathIPDstAlias,
                              String ownTranName,
                              String impTranName,
							  int pathId,
                              int pathIPSrcPort,
                              int pathIPDstPort,
							  int pathTotRespTimeDataCtSum,
							  int pathTranPerMinute,
							  int pathTotRespTimeAvg,
							  int pathWaitRespTimeAvg,
							  int pathTotRespTimeAlertState,
							  int pathWaitRespTimeAlertState,
							  int pathWorstComponentState,
							  int pathTranImpactPct,
							  int pathKBytesPerMinute,
							  int flags) {

        this.srcNetName = srcNetName;
        this.dstNetName = dstNetName;
        this.pathIPSrcAlias = pathIPSrcAlias;
        this.pathIPDstAlias = pathIPDstAlias;
        this.pathIPSrcPort = pathIPSrcPort;
        this.pathIPDstPort = pathIPDstPort;
        this.pathId = pathId;
        this.ownTranName = ownTranName;
        this.impTranName = impTranName;
        this.pathTotRespTimeDataCtSum = pathTotRespTimeDataCtSum;
        this.pathTranPerMinute = pathTranPerMinute;
        this.pathTotRespTimeAvg = pathTotRespTimeAvg;
        this.pathWaitRespTimeAvg = pathWaitRespTimeAvg;
        this.pathTotRespTimeAlertState = pathTotRespTimeAlertState;
        this.pathWaitRespTimeAlertState = pathWaitRespTimeAlertState;
        this.pathWorstComponentState = pathWorstComponentState;
        this.pathTranImpactPct = pathTranImpactPct;
        this.pathKBytesPerMinute = pathKBytesPerMinute;
        this.flags = flags;
    }

}
