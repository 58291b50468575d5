/*
 * Builds the account-management page and carries out the add, update and delete actions posted
 * from it. writeReport reads which button was pressed and runs at most one of delete or update. It
 * then reloads the user list, may create a new user, and picks the profile to show. Finally it
 * writes the HTML form along with its client-side checks. createUser and updateProfile both go
 * through setupProfileSettings to copy the posted fields into a profile. deleteUser renames a
 * profile file aside and, for a system administrator, calls deleteBasicUsers to rename the
 * organization's other profiles. The steps share state through instance fields and inherited parm
 * fields, so the order of calls inside writeReport matters.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

/**
 * The parm fields, sessionId and the helpers writeHeader, writeErrorReport, loadProfiles,
 * buildURLperRules and writeTrailer are not declared here, so they come from KFEmanageAccount.
 */
public class KFEmanageAccountBrowser extends KFEmanageAccount {

	/**
	 * Mask written into the password fields of an existing account. setupProfileSettings treats a
	 * posted value equal to it (ignoring case) as "keep the stored password".
	 */
	private final static String  DISPLAY_PWD   = "*****";
	/**
	 * Extra drop-down entry added only for a system administrator. Selecting it sets the sysadmin
	 * field, which changes the validation script, the buttons and the mail-format row.
	 */
	private final static String  SYSADMIN_INI  = "sysadmin_ini";
	
	/**
	 * All page output goes through this writer in the order the methods call println, so moving a
	 * call moves that markup on the page.
	 */
	private PrintWriter writer;
	private KFEservlet servletMain;
	private KFEprofile profile;
	/**
	 * Names shown in the USER drop-down, filled by loadProfiles and extended by createUser. For a
	 * system administrator each entry is user_org, and createUser splits it at the first
	 * underscore.
	 */
	private Vector userList;
	/**
	 * Counts profiles with CUSTOMER_ADMIN=YES seen by deleteBasicUsers. It is never reset in this
	 * class, so once it is positive every later call on the same instance skips the renames.
	 */
	private int adminCount;
	/**
	 * Holds the profile built by the most recent successful or attempted createUser.
	 */
	private KFEprofile newUserProfile;
	/**
	 * Message shown in green above the form. The action paths set it, and writeReport escapes it
	 * before writing because it can contain posted user and organization names.
	 */
	private String statusText = "";
	/**
	 * Set by writeReport when the shown account is the logged-in user's own and not in add mode.
	 * writeActionButtons reads it to hide the Delete button.
	 */
	private boolean isLoginUser = false;	
	private String language;
	/**
	 * True only when the SYSADMIN_INI entry is selected. It differs from profile.sysadmin, which
	 * describes the logged-in user rather than the shown entry.
	 */
	private boolean sysadmin;
	/**
	 * Example URL shown in the rules table and passed to buildURLperRules. The per-section rows
	 * write its parts as separate literals, so changing it means changing those rows too.
	 */
	private final static String SAMPLE_URL = "http://www.sample-site.example:8090/support/customer.html?CUST_ID=2003&LOC=NY";
	/**
	 * putChecked writes this value into each URL checkbox; the generated checkURLrules script
	 * compares against the text of the OFF value.
	 */
	private final static String CHECKBOX_ON = "checked";
	private final static String CHECKBOX_OFF = "unchecked";

	/**
	 * Keeps the servlet, writer and logged-in profile for later calls. It starts an empty user
	 * list that grows in steps of 10, and clears the sysadmin flag until writeReport decides the
	 * selection.
	 */
	public KFEmanageAccountBrowser(KFEservlet servlet, PrintWriter out, KFEprofile userProfile) {
		
		super(servlet, out, userProfile);
		
		final String METHOD_NAME = "[KFEmanageAccountBrowser:KFEmanageAccountBrowser] ";

        servletMain = servlet;
        profile = userProfile;
        servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, ""+"Entry:");
        writer = out;
    	userList = new Vector(10,10);
    	language = profile.getLanguage();
    	sysadmin = false;
	}

	/**
	 * Writes the button row. Outside add mode, Submit always appears. Add appears when the shown
	 * profile is an administrator or SYSADMIN_INI is selected, and Delete appears unless the shown
	 * account is the logged-in user's own. In add mode it writes Save and Cancel instead.
	 */
	public void writeActionButtons(KFEprofile workProfile) {

		final String METHOD_NAME = "[KFEmanageAccountBrowser:writeButton] ";

        servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

        writer.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"75%\">");
		writer.println("<td>");
		
		if (parmAddUser == null) {
			// checkSpace can set window.event.returnValue to false, which stops the post when a
			// required field or rule check fails.
			writer.println("<input type=\"submit\" name=\"SUBMIT_BUTTON\" value=\"" + servletMain.getText(language, "KFECOM011") + "\" onclick=\"checkSpace();\" style=\"" + "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");
			
			if (workProfile.administrator || sysadmin)
				writer.println("<input type=\"submit\" name=\"ADD_BUTTON\" value=\"" + servletMain.getText(language, "KFEMAC033") + "\" style=\"" + "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");
			
			// Returning confirmDelete's result from onclick lets the user's No answer cancel the
			// delete post.
			if (!isLoginUser)
				writer.println("<input type=\"submit\" name=\"DELETE_BUTTON\" value=\"" + servletMain.getText(language, "KFECOM009") + "\" onclick=\"return confirmDelete();\" style=\"" + "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");
		} else {  //add user mode
			
			if (parmAddUser != null)
				writer.println("<input type=\"submit\" name=\"SAVE_BUTTON\" value=\"" + servletMain.getText(language, "KFECOM010") + "\" onclick=\"checkSpace();\" style=\"" + "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");

		
			writer.println("<input type=\"submit\" name=\"CANCEL_BUTTON\" value=\"" + servletMain.getText(language, "KFECOM008") + "\" onclick=\"history.back();\" style=\"" + "background-color: #CCCCFF; color: #000080; font-size: 75%; font-weight: bold" + "\">");
			// A non-system-administrator gets a hidden USERORG carrying their own organization
			// with the new-user form.
			if (!profile.sysadmin)
				writer.println("<input type=\"hidden\" name=\"USERORG\" value=\"" + profile.organization + "\">");
		}
		
		writer.println("</td>");
		writer.println("</table>");
	}
	
	/**
	 * Handles one request from start to finish. It returns false only when the selected user's
	 * stored profile cannot be read. Every other path returns true, including the one that writes
	 * an error report instead of the form.
	 */
	public boolean writeReport(byte[] KFCresponse, String userName) {

		final String METHOD_NAME = "[KFEmanageAccountBrowser:writeReport] ";

        servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		String locationCheckedFlag  = "";
		String businessCheckedFlag  = "";
		String noneCheckedFlag      = "";
		// These two flags start as a single space and one becomes "checked" in the mail-format
		// switch, so exactly one radio button is written checked.
		String htmlCheckedFlag      = " ";
		String textCheckedFlag      = " ";
		String pdaCheckedFlag       = " ";
		String workOrgName          = null;
		String selectedName         = null;
		String selectedUser         = null;
		boolean includeVUser		= false;

    	Properties settings = new Properties();					  // run time  properties settings

		boolean sysad = false;

		//get the input parameters
		
		parmAddUser        = servletMain.getFormParameter("ADD_BUTTON",profile);
		parmSaveUser       = servletMain.getFormParameter("SAVE_BUTTON",profile);
		parmCancel         = servletMain.getFormParameter("CANCEL_BUTTON",profile);
		parmUpdateUser     = servletMain.getFormParameter("SUBMIT_BUTTON",profile);
		parmDeleteUser     = servletMain.getFormParameter("DELETE_BUTTON",profile);
		parmUserOrg        = servletMain.getFormParameter("USERORG",profile);
		parmMaxReportInterval  = servletMain.getFormParameter("MAX_INTERVAL",profile);

		servletMain.printFormParms(profile);
	
		boolean admin;

		// A system administrator sees all organizations, so workOrgName stays null and comes from
		// the selection. Anyone else is pinned to their own organization, and the list also
		// includes virtual users.
		if (profile.sysadmin) {

			admin = true;
		} else {

			admin = false;
			workOrgName = profile.organization;
			includeVUser = true;
		}

		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "workOrgName:  " + workOrgName);

		// USER is either a bare name or name_org and is split at the first underscore. For
		// example, "user1_org1" gives selectedUser "user1" and, if workOrgName is still null,
		// workOrgName "org1". A non-system-administrator already has workOrgName set, so the org
		// part is ignored.
		selectedName = servletMain.getFormParameter("USER",profile);
		if (selectedName != null ) {

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "selectedName:  " + selectedName);
			
			int idx = selectedName.indexOf("_");

			if ( idx == -1 ) {		/* _ not found, so org is not specified */
			   
				selectedUser = selectedName;
			} else {

				selectedUser = selectedName.substring(0, idx);
				//if admin is not specified, get the org name
			   	if ( workOrgName == null ) {

  					workOrgName = selectedName.substring(idx+1);
			   	}
			}
		}		   

		// Delete is allowed only for a system administrator or an administrator profile. Return
		// code 0 is success, 2 means the removal file already exists without a profile, and any
		// other code is reported with its value.
		if ( parmDeleteUser != null && ( admin || profile.administrator ) ) {

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Request to delete user");
			int rc = deleteUser(selectedUser, admin, workOrgName);

			switch ( rc ) {
				case 0: {
					KFEprofile workProfile = profile;
					servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Delete successful for user: " + selectedName + "  organization:  " + workOrgName);
					statusText = "Delete successful for user: " + selectedUser + " ," + "organization:  " + workOrgName;
					break;
				}

				case 2:
					statusText = "Outstanding delete request exists for this user.";
					writeErrorReport( KFEservlet.ServerHostName,statusText,false);
					break;

				default:
					statusText = "Request failed, rc=" + rc;
					writeErrorReport( KFEservlet.ServerHostName,statusText,false);
					break;
			}
		   
		   	// Clearing the selection makes the page fall back to the default entry below. A system
		   	// administrator also loses the organization so the default can set it again.
		   	selectedName = null;
		   	if ( profile.sysadmin ) {

		   		workOrgName = null;
		   	}
		} else if ( parmUpdateUser != null && ( admin || profile.administrator || profile.userName.equalsIgnoreCase( selectedUser ) ) ) {

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Request to update user");

			if ( updateProfile( selectedUser, workOrgName ) ) {

		  		statusText = "Update successful.";
			}
		}

		// A system administrator loads profiles with no organization filter. Everyone else loads
		// only their working organization.
		String tmpOrg = workOrgName;
	   	if ( profile.sysadmin ) {

	   		tmpOrg = null;
		}
            
       // If the list cannot be built, an error report replaces the whole form and the method still
       // returns true.
       if ( !loadProfiles( userList, includeVUser, tmpOrg ) ) {
            
           writeErrorReport( KFEservlet.ServerHostName, "Failed to build profile list.", false);
           return true;
       }


	   // Save runs after the list is reloaded so createUser checks the new name against current
	   // entries.
	   if ( parmSaveUser != null && ( admin || profile.administrator ) ) {

		   // read and process request form
			workOrgName  = profile.sysadmin ? servletMain.getFormParameter("USERORG",profile) : profile.organization;
			if ( selectedUser != null ) selectedUser = selectedUser.toLowerCase();	// sign-on looks user names up in lower case
			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Request to add new user, workOrgName<" + workOrgName+ ">");

			if ( createUser( selectedUser, admin, workOrgName, null) ) {
			   
			   	if ( profile.sysadmin ) {

			   		selectedName = selectedName + "_" + workOrgName;
		   		}
		   	} else {

			   	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error creating new user " + selectedUser + " for organization:  " + workOrgName);
			   	
			   	selectedName = null;
			  	if ( profile.sysadmin ) {

			  		workOrgName = null;
				}
			}
		}


	   								// append info for sysadmin 
		if ( profile.sysadmin ) {
		   
		   	// This is appended after createUser runs, so its duplicate scan never has to split
		   	// this entry.
		   	userList.addElement(SYSADMIN_INI);
		}


		// With no selection, the default is SYSADMIN_INI for a system administrator or the own
		// name otherwise. Its underscore splits too: "sysadmin_ini" gives selectedUser "sysadmin"
		// and, when workOrgName is null, workOrgName "ini".
		if (selectedName == null) {

			if (profile.sysadmin)
				selectedName = SYSADMIN_INI;
			else
				selectedName = profile.userName;

			servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "selectedName:  " + selectedName);

			int idx = selectedName.indexOf("_");
		   	if ( idx == -1 ) {		/* _ not found, so org is not specified */
			   
			   	selectedUser = selectedName;
			} else {				/* _ found, so org name follows */		   

			   	selectedUser = selectedName.substring(0, idx);
			   	if ( workOrgName == null ) {

  					workOrgName = selectedName.substring(idx+1);
			   	}
			}
	   }	

	   // See if it's for the logged in user
	   
	   if (selectedName.equalsIgnoreCase(SYSADMIN_INI))
		   sysadmin = true;

	   // The logged-in user's own account (outside add mode) is shown straight from the session
	   // profile. Any other account starts from a fresh profile and is filled from storage below.
	   KFEprofile workProfile;
	   
	   if (selectedUser.equalsIgnoreCase(profile.userName) && parmAddUser == null) { //  logged in user

		   isLoginUser = true;
		   workProfile = profile;
	   } else {

			workProfile = new KFEprofile( servletMain );
			// checkSpace rejects this mail value, so a new or unloaded account must have a real
			// address typed in before submitting.
			workProfile.mobile = "your-address";					
			workProfile.email  = "your-address";
			workProfile.organization = workOrgName;
			// The tranNameList is copied so the Query-row test near the end has flags to read for
			// a fresh profile.
			workProfile.tranNameList = profile.tranNameList;				   
	   }
	   
       // read the settings out of the appropriate profile.ini file

       if ( parmCancel == null && !isLoginUser && selectedUser != null && parmAddUser == null ) {

       		// Only runs for another user's existing account. Return codes 0 and 2 are accepted,
       		// and any other code returns false before the page header is written.
       		int rc = servletMain.readStoredProfile( settings, workProfile, selectedUser, null, workOrgName );

			if ( rc != 0  && rc != 2 ) {

				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: reading stored profile: rc=" + rc);
				return false;
			}
		}
// send response header

        writeHeader(null, servletMain.getText(language, "KFCMAC019"), servletMain.getText(language, "KFCMAC001"), null );
	    // submitForm is called by the USER drop-down's onChange, so picking an entry reposts the
	    // form and reloads that account.
	    writer.println("<script language=\"JavaScript\">");
	    writer.println("function submitForm() { document.manageAccount.submit(); }");
	    writer.println("</script>");


        // statusText starts as an empty string and is only ever set to literals, so this block
        // runs even when there is no message.
        if (statusText != null ) {

			writer.println("<br>");
			writer.println("<center>");

			writer.println("<b><font color=\"#009900\" face=\"arial\" size=\"2\">" + escapeHtml(statusText) + "</font></b>");
        }


// start form session

        writer.println("<form method=\"POST\" name=\"manageAccount\" action=\"" + profile.getResponse().encodeURL("/KFEservlet/kfemgmacc.kfe") + "\">");

// check to make sure user entered something into each var

        writer.println("<script language=\"JavaScript\">");
        // checkURLrules blocks the post when all seven values are "unchecked". When Full, Path,
        // Object and Query are all unchecked, it asks for confirmation instead. It compares the
        // value attributes that putChecked wrote at render time.
        writer.println("function checkURLrules() {\n"+
        		"  /*  window.alert('Full='+manageAccount.URL_FULL.value+' Proto='+manageAccount.URL_PROTOCOL.value+' Port='+manageAccount.URL_PORT.value+' Server='+manageAccount.URL_SERVER.value+' Path='+manageAccount.URL_PATH.value+' Object='+manageAccount.URL_OBJECT.value+' Query='+manageAccount.URL_QUERY.value); */\n"+
        		"    if ((manageAccount.URL_FULL.value == \"unchecked\") && \n"+
        		"        (manageAccount.URL_PROTOCOL.value == \"unchecked\") && \n"+
        		"        (manageAccount.URL_PORT.value == \"unchecked\") && \n"+
        		"        (manageAccount.URL_SERVER.value == \"unchecked\") && \n"+
        		"        (manageAccount.URL_PATH.value == \"unchecked\") && \n"+
        		"        (manageAccount.URL_OBJECT.value == \"unchecked\") && \n"+
        		"        (manageAccount.URL_QUERY.value == \"unchecked\")) { \n"+
        		"        window.alert(\"You must select at least one URL Display Rule option.\"); \n"+
        		"        window.event.returnValue = false; \n"+
        		"     } \n"+
        		"     else if ((manageAccount.URL_FULL.value == \"unchecked\") && \n"+
        		"              (manageAccount.URL_PATH.value == \"unchecked\") && \n"+
        		"              (manageAccount.URL_OBJECT.value == \"unchecked\") && \n"+
        		"              (manageAccount.URL_QUERY.value == \"unchecked\")) { \n"+
        		"             var x = window.confirm(\"Are you sure these are the URL Display Rule options you want?\"); \n"+
        		"             if (!x) { window.event.returnValue = false; } \n"+
        		"     } \n"+
        		"}\n");

        
        // checkSpace first sets returnValue to true. Each check that fails sets it to false, and
        // nothing sets it back. The required fields depend on the selection: SYSADMIN_INI needs
        // PWD, and other entries need USER and PWD plus USERORG when a system administrator is
        // adding.
        writer.println("function checkSpace()");
        writer.println("{");
        writer.println("   window.event.returnValue = true;");
        writer.println("   checkURLrules();");
        
        if (sysadmin) {

	        writer.println("   if (manageAccount.PWD.value == \"\" || ");
		} else {

		   	writer.println("   if (manageAccount.USER.value == \"\" || ");

		   	if ( parmAddUser != null && profile.sysadmin )
		    	writer.println("       manageAccount.USERORG.value == \"\"  || ");
		   	writer.println("       manageAccount.PWD.value == \"\"  || ");
		}
		writer.println("       manageAccount.CONFIRM.value == \"\"  || ");
		writer.println("       manageAccount.DESKTOP_MAIL.value == \"your-address\"  || ");
		writer.println("       manageAccount.DESKTOP_MAIL.value == \"\")");
		writer.println("   {");
		writer.println("      window.event.returnValue = false;");
		 
		// Picks the alert text in this order: system administrator adding a user, SYSADMIN_INI
		// selected, or any other case.
		if ( parmAddUser != null && profile.sysadmin )
		   	writer.println("      window.alert(\"" + servletMain.getText(language, "KFCMAC029") + "\");");
		else if (sysadmin)
		   	writer.println("      window.alert(\"" + servletMain.getText(language, "KFCMAC034") + "\");");					
		else	
		   	writer.println("      window.alert(\"" + servletMain.getText(language, "KFCMAC030") + "\");");
		
		writer.println("   }");

		// The password match is checked only when the required-field test passed, because it is an
		// else-if.
		writer.println("   else if ( manageAccount.PWD.value != manageAccount.CONFIRM.value ) {");
		writer.println("      window.alert(\"" + servletMain.getText(language, "KFCMAC035") + "\");");
		writer.println("      window.event.returnValue = false;");
		writer.println("   }");
		
	    // This numeric check is a separate if, so it runs even after an earlier failure. isNaN of
	    // an empty string is false in JavaScript, so blank fields pass here and are caught by
	    // parseInt on the server.
	    writer.println("   if ((isNaN(manageAccount.TIMEOUT.value)) || " +
	      "      (isNaN(manageAccount.MAX_ROWS_DISPLAY.value)) || " +
	      "      (isNaN(manageAccount.PAGE_REFRESH_INTERVAL.value)) || " +					    
	      "      (isNaN(manageAccount.TRUNCATE_PERIODS.value))) {"+
	      "      window.alert(\""+servletMain.getText(language, "KFEMAC041")+"\"); "+
		  "     window.event.returnValue = false;" +
		  "  }");					    

		writer.println("}\n");
	  
		// The user and organization are passed through escapeJs because they are placed inside a
		// JavaScript string literal.
		writer.println("function confirmDelete()");
	  
		writer.println("{");
		writer.println("    return window.confirm(\"" + servletMain.getText(language, "KFCMAC031", escapeJs(selectedUser), escapeJs(workOrgName)) + "\");");
		writer.println("}");
	    writer.println("</script>");
	
		// The drop-down appears only outside add mode. In add mode a USER text field takes its
		// place further down.
		if (parmAddUser == null) {
	            
			writer.println("<select size=\"1\" name=\"USER\" onChange=\"submitForm()\">");

			int totalUser = userList.size();
			for ( int idx = 0; idx < totalUser; idx++ ) {

				String workUser = (String) userList.elementAt(idx);

				   servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "idx=" + idx + " user<" + 
					workUser +"> selectedUser<"+selectedUser+">");

				String displayName;
				// A non-system-administrator sees each entry with everything up to the first
				// underscore removed. For example, a virtual entry "base_vu-par" shows as
				// "vu-par", and a plain name shows as is.
				if ( !profile.sysadmin ) {

					int tmpIdx = workUser.indexOf("_");
					if ( tmpIdx == -1 ) {

						displayName = workUser;
					} else {

						displayName = workUser.substring(tmpIdx+1);
					}
				} else {

					displayName = workUser;
				}

				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "displayName = " + displayName + " workUser = " + workUser + " selectedName = " + selectedName);
				
				// selectedName is never null here because it was defaulted above, and the match
				// ignores case.
				if ( selectedName.equalsIgnoreCase( workUser ) ) {

					writer.println("<option selected value=\"" + workUser + "\">" + displayName + "</option>");
				} else {

					writer.println("<option value=\"" + workUser + "\">" + displayName + "</option>");
				}
			}

			writer.println("&nbsp;");
			writer.println("</select>");

			// A system administrator gets a visible USERORG box prefilled with the shown profile's
			// organization. Others get their own organization as a hidden value.
			if ( profile.sysadmin ) {
				
				writer.println("<align=\"center\" input type=\"text\" name=\"USERORG\" size=\"20\" value=\"" + workProfile.organization + "\">");
			} else {
				
				 writer.println("<align=\"center\" input type=\"hidden\" name=\"USERORG\" size=\"20\" value=\"" + profile.organization + "\">");
			}
		}
				
		// The buttons depend on isLoginUser and sysadmin, so this call must come after those are
		// decided.
		writeActionButtons(workProfile);


// write mail info form
  
      	writer.println("<center>");
        writer.println("<font face=arial size=1>* = required field.</font>");
         writer.println("<table bgcolor=\"#5F61A0\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"75%\">");
         writer.println("<tr><td>");
         writer.println("<table bgcolor=\"#eeeeee\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"100%\">");
         writer.println("<tr><td bgcolor=\"#ffffff\" align=\"center\">");
         writer.println("<table border=\"0\" cellspacing=\"2\" cellpadding=\"2\" bgcolor=\"#ffffff\" width=\"100%\">");
         writer.println("<tr bgcolor=\"eeeeee\">");
         writer.println("<tr>");
         writer.println("<td width=\"100%\" align=\"center\" bgcolor=\"#A0B8C8\" colspan=\"2\"><b><font face=\"Arial\" size=\"2\">"+servletMain.getText(language, "KFCMAC002")+"</b></font></td>");
         writer.println("</tr>");

		// In add mode the form asks for a new user name, and a system administrator also gets an
		// organization box. These use the same field names that the action code reads.
		if (parmAddUser != null) {
			    writer.println("<tr>");
			writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">* "+servletMain.getText(language, "KFCMAC021")+"</font></td>");
	    	writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\"><input type=\"text\" name=\"USER\" size=\"20\">");	

			if (profile.sysadmin) {
		    	writer.println("<tr>");
		    	writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">* "+servletMain.getText(language, "KFCMAC003")+"</font></td>");
	    		writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\"><input type=\"text\" name=\"USERORG\" size=\"20\">");	
			} 
		}
        writer.println("<tr>");
        writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">* "+servletMain.getText(language, "KFCMAC004")+"</font></td>");
        // Existing accounts get the mask from DISPLAY_PWD, so a form posted without touching the
        // password keeps the stored one. Add mode leaves both fields empty.
        if ( parmAddUser == null ) {

			writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\"><input type=\"password\" name=\"PWD\" size=\"20\" value=\"*****\"> ");
		} else {

			writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\"><input type=\"password\" name=\"PWD\" size=\"20\"> ");
		}
		writer.println("</td>");
        writer.println("</tr>");
        writer.println("<tr>");
        writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">* "+servletMain.getText(language, "KFCMAC020")+"</font></td>");
        if ( parmAddUser == null ) {

			writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\"><input type=\"password\" name=\"CONFIRM\" size=\"20\" value=\"*****\"> ");
		} else {

			writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\"><input type=\"password\" name=\"CONFIRM\" size=\"20\"> ");
		}
		writer.println("</td>");
        writer.println("</tr>");
        writer.println("<tr>");
        writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">"+servletMain.getText(language, "KFCMAC005")+"&nbsp;</font></td>");
        writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\">");
		// sessionTimeout, scrollAmount and pageRefreshInterval are posted back as text.
		// setupProfileSettings parses them with Integer.parseInt.
		writer.println("<input type=\"text\" name=\"TIMEOUT\" size=\"5\" value=\"" + workProfile.sessionTimeout + "\"><font face=\"Arial\" size=\"2\"> secs</font></td>");
        writer.println("</tr>");
        writer.println("<tr>");
        writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">"+servletMain.getText(language, "KFCMAC011")+"&nbsp;</font></td>");
        writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\">");
		writer.println("<input type=\"text\" name=\"MAX_ROWS_DISPLAY\" size=\"5\" value=\"" + workProfile.scrollAmount + "\"><font face=\"Arial\" size=\"2\"> rows</font></td>");
        writer.println("</tr>");
        
	    writer.println("<tr>");
	    writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">"+servletMain.getText(language, "KFEMAC037")+"&nbsp;</font></td>");
	    writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\">");
		writer.println("<input type=\"text\" name=\"PAGE_REFRESH_INTERVAL\" size=\"5\" value=\"" +workProfile.pageRefreshInterval+"\"><font face=\"Arial\" size=\"2\"> secs</font></td>");
	    writer.println("</tr>");


	    writer.println("<TR>");
	    writer.println(" <TD width=\"50%\" align=\"right\" bgColor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">"+servletMain.getText(language, "KFEMAC036")+"</font></TD>");
	    writer.println(" <TD width=\"50%\" bgColor=\"#EEEEEE\">");
	    
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "useAlias=" + workProfile.useAlias);

		// A checkbox posts its parameter only when ticked. setupProfileSettings turns an absent
		// parameter into false.
		if (workProfile.useAlias)
			writer.println(" <input type=\"checkbox\" name=\"USE_ALIAS\" value=\"ASIAS\" checked></TD>");
		else
			writer.println(" <input type=\"checkbox\" name=\"USE_ALIAS\" value=\"ASIAS\"></TD>");	    		
 	    writer.println("</TR>");


	    writer.println("<TR>");
	    writer.println(" <TD width=\"50%\" align=\"right\" bgColor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">"+servletMain.getText(language, "KFEMAC038")+"</font></TD>");
	    writer.println(" <TD width=\"50%\" bgColor=\"#EEEEEE\">");
	    
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "useAlias=" + workProfile.truncateNetNames);

		if (workProfile.truncateNetNames)
			writer.println(" <input type=\"checkbox\" name=\"TRUNCATE_NET_NAME\" value=\"TRUNCATE\" checked></TD>");
		else
			writer.println(" <input type=\"checkbox\" name=\"TRUNCATE_NET_NAME\" value=\"TRUNCATE\"></TD>");	    		
 	    writer.println("</TR>");
 	    
 	    // The periods field appears only when truncation is already on. Otherwise an empty row
 	    // keeps the table layout.
 	    if (workProfile.truncateNetNames) {
 	    	writer.println("<tr>");
 	    	writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">"+servletMain.getText(language, "KFEMAC039")+"&nbsp;</font></td>");
 	    	writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\">");
 	    	writer.println("<input type=\"text\" name=\"TRUNCATE_PERIODS\" size=\"1\" value=\"" +workProfile.truncate_period+"\"><font face=\"Arial\" size=\"2\"> (from left to right)</font></td>");
 	    	writer.println("</tr>");
 	    } else {
 	    	writer.println("<tr>");
 	    	writer.println("<td width=\"50%\">&nbsp;</td>");
 	    	writer.println("<td width=\"50%\">&nbsp;</td>");
 	    	writer.println("</tr>");
 	    }
 	   
 	    
 	   writer.println("<TR>");
	    writer.println(" <TD width=\"50%\" align=\"right\" bgColor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">"+servletMain.getText(language, "KFEMAC040")+"</font></TD>");
	 
	   writer.println(" <TD width=\"50%\" bgColor=\"#EEEEEE\">");
	    
		servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "usepopup4URL=" + workProfile.usePopupForURL);

		if (workProfile.usePopupForURL)
			writer.println(" <input type=\"checkbox\" name=\"URLPOPUP\" value=\"URLPOPUP\" checked></TD>");
		else
			writer.println(" <input type=\"checkbox\" name=\"URLPOPUP\" value=\"URLPOPUP\"></TD>");	    		
	    writer.println("</TR>");


	    writer.println("<tr>");
	    writer.println("<td width=\"100%\" align=\"center\" bgcolor=\"#A0B8C8\" bordercolor=\"#C0C0C0\" colspan=\"2\"><b><font face=\"Arial\" size=\"2\" >"+servletMain.getText(language, "KFCMAC006")+"</font></b></td>");
	    writer.println("</tr>");

    	writer.println("<tr>");
    	writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">* "+servletMain.getText(language, "KFCMAC007")+"</font></td>");
       	// String.valueOf turns a null email into the text "null" so escapeHtml, which needs a
       	// non-null string, can process it.
       	writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\"><input type=\"text\" name=\"DESKTOP_MAIL\" size=\"20\" value=\"" + escapeHtml(String.valueOf(workProfile.email)) + "\">");	
      	writer.println("</td>");
    	writer.println("</tr>");
    	
    	// The mail-format row appears in add mode or whenever SYSADMIN_INI is not selected.
    	// mailFormatType 2 marks HTML, and every other value marks TEXT.
    	if ( parmAddUser != null || !sysadmin ) {
    	
	       	servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "mailFormatType:  " + workProfile.mailFormatType);
	       	switch ( workProfile.mailFormatType ) {
	       
	       		case 2:
	       			htmlCheckedFlag = "checked";       
	       			break;
	       		default:
	       			textCheckedFlag = "checked";
	       			break;
	       	}

		    writer.println("<tr>");
		    writer.println("<td width=\"50%\" align=\"right\" bgcolor=\"#EEEEEE\"><font face=\"Arial\" size=\"2\">"+servletMain.getText(language, "KFCMAC008")+"</font></td>");
	    	writer.println("<td width=\"50%\" bgcolor=\"#EEEEEE\">");
	    	writer.println("<font face=\"Arial\" size=\"2\"><input type=\"radio\" name=\"MAILFORMAT\" value=\"HTML\" "+htmlCheckedFlag+"> "+servletMain.getText(language, "KFCMAC009")+"</font>");
	    	writer.println("<font face=\"Arial\" size=\"2\"><input type=\"radio\" name=\"MAILFORMAT\" value=\"TEXT\" "+textCheckedFlag+"> "+servletMain.getText(language, "KFCMAC010")+"</font>");
	    	writer.println("</tr>");
    	}
		writer.println("</center>");
		writer.println("</table>");
		writer.println("</table>");		      
		writer.println("</table>");
		
		writer.println("<BR>");
		writer.println("<table border=0 cellpadding=0 cellspacing=0 width=75%>");
		writer.println( " <tr>");
		writer.println( "  <td aling=center colspan=2 width=723 align=center><font face=Arial><b>URL Display Rules</b></font></td>");
		writer.println( " </tr>");
		writer.println( " <tr>");
		writer.println("  <td width=126><font face=Arial>Sample URL: </font></td>");
		writer.println("  <td width=595><font face=Arial size=2 color=#0000FF>"+SAMPLE_URL+"</font></td>");
		writer.println( " </tr>");
		writer.println( " <tr>");
		writer.println("  <td width=126><font face=Arial>Resulting URL: </font></td>");
		// Shows the sample URL after buildURLperRules has applied the rules.
		writer.println("  <td width=595><font face=Arial size=2 color=#0000FF>"+buildURLperRules(SAMPLE_URL)+"</font></td>");
		writer.println( " </tr>");
		writer.println("</table>");
		writer.println("<BR>");
		
		writer.println("<TABLE cellSpacing=0 cellPadding=2 width=75% bgColor=#5f61a0 border=0><TBODY>");

		writer.println( " <TR>");
		writer.println("  <TD>");

		writer.println("   <TABLE cellSpacing=0 cellPadding=2 width=100% bgColor=#eeeeee border=0><TBODY>");
		writer.println("    <TR>");
					
		writer.println("     <TD align=middle bgColor=#ffffff>");

		writer.println("       <TABLE cellSpacing=2 cellPadding=2 width=100% bgColor=#ffffff border=0><TBODY>");
		writer.println("  <tr>");
		writer.println("    <TD align=left width=30% bgColor=#a0b8c8><FONT face=Arial size=2><b>Options</b></FONT></TD>");
		writer.println("    <TD align=left width=70% bgColor=#a0b8c8><FONT face=Arial size=2><b>URL Sections</b></FONT></TD>");
		writer.println("  </tr>");

		// Each row appends putChecked twice: once as the value and once as a bare attribute. With
		// the flag true this gives value=checked checked, which ticks the box. With it false,
		// unchecked is not an HTML attribute, so the box stays clear.
		final String URL_LABEL = "    <TD align=left width=30% bgColor=#eeeeee><INPUT type=checkbox value=";
		

		writer.println( "  <tr>");
		writer.println( URL_LABEL + putChecked(workProfile.URLruleFull)+" "+putChecked(workProfile.URLruleFull)+" name=" + "URL_FULL" + ">" +
				"<FONT face=Arial size=2>FULL</FONT></TD>");
		writer.println( "    <TD align=left width=70% bgColor=#eeeeee><FONT face=Arial size=2>" + SAMPLE_URL + "</FONT></TD>");
		writer.println("  </tr>");

   		writer.println("  <tr>");
		writer.println( URL_LABEL + putChecked(workProfile.URLruleProtocol)+" "+putChecked(workProfile.URLruleProtocol)+" name=" + "URL_PROTOCOL" + ">" +"<FONT face=Arial size=2>Protocol</FONT></TD>");
		writer.println( "    <TD align=left width=70% bgColor=#eeeeee><FONT face=Arial size=2>" + "http://" + "</FONT></TD>");
		writer.println("  </tr>");

		writer.println("  <tr>");
		writer.println(URL_LABEL +  putChecked(workProfile.URLrulePort)+" "+putChecked(workProfile.URLrulePort)+" name=" + "URL_PORT"+ ">" +"<FONT face=Arial size=2>Port</FONT></TD>");
		writer.println( "    <TD align=left width=70% bgColor=#eeeeee><FONT face=Arial size=2>" + "8090" + "</FONT></TD>");
		writer.println("  </tr>");

		writer.println("  <tr>");
		writer.println( URL_LABEL  +putChecked(workProfile.URLruleServer)+" "+putChecked(workProfile.URLruleServer)+" name=" + "URL_SERVER" + ">" +"<FONT face=Arial size=2>Server</FONT></TD>");
		writer.println( "    <TD align=left width=70% bgColor=#eeeeee><FONT face=Arial size=2>" + "www.sample-site.example" + "</FONT></TD>");
		writer.println("  </tr>");

		writer.println("  <tr>");
		writer.println( URL_LABEL  +putChecked(workProfile.URLrulePath)+" "+putChecked(workProfile.URLrulePath)+" name=" + "URL_PATH"+ ">" +"<FONT face=Arial size=2>Path</FONT></TD>");
		writer.println( "    <TD align=left width=70% bgColor=#eeeeee><FONT face=Arial size=2>" + "/support" + "</FONT></TD>");
		writer.println("  </tr>");

		writer.println("  <tr>");
		writer.println( URL_LABEL +putChecked(workProfile.URLruleObject)+" "+putChecked(workProfile.URLruleObject)+" name=" + "URL_OBJECT" + ">" +"<FONT face=Arial size=2>Object</FONT></TD>");
		writer.println( "    <TD align=left width=70% bgColor=#eeeeee><FONT face=Arial size=2>" + "customer.html" + "</FONT></TD>");
		writer.println("  </tr>");
		
		// The Query row appears only when a tranNameList exists and its
		// KFB_REP_FLAGS_TRUNCATE_URL_PARMS bit is clear.
		if ( workProfile.tranNameList != null && (workProfile.tranNameList.flags & KFB_REP_FLAGS_TRUNCATE_URL_PARMS) == 0 ){
			writer.println("  <tr>");
			writer.println( URL_LABEL  +putChecked(workProfile.URLruleQuery)+" "+putChecked(workProfile.URLruleQuery)+" name=" + "URL_QUERY"+ ">" +"<FONT face=Arial size=2>Query</FONT></TD>");
			writer.println( "    <TD align=left width=70% bgColor=#eeeeee><FONT face=Arial size=2>" + "?CUST_ID=2003&LOC=NY" + "</FONT></TD>");
			writer.println("  </tr>");
		}

		writer.println("       </TBODY></TABLE>");
		writer.println("     </TD>");
		writer.println("    </TR>");
		writer.println("   </TBODY></TABLE>");
		writer.println("  </TD>");
		writer.println(" </TR>");
		writer.println("</TBODY></TABLE>");
		
		
		writer.println("</form>");
        writer.println("&nbsp;</body>");
        
        writeTrailer();

        return true;
    }

	// Escapes HTML special characters in text written into the page.
	private static String escapeHtml(String text) {

		// Replaces < > & and double quote with entities and keeps all other characters. The text
		// must not be null because its length is read first.
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	// Escapes text written into a JavaScript string literal.
	private static String escapeJs(String text) {

		if (text == null)
			return null;
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c < 0x20) {
				String hex = Integer.toHexString(c);
				out.append("\\u");
				for (int j = hex.length(); j < 4; j++)
					out.append('0');
				out.append(hex);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Moves a user's profile file to its removal name. It returns 0 on success or when username is
	 * null, 1 when the rename fails, 2 when only the removal file exists, and -1 on a null path or
	 * a failed basic-user cleanup.
	 */
	private int deleteUser(String username, boolean admin, String organization) {

		final  String METHOD_NAME = "[KFEmanageAccountBrowser:deleteUser] ";

		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, ""+"Entry:");

		int operation   = 0;
		String user     = null;
		String fileName;
		String remFileName;
		File fprofile    = null;
		File remProfile  = null;

		user = username;
		String orgName = organization;

		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, ""+"Deleting user "+user+" Org "+orgName);

		if (user == null) {

			return 0;
		}

		// Create a File object on the file we want to rename.
		
		fileName      = servletMain.buildProfileName( user, orgName, false );
		// The same user and organization give two paths, with the boolean choosing the live or the
		// removal name.
		remFileName   = servletMain.buildProfileName( user, orgName, true );

		try {

			// java.io.File throws NullPointerException for a null path, so this catch covers
			// buildProfileName returning null.
			fprofile = new File( fileName );
		} catch ( NullPointerException e ) {

			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: "+e);
			return -1;
		}

		try {

			remProfile  = new File(remFileName);
		} catch ( NullPointerException e ) {

			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: "+e);
			return -1;
		}


		// A removal file with no live profile means a delete is already under way. If both exist,
		// the stale removal file is deleted first so the rename target is free.
		if ( remProfile.exists() ) {

			if (!fprofile.exists() ) {
				// delete is in progress by another session.
				servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Warning: delete of user "+user+"in progress.");
				return 2;
			}

			remProfile.delete();
		}

		// The profile is renamed rather than erased, so its contents remain under the removal
		// name.
		if ( !fprofile.renameTo(remProfile) ) {

			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: File rename to " + remFileName + " failed.");
			return 1;
		}

		//If sysadmin is deleting a user, then look for and delete Basic users that are not managed
		//by CommonStore Admin users
		if ( profile.sysadmin ) {

			if ( !deleteBasicUsers( user, orgName ) ) {

				servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: removing Basic users.");
				return -1;
			}
		}

		return 0;
	}


  /**
   * Adds a user after checking userList for duplicates, ignoring case. A system administrator's
   * entries are split into user and org. Plain users compare whole entries, and virtual users
   * compare the part between the underscore and the first hyphen plus the part after the hyphen.
   * For example, "base_vu-par" gives vuser "vu" and parent "par".
   */
  public boolean createUser(String username, boolean admin, String organization, String vUserName) {

		final String METHOD_NAME = "[KFEmanageAccountBrowser:createUser] ";

		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, ""+"Entry: "+username+" "+organization+" "+admin);

		String workUser;
		String workOrg = null;

		if ( userList != null ) {
			
			int totalUser = userList.size();
			for ( int idx = 0; idx < totalUser; idx++ ) {

				workUser = (String) userList.elementAt(idx);
				if ( profile.sysadmin ) {

					int jdx = workUser.indexOf("_");
					workOrg = workUser.substring(jdx+1);
					workUser = workUser.substring(0, jdx);
				
					if ( workUser.equalsIgnoreCase( username ) && workOrg.equalsIgnoreCase( organization ) ) {

						statusText = "User creation failed: user="+username+", organization="+organization+" existed.";
						return false;
					}			
				} else {

					if ( vUserName == null ) {
						
						if ( workUser.equalsIgnoreCase( username ) ) {

							statusText = "User creation failed: user="+username+" existed.";
							return false;
						}			
					} else {
						
						int jdx = workUser.indexOf("_");
						if ( jdx != -1 ) {

							int kdx = workUser.indexOf("-");
							String workParent = workUser.substring( kdx + 1 );
							workUser = workUser.substring(jdx+1, kdx);
							if ( workUser.equalsIgnoreCase( vUserName ) && workParent.equalsIgnoreCase( username ) ) {

								statusText = "Virtual user creation failed: vuser="+vUserName+", parent="+username+" existed.";
								return false;
							}
						}			
					}					
				}
			}
		}

		// The password starts equal to the user name. setupProfileSettings replaces it only when a
		// real password pair was posted.
		newUserProfile = new KFEprofile( servletMain );
		newUserProfile.userName = username;
		newUserProfile.userpwd  = username;
		newUserProfile.administrator = admin;
		newUserProfile.organization  = organization;


		// When this fails, statusText already holds the reason set by setupProfileSettings.
		if (!setupProfileSettings( newUserProfile )) {

			return false;
		}
  
		if ( !servletMain.writeStoredProfile( newUserProfile ) ) {
			
			statusText = "User creation failed: error writing new profile.";
			return false;
		}
	
		// The appended entry uses the format the current viewer's list uses, so the drop-down and
		// later duplicate checks see the new user right away.
		if ( profile.sysadmin ) {
			
			userList.addElement( username + "_" + organization);
		} else {
			
			if ( vUserName == null ) {

				userList.addElement( username );
			} else {

				// The stored user name is cut from profileName between the last backslash and the
				// first underscore, and the entry is written as name_vuser-parent.
				int idx = newUserProfile.profileName.lastIndexOf("\\");
				int jdx = newUserProfile.profileName.indexOf("_");
				newUserProfile.userName = newUserProfile.profileName.substring(idx+1, jdx);

				userList.addElement( newUserProfile.userName + "_" + vUserName+ "-" + username);
			}
		}

		if ( vUserName == null ) {
			
			statusText = "User "+username+" organization "+organization+" created succesfully.";
		} else {
			
			statusText = "Virtual user "+vUserName+" organization "+organization+" created succesfully.";
		}

		return true;
	}

	/**
	 * Scans the profiles directory for .ini files in orgName. It skips "sysadmin" and the
	 * logged-in user's name, using case-sensitive comparisons. If any scanned profile is marked
	 * CUSTOMER_ADMIN=YES, it renames nothing. Otherwise it renames each collected file to .del and
	 * returns false on the first error, leaving earlier renames in place.
	 */
	public boolean deleteBasicUsers( String user, String orgName ) {

		final String METHOD_NAME = "[KFEmanageAccountBrowser:deleteBasicUsers] ";

		String fileName       = null;
		String remFileName    = null;

		servletMain.debugLog(profile.getSessionId(), 
				KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, ""
				+"Entry: "+user+" "+orgName);
		
		Vector basicUsers;
		basicUsers = new Vector(10,10);

		// iterate thru the profiles directory
		File profileList = null;
		File[] fileList = null;
		try {

			profileList = new File(KFEservlet.profilesPath);
		} catch ( NullPointerException e ) {

			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: "+e);
			return false;
		}

		// listFiles returns null when the path is not a readable directory, and that is treated as
		// a failure.
		if ( ( fileList = profileList.listFiles() ) == null ) {

			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: getting file list.");
			return false;
		}

		for ( int i = 0; i < fileList.length; i++ ) {

			String fileNme = fileList[i].getName();
			
			if ( fileNme.endsWith( ".ini" ) ) {

				String workUser = servletMain.getUserFromProfile( fileNme );
				String workOrg = servletMain.getOrgFromProfile( fileNme );
				servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "["+i+"] fileName="+fileNme + " workUser="+workUser + " workOrg=" + workOrg);

				if ( workUser.equals( "sysadmin" ) ||
					 workUser.equals( profile.userName ) ||
					!orgName.equals( workOrg ) ) {

					continue;
				} else {

					boolean adminAccount = false;

					Properties settings  = new Properties();
					   FileInputStream profileInFile = null;
					   try {

						   // The file name is appended directly to profilesPath, so that path must
						   // already end with a separator.
						   profileInFile  = new FileInputStream(KFEservlet.profilesPath + fileNme);
		         
						   settings.load(profileInFile);
						   profileInFile.close();

					   } catch ( FileNotFoundException e ) {

						   servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: "+e);
						   return false;
					   } catch ( IOException e ) {

						   servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: "+e);
						   try { if ( profileInFile != null ) profileInFile.close(); } catch ( IOException ce ) { }
						   return false;
					   }
					   
					   String adminParm;
   		   			if( (adminParm = settings.getProperty("CUSTOMER_ADMIN")) != null && adminParm.equalsIgnoreCase("YES") ){
   		   				adminAccount = true;
   		   				adminCount = adminCount + 1;
   		   			}

					//We only want Basic users added to the list that are not managed by CommonStore Admins (i.e. sysadmin).
					if (!(profile.sysadmin && adminAccount)) {

						basicUsers.addElement( KFEservlet.profilesPath + fileNme );
					}
				}
		   }
		}
	
	    //Nothing is deleted when admin accounts were found.
		if (adminCount > 0) {

			return true;
		}

		profileList = null;
		fileList = (File[])null;

		for ( int i = 0; i < basicUsers.size(); i++ ) {

			fileName = (String)basicUsers.elementAt(i);

			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "["+i+"] processing "+fileName);
			// Create a File object on the file we want to rename.
			File fprofile    = null;
			File remProfile  = null;
			
			try {

				fprofile = new File(fileName);
			} catch ( NullPointerException e ) {

				servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: "+e);
				return false;
			}

			// Only the last ".ini" is replaced, so "x.ini" becomes "x.del".
			remFileName = fileName.substring( 0, fileName.lastIndexOf(".ini") );
			remFileName = remFileName + ".del";
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Renaming file to "+remFileName);
			try {
			
				remProfile  = new File(remFileName);

				// An existing .del file causes this profile to be skipped, leaving its .ini in
				// place.
				if ( remProfile.exists() ) {
					
					servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "File "+remFileName+" existed.");
					continue;
				}
			} catch ( NullPointerException e ) {

				servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: "+e);
				return false;
			}

			try {

				if ( !fprofile.renameTo( remProfile ) ) {
					
					servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: File rename to " + remFileName + " failed.");
					return false;
				}
			} catch ( SecurityException e ) {

				servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, ""+"Error: "+e);
				return false;
			}

			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Profile renamed to "+remProfile);
		}

		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Exit: adminCount=" + adminCount);

		return true;
	}

	/**
	 * Copies posted form fields onto workProfile. It returns false with statusText set when the
	 * passwords differ or a parsed number is invalid. Fields applied before the failing step keep
	 * their new values.
	 */
	private boolean setupProfileSettings( KFEprofile workProfile ) {

		final String METHOD_NAME = "[KFEmanageAccountBrowser:setupProfileSettings] ";

		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		servletMain.printFormParms(workProfile);

		parmPwd              = servletMain.getFormParameter( "PWD", profile );
		parmPwdConfirm       = servletMain.getFormParameter( "CONFIRM", profile );
		parmTimeout          = servletMain.getFormParameter( "TIMEOUT", profile );
		parmMobileEmailAddr  = servletMain.getFormParameter( "MOBILE_MAIL" , profile);
		parmDesktopEmailAddr = servletMain.getFormParameter( "DESKTOP_MAIL",profile );
		parmMailFormat       = servletMain.getFormParameter( "MAILFORMAT",profile );
		parmMaxReportInterval  = servletMain.getFormParameter( "MAX_INTERVAL",profile );
		parmMaxScroll        = servletMain.getFormParameter( "MAX_ROWS_DISPLAY",profile );
		parmUseAlias         = servletMain.getFormParameter( "USE_ALIAS",profile );
		parmPageRefresh      = servletMain.getFormParameter( "PAGE_REFRESH_INTERVAL",profile );
		parmTruncateNetName  = servletMain.getFormParameter( "TRUNCATE_NET_NAME",profile );
		parmTruncatePeriods  = servletMain.getFormParameter( "TRUNCATE_PERIODS",profile );
		parmURLpopUp   		 = servletMain.getFormParameter( "URLPOPUP",profile );
		parmURLfull    		 = servletMain.getFormParameter( "URL_FULL",profile );
		parmURLprotocol		 = servletMain.getFormParameter( "URL_PROTOCOL",profile );
		parmURLport   		 = servletMain.getFormParameter( "URL_PORT",profile );
		parmURLserver    	 = servletMain.getFormParameter( "URL_SERVER",profile );
		parmURLpath    		 = servletMain.getFormParameter( "URL_PATH",profile );
		parmURLobject		 = servletMain.getFormParameter( "URL_OBJECT",profile );
		parmURLquery   		 = servletMain.getFormParameter( "URL_QUERY",profile );
		
		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "parmMailFormat:  " + parmMailFormat);

		// The password changes only when both fields are present and neither equals the mask. The
		// mask test ignores case, but the match test is case-sensitive.
		if ((parmPwd != null) && (parmPwdConfirm != null) && !parmPwd.equalsIgnoreCase(DISPLAY_PWD) && !parmPwdConfirm.equalsIgnoreCase(DISPLAY_PWD)) {

			if ( !parmPwd.equals( parmPwdConfirm ) ) {
	
				servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Password and confirm password do not match.");
				statusText = "Password and confirm password do not match.";
				return false;
			}

			workProfile.userpwd  = parmPwd;
		}

		// One bad value among timeout, rows or refresh makes the method return false. Fields
		// parsed earlier in the block keep their new values.
		try {
		if ( parmTimeout != null ) {

			workProfile.sessionTimeout = Integer.parseInt(parmTimeout);
		}

		if ( parmMaxScroll != null ) {

			workProfile.scrollAmount   = Integer.parseInt( parmMaxScroll );
		}

		if ( parmPageRefresh != null ) {

			workProfile.pageRefreshInterval   = Integer.parseInt( parmPageRefresh );
		}
		} catch ( NumberFormatException e ) {

			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Invalid numeric value: " + e);
			statusText = "Invalid numeric value.";
			return false;
		}

		if (parmMobileEmailAddr != null) {
            
	        workProfile.mobile = parmMobileEmailAddr;
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Mobile email:  " + workProfile.mobile);
		}

		if (parmDesktopEmailAddr != null) {
         
			workProfile.email  = parmDesktopEmailAddr;
		}

		// A value of HTML (any case) gives type 2, and any other posted value gives 1. If the
		// field is absent, the type is left unchanged.
		if (parmMailFormat != null ) {

			if ( parmMailFormat.equalsIgnoreCase("HTML")){
           
				workProfile.mailFormatType = 2;
			} else {

				workProfile.mailFormatType = 1;
			}
		}

		// Each two-branch toggle leaves the flag equal to whether the checkbox was posted.
		if ( !workProfile.useAlias && parmUseAlias != null ) {

			workProfile.useAlias = true;
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "useAlias ON");
		} else	if (workProfile.useAlias && parmUseAlias == null) {

			workProfile.useAlias = false;
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "useAlias OFF");
		}
		
		// profileName is rebuilt from userName and organization on every call. createUser reads it
		// afterwards to name virtual users.
		workProfile.profileName = servletMain.buildProfileName( workProfile.userName, workProfile.organization, false );


		if ( !workProfile.truncateNetNames && parmTruncateNetName != null ) {

			workProfile.truncateNetNames = true;
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "truncateNetNames ON");
		} else	if (workProfile.truncateNetNames && parmTruncateNetName == null) {

			workProfile.truncateNetNames = false;
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "truncateNetNames OFF");
		}
		
		if ( parmTruncatePeriods != null ) {
			workProfile.truncate_period = Integer.parseInt( parmTruncatePeriods );
		}

	    if ( !workProfile.usePopupForURL && parmURLpopUp != null ) {
			workProfile.usePopupForURL = true;
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "usePopupForURL ON");
		} else	if (workProfile.usePopupForURL && parmURLpopUp == null) {
			workProfile.usePopupForURL = false;
			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "usePopupForURL OFF");
		}

	    // Full is set by the same present-or-absent rule as the other checkboxes.
	    if ( !workProfile.URLruleFull && parmURLfull != null ) {
			workProfile.URLruleFull = true;
		} else	if (workProfile.URLruleFull && parmURLfull == null) {
			workProfile.URLruleFull = false;
		}

	    if (workProfile.URLruleFull){ 	  // if Full Rule is on, force others off
	    	workProfile.URLruleProtocol = false;
	    	workProfile.URLrulePort = false;
	    	workProfile.URLruleServer = false;
	    	workProfile.URLrulePath = false;
	    	workProfile.URLruleObject = false;
	    	workProfile.URLruleQuery = false;
	    	
	    } else { // set others
		    if ( !workProfile.URLruleProtocol && parmURLprotocol != null ) {
				workProfile.URLruleProtocol = true;
			} else	if (workProfile.URLruleProtocol && parmURLprotocol == null) {
				workProfile.URLruleProtocol = false;
			}

		    if ( !workProfile.URLrulePort && parmURLport != null ) {
				workProfile.URLrulePort = true;
			} else	if (workProfile.URLrulePort && parmURLport == null) {
				workProfile.URLrulePort = false;
			}

		    if ( !workProfile.URLruleServer && parmURLserver != null ) {
				workProfile.URLruleServer = true;
			} else	if (workProfile.URLruleServer && parmURLserver == null) {
				workProfile.URLruleServer = false;
			}

		    if ( !workProfile.URLrulePath && parmURLpath != null ) {
		    	workProfile.URLrulePath = true;
			} else	if (workProfile.URLrulePath && parmURLpath == null) {
				workProfile.URLrulePath = false;
			}

		    if ( !workProfile.URLruleObject && parmURLobject != null ) {
				workProfile.URLruleObject = true;
			} else	if (workProfile.URLruleObject && parmURLobject == null) {
				workProfile.URLruleObject = false;
			}

		    if ( !workProfile.URLruleQuery && parmURLquery != null ) {
				workProfile.URLruleQuery = true;
			} else	if (workProfile.URLruleQuery && parmURLquery == null) {
				workProfile.URLruleQuery = false;
			}
		
	    	// This check sits inside the else branch, so the defaults apply only when Full is off.
	    	// If nothing was posted, Path, Object and Query are turned on.
	    	if (!(workProfile.URLruleFull || workProfile.URLruleProtocol || workProfile.URLrulePort || 
					    	workProfile.URLruleServer || workProfile.URLrulePath || 
					    	workProfile.URLruleObject || workProfile.URLruleQuery)) {
	    										// no options indicated, set to defaults
	    		  workProfile.URLrulePath = true;
	    		  workProfile.URLruleObject = true;
	    		  workProfile.URLruleQuery = true;
	    		  	servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "No URL Display Options. Using defaults.");
	    	}
	   }

		return true;
	}

	/**
	 * Saves the posted settings for a user. Without a Submit post it returns true and does
	 * nothing. The live session profile is edited only when the name matches the logged-in user
	 * and the caller is a system administrator or in the same organization; any other user is read
	 * from storage first.
	 */
	public boolean updateProfile( String user, String org ) {

		final String METHOD_NAME  = "[KFEmanageAccountBrowser:updateProfile] ";

		KFEprofile workProfile;
		
		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "user<"+user+">");
		String workOrg;
		workOrg = null;

		Properties settings  = new Properties();

		if ( parmUpdateUser == null ) {

			servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Non-submit entry.");
			return true;
		}

		if ( user.equalsIgnoreCase( profile.userName ) && ( profile.sysadmin || org.equalsIgnoreCase(profile.organization) ) ) {

			workProfile = profile;
		} else {

			workProfile = new KFEprofile( servletMain );

       		// Any return code other than 0 fails here, although writeReport's own read also
       		// accepts 2.
       		int rc = servletMain.readStoredProfile( settings, workProfile, user, null, org );

			if ( rc != 0 )	{

				servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: reading stored profile.");
				return false;
			}

		}

		// A stored profile with no user name takes the requested one, so setupProfileSettings can
		// build profileName from it.
		if ( workProfile.userName == null ) {

			workProfile.userName = user;
		}

		if (!setupProfileSettings(workProfile)) {

			return false;
		}

		if (!servletMain.writeStoredProfile(workProfile)) {
			
			// A failed write sends an error to the client through the response and returns false.
			servletMain.sendErrorToClient( "Storing of profile failed.", profile.getResponse() );
			return false;
		}

		return true;
	}
	
	/**
	 * Returns "checked" for true and "unchecked" for false. The rules table writes the result into
	 * each URL checkbox, and checkURLrules tests it.
	 */
	public String putChecked(boolean flag) {

		final String METHOD_NAME = "[KFEmanageAccountBrowser:putChecked] ";

		servletMain.debugLog(profile.getSessionId(), KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

		String result = CHECKBOX_ON;
		
		if (!flag)
			result = CHECKBOX_OFF;
		
		return result;
}
}
