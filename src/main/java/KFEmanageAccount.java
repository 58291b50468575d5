/*
 * Handles account settings for the logged-in user, whose KFEprofile is passed in and held as
 * profile. updateProfile acts only when the request carries the submit field. It reads password,
 * timeout, mail addresses, mail format and maximum report interval, validates them, sets accepted
 * values on the profile and persists it through the servlet, sending any error to the client.
 * loadProfiles lists the profile files in the servlet's profiles directory and fills a caller's
 * vector with the user names this profile may see, filtered by organization and role. The two
 * report-writing methods required by KFEreport do nothing here and report success.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

/*********************************************************************
    Class: KFEmanageAccount

    Abstract: this class extends KFEreport and implements the 
              user account administration functions for the application.

*********************************************************************/
public class KFEmanageAccount extends KFEreport
{ 
   /**
    * Names of the request fields this class looks up with getFormParameter.
    */
   protected final static String FORM_PARAM_USER               = "USER";
   protected final static String FORM_PARAM_USER_ORG           = "USERORG";
   /**
    * Whether this field is present decides whether updateProfile applies any changes at all.
    */
   protected final static String FORM_PARAM_SUBMIT             = "SUBMIT_BUTTON";
    
   protected final static String FORM_PARAM_DELETE             = "DELETE_BUTTON";
   
   protected final static String FORM_PARAM_ADD                = "ADD_BUTTON";
   protected final static String FORM_PARAM_SAVE               = "SAVE_BUTTON";
   protected final static String FORM_PARAM_CANCEL             = "CANCEL_BUTTON";
   protected final static String FORM_PARAM_PARENT_USER        = "PARENT_USER";
   protected final static String FORM_PARAM_PWD                = "PWD";
   protected final static String FORM_PARAM_CONFIRM            = "CONFIRM";
   protected final static String FORM_PARAM_TIMEOUT            = "TIMEOUT";
   protected final static String FORM_PARAM_MOBILE_EMAIL       = "MOBILE_MAIL";
   protected final static String FORM_PARAM_DESKTOP_EMAIL      = "DESKTOP_MAIL";
   /**
    * Selects the value stored in profile.mailFormatType.
    */
   protected final static String FORM_PARAM_MAIL_FORMAT        = "MAILFORMAT";
   protected final static String FORM_PARAM_MAX_REPORT_INTERVAL= "MAX_INTERVAL";   
   protected final static String FORM_PARAM_MAX_ROWS_DISPLAY   = "MAX_ROWS_DISPLAY";
   protected final static String FORM_PARAM_ALIAS              = "USE_ALIAS";
   protected final static String FORM_PARAM_PAGE_REFRESH_INTERVAL = "PAGE_REFRESH_INTERVAL";
   protected final static String FORM_PARAM_TRUNCATE_NET_NAME  = "TRUNCATE_NET_NAME";
   protected final static String FORM_PARAM_TRUNCATE_PERIODS   = "TRUNCATE_PERIODS";
    
   protected final static String FORM_PARAM_URLPOPUP           = "URLPOPUP";
   protected final static String FORM_PARAM_URL_FULL           = "URL_FULL";
   protected final static String FORM_PARAM_URL_PROTOCOL       = "URL_PROTOCOL";
   protected final static String FORM_PARAM_URL_PORT           = "URL_PORT";
   protected final static String FORM_PARAM_URL_SERVER         = "URL_SERVER";
   protected final static String FORM_PARAM_URL_PATH           = "URL_PATH";
   protected final static String FORM_PARAM_URL_OBJECT         = "URL_OBJECT";
   protected final static String FORM_PARAM_URL_QUERY          = "URL_QUERY";
    
   /**
    * Kept from the constructor; the same writer is also handed to the KFEreport superclass.
    */
   private  PrintWriter writer;

   /**
    * updateProfile stores request values here as it reads them, so after a call they hold the last
    * request's values.
    */
   protected String parmSubmit             = null;
   protected String parmAddUser            = null;
   protected String parmSaveUser           = null; 
   protected String parmCancel             = null;
   protected String parmDeleteUser         = null;
   protected String parmUpdateUser         = null;
   protected String parmUser               = null;
   protected String parmUserOrg            = null;
   protected String parmPwd                = null;
   protected String parmPwdConfirm         = null;
   protected String parmTimeout            = null;
   protected String parmScroll             = null;
   protected String parmMobileEmailAddr    = null;
   protected String parmDesktopEmailAddr   = null;
   protected String parmMailFormat         = null;
   protected String parmMaxReportInterval  = null;
   protected String parmMaxScroll          = null;  
   protected String parmUseAlias           = null;
   protected String parmPageRefresh        = null;
   protected String parmTruncateNetName    = null;
   protected String parmTruncatePeriods    = null;
    
   protected String parmURLpopUp           = null;
   protected String parmURLfull            = null;
   protected String parmURLprotocol        = null;
   protected String parmURLport            = null;
   protected String parmURLserver          = null;
   protected String parmURLpath            = null;
   protected String parmURLobject          = null;
   protected String parmURLquery           = null;
    
   /**
    * profile is both the target of updateProfile and the identity that decides which users
    * loadProfiles returns.
    */
   private KFEservlet servletMain;
   private KFEprofile profile;

   /////////////////////////////////////////////
   public KFEmanageAccount (KFEservlet servlet, PrintWriter p_writer, KFEprofile p_profile)
   {
       super (servlet, p_writer, p_profile);
         
       // Only stores references; no request data is read until updateProfile is called.
       String METHOD_NAME = "[KFEmanageAccount:KFEmanageAccount] ";
       
       servletMain = servlet;
       profile     = p_profile;

       // profile must be non-null here, since getSessionId is called on it.
       servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
       
       writer = p_writer;
   }

   /////////////////////////////////////////////////////////////////////////////////////////
   public boolean writeReport (byte[] KFCresponse, String userName)
   {
       // Account pages write no report body, so the response bytes are ignored and success is
       // returned.
       String METHOD_NAME = "[KFEmanageAccount:writeReport] ";       
       servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: userName<"+userName+">");
       
       return (true);
   }

   ////////////////////////////////////////////////////////////////////////////////////////////
   public boolean writeReportCall (byte[] KFCresponse, String userName)
   {
       // Also does nothing and returns true, matching writeReport.
       String METHOD_NAME = "[KFEmanageAccount:writeReportCall] ";       
       servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: userName<"+userName+">");
       
       return (true);
   }

   ////////////////////////////////////////////////////////////////////////////////
   public boolean updateProfile ()
   {
       // Returns true both when nothing was submitted and when the profile was saved. Returns
       // false, after sending an error to the client, for a password mismatch, a non-numeric
       // number field or a failed store.
       String METHOD_NAME = "[KFEmanageAccount:updateProfile] ";       
       servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);


       servletMain.printFormParms (profile);
       
       if ((parmSubmit = servletMain.getFormParameter (FORM_PARAM_SUBMIT, profile)) == null)
       {
           servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Non-submit entry.");
           // On this path no profile field is touched and nothing is stored.
           return (true);    // This is a non-submit entry
       }
       
       parmPwd               = servletMain.getFormParameter (FORM_PARAM_PWD, profile);
       parmPwdConfirm        = servletMain.getFormParameter (FORM_PARAM_CONFIRM, profile);
       parmTimeout           = servletMain.getFormParameter (FORM_PARAM_TIMEOUT, profile);
       parmScroll            = servletMain.getFormParameter ("SCROLL", profile);

       parmMobileEmailAddr   = servletMain.getFormParameter (FORM_PARAM_MOBILE_EMAIL, profile);
       parmDesktopEmailAddr  = servletMain.getFormParameter (FORM_PARAM_DESKTOP_EMAIL, profile);
       parmMailFormat        = servletMain.getFormParameter (FORM_PARAM_MAIL_FORMAT, profile);
       parmMaxReportInterval = servletMain.getFormParameter (FORM_PARAM_MAX_REPORT_INTERVAL, profile);

       
       // A new password is taken only when both fields are present; if either is missing the
       // stored password is kept. This check runs before any other field is changed, so a mismatch
       // leaves the profile untouched.
       if ((parmPwd != null) && (parmPwdConfirm != null))
       {
           if (parmPwd.equals (parmPwdConfirm) == false)
           {     
               servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Password and confirm password do not match.");
               servletMain.sendErrorToClient ("Password and confirm password do not match.", profile.getResponse());
               return (false);
           }
          
           profile.userpwd = parmPwd;
       }
       
       if (parmTimeout != null)
       {
          try
          {
              // Integer.parseInt rejects input such as "30m" or an empty string, ending the
              // request with an error. By then a new password may already be set on the in-memory
              // profile, but it is not stored because writeStoredProfile is never reached.
              profile.sessionTimeout = Integer.parseInt (parmTimeout);
          }
          catch (NumberFormatException e)
          {
              servletMain.sendErrorToClient ("Invalid Timeout", profile.getResponse());
              return (false);
          }
       }

       // Any non-null string from getFormParameter is copied without a format check; the same
       // holds for the desktop address below.
       if (parmMobileEmailAddr != null)
       {
           profile.mobile = parmMobileEmailAddr;
       }
       
       if (parmDesktopEmailAddr != null)
       {
           profile.email = parmDesktopEmailAddr;
       }

       if (parmMailFormat != null)
       {
           // The match ignores case, so "html" or "Html" gives 2, while "text", "plain" or any
           // other value gives 1.
           if (parmMailFormat.equalsIgnoreCase ("HTML"))
           {
              profile.mailFormatType = 2;   // HTML
           }
           else
           {
              profile.mailFormatType = 1;   // text
           }
       }
       
       if (parmMaxReportInterval != null)
       {
          try
          {
              // Any int is accepted, including zero or negative values; only non-numeric input is
              // refused.
              profile.maxReportInterval = Integer.parseInt (parmMaxReportInterval);

              servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Max Report View Interval set to:  " + profile.maxReportInterval); 
                                                  
          }
          catch (NumberFormatException e)
          {
              servletMain.sendErrorToClient ("Invalid Max Report Interval", profile.getResponse());
              return (false);
          }
       }
       
       
       // Persisting happens once, after every field has passed its checks, so a rejected field
       // never reaches storage.
       if (servletMain.writeStoredProfile (profile) == false)
       {
           servletMain.sendErrorToClient ("Storing of profile failed.", profile.getResponse());
           return (false);
       }

       return (true);
   }

   ////////////////////////////////////////////////////////////////////////
   public boolean loadProfiles (Vector userList, boolean includeVusers, String org)
   {
       // Fills userList with the users visible to this profile and returns true. Returns false on
       // a null list, an unreadable directory or a profile file that fails to load. A non-null org
       // limits results to that organization, compared case-insensitively.
       String METHOD_NAME = "[KFEmanageAccount:loadProfiles] ";       
       servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: org<"+org+">");
   
       FileInputStream               profileInFile;
       Properties                    settings;
         
       String                        userName = null;
       String                        organization = null;
       File                          profileList;
       String                        fileName     = null;
       File[]                        fileList;       
       boolean                       admin = false;
       
       // The list is filled in place; it is neither created nor returned.
       if (userList == null)
       {
           servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Exiting ... userList is null");
           return (false);
       }
              
       try
       {
          // new File throws NullPointerException when profilesPath is null, which is the case
          // caught here.
          profileList   = new File (KFEservlet.profilesPath);
       }
       catch (NullPointerException e)
       {
          servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e);
          return (false);
       }
       
       // listFiles returns null when the path is not a readable directory. The caller's list is
       // left as it was, because clearing happens only after this check.
       if ((fileList = profileList.listFiles()) == null)
       {
           servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: getting file list.");  
           return (false);
       }
       
       // From here on, an early return leaves the list holding only the names added so far.
       userList.removeAllElements();
       
       // Roadmap:    If an org is given, only profiles of that organization are considered.
       //
       //             If we are an administrator we only add profiles from our own organization.
       //
       //             If we are neither administrator nor sysadmin we only add our own profile.
       
       for (int i = 0; i < fileList.length; i++)
       {
            // Only names ending in .ini are treated as profiles; everything else in the directory
            // is ignored.
            fileName = fileList[i].getName();
            if (fileName.endsWith (".ini") == true)
            {
                 // User and organization are derived from the file name through the servlet, not
                 // from the file contents.
                 userName     = servletMain.getUserFromProfile (fileName);
                 organization = servletMain.getOrgFromProfile (fileName);
                 
                 servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "USER["+userName+"] organization["+organization+"]");                 
                 
                 // The check is case-sensitive, so only a profile whose user part is exactly
                 // sysadmin is skipped.
                 if (userName.equals ("sysadmin"))
                 {
                    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Skipping sysadmin.");                 
                    continue;   // don't add sysadmin profile
                 }
                 else if ((org != null) && ((organization.equalsIgnoreCase (org) == false)))
                       {
                           servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Skipping user <"+userName+"> with org<"+organization+">");                 
                           continue;   // caller doesn't want all orgs & this user belongs to another org
                       }
                     
                 try
                 {
                      settings = new Properties();
                      
                      try
                      {
                         // The path is built by appending the file name to profilesPath.
                         // profilesPath therefore has to end with a path separator to reach the
                         // file that listFiles found.
                         profileInFile = new FileInputStream(KFEservlet.profilesPath + fileName);
                         try
                         {
                            settings.load (profileInFile);
                         }
                         finally
                         {
                            // Closed in finally so the stream is released even when load throws.
                            profileInFile.close();
                         }
                      }
                      catch (FileNotFoundException e)
                      {
                          servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e);
                          // A single unreadable profile aborts the whole listing with false.
                          return (false);
                      }
                      catch (IOException e)
                      {
                          servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e);
                          return (false);
                      }
                      
                      
                      // Administrator is tested before sysadmin, so a profile with both flags is
                      // limited to its own organization. It still gets the org suffix below,
                      // because that choice checks only sysadmin.
                      if (profile.administrator)
                      {
                           if (profile.organization.equalsIgnoreCase (organization) == false)
                           {
                               servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Skipping user <"+userName+"> with org<"+organization+">");                 
                               continue;
                           }
                      }
                      else if (profile.sysadmin == false)
                      {
                           // With a null userName this check is skipped and the file is kept, so a
                           // non-admin profile without a user name sees every remaining user.
                           if ((profile.userName != null) && (profile.userName.equalsIgnoreCase (userName) == false)) 
                           {
                               servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Skipping user <"+userName+">");                 
                               continue;
                           }
                      }

                      if (userList != null)
                      {  
                         try
                         {
                             // For example, user ops in org east is listed as ops_east here, while
                             // other roles get plain ops.
                             if (profile.sysadmin)
                             {
                                userList.addElement(userName+"_"+organization);   // append the org to the user name
                             }
                             else
                             {
                                userList.addElement(userName);   // Put the user name into list vector
                             }

                             servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Adding user<"+userName+"> to userList.");                 
                         }
                         catch (ArrayIndexOutOfBoundsException e)
                         {
                             servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e.toString());
                             return (false);
                         }
                      }
                 }
                 catch (SecurityException e)
                 {
                     servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e);
                     return (false);
                 }
            }
       }

       // The size can be zero when every file was filtered out, and the method still returns true.
       servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "End: userList.size<"+userList.size()+">");
       return (true);
   }
}
