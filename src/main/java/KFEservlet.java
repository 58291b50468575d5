/*
 * Serves a browser-based reporting front end. init reads servlet init parameters into static
 * settings, loads the message resources, removes profiles marked for deletion, and starts a
 * configuration-collector thread and a mail-worker thread. doPost screens posts that arrive on new
 * or signed-off sessions and hands the rest to doGet. doGet binds a KFEprofile to each HTTP
 * session, picks a report class from the request URI suffix and writes that report. Sign-on goes
 * through processLogin and readStoredProfile, which load a per-user properties file, and
 * writeStoredProfile saves that file back through a temporary file. Collector request messages are
 * built by a native method, and an in-memory organization table is guarded by its own lock object.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Static configuration fields are shared by every instance and by the worker threads, which
 * receive this servlet in their constructors. Per-instance state is the organization table, the
 * resource lookup and the two lock strings.
 */
public final class KFEservlet extends HttpServlet {

	public final static String KFE_PRODUCT_NAME = "Web Segment Analyzer";

	public final static String KFE_CONTEXT_PATH = "/KFEservlet";

	/**
	 * Assigned to KFE_Hostname by init when the KFE_Hostname init parameter is absent, so requests
	 * then go to a collector on this machine.
	 */
	public final static String LOOP_BACK_ADDR = "127.0.0.1";

	/**
	 * Names of servlet init parameters read in init. Each absent parameter falls back to the
	 * default chosen there, and a non-numeric value for a numeric one stops init with errors set.
	 */
	public final static String PARM_KFE_HOSTNAME = "KFE_Hostname";

	public final static String PARM_KFE_PORT = "KFE_port";

	public final static String PARM_SERVER_NAME = "Server_Host_Name";

	public final static String PARM_MAIL_SERVER_HOST = "Mail_Server_Host";

	public final static String PARM_MAIL_SERVER_FROM = "Mail_Server_From_Address";

	public final static String PARM_DEBUG = "debug";

	public final static String PARM_PWD_CHECK = "Password_Check";

	public final static String PARM_SCHEDULER_INTERVAL = "Mail_Scheduler_Interval";

	public final static String PARM_ENABLE_SYNCH = "Enable_Synchup";

	/**
	 * The parameter name here is the same text as the constant name. It sets webPort, which
	 * defaults to 80 and is one part of URLprefix.
	 */
	public final static String PARM_WEB_PORT = "PARM_WEB_PORT";

	// The following can be set as an init parm for preferred language bundles
	public final static String PARM_NLS_BUNDLES = "NLS_bundles";

	// Name of directory containing user profiles
	public final static String PARM_KFE_PROFILES_PATH = "Profiles_Path";

	// Name of root product directory for KFE
	public final static String PARM_KFE_PACKAGE_NAME = "Package_Name";

	/**
	 * Parsed in init into currentPerformanceRefreshRate. KFE_DEFAULT_CURRPERF_REF_RATE is used
	 * when the parameter is absent.
	 */
	public final static String PARM_KFE_CURRPERF_REFRESH_RATE = "CurrentPerformanceRefreshRate";

	/**
	 * Assigned to packageName when the Package_Name init parameter is absent. init logs a warning
	 * in that case.
	 */
	public final static String KFE_DEFAULT_PACKAGE_NAME = "PathWAI Web Performance Manager";

	/**
	 * Library name passed to System.loadLibrary in the static initializer. The JVM maps it to a
	 * platform file name, for example libKFEjni.so or KFEjni.dll.
	 */
	public final static String KFE_JNI_LIB_NAME = "KFEjni";

	// Default language to use for html rendering
	public final static String KFC_DEFAULT_LANGUAGE = "english";

	/**
	 * Value of portNo when the KFE_port init parameter is absent.
	 */
	public final static int KFE_DEFAULT_PORT = 12002;

	/**
	 * Separates type, hour and transaction name within one saved subscription entry.
	 * readStoredProfile splits entries on a literal comma, so this value must stay a comma.
	 */
	public final static String KFC_AUTO_PRINT_DELIMETER = ",";

	public final static String KFC_AUTO_PRINT_HOLDER = "^";

	// Default amount of agents to track when getting stats for "ALLAGENTS"
	public final static int KFC_DEFAULT_MAXDATACT = 10;

	// Default agent session timeout (seconds)
	public final static int KFC_DEFAULT_SESSION_TIMEOUT = 1800;

	// Default time interval (in seconds) to refresh pages sent to browser
	public final static int KFE_DEFAULT_PAGE_REFRESH = 15 * 60;

	// Default amount of entries shown within each page of a paged list
	public final static int KFC_DEFAULT_SCROLL_AMOUNT = 10;

	/**
	 * debugLog prints a message when debugLevel is at least the message level. Level 1 prints only
	 * errors and level 2 adds state tracing. Level 3 prints everything level 2 does, because no
	 * message is logged at level 3. init also sets NativeDebug for any level above 1.
	 */
	public final static int KFE_DEBUG_ERROR = 1;

	public final static int KFE_DEBUG_STATE = 2;

	public final static int KFE_DEBUG_ALL = 3;

	// Server side constants used to identify browser
	public final static int KFC_PROCESS_BROWSER = 1;

	public final static int KFC_PROCESS_POCKETPC = 4;

	// Default Mail Scheduler time interval
	public final static int KFC_DEFAULT_SCHEDULER_INTERVAL = 60;

	// Default Desktop Alert age
	public final static int KFC_DEFAULT_DESKTOP_ALERT_AGE = 30;

	// Default Mobile Alert age
	public final static int KFC_DEFAULT_MOBILE_ALERT_AGE = 0;

	/**
	 * Used for currentPerformanceRefreshRate when its init parameter is absent.
	 */
	public final static int KFE_DEFAULT_CURRPERF_REF_RATE = 60;

	// Error return codes
	public final static int KFC_NOORG = -2;

	/**
	 * readStoredProfile returns this value when checking for a profile marked for deletion throws
	 * a NullPointerException.
	 */
	public final static int KFC_OVERLIMIT = -1;

	public final static String KFC_DEFAULT_BG_COLOR = "798B59";

	public final static String KFC_COLOR_WHITE = "FFFFFF";

	public final static String KFC_COLOR_LIGHT_GRAY = "CCCCCC";

	public final static String KFC_COLOR_DARK_GRAY = "808080";

	public final static String KFC_COLOR_LIGHT_BLUE = "33CCFF";

	public final static String KFC_COLOR_DARK_BLUE = "0099FF";

	public final static String KFC_COLOR_LIGHT_GREEN = "00FF99";

	public final static String KFC_COLOR_DARK_GREEN = "008080";

	public final static String KFC_COLOR_RED = "FF0000";

	public final static String KFC_COLOR_BROWN = "996600";

	public final static String KFC_COLOR_YELLOW = "FFFF00";

	public final static String KFC_COLOR_BRICK = "CC6600";

	// Name of root directories containing resources (org is the default org)
	public final static String KFC_SCRIPT_DIRNAME = "script";

	public final static String KFC_ORG_DIRNAME = "org";

	// File extension for pool files
	public final static String KFC_POOL_SUFFIX = ".pol";

	// Delimiters for entries in org files
	public final static String KFC_POOL_SEPARATION = "^";

	/**
	 * Separates pool name, transaction limit and current limit inside an orgTable value.
	 * getOrgInfo splits entries on a literal "%", so the two must stay equal.
	 */
	public final static String KFC_ORGENTRY_SEPARATION = "%";

	/**
	 * Joins organization name, pool and limits when getOrgInfo turns a stored entry into its
	 * display form.
	 */
	public final static String KFC_ORGENTRYDISPLAY_SEPARATION = "/";

	// Form parameter to identify selected organization
	public final static String FORM_PARAM_SELORG = "selorg";

	// Header and trailer file names for browser output
	public final static String KFC_BROSWER_HEADERFILENAME = "headerpage.htm";

	public final static String KFC_BROSWER_TRAILERFILENAME = "trailerpage.htm";

	public final static String KFC_BROWSER_IMAGES_PATH = "./images";

	public final static String KFC_BROWSER_HELP_PATH = "./help";

	// Code used to identify type of html page to generate
	public final static int KFC_HEADER_PAGE = 1;

	public final static int KFC_TRAILER_PAGE = 2;

	private static final int BYTE_SIZE = 1024;

	// KFE request URLs
	public final static String KFE_ALL_TRANS_URL = "kfealltrans.kfe";

	/**
	 * Request type codes. Each URL constant pairs with a type code that doGet passes to
	 * setRequestType and compares against lastReportRequest. Some codes have no URL and are used
	 * only as request types.
	 */
	public final static int KFE_ALL_TRANS_TYPE = 1;

	public final static int KFE_TRANS_PATH_TYPE = 2;

	public final static int KFE_TRANS_PATH_PORT_TYPE = 16;

	public final static int KFE_THRESHOLD_READ_TYPE = 17;

	public final static int KFE_TRANS_SRV_LIST_TYPE = 20;

	public final static String KFE_CUR_PERF_URL = "kfecurperf.kfe";

	public final static int KFE_CUR_PERF_TYPE = 3;

	public final static String KFE_TRANS_RESP_TIME_URL = "kfetransrsptime.kfe";

	public final static int KFE_TRANS_RESP_TIME_TYPE = 4;

	public final static String KFE_TRANS_NET_TIME_URL = "kfetransnettime.kfe";

	public final static int KFE_TRANS_NET_TIME_TYPE = 5;

	public final static String KFE_TRANS_SRV_TIME_URL = "kfetranssrvtime.kfe";

	public final static int KFE_TRANS_SRV_TIME_TYPE = 6;

	public final static String KFE_TRANSACTION_FLOW_URL = "kfetransflow.kfe";

	public final static int KFE_TRANSACTION_FLOW_TYPE = 7;

	public final static String KFE_TRANS_NET_DETAIL_URL = "kfenetworkdet.kfe";

	public final static int KFE_TRANS_NET_DETAIL_TYPE = 8;

	public final static String KFE_TRANS_SRV_DETAIL_URL = "kfeserverdet.kfe";

	public final static int KFE_TRANS_SRV_DETAIL_TYPE = 9;

	public final static String KFE_TRANS_RSPTIME_DETAIL_URL = "kfersptimedet.kfe";

	public final static int KFE_TRANS_RSPTIME_DETAIL_TYPE = 10;

	public final static String KFE_CURRENT_ALERT_URL = "kfecurrentalert.kfe";

	public final static int KFE_CURRENT_ALERT_TYPE = 11;

	public final static String KFE_WAIT_ANALYSIS_URL = "kfewaitanalysis.kfe";

	public final static int KFE_WAIT_ANALYSIS_TYPE = 12;

	public final static String KFE_WAIT_DETAIL_URL = "kfewaitdet.kfe";

	public final static int KFE_WAIT_DETAIL_TYPE = 13;

	public final static String KFE_RECENT_SUMMARY_URL = "kfesummary.kfe";

	public final static int KFE_RECENT_SUMMARY_TYPE = 14;

	public final static String KFE_EVENT_ALERT_URL = "kfeeventalert.kfe";

	public final static int KFE_EVENT_ALERT_TYPE = 15;

	public final static String KFE_TRANS_PATH_TIME_URL = "kfetranspathtime.kfe";

	public final static int KFE_TRANS_PATH_TIME_TYPE = 18;

	public final static String KFE_PATH_DETAIL_TIME_URL = "kfepathdettime.kfe";

	public final static int KFE_PATH_DETAIL_TIME_TYPE = 19;

	public final static String KFE_SERVER_LOAD_URL = "kfesrvload.kfe";

	public final static int KFE_SERVER_LOAD_TYPE = 21;

	public final static String KFE_REPORTABILITY_URL = "kfereportability.kfe";

	public final static int KFE_REPORTABILITY_TYPE = 22;

	public final static String KFE_REPORTABILITY_DETAIL_URL = "kfereportabilitydetail.kfe";

	public final static int KFE_REPORTABILITY_DETAIL_TYPE = 23;

	public final static int KFE_SUB_TRAN_LIST_TYPE = 24;

	public final static int KFE_TRANSACTION_INFO = 25;

	public final static String KFE_CURRENT_URL_ALERT_URL = "kfecurrenturlalerts.kfe";

	public final static int KFE_CURRENT_URL_ALERT_TYPE = 26;

	public final static String KFE_TRANSACTION_INCLUDE_EXCLUDE_URL_LIST_URL = "kfeincexcrules.kfe";

	public final static int KFE_TRANSACTION_INCLUDE_EXCLUDE_URL_LIST_TYPE = 27;

	public final static String KFE_ADD_TRANSACTION_INCLUDE_EXCLUDE_URL = "kfeurlrulesadd.kfe";

	public final static int KFE_ADD_TRANSACTION_INCLUDE_EXCLUDE_TYPE = 28;

	public final static int KFE_REMOVE_TRANSACTION_INCLUDE_EXCLUDE_TYPE = 29;

	public final static int KFE_GET_TRANSACTION_INCLUDE_EXCLUDE_TYPE = 30;

	public final static String KFE_EDIT_TRANSACTION_INCLUDE_EXCLUDE_URL = "kfeediturlrule.kfe";

	public final static int KFE_EDIT_TRANSACTION_INCLUDE_EXCLUDE_TYPE = 31;

	public final static int KFE_CHANGE_TRANSACTION_INCLUDE_EXCLUDE_URL_LIST_PRECEDENCE_TYPE = 32;

	public final static int KFE_REMOVE_USER_TYPE = 30;

	public final static String KFE_ACCTINFO_URL = "kfemgmacc.kfe";

	/**
	 * Codes from 100 upward belong to account, sign-on, printing, subscription and popup pages.
	 * The final dispatch in doGet writes several of them directly.
	 */
	public final static int KFE_ACCTINFO_TYPE = 100;

	public final static String KFE_CUSTMGM_URL = "kfecustmgm.kfe";

	public final static int KFE_CUSTMGM_TYPE = 101;

	/**
	 * Matched with the case-sensitive String.endsWith, so a request URI must end with exactly this
	 * capitalization. doPost also tests the same literal.
	 */
	public final static String KFE_SIGNON_URL = "KFEsignon.kfe";

	public final static int KFE_SIGNON_TYPE = 102;

	/**
	 * doGet rewrites the URI to this name for any first request on a brand-new session that is not
	 * a sign-on, so that request reaches the timeout branch.
	 */
	public final static String KFE_TIMEOUT_URL = "kfetimeout.kfe";

	public final static int KFE_TIMEOUT_TYPE = 110;

	public final static String KFE_PRINT_MENU_URL = "kfeprnmenu.kfe";

	public final static int KFE_PRINT_MENU_TYPE = 115;

	public final static String KFE_PRINT_URL = "kfeprn.kfe";

	public final static int KFE_PRINT_TYPE = 120;

	public final static String KFE_PRINT_SETUP_URL = "kfeprintnsetup.kfe";

	public final static int KFE_PRINT_SETUP_TYPE = 130;

	public final static String KFE_AUTO_PRINT_URL = "kfeautoprt.kfe";

	public final static int KFE_AUTO_PRINT_TYPE = 140;

	public final static String KFE_SUBSCRIPTIONS_URL = "kfesubscr.kfe";

	public final static int KFE_SUBSCRIPTIONS_TYPE = 150;

	public final static String KFE_SET_FORWARD_URL = "kfeforward.kfe";

	public final static int KFE_SET_FORWARD_TYPE = 155;

	public final static String KFE_SET_SUBSCRIPTION_URL = "kfesubscribe.kfe";

	public final static int KFE_SET_SUBSCRIPTION_TYPE = 156;

	public final static String KFE_THRESHOLDS_URL = "kfethresholds.kfe";

	public final static int KFE_THRESHOLDS_TYPE = 180;

	public final static String KFE_THRESHOLD_POPUP_URL = "kfethresholdpopup.kfe";

	public final static int KFE_THRESHOLD_POPUP_TYPE = 190;

	public final static String KFE_TOPO_POPUP_URL = "kfetopologypopup.kfe";

	public final static int KFE_TOPO_POPUP_TYPE = 200;

	public final static String KFE_SUB_TRAN_POPUP_URL = "kfesubtranpopup.kfe";

	public final static int KFE_SUB_TRAN_POPUP_TYPE = 210;

	public final static String KFE_SIGNOFF_URL = "kfesignoff.kfe";

	public final static int KFE_SIGNOFF_TYPE = 410;

	public final static String KFE_URL_RULES_POPUP_URL = "kfeurlrulespopup.kfe";

	public final static int KFE_URL_RULES_POPUP_TYPE = 610;

	public final static String KFE_URL_RULES_MGNT_URL = "kfeurlrulesmgnt.kfe";

	public final static int KFE_URL_RULES_MGNT_TYPE = 615;

	public final static String KFC_GENERIC_HELP_URL = "palm_help.kfe";

	public final static String KFC_BROWSER_CONTEXT = "./";

	public final static String KFE_SIGNON_WEBMON_URL = "signon.kfe";

	public final static String KFE_SIGNON_WEBMON_PQA = "eBAWebMon.pqa";

	// KFE transaction names
	public final static String KFE_NOTRANSNAME_NAME = "NOTRANSNAME";

	// Sign on parm names
	public final static String LOGIN_PARAM_SIGNIN = "SIGNIN";

	/**
	 * Sign-on form field names, read through getFormParameter. A SIGNONTYPE of IEWEBMON makes
	 * timeout and sign-off answers use the sign-on page with an error message instead of the plain
	 * timeout page.
	 */
	public final static String LOGIN_PARAM_SIGNON = "SIGNONTYPE";

	public final static String LOGIN_PARAM_CUSTOMER = "CUSTID";

	public final static String LOGIN_PARAM_PASSWORD = "PASSWORD";

	public final static String LOGIN_PARAM_ORG = "ORG";

	/**
	 * This user name needs no organization but always needs a password. Its profile file name is
	 * built without an organization and without the .del variant.
	 */
	public final static String DEFAULT_SYSADMIN_NAME = "sysadmin";

	// Profile entry names
	public final static String PROFILE_CUST_NAME = "CUSTOMER_NAME";

	/**
	 * Profile property keys shared by readStoredProfile and writeStoredProfile. A key written by
	 * one must be read by the other under the same constant, or the saved value is lost on the
	 * next sign-on.
	 */
	public final static String PROFILE_CUST_PWD = "CUSTOMER_PWD";

	public final static String PROFILE_CUST_SELECTED_TRAN_NAME = "CUSTOMER_SELECTED_TRAN_NAME";

	public final static String PROFILE_CUST_SELECTED_SUBTRAN_NAME = "CUSTOMER_SELECTED_SUBTRAN_NAME";

	public final static String PROFILE_CUST_ADMIN = "CUSTOMER_ADMIN";

	public final static String PROFILE_CUST_TIMEOUT = "CUSTOMER_TIMEOUT";

	public final static String PROFILE_CUST_SCROLL = "CUSTOMER_SCROLL_AMOUNT";

	public final static String PROFILE_CUST_MOBILE_ADDR = "CUSTOMER_MOBILE_ADDR";

	public final static String PROFILE_CUST_DESKTOP_ADDR = "CUSTOMER_DESKTOP_ADDR";

	public final static String PROFILE_CUST_MAIL_FORMAT = "CUSTOMER_DESKTOP_MAIL_FORMAT";

	/**
	 * Holds the subscription list as entries of the form type,hour,transName, each ended by ';'.
	 */
	public final static String PROFILE_CUST_AUTO_PRINT = "CUSTOMER_SUBSCRIPTIONS";

	/**
	 * Stored as a YY:MM:DD:HH stamp produced by getScheduleReportsTime.
	 */
	public final static String PROFILE_CUST_LAST_HOUR = "CUSTOMER_LAST_HOUR";

	public final static String PROFILE_CUST_LAST_REPORT = "CUSTOMER_LAST_REPORT";

	public final static String PROFILE_CUST_REPORT_VIEW = "CUSTOMER_REPORT_VIEW";

	public final static String PROFILE_CUST_REPORT_FLOW_VIEW = "CUSTOMER_REPORT_FLOW_VIEW";

	public final static String PROFILE_CUST_USE_ALIAS = "CUSTOMER_USE_ALIAS";

	public final static String PROFILE_CUST_SUMMARY_SCALETO = "CUSTOMER_SUMMARY_SCALETO";

	public final static String PROFILE_CUST_REFRESH_INTERVAL = "CUSTOMER_REFRESH_INTERVAL";

	public final static String PROFILE_CUST_TRUNCATE_NETNAMES = "CUSTOMER_TRUNCATE_NETNAMES";

	public final static String PROFILE_CUST_TRUNCATE_PERIODS = "CUSTOMER_TRUNCATE_PERIODS";

	public final static String PROFILE_CUST_URL_POPUP = "CUSTOMER_URL_POPUP";

	public final static String PROFILE_CUST_DESKTOP_ALERT_SENT_TIME = "CUSTOMER_ALERT_SENT_TIME";

	public final static String PROFILE_CUST_MOBILE_ALERT_SENT_TIME = "CUSTOMER_MOBILE_ALERT_SENT_TIME";

	public final static String PROFILE_CUST_MAX_REPORT_INTERVAL = "CUSTOMER_MAX_REPORT_INTERVAL";

	public final static String PROFILE_CUST_URL_RULE_FULL = "CUSTOMER_URL_RULE_FULL";

	public final static String PROFILE_CUST_URL_RULE_PROTOCOL = "CUSTOMER_URL_RULE_PROTOCOL";

	public final static String PROFILE_CUST_URL_RULE_PORT = "CUSTOMER_URL_RULE_PORT";

	public final static String PROFILE_CUST_URL_RULE_SERVER = "CUSTOMER_URL_RULE_SERVER";

	public final static String PROFILE_CUST_URL_RULE_PATH = "CUSTOMER_URL_RULE_PATH";

	public final static String PROFILE_CUST_URL_RULE_OBJECT = "CUSTOMER_URL_RULE_OBJECT";

	public final static String PROFILE_CUST_URL_RULE_QUERY = "CUSTOMER_URL_RULE_QUERY";

	/**
	 * Extension of a live profile. buildProfileName appends it, and writeStoredProfile cuts the
	 * name at its first occurrence to form the .tmp name.
	 */
	public final static String PROFILE_FILENAME_EXTENSION = ".ini";

	/**
	 * Extension of a profile marked for deletion. cleanupProfiles deletes every such file at
	 * startup, and readStoredProfile deletes one it finds when the live profile is missing.
	 */
	public final static String PROFILE_FILENAME_EXT_DEL = ".del";

	/**
	 * readStoredProfile stores this placeholder in the email and mobile fields when the profile
	 * has no address, so those fields are not null after a read.
	 */
	public final static String PROFILE_TEMP_EMAIL_ADDR = "your-address";

	public final static int PROFILE_DEFAULT_MAX_REPORT_INTERVAL = 8;

	/**
	 * Values of mailFormatType. readStoredProfile maps the stored text HTML, in any case, to 2,
	 * and any other stored text to 1.
	 */
	public final static int KFE_MAIL_FORMAT_TEXT = 1;

	public final static int KFE_MAIL_FORMAT_HTML = 2;

	public final static int KFE_MAX_DOMAIN_NAME_PERIODS = 5;

	public final static String BROWSER_FIELD_BG_STYLE = "background-color: #CCCCFF; color: #000080; font-size: 75%";

	public final static String BROWSER_BUTTON_STYLE = "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold";

	// Configuration parms entered by user
	public static String ServerHostName = null; // unique server name

	/**
	 * Host that collector requests go to. init uses the loopback address when the parameter is not
	 * set.
	 */
	public static String KFE_Hostname = null; // host name of kfcsrv process

	/**
	 * Defaults to KFE_DEFAULT_PORT. A non-numeric KFE_port parameter ends init with errors set.
	 */
	public static int portNo; // port number for kfcsrv process

	public static int currentPerformanceRefreshRate; // time interval for cur

	// perf page reload

	public static int webPort; // port number used for kfewebmon server

	/**
	 * Directory prefix for profile files. buildProfileName appends file names to it directly, so
	 * it must end with a separator. The default that init derives under WEB-INF/classes does.
	 */
	public static String profilesPath = null; // where the profiles are

	// located

	public static String packageName = null; // name of product (KFE or KFC)

	/**
	 * A non-null host alone sets mailOptionEnabled in init. The from address is optional.
	 */
	public static String MailServerHost = null; // address of email server

	public static String MailServerFromAddr = null;

	public static String MailServerUser = null; // for alert SMTP authenication

	public static String MailServerPwd = null; // for alert SMTP authenication

	/**
	 * Set only when init derives profilesPath from the web application's real path. It stays null
	 * when Profiles_Path is configured.
	 */
	public static String contextPath = null;

	public static int MailSchedulerInterval; // in minutes

	/**
	 * Stays 0 until buildTransPathPortList first succeeds. doGet skips its collector restart check
	 * while the value is 0.
	 */
	public static int collectorStartupTime = 0;

	public static boolean mailOptionEnabled = false;

	/**
	 * Only the parameter value No, in any capitalization, turns this off. sysadmin sign-ons ask
	 * for a password either way.
	 */
	public static boolean Password_Check = true;

	public static boolean Enable_Synch = true;

	// Debugging options
	public static int debugLevel = KFE_DEBUG_ALL;

	/**
	 * Set true in init when debugLevel is above KFE_DEBUG_ERROR.
	 */
	public static boolean NativeDebug = false;

	/**
	 * Set by the static initializer once the native library loads. doGet answers with an error
	 * page for dispatched requests that reach its library check while this is false.
	 */
	public static boolean JNI_Lib_Loaded = false;

	/**
	 * Short, non-daylight display name of the default time zone. getTimeStamp appends it to every
	 * stamp.
	 */
	public static String timeZoneName = null;

	public static String URLprefix = null;

	// Organization entries keyed by lower case organization name
	private Hashtable orgTable;

	/**
	 * Latest transaction list. buildTransPathPortList replaces it as a whole object, and it is
	 * volatile so request threads see the new reference as soon as it is assigned.
	 */
	public static volatile KFEallTrans transPathPortList = null;

	/**
	 * Started at the end of init and interrupted in destroy.
	 */
	KFEmailWorker mailWorkerThread;

	/**
	 * Started in init with this servlet passed to its constructor, before the mail worker.
	 */
	KFEcollectCfgData cfgDataThread;

	// Error indicator
	private boolean errors = false;

	/**
	 * Message lookup built in init from the NLS_bundles parameter. Every getText call and doGet's
	 * runtime error page depend on it.
	 */
	KFEResource resource;

	KFEResourceBundle_en resourceBubdle_en;

	/**
	 * Created with new String so the lock object is distinct from any interned literal with the
	 * same text. It is handed out by getTransactionSync for callers to synchronize on.
	 */
	private String scriptLoadSync = new String("Script Load Sync");

	/**
	 * Monitor for every orgTable access in this class. It is handed out by getOrgSync.
	 */
	private String orgSync = new String("Organization Sync");

	static {
		// Runs once per class load. A load failure is only printed, which leaves JNI_Lib_Loaded
		// false; requests can then report the problem instead of the servlet class failing to
		// load.
		if (!JNI_Lib_Loaded) {
			try {
				System.out.println("[KFEservlet] Loading JNI library.");
				// Throws UnsatisfiedLinkError when the library cannot be found on
				// java.library.path or cannot be linked.
				System.loadLibrary(KFE_JNI_LIB_NAME);
				JNI_Lib_Loaded = true;
			} catch (UnsatisfiedLinkError e) {
				System.out.println(("[KFEservlet] Error: " + e));
			}
		} else
			System
					.out.println("[KFEservlet] JNI library already loaded.");

	} // End of static block

	// #####################################################################
	// Method: init()

	public void init(ServletConfig config) throws ServletException {

		// super.init stores the config; the later getServletConfig call in this method relies on
		// it.
		super.init(config);

		String METHOD_NAME = "[KFEservlet:init] ";
		
		// debugLevel still holds its initial KFE_DEBUG_ALL here, so every message up to the point
		// where the debug parameter is read gets logged.
		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, null);

		RandomAccessFile file = null;

		// required; default parms to English
		String nlsBundles = config.getInitParameter(PARM_NLS_BUNDLES);
		if (nlsBundles == null) {
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
					"No 'NLS_bundles' parm.  Using English resource bundle.");
			nlsBundles = "^english,en,US^";
		}
		// The resource must exist before anything calls getText, which the report pages and login
		// messages do.
		this.resource = new KFEResource(this, nlsBundles);
		boolean resourceLoadedOk = resource.getStatus();
		// A failure here stops init before orgTable is created and before the threads start. The
		// errors flag then makes every doGet answer with status 500.
		if (!resourceLoadedOk) {
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
			"Resource bundle not loaded successfully");
			errors = true;
			return;
		}

		orgTable = new Hashtable();

		// init continues after this error message. doGet checks the flag again for requests that
		// need the native layer.
		if (!JNI_Lib_Loaded)
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME, "Error: JNI not initialized");

		// Determine local host name via network interface
		String localHostName;
		try {
			// A host-name lookup failure ends init, because both URLprefix and the default
			// ServerHostName need the local name.
			InetAddress inetAddr = InetAddress.getLocalHost();
			localHostName = inetAddr.getHostName();
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "localHostName is <" + localHostName + ">");
		} catch (UnknownHostException e) {
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			errors = true;
			return;
		}

		// Package name (Pathwai or KFE)
		packageName = config.getInitParameter(PARM_KFE_PACKAGE_NAME);
		if (packageName == null) {
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME,
					"Warning: using default Package Name.");
			packageName = KFE_DEFAULT_PACKAGE_NAME;
		} else
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Package Name set to "
					+ packageName);

		// Where to find user profiles
		profilesPath = config.getInitParameter(PARM_KFE_PROFILES_PATH);

		// Without Profiles_Path, profiles live under WEB-INF/classes of the deployed application.
		// getRealPath returns null when the container cannot map the path to a directory, and that
		// ends init.
		if (profilesPath == null) {
			ServletContext ctx = getServletConfig().getServletContext();
			contextPath = ctx.getRealPath("/");

			if (contextPath == null) {
				debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME, "Error: cannot "
						+ "determine Profiles Path.");
				errors = true;
				return;
			}
			// For example, a real path of /srv/app gives /srv/app/WEB-INF/classes/ on Unix. The
			// trailing separator is what buildProfileName expects.
			profilesPath = contextPath + File.separator + "WEB-INF"
					+ File.separator + "classes" + File.separator;
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
					"getRealPath: profilesPath<" + profilesPath + ">");
		} else
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
					"Profiles_Path set to <" + profilesPath + ">");

		// Host name of machine running KFCsrv process
		KFE_Hostname = config.getInitParameter(PARM_KFE_HOSTNAME);
		if (KFE_Hostname == null) {
			// use the loopback address
			KFE_Hostname = LOOP_BACK_ADDR;
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
					"KFE_Hostname not set, using loopback address.");
		} else
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
					"KFE_Hostname set to <" + KFE_Hostname + ">");

		// get the port number for port on which kfcsrv process listens
		try {
			// Each numeric parameter from here on follows the same rule: absent means the default,
			// and present but non-numeric sets errors and ends init. Settings read later then keep
			// their initial values.
			String portStr = config.getInitParameter(PARM_KFE_PORT);
			if (portStr == null) {
				portNo = KFE_DEFAULT_PORT;
				debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
						"Using default port of <" + portNo + ">");
			} else {
				portNo = Integer.parseInt(portStr);
				debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
						"KFE_port set to <" + portNo + ">");
			}
		} catch (NumberFormatException e) {
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			errors = true;
			return;
		}

		// get the refresh interval for current performance page
		try {
			String refreshRate = config
					.getInitParameter(PARM_KFE_CURRPERF_REFRESH_RATE);
			if (refreshRate == null) {
				currentPerformanceRefreshRate = KFE_DEFAULT_CURRPERF_REF_RATE;
				debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
						"Using default CurrentPerformanceRefreshRate of <"
								+ currentPerformanceRefreshRate + ">");
			} else {
				currentPerformanceRefreshRate = Integer.parseInt(refreshRate);
				debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
						"CurrentPerformanceRefreshRate set to <"
								+ currentPerformanceRefreshRate + ">");
			}
		} catch (NumberFormatException e) {
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			errors = true;
			return;
		}

		// email server used for email notification
		MailServerHost = config.getInitParameter(PARM_MAIL_SERVER_HOST);
		if (MailServerHost == null)
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME,
					"Warning: " + PARM_MAIL_SERVER_HOST + " not set.");
		else {
			// Mail is enabled by the host setting alone. The from address below only produces a
			// warning when it is missing.
			mailOptionEnabled = true;
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, PARM_MAIL_SERVER_HOST
					+ " set to <" + MailServerHost + ">");
		}

		MailServerFromAddr = config.getInitParameter(PARM_MAIL_SERVER_FROM);
		if (MailServerFromAddr == null)
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME,
					"Warning: " + PARM_MAIL_SERVER_FROM + " not set.");
		else
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, PARM_MAIL_SERVER_FROM
					+ " set to <" + MailServerFromAddr + ">");

		// set the server name value
		ServerHostName = config.getInitParameter(PARM_SERVER_NAME);
		// Defaults to the local host name looked up above.
		if (ServerHostName == null) {
			ServerHostName = localHostName;
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
					"Server_Host_Name not set, using <" + ServerHostName + ">");
		} else
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
					"Server_Host_Name set to <" + ServerHostName + ">");

		// Set default debug level unless override defined as init parm
		try {
			String debugStr = config.getInitParameter(PARM_DEBUG);
			// Without the parameter, only error messages are logged from here on.
			if (debugStr == null)
				debugLevel = KFE_DEBUG_ERROR;
			else {
				debugLevel = Integer.parseInt(debugStr);
				debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "debug set to <"
						+ debugLevel + ">");
			}
		} catch (NumberFormatException e) {
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			errors = true;
			return;
		}

		if (debugLevel > KFE_DEBUG_ERROR)
			NativeDebug = true;

		// email scheduler interval (in minutes)
		try {
			String intervalStr = config
					.getInitParameter(PARM_SCHEDULER_INTERVAL);
			if (intervalStr == null)
				MailSchedulerInterval = KFC_DEFAULT_SCHEDULER_INTERVAL;
			else {
				MailSchedulerInterval = Integer.parseInt(intervalStr);
				debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
						PARM_SCHEDULER_INTERVAL + " set to <"
								+ MailSchedulerInterval + ">");
			}
		} catch (NumberFormatException e) {
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			errors = true;
			return;
		}

		// port number for Web URL
		try {
			String webPortStr = config.getInitParameter(PARM_WEB_PORT);
			if (webPortStr == null)
				webPort = 80;
			else {
				webPort = Integer.parseInt(webPortStr);
				debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
						"PARM_WEB_PORT set to <" + webPort + ">");
			}
		} catch (NumberFormatException e) {
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			errors = true;
			return;
		}

		// Uses localHostName even when Server_Host_Name is configured, so links always carry the
		// machine's own name.
		URLprefix = "http://" + localHostName + ":" + webPort;

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
				"URLprefix<" + URLprefix + ">");

		// Password checking for non-sysadmin logins
		String PasswordCheckParm = config.getInitParameter(PARM_PWD_CHECK);
		// Only the exact word No, compared without regard to case, disables the check. Any other
		// value, including an unrecognized one, keeps checking on. Enable_Synchup follows the same
		// rule.
		if (PasswordCheckParm == null)
			Password_Check = true;
		else if (PasswordCheckParm.equalsIgnoreCase("No"))
			Password_Check = false;
		else
			Password_Check = true;

		String EnableSynchParm = config.getInitParameter(PARM_ENABLE_SYNCH);
		if (EnableSynchParm == null)
			Enable_Synch = true;
		else if (EnableSynchParm.equalsIgnoreCase("No"))
			Enable_Synch = false;
		else
			Enable_Synch = true;

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Password_Check="
				+ Password_Check + " Enable_Synch=" + Enable_Synch);

		// Clean up profiles marked for deletion
		cleanupProfiles();

		// Start the cfgData thread
		cfgDataThread = new KFEcollectCfgData(this);
		// Profiles marked .del are removed first, so no thread or sign-on can read them. The
		// threads start last so they see every static setting assigned above.
		cfgDataThread.start();

		// Fire up the scheduler thread
		mailWorkerThread = new KFEmailWorker(this);
		mailWorkerThread.start();

		// false asks for the standard-time name, so the abbreviation does not change with daylight
		// saving.
		timeZoneName = TimeZone.getDefault().getDisplayName(false,
				TimeZone.SHORT);

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
				"timeZoneName=" + timeZoneName);

	}

	// #####################################################################
	// Method: destroy()

	public void destroy() {

		String METHOD_NAME = "[KFEservlet:destroy] ";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, null);
		// Only the mail worker is signalled. interrupt only sets that thread's interrupt flag, and
		// how it stops depends on that thread's own code.
		mailWorkerThread.interrupt();
	}

	// #####################################################################
	// Method: doPost()
	//
	// Handle an HTML input request from the browser
	public void doPost(HttpServletRequest hrequest,
			HttpServletResponse hresponse) throws IOException, ServletException {
		String METHOD_NAME = "[KFEservlet:doPost] ";

		// Handle time-out here so can exit quietly.
		// A sign-on request on a new session is forwarded to doGet() so
		// the sign-on page is shown instead of the error page.
		String uri = hrequest.getRequestURI();
		PrintWriter writer = null;
		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entry: Request URI<"
				+ uri + ">");

		hresponse.setContentType("text/html");
		writer = hresponse.getWriter();
		// getSession(true) creates a session when none exists, and isNew is then true. That is how
		// a missing or expired session is detected for a post.
		HttpSession session = hrequest.getSession(true);
		String sessionId = session.getId();

		if (session.isNew()) // make sure this isn't a new session for post?
		{
			// A sign-on or root request is the only post accepted on a new session; doGet then
			// creates the profile for it.
			if (uri.endsWith("KFEsignon.kfe") || uri.equals("/")) {
				doGet(hrequest, hresponse);

			} else {
				debugLog(sessionId, KFE_DEBUG_ERROR, METHOD_NAME,
						"Error: Possible time out for post");
				String parmSignOnType = hrequest
						.getParameter(LOGIN_PARAM_SIGNON);
				// Without SIGNONTYPE, or with any value other than IEWEBMON, the generic timeout
				// page is written. IEWEBMON clients get the sign-on page with message KFCSRV014
				// instead.
				if (parmSignOnType == null) {
					KFEreport report = new KFEtimeout(this, writer);
					report.writeReport(null, ServerHostName);
					return;
				} else if (parmSignOnType.equalsIgnoreCase("IEWEBMON")) {
					KFEreport report = new KFEsignOnBrowser(this, writer);
					report.writeErrorReport(ServerHostName, (getText("english",
							"KFCSRV014")), true);
				} else {
					KFEreport report = new KFEtimeout(this, writer);
					report.writeReport(null, ServerHostName);
					return;
				}
			}
		} else if (uri.endsWith("kfesignoff.kfe")) {
			debugLog(sessionId, KFE_DEBUG_ERROR, METHOD_NAME,
					"User logging off...");
			// The session is invalidated before the page is written, so the page is produced
			// without any live session.
			session.invalidate();
			String parmSignOnType = hrequest.getParameter(LOGIN_PARAM_SIGNON);
			if (parmSignOnType == null) {
				KFEreport report = new KFEtimeout(this, writer);
				report.writeReport(null, ServerHostName);
				return;
			} else {
				KFEreport report = new KFEsignOnBrowser(this, writer);
				report.writeErrorReport(ServerHostName, (getText("english",
						"KFCSRV015")), true);
			}
		} else {
			// Every other post on an existing session is handled exactly like a get.
			doGet(hrequest, hresponse);
		}
		debugLog(sessionId, KFE_DEBUG_STATE, METHOD_NAME, "doPostExit:");
	}

	// #####################################################################
	// Method: doGet()
	//
	// Handle an HTML request
	public void doGet(HttpServletRequest hrequest,
			HttpServletResponse hresponse) throws IOException, ServletException {
		// The whole handler is wrapped so that a RuntimeException from any report, or from parsing
		// profile numbers during sign-on, becomes an error page instead of a container error.
		try {
			// Prevent the browser from caching our dynamically generated pages
			hresponse.setHeader("Pragma", "no-cache");
			hresponse.setHeader("Cache-Control", "no-cache");

			String METHOD_NAME = "[KFEservlet:doGet] ";

			String uri = hrequest.getRequestURI();

			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entry: Request URI<"
					+ uri + ">");

			int requestType;
			int processType = 0;

			String sessionID = "none";
			String reportRequestURL;
			String parmSignIn = null;
			byte[] KFCresponse = null;
			KFEmail mail = null;
			HttpServletRequest request = null;
			HttpServletResponse response = null;
			KFEprofile loginProfile = null;
			KFEconnect connection = null;
			KFEreport report = null;
			HttpSession session = null;
			PrintWriter writer = null;
			String forwardURL = null;

			response = hresponse;
			request = hrequest;

			response.setContentType("text/html");
			writer = response.getWriter();

			// errors is set when init stopped early, and the client gets a 500 response with a
			// short message.
			if (errors) {
				debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME,
						"Error: cannot continue.");
				sendErrorToClient("Initialization error occurred.", response);
				return;
			}

			if (ServerHostName == null) {
				ServerHostName = ServerHostName;
				debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
						"ServerHostName set to <" + ServerHostName + ">");
			}

			// Set up the session identifier	
			session = request.getSession(true);
			sessionID = session.getId();
			// A sign-on on an existing session discards that session and starts a fresh one. No
			// profile state from a previous login carries into the new login, and the next block
			// treats the request as a new session.
			if (uri.endsWith(KFE_SIGNON_URL) && (!session.isNew())) {
				debugLog(sessionID, KFE_DEBUG_STATE, METHOD_NAME,
						"Warning: Invalidating sessionID=" + sessionID);
				session.invalidate();

				// get a new empty session
				session = request.getSession(true);
				sessionID = session.getId();

			}

			// Always create a new profile for a new session
			if (session.isNew()) // this must be a completely new session
			{
				debugLog(sessionID, KFE_DEBUG_STATE, METHOD_NAME,
						"New Session: ID[" + sessionID + "] ThruCookie="
								+ request.isRequestedSessionIdFromCookie()
								+ " IPaddr=" + request.getRemoteAddr());

				// A first request that is not a sign-on means the old session expired. Rewriting
				// uri sends it to the timeout branch below, and a minimal profile satisfies the
				// code that runs before that branch.
				if (!uri.endsWith("KFEsignon.kfe") && !uri.equals("/")) {
					// Not a sign-on request: answer with a time out
					uri = KFE_TIMEOUT_URL;
					loginProfile = new KFEprofile(this);
					session.setAttribute("KFEprofile", loginProfile);
					loginProfile.setRequest(request);
					loginProfile.setResponse(response);
					loginProfile.setSession(session);
					loginProfile.setSessionId(sessionID);
					loginProfile.setLanguage(KFC_DEFAULT_LANGUAGE);
				} else {
					// On a new session the bare root is treated as a sign-on request.
					if (uri.equals("/"))
						uri = KFE_SIGNON_URL;
					loginProfile = new KFEprofile(this);
					session.setAttribute("KFEprofile", loginProfile);
					loginProfile.setRequest(request);
					loginProfile.setResponse(response);
					loginProfile.setSession(session);
					loginProfile.setSessionId(sessionID);
					loginProfile.setLanguage(KFC_DEFAULT_LANGUAGE);
					processType = loginProfile.getSignOnType();
				}
			} else if (uri.endsWith(KFE_SIGNOFF_URL)) {
				String parmSignOnType = hrequest
						.getParameter(LOGIN_PARAM_SIGNON);
				// Sign-off on an existing session needs the bound profile only to build the
				// closing sign-on page with message KFCSRV015.
				loginProfile = (KFEprofile) session
						.getAttribute("KFEprofile");
				if (loginProfile == null) {
					debugLog(sessionID, KFE_DEBUG_ERROR, METHOD_NAME,
							"Error: profile not bound to session.");
					sendErrorToClient("Profile initialization failed.",
							response);
					return;
				}
				report = new KFEsignOnBrowser(this, writer, loginProfile);

				report.writeErrorReport(ServerHostName, (getText("english",
						"KFCSRV015")), true);
				debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME,
						"User logging off...invalidating session.");
				session.invalidate(); // this will free the session and
				// cookie up
				return;
			} else {
				debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
						"Existing Session: ID[" + sessionID + "] ThruCookie="
								+ request.isRequestedSessionIdFromCookie()
								+ " IPaddr=" + request.getRemoteAddr());

				// We must have received an existing session
				loginProfile = (KFEprofile) session
						.getAttribute("KFEprofile");
				// A session that exists but holds no profile was not set up by this handler, so
				// the client gets a 500 response.
				if (loginProfile == null) {

					debugLog(sessionID, KFE_DEBUG_ERROR, METHOD_NAME,
							"Error: profile not bound to session.");
					sendErrorToClient("Profile initialization failed.",
							response);
					return;
				}

				// so reset the bindings just for good measure
				loginProfile.setRequest(request);
				// The profile outlives a single request, so its request, response and session are
				// replaced on every call. Report classes read them from the profile.
				loginProfile.setResponse(response);
				loginProfile.setSession(session);
				loginProfile.setSessionId(sessionID);

				processType = loginProfile.getSignOnType();

			}

			// loginProfile already initialized for us at this point
			String language = loginProfile.getLanguage();

			// Check if user signed in
			parmSignIn = getFormParameter(LOGIN_PARAM_SIGNIN, loginProfile);

			// Init native layer in first static block of this servlet

			// Check for change of the collector startup time
			if (collectorStartupTime != 0) {
				// The check runs only after the shared list has been built once, because
				// collectorStartupTime is 0 until then. A fresh transaction list supplies the
				// startup time, which is compared with the stored one to detect a collector
				// restart.
				KFEallTrans allTrans = new KFEallTrans(this);
				if (allTrans.getOnlyTransList() == true) // it is successful so check Times
					checkCollectorStartupTime(
							allTrans.transData.collectorStartupTime,
							loginProfile);
				else
					debugLog(sessionID, KFE_DEBUG_ERROR, METHOD_NAME,
							"Error: failed to get list of transactions.");
			}

			//
			// Start with the signon parm
			//
			if (uri.endsWith(KFE_SIGNON_URL)) {
				// Sign-on writes nothing here. The final section either shows the blank form or
				// runs processLogin.
				requestType = KFE_SIGNON_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEsignOnBrowser(this, writer, loginProfile);

				loginProfile.setReport(report);
			} // All transactions and summary request
			else if (uri.endsWith(KFE_CUR_PERF_URL)) {
				reportRequestURL = KFE_CUR_PERF_URL;
				requestType = KFE_CUR_PERF_TYPE;
				loginProfile.setRequestType(requestType);
				// Most report branches write their page and return at once, which skips the
				// library check, setReport and the scroll-index reset below.
				report = new KFEcurrentPerf(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			} // Just transactions request
			else if (uri.endsWith(KFE_TRANS_RESP_TIME_URL)) {
				reportRequestURL = KFE_TRANS_RESP_TIME_URL;
				requestType = KFE_TRANS_RESP_TIME_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransRspTime(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			} // Selected transaction's Router (Path) response time
			else if (uri.endsWith(KFE_TRANS_PATH_TIME_URL)) {
				reportRequestURL = KFE_TRANS_PATH_TIME_URL;
				requestType = KFE_TRANS_PATH_TIME_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransPathTime(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			} // Selected transaction's Router (server) detail response time
			else if (uri.endsWith(KFE_PATH_DETAIL_TIME_URL)) {
				reportRequestURL = KFE_PATH_DETAIL_TIME_URL;
				requestType = KFE_PATH_DETAIL_TIME_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransPathTimeDetail(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			} // Selected transaction's network time report request
			else if (uri.endsWith(KFE_TRANS_NET_TIME_URL)) {
				reportRequestURL = KFE_TRANS_NET_TIME_URL;
				requestType = KFE_TRANS_NET_TIME_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransNetTime(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			} // Selected transaction's server time report request
			else if (uri.endsWith(KFE_TRANS_SRV_TIME_URL)) {
				reportRequestURL = KFE_TRANS_SRV_TIME_URL;
				requestType = KFE_TRANS_SRV_TIME_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransSrvTime(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			} // Transaction flow report request
			else if (uri.endsWith(KFE_TRANSACTION_FLOW_URL)) {
				reportRequestURL = KFE_TRANSACTION_FLOW_URL;
				requestType = KFE_TRANSACTION_FLOW_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransFlow(this, writer, loginProfile,
						KFE_TRANSACTION_FLOW_TYPE);
				report.writeReport(null, ServerHostName);
				// From this branch on, several reports are also stored in the profile with
				// setReport before returning.
				loginProfile.setReport(report);
				return;
			} // Transaction Resp time detail request
			else if (uri.endsWith(KFE_TRANS_RSPTIME_DETAIL_URL)) {
				reportRequestURL = KFE_TRANS_RSPTIME_DETAIL_URL;
				requestType = KFE_TRANS_RSPTIME_DETAIL_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransRspTimeDetail(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Transaction Network Detail request
			else if (uri.endsWith(KFE_TRANS_NET_DETAIL_URL)) {
				reportRequestURL = KFE_TRANS_NET_DETAIL_URL;
				requestType = KFE_TRANS_NET_DETAIL_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransNetworkDetail(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Transaction Server Detail request
			else if (uri.endsWith(KFE_TRANS_SRV_DETAIL_URL)) {
				reportRequestURL = KFE_TRANS_SRV_DETAIL_URL;
				requestType = KFE_TRANS_SRV_DETAIL_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransServerDetail(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Current alerts report request
			else if (uri.endsWith(KFE_CURRENT_ALERT_URL)) {
				reportRequestURL = KFE_CURRENT_ALERT_URL;
				requestType = KFE_CURRENT_ALERT_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEcurrentAlert(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Current Event alert report request
			else if (uri.endsWith(KFE_EVENT_ALERT_URL)) {
				reportRequestURL = KFE_EVENT_ALERT_URL;
				requestType = KFE_EVENT_ALERT_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEeventAlert(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Current URL alert report request
			else if (uri.endsWith(KFE_CURRENT_URL_ALERT_URL)) {
				reportRequestURL = KFE_CURRENT_URL_ALERT_URL;
				requestType = KFE_CURRENT_URL_ALERT_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEcurrentURLAlert(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Wait (blocked) analysis report request
			else if (uri.endsWith(KFE_WAIT_ANALYSIS_URL)) {
				reportRequestURL = KFE_WAIT_ANALYSIS_URL;
				requestType = KFE_WAIT_ANALYSIS_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEwaitAnalysis(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Wait (blocked) detail report request
			else if (uri.endsWith(KFE_WAIT_DETAIL_URL)) {
				reportRequestURL = KFE_WAIT_DETAIL_URL;
				requestType = KFE_WAIT_DETAIL_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEwaitDetail(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Recent processing summary report request
			else if (uri.endsWith(KFE_RECENT_SUMMARY_URL)) {
				reportRequestURL = KFE_RECENT_SUMMARY_URL;
				requestType = KFE_RECENT_SUMMARY_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEsummary(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Server load analysis request
			else if (uri.endsWith(KFE_SERVER_LOAD_URL)) {
				reportRequestURL = KFE_SERVER_LOAD_URL;
				requestType = KFE_SERVER_LOAD_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEserverLoad(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Reportability All Transactions request
			else if (uri.endsWith(KFE_REPORTABILITY_URL)) {
				reportRequestURL = KFE_REPORTABILITY_URL;
				requestType = KFE_REPORTABILITY_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEallTranReportability(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Reportability details
			else if (uri.endsWith(KFE_REPORTABILITY_DETAIL_URL)) {
				reportRequestURL = KFE_REPORTABILITY_DETAIL_URL;
				requestType = KFE_REPORTABILITY_DETAIL_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtranReportability(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Set forward destinations request
			else if (uri.endsWith(KFE_SET_FORWARD_URL)) {
				reportRequestURL = KFE_SET_FORWARD_URL;
				requestType = KFE_SET_FORWARD_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEsetForwardBrowser(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Set subscription entries request
			else if (uri.endsWith(KFE_SET_SUBSCRIPTION_URL)) {
				reportRequestURL = KFE_SET_SUBSCRIPTION_URL;
				requestType = KFE_SET_SUBSCRIPTION_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEsetSubscriptionBrowser(this, writer,
						loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
				return;
			} // Print Setup page request
			else if (uri.endsWith(KFE_PRINT_SETUP_URL)) {
				reportRequestURL = KFE_PRINT_SETUP_URL;
				requestType = KFE_PRINT_SETUP_TYPE;
				loginProfile.setRequestType(requestType);
				// Print setup only builds its report here. The final dispatch writes it, because
				// its type appears in that list.
				report = new KFEprintSetupBrowser(this, writer, loginProfile);
			} // Threshold management page request
			else if (uri.endsWith(KFE_THRESHOLDS_URL)) {
				// The threshold page and the popups below write their report but do not return.
				// They continue through the library check, setReport and the scroll-index reset,
				// and match nothing in the final dispatch.
				reportRequestURL = KFE_THRESHOLDS_URL;
				requestType = KFE_THRESHOLDS_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransFlow(this, writer, loginProfile,
						KFE_THRESHOLDS_TYPE);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
			} // Threshold time out popup page request
			else if (uri.endsWith(KFE_THRESHOLD_POPUP_URL)) {
				reportRequestURL = KFE_THRESHOLD_POPUP_URL;
				requestType = KFE_THRESHOLD_POPUP_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEthresholdPopUp(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
			} // Topology report request
			else if (uri.endsWith(KFE_TOPO_POPUP_URL) || uri.equals("/")) {
				reportRequestURL = KFE_TOPO_POPUP_URL;
				requestType = KFE_TOPO_POPUP_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEtransFlow(this, writer, loginProfile,
						KFE_TOPO_POPUP_TYPE);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
			} // Subtransaction report request
			else if (uri.endsWith(KFE_SUB_TRAN_POPUP_URL)) {
				reportRequestURL = KFE_SUB_TRAN_POPUP_URL;
				requestType = KFE_SUB_TRAN_POPUP_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEsubTranPopUp(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				loginProfile.setReport(report);
			} // URL Rules Poup (KF1 single service)
			else if (uri.endsWith(KFE_URL_RULES_POPUP_URL)) {
				reportRequestURL = KFE_URL_RULES_POPUP_URL;
				requestType = KFE_URL_RULES_POPUP_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEURLruleMgntTransList(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			} // URL Rules Management (KF1 Management)
			else if (uri.endsWith(KFE_URL_RULES_MGNT_URL)) {
				reportRequestURL = KFE_URL_RULES_MGNT_URL;
				requestType = KFE_URL_RULES_MGNT_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEURLruleMgnt(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			} // Add URL rule for a single Transaction (KF1 Management)
			else if (uri.endsWith(KFE_ADD_TRANSACTION_INCLUDE_EXCLUDE_URL)) {
				reportRequestURL = KFE_ADD_TRANSACTION_INCLUDE_EXCLUDE_URL;
				requestType = KFE_ADD_TRANSACTION_INCLUDE_EXCLUDE_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEURLruleAddPopup(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			} // Edit URL rule for a single Transaction (KF1 Management)
			else if (uri.endsWith(KFE_EDIT_TRANSACTION_INCLUDE_EXCLUDE_URL)) {
				reportRequestURL = KFE_EDIT_TRANSACTION_INCLUDE_EXCLUDE_URL;
				requestType = KFE_EDIT_TRANSACTION_INCLUDE_EXCLUDE_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEURLruleEditPopup(this, writer, loginProfile);
				report.writeReport(null, ServerHostName);
				return;
			}			
			
			// User timed out request
			else if (uri.endsWith(KFE_TIMEOUT_URL)) {
				// Reached by real timeout requests and by any first request on a new session,
				// which was rewritten to this URL above.
				reportRequestURL = KFE_TIMEOUT_URL;
				requestType = KFE_TIMEOUT_TYPE;
				loginProfile.setRequestType(requestType);
				String parmSignOnType = request
						.getParameter(LOGIN_PARAM_SIGNON);
				if (parmSignOnType != null) {
					if (parmSignOnType.equalsIgnoreCase("IEWEBMON")) {
						report = new KFEsignOnBrowser(this, writer,
								loginProfile);

						report.writeErrorReport(ServerHostName, (getText(
								"english", "KFCSRV014")), true);
					} else {
						report = new KFEtimeout(this, writer);
						report.writeReport(null, ServerHostName);
						loginProfile.setReport(report);
					}

				} else {
					report = new KFEtimeout(this, writer);
					report.writeReport(null, ServerHostName);
					loginProfile.setReport(report);
				}
				return;
			} else if (uri.endsWith(KFE_PRINT_URL)) {
				reportRequestURL = KFE_PRINT_URL;
				requestType = KFE_PRINT_TYPE;
				loginProfile.setRequestType(requestType);
				// Print uses a mail object and leaves report unset. The final dispatch calls
				// sendMail on it.
				mail = new KFEmailBrowser(this, writer, loginProfile);
			} // Account management request
			else if (uri.endsWith(KFE_ACCTINFO_URL)) {
				reportRequestURL = KFE_ACCTINFO_URL;
				requestType = KFE_ACCTINFO_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEmanageAccountBrowser(this, writer, loginProfile);
			} else if (uri.endsWith(KFE_SUBSCRIPTIONS_URL)) {
				reportRequestURL = KFE_SUBSCRIPTIONS_URL;
				requestType = KFE_SUBSCRIPTIONS_TYPE;
				loginProfile.setRequestType(requestType);
				report = new KFEmanageSubscriptionsBrowser(this, writer,
						loginProfile);
			} else {
				// An unknown URI is only logged, and the response stays an empty text/html page.
				debugLog(loginProfile.getSessionId(), KFE_DEBUG_ERROR,
						METHOD_NAME, "Error: Request for " + uri
								+ " not supported.");
				return;
			}

			if (!JNI_Lib_Loaded) {
				report.writeErrorReport(ServerHostName, "JNI Library not initialized.",
						true);
				return;
			}

			loginProfile.setReport(report);

			// Reset the build KFE index if we have changed report
			if (loginProfile.lastReportRequest != requestType) {
				// Paged reports continue from scrollContinueIdx. Moving to a different report type
				// starts again at the first entry, while repeating the same type keeps the
				// position.
				loginProfile.scrollContinueIdx = 0;
				debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
						METHOD_NAME, "New entry, index reset.");
			}

			// If we still get here we must have a valid request from the
			// session client, so execute
			if (requestType == KFE_SIGNON_TYPE) {
				// Without the SIGNIN field the request is a first visit, so the blank sign-on form
				// is written. With it, the credentials are checked by processLogin, whose result
				// is not used here.
				if (parmSignIn == null) {
					debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
							METHOD_NAME, "Parm SIGNIN not set");
					report.writeReport(null, ServerHostName);
				} else
					processLogin(loginProfile);
			} else if (requestType == KFE_PRINT_TYPE)
				mail.sendMail(null, false);
			else if (requestType == KFE_TIMEOUT_TYPE
					|| requestType == KFE_CUSTMGM_TYPE
					|| requestType == KFE_ACCTINFO_TYPE
					|| requestType == KFE_PRINT_MENU_TYPE
					|| requestType == KFE_PRINT_SETUP_TYPE
					|| requestType == KFE_AUTO_PRINT_TYPE
					|| requestType == KFE_SUBSCRIPTIONS_TYPE) {
				report.writeReport(null, ServerHostName);
				return;
			}

			debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
					METHOD_NAME, "Exit:");

		} catch (RuntimeException re) {
			// The message text comes from the English resources whatever the user's language is.
			hresponse.getWriter().println(KFEGlobal.writeRuntimeErrorPage(
					resource.getString("KFE_REPORT_ERROR","english")));
		}

	}


	// #####################################################################
	// Method: buildRequest()

	public byte[] buildRequest(int type, int view, String transName,
			String subTransName, int pathId, int IPaddr, int scrollAmount,
			int continuationIdx, boolean debug, KFEprofile profile) {

		String METHOD_NAME = "[KFEservlet:buildRequest] ";

		String sessionId = null;

		if (profile != null)
			sessionId = profile.getSessionId();

		debugLog(sessionId, KFE_DEBUG_STATE, METHOD_NAME, "Entry: type="
				+ type + " view=" + view + " transName<" + transName
				+ "> subTransName<" + subTransName + "> pathId=" + pathId
				+ " IPaddr=" + IPaddr + " scroll=" + scrollAmount + " Index="
				+ continuationIdx + " debug=" + debug);

		byte[] msg = null;

		// The native builder is given a fixed placeholder name instead of null. For example, a
		// null subTransName is sent as NOTRANSNAME.
		if (transName == null)
			transName = KFE_NOTRANSNAME_NAME;

		if (subTransName == null)
			subTransName = KFE_NOTRANSNAME_NAME;

		// Call the JNI layer
		debugLog(sessionId, KFE_DEBUG_STATE, METHOD_NAME,
				"Calling buildKFERequest");

		// A null from the native call means no message could be built. Callers get null and have
		// nothing to send.
		if ((msg = buildKFERequest(type, view, continuationIdx, scrollAmount,
				transName, subTransName, pathId, IPaddr, debug)) != null) {
			debugLog(sessionId, KFE_DEBUG_STATE, METHOD_NAME,
					"buildKFERequest succeeded.");

		} else {
			debugLog(sessionId, KFE_DEBUG_ERROR, METHOD_NAME,
					"Error: buildKFERequest failed.");
			return null;
		}

		return msg;
	}

	// #####################################################################
	// Method: buildTransPathPortList()
	public boolean buildTransPathPortList() {

		String METHOD_NAME = "[KFEservlet:buildTransPathPortList] ";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, null);

		// A new object is filled before it is assigned, so readers of transPathPortList never see
		// a half-filled list.
		KFEallTrans newTransList = new KFEallTrans(this);

		if (newTransList.getAllTransData() == false) {
			debugLog(null, KFE_DEBUG_ERROR, METHOD_NAME,
					"Error: failed to get Transaction Names. ");
			// On failure the new list is still assigned, but collectorStartupTime keeps its old
			// value.
			transPathPortList = newTransList;
			return false;
		}

		transPathPortList = newTransList;
		// Recording the collector startup time is what enables the restart check in doGet and the
		// trans-name check in processLogin.
		collectorStartupTime = newTransList.transData.collectorStartupTime;

		return true;

	}

	// #####################################################################
	// Method: checkCollectorStartupTime()
	public void checkCollectorStartupTime(int startupTime,
			KFEprofile profile) {

		String METHOD_NAME = "[KFEservlet:checkCollectorStartupTime] ";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entry: startupTime="
				+ startupTime + " collectorStartupTime=" + collectorStartupTime);

		// Only a strictly newer startup time triggers a rebuild. For example, with 1000 stored, a
		// reported 1500 rebuilds and a reported 1000 does nothing.
		if (startupTime > collectorStartupTime) {
			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME,
					"NOTE: Collector start time change, refreshing.");

			// After the rebuild, the profile is pointed at the new list's data so its transaction
			// names match the restarted collector.
			buildTransPathPortList();

			// Update the time and transPathPortList
			profile.tranNameList = transPathPortList.transData;

			// Check if selectedTransName is still OK
			// Picks another if not valid
			transPathPortList.checkTransNameValid(profile);

		}

	}

	// #####################################################################
	// Method: gotoPage()
	public void gotoPage(String url, KFEprofile profile)
			throws IOException, ServletException {
		String METHOD_NAME = "[KFEservlet:gotoPage] ";
		debugLog(profile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				"Entry: Forwarding to URL <" + url + ">");

		// forward passes the profile's current request and response to another resource. Under the
		// servlet rules it fails if the response is already committed, so it must run before any
		// output is flushed.
		RequestDispatcher dispatcher = profile.getRequest().getRequestDispatcher(url);
		dispatcher.forward(profile.getRequest(), profile.getResponse());
	}


	// #####################################################################
	// Method: processLogin()
	public boolean processLogin(KFEprofile loginProfile) {

		String METHOD_NAME = "[KFEservlet:processLogin] ";

		debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				null);

		String parmUserName = null;
		String parmOrgName = null;
		String parmPwd = null;

		String forwardURL = null;
		String errMsg = null;
		boolean signInClicked = true;
		Properties loginProperties = null;
		PrintWriter writer = null;
		KFEreport report = loginProfile.getReport();

		String language = loginProfile.getLanguage();

		// Logs every form field; the value of a single-valued password field is masked.
		printFormParms(loginProfile);

		if ((parmUserName = getFormParameter(LOGIN_PARAM_CUSTOMER,
				loginProfile)) == null || parmUserName.length() == 0) {
			debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
					METHOD_NAME, "Customer name required.");

			report.writeErrorReport(ServerHostName, getText(
					language, "KFCSRV005"), true);
			return false; // this resets to blank login

		} else { // can't allow spaces, slashes or anything.
			// The name is trimmed, spaces become hyphens and the result is lower-cased, so " User
			// One " becomes "user-one" before validation.
			parmUserName = cleanInput(parmUserName);
			parmUserName = parmUserName.toLowerCase();
			if (!validateInput(parmUserName)) {
				debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
						METHOD_NAME, "Invalid customer name.");

				report.writeErrorReport(ServerHostName, getText(
						language, "KFCSRV006", parmUserName), true);
				return true; // this resets to blank login
			}
		}

		// Require organization
		if ((parmOrgName = getFormParameter(LOGIN_PARAM_ORG, loginProfile)) == null
				|| parmOrgName.length() == 0) {
			// sysadmin alone may sign on without an organization. parmOrgName then stays null, and
			// buildProfileName ignores it for that user.
			if (parmUserName.equalsIgnoreCase(DEFAULT_SYSADMIN_NAME)) {
				// Nothing
			} else {
				debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
						METHOD_NAME, "Organization name required.");
				report.writeErrorReport(ServerHostName, getText(
						language, "KFCSRV007"), true);
				return false; // this resets to blank login
			}

		} else { // can't allow spaces, slashes or anything.
			// The organization keeps its capitalization, unlike the user name, and becomes part of
			// the profile file name.
			parmOrgName = cleanInput(parmOrgName);
			if (!validateInput(parmOrgName)) {
				debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
						METHOD_NAME, "Invalid organization name.");
				report.writeErrorReport(ServerHostName, getText(
						language, "KFCSRV008"), true);
				return true; // this resets to blank login
			}
		}
		
		// New login - so set the user's organization
		loginProfile.setOrganization(parmOrgName);

		// The organization is stored before the profile is read. The sysadmin test that follows
		// compares the already lower-cased name, so any capitalization of sysadmin matches.
		debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				"User's Organization: " + parmOrgName);

		// We do this after we check the org
		if (parmUserName.equals(DEFAULT_SYSADMIN_NAME))
			loginProfile.sysadmin = true;
		else
			loginProfile.sysadmin = false;

		// With password checking on, every user must supply a password;
		// sysadmin always must
		if (Password_Check == false && loginProfile.sysadmin == false)
			; // No password required - just continue
		else if ((parmPwd = getFormParameter(LOGIN_PARAM_PASSWORD,
				loginProfile)) == null || parmPwd.length() == 0) {
			// A password is demanded when checking is on or the user is sysadmin. Otherwise
			// parmPwd stays null, and readStoredProfile takes null as a sign to skip the password
			// compare.
			debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
					METHOD_NAME, "Password required.");

			report.writeErrorReport(ServerHostName, getText(
					language, "KFCSRV009"), true);
			return false; // this resets to blank password
		}

		loginProperties = new Properties();

		int rc;
		// Read the profile settings if they exist
		if ((rc = readStoredProfile(loginProperties, loginProfile,
				parmUserName, parmPwd, parmOrgName)) > 0) {
			// Positive codes from readStoredProfile map to messages. 1 is a name mismatch
			// (KFCSRV006), 2 a wrong or empty password (KFCSRV010), 3 a profile just removed
			// (KFCSRV011) and 4 not found (KFCSRV012). Any other code, for example 99 for an
			// unreadable file, gives KFCSRV013 with the code inserted.
			switch (rc) {
			case 1:
				errMsg = getText(language, "KFCSRV006", parmUserName,
						parmOrgName);
				break;
			case 2:
				errMsg = getText(language, "KFCSRV010", parmUserName,
						parmOrgName);
				break;
			case 3:
				errMsg = getText(language, "KFCSRV011", parmUserName,
						parmOrgName);
				break;
			case 4:
				errMsg = getText(language, "KFCSRV012", parmUserName,
						parmOrgName);
				break;
			default:
				errMsg = getText(language, "KFCSRV013", parmUserName,
						String.valueOf(rc));
				break;
			}
			debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
					METHOD_NAME, errMsg);
			report.writeErrorReport(ServerHostName, errMsg, true);
			return false; // this resets to blank login
		}

		// From here the user counts as signed on. doGet reads this type back from the profile on
		// later requests.
		loginProfile.setSignOnType(KFC_PROCESS_BROWSER);

		if (loginProfile.getSession() != null) {
			// The stored timeout is in seconds, as setMaxInactiveInterval expects. The profile
			// default of 1800 keeps an idle session for 30 minutes.
			loginProfile.getSession().setMaxInactiveInterval(
					loginProfile.sessionTimeout);
		}

		// Requires transPathPortList to have been assigned. The profile shares that list's data
		// object.
		loginProfile.tranNameList = transPathPortList.transData;

		debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
				METHOD_NAME, "collectorStartupTime="	+ collectorStartupTime);

		if (!loginProfile.sysadmin) {
			try {

				writer = loginProfile.getResponse().getWriter();

				if (writer == null) {
					debugLog(loginProfile.getSessionId(), KFE_DEBUG_ERROR,
							METHOD_NAME, "Error: bad writer");
					return false;
				}
			} catch (Exception e) {
				debugLog(loginProfile.getSessionId(), KFE_DEBUG_ERROR,
						METHOD_NAME, "Error at signon : " + e.getMessage());

				return false;
			}

			// Check if selectedTransName is still OK
			// Picks another if not valid
			if (collectorStartupTime != 0) // not first time in
				transPathPortList.checkTransNameValid(loginProfile);

			// Ordinary users start on the current performance report. When its data cannot be
			// fetched, nothing is written and false is returned.
			KFEcurrentPerf currReport = new KFEcurrentPerf(this, writer,
					loginProfile);

			if (currReport.getCurPerfData() == true)
				currReport.writeReport(null, ServerHostName);
			else
				return false;
		} else {
			try {

				writer = loginProfile.getResponse().getWriter();

				// sysadmin lands on the account management page, which first runs its request
				// against the collector at KFE_Hostname and portNo.
				report = new KFEmanageAccountBrowser(this, writer,
						loginProfile);
				report.processRequest(KFE_Hostname, portNo);

				report.writeReport(null, ServerHostName);
			} catch (Exception e) {
				debugLog(loginProfile.getSessionId(), KFE_DEBUG_ERROR,
						METHOD_NAME, "Error at signon : " + e.getMessage());
				return false;
			}

		}

		return true;
	}

	// #####################################################################
	// Method: readStoredProfile()
	public int readStoredProfile(Properties workProperties,
			KFEprofile workProfile, String custName, String pwd,
			String orgName) {

		String METHOD_NAME = "[KFEservlet:readStoredProfile] ";
		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				"Entry: " + custName + " " + orgName
						+ " Password_Check=" + Password_Check);
		File remProfile = null;
		String autoPrintStr = null;
		String autoPrintSet = null;
		String type = null;
		String hour = null;
		String transName = null;
		String profileName = null;
		String mailFormatTypeStr = null;
		String useAlias = null;
		String truncateNetNames = null;
		String usePopupForURL = null;

		String URLruleFull = null; 
		String URLruleProtocol = null;
		String URLrulePort = null;
		String URLruleServer = null;
		String URLrulePath = null;
		String URLruleObject = null;
		String URLruleQuery = null;		

		// The organization is set before anything is read, so it holds even when the profile turns
		// out to be missing.
		workProfile.organization = orgName;

		// Open the profile
		try {
			// For sysadmin the name is profilesPath followed by sysadmin.ini. Otherwise user1 and
			// org1, for example, give profilesPath followed by user1_org1.ini.
			profileName = buildProfileName(custName, orgName, false);
			debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE,
					METHOD_NAME, "Reading profile<" + profileName + ">");

			FileInputStream profileInFile = new FileInputStream(profileName);

			// profileName is recorded only once the file has opened. writeStoredProfile refuses to
			// save without it.
			workProfile.profileName = profileName;

			// Load the settings
			try {
				workProperties.load(profileInFile);
			} finally {
				// Closed in a finally block so a failed load still releases the file handle.
				profileInFile.close();
			}
		} catch (FileNotFoundException e) {

			// Check if this profile is marked for deletion
			String remFileName = buildProfileName(custName, orgName, true);

			try {
				// When the live file is missing, a .del twin means the profile was marked for
				// deletion: it is removed now and 3 is returned. No twin gives 4, and a failed
				// delete gives 99.
				remProfile = new File(remFileName);

				if (remProfile.exists()) {
					// delete file
					if (!remProfile.delete()) {
						debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
								METHOD_NAME, "Error: could not delete profile: "
										+ remFileName);
						return 99;
					}

					debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE,
							METHOD_NAME, "Profile " + remFileName
									+ " permanently deleted.");
					return 3;
				}

				debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE,
						METHOD_NAME, "Profile " + remFileName + " not found.");

				return 4;

			} catch (NullPointerException e2) {
				debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
						METHOD_NAME, "Error: " + e2);
				return KFC_OVERLIMIT;
			}

		} catch (IOException e) {
			// Any other read error is reported as 99.
			debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
					METHOD_NAME, "Error: " + e);
			// corrupt file
			return 99;
		}

		// Now get the properties
		workProfile.userName = getProperty(workProperties,
				PROFILE_CUST_NAME);

		workProfile.userpwd = getProperty(workProperties, PROFILE_CUST_PWD);

		workProfile.mobile = getProperty(workProperties,
				PROFILE_CUST_MOBILE_ADDR);

		workProfile.email = getProperty(workProperties,
				PROFILE_CUST_DESKTOP_ADDR);

		workProfile.selectedTranName = getProperty(workProperties,
				PROFILE_CUST_SELECTED_TRAN_NAME);

		workProfile.selectedSubTranName = getProperty(workProperties,
				PROFILE_CUST_SELECTED_SUBTRAN_NAME);

		mailFormatTypeStr = getProperty(workProperties,
				PROFILE_CUST_MAIL_FORMAT);

		String adminStr = getProperty(workProperties, PROFILE_CUST_ADMIN);

		useAlias = getProperty(workProperties, PROFILE_CUST_USE_ALIAS);

		truncateNetNames = getProperty(workProperties,
				PROFILE_CUST_TRUNCATE_NETNAMES);

		// Default is yes
		usePopupForURL = getProperty(workProperties,
				PROFILE_CUST_URL_POPUP);

		URLruleFull = getProperty(workProperties,
				PROFILE_CUST_URL_RULE_FULL);
		URLruleProtocol = getProperty(workProperties,
				PROFILE_CUST_URL_RULE_PROTOCOL);
		URLrulePort = getProperty(workProperties,
				PROFILE_CUST_URL_RULE_PORT);
		URLruleServer = getProperty(workProperties,
				PROFILE_CUST_URL_RULE_SERVER);
		URLrulePath = getProperty(workProperties,
				PROFILE_CUST_URL_RULE_PATH);
		URLruleObject = getProperty(workProperties,
				PROFILE_CUST_URL_RULE_OBJECT);
		URLruleQuery = getProperty(workProperties,
				PROFILE_CUST_URL_RULE_QUERY);
		
		// Numeric settings use the stored text or the default given here. Stored text that is not
		// a number throws NumberFormatException out of this method, and doGet's RuntimeException
		// handler turns that into an error page.
		workProfile.truncate_period = Integer.parseInt(workProperties
				.getProperty(PROFILE_CUST_TRUNCATE_PERIODS, "1"));

		workProfile.maxReportInterval = Integer.parseInt(workProperties
				.getProperty(PROFILE_CUST_MAX_REPORT_INTERVAL, Integer
						.toString(PROFILE_DEFAULT_MAX_REPORT_INTERVAL)));

		workProfile.scrollAmount = Integer.parseInt(workProperties
				.getProperty(PROFILE_CUST_SCROLL, Integer
						.toString(KFC_DEFAULT_SCROLL_AMOUNT)));
		workProfile.pageRefreshInterval = Integer.parseInt(workProperties
				.getProperty(PROFILE_CUST_REFRESH_INTERVAL, Integer
						.toString(KFE_DEFAULT_PAGE_REFRESH)));

		// The session timeout is in seconds and is later passed to setMaxInactiveInterval; the
		// default is 1800.
		workProfile.sessionTimeout = Integer.parseInt(workProperties
				.getProperty(PROFILE_CUST_TIMEOUT, Integer
						.toString(KFC_DEFAULT_SESSION_TIMEOUT)));
		autoPrintStr = getProperty(workProperties, PROFILE_CUST_AUTO_PRINT);

		// never will be blank but just in case...
		workProfile.lastReportHour = workProperties.getProperty(
				PROFILE_CUST_LAST_HOUR, getScheduleReportsTime(-1));

		// Defaults to the response time report type, 4. doGet compares this value with each
		// request type to decide whether to reset paging.
		workProfile.lastReportRequest = Integer.parseInt(workProperties
				.getProperty(PROFILE_CUST_LAST_REPORT, Integer
						.toString(KFE_TRANS_RESP_TIME_TYPE)));

		workProfile.lastReportView = Integer.parseInt(workProperties
				.getProperty(PROFILE_CUST_REPORT_VIEW, Integer
						.toString(10)));

		workProfile.lastFlowReportView = Integer.parseInt(workProperties
				.getProperty(PROFILE_CUST_REPORT_FLOW_VIEW, Integer
						.toString(50)));

		workProfile.summaryScaleTo = Integer.parseInt(workProperties
				.getProperty(PROFILE_CUST_SUMMARY_SCALETO, Integer
						.toString(4)));

		// Missing addresses get the placeholder, so email and mobile are never null after a read.
		if (workProfile.email == null)
			workProfile.email = PROFILE_TEMP_EMAIL_ADDR;
		if (workProfile.mobile == null)
			workProfile.mobile = PROFILE_TEMP_EMAIL_ADDR;

		// Default is no
		workProfile.useAlias = false;
		// Flags are stored as Y or N. Only the value opposite to the default changes the field, so
		// a missing or unexpected value keeps the default.
		if (useAlias != null && useAlias.equalsIgnoreCase("Y"))
			workProfile.useAlias = true;

		// Default is yes
		workProfile.truncateNetNames = true;
		if (truncateNetNames != null && truncateNetNames.equalsIgnoreCase("N"))
			workProfile.truncateNetNames = false;

		// Default is yes
		workProfile.usePopupForURL = true;
		if (usePopupForURL != null && usePopupForURL.equalsIgnoreCase("N"))
			workProfile.usePopupForURL = false;

		// Default is no for full, protocol, port, server - else it is yes
		workProfile.URLruleFull = false;
		if (URLruleFull != null && URLruleFull.equalsIgnoreCase("Y"))
			workProfile.URLruleFull = true;
		
		workProfile.URLruleProtocol = false;
		if (URLruleProtocol != null && URLruleProtocol.equalsIgnoreCase("Y"))
			workProfile.URLruleProtocol = true;

		workProfile.URLrulePort = false;
		if (URLrulePort != null && URLrulePort.equalsIgnoreCase("Y"))
			workProfile.URLrulePort = true;

		workProfile.URLruleServer = false;
		if (URLruleServer != null && URLruleServer.equalsIgnoreCase("Y"))
			workProfile.URLruleServer = true;
		
		// Default is yes for these
		workProfile.URLrulePath = true;
		if (URLrulePath != null && URLrulePath.equalsIgnoreCase("N"))
			workProfile.URLrulePath = false;

		workProfile.URLruleObject = true;
		if (URLruleObject != null && URLruleObject.equalsIgnoreCase("N"))
			workProfile.URLruleObject = false;

		workProfile.URLruleQuery = true;
		if (URLruleQuery != null && URLruleQuery.equalsIgnoreCase("N"))
			workProfile.URLruleQuery = false;	
		
		// At least one URL rule part must be on. When all seven are off, path, object and query
		// are switched back on.
		if (!workProfile.URLruleFull && !workProfile.URLruleProtocol && !workProfile.URLrulePort 
			&& !workProfile.URLruleServer && !workProfile.URLrulePath 
			&& !workProfile.URLruleObject && !workProfile.URLruleQuery) {
			//choose right defaults
			workProfile.URLrulePath = true;
			workProfile.URLruleObject = true;
			workProfile.URLruleQuery = true;
		}		

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_NAME + "<" + workProfile.userName + ">");

		// Only a mask is logged in place of the stored password.
		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_PWD + "<****>");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_ADMIN + "<" + adminStr + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_TIMEOUT + "<" + workProfile.sessionTimeout + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_SCROLL + "<" + workProfile.scrollAmount + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_LAST_HOUR + "<" + workProfile.lastReportHour
						+ ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_MOBILE_ADDR + "<" + workProfile.mobile + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_DESKTOP_ADDR + "<" + workProfile.email + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_MAIL_FORMAT + "<" + mailFormatTypeStr + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_SELECTED_TRAN_NAME + "<"
						+ workProfile.selectedTranName + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_SELECTED_SUBTRAN_NAME + "<"
						+ workProfile.selectedSubTranName + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_AUTO_PRINT + "<" + autoPrintStr + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_LAST_REPORT + "<"
						+ workProfile.lastReportRequest + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_REPORT_VIEW + "<" + workProfile.lastReportView
						+ ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_REPORT_FLOW_VIEW + "<"
						+ workProfile.lastFlowReportView + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_USE_ALIAS + "<" + workProfile.useAlias + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_SUMMARY_SCALETO + "<"
						+ workProfile.summaryScaleTo + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_REFRESH_INTERVAL + "<"
						+ workProfile.pageRefreshInterval + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_TRUNCATE_NETNAMES + "<"
						+ workProfile.truncateNetNames + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_TRUNCATE_PERIODS + "<"
						+ workProfile.truncate_period + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_URL_POPUP + "<"
						+ workProfile.usePopupForURL + ">");

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_URL_RULE_FULL + "<"
					+ workProfile.URLruleFull + ">");
		
		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_URL_RULE_PROTOCOL + "<"
					+ workProfile.URLruleProtocol + ">");	
		
		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_URL_RULE_PORT + "<"
					+ workProfile.URLrulePort + ">");
		
		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_URL_RULE_SERVER + "<"
					+ workProfile.URLruleServer + ">");		
		
		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_URL_RULE_PATH + "<"
					+ workProfile.URLrulePath + ">");
		
		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_URL_RULE_OBJECT + "<"
					+ workProfile.URLruleObject + ">");	
		
		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				PROFILE_CUST_URL_RULE_QUERY + "<"
					+ workProfile.URLruleQuery + ">");				

		// Fill in defaults as necessary
		if (adminStr != null && adminStr.equalsIgnoreCase("YES")) {
			// Admin rights are granted only for the stored word YES, in any capitalization.
			debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE,
					METHOD_NAME, "Admin login.");

			workProfile.administrator = true;
		} else {
			workProfile.administrator = false;
			debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE,
					METHOD_NAME, "Non-Admin login.");
		}

		// Fields filled in above stay in workProfile even when this name check or the password
		// check below fails.
		if (custName.equalsIgnoreCase(workProfile.userName) == false)
			return 1; // Invalid user name

		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				"Password_Check=" + Password_Check + " sysadmin="
						+ workProfile.sysadmin);

		// Only a sign-on gives a password; other reads of a profile pass null
		if (pwd != null && ((workProfile != null && workProfile.sysadmin)
				|| (Password_Check))) {
			// pwd is null when the caller skips the password. Otherwise, for sysadmin or when
			// checking is enabled, the given password must match the stored one exactly, including
			// case.
			if (pwd.length() == 0)
				return 2; // Password required - invalid pwd
			else if (pwd.equals(workProfile.userpwd) == false)
				return 2; // Invalid password
		}

		// A missing format leaves mailFormatType unchanged. Any stored value other than HTML means
		// text.
		if (mailFormatTypeStr != null) {
			if (mailFormatTypeStr.equalsIgnoreCase("HTML"))
				workProfile.mailFormatType = KFE_MAIL_FORMAT_HTML;
			else
				workProfile.mailFormatType = KFE_MAIL_FORMAT_TEXT;
		}

		if (autoPrintStr != null) {
			type = null;
			hour = null;
			transName = null;

			// The subscription text holds entries of type,hour,transName, each ended by ';'. For
			// example "4,8,T1;11,17,T2" adds (4,8,T1) and (11,17,T2). Everything after the second
			// comma is the name, so a name may itself contain commas.
			StringTokenizer st = new StringTokenizer(autoPrintStr, ";");

			while (st.hasMoreTokens()) {
				autoPrintSet = st.nextToken();

				try {
					int idx1, idx2;

					if ((idx1 = autoPrintSet.indexOf(',', 0)) != -1) {
						if ((idx2 = autoPrintSet.indexOf(',', idx1 + 1)) != -1) {
							type = autoPrintSet.substring(0, idx1);
							hour = autoPrintSet.substring(idx1 + 1, idx2);
							transName = autoPrintSet.substring(idx2 + 1);

							// A non-numeric type or hour throws NumberFormatException, which the
							// IndexOutOfBoundsException handler below does not catch.
							workProfile.addPrintRequestEntry(Integer
									.parseInt(type), Integer
									.parseInt(hour), transName);
						} else {
							debugLog(workProfile.getSessionId(),
									KFE_DEBUG_ERROR, METHOD_NAME,
									"Error: indices invalid - 2");
							// An entry with too few commas ends parsing with 0. Entries already
							// added are kept and the remaining ones are skipped.
							return 0;
						}
					} else {
						debugLog(workProfile.getSessionId(),
								KFE_DEBUG_ERROR, METHOD_NAME,
								"Error: indices invalid - 1");
						return 0;
					}
				} catch (IndexOutOfBoundsException e) {
					debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
							METHOD_NAME, "Error: " + e);

					// corrupt file
					return 99;
				}

			}
		}

		// Done
		return 0;
	}

	// #####################################################################
	// Method: writeStoredProfile()
	public boolean writeStoredProfile(KFEprofile workProfile) {
		String METHOD_NAME = "[KFEservlet:writeStoredProfile] ";
		debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				"Entry: organization=" + workProfile.organization
						+ " userName=" + workProfile.userName
						+ " profileName=" + workProfile.profileName
						+ " lastReportHour=" + workProfile.lastReportHour);

		String workUserName = workProfile.userName;
		String autoPrintOption = "";
		Properties workProperties = null;
		FileOutputStream profileOutFile = null;
		String fileName = null;
		String tmpFileName = null;

		// Pick up global definitions and save in property object
		workProperties = new Properties();

		// sysadmin profiles are written with the organization set to sysadmin, which also
		// satisfies the null check below.
		if (workProfile.sysadmin)
			workProfile.organization = DEFAULT_SYSADMIN_NAME;

		if (workUserName != null && workProfile.organization != null) {
			try {
				// profileName is set only by a successful readStoredProfile, so a profile that was
				// never read cannot be saved here.
				if (workProfile.profileName == null) {
					debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
							METHOD_NAME,
							"Error: could not determine profile name.");
					return false;
				}

				fileName = workProfile.profileName;

				debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE,
						METHOD_NAME, "Processing profile " + fileName);

				// Write a file for the new settings
				int idx;
				if ((idx = fileName.indexOf(PROFILE_FILENAME_EXTENSION)) == -1) {
					debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE,
							METHOD_NAME, "Illegal user profile name "
									+ fileName);
					return false;
				}

				// Everything from the first .ini onward is replaced by .tmp. For example,
				// /p/user1_org1.ini becomes /p/user1_org1.tmp.
				tmpFileName = fileName.substring(0, idx) + ".tmp";
				debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE,
						METHOD_NAME, "tmpFileName " + tmpFileName);

				if (!errors)
					profileOutFile = new FileOutputStream(tmpFileName);

			} catch (FileNotFoundException e) {
				debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
						METHOD_NAME, "Error: " + e);
				return false;
			} catch (IOException e) {
				debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
						METHOD_NAME, "Error: " + e);
				return false;
			}

			if (!errors) {
				if (workUserName != null)
					workProperties.setProperty(PROFILE_CUST_NAME, workUserName);

				if (workProfile.userpwd != null)
					workProperties.setProperty(PROFILE_CUST_PWD,
							workProfile.userpwd);

				workProperties.setProperty(PROFILE_CUST_TIMEOUT, Integer
						.toString(workProfile.sessionTimeout));

				if (workProfile.administrator)
					workProperties.setProperty(PROFILE_CUST_ADMIN, "Yes");
				else
					workProperties.setProperty(PROFILE_CUST_ADMIN, "No");

				workProperties.setProperty(PROFILE_CUST_LAST_REPORT, Integer
						.toString(workProfile.lastReportRequest));

				// If user didn't save alt email address - we don't provide
				// default
				if (workProfile.mobile != null)
					workProperties.setProperty(PROFILE_CUST_MOBILE_ADDR,
							workProfile.mobile);

				if (workProfile.email != null)
					workProperties.setProperty(PROFILE_CUST_DESKTOP_ADDR,
							workProfile.email);

				if (workProfile.selectedTranName != null)
					workProperties.setProperty(
							PROFILE_CUST_SELECTED_TRAN_NAME,
							workProfile.selectedTranName);

				if (workProfile.selectedSubTranName != null)
					workProperties.setProperty(
							PROFILE_CUST_SELECTED_SUBTRAN_NAME,
							workProfile.selectedSubTranName);

				if (workProfile.mailFormatType == KFE_MAIL_FORMAT_HTML)
					workProperties.setProperty(PROFILE_CUST_MAIL_FORMAT,
							"HTML");
				else
					workProperties.setProperty(PROFILE_CUST_MAIL_FORMAT,
							"TEXT");

				// lastReportHour must not be null here, because Properties rejects null values
				// with a NullPointerException. readStoredProfile always supplies a default.
				workProperties.setProperty(PROFILE_CUST_LAST_HOUR,
						workProfile.lastReportHour);

				workProperties.setProperty(PROFILE_CUST_SCROLL, Integer
						.toString(workProfile.scrollAmount));
				workProperties.setProperty(PROFILE_CUST_REFRESH_INTERVAL,
						Integer.toString(workProfile.pageRefreshInterval));

				workProperties.setProperty(PROFILE_CUST_REPORT_VIEW, Integer
						.toString(workProfile.lastReportView));

				workProperties.setProperty(PROFILE_CUST_REPORT_FLOW_VIEW,
						Integer.toString(workProfile.lastFlowReportView));

				workProperties.setProperty(PROFILE_CUST_SUMMARY_SCALETO,
						Integer.toString(workProfile.summaryScaleTo));

				if (workProfile.useAlias)
					workProperties.setProperty(PROFILE_CUST_USE_ALIAS, "Y");
				else
					workProperties.setProperty(PROFILE_CUST_USE_ALIAS, "N");

				if (workProfile.truncateNetNames)
					workProperties.setProperty(
							PROFILE_CUST_TRUNCATE_NETNAMES, "Y");
				else
					workProperties.setProperty(
							PROFILE_CUST_TRUNCATE_NETNAMES, "N");

				workProperties.setProperty(PROFILE_CUST_TRUNCATE_PERIODS,
						Integer.toString(workProfile.truncate_period));

				if (workProfile.usePopupForURL)
					workProperties.setProperty(PROFILE_CUST_URL_POPUP, "Y");
				else
					workProperties.setProperty(PROFILE_CUST_URL_POPUP, "N");

				// Applies the same all-off repair as readStoredProfile, and also updates the
				// profile in memory.
				if (!workProfile.URLruleFull && !workProfile.URLruleProtocol && !workProfile.URLrulePort 
						&& !workProfile.URLruleServer && !workProfile.URLrulePath 
						&& !workProfile.URLruleObject && !workProfile.URLruleQuery) {
					//choose right defaults
					workProfile.URLrulePath = true;
					workProfile.URLruleObject = true;
					workProfile.URLruleQuery = true;
				}						
				
				if (workProfile.URLruleFull)
					workProperties.setProperty(PROFILE_CUST_URL_RULE_FULL, "Y");
				else
					workProperties.setProperty(PROFILE_CUST_URL_RULE_FULL, "N");					
				
				// When the full URL rule is on, the six part flags are saved as N whatever the
				// profile holds.
				if (workProfile.URLruleFull) {
					//Others inherit full
					workProperties.setProperty(PROFILE_CUST_URL_RULE_PROTOCOL, "N");
					workProperties.setProperty(PROFILE_CUST_URL_RULE_PORT, "N");
					workProperties.setProperty(PROFILE_CUST_URL_RULE_SERVER, "N");
					workProperties.setProperty(PROFILE_CUST_URL_RULE_PATH, "N");
					workProperties.setProperty(PROFILE_CUST_URL_RULE_OBJECT, "N");
					workProperties.setProperty(PROFILE_CUST_URL_RULE_QUERY, "N");
				} else {
					if (workProfile.URLruleProtocol)
						workProperties.setProperty(PROFILE_CUST_URL_RULE_PROTOCOL, "Y");
					else
						workProperties.setProperty(PROFILE_CUST_URL_RULE_PROTOCOL, "N");			

					if (workProfile.URLrulePort)
						workProperties.setProperty(PROFILE_CUST_URL_RULE_PORT, "Y");
					else
						workProperties.setProperty(PROFILE_CUST_URL_RULE_PORT, "N");
					
					if (workProfile.URLruleServer)
						workProperties.setProperty(PROFILE_CUST_URL_RULE_SERVER, "Y");
					else
						workProperties.setProperty(PROFILE_CUST_URL_RULE_SERVER, "N");				
					
					if (workProfile.URLrulePath)
						workProperties.setProperty(PROFILE_CUST_URL_RULE_PATH, "Y");
					else
						workProperties.setProperty(PROFILE_CUST_URL_RULE_PATH, "N");
					
					if (workProfile.URLruleObject)
						workProperties.setProperty(PROFILE_CUST_URL_RULE_OBJECT, "Y");
					else
						workProperties.setProperty(PROFILE_CUST_URL_RULE_OBJECT, "N");
					
					if (workProfile.URLruleQuery)
						workProperties.setProperty(PROFILE_CUST_URL_RULE_QUERY, "Y");
					else
						workProperties.setProperty(PROFILE_CUST_URL_RULE_QUERY, "N");				
				}					

				// Rebuilt in the exact form readStoredProfile parses, with each entry ending in
				// ';'. An empty list is stored as an empty value, which getProperty later reads
				// back as null.
				if (workProfile.getAutoPrintListCount() > 0) {
					for (int idx = 0; idx < workProfile
							.getAutoPrintListCount(); idx++) {
						KFEsubscriptionEntry listEntry = workProfile
								.getAutoPrintData(idx);

						autoPrintOption += listEntry.reportType
								+ KFC_AUTO_PRINT_DELIMETER + listEntry.hour
								+ KFC_AUTO_PRINT_DELIMETER
								+ listEntry.transName + ";";
					}
					debugLog(workProfile.getSessionId(), KFE_DEBUG_STATE,
							METHOD_NAME, "Saving: " + autoPrintOption);

					workProperties.setProperty(PROFILE_CUST_AUTO_PRINT,
							autoPrintOption);
				} else
					workProperties.setProperty(PROFILE_CUST_AUTO_PRINT, "");

				workProperties.setProperty(PROFILE_CUST_MAX_REPORT_INTERVAL,
						Integer.toString(workProfile.maxReportInterval));

				try {
					try {
						// The settings go to the temporary file first. The original is replaced
						// only after a complete write and close.
						workProperties.store(profileOutFile, null);
					} finally {
						profileOutFile.close();
					}

					File profileFile = new File(fileName);

					// Delete original on update, else just rename the new one
					if (profileFile.exists())
						profileFile.delete();

					// The original is deleted before the rename because File.renameTo can fail
					// when the target exists on some platforms. Between the delete and the rename,
					// no profile file exists under the real name.
					File tmpProfileFile = new File(tmpFileName);

					if (!tmpProfileFile.renameTo(profileFile)) {
						debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
								METHOD_NAME, "Error: could not rename " + tmpFileName);
						return false;
					}
				} catch (IOException e) {
					debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
							METHOD_NAME, "Error: " + e);
					// A failed write removes the partial temporary file, leaving the original in
					// place.
					new File(tmpFileName).delete();
					return false;
				}
			}
		} else {
			debugLog(workProfile.getSessionId(), KFE_DEBUG_ERROR,
					METHOD_NAME, "Error: invalid user=" + workUserName
							+ " org=" + workProfile.organization);
			return false;
		}
		return true;
	}

	// #####################################################################
	// Method: printFormParms()
	public void printFormParms(KFEprofile loginProfile) {

		String METHOD_NAME = "[KFEservlet:printFormParms] ";
		debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE, METHOD_NAME,
				"Entry: ");
		String paramName;
		String[] paramValues;
		String paramValue;

		if (loginProfile.getRequest() != null) {
			Enumeration paramNames = loginProfile.getRequest()
					.getParameterNames();

			while (paramNames.hasMoreElements()) {
				paramName = (String) paramNames.nextElement();
				paramValues = loginProfile.getRequest()
						.getParameterValues(paramName);

				// read the single-valued fields
				if (paramValues.length == 1) {
					paramValue = paramValues[0];

					// An empty single value is logged by name only.
					if (paramValue.length() == 0)
						debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
								METHOD_NAME, "No value for paramName["
										+ paramName + "]");
					else
						// the value is not empty
						debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
								METHOD_NAME, "paramName[" + paramName
										+ "] paramValue[" + (paramName.equalsIgnoreCase(LOGIN_PARAM_PASSWORD) ? "****" : paramValue) + "]");
				} else
					// print the multi-valued fields
					for (int i = 0; i < paramValues.length; i++) {
						debugLog(loginProfile.getSessionId(), KFE_DEBUG_STATE,
								METHOD_NAME, "<" + i + "> paramName["
								+ paramName + "] paramValue["
								+ paramValues[i] + "]");
					}
			}
		}
	}

	// #####################################################################
	// Method: Utility methods
	//
	public String getFormParameter(String parm, KFEprofile profile) {
		String parmValue = null;

		// An empty value counts as missing, so callers only need to test for null. getProperty
		// below applies the same rule to stored settings.
		if (parm == null
				|| (parmValue = profile.getRequest().getParameter(parm)) == null
				|| parmValue.length() <= 0)
			return null;

		return parmValue;
	}

	public String getProperty(Properties settings, String property) {
		String parmValue = null;

		if (property == null
				|| (parmValue = settings.getProperty(property)) == null
				|| parmValue.length() <= 0)
			return null;

		return parmValue;
	}

	public void sendErrorToClient(String msg, HttpServletResponse response) {

		String METHOD_NAME = "[KFEservlet:sendErrorToClient] ";

		try {
			// Sends status 500 with the message. sendError throws IllegalStateException if the
			// response is already committed; I/O errors are only logged.
			response.sendError(response.SC_INTERNAL_SERVER_ERROR, msg);
		} catch (IOException e) {
			debugLog(KFE_DEBUG_ERROR, METHOD_NAME, "Error:" + e);
		}
	}

	// #####################################################################
	// Method: cleanupProfiles()
	//
	// Delete profiles marked for deletion
	public boolean cleanupProfiles() {

		String METHOD_NAME = "[KFEservlet:cleanupProfiles] ";

		File profileList;
		File[] fileList;
		String fileName = null;

		try {
			// new File(null) throws a NullPointerException, which is how an unset profilesPath is
			// caught.
			profileList = new File(profilesPath);
		} catch (NullPointerException e) {
			debugLog(KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
			return false;
		}

		// listFiles returns null when the path is not a directory or cannot be read.
		if ((fileList = profileList.listFiles()) == null) {
			debugLog(KFE_DEBUG_ERROR, METHOD_NAME,
					"Error: getting file list.");
			return false;
		}

		for (int i = 0; i < fileList.length; i++) {
			fileName = fileList[i].getName();

			// Remove all marked profiles
			if (fileName.endsWith(PROFILE_FILENAME_EXT_DEL)) {
				try {
					// Only names ending in .del are removed. Live .ini profiles are left
					// untouched.
					if (fileList[i].delete())
						debugLog(KFE_DEBUG_STATE, METHOD_NAME,
								"Deleted profile [" + i + "] " + fileName);
					else
						debugLog(KFE_DEBUG_ERROR, METHOD_NAME,
								"Error: failed to delete profile [" + i + "] "
										+ fileName);
				} catch (SecurityException e) {
					debugLog(KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e);
					// A SecurityException ends the scan at this file, and the method still returns
					// true.
					return true;
				}
			}
		}

		return true;
	}

	// #####################################################################
	// Method: getApplicationName()

	public String getApplicationName(int appType) {

		String appName = "???";

		// Only five report types have names. Any other code yields ???.
		switch (appType) {
		case KFE_CURRENT_ALERT_TYPE:
			appName = "CURRENT ALERTS";
			break;
		case KFE_EVENT_ALERT_TYPE:
			appName = "EVENT ALERTS";
			break;
		case KFE_RECENT_SUMMARY_TYPE:
			appName = "SUMMARY";
			break;
		case KFE_CURRENT_URL_ALERT_TYPE:
			appName = "URL ALERTS";
			break;
		case KFE_TRANS_RESP_TIME_TYPE:
			appName = "RSPTIME";
			break;
		}

		return appName;

	}

	// #####################################################################
	// Method: getTimeStamp()
	//
	// Returns a timestamp using local time (e.g. 06/15/1999  19:00:12 TZ);
	// uses &nbsp; for spaces unless text is set
	public String getTimeStamp(boolean text) {
		String METHOD_NAME = "[KFEservlet:getTimeStamp] ";
		debugLog(KFE_DEBUG_STATE, METHOD_NAME, null);
		GregorianCalendar calendar = new GregorianCalendar();
		String timestamp = null;

		// values are from 0 to 11 for month so convert to one bias
		String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
		String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
		String year = Integer.toString(calendar.get(Calendar.YEAR));
		String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = Integer.toString(calendar.get(Calendar.MINUTE));
		String second = Integer.toString(calendar.get(Calendar.SECOND));

		// Each part except the year is padded to two digits; for example, day 7 becomes 07.
		if (month.length() < 2)
			month = "0" + month;

		if (day.length() < 2)
			day = "0" + day;

		if (hour.length() < 2)
			hour = "0" + hour;

		if (minute.length() < 2)
			minute = "0" + minute;

		if (second.length() < 2)
			second = "0" + second;

		// Text output uses plain spaces. HTML output uses &nbsp; so the browser neither collapses
		// nor wraps the gaps.
		if (text == true)
			timestamp = new String(
					month + "/" + day + "/" + year + "  " + hour + ":"
							+ minute + ":" + second + " " + timeZoneName);
		else
			timestamp = new String(month + "/" + day + "/" + year + "&nbsp;&nbsp;"
					+ hour + ":" + minute + ":" + second + "&nbsp;"
					+ timeZoneName);

		return timestamp;

	}

	// #####################################################################
	// Method: getScheduleReportsTime()
	//
	// Returns a timestamp using local time (e.g. YY:MM:DD:HH)
	public String getScheduleReportsTime(int hourParm) {
		String METHOD_NAME = "[KFEservlet:getScheduleReportsTime] ";
		debugLog(KFE_DEBUG_STATE, METHOD_NAME, null);
		GregorianCalendar calendar = new GregorianCalendar();
		String timestamp = null;

		String year;
		// values are from 0 to 11 for month so convert to one bias
		String month;
		String day;
		String hour;

		year = Integer.toString(calendar.get(Calendar.YEAR));
		month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
		day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
		hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));

		// An explicit hourParm replaces the current hour, and -1 keeps it. For example, hourParm 8
		// gives a stamp ending in :08, the same shape as the current-hour default.
		if (hourParm != -1)
			hour = Integer.toString(hourParm);

		// Keeps only the last two year digits, so a four-digit year becomes the YY part.
		year = year.substring(2);

		if (month.length() < 2)
			month = "0" + month;

		if (day.length() < 2)
			day = "0" + day;

		if (hour.length() < 2)
			hour = "0" + hour;

		timestamp = new String(year + ":" + month + ":" + day + ":" + hour);

		return timestamp;

	}

	// #####################################################################
	// Method: cleanInput()
	public String cleanInput(String input) {

		String METHOD_NAME = "[KFEservlet:cleanInput] ";
		debugLog(KFE_DEBUG_STATE, METHOD_NAME, "Entry: <" + input + ">");

		String output = null;

		// Trims both ends and turns each remaining space into a hyphen, so " sales team " becomes
		// "sales-team".
		output = input.trim().replace(' ', '-');

		debugLog(KFE_DEBUG_STATE, METHOD_NAME, "Exit: <" + output + ">");

		return output;
	}

	// #####################################################################
	// Method: validateInput()
	public boolean validateInput(String input) {

		String METHOD_NAME = "[KFEservlet:validateInput] ";
		debugLog(KFE_DEBUG_STATE, METHOD_NAME, null);
		// Allows only ASCII letters, digits and hyphen, so cleaned names pass while slashes, dots
		// and underscores fail. Banning underscores keeps the first underscore in a profile name
		// as the user/organization boundary that getUserFromProfile and getOrgFromProfile split
		// on.
		String goodStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-";

		if (input.length() == 0) {
			debugLog(KFE_DEBUG_ERROR, METHOD_NAME, "Error: invalid input.");
			return false;
		}

		try {

			for (int i = 0; i < input.length(); i++) {
				if (goodStr.indexOf(input.charAt(i)) == -1) {
					debugLog(KFE_DEBUG_ERROR, METHOD_NAME,
							"Error: invalid input <" + input + ">");

					return false;
				}

			}
		} catch (IndexOutOfBoundsException e) {
			debugLog(KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e.toString());
			return false;
		}

		return true;
	}

	// #####################################################################
	// Method: buildProfileName()
	public String buildProfileName(String user, String org, boolean delete) {

		String METHOD_NAME = "[KFEservlet:buildProfileName] ";
		debugLog(KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + user + " " + org
				+ " " + delete);

		String profileName = profilesPath; // includes seperator


		// sysadmin gets a fixed name, without an organization and without the .del variant. For
		// example, user1, org1 and delete true give profilesPath followed by user1_org1.del, and a
		// null org gives user1.ini.
		if (user.equals(DEFAULT_SYSADMIN_NAME))
			profileName += user + PROFILE_FILENAME_EXTENSION;
		else {
			if (org != null)
				profileName += user + "_" + org;
			else

				profileName += user;

			if (delete == false)
				profileName += PROFILE_FILENAME_EXTENSION;
			else
				profileName += PROFILE_FILENAME_EXT_DEL;
		}

		debugLog(KFE_DEBUG_STATE, METHOD_NAME, "Exit: " + profileName);

		return profileName;
	}

	// #####################################################################
	// Method: getUserFromProfile()
	public String getUserFromProfile(String profile) {

		String METHOD_NAME = "[KFEservlet:getUserFromProfile] ";
		debugLog(KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + profile);

		String name = null;

		if (profile == null) {
			debugLog(KFE_DEBUG_ERROR, METHOD_NAME, "Error: bad profile.");
			return null;
		}

		// The sysadmin test matches only a bare file name without the directory prefix. A full
		// path goes to the next branch.
		if (profile.startsWith(DEFAULT_SYSADMIN_NAME + ".")) {

			name = DEFAULT_SYSADMIN_NAME;
		} else if (profile.startsWith(profilesPath)) {
			// Strips the directory prefix and keeps the text before the first underscore. For
			// example, /p/user1_org1.ini with profilesPath /p/ gives user1.
			String vName = profile.substring(profilesPath.length());

			name = vName.substring(0, vName.indexOf("_"));
		} else
			name = profile.substring(0, profile.indexOf("_"));

		debugLog(KFE_DEBUG_STATE, METHOD_NAME, "Exit: " + name);

		return name;
	}

	// #####################################################################
	// Method: getOrgFromProfile()

	public String getOrgFromProfile(String profile) {

		String METHOD_NAME = "[KFEservlet:getOrgFromProfile] ";
		debugLog(KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + profile);

		String name = null;

		if (profile == null) {
			debugLog(KFE_DEBUG_ERROR, METHOD_NAME, "Error: bad profile.");
			return null;
		}

		// For .ini names the organization lies between the first underscore and .ini. A full
		// sysadmin path has no underscore, so indexOf returns -1, the start becomes 0 and the
		// result is sysadmin.
		if (profile.endsWith(PROFILE_FILENAME_EXTENSION)) {
			if (profile.startsWith(profilesPath)) {

				String vName = profile.substring(profilesPath.length());
				name = vName.substring(vName.indexOf("_") + 1, vName
						.indexOf(PROFILE_FILENAME_EXTENSION));
			} else
				name = profile.substring(profile.indexOf("_") + 1, profile
						.indexOf(PROFILE_FILENAME_EXTENSION));
		} else if (profile.startsWith(DEFAULT_SYSADMIN_NAME + ".")) {
			// Upper-cased, unlike the result for a full sysadmin path above.
			name = DEFAULT_SYSADMIN_NAME.toUpperCase();
		} else

			name = profile.substring(profile.indexOf("_") + 1, profile
					.indexOf(PROFILE_FILENAME_EXT_DEL));

		debugLog(KFE_DEBUG_STATE, METHOD_NAME, "Exit: " + name);

		return name;
	}

	// #####################################################################
	// Method: debugLog()
	public synchronized void debugLog(int state, String method, String msg) {
		// Synchronized on the servlet, so log lines from concurrent requests and worker threads
		// never interleave, but every logging thread waits its turn.
		if (debugLevel >= state) {
			// A null message at state level is logged as Entry:, so methods mark their entry by
			// passing null.
			if (state == KFE_DEBUG_STATE && msg == null) {
				log("none " + Thread.currentThread().getName() + " " + method + "Entry:");
			} else
				log("none " + Thread.currentThread().getName() + " " + method + msg);
		}
	}

	public synchronized void debugLog(String sessionId, int state, String method,
			String msg) {
		if (debugLevel >= state) {
			String Id;

			// Each line starts with the session id, or none, followed by the thread name and the
			// method tag.
			if (sessionId == null)
				Id = "none";
			else
				Id = sessionId;

			if (state == KFE_DEBUG_STATE && msg == null)
				log(Id + " " + Thread.currentThread().getName() + " " + method + "Entry:");
			else
				log(Id + " " + Thread.currentThread().getName() + " " + method + msg);
		}
	}

	// #####################################################################
	// Native method interfaces

	public native byte[] buildKFERequest(int type, int view,
			int continuationIdx, int scrollAmount, String transName,
			String subTransName, int pathId, int IPaddr, boolean debug);

	// #####################################################################
	// Method: getText()

	public String getText(String language, String messageId) {
		String METHOD_NAME = "[KFEservlet:getText]";

		// Looks up messageId for the given language with no argument substitution.
		String convertedText = resource.getString(messageId, language);
		return convertedText;
	}

	public String getText(String language, String messageId, String arg1) {
		String METHOD_NAME = "[KFEservlet:getText}]";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + language
				+ " " + messageId + " " + arg1);
		String text = resource.getString(messageId, language);
		// The overloads that take arguments pass the looked-up text and one to four values to the
		// matching KFENLS method.
		String convertedText = KFENLS.getStringFrom1(text, arg1);
		return convertedText;
	}

	public String getText(String language, String messageId, String arg1,
			String arg2) {
		String METHOD_NAME = "[KFEservlet:getText}]";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + language
				+ " " + messageId + " " + arg1 + " " + arg2);
		String text = resource.getString(messageId, language);
		String convertedText = KFENLS.getStringFrom2(text, arg1, arg2);
		return convertedText;
	}

	public String getText(String language, String messageId, String arg1,
			String arg2, String arg3) {
		String METHOD_NAME = "[KFEservlet:getText}]";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + language
				+ " " + messageId + " " + arg1 + " " + arg2 + " " + arg3);
		String text = resource.getString(messageId, language);
		String convertedText = KFENLS.getStringFrom3(text, arg1, arg2, arg3);
		return convertedText;
	}

	public String getText(String language, String messageId, String arg1,
			String arg2, String arg3, String arg4) {
		String METHOD_NAME = "[KFEservlet:getText}]";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + language
				+ " " + messageId + " " + arg1 + " " + arg2 + " " + arg3
				+ " " + arg4);
		String text = resource.getString(messageId, language);
		String convertedText = KFENLS.getStringFrom4(text, arg1, arg2, arg3,
				arg4);
		return convertedText;
	}

	public String getContextPath(String sessionId) {
		String METHOD_NAME = "[KFEservlet:getContextPath]";

		debugLog(sessionId, KFE_DEBUG_STATE, METHOD_NAME, null);
		// Returns null when Profiles_Path was configured, since init sets contextPath only when it
		// derives the profile path.
		return contextPath;
	}

	public String getTransactionSync(String sessionId) {
		String METHOD_NAME = "[KFEservlet:getTransactionSync]";

		debugLog(sessionId, KFE_DEBUG_STATE, METHOD_NAME, null);
		// Returns the shared lock object, so callers can serialize their work on one monitor.
		return scriptLoadSync;
	}

	// #####################################################################
	// Method: saveOrg()
	// This method saves the organization info
	public void saveOrg(String orgName, String tranLimit, String currLimit,
			String poolName) {
		String METHOD_NAME = "[KFEservlet:saveOrg]";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entries: " + orgName
				+ " " + tranLimit + " " + poolName);

		synchronized (orgSync) {
			// Keys are lower-cased, so Sales and sales share one entry and a later save replaces
			// the earlier one. For example, saveOrg("Sales","50","10","p1") stores the key sales
			// with the value p1%50%10.
			orgName = orgName.toLowerCase();

			String orgEntry = poolName + KFC_ORGENTRY_SEPARATION + tranLimit
					+ KFC_ORGENTRY_SEPARATION + currLimit;

			orgTable.put(orgName, orgEntry);

			debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Org Key: " + orgName
					+ "  Org Entry: " + orgEntry);
		}
	}

	// #####################################################################
	// Method: deleteOrgEntry()
	// This method deletes an organization from memory
	public void deleteOrgEntry(String orgName) {
		String METHOD_NAME = "[KFEservlet:deleteOrgEntry]";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + orgName);

		synchronized (orgSync) {
			// Lower-cases and trims the name before removing it. Removing a key that is not
			// present does nothing.
			orgName = orgName.toLowerCase().trim();

			orgTable.remove(orgName);

		}
	}

	// #####################################################################
	// Method: getOrgInfo()
	// This method returns all organization info
	public String getOrgInfo() {
		String METHOD_NAME = "[KFEservlet:getOrgInfo]";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, null);

		String orgEntries = new String();

		synchronized (orgSync) {

			Enumeration orgKeys = orgTable.keys();
			String orgName = null;

			// Builds entries of the form org/pool/tranLimit/currLimit, each followed by ^, for
			// example sales/p1/50/10^. It returns null rather than an empty string for an empty
			// table, and Hashtable key order is unspecified.
			if (!orgTable.isEmpty()) {
				while (orgKeys.hasMoreElements()) {
					orgName = (String) orgKeys.nextElement();
					String orgEntry = (String) orgTable.get(orgName);

					debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Org Key: "
							+ orgName + "  Org Entry: " + orgEntry);

					StringTokenizer token = new StringTokenizer(orgEntry, "%");
					String poolName = token.nextToken();
					String tranLimit = token.nextToken();
					String currLimit = token.nextToken();
					orgEntry = orgName + KFC_ORGENTRYDISPLAY_SEPARATION + poolName
							+ KFC_ORGENTRYDISPLAY_SEPARATION + tranLimit
							+ KFC_ORGENTRYDISPLAY_SEPARATION + currLimit;
					debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Org entry: "
							+ orgEntry);
					orgEntries += orgEntry + KFC_POOL_SEPARATION;
				}

			} else
				orgEntries = null;
		}

		return orgEntries;

	}

	// #####################################################################
	// Method: getAvailableOrg()
	// This method returns all available organizations
	public String getAvailableOrg() {
		String METHOD_NAME = "[KFEservlet:getAvailableOrg]";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, null);

		String orgEntries = new String();

		synchronized (orgSync) {

			Enumeration orgKeys = orgTable.keys();
			String orgName = null;

			// Returns the names, each followed by ^, for example sales^hr^, or null for an empty
			// table.
			if (!orgTable.isEmpty()) {
				while (orgKeys.hasMoreElements()) {
					orgName = (String) orgKeys.nextElement();
					debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Org Name: "
							+ orgName);
					orgEntries += orgName + KFC_POOL_SEPARATION;
				}

			} else
				orgEntries = null;
		}

		return orgEntries;

	}

	// #####################################################################
	// Method: getOrgSync()
	// This method returns the orgSync string, name is not correct as it is more
	// the poolSync
	public String getOrgSync() {
		String METHOD_NAME = "[KFEservlet:getOrgSync] ";

		debugLog(null, KFE_DEBUG_STATE, METHOD_NAME, "Entry: ");
		// Callers synchronize on this object to group several organization calls under the monitor
		// these methods use.
		return orgSync;
	}

} // end of KFEservlet class
