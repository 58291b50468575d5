/**
 * One node or path row of a transaction flow. All fields are public and are set once in the
 * constructor, with no range checks.
 */
class KFEtransFlowEntry {
    public String nodeName; // Node name
    public String nodeAlias; // Alias
    public int nodePort; // Port number
    public int columnNumber; // Column number
    public int type; // Node type
    public int flags; // General flags
    public int pathId; // Path identifier
    public int pathTier; // Path tier
    public int nodeSrvRespTimeAvg; // Server side response time
    public int nodeAppRespTimeAvg; // App response time
    public int nodeWaitRespTimeAvg; // Wait time
    public int nodeSrvRespTimeAvgState; // Server side response time state
    public int nodeAppRespTimeAvgState; // App response time state
    public int nodeWaitRespTimeAvgState; // Wait time state
    public int nodeWorstComponentState; // Worst node component state
    public int pathTotRespTimeAvg; // Path Total response time
    public int pathNetRespTimeAvg; // Path Net response time
    public int pathNetRespTimeOutAvg; // Path out flow response time
    public int pathNetRespTimeInAvg; // Path in flow response time
    public int pathTotRespTimeAvgState; // Path Total response time state
    public int pathNetRespTimeAvgState; // Path Net response time state
    public int pathWorstComponentState; // Worst path component state
    public int pathRespTimeAvg; // Response time
    public int pathRespTimeAvgState; // Response time state

    //
    // Class Constructor
    //
    public KFEtransFlowEntry(String nodeName, String nodeAlias, int nodePort,
                             int columnNumber, int type, int flags, int nodeSrvRespTimeAvg,
                             int nodeAppRespTimeAvg, int nodeWaitRespTimeAvg
                             , int nodeSrvRespTimeAvgState, int nodeAppRespTimeAvgState
                             , int nodeWaitRespTimeAvgState, int nodeWorstComponentState
                             , int pathTotRespTimeAvg, int pathNetRespTimeAvg
                             , int pathNetRespTimeOutAvg, int pathNetRespTimeInAvg
                             , int pathTotRespTimeAvgState, int pathNetRespTimeAvgState
                             , int pathWorstComponentState, int pathId,
                             int pathTier, int pathRespTimeAvg, int pathRespTimeAvgState) {

        this.nodeName = nodeName;
        this.nodeAlias = nodeAlias;
        this.nodePort = nodePort;
        this.columnNumber = columnNumber;
        this.type = type;
        this.flags = flags;
        this.nodeSrvRespTimeAvg = nodeSrvRespTimeAvg;
        this.nodeAppRespTimeAvg = nodeAppRespTimeAvg;
        this.nodeWaitRespTimeAvg = nodeWaitRespTimeAvg;
        this.nodeSrvRespTimeAvgState = nodeSrvRespTimeAvgState;
        this.nodeAppRespTimeAvgState = nodeAppRespTimeAvgState;
        this.nodeWaitRespTimeAvgState = nodeWaitRespTimeAvgState;
        this.nodeWorstComponentState = nodeWorstComponentState;
        this.pathTotRespTimeAvg = pathTotRespTimeAvg;
        this.pathNetRespTimeAvg = pathNetRespTimeAvg;
        this.pathNetRespTimeOutAvg = pathNetRespTimeOutAvg;
        this.pathNetRespTimeInAvg = pathNetRespTimeInAvg;
        this.pathTotRespTimeAvgState = pathTotRespTimeAvgState;
        this.pathNetRespTimeAvgState = pathNetRespTimeAvgState;
        this.pathWorstComponentState = pathWorstComponentState;
        this.pathId = pathId;
        this.pathTier = pathTier;
        this.pathRespTimeAvg = pathRespTimeAvg;
        this.pathRespTimeAvgState = pathRespTimeAvgState;

        return;
    }

}
