//////////
//
// Class Name: KFEcurrentAlertEntry
//
// Description:
//		Full details on an individual data entry.
//
//
/////
class
KFEcurrentAlertEntry
{
	// The data we will hold
		public String			startTime;
		/**
		 * The String fields keep whatever the caller passed, null included. Nothing checks or
		 * trims them, and since they are public, readers of the entry take them directly.
		 */
		public String			tranName;
		public String			pathIPSrcNetName;
		public String			pathIPDstNetName;
		public String			pathIPSrcAlias;
		public String			pathIPDstAlias;
		/**
		 * The int fields keep raw values as given. Nothing here bounds or interprets pathId,
		 * flags, the port, or the alert and state codes, so any range rule lives with the code
		 * that fills and reads them.
		 */
		public int				pathId;
		public int				flags;
		public int				pathIPDstPort;
		public int				pathTotRespTimeDataCt;
		public int				pathTotRespTimeAlert;
		public int				pathNetRespTimeAlert;
		public int				pathSrvRespTimeAlert;
		public int				pathAppRespTimeAlert;
		public int				pathWaitRespTimeAlert;
		/**
		 * worstComponentState is passed in rather than computed from the per-component states
		 * below, so it can disagree with them if the caller supplies mismatched values.
		 */
		public int				worstComponentState;
		public int				pathTotRespTimeAlertState;
		public int				pathNetRespTimeAlertState;
		public int				pathSrvRespTimeAlertState;
		public int				pathAppRespTimeAlertState;
		public int				pathWaitRespTimeAlertState;
		public int				pathMaxRespTimeAlertState;
		public int				pathRespTimeAlert;
		public int				pathRespTimeAlertState;


	//////////
	//
	// Method Name: Constructor
	//
	// Description:
	//		Stores the given values.
	//
	/////
	public
	KFEcurrentAlertEntry(String startTime, String tranName, String pathIPSrcNetName, String pathIPDstNetName, String pathIPSrcAlias, String pathIPDstAlias, int pathId, int flags, int pathIPDstPort, int pathTotRespTimeDataCt, int pathTotRespTimeAlert, int pathNetRespTimeAlert, int pathSrvRespTimeAlert, int pathAppRespTimeAlert, int pathWaitRespTimeAlert, int worstComponentState, int pathTotRespTimeAlertState, int pathNetRespTimeAlertState, int pathSrvRespTimeAlertState, int pathAppRespTimeAlertState, int pathWaitRespTimeAlertState, int pathMaxRespTimeAlertState, int pathRespTimeAlert, int pathRespTimeAlertState)
	{
		// Each argument is copied to the same-named field. KFEcurrentAlertData.addEntry passes its
		// values by position in this order, so reordering parameters here silently swaps values
		// among the many same-typed ints unless that call changes too.
		this.startTime					= startTime;
		this.tranName					= tranName;
		this.pathIPSrcNetName			= pathIPSrcNetName;
		this.pathIPDstNetName			= pathIPDstNetName;
		this.pathIPSrcAlias				= pathIPSrcAlias;
		this.pathIPDstAlias				= pathIPDstAlias;
		this.pathId						= pathId;
		this.flags						= flags;
		this.pathIPDstPort				= pathIPDstPort;
		this.pathTotRespTimeDataCt		= pathTotRespTimeDataCt;
		this.pathTotRespTimeAlert		= pathTotRespTimeAlert;
		this.pathNetRespTimeAlert		= pathNetRespTimeAlert;
		this.pathSrvRespTimeAlert		= pathSrvRespTimeAlert;
		this.pathAppRespTimeAlert		= pathAppRespTimeAlert;
		this.pathWaitRespTimeAlert		= pathWaitRespTimeAlert;
		this.worstComponentState		= worstComponentState;
		this.pathTotRespTimeAlertState	= pathTotRespTimeAlertState;
		this.pathNetRespTimeAlertState	= pathNetRespTimeAlertState;
		this.pathSrvRespTimeAlertState	= pathSrvRespTimeAlertState;
		this.pathAppRespTimeAlertState	= pathAppRespTimeAlertState;
		this.pathWaitRespTimeAlertState	= pathWaitRespTimeAlertState;
		this.pathMaxRespTimeAlertState	= pathMaxRespTimeAlertState;
		// These two values come after pathMaxRespTimeAlertState, matching the tail of addEntry's
		// argument list rather than their neighbours' grouping.
		this.pathRespTimeAlert			= pathRespTimeAlert;
		this.pathRespTimeAlertState		= pathRespTimeAlertState;
	}
}
