/*
 * Supplies the shared base for report pages: the numeric codes, flag bits, form field names and
 * image paths that subclasses use, plus helpers that print HTML and JavaScript to one PrintWriter.
 * Engine data arrives through getReportData, which opens a KFEconnect, sends a request built by
 * the servlet and returns the raw reply bytes; setServData then hands those bytes to the native
 * mapData to fill a data object. The session profile supplies language, URL display rules and the
 * saved sub-transaction choice, and many helpers dereference it, so they need the constructor that
 * takes a real profile. URL selection runs in order: processSubTranData fills subTranListData and
 * selectedSubTranName, and then writeURLSelectionItems renders them. Subclasses implement
 * writeReport and may override the stub hooks at the end.
 */
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Vector;

import javax.mail.Message;

/**
 * Abstract, so only subclasses are created; each must implement writeReport, and the header,
 * trailer and error-page helpers here all print to the single writer given at construction.
 */
abstract public class KFEreport
{
	/**
	 * Output for every HTML and script helper in this class; the two error-page writers check it
	 * for null and write nothing when it is absent.
	 */
	private PrintWriter writer = null;
	/**
	 * Every method here uses this for debug logging and localized text lookup, so it must be
	 * non-null before a constructor body runs.
	 */
	public KFEservlet servletMain;
	/**
	 * Per-report help file name, set by setHelpName and read back by getHelpName.
	 */
	private String helpName;

	/**
	 * Null after the two-argument constructor. writeHeader, writeTrailer, buildURLperRules and the
	 * URL builders dereference it without a check, so subclasses calling them need the
	 * three-argument constructor with a real profile.
	 */
	protected KFEprofile profile;
	protected String helpURL;
	/**
	 * Copied from the profile when one is given and passed as the first argument of most debug log
	 * calls; stays null otherwise.
	 */
	protected String sessionId = null;

	protected int	status = KFE_SUCCESS;		// error status
	/**
	 * Filled by buildIndexBar; when that method is called with a zero total it returns early and
	 * leaves whatever value this already held.
	 */
	protected String indexBar;		/* HTML of the paging bar */
	/**
	 * If a subclass sets this before writeHeaderBrowser runs, the text appears in bold red under
	 * the page heading.
	 */
	protected String statusMsg = null;

	protected boolean subTranCase = false;
	/**
	 * Starts true; processSubTranData sets it false when the URL list can't be fetched or holds at
	 * most one entry, and no code here sets it back to true.
	 */
	protected boolean subTranAvailable = true;

	/**
	 * Filled by processSubTranData and iterated by the legacy list box in writeURLSelectionItems,
	 * so that method must run after a successful processSubTranData.
	 */
	protected KFEsubTranListData subTranListData = null;

	/**
	 * Holds either a decoded URL from the list or the sentinel NOTRANSNAME, which stands for the
	 * ALL URLs choice and which displaySubTranName turns back into that label.
	 */
	protected String selectedSubTranName;
	/**
	 * Set by processSubTranData: true only when the chosen name matched an entry of the freshly
	 * fetched list.
	 */
	protected boolean subTranValid = false;

	/**
	 * Replaced with a new object on each getURLrulesData call; every page of the engine reply is
	 * mapped into that same object.
	 */
	protected KFEincludeExcludeRuleData rulesList;

	/**
	 * Written by setURLfilterType from the match-type bits of a rule flag word; when none of those
	 * bits is set, the earlier value, null at first, is kept.
	 */
	protected String urlFilterTypeIcon = null;
	protected String urlFilterTypeText = null;
	/**
	 * Written with urlRuleIcon from the include or exclude bit of the same flag word,
	 * independently of the match-type fields above.
	 */
	protected String urlRuleType = null;
	protected String urlRuleIcon = null;

	// constants shared by sub-classes

	// States of Nodes (lowest to highest status)
	public static final int KFB_STATE_NO_DATA = -9;
	/**
	 * The values rise with severity from no data up to critical, so states can be compared
	 * numerically; getWorstStateLink relies on this when it picks the highest of several states
	 * with >=.
	 */
	public static final int KFB_STATE_NS  = -3;
	public static final int KFB_STATE_NT  = -2;
	public static final int KFB_STATE_NA  = -1;
	public static final int KFB_STATE_OK  = 0;
	public static final int KFB_STATE_WARN = 1;
	public static final int KFB_STATE_CRIT = 2;

    /*** return codes for responses from profile engine ******************/
    public static final int KFE_SUCCESS  					= 0;
    /**
     * Front-end return codes start at 100, above the engine request codes 0 to 18 defined further
     * down, so apart from the shared success value 0 both sets can pass through
     * getEngineStatusText without colliding.
     */
    public static final int KFE_ERROR_INTERNAL  			= 100;
    public static final int KFE_ERROR_MISSING_PARAMETER  	= 101;
    public static final int KFE_ERROR_ENGINE_REQUEST  		= 102;
    public static final int KFE_ERROR_ROW_NOT_SELECTED  	= 103;
    public static final int KFE_ERROR_ENTRY_EXISTED  		= 104;
    public static final int KFE_ERROR_INVALID_PORT  		= 105;
    public static final int KFE_ERROR_REMOVE_FAILED			= 106;
    public static final int KFE_ERROR_BAD_URL			    = 107;
    public static final int KFE_SUMMARY_DEFAULT_SCALE_TO = 4;	// default scale


	/**
	 * Attempt count handed to KFEconnect by getReportData for every request type except 1, which
	 * passes -1 instead.
	 */
	public static final int DEFAULT_CONNECT_ATTEMPTS = 2;
	/**
	 * Event type codes 1 to 6; getEventName maps each to the matching EVENT_NAME string below and
	 * any other value to Unknown.
	 */
	public static final int KFB_PATH_EVENT_TYPE_RESP_TIME = 1;
	public static final int KFB_PATH_EVENT_TYPE_PATH_RESP_TIME = 2;
	public static final int KFB_PATH_EVENT_TYPE_NETWORK = 3;
	public static final int KFB_PATH_EVENT_TYPE_SERVER = 4;
	public static final int KFB_PATH_EVENT_TYPE_APPLICATION = 5;
	public static final int KFB_PATH_EVENT_TYPE_WAIT = 6;
	public static final int KFE_FORCE_GRAPHIC_ROW_HEIGHT = 38;
	public static final int KFE_MAX_COLLECTOR_QUERIES = 10;

	// names of different types of performance events
	public static final String EVENT_NAME_RESP_TIME = "Node Time";
	public static final String EVENT_NAME_PATH_TIME = "Path Time";
	public static final String EVENT_NAME_NETWORK = "Network";
	public static final String EVENT_NAME_SERVER = "Server";
	public static final String EVENT_NAME_APPLICATION = "Application";
	public static final String EVENT_NAME_WAIT = "Wait";

	// help files
	public static final String HELP_MAIN = "kfehlp.htm";
	public static final String WHATIS_HELP_TRANSACTION = "kfe_whatistransprofilestatus.htm";
	public static final String WHATIS_HELP_NODE = "kfe_whatisnodetime.htm";
	public static final String WHATIS_HELP_PATH = "kfe_whatispathtime.htm";
	public static final String WHATIS_HELP_NETWORK = "kfe_whatisnetworktime.htm";
	public static final String WHATIS_HELP_SERVERS = "kfe_whatisservertime.htm";
	public static final String WHATIS_HELP_APPLICATION = "kfe_whatisapplicationtime.htm";
	public static final String WHATIS_HELP_WAIT = "kfe_whatiswaittime.htm";
	public static final String WHATIS_HELP_TOPO = "kfe_whatistopology.htm";
	public static final String WHATIS_HELP_DISPATCH = "kfe_whatisdispatchtime.htm";
	public static final String WHATIS_HELP_RETURN = "kfe_whatisreturntime.htm";
	public static final String WHATIS_HELP_IMPACT = "kfe_whatisnodeimpact.htm";

	/**** report views ****************************************/
	public static final int VIEW_DISTRIBUTION	= 0x00010;	// distribution reports
	/**
	 * These hex view codes equal the KFB_REP_FLAGS_VIEW_* bits below: 0x10 is 16, 0x20 is 32, 0x40
	 * is 64, 0x80 is 128, 0x100 is 256 and 0x200 is 512.
	 */
	public static final int VIEW_COMBINED		= 0x00020;	// combined distribution
	public static final int VIEW_TRAFFIC		= 0x00040;	// traffic volume reports
	public static final int VIEW_OVERVIEW		= 0x00080;	// one-line overview reports
	public static final int VIEW_OBSERVATION		= 0x00100;	// handCrafted observations
	/**
	 * An alias, not a new value: it equals VIEW_TRAFFIC, 0x40, so code comparing a view value
	 * can't tell the two apart.
	 */
	public static final int VIEW_DISPATCH_RETURN = VIEW_TRAFFIC;	// dispatchTime/returnTime
	public static final int VIEW_ALL		    = 0x00200;	// all of the above
	public static final int SUBVIEW_SUMMARIZATION = 0x0000F;
	public static final int SUBVIEW_DISPATCH 	= 0x00014;	// dispatch
	public static final int SUBVIEW_RETURN 		= 0x0001E;	// return

	// extra values for pop-up window
	public static final int VIEW_POPUP	   = 40;  // show popup
	/**
	 * These plain decimal values, 40 to 100, sit outside the hex view codes above; getReportData
	 * compares the view with VIEW_POPUP to decide whether a connection error page is written in
	 * popup form.
	 */
	public static final int VIEW_FLOW_PATH      = 50;  // show path
	public static final int VIEW_FLOW_NODE      = 60;  // show node
	public static final int VIEW_FLOW_NETWORK   = 70;  // show network
	public static final int VIEW_FLOW_SERVER    = 80;  // show servers
	public static final int VIEW_FLOW_APPLICATION = 90;  // show app
	public static final int VIEW_FLOW_WAIT    = 100;  // show wait

	// note the report flags are bit masks and are received from profile engine
	public static final int KFB_REP_FLAGS_CLIENT_PATH 	= 1;       /* Client Path transaction */
	/**
	 * Path-type bits 1, 2, 4 and 8. getPathIcon, getEndPathIcon, getAlertIcon and getPathText test
	 * them in this order, so if several are set the lowest one decides; getTypeIcon and
	 * getCombineIcon instead switch on the exact value and accept only a lone bit.
	 */
	public static final int KFB_REP_FLAGS_MIDDLE_PATH 	= 2;       /* Server-Server Path transaction */
	public static final int KFB_REP_FLAGS_END_PATH 		= 4;       /* Server-Client Path transaction */
	public static final int KFB_REP_FLAGS_CLIENT_AND_END_PATH = 8;     /* Client is Server-Client Path transaction */
	/**
	 * View bits carried in engine flag words; each value equals the matching VIEW_* code above.
	 */
	public static final int KFB_REP_FLAGS_VIEW_DISTRIBUTIONS = 16;
	public static final int KFB_REP_FLAGS_VIEW_COMBINED	= 32;
	public static final int KFB_REP_FLAGS_VIEW_TRAFFIC	= 64;
	public static final int KFB_REP_FLAGS_VIEW_OVERVIEW	= 128;
	public static final int KFB_REP_FLAGS_VIEW_OBSERVATIONS	= 256;
	public static final int KFB_REP_FLAGS_VIEW_ALL	= 512;
	public static final int KFB_REP_FLAGS_LEARN_THRESHOLDS_MODE_ACTIVE = 1024;
	public static final int KFB_REP_FLAGS_IP_SRC_ALIAS	= 2048;    /* path has an IP source alias defined */
  	public static final int KFB_REP_FLAGS_IP_DST_ALIAS	= 4096;    /* path has an IP destination alias defined */
  	public static final int KFB_REP_FLAGS_CLIENT_SUM	= 8192;    /* source has been summarized by group */
  	public static final int KFB_REP_FLAGS_MULTIPLE_SRC_PORTS = 16384;
  	public static final int KFB_REP_FLAGS_MULTIPLE_DST_PORTS = 32768;
	public static final int KFB_REP_FLAGS_SRC_PORT		= 65536;   /* src port specified */
	public static final int KFB_REP_FLAGS_DST_PORT 		= 131072;  /* dst port specified */
	public static final int KFB_REP_FLAGS_OWNING_TRAN_NAME = 262144; /* owning transaction has a tran name */
	public static final int KFB_REP_FLAGS_IMPACTING_TRAN_NAME = 524288; /* impacting transaction has a tran name */

	/**
	 * Either of these two bits switches path icons, alert icons and cell background to their
	 * offline variants in getPathIcon, getEndPathIcon, getAlertIcon and getCellBkColor.
	 */
	public static final int KFB_REP_FLAGS_MSERVER_OFFLINE = 0x00100000;  // middle-server is offline
	public static final int KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN = 0x00200000;  // middle-server chain is broken

	/**
	 * isSubTranPath tests this bit on a path entry to decide whether that path carries per-URL
	 * sub-transactions.
	 */
	public static final int KFB_REP_FLAGS_HTTP_TRANSACTIONS = 0x00400000;  	/* HTTP transactions exist		*/
	public static final int KFB_REP_FLAGS_HTTP_TRANSACTIONS_PATH_ZERO = 0x00800000;	/* Path_Id 0 has HTTP transactions */

	/**
	 * When this bit is set in the transaction list flags, buildURLperRules shows any query only as
	 * ?... whatever the profile's query rule says.
	 */
	public static final int KFB_REP_FLAGS_TRUNCATE_URL_PARMS = 0x01000000;	// truncate URL parameters

	/**
	 * isTransHaveURLrules tests this bit on a transaction entry.
	 */
	public static final int KFB_REP_FLAGS_INCLUDE_EXCLUDE_URL = 0x02000000;	// URL include or exclude rules defined


	/**
	 * Layout of a rule flag word: 0x1 and 0x2 give precedence, 0x4 and 0x8 the include or exclude
	 * type, 0x10 and 0x20 which kinds exist, and 0x100 to 0x800 the match type; urlRuleSetFlags
	 * builds the type and match bits and setURLfilterType reads them back.
	 */
	public static final int KFB_REP_URL_LIST_PRECEDENCE_INCLUDE_FIRST = 0x00000001;
	public static final int KFB_REP_URL_LIST_PRECEDENCE_EXCLUDE_FIRST = 0x00000002;
	public static final int KFB_REP_URL_LIST_TYPE_INCLUDE = 0x00000004;
	public static final int KFB_REP_URL_LIST_TYPE_EXCLUDE = 0x00000008;
	public static final int KFB_REP_URL_LIST_HAS_INCLUDE = 0x00000010;
	public static final int KFB_REP_URL_LIST_HAS_EXCLUDE = 0x00000020;
	public static final int KFB_REP_URL_SEARCH_TYPE_EXACT_MATCH = 0x00000100;
	public static final int KFB_REP_URL_SEARCH_TYPE_BEGINS_WITH = 0x00000200;
	public static final int KFB_REP_URL_SEARCH_TYPE_CONTAINS = 0x00000400;
	public static final int KFB_REP_URL_SEARCH_TYPE_ENDS_WITH = 0x00000800;


	// Web transaction worst component report types
	public static final int KFB_WORST_COMP_RESP_TIME_NT = 1;
	/**
	 * Five codes per component in the order NT, NA, OK, WARN, CRIT: response time 1 to 5, network
	 * 6 to 10, server 11 to 15, application 16 to 20, wait 21 to 25, path time 26 to 30;
	 * getAlertIcon turns each into part of an image file name and has no image for the NA codes.
	 */
	public static final int KFB_WORST_COMP_RESP_TIME_NA = 2;
	public static final int KFB_WORST_COMP_RESP_TIME_OK = 3;
	public static final int KFB_WORST_COMP_RESP_TIME_WARN = 4;
	public static final int KFB_WORST_COMP_RESP_TIME_CRIT = 5;
	public static final int KFB_WORST_COMP_NETWORK_NT = 6;
	public static final int KFB_WORST_COMP_NETWORK_NA = 7;
	public static final int KFB_WORST_COMP_NETWORK_OK = 8;
	public static final int KFB_WORST_COMP_NETWORK_WARN = 9;
	public static final int KFB_WORST_COMP_NETWORK_CRIT = 10;
	public static final int KFB_WORST_COMP_SERVER_NT = 11;
	public static final int KFB_WORST_COMP_SERVER_NA = 12;
	public static final int KFB_WORST_COMP_SERVER_OK = 13;
	public static final int KFB_WORST_COMP_SERVER_WARN = 14;
	public static final int KFB_WORST_COMP_SERVER_CRIT = 15;
	public static final int KFB_WORST_COMP_APP_NT = 16;
	public static final int KFB_WORST_COMP_APP_NA = 17;
	public static final int KFB_WORST_COMP_APP_OK = 18;
	public static final int KFB_WORST_COMP_APP_WARN = 19;
	public static final int KFB_WORST_COMP_APP_CRIT = 20;
	public static final int KFB_WORST_COMP_WAIT_NT = 21;
	public static final int KFB_WORST_COMP_WAIT_NA = 22;
	public static final int KFB_WORST_COMP_WAIT_OK = 23;
	public static final int KFB_WORST_COMP_WAIT_WARN = 24;
	public static final int KFB_WORST_COMP_WAIT_CRIT = 25;
	public static final int KFB_WORST_COMP_PATH_RESP_TIME_NT = 26;
	public static final int KFB_WORST_COMP_PATH_RESP_TIME_NA = 27;
	public static final int KFB_WORST_COMP_PATH_RESP_TIME_OK = 28;
	public static final int KFB_WORST_COMP_PATH_RESP_TIME_WARN = 29;
	public static final int KFB_WORST_COMP_PATH_RESP_TIME_CRIT = 30;

	// middle-server status
	public static final int KFB_MSERVER_STATUS_ONLINE  = 1;
	public static final int KFB_MSERVER_STATUS_OFFLINE = 2;

	/**
	 * Request return codes from the engine; 0 means success, and getEngineStatusText gives
	 * specific text only for 0, 16 and 17 among these.
	 */
	public static final int KFB_REP_REQ_RC_WRITE_THRESHOLDS_SUCCESS = 0;
	public static final int KFB_REP_REQ_RC_WRITE_THRESHOLDS_OPEN_THRESHOLDS_FAILED = 1;
	public static final int KFB_REP_REQ_RC_WRITE_THRESHOLDS_BACKUP_COPY_FAILED = 2;
	public static final int KFB_REP_REQ_RC_WRITE_THRESHOLDS_BACKUP_OPEN_FAILED = 3;
	public static final int KFB_REP_REQ_RC_WRITE_THRESHOLDS_COPY_NEW_THRESHOLDS_TO_CONFIG_FAILED = 4;
	public static final int KFB_REP_REQ_RC_WRITE_THRESHOLDS_CORRUPT_CONFIG_FILE = 5;

	public static final int KFB_REP_REQ_RC_SUB_TRANSACTION_EXPIRED_OR_NOT_FOUND = 6;
	public static final int KFB_REP_REQ_RC_NO_TRANSACTIONS_CURRENTLY_DEFINED = 7;
	public static final int KFB_REP_REQ_RC_NO_TRANSACTION_NAME_SPECIFIED = 8;
	public static final int KFB_REP_REQ_RC_NO_SUB_TRANSACTION_NAME_SPECIFIED = 9;
	public static final int KFB_REP_REQ_RC_NO_URL_LIST_RULE_ID_SPECIFIED = 10;
	public static final int KFB_REP_REQ_RC_TRANSACTION_NAME_NOT_FOUND = 11;
	public static final int KFB_REP_REQ_RC_URL_LIST_RULE_ID_NOT_FOUND = 12;
	public static final int KFB_REP_REQ_RC_INVALID_URL_LIST_TYPE_SPECIFIED = 13;
	public static final int KFB_REP_REQ_RC_INVALID_URL_SEARCH_TYPE_SPECIFIED = 14;
	public static final int KFB_REP_REQ_RC_NO_STORAGE = 15;
	public static final int KFB_REP_REQ_RC_URL_LIST_ENTRY_ALREADY_EXISTS = 16;
	public static final int KFB_REP_REQ_RC_URL_LIST_SELF_CANCELING_ENTRY_FOUND = 17;
	public static final int KFB_REP_REQ_RC_INVALID_URL_LIST_PRECEDENCE_SPECIFIED = 18;

	/*** Constants for FORM parms  ***************/
	public static final String FORM_PARAM_PATHID = "PATHID";
	/**
	 * Query and form field names; the URL builders here use PATHID, SUBTRAN and TRAN_SELECT, and
	 * processSubTranData reads SUBTRAN back from the request.
	 */
	public static final String FORM_PARAM_IPADDR = "IPADDR";
	public static final String FORM_PARAM_VIEW = "VIEW";
	public static final String FORM_PARAM_FLAGS = "FLAGS";
	public static final String FORM_TRAN_NAME_SELECT = "TRAN_SELECT";
	public static final String FORM_SERVER_NAME_SELECT = "SERVER_SELECT";

	public static final String FORM_PARAM_TIMESELECT = "TIMESELECT";
	public static final String FORM_PARAM_TIME_RANGE_SELECTED = "TIME_RANGE_SELECTED";
	public static final String FORM_PARAM_TIMESCALE = "TIMESCALE";
	public static final String FORM_PARAM_PATHSEL = "PATHSEL";
	public static final String FORM_PARAM_SUB_TRAN = "SUBTRAN";
	public static final String FORM_PARAM_PARENT_URL = "PARENT_URL";

	public static final String FORM_PARAM_ALERT_TYPE = "ALERT_TYPE";

	public static final String FORM_PARAM_RULE_NAME = "URL_RULE_NAME";
	public static final String FORM_PARAM_RULE_TYPE = "URL_TYPE";
	public static final String FORM_PARAM_RULE_FILTER_TYPE = "URL_FILTER_TYPE";
	public static final String FORM_PARAM_URL_RULE_ID = "URL_RULE_ID";
	public static final String FORM_PARAM_URL_RULE_INFO = "URL_RULE_INFO";
	public static final String FORM_PARAM_PRECEDENCE_SWITCH_TO = "PRECEDENCE_SWITCH_TO";
	public static final String FORM_PARAM_URL_RULE_ACTION = "TRACE_DEF_ACTION";

	public static final String ACTION_ADD_RULE = "Add Rule";
	public static final String ACTION_EDIT_RULE = "Edit Rule";
	public static final String ACTION_REMOVE_RULE = "Remove Rule";
	public static final String ACTION_EDIT_RULE_PROCESS = "EDIT PROCESS";
	public static final String ACTION_PRECEDENCE_SWITCH = "Switch Order of Evaluation";

	// URL rule types
	public static final String RULE_TYPE_INCLUDE = "INCLUDE";
	/**
	 * urlRuleSetFlags compares the submitted rule type with these, ignoring case.
	 */
	public static final String RULE_TYPE_EXCLUDE = "EXCLUDE";

	// URL filter types
	public static final String RULE_FILTER_EXACT_MATCH = "EXACT_MATCH";
	/**
	 * Filter names matched case-insensitively by urlRuleSetFlags to the KFB_REP_URL_SEARCH_TYPE
	 * bits.
	 */
	public static final String RULE_FILTER_STARTS_WITH = "STARTS_WITH";
	public static final String RULE_FILTER_ENDS_WITH = "ENDS_WITH";
	public static final String RULE_FILTER_CONTAINS = "CONTAINS";

	/**
	 * Label for the whole-transaction choice; processSubTranData stores it as NOTRANSNAME, and
	 * buildURLperRules and removeURLprefix return it unchanged instead of parsing it as a URL.
	 */
	public static final String KFE_SUB_TRAN_ALL_URL = "ALL URLs";
	public static final String KFE_NO_TRANS_RECEIVED = "NO_TRANS_RECV";

	// Various TYPEs
	public static final int VIEW_TABLE = 10;
	public static final int VIEW_CHART = 20;

	public static final int ALERT_TYPE_CURRENT = 10;
	public static final int ALERT_TYPE_EVENT = 20;
	public static final int ALERT_TYPE_URL = 30;

	// Topology window size
	public static final int TOPO_WINDOW_TOP = 20;
	/**
	 * Popup geometry in pixels, placed into the window.open feature string by
	 * writeTopologyFunction; the rule window values below serve writeURLruleFunction the same way.
	 */
	public static final int TOPO_WINDOW_LEFT = 10;
	public static final int TOPO_WINDOW_HEIGHT = 350;
	public static final int TOPO_WINDOW_WIDTH = 650;

	// URL rule window size
	public static final int RULE_WINDOW_TOP = 20;
	public static final int RULE_WINDOW_LEFT = 10;
	public static final int RULE_WINDOW_HEIGHT = 500;
	public static final int RULE_WINDOW_WIDTH = 600;

	// constants for color bar fillers
	public static final double KFE_BAR_FILLER_MAX_TRIGGER = 90.0;

	// transaction types
	public static final int KFE_START_ROUNDTRIP_TYPE = 1;
	/**
	 * Direction codes 1 to 3 used as the inner switch value by getCombineIcon and getCombineImage;
	 * any other value yields null there.
	 */
	public static final int KFE_START_OUT_TYPE = 2;
	public static final int KFE_START_IN_TYPE = 3;

	// highlighter code
	public static final String OFFLINE_COLOR = "#66FFFF";

	// the maximum length of a shortened sub-tran URL
	public static final int SUBTRAN_MAX_URL_LEN = 64;

    /*** GIFS to use in the HTML, always using the '/' for compatibility on different systems*******/
    public static final String BAR3_GIF	=  "./images/bar3.gif";
    public static final String WEB_BROWSER_GIF	=  "./images/webbrowser.gif";

    /**
     * getBubbleGIF maps each node state to one of these bubble images.
     */
    public static final String BUBBLE_RED_GIF	=  "./images/redbubble2.gif";
    public static final String BUBBLE_YELLOW_GIF	= "./images/yellowbubble2.gif";
    public static final String BUBBLE_GREEN_GIF	=  "./images/greenbubble2.gif";
    public static final String BUBBLE_GRAY_GIF	=  "./images/graybubble2.gif";
    public static final String BUBBLE_BLUE_GIF	= "./images/bluebubble2.gif";
    public static final String BUBBLE_LIGHT_BLUE_GIF	= "./images/bluebubble3.gif";   // medium blue
    public static final String BUBBLE_TURQUOISE_GIF	= "./images/turquoisebubble.gif";   // turquoise

    /**
     * Client and server icon paths chosen by getTypeIcon, getCombineIcon, getCombineImage,
     * getPathIcon and getEndPathIcon from path-type bits and direction codes.
     */
    public static final String CLIENT_SMALL_GIF = 		  "./images/client_small.gif";
    public static final String CLIENT_START_SMALL_GIF =   "./images/client_start_small.gif";
    public static final String CLIENT_START_SMALL_ROUNDTRIP_GIF =   					"./images/client_start_small_roundtrip.gif";
    public static final String CLIENT_START_SMALL_OUT_GIF = 		  "./images/client_start_small_out.gif";
    public static final String CLIENT_START_SMALL_IN_GIF = 		  "./images/client_start_small_in.gif";
    public static final String CLIENT_START_SMALL_END_GIF = 		  "./images/client_start_small_end.gif";
    public static final String CLIENT_START_SMALL_ROUNDTRIP_END_GIF = "./images/client_start_small_roundtrip_end.gif";
    public static final String CLIENT_START_SMALL_OUT_END_GIF = 		  "./images/client_start_small_out_end.gif";
    public static final String CLIENT_START_SMALL_IN_END_GIF = 		  "./images/client_start_small_in_end.gif";

    public static final String CLIENTS_START_SMALL_GIF = 		  "./images/clients_start_small.gif";
    public static final String CLIENTS_START_SMALL_ROUNDTRIP_GIF =   					"./images/clients_start_small_roundtrip.gif";
    public static final String CLIENTS_START_SMALL_OUT_GIF = 		  "./images/clients_start_small_out.gif";
    public static final String CLIENTS_START_SMALL_IN_GIF = 		  "./images/clients_start_small_in.gif";
    public static final String SERVER_MIDDLE_SMALL_GIF =   "./images/server_middle_small.gif";
    public static final String SERVER_MIDDLE_SMALL_ROUNDTRIP_GIF =   "./images/server_middle_small_roundtrip.gif";
    public static final String SERVER_MIDDLE_SMALL_OUT_GIF =   "./images/server_middle_small_out.gif";
    public static final String SERVER_MIDDLE_SMALL_IN_GIF =   "./images/server_middle_small_in.gif";
    public static final String SERVER_END_SMALL_GIF =   "./images/server_end_small.gif";
    public static final String SERVER_END_SMALL_IN_GIF = 		  "./images/server_end_small_in.gif";
    public static final String SERVER_END_SMALL_OUT_GIF = 		  "./images/server_end_small_out.gif";
    public static final String SERVER_SMALL_OUT_END_GIF = 		  "./images/server_small_out_end.gif";
    public static final String SERVER_END_SMALL_ROUNDTRIP_GIF =   "./images/server_end_small_roundtrip.gif";
    public static final String SERVER_SMALL_GIF =   "./images/server_small.gif";
    public static final String SERVER_SMALL_IN_GIF = 		  "./images/server_small_in.gif";
    public static final String SERVER_SMALL_OUT_GIF = 		  "./images/server_small_out.gif";


    /**
     * These paths follow the pattern getAlertIcon assembles: ./images/alert_ plus a path part, a
     * component part and a state part, then .gif.
     */
    public static final String ALERT_CLIENT_END_SERVER_NETWORK_CRIT_GIF =   "./images/alert_client_end_server_network_crit.gif";
    public static final String ALERT_CLIENT_END_SERVER_NETWORK_WARN_GIF =   "./images/alert_client_end_server_network_warn.gif";
    public static final String ALERT_CLIENT_END_SERVER_RESPTIME_CRIT_GIF =   "./images/alert_client_end_server_resp_time_crit.gif";
    public static final String ALERT_CLIENT_END_SERVER_RESPTIME_WARN_GIF =   "./images/alert_client_end_server_resp_time_warn.gif";
    public static final String ALERT_CLIENT_END_SERVER_SERVER_CRIT_GIF =   "./images/alert_client_end_server_server_crit.gif";
    public static final String ALERT_CLIENT_END_SERVER_SERVER_WARN_GIF =   "./images/alert_client_end_server_server_warn.gif";
    public static final String ALERT_CLIENT_END_SERVER_WAIT_CRIT_GIF =   "./images/alert_client_end_server_wait_crit.gif";
    public static final String ALERT_CLIENT_END_SERVER_WAIT_WARN_GIF =   "./images/alert_client_end_server_wait_warn.gif";


    public static final String ALERT_CLIENT_MIDDLE_SERVER_NETWORK_CRIT_GIF =   "./images/alert_client_middle_server_network_crit.gif";
    public static final String ALERT_CLIENT_MIDDLE_SERVER_NETWORK_WARN_GIF =   "./images/alert_client_middle_server_network_warn.gif";
    public static final String ALERT_CLIENT_MIDDLE_SERVER_RESPTIME_CRIT_GIF =   "./images/alert_client_middle_server_resp_time_crit.gif";
    public static final String ALERT_CLIENT_MIDDLE_SERVER_RESPTIME_WARN_GIF =   "./images/alert_client_middle_server_resp_time_warn.gif";
    public static final String ALERT_CLIENT_MIDDLE_SERVER_SERVER_CRIT_GIF =   "./images/alert_client_middle_server_server_crit.gif";
    public static final String ALERT_CLIENT_MIDDLE_SERVER_SERVER_WARN_GIF =   "./images/alert_client_middle_server_server_warn.gif";
    public static final String ALERT_CLIENT_MIDDLE_SERVER_WAIT_CRIT_GIF =   "./images/alert_client_middle_server_wait_crit.gif";
    public static final String ALERT_CLIENT_MIDDLE_SERVER_WAIT_WARN_GIF =   "./images/alert_client_middle_server_wait_warn.gif";

    public static final String ALERT_SERVER_END_NETWORK_CRIT_GIF =   "./images/alert_server_end_network_crit.gif";
    public static final String ALERT_SERVER_END_NETWORK_WARN_GIF =   "./images/alert_server_end_network_warn.gif";
    public static final String ALERT_SERVER_END_RESPTIME_CRIT_GIF =   "./images/alert_server_end_resp_time_crit.gif";
    public static final String ALERT_SERVER_END_RESPTIME_WARN_GIF =   "./images/alert_server_end_resp_time_warn.gif";
    public static final String ALERT_SERVER_END_SERVER_CRIT_GIF =   "./images/alert_server_end_server_crit.gif";
    public static final String ALERT_SERVER_END_SERVER_WARN_GIF =   "./images/alert_server_end_server_warn.gif";
    public static final String ALERT_SERVER_END_WAIT_CRIT_GIF =   "./images/alert_server_end_wait_crit.gif";
    public static final String ALERT_SERVER_END_WAIT_WARN_GIF =   "./images/alert_server_end_wait_warn.gif";

    public static final String ALERT_SERVER_MIDDLE_NETWORK_CRIT_GIF =   "./images/alert_server_middle_network_crit.gif";
    public static final String ALERT_SERVER_MIDDLE_NETWORK_WARN_GIF =   "./images/alert_server_middle_network_warn.gif";
    public static final String ALERT_SERVER_MIDDLE_RESPTIME_CRIT_GIF =   "./images/alert_server_middle_resp_time_crit.gif";
    public static final String ALERT_SERVER_MIDDLE_RESPTIME_WARN_GIF =   "./images/alert_server_middle_resp_time_warn.gif";
    public static final String ALERT_SERVER_MIDDLE_SERVER_CRIT_GIF =   "./images/alert_server_middle_server_crit.gif";
    public static final String ALERT_SERVER_MIDDLE_SERVER_WARN_GIF =   "./images/alert_server_middle_server_warn.gif";
    public static final String ALERT_SERVER_MIDDLE_WAIT_CRIT_GIF =   "./images/alert_server_middle_wait_crit.gif";
    public static final String ALERT_SERVER_MIDDLE_WAIT_WARN_GIF =   "./images/alert_server_middle_wait_warn.gif";


    public static final String ANALYZER_ONLINE_GIF =   "./images/analyzer.gif";
    public static final String ANALYZER_OFFLINE_GIF =   "./images/analyzer_offline.gif";

    /**
     * Offline icon variants, chosen when a middle-server offline or chain-broken bit is set.
     */
    public static final String SERVER_END_SMALL_OFFLINE_GIF =   "./images/server_end_small_offline.gif";
    public static final String SERVER_MIDDLE_SMALL_OFFLINE_GIF =   "./images/server_middle_small_offline.gif";
    public static final String CLIENT_START_SMALL_END_OFFLINE_GIF = 		  "./images/client_start_small_end_offline.gif";
    public static final String CLIENT_START_SMALL_OFFLINE_GIF = 		  "./images/client_start_small_offline.gif";
    public static final String CLIENTS_START_SMALL_ROUNDTRIP_OFFLINE_GIF = 		  "./images/clients_start_small_roundtrip_offline.gif";


	public static final int THRESHOLD_AVA_TYPE = 1;
	public static final int THRESHOLD_RSP_TYPE = 2;
	public static final int THRESHOLD_RSP_SCRIPT_TYPE = 3;

	public static final int THRESHOLD_CP_AVA_TYPE = 4;
	public static final int THRESHOLD_CP_RSP_TYPE = 5;
	public static final int THRESHOLD_CP_RSP_SCRIPT_TYPE = 6;

	public static final int THRESHOLD_CP_ALR_TYPE = 7;

    public static final String THRESHOLD_AVAOK_IMAGE = "greenbubble1.gif";
    public static final String THRESHOLD_AVAWARNING_IMAGE = "yellowbubble1.gif";
    public static final String THRESHOLD_AVAALERT_IMAGE = "redbubble1.gif";
    public static final String THRESHOLD_RSPOK_IMAGE = "greenbubble2.gif";
    public static final String THRESHOLD_RSPWARNING_IMAGE = "yellowbubble2.gif";
    public static final String THRESHOLD_RSPALERT_IMAGE = "redbubble2.gif";
    public static final String THRESHOLD_RSPNA_IMAGE = "graybubble2.gif";

    public static final String THRESHOLD_CPNA_IMAGE = "./images/bluedot_na.gif";
    public static final String THRESHOLD_CPOK_IMAGE = "./images/greendot.gif";
    public static final String THRESHOLD_CPWARNING_IMAGE = "./images/yellowdot.gif";
    public static final String THRESHOLD_CPALERT_IMAGE = "./images/reddot.gif";

	// colors for displaying threshold and alert values and texts
    public static final String THRESHOLD_COLOR_OK = "#00FF00";
    /**
     * The same hex values getStateColor returns for OK, WARN, CRIT and NA in its lighter form.
     */
    public static final String THRESHOLD_COLOR_WARNING = "#FFFF00";
    public static final String THRESHOLD_COLOR_ALERT = 	"#FF0000";
    public static final String THRESHOLD_COLOR_NA = "#C0C0C0";

	/*** Constants for FORM parms  ***************/
 	public static final String FORM_PARAM_ADD_SCR = "FileName";
 	/**
 	 * BIDX carries the first row index of a page in the links that buildIndexBar writes.
 	 */
 	public static final String FORM_PARAM_BINDEX = "BIDX";
 	public static final String FORM_PARAM_BINDEX2 = "BIDX2";
 	public static final String FORM_PARAM_URL = "URL";
 	public static final String FORM_PARAM_LOC = "LOC";

	public static final String PALM_SCROLLLIST_SEPARATOR = "...";
	public static final String HTTP_HEADER = "http://";
	public static final String HTTP_WWW_HEADER = "http://www.";
	public static final String HTTPS_HEADER = "https://";
	public static final String SCRIPT_HEADER = "kfcscript:";
	public static final String SCRIPT_SUFFIX = ".tbs";

	public static final int MAX_PALM_SCROLLLIST_DISPLAY = 27;
    public static final int MAX_PALM_SCROLL_START_OFFSET = 10;
    public static final int MAX_PALM_SCROLL_END_OFFSET = 14;
    public static final int MAX_TEXT_RPT_START_OFFSET = 9;
    public static final int MAX_TEXT_RPT_END_OFFSET = 13;

    /**
     * Also caps the number of paged requests getURLrulesData makes for one rule list.
     */
    public static final int MAX_SCROLL_AMOUNT = 1000;
    public static final int MAX_BROWSER_SCROLL = 10;

	public static final int LOC_URL_OK = 0;
	public static final int LOC_PENDDING = 1;
	public static final int URL_PENDDING = 2;
	public static final int LOC_NOT_FOUND = 3;
	public static final int URL_NOT_FOUND = 4;
	public static final int LOC_URL_ERROR = 5;

	public static final int HTTPCOLON_TAG_LEN = 7;
	/**
	 * Computed from SCRIPT_HEADER, so it follows any change to that string.
	 */
	public static final int SCRIPT_TAG_LEN = SCRIPT_HEADER.length();
	public static final int HTTPSCOLON_TAG_LEN = 8;
	public static final int HTTPWWW_TAG_LEN = 11;
	public static final int MAX_URL_LEN = 255;
	public static final int MAX_LOC_LEN = 15;
	public static final int MAX_REC_LEN = 33;

	// local report groups
	public static final int REP_GROUP_ERROR = -1;
	public static final int REP_GROUP_NONE = 0;
	public static final int REP_GROUP_CTO = 1;
	public static final int REP_GROUP_ITO = 2;
	public static final int REP_GROUP_ITO_NO_PRINT = 3;


	public static final String VIEW_AREA_START = "Top of Report";
	public static final String VIEW_AREA_MID = "Middle of Report";
	public static final String VIEW_AREA_DONE = "Bottom of Report";

	public static final String FORM_PARAM_SCROLL = "SCROLL";  // Parameter for scrolling results


	public static final String MYACCT_HELP = "/kfomyacct.htm";
	public static final String DELETEVUSER_HELP = "/kfovirtacct.htm";
	public static final String MANAGECUSTOMERS_HELP = "/kfoaccts.htm";
	public static final String SUBSCRIPTION_HELP = "/kfomysubs.htm";
	public static final String DELETEVUSERSUB_HELP = "/kfovirtsubs.htm";
	public static final String ALLSUBSCRIPTIONS_HELP = "/kfosubs.htm";

	public static final String LOCATIONSREPORT_HELP = "/kfourlsel.htm";

	public static final String MANAGEURLREPORT_HELP = "/kfoaddurl.htm";
	public static final String MENUREPORTAVABYLOC_HELP = "/kfoavail.htm";
	public static final String MENUREPORTCURSTATPAGE_HELP = "/kfostatus.htm";
	public static final String MENUREPORTRSPTIMEBYLOC_HELP = "/kforesp.htm";
	public static final String MENUREPORTAVARSPBYURL_HELP = "/kfoavailurl.htm";
	public static final String MENUREPORTSEGBYLOC_HELP = "/kfoseg.htm";
	public static final String MENUREPORTWEBSITESEG_HELP = "/kfoavaildetail.htm";

	public static final String AVAILIBILITYREPORT_HELP = "/kfoavaildetail.htm";
	public static final String RSPTIMEREPORT_HELP = "/kforespdetail.htm";
	public static final String RELIABILITYREPORT_HELP = "/kforeliability.htm";
	public static final String SERVICEABILITYREPORT_HELP = "/kfoservice.htm";

	public static final String AVAILABILITYALERT_HELP = "/kfoalerts.htm";
	public static final String PRINTMENU_HELP = "/kfoprint.htm";
	public static final String MAIL_HELP = "/kfoforward.htm";
	public static final String VIRTUALUSER_HELP = "/kfoaddvirtsub.htm";
	public static final String PRINTSETSCHEDULE_HELP = "/kfoprtsetup.htm";

	public static final String MANAGESCRIPTREPORT_HELP = "/kfoscripts.htm";
  	public static final String ASSIGNORG_HELP = "/kfoaddorg.htm";


	/**
	 * Two cursor declarations, so a browser that ignores one of the values still gets a hand
	 * cursor from the other.
	 */
	public static final String STYLE_CURSOR_HAND_POINTER = "cursor:pointer;cursor:hand";

	public static final String WEB_SERVER = "WebServer";
	public static final String APP_SERVER = "AppServer";

	public static final String FORM_PARAM_URL_TYPE = "URLTYPE";

	public static final int LOCATION_CELL_HEIGHT = 25;

	/**
	 * Icons assigned by setURLfilterType alongside the matching text.
	 */
	public static final String INCLUDE_ICON = "./images/inc_icon.gif";
	public static final String EXCLUDE_ICON = "./images/exc_icon.gif";

	public static final String EXACT_MATCH_ICON = "./images/exact_match_icon.gif";
	public static final String STARTS_WITH_ICON = "./images/starts_with_icon.gif";
 	public static final String ENDS_WITH_ICON = "./images/ends_with_icon.gif";
	public static final String CONTAINS_ICON = "./images/contains_icon.gif";

	 /*****************************************************/
    /* vectors and other variables shared by sub-classes */
    /*****************************************************/
    /* the language for responses */
    private String language;
    /* vector to build unique end-server list for RspTime section */
	public Vector endServerList;


    /******************
    * Constructor
    ******************/
	public KFEreport(KFEservlet servletMain, PrintWriter writer)
	{
		// Builds a report with no session: profile, sessionId and language stay null, so only
		// helpers that never dereference the profile can be used with this object.
		String METHOD_NAME = "[KFEreport:KFEreport] ";

		this.servletMain = servletMain;
		this.profile = null;
		this.sessionId = null;
		// Logging runs through servletMain here, so a null servlet fails at construction.
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		this.writer = writer;
	}

	/**
	 * Builds a report bound to a session; a null profile is tolerated here and leaves sessionId
	 * and language null, as in the two-argument form.
	 */
	public KFEreport(KFEservlet servletMain, PrintWriter writer, KFEprofile profile)
	{
		String METHOD_NAME = "[KFEreport:KFEreport] ";

		this.servletMain = servletMain;
		this.profile = profile;
		if (profile != null)
		{
			this.sessionId = profile.getSessionId();
		}
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		this.writer = writer;

		// get language
		if (profile != null)
		{
	 		// Cached once: getText calls that pass this field use it, while getStatusText and
	 		// writeActionButtons ask the profile for its language each time.
	 		this.language = profile.getLanguage();
	 	}
	}

	/**
	 * Only logs the profile's sysadmin flag and sign-on type before delegating to
	 * writeHeaderBrowser, so profile must be non-null here.
	 */
	public void writeHeader(String serverName, String pageTitle, String pageHeading, String timeStamp)
	{
		String METHOD_NAME = "[KFEreport:writeHeader] ";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: sysadmin=" + profile.sysadmin);
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Type: " + profile.getSignOnType());

		writeHeaderBrowser(serverName, pageTitle, pageHeading, timeStamp);
		return;
	}

	/**
	 * Writes the common page header and then a centered block with the optional heading, status
	 * message, timestamp and server name, each left out when null; writeErrorReportBrowser calls
	 * it with all nulls to get a bare header.
	 */
	public void writeHeaderBrowser(String serverName, String pageTitle, String pageHeading, String timeStamp)
	{
		String METHOD_NAME = "[KFEreport:writeHeaderBrowser] ";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		"Entry: serverName=" + serverName + " pageTitle=" + pageTitle +
		" pageHeading=" + pageHeading + " timeStamp=" + timeStamp);

		// KFEcommonPage gets the same writer and profile, so its output lands in the same response
		// ahead of the heading block below.
		KFEcommonPage header = new KFEcommonPage(servletMain, writer, profile, 1, pageTitle);

		// Any title containing the substring Login, such as User Login, gets the logon variant; a
		// null title takes the normal header.
		if (pageTitle != null && pageTitle.indexOf("Login") >= 0)
		{
			// this is sign on page
			header.writeHeaderPageLogon();
		}
		else
		{
			header.writeHeaderPage();
		}

		writer.println("</p>");

		//  show page heading
		writer.println("<center>");
		if (pageHeading != null)
		{
			writer.println("<font size=\"4\" face=\"Arial\" >" + pageHeading + "</font><br>");
			writer.println("<br>");
		}
		// add this in case there is information to display from startup
		if (statusMsg != null)
		{
			writer.println("<font face=arial size=2 color=red><b>" + statusMsg + "</b></font><br>");
		}

	 	if (timeStamp != null)
	 	{
			writer.println("<font color=\"#3333CC\" face=arial size=2>" + timeStamp + "</font><br>");
		}
		if (serverName != null)
		{
	 	  writer.println("<font color=\"#3333CC\" size=1 face=arial><b><i>" + serverName + "</i></b></font><br>");
	    }
	  	writer.println("</center>");

	}


	/**************************************************************************/
	/* writeTrailer(void)                                                     */
	/*                                                                        */
	/* writes the trailer for the report, i.e. the footer.						 */
	/**************************************************************************/

	public void writeTrailer()
	{
		String METHOD_NAME = "[KFEreport:writeTrailer] ";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		// Only sign-on type 1 gets the common footer; for any other type nothing is written, and a
		// null profile fails at this test.
		if (profile.getSignOnType() == 1)
		{
			writeTrailerBrowser();
		}

		return;
	}

	/**
	 * Emits a script defining openTopology(), which opens the topology popup at the TOPO_WINDOW
	 * size and position; the page has to call that function for the window to open.
	 */
	public void writeTopologyFunction()
	{
		String METHOD_NAME = "[KFEreport:writeTopologyFunction] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		writer.println("<script language=\"JavaScript\">");
		writer.println(" function openTopology() { ");
		// The popup address goes through the response object's encodeURL before it is embedded in
		// the script.
		writer.println("   var topowin = window.open('" +
		profile.getResponse().encodeURL("/KFEservlet/" + "kfetopologypopup.kfe") + "','TOPOPOPUP', " +
		"'alwaysRaised, height=" + TOPO_WINDOW_HEIGHT + ", width=" + TOPO_WINDOW_WIDTH +
		", toolbar=no, status=yes, scrollbars=yes, top=" + TOPO_WINDOW_TOP + ", left=" + TOPO_WINDOW_LEFT + "', 'true')"
		);
		writer.println(" }");
		writer.println("</script>");

		return;
	}

	/**
	 * Same pattern as writeTopologyFunction, but openIncludeRules() opens the URL rule manager for
	 * the given transaction, passed as TRAN_SELECT in the query.
	 */
	public void writeURLruleFunction(String tranName)
	{
		String METHOD_NAME = "[KFEreport:writeURLruleFunction] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		String linkURL = profile.getResponse().encodeURL("/KFEservlet/" +
		"kfeurlrulesmgnt.kfe?" + FORM_TRAN_NAME_SELECT + "=" + tranName
		);

		writer.println("<script language=\"JavaScript\">");
		writer.println(" function openIncludeRules() { ");
		writer.println("   var incwin = window.open('" + linkURL +
		"','INCPOPUP', " +
		"'alwaysRaised, height=" + RULE_WINDOW_HEIGHT + ", width=" + RULE_WINDOW_WIDTH +
		", toolbar=no, status=yes, scrollbars=yes, top=" + RULE_WINDOW_TOP + ", left=" + RULE_WINDOW_LEFT + "', 'true')"
		);
		writer.println(" }");
		writer.println("</script>");

		return;
	}


	/**
	 * Emits a script for a popup page that checks every 2000 ms and closes the popup once the
	 * window that opened it is gone.
	 */
	public void writeClosePopupFunction()
	{
		String METHOD_NAME = "[KFEreport:writeClosePopupFunction] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

	 	writer.println("<script language=\"JavaScript1.2\">");

		writer.println(" self.setInterval('checkIfNeedToClose()', 2000);");
		writer.println(" function checkIfNeedToClose() { " +
		"  if (window.opener.closed) { " +
		"    window.close(); " +
		"  }" +
		"}");

		writer.println("</script>");

		return;
	}

	/**
	 * Defines reloadForSubTran(subTranName), which replaces the current page with url plus the
	 * chosen sub-transaction, so a new selection reloads the report without a form post.
	 */
	public void writeReloadForSubTran(String url, int pathId)
	{
		String METHOD_NAME = "[KFEreport:writeReloadForSubTran] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		String workURL;

		// A pathId of -1 means no path: PATHID is left out and only SUBTRAN is sent.
		if (pathId != -1)
		{
			// The string ends with a closing quote, +subTranName and a semicolon so that it
			// completes a JavaScript expression: with url report.kfe and pathId 5 the emitted line
			// is var myURL="report.kfe?PATHID=5&SUBTRAN="+subTranName;
			// window.location.replace(myURL);
			workURL = url + "?" + FORM_PARAM_PATHID + "=" + pathId + "&" + FORM_PARAM_SUB_TRAN + "=" + "\"+subTranName;";
		}
		else
		{
			workURL = url + "?" + FORM_PARAM_SUB_TRAN + "=" + "\"+subTranName;";
		}

	 	writer.println("<script language=\"JavaScript1.2\">");
		writer.println(" function reloadForSubTran(subTranName) { " +
		" var myURL=" + "\"" + workURL  +
		" window.location.replace(myURL); " +
		"}");

		writer.println("</script>");

		return;
	}

	/**
	 * Writes two page-level JavaScript variables that popups opened from this page read through
	 * window.opener; writeReloadPopupFunction and writeReloadForURLrule compare them to decide
	 * when to refresh.
	 */
	public void setTranNameForPopupFunction(String current, String previous)
	{
		String METHOD_NAME = "[KFEreport:setTranNameForPopupFunction] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		"current=" + current + " previous=" + previous);

	 	writer.println("<script language=\"JavaScript1.2\">");
		writer.println(" var currentTranName = " + "\"" + current  +  "\";");
		writer.println(" var previousTranName = " + "\"" + previous  +  "\";");
		writer.println("</script>");

		return;
	}

	/**
	 * Emits a polling script for a popup that every 2000 ms compares the opener's currentTranName
	 * with its previousTranName.
	 */
	public void writeReloadPopupFunction()
	{
		String METHOD_NAME = "[KFEreport:writeReloadPopupFunction] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

	 	writer.println("<script language=\"JavaScript1.2\">");

		 // reload when the opener's selected transaction has changed
		writer.println(" self.setInterval('checkIfNeedToReload()', 2000);");
		// After reloading it copies previousTranName into currentTranName on the opener, so the
		// two match again and the next poll does not reload a second time.
		writer.println(" function checkIfNeedToReload() { " +
		"  if (window.opener.currentTranName != window.opener.previousTranName) { " +
		"    window.location.reload(true); " +
		"     window.opener.currentTranName = window.opener.previousTranName; " +
		"  }" +
		"}");

		writer.println("</script>");

		return;
	}


	/**
	 * Like writeReloadPopupFunction, but on a change it replaces the popup's location with workURL
	 * instead of reloading the same address.
	 */
	public void writeReloadForURLrule(String workURL)
	{
		String METHOD_NAME = "[KFEreport:writeReloadForURLrule] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + workURL);

	 	writer.println("<script language=\"JavaScript1.2\">");

		 // reload when the opener's selected transaction has changed
		writer.println(" self.setInterval('checkIfNeedToReloadForURL()', 2000);");
		writer.println(" function checkIfNeedToReloadForURL() { " +
		"  if (window.opener.currentTranName != window.opener.previousTranName) { " +
		"    window.location.replace('" + workURL  +  "'); " +
		"     window.opener.currentTranName = window.opener.previousTranName; " +
		 "  }" +
		"}");

		writer.println("</script>");

		return;
	}

	/**
	 * Renders the URL selection row in one of two forms chosen by profile.usePopupForURL: a GET
	 * form whose drop-down submits SUBTRAN back to reportURL, or a label showing the current
	 * choice plus a button that opens the URL chooser popup.
	 */
	public void writeURLSelectionItems(String reportURL, int pathId)
	{
		String METHOD_NAME = "[KFEreport:writeURLSelectionItems] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + reportURL + " " + pathId);

		String urlSelURL = profile.getResponse().encodeURL("/KFEservlet/" +
		"kfesubtranpopup.kfe");

		// The legacy branch reads subTranListData and this.selectedSubTranName, so
		// processSubTranData must have succeeded first; the popup branch reads
		// profile.selectedSubTranName instead.
		if (profile.usePopupForURL == false)
		{
			// legacy listbox
			writer.println("<form method=\"GET\" name=\"selectedURL\" action=\"" + reportURL + "\">");
			// The hidden field keeps the current path id in the submitted query, so the report
			// reloads on the same path.
			writer.println(" <input type=hidden name=\"PATHID\" value=\"" + pathId + "\">");
			writer.println(" <tr>");
			writer.println("  <td align=left valign=center width=150 nowrap>");
			writer.println("   <font color=#3333CC face=arial size=2><b>URL Selection</b></font>");
			writer.println("  </td>");

			writer.println("  <td align=left valign=center width=377 height=54>");
			writer.println("   <select style=\"background-color: #CCCCFF; color: #000080; font-size: 75%; width: 377px\" size=1 name=\"SUBTRAN\" onChange=\"submitForm3()\">");

			for (int i = 0; i < subTranListData.dataList.size(); i++)
			{
				KFEsubTranListEntry listDataEntry = (KFEsubTranListEntry)subTranListData.dataList.elementAt(i);
				String markSelected = "";
				// Marks the option whose stored name equals the current selection; the sentinel
				// NOTRANSNAME matches only an entry stored under that exact name.
				if (this.selectedSubTranName.compareTo(listDataEntry.subTranName) == 0)
				{
					markSelected = "selected";
				}
				// The option value is encodeURLamp then escapeHtml: a name a.jsp?x=1&y=2 becomes
				// a.jsp?x=1^y=2, so no raw ampersand reaches the query, and processSubTranData
				// turns the caret back into &. The visible text goes through displaySubTranName
				// for the profile's display rules.
				writer.println("  <option " + markSelected + " value=\"" + escapeHtml(encodeURLamp(listDataEntry.subTranName)) + "\">" +
				escapeHtml(displaySubTranName(listDataEntry.subTranName)));
			}
			writer.println("   </select>");
			writer.println("  </td>");
			writer.println(" </tr>");
			writer.println("</form>");
		}
		else
		{
			// pop up listbox
			writeReloadForSubTran(reportURL, pathId);

			// Popup branch: writeReloadForSubTran has just defined reloadForSubTran for this page,
			// and the button written below opens kfesubtranpopup.kfe in a 400 by 600 window named
			// URLSELWIN.
			writer.println(" <tr>");
			writer.println("  <td align=left valign=center width=150 nowrap>");
			writer.println("   <font color=#3333CC face=arial size=2><b>" +
			servletMain.getText(language, "KFECOM020") + "</b></font>");
			writer.println("  </td>");

			writer.println("<TD vAlign=center align=left width=205 bgcolor=#CCCCFF bordercolor=#000000 " +
			"style=\"border-style: solid; border-width: 1\"> " +
			"<font face=arial color=#3333CC size=2><b>" +
			escapeHtml(displaySubTranName(profile.selectedSubTranName)) + "&nbsp;</b></font>");

			writer.println("</TD>");

			writer.println("  <TD vAlign=center align=left width=205 title=\"" +
			servletMain.getText(language, "KFECOM019") + "\">" +
			"<INPUT style=\"font-weight: bold; font-size: 75%; color: #000080; " +
			"background-color: CCCCFF\" " +
			"onclick=\"window.open('" + urlSelURL + "', " +
			"'URLSELWIN', " +
			"'height=600, width=400, left=20 top=20 location=no, menubar=no, " +
			"scrollbars=yes, toolbar=no, directories=no');\" " +
			"type=button value=\"" + servletMain.getText(language, "KFECOM021") + "\" name=B3>");

			writer.println("  </td>");
		}
	}

	/**
	 * Replaces the five characters & < > " and ' with entities one character at a time, so an
	 * existing entity is escaped again rather than kept: <a href="x"> becomes &lt;a
	 * href=&quot;x&quot;&gt;. A null input returns null.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the shared footer through a KFEcommonPage bound to this writer and profile;
	 * writeTrailer reaches this only for sign-on type 1.
	 */
	public void writeTrailerBrowser()
	{
		String METHOD_NAME = "[KFEreport:writeTrailerBrowser] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: ");

		// write common page footer
		KFEcommonPage header = new KFEcommonPage(servletMain, writer, profile,
		2, null);
		header.writeTrailerPage();
	}

	/*********************************************************************
	/* writeReport - writes the report; implemented by each sub-class
	/**********************************************************************/

	abstract public boolean writeReport(byte[] selectedLocFlag, String serverName);

    /*
     * processRequest
     *
     * By default does nothing; sub-classes may override it.
     */
    public boolean processRequest(String hostname, int portNo) { return true; }

	public void writeErrorReport(String serverName, String message, boolean isPopup)
	{
		String METHOD_NAME = "[KFEreport:writeErrorReport] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

		// isPopup picks the page form: a self-contained popup page or the normal browser page with
		// the common header.
		if (isPopup)
		{
			writeErrorReportForPopup(message);
		}
		else
		{
			writeErrorReportBrowser(message);
		}

		return;
	}

	/**
	 * Writes a whole error page: bare header, the message centered in bold, then writeTrailer,
	 * which adds the footer only for sign-on type 1. Nothing is written when there is no writer.
	 */
	public void writeErrorReportBrowser(String msg)
	{
		String METHOD_NAME = "[KFEreport:writeErrorReportBrowser] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		if (writer != null)
		{
			writeHeaderBrowser(null, null, null, null);
			writer.println("<p align=\"center\"><font face=\"arial\" size=\"3\"><b>" + msg + "</b></font>");
			writeTrailer();
		}
	}

	/**
	 * The popup form writes its own minimal html and head with no-cache meta tags instead of the
	 * common header, then the message and writeTrailer, so it still needs a non-null profile.
	 */
	public void writeErrorReportForPopup(String msg)
	{
		String METHOD_NAME = "[KFEreport:writeErrorReportForPopup] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		if (writer != null)
		{
			writer.println("<html>");
			writer.println("<head>");
			writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">");
			writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
			writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
			writer.println("<title>" + servletMain.getText(language, "KFECOM001") + "</title>");
			writer.println("<meta name=\"Microsoft Border\" content=\"tlb, default\">");
			writer.println("</head>");
			writer.println("<body>");
			writer.println("<p align=\"center\"><font face=\"arial\" size=\"3\"><b>" + msg + "</b></font>");
			writeTrailer();
		}
	}

	/**
	 * Swaps every & for ^ so a URL can sit inside a query parameter value without being split into
	 * extra parameters; decodeURLamp reverses it. Null stays null.
	 */
	public String encodeURLamp(String url)
	{
		String METHOD_NAME = "[KFEreport:encodeURLamp] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + url);

		if (url == null)
		{
			return null;
		}

		return url.replace('&', '^');
	}

	/**
	 * Inverse of encodeURLamp: every ^ becomes &, so a.jsp?x=1^y=2 comes back as a.jsp?x=1&y=2.
	 */
	public String decodeURLamp(String url)
	{
		String METHOD_NAME = "[KFEreport:dencodeURLamp] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + url);

		if (url == null)
		{
			return null;
		}

		return url.replace('^', '&');
	}

	/***********************************************************************************/
	/* isOutageCode		                                                                *
	/* Input:                                                                          *
	/*  int code : KFCOUTCODE_XXX from profile engine                                  *
	/* Return:                                                                         *
	/*		true -  the entry was an outage                                            *
	/***********************************************************************************/
	public boolean isOutageCode(int code)
	{
		// Outage codes are exactly 40, 41, 42 and anything from 400 up: 44 and 399 are not
		// outages, 453 is.
		if (code == 40)
		{
			return true;
		}
		else if (code == 41)
		{
			return true;
		}
		else if (code == 42)
		{
			return true;
		}
		else if (code >= 400)
		{
			return true;
		}

		return false;
	}

	/**
	 * Short label for a node state; NA yields an empty string rather than null, while NO_DATA and
	 * any unlisted value are logged and yield null.
	 */
	public String getComponentStatusText(int state)
	{
		String METHOD_NAME = "[KFEreport:getComponentStatusText] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" + state);

		switch (state)
		{
			case KFB_STATE_NT :
			  return "Learn";
			case KFB_STATE_NS :
			  return "NoState";
			case KFB_STATE_NA :
			  return "";
			case KFB_STATE_OK :
			  return "Okay";
			case KFB_STATE_WARN :
			  return "Warning";
			case KFB_STATE_CRIT :
			  return "Critical";
			default:
			  servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			  "Error: invalid state=" + state);
			  return null;
		}
	}

	/**
	 * Fetches the URL list for tranName, then settles the selected sub-transaction from, in order,
	 * the SUBTRAN form parameter, the profile's earlier choice, or the ALL URLs sentinel, and
	 * checks it against the list. Returns false only for a null profile or a failed fetch; an
	 * unmatched selection is reset and still returns true.
	 */
	public boolean processSubTranData(String tranName)
	{
		String METHOD_NAME = "[KFEreport:processSubTranData] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " +  tranName);

		String subTranName;

		if (profile == null)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: bad profile");
			return false;
		}

		servletMain.printFormParms(profile);

		// If no subTranName has been yet selected, the processSubTranData function still returns true

		subTranName = servletMain.getFormParameter(FORM_PARAM_SUB_TRAN, profile);
		// no writer: the list writes no HTML (its error pages would need a profile); a failure
		// shows as "No URLs available." on the report
		KFEsubTranList subTranList = new KFEsubTranList(servletMain, null);
		// The result replaces any list held from an earlier call, even when it is null.
		subTranListData = subTranList.getData(tranName, 0);
		if (subTranListData == null)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			"Error: failed to get subTranList for " + tranName);
			subTranAvailable = false;
			return false;
		}

		// Only lists with two or more entries are sorted and offered; with one entry or none
		// subTranAvailable becomes false, but the selection logic below still runs.
		if (subTranListData.dataList.size() > 1)
		{
			// sort it
			subTranListData.sortIt();
		}
		else
		{
			// at most one entry, nothing to choose from
			subTranAvailable = false;
		}

		// available, cross check the FORM parameter
		if (subTranName != null)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"subTranName set to <" + subTranName + ">");
			// The form value arrives in the caret form that encodeURLamp produces, so it is
			// decoded before any comparison.
			subTranName = decodeURLamp(subTranName);
			// The ALL URLs label is never stored as such; it becomes NOTRANSNAME in both this
			// object and the profile, and displaySubTranName maps it back for display.
			if (subTranName.compareTo(KFE_SUB_TRAN_ALL_URL) == 0)
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Note: ALL URLs case");

				selectedSubTranName = "NOTRANSNAME";
				profile.selectedSubTranName = selectedSubTranName;
			}
			else
			{
				profile.selectedSubTranName = subTranName;
				selectedSubTranName = subTranName;
			}
		}
		else if (profile.selectedSubTranName != null)
		{
			// No form value: keep the choice saved in the profile from an earlier request, which
			// is how a selection carries over between report pages.
			selectedSubTranName = profile.selectedSubTranName;
		}
		else
		{
			selectedSubTranName = "NOTRANSNAME";
			profile.selectedSubTranName = selectedSubTranName;
		}

		// verify it exists in the new list
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		"Starting comparison for subTranName <" + selectedSubTranName + ">");
		// Linear search over the new list, comparing with each stored name after decodeURLamp; a
		// choice that has left the engine's list is reset to NOTRANSNAME below.
		subTranValid = false;
		for (int i = 0; i < subTranListData.dataList.size(); i++)
		{
			KFEsubTranListEntry listDataEntry = (KFEsubTranListEntry)subTranListData.dataList.elementAt(i);
			String compURL = decodeURLamp(listDataEntry.subTranName);

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"[" + i + "] Checking compURL <" + compURL + ">");

			if (selectedSubTranName.compareTo(compURL) == 0)
			{
				subTranValid = true;
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"[" + i + "] Match Found.");
				break;
			}
		}
		// Resetting both copies keeps the next request, which falls back to
		// profile.selectedSubTranName when no form value is sent, from picking the stale name up
		// again.
		if (subTranValid == false)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"subTranName <" + selectedSubTranName + "> no longer valid, reassigning.");
			selectedSubTranName = "NOTRANSNAME";
			profile.selectedSubTranName = selectedSubTranName;
		}

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		"Exit: subTranName=" + subTranName +
		" subTranAvailable=" + subTranAvailable +
		" subTranValid=" + subTranValid);

		// Reaching here means a list was fetched; subTranValid and subTranAvailable tell the
		// caller what it contained.
		return true;
	}


	/**
	 * Returns true when tranName, matched ignoring case, has a path with this id whose flags carry
	 * KFB_REP_FLAGS_HTTP_TRANSACTIONS; profile.tranNameList must already be loaded.
	 */
	public boolean isSubTranPath(String tranName, int pathId)
	{
		String METHOD_NAME = "[KFEreport:isSubTranPath] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + tranName + " " + pathId);

		boolean isSubTran = false;

		for (int i = 0; i < this.profile.tranNameList.dataList.size(); i++)
		{
			KFEallTransEntry entryName = (KFEallTransEntry)profile.tranNameList.dataList.elementAt(i);

			// The outer search ends only on success: if several entries share the name, each one
			// is searched until one has a matching HTTP path.
			if (entryName.tranName.equalsIgnoreCase(tranName))
			{
				for (int j = 0; j < entryName.transPathData.dataList.size(); j++)
				{
					KFEtransPathEntry entryPath = (KFEtransPathEntry)entryName.transPathData.dataList.elementAt(j);
					if (pathId == entryPath.pathId)
					{
						if ((entryPath.flags & KFB_REP_FLAGS_HTTP_TRANSACTIONS) != 0)
						{
							servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
							"[" + j + "] pathId=" + entryPath.pathId + " is Sub-Tran case");
							isSubTran = true;
						}
						// The inner loop stops at the first entry with this path id, whether or
						// not its HTTP bit is set.
						break;
					}
				}
				if (isSubTran)
				{
					return isSubTran;
				}
			}
		}
		return isSubTran;
	}

	/**
	 * Returns whether the first entry named tranName, ignoring case, has the include/exclude URL
	 * flag; an empty list or an unknown name is only logged and yields false.
	 */
	public boolean isTransHaveURLrules(KFEallTransData tranList, String tranName)
	{
		String METHOD_NAME = "[KFEreport:isTransHaveURLrules] ";
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + tranName);

		boolean isIt = false;
		boolean tranNameFound = false;

	 	if (tranList.dataList.size() == 0)
		{
			servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: transaction list is empty.");
		}

		for (int i = 0; i < tranList.dataList.size(); i++)
		{
			KFEallTransEntry entryName = (KFEallTransEntry)tranList.dataList.elementAt(i);

			if (entryName.tranName.equalsIgnoreCase(tranName))
			{
				tranNameFound = true;
				if ((entryName.flags & KFB_REP_FLAGS_INCLUDE_EXCLUDE_URL) != 0)
				{
					isIt = true;
					servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
					"TranName<" + tranName + "> has URL Rules defined.");
				}
				break;
			}
		}

		if (tranNameFound == false)
		{
			servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			"Error: transaction " + tranName + " not found.");
		}

		return isIt;
	}

	/**
	 * Asks the engine for the full transaction list and maps it into a new KFEallTransData;
	 * returns null if either the request or the mapping fails.
	 */
	public KFEallTransData getTransInfo()
	{
		String METHOD_NAME = "[KFEreport:getTransInfo] ";
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		KFEallTransData transData = null;

		// request type 1: transaction list
		byte[] response = getReportData(KFEservlet.KFE_ALL_TRANS_TYPE, 0,
		null, null, 0, 0, 0, 0, false);
		if (response == null)
		{
			servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: critical");
			return null;
		}

		transData = new KFEallTransData(this);
		int rc;
		// Any nonzero mapping code counts as failure here, though setServData writes an error page
		// only for code 1.
		if ((rc = setServData(response, KFEservlet.KFE_ALL_TRANS_TYPE, transData)) != 0)
		{
			return null;
		}
		return transData;
	}

	/**
	 * Reads two independent bit groups from a rule flag word. Match type is tested in the order
	 * exact, begins, ends, contains, so the first set bit wins; flags 0x208 give Starts With with
	 * its icon and Excluded with the exclude icon.
	 */
	public void setURLfilterType(int flags)
	{
		String METHOD_NAME = "[KFEreport:setURLfilterType] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		if ((flags & KFB_REP_URL_SEARCH_TYPE_EXACT_MATCH) != 0)
		{
			urlFilterTypeIcon = EXACT_MATCH_ICON;
			urlFilterTypeText = "Exact Match";
		}
		else if ((flags & KFB_REP_URL_SEARCH_TYPE_BEGINS_WITH) != 0)
		{
			urlFilterTypeIcon = STARTS_WITH_ICON;
			urlFilterTypeText = "Starts With";
		}
		else if ((flags & KFB_REP_URL_SEARCH_TYPE_ENDS_WITH) != 0)
		{
			urlFilterTypeIcon = ENDS_WITH_ICON;
			urlFilterTypeText = "Ends With";
		}
		else if ((flags & KFB_REP_URL_SEARCH_TYPE_CONTAINS) != 0)
		{
			urlFilterTypeIcon = CONTAINS_ICON;
			urlFilterTypeText = "Contains";
		}
		if ((flags & KFB_REP_URL_LIST_TYPE_INCLUDE) != 0)
		{
			urlRuleType = "Included";
			urlRuleIcon = INCLUDE_ICON;
		}
		else if ((flags & KFB_REP_URL_LIST_TYPE_EXCLUDE) != 0)
		{
			urlRuleType = "Excluded";
			urlRuleIcon = EXCLUDE_ICON;
		}
	}

	/**
	 * Inverse of setURLfilterType: turns the submitted rule type and filter names, compared
	 * ignoring case, into a flag word. Include with starts_with gives 0x4 | 0x200 = 0x204; an
	 * unrecognized name adds no bit, so unknown input can give 0. Both arguments must be non-null.
	 */
	public int urlRuleSetFlags(String ruleType, String filterType)
	{
		String METHOD_NAME = "[KFEreport:urlRuleSetFlags] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Enry: " + ruleType + " " + filterType);

		int flags = 0;

		// define rule type
		if (ruleType.compareToIgnoreCase(RULE_TYPE_INCLUDE) == 0)
		{
			flags = flags | KFB_REP_URL_LIST_TYPE_INCLUDE;
		}
		else if (ruleType.compareToIgnoreCase(RULE_TYPE_EXCLUDE) == 0)
		{
			flags = flags | KFB_REP_URL_LIST_TYPE_EXCLUDE;
		}

		// define filter type
		if (filterType.compareToIgnoreCase(RULE_FILTER_EXACT_MATCH) == 0)
		{
			flags = flags | KFB_REP_URL_SEARCH_TYPE_EXACT_MATCH;
		}
		else if (filterType.compareToIgnoreCase(RULE_FILTER_STARTS_WITH) == 0)
		{
			flags = flags | KFB_REP_URL_SEARCH_TYPE_BEGINS_WITH;
		}
		else if (filterType.compareToIgnoreCase(RULE_FILTER_ENDS_WITH) == 0)
		{
			flags = flags | KFB_REP_URL_SEARCH_TYPE_ENDS_WITH;
		}
		else if (filterType.compareToIgnoreCase(RULE_FILTER_CONTAINS) == 0)
		{
			flags = flags | KFB_REP_URL_SEARCH_TYPE_CONTAINS;
		}

		return flags;
	}

	/**
	 * Shows the engine result of a rule action as a JavaScript alert, with the text placed between
	 * single quotes in the script.
	 */
	public void writeURLruleAlert(int rc)
	{
		String METHOD_NAME = "[KFEreport:writeURLruleAlert] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Enry: rc=" + rc);

	 	String text = getEngineStatusText(rc);

	 	writer.println("<script language=\"JavaScript1.2\">");
		writer.println(" window.alert('" + text + "'); \n");
		writer.println("</script>");
	}

	/**
	 * Maps a request code to a fixed English message: 0, 16, 17, 101 and 107 have their own text,
	 * and any other code reads as an internal failure carrying the number, so rc 6 gives Operation
	 * failed, internal. rc=6.
	 */
	public String getEngineStatusText(int rc)
	{
		String METHOD_NAME = "[KFEreport:getEngineStatusText] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: rc=" + rc);

		String statusText = "Operation Status Unknown.";

		switch (rc)
		{
			case KFB_REP_REQ_RC_WRITE_THRESHOLDS_SUCCESS :
				statusText = "Operation Successful.";
				break;

			case KFB_REP_REQ_RC_URL_LIST_ENTRY_ALREADY_EXISTS :
				statusText = "Operation failed, URL Rule already exist.";
				break;

			case KFB_REP_REQ_RC_URL_LIST_SELF_CANCELING_ENTRY_FOUND :
				statusText = "Operation failed, URL Rule cancels an existing one.";
				break;

			case KFE_ERROR_MISSING_PARAMETER :
				statusText = "Operation failed, you must select an item.";
				break;

			case KFE_ERROR_BAD_URL :
				statusText = "Operation failed, invalid URL string.";
				break;

			default:
				statusText = "Operation failed, internal. rc=" + rc;
				break;
		}
		 return statusText;
	}

	/**
	 * Writes a small self-closing result page for the rule popup and returns the engine code, or
	 * -1 when the profile holds no result object.
	 */
	public int urlOperationResults()
	{
		String METHOD_NAME = "[KFEreport:urlOperationResults] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

	 	int rc = -1;

	 	if (profile.ruleResultsData != null)
		{
			rc = profile.ruleResultsData.reportReturnCode;
		}
		else
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: bad object");
		}

	 	writer.println("<html>");
		writer.println("<head>");
		writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">");
		writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
		writer.println("<title>Add Trace</title>");
		writer.println("<meta name=\"Microsoft Border\" content=\"tlb, default\">");
		writer.println("</head>");
		writer.println("<body>");

		writer.println("<script language=\"JavaScript1.2\">");
		// Only a success code reloads the opener, so the rule list shown there reflects the
		// change; on any other code the opener stays as it was.
		if (rc == KFB_REP_REQ_RC_WRITE_THRESHOLDS_SUCCESS)
		{
			writer.println(" window.opener.location.reload(true); \n");
		}
		// The page closes itself after 1000 ms whatever the result.
		writer.println(" self.setTimeout('window.close();', 1000);");
		writer.println("</script>");

	 	writer.println("</body>");
		writer.println("</html>");

	 	return rc;
	}

	/**
	 * Loads every page of the include/exclude rule list for tranName into a fresh rulesList. Each
	 * request passes the continue index from the previous reply, and the loop ends when the engine
	 * reports -1. Returns false on a request or mapping failure or when the page cap is reached.
	 */
	public boolean getURLrulesData(String tranName)
	{
		String METHOD_NAME = "[KFEreport:getURLrulesData] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + tranName);

		int rc = KFE_SUCCESS;
		int reportEntryCt = 0;
		int reportEntryContinueIdx = 0;
		int loopCt = 0;

		rulesList = new KFEincludeExcludeRuleData(this);

		boolean errors = false;

		// The first request goes out with continue index 0.
		while (reportEntryContinueIdx != -1)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"LoopCt=" + loopCt + " reportEntryCt=" + rulesList.reportEntryCt +
			" reportEntryContinueIdx=" + reportEntryContinueIdx);

			// request type 27: include/exclude rules list
			byte[] byteBuf = getReportData(KFEservlet.KFE_TRANSACTION_INCLUDE_EXCLUDE_URL_LIST_TYPE, 0,
			tranName, null, 0, 0, 0, reportEntryContinueIdx, false);
			if (byteBuf == null)
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: getReportData failed.");
				errors = true;
				break;
			}
			// Each page is mapped into the same rulesList, which also supplies the next continue
			// index read below.
			rc = setServData(byteBuf, KFEservlet.KFE_TRANSACTION_INCLUDE_EXCLUDE_URL_LIST_TYPE, rulesList);
			if (rc != KFE_SUCCESS)
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: setServData failed.");
				errors = true;
				break;
			}
			reportEntryContinueIdx = rulesList.reportEntryContinueIdx;

		    // Post-increment means the test sees the count before this request: it first succeeds
		    // when loopCt was 1001, on the 1002nd request, which caps the loop at that many engine
		    // calls.
		    if (loopCt++ > MAX_SCROLL_AMOUNT)
		    {
			   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			   "Error: loopCt exceeded, reportEntryContinueIdx=" + reportEntryContinueIdx);
			   errors = true;
			   break;
		    }
		}

		if (errors)
		{
			return false;
		}

 		return true;
	}

	/***********************************************************************************/
	/* getStatusText		                                                                *
	/* Input:                                                                          *
	/*  int code : KFCOUTCODE_XXX from profile engine                                  *
	/* Return:                                                                         *
	/*  String - text corresponding to the code.                                       *
	/*                                                                                 *
	/***********************************************************************************/
		public String getStatusText(int code)
	{
		// Turns an engine status code into localized text through a message key built from the
		// code, KFCSTA followed by the three-digit code, with english as the language when there
		// is no profile. Codes with no case, such as 4 or 43, come back as the number itself.
		String statusmsg;
		switch (code)
		{
		case 0:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA000"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA000"));
			}
			break;
		case 1:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA001"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA001"));
			}
			break;
		case 2:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA002"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA002"));
			}
			break;
		case 3:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA003"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA003"));
			}
			break;
		case 10:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA010"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA010"));
			}
			break;
		case 40:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA040"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA040"));
			}
			break;
		case 41:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA041"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA041"));
			}
			break;
		case 42:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA042"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA042"));
			}
			break;
		case 44:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA044"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA044"));
			}
			break;
		case 45:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA045"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA045"));
			}
			break;
		case 46:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA046"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA046"));
			}
			break;
		case 47:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA047"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA047"));
			}
			break;
		case 48:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA048"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA048"));
			}
			break;
		case 49:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA049"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA049"));
			}
			break;
		case 72:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA072"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA072"));
			}
			break;
		case 78:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA078"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA078"));
			}
			break;
		case 200:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA200"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA200"));
			}
			break;
		case 400:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA400"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA400"));
			}
			break;
		case 401:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA401"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA401"));
			}
			break;
		case 402:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA402"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA402"));
			}
			break;
		case 403:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA403"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA403"));
			}
			break;
		case 404:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA404"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA404"));
			}
			break;
		case 405:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA405"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA405"));
			}
			break;
		case 406:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA406"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA406"));
			}
			break;
		case 407:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA407"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA407"));
			}
			break;
		case 408:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA408"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA408"));
			}
			break;
		case 409:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA409"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA409"));
			}
			break;
		case 410:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA410"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA410"));
			}
			break;
		case 411:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA411"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA411"));
			}
			break;
		case 412:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA412"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA412"));
			}
			break;
		case 413:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA413"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA413"));
			}
			break;
		case 414:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA414"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA414"));
			}
			break;
		case 415:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA415"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA415"));
			}
			break;
		case 416:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA416"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA416"));
			}
			break;
		case 417:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA417"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA417"));
			}
			break;
		case 444:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA444"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA444"));
			}
			break;
		case 445:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA445"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA445"));
			}
			break;
		case 446:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA446"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA446"));
			}
			break;
		case 447:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA447"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA447"));
			}
			break;
		case 448:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA448"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA448"));
			}
			break;
		case 449:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA449"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA449"));
			}
			break;
		case 452:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA452"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA452"));
			}
			break;
		case 453:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA453"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA453"));
			}
			break;
		case 500:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA500"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA500"));
			}
			break;
		case 501:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA501"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA501"));
			}
			break;
		case 502:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA502"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA502"));
			}
			break;
		case 503:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA503"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA503"));
			}
			break;
		case 504:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA504"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA504"));
			}
			break;
		case 505:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA505"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA505"));
			}
			break;
		case 801:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA801"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA801"));
			}
			break;
		case 802:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA802"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA802"));
			}
			break;
		case 803:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA803"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA803"));
			}
			break;
		case 804:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA804"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA804"));
			}
			break;
		case 805:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA805"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA805"));
			}
			break;
		case 806:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA806"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA806"));
			}
			break;
		case 807:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA807"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA807"));
			}
			break;
		case 808:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA808"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA808"));
			}
			break;
		case 900:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA900"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA900"));
			}
			break;
		case 901:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA901"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA901"));
			}
			break;
		case 902:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA902"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA902"));
			}
			break;
		case 903:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA903"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA903"));
			}
			break;
		case 904:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCSTA904"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCSTA904"));
			}
			break;
		// The key for 5000 drops the A, which keeps it at nine characters like every other key in
		// this switch.
		case 5000:
			if (profile == null)
			{
				statusmsg = new String(servletMain.getText("english", "KFCST5000"));
			}
			else
			{
				statusmsg = new String(servletMain.getText(profile.getLanguage(), "KFCST5000"));
			}
			break;
		default: // unknown status, show the code itself
			statusmsg = Integer.toString(code);
			break;
		}

		return statusmsg;
	}

	/***********************************************************************************/
	/* formatFraction                                                                  */
	/* -received num from C Binary Request and return formatted String with digits     */
	/*  digits          -- number of fraction digits                                   */
	/***********************************************************************************/
	public String formatFraction(double num, int digits)
	{
		String METHOD_NAME = "[KFEreport:formatFraction] ";
		// NumberFormat.getInstance follows the default locale, so separators depend on the server;
		// with digits 2 and a US locale, 1234.5 becomes 1,234.50.
		NumberFormat form = NumberFormat.getInstance();
		String outNum;
		// Setting both the maximum and minimum to digits fixes the count: shorter fractions are
		// padded with zeros and longer ones are rounded.
		form.setMaximumFractionDigits(digits);
		form.setMinimumFractionDigits(digits);

		try
		{
			outNum = form.format(num);
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"In<" + num +
			"> Out<" + outNum + ">");
		}
		catch (IllegalArgumentException e)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			// If formatting throws, the plain Double.toString form is returned instead.
			outNum = Double.toString(num);
		}
		return outNum;
	}

	/***********************************************************************************/
	/* formatNumber                                                                    */
	/* -received int num from C Binary Request and return formatted String             */
	/* -used to make 1000 into 1,000                                                   */
	/***********************************************************************************/
	public String formatNumber(int num)
	{
	    String METHOD_NAME = "[KFEreport:formatNumber] ";
	    // Default-locale grouping, so 1000 becomes 1,000 in a US locale; if formatting throws, the
	    // bare digits from Integer.toString are used.
	    NumberFormat form = NumberFormat.getInstance();
	    String outNum;

	    try
	    {
	       outNum = form.format(num);
	       servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		   "In<" + num +
		   "> Out<" + outNum + ">");
	    }
	    catch (IllegalArgumentException e)
	    {
	       servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
	       outNum = Integer.toString(num);
	    }
	    return outNum;
	}

	/***********************************************************************************/
	/* removeFraction                                                                  */
	/* -received num from C Binary Request and return it without the fraction part     */
	/***********************************************************************************/
	public String removeFraction(double num)
	{
		String METHOD_NAME = "[KFEreport:removeFraction] ";
		String tempStr = Double.toString(num);
		// Cuts at the decimal point of Double.toString, truncating toward zero: 3.7 gives 3 and
		// -2.5 gives -2.
		int idx = tempStr.indexOf('.');
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"num=" + num + " idx=" + idx);

		// No point appears only for NaN or an infinity, which are returned as they stand.
		if (idx == -1)
		{
			return tempStr;
		}
		else
		{
		   return tempStr.substring(0, idx);
		}
	}

	/************************************************************************************/
	/* formatMilSeconds                                                                 */
	/* -received milSeconds and convert to seconds and return formatted String          */
	/************************************************************************************/
	public String formatMilSeconds(int num)
	{
		String METHOD_NAME = "[KFEreport:formatMilSeconds] ";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: num=" + num);

		// Dividing by 1000.0 keeps the fraction, and three decimals are always shown: 1500 ms
		// gives 1.500 and 25 ms gives 0.025.
		return formatFraction(num / 1000.0, 3);
	}

	/**********************************************************************/
	/* getBubbleGIF                                                       */
	/* Input :                                                            */
	/*  state : KFEreport.KFB_STATE_XXX                                   */
	/* Return:                                                            */
	/*  Image name or null                                                */
	/**********************************************************************/
	public String getBubbleGIF(int state)
	{
		String METHOD_NAME = "[KFEreport:getBubbleGIF] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" + state);

		// NO_DATA has no bubble image and returns null, like any unknown state.
		switch (state)
		{
			case KFB_STATE_NA :
			  return BUBBLE_GRAY_GIF;
			case KFB_STATE_NT :
			  return BUBBLE_BLUE_GIF;
			case KFB_STATE_NS :
			  return BUBBLE_LIGHT_BLUE_GIF;
			case KFB_STATE_OK :
			  return BUBBLE_GREEN_GIF;
			case KFB_STATE_WARN :
			  return BUBBLE_YELLOW_GIF;
			case KFB_STATE_CRIT :
			  return BUBBLE_RED_GIF;
			default:
			 servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			 "Error: invalid state=" + state);
			 return null;
		}
	}

	/*************************************************************************************/
	/* getEventName                                                                      */
	/* Input :                                                                           */
	/*  evenType : KFB_PATH_EVENT_TYPE_XXX                                               */
	/* Return:                                                                           */
	/*  Event Name or "Unknown"                                                          */
	/*************************************************************************************/
	public String getEventName(int eventType)
	{
		String METHOD_NAME = "[KFEreport:getEventName] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + eventType);

		switch (eventType)
		{
			case KFB_PATH_EVENT_TYPE_RESP_TIME:
			  return EVENT_NAME_RESP_TIME;
			case KFB_PATH_EVENT_TYPE_PATH_RESP_TIME:
			  return EVENT_NAME_PATH_TIME;
			case KFB_PATH_EVENT_TYPE_NETWORK:
			  return EVENT_NAME_NETWORK;
			case KFB_PATH_EVENT_TYPE_SERVER:
			  return EVENT_NAME_SERVER;
			case KFB_PATH_EVENT_TYPE_APPLICATION:
			  return EVENT_NAME_APPLICATION;
			case KFB_PATH_EVENT_TYPE_WAIT:
			  return EVENT_NAME_WAIT;
			default:
			 servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			 "Error: invalid eventType=" + eventType);
			 return "Unknown";
		}
	}

	/*************************************************************************************/
	/* getWorstStateLink		                                                         */
	/* - link to the detail page of the worst component                                  */
	/*************************************************************************************/
	public String getWorstStateLink(int rspState, int netState, int srvState, int appState,
									int waitState, int pathId, String tranName, String subTranName)
	{
		// Builds the href to the detail page of whichever component has the highest state,
		// carrying the transaction, path and, when given, the caret-encoded sub-transaction in the
		// query.
		String METHOD_NAME = "[KFEreport:getWorstStateLink] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		"Entry: " + rspState + " " + netState + " " +
				srvState + " " + appState + " " + waitState +
				" " + tranName +  " " + subTranName + " " + pathId);

		String linkURL;
		String queryString;

		if (subTranName == null)
		{
			// Parameters are joined with &amp; because the result goes into an HTML attribute,
			// where the browser reads it back as &.
			queryString = FORM_TRAN_NAME_SELECT + "=" + tranName + "&amp;" +
			FORM_PARAM_PATHID + "=" + pathId;
		}
		else
		{
			queryString = FORM_TRAN_NAME_SELECT + "=" + tranName + "&amp;" +
			FORM_PARAM_PATHID + "=" + pathId + "&amp;" + FORM_PARAM_SUB_TRAN + "=" + encodeURLamp(subTranName);
		}

		linkURL = profile.getResponse().encodeURL(
		"kfersptimedet.kfe?" + queryString);

		// Ties go to the earlier candidate in the order response time, network, server: with rsp
		// 1, net 2, srv 2, app 0 and wait 0, the network test is the first that passes, so
		// kfenetworkdet.kfe is chosen.
		if (rspState >= netState && rspState >= srvState &&
			rspState >= appState && rspState >= waitState)
		{
			linkURL = profile.getResponse().encodeURL(
			"kfersptimedet.kfe?" + queryString);
		}
		else if (netState >= rspState && netState >= srvState &&
				 netState >= appState && netState >= waitState)
		{
			linkURL = profile.getResponse().encodeURL(
			"kfenetworkdet.kfe?" + queryString);
		}
		else if (srvState >= rspState && srvState >= netState &&
				 srvState >= appState && srvState >= waitState)
		{
			linkURL = profile.getResponse().encodeURL(
			"kfeserverdet.kfe?" + queryString);
		}
		else
		{
			// Every remaining case, including the application state being the highest, goes to the
			// wait detail page.
			linkURL = profile.getResponse().encodeURL(
			"kfewaitdet.kfe?" + queryString);
		}

		return linkURL;
	}

	/*************************************************************************************/
	/* getTypeIcon		                                                                   */
	/* Input:                                                                            */
	/*  int type: path type bit (client, middle server, end server, client end server)   */
	/*  boolean many: multiple middle servers for client start type                      */
	/* Return:                                                                           */
	/*  String icon name                                       							 */
	/*************************************************************************************/
	public String getTypeIcon(int type, boolean many)
	{
		String METHOD_NAME = "[KFEreport:getTypeIcon] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + type + " " + many);

		// Exact-value switch: a flag word that also carries any other bit, such as 1 | 2048,
		// matches no case and returns null; the many flag matters only for client paths.
		switch (type)
		{
			case KFB_REP_FLAGS_CLIENT_PATH:
				if (many)
				{
					return CLIENTS_START_SMALL_ROUNDTRIP_GIF;
				}
				else
				{

					return CLIENT_START_SMALL_GIF;
				}
			case KFB_REP_FLAGS_MIDDLE_PATH:
				return SERVER_MIDDLE_SMALL_GIF;
			case KFB_REP_FLAGS_END_PATH:
				return SERVER_END_SMALL_GIF;
			case KFB_REP_FLAGS_CLIENT_AND_END_PATH:
				return CLIENT_START_SMALL_END_GIF;
			default:
			 servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			 "Error: invalid type=" + type);
			 return null;
		}
	}


   /**
    * Picks an icon by path type and direction; an unknown direction breaks out to the final null,
    * as does an unknown type.
    */
   public String getCombineIcon(int type, int path)
   {
		String METHOD_NAME = "[KFEreport:getCombineIcon] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		"Entry: type=" + type + " path=" + path);

	   switch (type)
	   {
		  case KFB_REP_FLAGS_CLIENT_PATH:

		  switch (path)
		  {
			  case KFE_START_ROUNDTRIP_TYPE:
				return CLIENTS_START_SMALL_ROUNDTRIP_GIF;
			  case KFE_START_OUT_TYPE:
				return CLIENTS_START_SMALL_OUT_GIF;
			  case KFE_START_IN_TYPE:
				return CLIENTS_START_SMALL_IN_GIF;
		  }

		  break;
		  case KFB_REP_FLAGS_MIDDLE_PATH:

		  switch (path)
		  {
			  case KFE_START_ROUNDTRIP_TYPE:
				return SERVER_MIDDLE_SMALL_ROUNDTRIP_GIF;
			  case KFE_START_OUT_TYPE:
				return SERVER_MIDDLE_SMALL_OUT_GIF;
			  case KFE_START_IN_TYPE:
				return SERVER_MIDDLE_SMALL_IN_GIF;
		  }

		  break;
		  case KFB_REP_FLAGS_END_PATH:

		  switch (path)
		  {
			  case KFE_START_ROUNDTRIP_TYPE:
				return SERVER_END_SMALL_ROUNDTRIP_GIF;
			  case KFE_START_OUT_TYPE:
				return SERVER_END_SMALL_OUT_GIF;
			  case KFE_START_IN_TYPE:
				return SERVER_END_SMALL_IN_GIF;
		  }

		  break;
		  case KFB_REP_FLAGS_CLIENT_AND_END_PATH:

		  switch (path)
		  {
			  case KFE_START_ROUNDTRIP_TYPE:
				return CLIENT_START_SMALL_ROUNDTRIP_END_GIF;
			  case KFE_START_OUT_TYPE:
				return CLIENT_START_SMALL_OUT_END_GIF;
			  case KFE_START_IN_TYPE:
				return CLIENT_START_SMALL_IN_END_GIF;
		  }

		  break;
	   }

	   return null;
   }


	/**
	 * Like getCombineIcon, but returns a ready img tag with a fixed width and height.
	 */
	public String getCombineImage(int type, int path, boolean isClient)
	{
		String METHOD_NAME = "[KFEreport:getCombineImage] ";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: type=" +
		type + " path=" + path + " isClient=" + isClient);

		switch (type)
		{
			case KFB_REP_FLAGS_CLIENT_PATH:

			// For client paths, isClient true chooses the single-client images at 65 or 66 by 24
			// pixels; false chooses the multi-client images at 87 or 88 by 26.
			if (!isClient)
			{
				switch (path)
				{
					case KFE_START_ROUNDTRIP_TYPE:
					  return "<img border=0 src=" + CLIENTS_START_SMALL_ROUNDTRIP_GIF + " width=87 height=26>";
					case KFE_START_OUT_TYPE:
					  return "<img border=0 src=" + CLIENTS_START_SMALL_OUT_GIF + " width=88 height=26>";
					case KFE_START_IN_TYPE:
					  return "<img border=0 src=" + CLIENTS_START_SMALL_IN_GIF + " width=88 height=26>";
				}
			}
			else
			{
			   switch (path)
				{
					case KFE_START_ROUNDTRIP_TYPE:
					  return "<img border=0 src=" + CLIENT_START_SMALL_ROUNDTRIP_GIF + " width=65 height=24>";
					case KFE_START_OUT_TYPE:
					  return "<img border=0 src=" + CLIENT_START_SMALL_OUT_GIF + " width=66 height=24>";
					case KFE_START_IN_TYPE:
					  return "<img border=0 src=" + CLIENT_START_SMALL_IN_GIF + " width=66 height=24>";
			   }
			}

			break;

			case KFB_REP_FLAGS_MIDDLE_PATH:

			switch (path)
				{
					case KFE_START_ROUNDTRIP_TYPE:
					  return "<img border=0 src=" + SERVER_MIDDLE_SMALL_ROUNDTRIP_GIF + " width=65 height=24>";
					case KFE_START_OUT_TYPE:
					  return "<img border=0 src=" + SERVER_MIDDLE_SMALL_OUT_GIF + " width=66 height=24>";
					case KFE_START_IN_TYPE:
					  return "<img border=0 src=" + SERVER_MIDDLE_SMALL_IN_GIF + " width=66 height=24>";
			}

			case KFB_REP_FLAGS_END_PATH:

			switch (path)
			{
					case KFE_START_ROUNDTRIP_TYPE:
					  return "<img border=0 src=" + SERVER_END_SMALL_ROUNDTRIP_GIF + " width=65 height=24>";
					case KFE_START_OUT_TYPE:
					  return "<img border=0 src=" + SERVER_END_SMALL_OUT_GIF + " width=66 height=24>";
					case KFE_START_IN_TYPE:
					  return "<img border=0 src=" + SERVER_END_SMALL_IN_GIF + " width=66 height=24>";
			}
			case KFB_REP_FLAGS_CLIENT_AND_END_PATH:

			switch (path)
			{
					case KFE_START_ROUNDTRIP_TYPE:
					  return "<img border=0 src=" + CLIENT_START_SMALL_ROUNDTRIP_END_GIF + " width=65 height=24>";
					case KFE_START_OUT_TYPE:
					  return "<img border=0 src=" + CLIENT_START_SMALL_OUT_END_GIF + " width=66 height=24>";
					case KFE_START_IN_TYPE:
					  return "<img border=0 src=" + CLIENT_START_SMALL_IN_END_GIF + " width=66 height=24>";
			}

			break;
		}

	   return null;
	}

	/***********************************************************************************
	/* getThresholdData                                                                *
	/* Input:														*
	/*	String tranName, int pathId                                 *
	/*                                           *
	/* Return:                                                                         *
	/*	KFEgetCfgInfo with the current threshold information, or null on failure.     *
	/***********************************************************************************/
	public KFEgetCfgInfo getThresholdData(String tranName, int pathId)
	{
	 	String METHOD_NAME = "[KFEreport:getThresholdData] ";
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		"Entry: " + tranName + " " + pathId);

		// Asks a new KFEgetCfgInfo for the thresholds of this transaction and path; null means its
		// getData reported failure.
		KFEgetCfgInfo cfgInfo = new KFEgetCfgInfo(servletMain);
		if (!cfgInfo.getData(tranName, pathId))
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: KFEgetCfgInfo:getData failed.");
			return null;
		}

		return cfgInfo;
	}

	/***********************************************************************************/
	/* getTextColor                                                                    */
	/***********************************************************************************/
	public String getTextColor(int state)
	{
		String METHOD_NAME = "[KFEreport:getTextColor] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" + state);

		// Black text for OK and WARN, white for CRIT, NT and NA; NS and NO_DATA have no case and
		// return null.
		switch (state)
		{
			case KFB_STATE_WARN :
			  return "#000000";
			case KFB_STATE_OK :
			  return "#000000";
			case KFB_STATE_CRIT :
			case KFB_STATE_NT :
			case KFB_STATE_NA :
			  return "#FFFFFF";
			default:
			 servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			 "Error: invalid state=" + state);
			 return null;
		}
	}

	/***********************************************************************************/
	/* getStateText                                                                    */
	/***********************************************************************************/
	public String getStateText(int state)
	{
		String METHOD_NAME = "[KFEreport:getStateText] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" + state);

		switch (state)
		{
			case KFB_STATE_WARN :
			  return "Warning";
			case KFB_STATE_OK :
			  return "OK";
			case KFB_STATE_CRIT :
			  return "Critical";
			 // NA and NT share the text Unknown, so they can't be told apart from this text; NS
			 // and NO_DATA return null.
			 case KFB_STATE_NA :
			   return "Unknown";
			 case KFB_STATE_NT :
			 return "Unknown";
			default:
			 servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			 "Error: invalid state=" + state);
			 return null;
		}
	}

	/***********************************************************************************/
	/* getStateColor                                                                   */
	/***********************************************************************************/
	public String getStateColor(int state)
	{
		String METHOD_NAME = "[KFEreport:getStateColor] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" + state);

		// Gives the same colors as the lighter branch of the two-argument form; NS has no case, so
		// it returns null.
		switch (state)
		{
			case KFB_STATE_NO_DATA:
			    return "#ffffff";
			case KFB_STATE_NT :
			  return "#3333CC";
			case KFB_STATE_NA :
			  return "#C0C0C0";
			case KFB_STATE_OK :
			  return "#00FF00";
			case KFB_STATE_WARN :
			  return "#FFFF00";
			case KFB_STATE_CRIT :
			  return "#FF0000";
			default:
			 servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			 "Error: invalid state=" + state);
			 return null;
		}
	}

	/***********************************************************************************/
	/* getStateColor                                                                   */
	/***********************************************************************************/
	public String getStateColor(boolean lighter, int state)
	{
		String METHOD_NAME = "[KFEreport:getStateColor] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Entry: state=" + state + " lighter=" + lighter);

		// lighter true matches getStateColor(int); false gives darker shades for WARN, OK, CRIT
		// and NA while NT keeps the same blue.
		if (lighter)
		{
			// lighter state colors
			switch (state)
			{
				case KFB_STATE_NO_DATA:
			    	return "#ffffff";
				case KFB_STATE_WARN :
				  return "#FFFF00";
				case KFB_STATE_OK :
				  return "#00FF00";
				case KFB_STATE_CRIT :
				  return "#FF0000";
				 case KFB_STATE_NA :
				   return "#C0C0C0";
				 case KFB_STATE_NT :
				  return "#3333CC";
				default:
				 servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				 "Error: invalid state=" + state);
				 return null;
			}
		}

		// darker state colors
		switch (state)
		{
			// The darker table has no NO_DATA case, so that state returns null here, though the
			// lighter table gives it white.
			case KFB_STATE_WARN :
			  return "#E5E500";
			case KFB_STATE_OK :
			  return "#00BF00";
			case KFB_STATE_CRIT :
			  return "#BF0000";
			 case KFB_STATE_NA :
			   return "#999999";
			 case KFB_STATE_NT :
			  return "#3333CC";
			default:
			 servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			 "Error: invalid state=" + state);
			 return null;
		}
	}

	/***********************************************************************************/
	/* isIPAddress                                                                     */
	/* -check to see the character is a digit or '.' and return true or false          */
	/* calling class:                                                                  */
	/*  removeDomainName                                                               */
	/***********************************************************************************/
	public boolean isIPAddress(String name)
	{
		String METHOD_NAME = "[KFEreport:isIPAddress] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + name);

		int periodCt = 0;     //count the number period
		int offset = -1;

		// Counting stops once a fourth period is found, since any count above three already fails.
		do
		{
			offset = name.indexOf('.', offset + 1);
			if (offset != -1)
			{
				periodCt++;
			}
		}
		while (periodCt <= 3 && offset != -1);

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "periodCt=" + periodCt);
		if (periodCt != 3)
		{
			return false;
		}

		// A null name fails at the first indexOf above, before this character check.
		for (int i = 0; i < name.length(); ++i)
		{
			char c = name.charAt(i);
			if (!Character.isDigit(c) && c != '.')
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Not digit at " + i + " " + c);
				return false;
			}
		}
		return true;
	}

	/***********************************************************************************/
	/* removeDomainName                                                                */
	/* -remove domain name from each segment/instance                                  */
	/* -for example, "node1.dept.corp.example" becomes "node1"                         */
	/***********************************************************************************/
	public String removeDomainName(String name)
	{
		String METHOD_NAME = "[KFEreport:removeDomainName] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + name);

		// period starts at 0 and each search begins one past it, so a period at index 0 is never
		// counted.
		int period = 0;
		int ct = 0;

		// Defaults used when there is no profile: truncation on, cutting at the first period.
		boolean truncateNetNames = true;
		int truncate_period = 1;
		String resultName = null;

		if (profile != null)
		{
			truncateNetNames = profile.truncateNetNames;
			truncate_period = profile.truncate_period;
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"truncateNetNames=" + truncateNetNames +
			" truncate_period=" + truncate_period);
		}

		if (truncateNetNames == false)
		{
			return name;
		}

		// Dotted numeric addresses are returned whole, so an address is never cut down to its
		// first octet.
		if (isIPAddress(name))
		{
			return name;
		}


		if (truncate_period > 5)
		{
			// more than 5 periods requested: keep the full name
			return name;
		}

		// Walks to the truncate_period-th period: for a.b.c.d with 2, the periods at 1 and 3 are
		// found and a.b is returned. Fewer periods than asked for keep the whole name; a value of
		// 0 or less never enters the loop and leaves period at 0, so the result is empty.
		for (ct = 0; ct < truncate_period; ct++)
		{
			period = name.indexOf('.', period + 1);
			if (period == -1)
			{
			  // just use entire name if no more period to lookfor.
			  break;
			}
		}

		if (period == -1)
		{
			resultName = name;
		}
		else
		{
			resultName = name.substring(0, period);
		}

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		"Exit: ct=" + ct + " period=" + period + " resultName<" + resultName + ">");

		return resultName;
	}

	/***********************************************************************************/
	/* buildURLperRules                                                                */
	/* - shortens a URL according to the profile's URL display rules                  */
	/***********************************************************************************/
	public String buildURLperRules(String url)
	{
		String METHOD_NAME = "[KFEreport:buildURLperRules] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + url);

		String resultName = "";

		// The ALL URLs label isn't a URL, and URLruleFull asks for the whole string, so both skip
		// parsing; url and profile must be non-null.
		if (url.compareTo(KFE_SUB_TRAN_ALL_URL) == 0 || profile.URLruleFull == true)
		{
			return url;
		}

		URL myurl;
		try
		{
			// java.net.URL does the parsing; a string it rejects is logged and returned unchanged.
			myurl = new URL(url);
		}
		catch (MalformedURLException e)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				"Error: MalformedURLException - " + e);
			return url;
		}

		String protocol = myurl.getProtocol();
		String host = myurl.getHost();
		int port = myurl.getPort();
		String workPath = myurl.getPath();
		String query = myurl.getQuery();

		String object = null;
		String path = null;

		if (profile.URLrulePath == true || profile.URLruleObject == true)
		{
			// break this into two parts
			int x = workPath.lastIndexOf('/');
			if (x != -1)
			{
				path = workPath.substring(0, x);
				object = workPath.substring(x);
			}
		}

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "protocol<" + protocol + "> port=" +
		port + " host<" + host + "> workPath<" + workPath + "> path<" + path + "> object<" + object + "> query<" + query + ">");

		// A hidden protocol is shown as .../ in its place, and a hidden server as ... below.
		if (profile.URLruleProtocol == true)
		{
			if (protocol != null)
			{
				resultName += protocol;
				resultName += "://";
			}
		}
		else
		{
			resultName += ".../";
		}

		if (profile.URLruleServer == true)
		{
			if (host != null)
			{
				resultName += host;
			}
		}
		else
		{
			resultName += "...";
		}

		// The port is shown only when the URL names one, since getPort returns -1 otherwise; a
		// hidden port leaves no marker.
		if (profile.URLrulePort == true)
		{
			if (port != -1)
			{
				resultName += ":" + port;
			}
		}

		if (profile.URLrulePath == true)
		{
			if (path != null)
			{
				resultName += path;
			}
		}
		else
		{
			resultName += "...";
		}

		if (profile.URLruleObject == true)
		{
			if (object != null)
			{
				resultName += object;
			}
		}
		else
		{
			resultName += ".../";
		}

		// Without a loaded transaction list the truncation flag can't be read, so the result ends
		// here with no query part at all.
		if (profile.tranNameList == null)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			"Error: no transactions, resultName<" + resultName + ">");
			return resultName;
		}

		// if parms are truncated, do not advertize when not there
		if ((profile.tranNameList.flags & KFB_REP_FLAGS_TRUNCATE_URL_PARMS) != 0)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"KFB_REP_FLAGS_TRUNCATE_URL_PARMS set.");

			// In truncation mode only the raw string is tested for a ?, and the query text itself
			// is never shown.
			int x = url.lastIndexOf('?');
			if (x != -1)
			{
				resultName += "?...";
			}
		}
		else
		{
			// Without truncation, the query is shown in full or as ?... by the profile's query
			// rule, and nothing is added when the URL has none.
			if (profile.URLruleQuery == true)
			{
				if (query != null)
				{
					resultName += "?" + query;
				}
			}
			else
			{
				if (query != null)
				{
					resultName += "?...";
				}
			}
		}
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		"resultName<" + resultName + ">");

		return resultName;
	}

	/***********************************************************************************/
	/* removeURLprefix                                                                 */
	/* -returns "path?query", or "host:port path?query" when a port is given,          */
	/*  cut to SUBTRAN_MAX_URL_LEN characters                                          */
	/***********************************************************************************/
	public String removeURLprefix(String url)
	{
		String METHOD_NAME = "[KFEreport:removeURLprefix] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + url);


		String resultName = null;

		// special case if needed
		if (url.compareTo(KFE_SUB_TRAN_ALL_URL) == 0)
		{
			return url;
		}


		URL myurl;
		try
		{
			myurl = new URL(url);
		}
		catch (MalformedURLException e)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				"Error: MalformedURLException - " + e);
			return url;
		}
		String protocol = myurl.getProtocol();
		String host = myurl.getHost();
		String path = myurl.getPath();
		int port = myurl.getPort();
		String query = myurl.getQuery();          // Parameter for request
		// An absent query adds nothing; a present one keeps its leading ?.
		query = (query == null) ? "" : "?" + query;

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"URL<" + url + "> protocl<" + protocol + "> host<" + host + "> path<" + path + "> port=" + port);

		if (port == -1)
		{
			resultName = path + query;
		}
		else
		{
			resultName = host + ":" + port + path + query;
		}

		// Longer results are cut to their first 64 characters with no marker added.
		if (resultName.length() > SUBTRAN_MAX_URL_LEN)
		{
			return resultName.substring(0, SUBTRAN_MAX_URL_LEN);
		}
		else
		{
			return resultName;
		}
	}


	/***********************************************************************************/
	/* formatIntervalTime                                                              */
	/* -received num from C Binary Request and return formatted String                 */
	/***********************************************************************************/
	public String formatIntervalTime(int intv, boolean shorttag)
	{
		String METHOD_NAME = "[KFEreport:formatIntervalTime] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"shorttag=" + shorttag + " intv=" + intv);

		// Turns seconds into hours and minutes by repeated subtraction rather than division;
		// leftover seconds are dropped unless the total is under a minute.
		int hour = 0;
	    int min = 0;
	    int worksec;
	    // Counts whole hours: 3725 passes the 3599 test once, so hour is 1.
	    for (worksec = intv; worksec > 3599; worksec = worksec - 3600) {
	        hour++;
	    }
	    // Counts whole minutes of the full total, not of the remainder, so 3725 gives 62; taking
	    // off hour*60 below leaves 2.
	    for (worksec = intv; worksec > 59; worksec = worksec - 60) {
	        min++;
	    }
	    min -= (hour * 60);

		String hourStr;
		String minStr;
		if (shorttag) {
			hourStr = new String(" H ");
			minStr = new String(" M ");
		} else {
			hourStr = new String(" Hr ");
			minStr = new String(" Min ");
		}

	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, " hour=" + hour + " min=" + min);


	    String timeStamp;
	    // With shorttag false, 3725 gives 1 Hr :2 Min and 3600 gives 1 Hr, so seconds are never
	    // shown once there is an hour or a minute.
	    if ((hour > 0) && (min > 0)) {
	        timeStamp = new String(hour + hourStr + ":" + min + minStr);
	    } else if ((hour > 0) && (min == 0)) {
	    	timeStamp = new String(hour + hourStr);
	    } else if ((hour == 0) && (min > 0)) {
	        timeStamp = new String(min + minStr);
	    } else {
	    	// Under a minute, including 0 and negative input, the raw count is shown, such as 45
	    	// Sec.
	    	timeStamp = new String(intv + " Sec");
	    }

	    return timeStamp;
	}

	/***********************************************************************************/
	/* formatDurationTime                                                              */
	/* -received Duration time (in seconds) and return formated string with hh:mm:ss   */
	/***********************************************************************************/
	public String formatDurationTime(int timeInSec)
	{
		String METHOD_NAME = "[KFEreport:formatDurationTime] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Entry: timeInSec=" + timeInSec);

		// Uses the default-locale formatter, so an hour count of 1000 or more may gain a grouping
		// separator.
		NumberFormat form = NumberFormat.getInstance();

		int hour = 0;
	    int min = 0;
	    int sec = 0;
        int worksec;
        int x;
        int y;

	    // Same subtraction counting as formatIntervalTime; for 3725 this gives hour 1 and, after
	    // the adjustment, min 2.
	    for (worksec = timeInSec; worksec > 3599; worksec = worksec - 3600) {
	        hour++;
	    }
	    for (worksec = timeInSec; worksec > 59; worksec = worksec - 60) {
	        min++;
	    }
	    min -= (hour * 60);

	    // Seconds are what remain after whole hours and minutes: x = 3725 - 3600 = 125, y = 120
	    // and sec = 5, so the result is 01:02:05.
	    x = timeInSec - (hour * 3600);
	    y = min * 60;
	    sec = x-y;

	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	    " hour=" + hour + " min=" + min + " sec=" + sec + " x=" + x + " y=" + y);

	    form.setMaximumIntegerDigits(Integer.MAX_VALUE);
	    // A minimum of two integer digits pads single values with a leading zero, and with no
	    // fraction digits each part prints as a whole number.
	    form.setMinimumIntegerDigits(2);
	    form.setMaximumFractionDigits(0);
	    form.setMinimumFractionDigits(0);

		String workHour;
		String workMin;
		String workSec;

		try
		{
			workHour = form.format(hour);
		}
		catch (IllegalArgumentException e)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			workHour = Integer.toString(hour);
		}

		try
		{
			workMin = form.format(min);
		}
		catch (IllegalArgumentException e)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			workMin = Integer.toString(min);
		}

		try
		{
			workSec = form.format(sec);
		}
		catch (IllegalArgumentException e)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			workSec = Integer.toString(sec);
		}

	    String timeStamp = new String(workHour + ":" + workMin + ":" + workSec);

	    return timeStamp;
	}


    /**************************************************************************/
    /* mapData                                                                */
    /*                                                                        */
    /* Map data from binary request to the servData structure that must be    */
    /* supplied by the calling class for this report, i.e. a KFEtransListData  */
    /* object.  Return the appropriate number of entry and the continueIdx    */
    /* to the servData structure.                                             */
    /*                                                                        */
	/**************************************************************************/
	public native int mapData(byte[] byteBuf, Object servData, int requestType);


	/***********************************************************************************
	/* setAlignment                                                                    */
	/***********************************************************************************/

	protected void setAlignment()
	{
		String METHOD_NAME = "[KFEreport:setAlignment] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		// Only the opening div tag is written here.
		writer.println("<div align=\"center\">");
	}

	/***********************************************************************************
	/* checkSubScroll                                                                  */
	/***********************************************************************************/
	protected boolean checkSubScroll(int count, int maxScroll, int lastIndex, int topIndex)
	{
		String METHOD_NAME = "[KFEreport:checkSubScroll] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		boolean status = false;
		// True when the page is full, count equal to maxScroll, or when lastIndex lies past
		// topIndex; otherwise false.
		if (count == maxScroll || lastIndex > topIndex)
		{
			status = true;
		}
		return status;
	}

	/***********************************************************************************
	/* setNextButton                                                                   */
	/***********************************************************************************/
	protected void setNextButton(String nextURL, String viewDisplayed)
	{
		String METHOD_NAME = "[KFEreport:setNextButton] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

	}

	/***********************************************************************************/
	/* setHelpName                                                                     */
	/* - set the report specific help file for Help buttton                            */
	/***********************************************************************************/
	protected void setHelpName( String name )
	{
		String METHOD_NAME = "[KFEreport:setHelpName] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

	    helpName = name;
	}

	/***********************************************************************************/
	/* getHelpName                                                                     */
	/* - returns the report specific help file for Help button                         */
	/***********************************************************************************/
	protected String getHelpName()
	{
		String METHOD_NAME = "[KFEreport:getHelpName] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

	    return helpName;
	}

	/******************************************************************************/
	/* getProfile		                                                      */
	/* -returns profile object of report object                                   */
	/******************************************************************************/
	protected KFEprofile getProfile()
	{
		String METHOD_NAME = "[KFEreport:getProfile] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

	    return profile;
	}

	/*************************************************************************************************************/
	/* getReportData - build the request and send it to the profile engine and get the response back from the	 */
	/*						   engine.                                                                           */
	/* Parameters                                                                   							 */
	/*	requestType: report request type                                                                         */
	/*	view: view of the report										 										*/
	/*	transName: Which app or website we want report for 												  		*/
	/*	subTranName: which URL we want report for; set to null when not needed				  */
	/*	pathId: what the network path is to this activity; set to 0 when not used						  	*/
	/*	IPaddr: IP address; 0 when not used 		 	*/
	/*	scrollAmount: how many records to see in the scrollList; 0 when not used				 		*/
	/*	scrollIndex: which page to start displaying in the scrollList; 0 when not used				  	*/
	/*	autoReport: if auto report is created for this view, true or false				 										*/
	/*																																																																				*/
	/* Return:																				 	*/
	/*				byte[] - binary data from the Profile Engine for this type of report, or null	    	*/
	/***********************************************************************************************************/
	public byte[] getReportData(int requestType, int view, String transName, String subTranName, int pathId,
				int IPaddr, int scrollAmount, int scrollIndex, boolean autoReport)
	{
		// Sends one request to the engine and returns the raw reply, or null on failure. When
		// autoReport is false each failure also writes an error page through this report's writer,
		// so a null return then means an error page is already in the response.
		String METHOD_NAME = "[KFEreport:getReportData] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Entry: requestType=" +
			requestType + " view=" + view +
			" transName<" + transName + ">" +
			" pahtId=" + pathId +
			" IPaddr=" + IPaddr +
			" scrollAmount=" + scrollAmount +
			" scrollIndex=" + scrollIndex +
			" autoReport=" + autoReport );

		/******************************************************************/
		/* Connect to the Profile Engine: */
		/******************************************************************/
		int attempts = DEFAULT_CONNECT_ATTEMPTS;
		// Only requestType 1 passes -1 as the attempt count to KFEconnect; every other type uses
		// DEFAULT_CONNECT_ATTEMPTS, which is 2.
		if (requestType == 1)
		{
			attempts = -1;
		}

		/* Open the socket _ Engine Hostname and Portnumber */
		KFEconnect connection = new KFEconnect(servletMain, KFEservlet.KFE_Hostname, KFEservlet.portNo, attempts);
		// The engine address comes from static KFEservlet fields, so every report instance talks
		// to the same host and port.
		if (connection.getErrors())
		{
			servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Error: Unable to connect to Profiler Engine.");

			if (autoReport == false)
			{
				// Only the connection failure honours VIEW_POPUP; the build and reply failures
				// below always write the browser form.
				if (view == KFEreport.VIEW_POPUP)
				{
					writeErrorReport(null,
					servletMain.getText(language, "KFCSRV019"),
					true); // report to popup
				}
				else
				{
					writeErrorReport(null,
					servletMain.getText(language, "KFCSRV019"),
					false); // report to browser
				}
			}

			return null;
		}

		/* build the request */
		byte[] reportRequest;
		// The servlet builds the binary request from these arguments plus the profile and the
		// NativeDebug flag; a null result stops before anything is sent.
		if ((reportRequest = servletMain.buildRequest(requestType, view, transName, subTranName, pathId,
			IPaddr, scrollAmount, scrollIndex, KFEservlet.NativeDebug, profile)) == null)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			servletMain.getText(language, "KFCSRV022"));

			if (autoReport == false)
			{
				writeErrorReport(null,
				servletMain.getText(language, "KFCSRV022"), false); //need to write the message to user
			}

			return null;
		}

		connection.sendRequest(reportRequest);

		/**************************************************************************************/
		/* Get the response from the profile engine										  */
		/**************************************************************************************/
		byte[] reportResponse;
		if ((reportResponse = connection.getResponse()) == null)
		{
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		servletMain.getText(language, "KFCSRV023"));

		// need to write the error message to user
		if (autoReport == false)
		{
			writeErrorReport(null,
			servletMain.getText(language, "KFCSRV023"), false);
		}

		return null;
		}

		return reportResponse;
	}
		/**************************************************************************************************/
		/* setServData - set response data to the servData object                                         */
		/* Parameters                                                                                     */
		/*	reportResponse: byte[] data response from profile engine                                      */
		/*	requestType: report request type used to set the servData object                              */
		/*	servData: the data object used by this class to store parse data                             */
		/*                                                                                                */
		/* Return:                                                                                        */
		/*          0 - success                                                                           */
		/*          1 - mem failed                                                                        */
		/**************************************************************************************************/
		public int setServData(byte[] reportResponse, int requestType, Object servData)
		{
			// Maps a raw engine reply into servData through the native mapData and returns its
			// code, 0 meaning success.
			String METHOD_NAME = "[KFEreport:setServData] ";
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Entry: requestType<" + requestType + ">");

			int rc;
			String msg = null;

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Calling JNI function.");

			rc = mapData(reportResponse, servData, requestType);

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Returned from JNI, rc=" + rc);

			// Only code 1 gets a message and a popup-form error page; any other nonzero code is
			// returned with no page written, for the caller to handle.
			if (rc == 1)
			{
				switch (rc)
				{
					case 1:
						msg = servletMain.getText(language, "KFCRPT060");
						servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, msg);
						break;
					default:
						msg = servletMain.getText(language, "KFCRPT065", String.valueOf(rc));
						break;
				}

				writeErrorReport(KFEservlet.ServerHostName, msg, true);
			}

			return rc;
		}

	/*************************************************************************************/
	/* buildIndexBar                                                                     */
	/* builds the paging links (Top, Bottom, Previous, Next) for a scrolled report       */
	/*************************************************************************************/
	public void buildIndexBar(int bIndex, int topIdx, String reportURL, String urlParam)
	{
		// Builds paging bar HTML into indexBar for topIdx rows shown profile.scrollAmount at a
		// time from row bIndex. With 20 per page, topIdx 45 and bIndex 20, Previous links to 0,
		// Next to 40 labelled Next 5, Bottom to 40, and the range reads 21-40 of 45.
		String METHOD_NAME = "[KFEreport:buildIndexBar] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		" bIndex=" + bIndex + " topIdx=" + topIdx);

		int prevIdx = -1;
		int nextIdx;
		int lastIdx = -1;
		int nextAmount = 0;
		String range;
		String nextURL = null;
		String previousURL = null;
		String topURL = null;
		String bottomURL = null;

		// No rows means no bar, and indexBar keeps its old value.
		if (topIdx == 0)
		{
			return;
		}
		// Top and Previous links appear only past the first row; Previous is clamped at row 0, so
		// bIndex 10 with 20 per page links to 0.
		if (bIndex > 0)
		{
			prevIdx = bIndex - profile.scrollAmount;
			if (prevIdx < 0)
			{
				prevIdx = 0;
			}

			if (urlParam == null)
			{
				previousURL = profile.getResponse().encodeURL("/KFEservlet/" + reportURL + "?" + FORM_PARAM_BINDEX + "=" + prevIdx);
				topURL = profile.getResponse().encodeURL("/KFEservlet/" + reportURL + "?" + FORM_PARAM_BINDEX + "=" + 0);
			}
			else
			{
				previousURL = profile.getResponse().encodeURL("/KFEservlet/" + reportURL + "?" + FORM_PARAM_BINDEX + "=" + prevIdx + "&amp;" + urlParam);
				topURL = profile.getResponse().encodeURL("/KFEservlet/" + reportURL + "?" + FORM_PARAM_BINDEX + "=" + 0 + "&amp;" + urlParam);
			}
		}

		// Next and Bottom appear only when the next page start is still inside the list; otherwise
		// the range ends at topIdx, so bIndex 40 gives 41-45 of 45.
		nextIdx = bIndex + profile.scrollAmount;
		if (nextIdx < topIdx)
		{
			range = (bIndex +1) + "-" + nextIdx + " of " + topIdx;

			// The Next label counts the rows actually left, capped at a full page.
			nextAmount = topIdx - nextIdx;
			if (nextAmount > profile.scrollAmount)
			{
				nextAmount = profile.scrollAmount;
			}

			// Start of the last page, rounded down to a page boundary: (45 - 1) / 20 * 20 = 40.
			// profile.scrollAmount must be positive here or this integer division fails.
			lastIdx = (((topIdx - 1) / profile.scrollAmount) * profile.scrollAmount);
			if (urlParam == null)
			{
				nextURL = profile.getResponse().encodeURL("/KFEservlet/" + reportURL + "?" + FORM_PARAM_BINDEX + "="+ nextIdx);
				bottomURL = profile.getResponse().encodeURL("/KFEservlet/" + reportURL + "?" + FORM_PARAM_BINDEX + "="+ lastIdx);
			}
			else
			{
				nextURL = profile.getResponse().encodeURL("/KFEservlet/" + reportURL + "?" + FORM_PARAM_BINDEX + "="+ nextIdx + "&amp;" +urlParam);
				bottomURL = profile.getResponse().encodeURL("/KFEservlet/" + reportURL + "?" + FORM_PARAM_BINDEX + "="+ lastIdx + "&amp;" + urlParam);
			}
		}
		else
		{
			// overlap
			range = (bIndex+1) + "-" + topIdx + " of " + topIdx;
		}

	    // The left cell holds Top and Bottom, the right cell the range text followed by Previous
	    // and Next.
	    indexBar = "<table width=75% cellpadding=2 cellspacing=0 border=0>\n";
	    indexBar += "<tr>\n";
	    // TOP and BOTTOM of report
	    indexBar = indexBar + "<td align=left nowrap width=1%><font face=arial size=-1>\n";

		if (topURL != null)
		{
			indexBar = indexBar +
		    "<b><a href=\"" +
		    topURL +
		    "\">&lt&lt;Top</a></b>";
		}

		if (bottomURL != null)
		{
			indexBar +=
		    "&nbsp;&nbsp;<b><a href=\"" +
		    bottomURL +
		    "\">Bottom&gt&gt</a></b>";
		}
		indexBar += "</td>";
		// VIEWING range of current report
	    indexBar += "<td align=right nowrap width=1%><font face=arial size=-1>\n";

		indexBar +=
		"&nbsp;" + range + "&nbsp;";


		if (previousURL != null)
		{
			indexBar +=
		    "<b><a href=\"" +
		    previousURL + "\">" +
		    "&lt;" + "&nbsp;Previous&nbsp;" + profile.scrollAmount + "</a></b>";
		}

		if (nextURL != null)
		{
			indexBar +=
		    "&nbsp;|&nbsp;<b><a href=\"" +
		    nextURL + "\">" +
		    "Next&nbsp;" + nextAmount + "&gt;</a></b>\n";
		}
		indexBar += "</font></td></tr></table>";

	    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
	    "topIdx=" + topIdx + " nextIdx=" + nextIdx);
	}

	/**
	 * Collects distinct end-server labels from the end-path entries of a response-time report into
	 * endServerList and returns a summary: null for none, the single label, or the first label
	 * followed by ... when there are several. endServerList keeps the full list after the call.
	 */
	public String getEndServersForRspTime(KFEtransRspTimeData repData)
	{
		String METHOD_NAME = "[KFEreport:getEndServersForRspTime] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		boolean found = false;
		boolean useAlias = false;

		// A fresh list on each call, so labels from an earlier report don't carry over.
		endServerList = new Vector(5, 5);

		if (profile != null)
		{
			useAlias = profile.useAlias;      // check if use IP Alias
		}


		for (int i = 0; i < repData.dataList.size(); i++)
		{
			found = false;
			KFEtransRspTimeEntry rspEntry = (KFEtransRspTimeEntry)repData.dataList.elementAt(i);

			if ((rspEntry.flags & KFB_REP_FLAGS_END_PATH) != 0)
			{
				String node;
				// With aliases on, a nonempty destination alias is used on its own, without a
				// port; otherwise the label is the shortened host name and port, such as web1:80.
				if (useAlias && rspEntry.pathIPDstAlias.length() > 0)
				{
					node = rspEntry.pathIPDstAlias;
				}
				else
				{
					node = removeDomainName(rspEntry.pathIPDstNetName) + ":" + rspEntry.pathIPDstPort;
				}

				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"[" + i + "] <" + node + ">");

			    // Duplicates are found ignoring case and the first spelling seen is kept, so
			    // WEB1:80 after web1:80 is dropped.
			    for (int j = 0; j < endServerList.size(); j++)
			    {
					String tempstr = (String)endServerList.elementAt(j);
					if (tempstr.equalsIgnoreCase(node))
					{
					   found = true;         // match found
					   break;
					}
				}
				if (!found)
				{
					try
					{
					    endServerList.addElement(node);
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
						"Error: " + e.toString());
					}
				}
			}
		}

		/* check is there any end-server */
		if (endServerList.size() == 0)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: no end-servers.");
			return null;
		}

		if (endServerList.size() == 1)
		{
			return (String)endServerList.elementAt(0);
		}

		// Two or more servers: only the first found is named, so [web1:80, app2:9080] gives
		// web1:80...
		return (String)endServerList.elementAt(0) + "...";
	}

	/**
	 * Same collection and summary as getEndServersForRspTime, for alert entries, except that
	 * labels always use the shortened name and port and never an alias.
	 */
	public String getEndServersForAlerts(KFEcurrentAlertData repData)
	{
		String METHOD_NAME = "[KFEreport:getEndServersForAlerts] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		boolean found = false;

		endServerList = new Vector(5, 5);

		for (int i = 0; i < repData.dataList.size(); i++)
		{
			found = false;
			KFEcurrentAlertEntry rspEntry = (KFEcurrentAlertEntry)repData.dataList.elementAt(i);

			if ((rspEntry.flags & KFB_REP_FLAGS_END_PATH) != 0)
			{
				String node = removeDomainName(rspEntry.pathIPDstNetName) + ":" + rspEntry.pathIPDstPort;
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"[" + i + "] <" + node + ">");

			    for (int j = 0; j < endServerList.size(); j++)
			    {
					String tempstr = (String)endServerList.elementAt(j);
					if (tempstr.equalsIgnoreCase(node))
					{
					    found = true;   /* match found */
					    break;
				   }
				}
				if (!found)
				{
					try
					{
				   		endServerList.addElement(node);
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
						"Error: " + e.toString());
					}
				}
			}
		}
		/* check is there any end-server */
		if (endServerList.size() == 0)
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: no end-servers.");
			return null;
		}

		if (endServerList.size() == 1)
		{
			return (String)endServerList.elementAt(0);
		}

		return (String)endServerList.elementAt(0) + "...";
	}


	/**
	 * Display form of a stored sub-transaction name: the NOTRANSNAME sentinel shows as ALL URLs
	 * and anything else goes through buildURLperRules; a null name fails at the comparison.
	 */
	public String displaySubTranName(String subTranName)
	{
		String METHOD_NAME = "[KFEreport:getPathIcon] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + subTranName);

		if (subTranName.compareTo("NOTRANSNAME") == 0)
		{
			return KFE_SUB_TRAN_ALL_URL;
		}
		else
		{
			return buildURLperRules(subTranName);
		}
	}

 	/**
 	 * Start-of-path icon: the lowest path-type bit set picks the picture, either the offline or
 	 * the chain-broken bit picks its offline version, and a word with no path bit gives null.
 	 */
 	public String getPathIcon(int flags)
    {
		String METHOD_NAME = "[KFEreport:getPathIcon] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" + flags);

		if ((flags & KFB_REP_FLAGS_CLIENT_PATH) != 0)
		{
			if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
			    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
			{
				return CLIENT_START_SMALL_OFFLINE_GIF;
			}
			else
			{
				return CLIENT_START_SMALL_GIF;
			}
		}
		else if ((flags & KFB_REP_FLAGS_MIDDLE_PATH) != 0)
		{
			if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
			    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
			{
				return SERVER_MIDDLE_SMALL_OFFLINE_GIF;
			}
			else
			{
				return SERVER_MIDDLE_SMALL_GIF;
			}
		}
		else if ((flags & KFB_REP_FLAGS_END_PATH) != 0)
		{
        	if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
        	    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
        	{
				return SERVER_END_SMALL_OFFLINE_GIF;
			}
			else
			{
				return SERVER_END_SMALL_GIF;
			}
		}
		else if ((flags & KFB_REP_FLAGS_CLIENT_AND_END_PATH) != 0)
		{
			if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
			    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
			{
				return CLIENT_START_SMALL_END_OFFLINE_GIF;
			}
			else
			{
				return CLIENT_START_SMALL_END_GIF;
			}
		}
		else
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				"Error: invalid flags=" + flags);
			return null;
		}
    }

		/***********************************************************************************/
		/* getEndPathIcon                                                                  */
		/* - icon for the end of the path                                                  */
		/***********************************************************************************/
		public String getEndPathIcon(int flags)
		{
			// End-of-path counterpart of getPathIcon: client paths end at the
			// client-and-end-server icon, middle and end paths at the end-server icon, each with
			// an offline version when either offline bit is set.
			String METHOD_NAME = "[KFEreport:getEndPathIcon] ";
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" + flags);

			if ((flags & KFB_REP_FLAGS_CLIENT_PATH) != 0)
			{
				if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
				    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
				{
					return CLIENT_START_SMALL_END_OFFLINE_GIF;
				}
				else
				{
					return CLIENT_START_SMALL_END_GIF;
				}
			}
			else if ((flags & KFB_REP_FLAGS_MIDDLE_PATH) != 0)
			{
				if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
				    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
				{
					return SERVER_END_SMALL_OFFLINE_GIF;
				}
				else
				{
					return SERVER_END_SMALL_GIF;
				}
			}
			else if ((flags & KFB_REP_FLAGS_END_PATH) != 0)
			{
				if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
				    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
				{
					return SERVER_END_SMALL_OFFLINE_GIF;
				}
				else
				{
					return SERVER_END_SMALL_GIF;
				}
			}
			else if ((flags & KFB_REP_FLAGS_CLIENT_AND_END_PATH) != 0)
			{
				if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
				    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
				{
					return CLIENT_START_SMALL_END_OFFLINE_GIF;
				}
				else
				{
					return CLIENT_START_SMALL_END_GIF;
				}
			}
			else
			{
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
					"Error: invalid flags=" + flags);
				return null;
			}
		}

    /**
     * Returns a ready attribute fragment, bgcolor=#66FFFF for an offline middle server or broken
     * chain and an empty string otherwise, so it can be placed into a td tag without a check.
     */
    public String getCellBkColor(int flags)
    {
		String METHOD_NAME = "[KFEreport:getCellBkColor] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" + flags);

		String cellBkColor = "";

		if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
		    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
		{
			cellBkColor = "bgcolor=" + OFFLINE_COLOR;
		}
		return cellBkColor;
    }

    /**
     * Assembles an alert image path from the path-type bits, the worst-component code and the
     * offline bits. Flags 4 with state 10 give ./images/alert_server_end_network_crit.gif, the
     * same string as ALERT_SERVER_END_NETWORK_CRIT_GIF; adding the offline bit makes it end
     * _network_crit_offline.gif.
     */
    public String getAlertIcon(int state, int flags)
    {
		String METHOD_NAME = "[KFEreport:getAlertIcon] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + state + " " +  flags);

		String filename = "./images/";

		// Client paths use the client_middle_server part and client-and-end paths the
		// client_end_server part, tested in the usual bit order.
		if ((flags & KFB_REP_FLAGS_CLIENT_PATH) != 0)
		{
			filename += "alert_client_middle_server";
		}
		else if ((flags & KFB_REP_FLAGS_MIDDLE_PATH) != 0)
		{
			filename += "alert_server_middle";
		}
		else if ((flags & KFB_REP_FLAGS_END_PATH) != 0)
		{
			filename += "alert_server_end";
		}
		else if ((flags & KFB_REP_FLAGS_CLIENT_AND_END_PATH) != 0)
		{
			filename += "alert_client_end_server";
		}
		else
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				"Error: invalid flags=" + flags);
			return null;
		}

		// Path response time shares the response-time images; no NA code has a case, so each NA
		// value is logged and returns null.
		switch (state)
		{
			case KFB_WORST_COMP_RESP_TIME_NT:
			case KFB_WORST_COMP_PATH_RESP_TIME_NT:
				filename += "_resp_time_nt";
				break;
			case KFB_WORST_COMP_RESP_TIME_OK:
			case KFB_WORST_COMP_PATH_RESP_TIME_OK:
				filename += "_resp_time_ok";
				break;
			case KFB_WORST_COMP_RESP_TIME_WARN:
			case KFB_WORST_COMP_PATH_RESP_TIME_WARN:
				filename += "_resp_time_warn";
				break;
			case KFB_WORST_COMP_RESP_TIME_CRIT:
			case KFB_WORST_COMP_PATH_RESP_TIME_CRIT:
				filename += "_resp_time_crit";
				break;
			case KFB_WORST_COMP_NETWORK_NT:
				filename += "_network_nt";
				break;
			case KFB_WORST_COMP_NETWORK_OK :
				filename += "_network_ok";
				break;
			case KFB_WORST_COMP_NETWORK_WARN :
				filename += "_network_warn";
				break;
			case KFB_WORST_COMP_NETWORK_CRIT :
				filename += "_network_crit";
				break;
			case KFB_WORST_COMP_SERVER_NT :
				filename += "_server_nt";
				break;
			case KFB_WORST_COMP_SERVER_OK :
				filename += "_server_ok";
				break;
			case KFB_WORST_COMP_SERVER_WARN :
				filename += "_server_warn";
				break;
			case KFB_WORST_COMP_SERVER_CRIT :
				filename += "_server_crit";
				break;
			// Application codes reuse the wait images.
			case KFB_WORST_COMP_APP_NT:
			case KFB_WORST_COMP_WAIT_NT:
				filename += "_wait_nt";
				break;
			case KFB_WORST_COMP_APP_OK:
			case KFB_WORST_COMP_WAIT_OK:
				filename += "_wait_ok";
				break;
			case KFB_WORST_COMP_APP_WARN:
			case KFB_WORST_COMP_WAIT_WARN:
				filename += "_wait_warn";
				break;
			case KFB_WORST_COMP_APP_CRIT:
			case KFB_WORST_COMP_WAIT_CRIT:
				filename += "_wait_crit";
				break;
			default:
				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
					"Error: invalid state=" + state);
				return null;
		}

		// The offline suffix goes after the state part and before .gif.
		if (((flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0) ||
		    ((flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0))
		{
			filename += "_offline";
		}

		filename += ".gif";

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Filename<" + filename + ">");

		return filename;
	}


    /**
     * Label for the path type, tested in the same bit order as getPathIcon; end paths and
     * client-and-end paths both read End Server, and a word with no path bit gives Unknown.
     */
    public String getPathText(int flags)
    {
		String METHOD_NAME = "[KFEreport:getPathText] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" + flags);

		if ((flags & KFB_REP_FLAGS_CLIENT_PATH) != 0)
		{
			return "Client";
		}
		else if ((flags & KFB_REP_FLAGS_MIDDLE_PATH) != 0)
		{
			return "Middle Server";
		}
		else if ((flags & KFB_REP_FLAGS_END_PATH) != 0)
		{
			return "End Server";
		}
		else if ((flags & KFB_REP_FLAGS_CLIENT_AND_END_PATH) != 0)
		{
			return "End Server";
		}
		else
		{
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				"Error: invalid flags=" + flags);
			return "Unknown";
		}
	}

	/**
	 * Returns a run of dots that grows with pct: below 0.5 one dot, below 1 two, below 2 three,
	 * and from 2 up three dots per pass of a loop that takes 1 off until pct is no longer
	 * positive.
	 */
	public String getPeriodString(double pct)
	{
		String METHOD_NAME = "[KFEreport:getPeriodString] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + pct);

		String periods = "";
		if (pct < .50)
		{
			return ".";
		}
		else if (pct < 1)
		{
			return "..";
		}
		else if (pct < 2)
		{
			return "...";
		}
		// The loop takes 1 off before its first test: pct 2 makes one pass, three dots; pct 3.5
		// passes at 2.5, 1.5 and 0.5, nine dots.
		for (pct = pct - 1; pct > 0; pct = pct - 1)
		{
			periods += "...";
		}

		return periods;
	}

	/******************************************************************************/
	/* writeActionButtons                                                                */
	/******************************************************************************/
	public void writeActionButtons()
	{
		// Writes an openActionWindow script and three buttons that open the print, forward and
		// subscribe pages in a 600 by 250 window.
		String METHOD_NAME = "[KFEreport:writeActionButtons] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		String sendToValue;

		String sendToURL = profile.getResponse().encodeURL("/KFEservlet/kfeprn.kfe");
		String forwardURL = profile.getResponse().encodeURL("/KFEservlet/kfeforward.kfe");
		String subscribeURL = profile.getResponse().encodeURL("/KFEservlet/kfesubscribe.kfe");
		String winFeature = "status,titlebar,scrollbars,resizable,width=600, height=250, alwaysRaised";

		// A null address or the placeholder your-address, compared ignoring case, puts ??? into
		// the first button's label instead of the address.
		if (profile.email != null && !profile.email.equalsIgnoreCase("your-address"))
		{
			sendToValue = servletMain.getText(profile.getLanguage(), "KFCRPT067", profile.email);
		}
		else
		{
			sendToValue = servletMain.getText(profile.getLanguage(), "KFCRPT067", "???");
		}

		writer.println("<script type=\"text/javascript\" language=\"JavaScript1.2\">");
		writer.println("<!-- // open action window");
		writer.println("function openActionWindow(url, name) {");
		// All three buttons pass the same window name, ReportAction, so a later click loads into
		// the existing action window rather than opening another.
		writer.println("   actionWin = window.open(url, name, '" + winFeature + "');");
		writer.println("   actionWin.focus();");
		writer.println("   actionWin.moveTo(300,300);");
		writer.println("} // -->");
		writer.println("</script>");

		writer.println("<center><p>");
		writer.println("<input type=\"button\" value=\"" + sendToValue + "\" name=\"B1\" " +
		"onclick=\"openActionWindow('" + sendToURL + "', 'ReportAction')\" " +
		"style=\"" + "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");

		writer.println("<input type=\"button\" value=\"" + servletMain.getText(profile.getLanguage(), "KFCRPT068") +
		"\" name=\"B3\" " + "onclick=\"openActionWindow('" + forwardURL + "', 'ReportAction')\" " +
		"style=\"" + "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");

		writer.println("<input type=\"button\" value=\"" + servletMain.getText(profile.getLanguage(), "KFCRPT069") +
		"\" name=\"B2\" " + "onclick=\"openActionWindow('" + subscribeURL + "', 'ReportAction')\" " +
		"style=\"" + "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");
		writer.println("</center></p>");
	}

	/**
	 * Writes msg in small type with a leading asterisk, in a table 75% wide like the paging bar.
	 */
	public void writeFootnote(String msg)
	{
		String METHOD_NAME = "[KFEreport:writeFootnote] ";
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		writer.println("<table width=\"75%\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
		writer.println("<tr>");
		writer.println("<td align=left nowrap >");
		writer.println("<font face=\"Arial\" size=\"1\">*" + msg + "</font>");
		writer.println("</td></tr></table>");
	}

	/**
	 * Hook with a default of success that writes nothing; writeSubscriptionHTML below has the same
	 * default, and a subclass may override either.
	 */
	public boolean writeSubscriptionText(byte[] KFCresponse, Message msg, String subject, String addText, String user)
	{
		return true;
	}

    public boolean writeSubscriptionHTML(byte[] KFCresponse, Message msg, String subject, String addText,
    	String user)
    {
		return true;
	}

	/**
	 * Default writes nothing and returns false.
	 */
	public boolean writeReportCall(byte[] selectedLocFlag, String serverName)
	{
		return false;
	}

	public void writeCurrentStatusTrailer()
	{

	}
	// Goto Menu Page
    public String getGoToPageMenu()
    {
		// Default offers no menu page and returns null.
		return null;
	}

    /**
     * Default writes nothing and returns false.
     */
    public boolean writeMenuData(String viewDisplayed, String serverName)
    {
  	    return false;
    }

    public void displayBrowseScript()
    {

	}

}
