/*
 * Builds a paged HTML report of the report subscriptions stored in every ".ini" profile file, and
 * lets the user tick entries to unsubscribe. writeReport first calls loadProfiles, which reads
 * each profile and hands its CUSTOMER_SUBSCRIPTIONS value to parseProfile; parseProfile splits it
 * into entries and addScheduleEntry stores them, without duplicates, as KFEsubscriptionEntry
 * objects in one Vector. When the unsubscribe button was pressed, deleteReport and removeEntry
 * take the ticked entries out of that Vector and out of the owners' profile files before any rows
 * are drawn. getNextIndex must run before setNextButton, because it sets the viewDisplayed field
 * that the button label comes from.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class KFEallSubscriptions extends KFEreport {

	////////////////////////////////////////////////////////////
	//	Class/static variables setup
	////////////////////////////////////////////////////////////

	public static final String FORM_PARAM_NEXT		= "NEXT";
	/**
	 * The presence of this parameter, the name of the UnSubscribe submit button, is what makes
	 * writeReport call deleteReport.
	 */
	public static final String FORM_PARAM_DEL_REPORT	= "DELRPT";
	/**
	 * Checkbox name; each ticked box submits "user,org,type,hour,transName", which deleteReport
	 * splits at its first four commas.
	 */
	public static final String FORM_PARAM_DEL_ITEM		= "ITEM";

	/**
	 * Page size: getNextIndex counts each account header and each report row against this limit,
	 * and writeReport passes it to checkSubScroll.
	 */
	public static final int MAX_PDA_SCROLL = 3;

	////////////////////////////////////////////////////////////
	//	Instance variables setup
	////////////////////////////////////////////////////////////

	private	PrintWriter	writer;
	private	KFEservlet	servletMain;
	private	KFEprofile	profile;
	/**
	 * Label for the paging button, set by getNextIndex to "Top of Report", "Middle of Report" or
	 * "Bottom of Report" and read by writeReport.
	 */
	private	String		viewDisplayed;

	////////////////////////////////////////////////////////////
	//	Constructor and Method(s)
	////////////////////////////////////////////////////////////

	public KFEallSubscriptions(KFEservlet servlet, PrintWriter p_writer) {
		super(servlet, p_writer);
		String	METHOD_NAME	= "[KFEallSubscriptions:KFEallSubscriptions] ";
		servletMain			= servlet;
		// With this constructor profile stays null and the debug log carries no session id.
		profile				= null;
		sessionId			= null;
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,"Entry:");
		writer				= p_writer;
	}

	public KFEallSubscriptions(KFEservlet servlet, PrintWriter p_writer,
					KFEprofile p_profile) {
		super(servlet, p_writer, p_profile);
		String	METHOD_NAME	= "[KFEallSubscriptions:KFEallSubscriptions] ";
		servletMain			= servlet;
		profile				= p_profile;
		// The session id comes from the profile, so p_profile must not be null here.
		sessionId			= profile.getSessionId();
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry:");
		writer				= p_writer;
	}

	////////////////////////////////////////////////////////////
	//	OVERRIDDEN METHOD(s)
	//	boolean KFEreport.writeReport(byte[], String)
	////////////////////////////////////////////////////////////

	/**
	 *	Write the appropriate HTML to output
	 * @param KFCresponse Server response from the last executed command
	 * @param serverName This machines name string
	 */

	public boolean writeReport(byte[] KFCresponse, String serverName) {
		String			METHOD_NAME	= "[KFEallSubscriptions:writeReport] ";
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry:");
		Vector			workList	= null;
		String			workOrgName	= null;
		String			previousUser = " ";
		KFEprofile		workProfile	= profile;
		int				idx			= 0;
		int				topIdx		= 0;
		int				nextIdx		= 0;
		String			nextURL;
		String			completeName;
		String			parmDelReport, idxParmValue;

		// Returns false only here and when deletion fails; a failed profile load still returns
		// true after writing an error page.
		if (writer == null) {
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
							"Error: object instantiated without a writer.");
			return(false);
		}

		// workList starts null, so loadProfiles creates a new Vector; workOrgName is null, so no
		// organisation filter is applied and every profile is read.
		if ((workList = loadProfiles (workList, workOrgName)) == null) {
			writeErrorReport(serverName, "Failed to build profile list.",
								false);
			return(true);
		}

		servletMain.printFormParms(profile);
		// Deletion happens before the count and paging below, so removed entries are already gone
		// from the page drawn in this same request.
		if ((parmDelReport = servletMain.getFormParameter(
						FORM_PARAM_DEL_REPORT,
						profile)) != null) {
			if (deleteReport(workList) == false) {
				writeErrorReport(KFEservlet.ServerHostName,
								"Failed to remove item.",
								false);
				return(false);
			}
		}
		if ((idxParmValue = servletMain.getFormParameter(
							FORM_PARAM_NEXT, profile)) != null) {
			// NEXT carries the start index from the previous page's button; a non-numeric value
			// makes parseInt throw NumberFormatException.
			idx = Integer.parseInt(idxParmValue);
		}
		else idx = 0;
		topIdx = getScheduleListCount(workList);

		writeHeader (null, "Subscriptions", "All Subscriptions Report", null);

		//	Check if there is anything to report
		if (getScheduleListCount(workList) == 0) {
			// Empty list: writes the trailer and closing tags here and returns, so no form or
			// UnSubscribe button is shown.
			writer.println("<center>No subscriptions to select.</center><br><br>");
			writer.println("<div align=\"left\">");
			writeTrailerBrowser();
			writer.println("</div>");
			writer.println("</body>");
			writer.println("</html>");
			return(true);
		}

		//	show the report types to be deleted
		writer.println("<left><font size=\"2\">");
		writer.println("Shown below are the reports being subscribed to.<br>");
		writer.println("Select one or more reports to unsubscribe.</font></left><br>");
		writer.println("<center>Timezone: "+ KFEservlet.timeZoneName+"</center>");

		// The form submits back to the same servlet path, so ticked boxes arrive as ITEM values
		// alongside DELRPT on the next call.
		writer.println("<form method=\"GET\" action=\"" +
							profile.getResponse().encodeURL("/KFEservlet" +
												"/kfesubscr.kfe") + "\">");

		// getNextIndex walks the list from the same start index and also sets viewDisplayed, which
		// setNextButton needs on the next line.
		nextIdx = getNextIndex(workList, idx);
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"viewDisplayed<"+viewDisplayed+"> idx="+idx+" topIdx="+topIdx+
			" nextIdx="+nextIdx);
		nextURL = profile.getResponse().encodeURL("/KFEservlet" +
										"/kfesubscr.kfe"+"?"+
										FORM_PARAM_NEXT +"="+
										String.valueOf(nextIdx));
		// The next URL carries nextIdx as NEXT, so following it starts the next call of this
		// method at that entry.
		setNextButton(nextURL, viewDisplayed);

		// Build the tabular report
		int	count = 0;
		// Rows for the logged-in user are skipped; the entries of one user sit next to each other
		// because loadProfiles adds them one profile file at a time.
		for ( ; idx < topIdx; idx++) {
			String workUser = getScheduleData(workList,idx).userName;
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"idx="+idx+" user<"+workUser+"> Previous<"+previousUser+">");
			//	Ignore the current profile user
			if ( ! workProfile.userName.equalsIgnoreCase(workUser)) {
				//	Write the user header when the name changes
				if (!previousUser.equalsIgnoreCase(getScheduleData(workList,idx).userName)) {
					//	write the close tags if previous list has been displayed
					if (count != 0) {
						// A new account header closes the table of the previous account; count is
						// nonzero only after a table has been opened.
						writer.println("  </table>");
						writer.println("</div>");
					}

					//	write some top hat information for sysadmin users
					if (profile.sysadmin) {
					// Sysadmin users see "org / user" in the header, e.g. "acme / bob"; others see
					// only the user name.
					completeName = getScheduleData(workList,idx).orgName+" / "+
					   getScheduleData(workList,idx).userName;
					} else {
						completeName = getScheduleData(workList,idx).userName;
					}

					// Write out the new user header
					writer.println("<div align=\"center\">");
					writer.println("<center>Account: <b>"+completeName+"</b></center>");

					writer.println("  <table border=\"1\" width=\"23%\">");
					writer.println("    <tr>");
					writer.println("      <td width=\"7%\"><b>ID</b></td>");
					writer.println("      <td width=\"8%\"><b>Hr</b></td>");
					writer.println("      <td width=\"85%\"><b>Report Item&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b></td>");
					writer.println("    </tr>");
					// Name comparison is case-insensitive, so "Bob" followed by "bob" stays under
					// one header.
					previousUser = getScheduleData(workList,idx).userName;
					count++;	//	Account for user header line
				}
				writer.println("    <tr>");

				// The value is HTML-escaped for the attribute; the browser decodes the entities on
				// submit, so deleteReport receives the raw names.
				writer.println("      <td width=\"7%\"><font size=2><input type=\"checkbox\" "+
					"name=\""+FORM_PARAM_DEL_ITEM+"\" "+
					"value=\""+ htmlEscape(getScheduleData(workList,idx).userName)+","+
					htmlEscape(getScheduleData(workList,idx).orgName)+","+
					getScheduleData(workList,idx).reportType+","+
					getScheduleData(workList,idx).hour+","+
					htmlEscape(getScheduleData(workList,idx).transName)+"\">" +
					servletMain.getApplicationName(
									getScheduleData(workList,idx).reportType)+
					"</font></td>");
				writer.println("      <td width=\"8%\"><font size=2>"+
					getScheduleData(workList,idx).hour+"</font></td>");
				writer.println("      <td width=\"85%\"><font size=2>"+
					htmlEscape(getScheduleData(workList,idx).transName)+"</font></td>");
				writer.println("    </tr>");
				// count includes header lines as well as rows; the loop stops as soon as
				// checkSubScroll returns true for this count.
				count++;	//	Account for line on report
				//Test for extended PDA scroll
				boolean getNextScroll = checkSubScroll (count,MAX_PDA_SCROLL,
					idx,  topIdx);
				if (getNextScroll) {
					break;
				}
			}
		}
		// Closes the last table opened in the loop.
		writer.println("  </table>");
		writer.println("</div>");

		setAlignment();
		// Its name is FORM_PARAM_DEL_REPORT, so submitting the form triggers deleteReport on the
		// next request.
		writer.println("  <input type=\"Submit\" name=\""+
			FORM_PARAM_DEL_REPORT+"\" value=\"UnSubscribe\">");

		writeTrailerBrowser();
		writer.println("</form>");
		writer.println("</div>");
		writer.println("</body>");
		writer.println("</html>");
		return(true);
	}

	/**
	 * Reads every ".ini" file in the profiles directory and adds its subscriptions to workList;
	 * returns null on a read or parse error, and the list built so far on a SecurityException.
	 * When orgName is not null, profiles of other organisations are skipped.
	 */
	public Vector loadProfiles(Vector workList, String orgName) {
		String			METHOD_NAME	= "[KFEallSubscriptions:loadProfiles] ";
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Entry: orgName="+orgName);

		File[]			fileList;
		String			fileName	= null;
		File			profileList;
		String			autoPrintStr;

		if (workList == null) {
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Creating new Vector");
			// Initial capacity 25, growing by 10 each time it fills.
			workList = new Vector (25, 10);
		}
		try {
			// new File throws NullPointerException when profilesPath is null; that case is logged
			// and returns null.
			profileList = new File(KFEservlet.profilesPath);
		} catch (NullPointerException e) {
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
			return (null);
		}

		// listFiles returns null when the path is not a directory or cannot be read; the order of
		// the files it returns is not guaranteed.
		if ((fileList = profileList.listFiles()) == null) {
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				"Error: getting file list.");
			return (null);
		}

		for (int i = 0; i < fileList.length; i++) {
			fileName = fileList[i].getName();
			// Only files ending in ".ini" are profiles; any other file in the directory is
			// ignored.
			if (fileName.endsWith(".ini")) {
				//	Filter out other orgs if processing the long report
				if (orgName != null) {
					String workOrgName = servletMain.getOrgFromProfile(
						fileName);
					if ( ! workOrgName.equals(orgName)) continue;
				}
				try {
					Properties settings = new Properties();
					try {
						// The path is profilesPath plus the bare file name, so profilesPath must
						// end with a separator.
						FileInputStream profileInFile =
							new FileInputStream(KFEservlet.profilesPath+
													fileName);
						try {
							settings.load(profileInFile);
						} finally {
							profileInFile.close();
						}
					} catch (FileNotFoundException e) {
						servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
						// One unreadable profile aborts the whole load and discards the entries
						// already collected.
						return(null);
					} catch (IOException e) {
						servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
						return(null);
					}

					//	2 = HTML, 1 = text
					int doTextFormat = 2;

					//	Are there any automatic print records for this profile?
					if ((autoPrintStr = settings.getProperty(
							"CUSTOMER_SUBSCRIPTIONS")) != null) {
						// A profile contributes entries only if it has both CUSTOMER_SUBSCRIPTIONS
						// and CUSTOMER_DESKTOP_ADDR; otherwise it is only logged.
						String emailAddr;
						if ((emailAddr = settings.getProperty(
							"CUSTOMER_DESKTOP_ADDR")) != null) {
							String textFormat;
							if ((textFormat = settings.getProperty(
								"CUSTOMER_DESKTOP_MAIL_FORMAT")) != null) {
								// "HTML" in any case gives 2, any other value gives 1, and a
								// missing key keeps the default 2.
								if (textFormat.equalsIgnoreCase("HTML"))
									doTextFormat = 2;
								else doTextFormat = 1;
							}
							// The last-report hour defaults to getScheduleReportsTime(0) and is
							// replaced by CUSTOMER_LAST_HOUR when the profile has it.
							String lastHour= servletMain.getScheduleReportsTime(0);
							String lastHourParm;
							if ((lastHourParm = settings.getProperty(
								"CUSTOMER_LAST_HOUR")) != null) {
								lastHour = lastHourParm;
							}
							servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
								"Profile["+fileName+"] EMAIL<"+emailAddr+
								"> doTextFormat="+doTextFormat+
								" lastHour="+lastHour+
								" <"+autoPrintStr+">");

							// A malformed subscription string in any profile fails the whole load.
							if (parseProfile(workList, fileName, autoPrintStr,
									lastHour, emailAddr, doTextFormat) == false) {
								return(null);
							}
						} else {
							servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
								"USER["+fileName+"] had no email address.");
						}
					} else {
						servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
							"USER["+fileName+"] had no scheduled reports.");
					}
				} catch (SecurityException e) {
					servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
					// Unlike the I/O errors above, a SecurityException returns the entries
					// collected so far rather than null.
					return(workList);
				}
			}
		}
		return(workList);
	}

	//	Add the entries of the automatic print profile item to Vector

	public boolean parseProfile(Vector workList, String profileName,
			String autoPrintStr, String lastHour, String email, int textFormat) {

		String				METHOD_NAME	= "[KFEallSubscriptions:parseProfile] ";
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry: "+profileName);

		// User and organisation both come from the profile file name, not from keys inside the
		// file.
		String	orgName		= servletMain.getOrgFromProfile(profileName);
		String	userName	= servletMain.getUserFromProfile(profileName);

		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"userName="+userName+" orgName="+orgName);

		// Entries are separated by ';' and empty tokens are skipped, e.g. "4,8,Daily;12,17,Weekly"
		// gives (4, 8, "Daily") and (12, 17, "Weekly").
		StringTokenizer st = new StringTokenizer(autoPrintStr, ";");

		while (st.hasMoreTokens()) {
			String autoPrintSet = st.nextToken();
			int idx1, idx2;
			try {
				// The type ends at the first comma and the hour at the second; the name is
				// everything after that, so it may itself contain commas.
				if ((idx1 = autoPrintSet.indexOf(',',0)) != -1) {
					if ((idx2 = autoPrintSet.indexOf(',', idx1+1)) != -1) {
						String type = autoPrintSet.substring(0, idx1);
						String hour = autoPrintSet.substring(idx1+1, idx2);
						String transName = autoPrintSet.substring(idx2+1);
						// The return value is ignored, so a duplicate entry is skipped silently; a
						// non-numeric type or hour throws NumberFormatException, which is not
						// caught here.
						addScheduleEntry(workList,lastHour,Integer.parseInt(type),Integer.parseInt(hour),
										 userName, orgName,transName,
										 email, textFormat);
					} else {
						servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
							"Error: indices invalid - 2");
						return(false);
					}
				} else {
					servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
						"Error: indices invalid - 1");
					return(false);
				}
			} catch(IndexOutOfBoundsException e) {
				// Returns false on the first bad entry; entries from earlier tokens stay in
				// workList.
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
				return(false);
			}
		}
		return(true);
	}


	/**
	 * Add a Profile Entry to the Vector
	 * @param workList is a reference to a Vector of KFEsubscriptionEntries
	 * @param type specifies the report type
	 * @param hour specifies the hour requested
	 * @param userName specifies the user name of the profile
	 * @param orgName specifies the organization name of the profile
	 * @param transName specifies the name of the data file
	 * @return int 0 on success, 1 if entry existed, -1 if an error occurred
	 */
	public int addScheduleEntry(Vector workList,String lastHour, int type, int hour,
							String userName, String orgName,
							String transName, String email, int textFormat) {
		String METHOD_NAME = "[KFEallSubscriptions:addScheduleEntry] ";
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			"Entry: "+lastHour+" "+type+" "+hour+" "+userName+
			" "+transName+" "+email+" "+textFormat);
		// Linear scan for an identical entry; the list size is read again on each pass.
		for (int idx = 0; idx < getScheduleListCount(workList); idx++)
		{
			KFEsubscriptionEntry listEntry = getScheduleData(workList,idx);
			// Numbers are compared exactly and strings case-insensitively; lastHour is not part of
			// the match, so an entry differing only in last hour counts as a duplicate.
			if ((listEntry.reportType == type) &&
				(listEntry.hour == hour) &&
				(listEntry.textFormat == textFormat) &&
				(listEntry.transName.equalsIgnoreCase(transName)) &&
				(listEntry.userName.equalsIgnoreCase(userName)) &&
				(listEntry.orgName.equalsIgnoreCase(orgName)) &&
				(listEntry.email.equalsIgnoreCase(email)))
			{
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
					"Entry existed, nothing to do.");
				return 1;
			}
		}
		// Returns 0 after adding, 1 for a duplicate and -1 if adding fails.
		KFEsubscriptionEntry listEntry =
			new KFEsubscriptionEntry( transName, type, hour, userName, orgName, email,
						textFormat, lastHour);
		try
		{
			workList.addElement(listEntry);
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry added.");
			return (0);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				"Error: "+e.toString());
			return (-1);
		}
	}


	/**
	 * Update a Profile Entry to the Vector
	 * @param workList is a reference to a Vector of KFEsubscriptionEntries
	 * @param type specifies the report type
	 * @param hour specifies the hour requested
	 * @param userName specifies the user name of the profile
	 * @param orgName specifies the organization name of the profile
	 * @param transName specifies the name of the data file
	 * @return boolean true on success, false if an error occurred
	 */
	public boolean updateScheduleEntry(Vector workList, int idx, int type, int hour,
							String userName, String orgName,
							String transName, String email, int textFormat,
							String lastReportHour)
	{
		String		METHOD_NAME	= "[KFEallSubscriptions:updateScheduleEntry] ";
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
			"Entry: "+idx+" "+type+" "+hour+" "+userName+
			" "+transName+" "+email+" "+textFormat+" "+lastReportHour);
		// This local profile hides the field of the same name, so the logged-in user's profile is
		// not changed here.
		Properties	settings	= new Properties();
		KFEprofile	profile		= new KFEprofile(servletMain);

		KFEsubscriptionEntry autoPrintElm =
				new KFEsubscriptionEntry( transName, type, hour, userName, orgName,
						email, textFormat, lastReportHour);
		try
		{
			// Vector.set throws ArrayIndexOutOfBoundsException when idx is outside 0 to size-1.
			workList.set(idx, autoPrintElm);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				"Error: "+e.toString());
			return(false);
		}
		// The Vector is already updated at this point, so a failure to read or write the stored
		// profile returns false with the new entry still in the list.
		if (servletMain.readStoredProfile(settings,profile, userName,null,orgName) != 0)
		{
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
				"Error: reading stored profile.");
			return(false);
		}
		// Only the last-report hour is written back; the other arguments change only the Vector
		// entry.
		profile.lastReportHour = lastReportHour;
		if (servletMain.writeStoredProfile(profile) == false)
		{
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: storing profile.");
			return(false);
		}
		return(true);
	}

	// Get the count of data elements in the Vector list
	public int getScheduleListCount(Vector list) {
		String	METHOD_NAME	= "[KFEallSubscriptions:getScheduleListCount] ";
		// Called on every pass of several loops, so the size is read fresh after each removal.
		int			count		= list.size();
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry: count="+count);
		return(count);
	}

	// Determine which element to start with on the next write call
	public int getNextIndex(Vector aList, int idx) {
		String	METHOD_NAME	= "[KFEallSubscriptions:getNextIndex] ";
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry: idx="+idx);
		// Walks the list from idx like writeReport does, counting one for each new account header
		// and one for each row, and returns the index the next page should start from.
		int			nextIdx		= 0;
		boolean		topCase		= false;
		int			topIdx		= aList.size();
		int			minIdx		= 0;
		int			count		= 0;
		String		previousUser = " ";

		// The first page is always labelled "Top of Report", whatever follows.
		if (idx == 0) {
			viewDisplayed = "Top of Report";
			topCase = true;
		}
		// Rows of the logged-in user are skipped and add nothing to count, just as writeReport
		// skips them.
		for ( ; idx < topIdx; idx++) {
			String workUser = getScheduleData(aList,idx).userName;

			// Ignore the current profile user
			if ( ! profile.userName.equalsIgnoreCase(workUser)) {
				if (!previousUser.equalsIgnoreCase(workUser)) {
					previousUser = workUser;
					count++;
				}
			} else continue;

			// For example, with entries A, A, A, B and a start of 0: A's header gives 1, row 0
			// makes 2, row 1 makes 3 and the loop stops at idx 1.
			if (++count >= MAX_PDA_SCROLL) break;
			if (idx > topIdx) break;		//	Should not happen
		}
		// Handle last page cases
		minIdx = topIdx - idx;
		// minIdx is the number of entries left after the stopping point, capped at MAX_PDA_SCROLL.
		if (minIdx > MAX_PDA_SCROLL) minIdx = MAX_PDA_SCROLL;
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
			"topIdx="+topIdx+" idx="+idx+" count="+count+
			" minIdx="+minIdx);

		if ((idx + minIdx) > topIdx) {
			if ( ! topCase) {
				viewDisplayed = "Bottom of Report";
			}
			nextIdx = 0;
		} else {
			// The next page starts just after the last counted row; in the example above nextIdx
			// is 2.
			nextIdx = idx + 1;
			// Discover if this display is a top/bottom case
			if ( ! topCase) {
				// A later page whose walk ran to the end of the list gets "Bottom of Report" and
				// 0, so its button goes back to the first page.
				if (idx == topIdx) {
					viewDisplayed = "Bottom of Report";
					nextIdx = 0;
				} else viewDisplayed = "Middle of Report";
			}
		}
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Exit: nextIdx="+nextIdx);
		return(nextIdx);
	}

	// Escape text for use in HTML content and attribute values
	protected static String htmlEscape(String s) {
		// Null is returned as is; the five characters that are special in text and quoted
		// attributes are replaced, e.g. a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
		if (s == null) return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&':	sb.append("&amp;"); break;
				case '<':	sb.append("&lt;"); break;
				case '>':	sb.append("&gt;"); break;
				case '"':	sb.append("&quot;"); break;
				case '\'':	sb.append("&#39;"); break;
				default:	sb.append(c);
			}
		}
		return sb.toString();
	}

	// Retrieve an element from the Vector list using idx
	public KFEsubscriptionEntry getScheduleData(Vector scheduleList, int idx)
	{
		// elementAt throws ArrayIndexOutOfBoundsException for an index outside the list, and the
		// cast fails for an element that is not a KFEsubscriptionEntry.
		return( (KFEsubscriptionEntry)scheduleList.elementAt(idx));
	}



	//	Delete the report per the input from allsubscriptions report
	// Method will issue itself a debug log message. Output stream
	// is left open.
	//
	// Return	true = Ok
	//			false = Error
	public boolean deleteReport(Vector workList) {
		String		METHOD_NAME	= "[KFEallSubscriptions:deleteReport] ";
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,"Entry:");
		int			idx1, idx2, idx3, idx4;
		String		parmValue;
		String		orgName, userName, hour, type, transName;
		String		paramName;
		String		paramValue[];
		Enumeration	paramNames;

		// Parameter names are matched case-insensitively against ITEM, so any spelling of it is
		// handled.
		paramNames = profile.getRequest().getParameterNames();
		while (paramNames.hasMoreElements()) {
			paramName = (String)paramNames.nextElement();
			if (paramName.compareToIgnoreCase(FORM_PARAM_DEL_ITEM) != 0) continue;

			// Handle selection of a single parameter
			paramValue = profile.getRequest().getParameterValues(paramName);
			// A single empty value is skipped, but an empty value among several fails at the first
			// comma check below.
			if (paramValue.length == 1) {
				if (paramValue[0].length() > 0) {
					parmValue = paramValue[0];
					servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
						"Single: paramValue<"+parmValue+">");
					try {
						// Four commas are required: "bob,acme,4,8,Daily,v2" gives user bob, org
						// acme, type 4, hour 8 and name "Daily,v2", so only the name may contain
						// commas.
						if ((idx1 = parmValue.indexOf(',',0)) != -1) {
							if ((idx2 = parmValue.indexOf(',', idx1+1)) != -1) {
								if ((idx3 = parmValue.indexOf(',', idx2+1)) != -1) {
									if ((idx4 = parmValue.indexOf(',', idx3+1)) != -1) {
										userName = parmValue.substring(0, idx1);
										orgName = parmValue.substring(idx1+1, idx2);
										type = parmValue.substring(idx2+1, idx3);
										hour = parmValue.substring(idx3+1, idx4);
										transName = parmValue.substring(idx4+1);

										// Returns false at the first failure; items removed before
										// it are already gone from the list and their files.
										if (removeEntry(workList, Integer.parseInt(type),
												Integer.parseInt(hour),
												userName, orgName, transName) == false) {
											servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
												"Error: failed to remove element.");
											return(false);
										} else {
											//	If the request is being processed for the current user
											//	then we must remove it from the in-memory profile so
											//	that it does not get written back into the .ini file.
											if (userName.equalsIgnoreCase(profile.userName)) {
												if (profile.removePrintRequestEntry (
														Integer.parseInt(type),
														Integer.parseInt(hour),
														transName) == false) {
													servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
														"Error: falied to remove element from internal login profile.");
													return(false);
												}
											}
										}
									} else {
										servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
											"Error: indices invalid - 4");
										return(false);
									}
								} else {
									servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
										"Error: indices invalid - 3");
									return(false);
								}
							} else {
								servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
									"Error: indices invalid - 2");
								return(false);
							}
						} else {
							servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
								"Error: indices invalid - 1");
							return(false);
						}
					} catch (IndexOutOfBoundsException e) {
						servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
						return(false);
					}
				}
			} else {
				//	Handle selection of multiple items
				for (int i=0;i < paramValue.length; i++) {
					// Same parsing and removal as the single-value branch, applied to each ticked
					// box in turn.
					servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
						"Multi["+i+"]: paramValue<"+
						paramValue[i]+">");
					try {
						if ((idx1 = paramValue[i].indexOf(',',0)) != -1) {
							if ((idx2 = paramValue[i].indexOf(',', idx1+1)) != -1) {
								if ((idx3 = paramValue[i].indexOf(',', idx2+1)) != -1) {
									if ((idx4 = paramValue[i].indexOf(',', idx3+1)) != -1) {
										userName = paramValue[i].substring(0, idx1);
										orgName = paramValue[i].substring(idx1+1, idx2);
										type = paramValue[i].substring(idx2+1, idx3);
										hour = paramValue[i].substring(idx3+1, idx4);
										transName = paramValue[i].substring(idx4+1);
										if (removeEntry(workList, Integer.parseInt(type),
												Integer.parseInt(hour),
												userName, orgName, transName) == false) {
											servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
												"Error: failed to remove element.");
											return(false);
										} else {
											//	If the request is being processed for the current user
											//	then we must remove it from the in-memory profile so
											//	that it does not get written back into the .ini file.
											if (userName.equalsIgnoreCase(profile.userName)) {
												if (profile.removePrintRequestEntry (
														Integer.parseInt(type),
														Integer.parseInt(hour),
														transName) == false) {
													servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
														"Error: falied to remove element from internal login profile.");
													return(false);
												}
											}
										}
									} else {
										servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
											"Error: indices invalid - 4");
										return(false);
									}
								} else {
									servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
										"Error: indices invalid - 3");
									return(false);
								}
							} else {
								servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
									"Error: indices invalid - 2");
								return(false);
							}
						} else {
							servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
								"Error: indices invalid - 1");
							return(false);
						}
					} catch (IndexOutOfBoundsException e) {
						servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
						return(false);
					}
				}
			}
		}

		// need to store the profile to disk again.
		if (servletMain.writeStoredProfile(profile) == false) {
			// The logged-in user's profile is written back even when none of the removed items
			// belonged to that user.
			return(false);
		}
		return(true);
	}

	/**
	 * Remove an element from the Vector list
	 * @param type specifies the report type
	 * @param hour specifies the hour requested
	 * @param userName specifies the user name of the profile
	 * @param transName specifies the name of the report or trace
	 * @return true on success or if no entry was found, false on error
	 */
	public boolean removeEntry(Vector workList, int type, int hour,
			String userName, String orgName,String transName) {

		String METHOD_NAME = "[KFEallSubscriptions:removeEntry] ";
		servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				"Entry: "+type+" "+hour+" "+userName+" "+orgName+" "+transName);

		//	Do not remove from a null vector.
		boolean	found = false;
		// With a null list the Vector step is skipped and the entry is removed from the profile
		// file only.
		if (workList != null) {
			// Matching is case-insensitive on user, org and name and exact on type and hour; email
			// and text format are not compared.
			for (int idx = 0; idx < getScheduleListCount(workList); idx++) {
				if	(
						(userName.equalsIgnoreCase(
								getScheduleData(workList,idx).userName))
									&&
						(orgName.equalsIgnoreCase(
								getScheduleData(workList,idx).orgName))
									&&
						(transName.equalsIgnoreCase(
								getScheduleData(workList,idx).transName))
									&&
						(type ==
							getScheduleData(workList,idx).reportType)
									&&
						(hour ==
							getScheduleData(workList,idx).hour)) {
					try
					{
						workList.remove(idx);
						found = true;
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
						return(false);
					}
				}
			}
			// An entry missing from the list counts as success and leaves the profile file
			// untouched.
			if (!found)
			{
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
					"Warning: entry not found.");
				return(true);
			}
		}

		//	Remove the request from the users profile
		String	fileName = servletMain.buildProfileName(
			userName, orgName, false);

		// The file path comes from buildProfileName for this user and organisation, not from the
		// profiles directory scan.
		try {
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				"Processing profile <"+fileName+">");
			Properties settings = new Properties();
			try {
				FileInputStream profileInFile = new FileInputStream(fileName);
				try {
					settings.load(profileInFile);
				} finally {
					profileInFile.close();
				}
			} catch (FileNotFoundException e) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
				return(false);
			} catch (IOException e) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
				return(false);
			}

			//	-------------------------------------------------------
			//	Remove the reference from the users profile
			//	-------------------------------------------------------
			//	Are there any automatic print records for this profile?
			String autoPrintStr;

			// A profile without CUSTOMER_SUBSCRIPTIONS returns false even though the list entry is
			// already removed.
			if ((autoPrintStr = settings.getProperty(
					"CUSTOMER_SUBSCRIPTIONS")) == null) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
					"Error: user "+userName+" profile missing "+
					"CUSTOMER_SUBSCRIPTIONS");
				return(false);
			} else {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
					"USER["+userName+"] <"+autoPrintStr+">");
			}
			// Entries are stored as "type,hour,name;", so an entry that is last in the string
			// without a trailing ';' is not found.
			String searchArg =
				String.valueOf(type) + "," +
							String.valueOf(hour) + "," +
							transName + ";";
			int    searchArgLength = searchArg.length();
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
				"Length="+searchArgLength+" <"+searchArg+">");

			int idx;
			// match whole entries: "4,8,X;" must not match the tail of "14,8,X;"
			if ((idx = (";" + autoPrintStr).indexOf(";" + searchArg)) != -1) {
				// The match in ";"+autoPrintStr starts at the entry's own offset in autoPrintStr;
				// for "14,8,X;4,8,X;" and "4,8,X;" it is 7, leaving "14,8,X;". This text match is
				// case-sensitive.
				String newPrintStr = autoPrintStr.substring(0, idx) +
									autoPrintStr.substring(idx+searchArgLength);
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
					"Updating profile with: "+newPrintStr);
				settings.setProperty("CUSTOMER_SUBSCRIPTIONS",
									newPrintStr);
			} else {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
					"Error: no match <"+searchArg+"> within <"+
					autoPrintStr+">");
				return (false);
			}

			// write the changes back to the file
			FileOutputStream profileOutFile;
			try {
				// Opening the output stream truncates the profile file, so a failed store below
				// leaves it incomplete.
				profileOutFile = new FileOutputStream(fileName);
			} catch (FileNotFoundException e) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
				return(false);
			} catch (IOException e) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
				return(false);
			}
			try {
				try {
					// store writes every property back with a timestamp comment line at the top.
					settings.store(profileOutFile, null);
				} finally {
					profileOutFile.close();
				}
			} catch (IOException e) {
				servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
				return(false);
			}
		}catch (SecurityException e) {
			servletMain.debugLog(sessionId,KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,"Error: "+e);
			return(false);
		}

		return(true);
	}
}
