/*
 * Builds an HTML pop-up page that lists the alert thresholds and the distribution-range ceilings
 * configured for one transaction path. writeReport reads the PATHID and TRAN_SELECT form values
 * through the servlet and loads that path's configuration with getThresholdData. It then streams
 * the whole page, line by line, through the writer field. The profile from the three-argument
 * constructor supplies the session id that tags debug lines, the alias preference, the title's
 * transaction name and the port list. Millisecond values are shown as seconds, and names pass
 * through htmlEncode before output.
 */
import java.io.PrintWriter;

/**
 * The helpers called here without qualification (getThresholdData, getPathIcon, removeDomainName,
 * formatFraction, writeClosePopupFunction) and the KFB_REP_FLAGS constants are not declared in
 * this class, so they are reached through the KFEreport inheritance. Both constructors hand their
 * arguments to the matching superclass constructor before setting the fields below.
 */
public class KFEthresholdPopUp extends KFEreport
{
  /**
   * Assigned only by the three-argument constructor, and there only when the writer passed in is
   * non-null. Every println in writeReport goes through this field, so it must be set before a
   * report is written.
   */
  private PrintWriter writer;         //Text writer object
  /**
   * Used for debug logging, for tracing the submitted form and for reading the PATHID and
   * TRAN_SELECT parameters; each lookup is keyed by the profile.
   */
  private KFEservlet servletMain;     //Servlet object
  /**
   * Supplies the session id, the useAlias flag, the selectedTranName shown in the title, and the
   * tranNameList that yields the destination port list.
   */
  private KFEprofile profile;         //User profile
  /**
   * Passed as the first argument to every debugLog call so log lines can be matched to one
   * session; it stays null when the two-argument constructor is used.
   */
  private String sessionId;           //Session id for class servlet
  /**
   * Filled by writeReport from getThresholdData and kept on the object after the call. Its cfgData
   * supplies the flags word, the host names and aliases, and every threshold and ceiling printed.
   */
  private KFEgetCfgInfo cfgInfo = null; //The configuration info for a transaction
  /**
   * Copied from the profile by the three-argument constructor; it is left null by the two-argument
   * one.
   */
  private String language;            //User requested browser language English, Japanese, ...

  /**
   * Two-argument form: there is no profile, so profile and session id are set to null and the
   * entry log line carries a null session id. writeReport reads profile fields such as
   * selectedTranName and useAlias directly.
   */
  public KFEthresholdPopUp(KFEservlet servlet, PrintWriter printWriter)
  {
    super(servlet, printWriter);
    // Prefix that tags this constructor's log lines with class and method.
    String METHOD_NAME = "[KFEthresholdPopUp:KFEthresholdPopUp] ";

    servletMain = servlet;
    profile = null;
    sessionId = null;

    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
  }

  /**
   * Three-argument form: userProfile must be non-null, because getSessionId is called on it before
   * anything else here.
   */
  public KFEthresholdPopUp(KFEservlet servlet, PrintWriter printWriter, KFEprofile userProfile)
  {
    super(servlet, printWriter, userProfile);
    String METHOD_NAME = "[KFEthresholdPopUp:KFEthresholdPopUp] ";

    servletMain = servlet;
    profile = userProfile;
    // The session id is cached before the first debugLog call so the entry line is already tagged
    // with it.
    sessionId = profile.getSessionId();

    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

    // Only a non-null writer is stored; a null argument leaves the field at its default null.
    if(printWriter != null)
      writer = printWriter;

    language = profile.getLanguage();
  }

  /**
   * Returns false and writes no HTML when a form parameter is missing, when PATHID is not an
   * integer, or when getThresholdData returns null. Otherwise it writes the complete page, from
   * the html tag to the closing html tag, and returns true.
   */
  public boolean writeReport(byte[] KFCresponse, String serverName)
  {
    String METHOD_NAME = "[KFEthresholdPopUp:writeReport] ";

    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

    //Constants and Static Data
    final String dblQuote = "\"";

    String tranName = null;
    String workPathId = null;
    int pathId = 0;
    int idx = 0;
    int ct = 0;

    //Trace the flow
    servletMain.printFormParms(profile);

    //Get Parameters created by previous reports
    workPathId = servletMain.getFormParameter("PATHID", profile);
    tranName   = servletMain.getFormParameter("TRAN_SELECT", profile);

    //Abort on missing parms
    if(workPathId == null || tranName == null)
    {
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: PATHID or TRAN_SELECT are required.");
      return(false);
    }
    
    // parseInt accepts an optional sign, so "7" gives 7 and "-7" gives -7. By contrast "", " 7"
    // and "7a" throw, and the exception is logged before returning false.
    try{
      pathId = Integer.parseInt(workPathId);
    }
    catch(NumberFormatException e)
    {
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: pathId : " + e);
      return(false);
    }

    // Records the resolved inputs before the configuration lookup, which helps tie a later failure
    // to its arguments.
    servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "tranName<" + tranName + "> pathId=" + pathId);

    //Get the Config Data
    if((cfgInfo = getThresholdData(tranName, pathId)) == null)
      return(false);

    //...start build thresholds report
    writer.println("<html>");
    writer.println("<head>");
    writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">");
    writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
    writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
    writer.println("<title>Threshold Data</title>");
    writer.println("<meta name=\"Microsoft Border\" content=\"tlb, default\">");
    writer.println("</head>");
    writer.println("<body>");

    // Called right after the body opens, so whatever it writes comes before the title.
    writeClosePopupFunction();
    
    //Body Title
    writer.println("<p align=\"center\">");
    writer.println("<FONT face=Arial size=4>Thresholds</FONT><BR>");
    writer.println("<center>");
    writer.println("<font color=#FF9933><b>Transaction</b></font><br>");
    // The title shows profile.selectedTranName rather than the TRAN_SELECT value used for the
    // lookup, escaped through htmlEncode.
    writer.println("<font color=#0000FF>" + htmlEncode(profile.selectedTranName) + "</font><br><br>");
    writer.println("<font color=#FF9933><b>Path</b></font>");
    writer.println("</center>");
    
    //Node top left table -------------------------------------------------------------------
    //Highlight the cell when either of the two path flag bits is set
    String cellBkColor;
    // Example: when only the chain-broken bit is set in flags, the second test is non-zero and the
    // attribute becomes "bgcolor=#66FFFF". When neither bit is set, the empty string leaves just a
    // trailing space inside the td tag. Both cells of this table get the same attribute.
    if((cfgInfo.cfgData.flags & KFB_REP_FLAGS_MSERVER_OFFLINE) != 0 || (cfgInfo.cfgData.flags & KFB_REP_FLAGS_MSERVER_CHAIN_BROKEN) != 0)
      cellBkColor = "bgcolor=#66FFFF";
    else
      cellBkColor = "";

    writer.println("<div align=center><center>");
    writer.println("<table border=1 width=90%>");
    writer.println("  <tr>");
    // getPathIcon chooses the image from the same flags word that chose the colour; the image is
    // drawn at 57 by 24 pixels.
    writer.println("   <td width=10% valign=middle align=center " + cellBkColor + ">" + "<img border=0 src=" + dblQuote + getPathIcon(cfgInfo.cfgData.flags) + dblQuote + " width=57 height=24></td>");
    
    String dspNameSrc;
    // The && short-circuits, so the alias is only examined when the profile asks for aliases. An
    // empty alias falls back to the network name, with its domain part stripped by
    // removeDomainName.
    if(profile.useAlias && cfgInfo.cfgData.pathIPSrcAlias.length() > 0)
      dspNameSrc = cfgInfo.cfgData.pathIPSrcAlias;
    else
      dspNameSrc = removeDomainName(cfgInfo.cfgData.pathIPSrcNetName);
           
    String dspNameDst;
    // Same alias rule as for the source. Only when no alias is used can the destination name carry
    // a port list.
    if(profile.useAlias && cfgInfo.cfgData.pathIPDstAlias.length() > 0)
      dspNameDst = cfgInfo.cfgData.pathIPDstAlias;
    else
    {
      String portList;
      // The port list is fetched only on this branch, keyed by the transaction name and the
      // numeric path id parsed above.
      portList = profile.tranNameList.getPortList(tranName, pathId, 131072, false);
      
      // A returned list of two characters or fewer is dropped. Example: a six-character list such
      // as "80,443" passes the test and is appended as name:80,443, while "80" is not.
      if(portList.length() > 2)
      {
        dspNameDst = removeDomainName(cfgInfo.cfgData.pathIPDstNetName) + ":" + portList;
      }
      else
      {
        dspNameDst = removeDomainName(cfgInfo.cfgData.pathIPDstNetName);
      }
    }
            
    // Both names pass through htmlEncode before output. The literal &lt;&gt; renders as "<>"
    // between source and destination.
    writer.println("   <td width=50% valign=middle align=center " + cellBkColor + ">" + "<font color=#0000FF>" + htmlEncode(dspNameSrc) + " &lt;&gt;<br>&nbsp;" + htmlEncode(dspNameDst) + "</font></td>");
    
    writer.println("  </tr>");
    writer.println(" </table>");
    writer.println("</center></div>");

    //Paths Table ---------------------------------------------------------------------------
    writer.println("<br><br>");

    // Each threshold is divided by 1000.0, so an integral millisecond value such as 2500 becomes
    // 2.5 before formatFraction with 3 and the " Sec" suffix; the double literal keeps the
    // fraction that integer division would drop. The application and wait strings are built even
    // when their source is -1, but printed only when it is not.
    String pathTotRespTimeWarn  = formatFraction(cfgInfo.cfgData.pathTotRespTimeWarn/1000.0, 3) + " Sec";
    String pathTotRespTimeCrit  = formatFraction(cfgInfo.cfgData.pathTotRespTimeCrit/1000.0, 3) + " Sec";
    
    String pathNetRespTimeWarn  = formatFraction(cfgInfo.cfgData.pathNetRespTimeWarn/1000.0, 3) + " Sec";
    String pathNetRespTimeCrit  = formatFraction(cfgInfo.cfgData.pathNetRespTimeCrit/1000.0, 3) + " Sec";
    
    String pathSrvRespTimeWarn  = formatFraction(cfgInfo.cfgData.pathSrvRespTimeWarn/1000.0, 3) + " Sec";
    String pathSrvRespTimeCrit  = formatFraction(cfgInfo.cfgData.pathSrvRespTimeCrit/1000.0, 3) + " Sec";
    
    String pathAppRespTimeWarn  = formatFraction(cfgInfo.cfgData.pathAppRespTimeWarn/1000.0, 3) + " Sec";
    String pathAppRespTimeCrit  = formatFraction(cfgInfo.cfgData.pathAppRespTimeCrit/1000.0, 3) + " Sec";
    
    String pathWaitRespTimeWarn = formatFraction(cfgInfo.cfgData.pathWaitRespTimeWarn/1000.0, 3) + " Sec";
    String pathWaitRespTimeCrit = formatFraction(cfgInfo.cfgData.pathWaitRespTimeCrit/1000.0, 3) + " Sec";
    
    String pathRespTimeWarn     = formatFraction(cfgInfo.cfgData.pathRespTimeWarn/1000.0, 3) + " Sec";
    String pathRespTimeCrit     = formatFraction(cfgInfo.cfgData.pathRespTimeCrit/1000.0, 3) + " Sec";
         
    // Rows come in warning/critical pairs, in the order node, path, network, server, application,
    // wait. The node rows read the pathTot fields and the path rows read the pathResp fields.
    writer.println("<div align=center><center>");
    writer.println(" <table border=1 width=90%>");
    writer.println("  <tr>");
    writer.println("   <td width=74% valign=middle align=center><font color=#FF9933><b>Descriptions</b></font></td>");
    writer.println("   <td width=26% valign=middle align=center><font color=#FF9933><b>Thresholds</b></font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    // The node, path, network and server rows have no -1 test and always print the converted
    // value.
    writer.println("    <td width=74%><font color=#FF9933>Node response time alert </font><font color=#FFCC00>WARNING</font></td>");
    writer.println("    <td width=26% align=center><font color=#0000FF>" + pathTotRespTimeWarn + "</font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Node response time alert </font><font color=#FF0000>CRITICAL</font></td>");
    writer.println("    <td width=26% align=center><font color=#0000FF>" + pathTotRespTimeCrit + "</font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Path response time alert </font><font color=#FFCC00>WARNING</font></td>");
    writer.println("    <td width=26% align=center><font color=#0000FF>" + pathRespTimeWarn + "</font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Path response time alert </font><font color=#FF0000>CRITICAL</font></td>");
    writer.println("    <td width=26% align=center><font color=#0000FF>" + pathRespTimeCrit + "</font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("   <td width=74%><font color=#FF9933>Network response time alert </font><font color=#FFCC00>WARNING</font></td>");
    writer.println("   <td width=26% align=center><font color=#0000FF>" + pathNetRespTimeWarn + "</font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Network response time alert </font><font color=#FF0000>CRITICAL</font></td>");
    writer.println("    <td width=26% align=center><font color=#0000FF>" + pathNetRespTimeCrit + "</font></td>");
    writer.println("  </tr>");
    //Server
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Server response time alert </font><font color=#FFCC00>WARNING</font></td>");
    writer.println("    <td width=26% align=center><font color=#0000FF>" + pathSrvRespTimeWarn + "</font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Server response time alert </font><font color=#FF0000>CRITICAL</font></td>");
    writer.println("    <td width=26% align=center><font color=#0000FF>" + pathSrvRespTimeCrit + "</font></td>");
    writer.println("  </tr>");
    //Application
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Application response time alert </font><font color=#FFCC00>WARNING</font></td>");
    // A value of -1 prints n/a instead of seconds. Warning and critical are tested separately, so
    // one can show n/a while the other shows a number.
    if(cfgInfo.cfgData.pathAppRespTimeWarn != -1)
      writer.println("    <td width=26% align=center><font color=#0000FF>" + pathAppRespTimeWarn + "</font></td>");
    else
      writer.println("    <td width=26% align=center><font color=#0000FF> n/a </font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Application response time alert </font><font color=#FF0000>CRITICAL</font></td>");
    if(cfgInfo.cfgData.pathAppRespTimeCrit != -1)
      writer.println("    <td width=26% align=center><font color=#0000FF>" + pathAppRespTimeCrit + "</font></td>");
    else
      writer.println("    <td width=26% align=center><font color=#0000FF> n/a </font></td>");
    writer.println("  </tr>");
    //Wait
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Wait response time alert </font><font color=#FFCC00>WARNING</font></td>");
    // Same -1 rule for the wait pair, again tested separately for warning and critical.
    if(cfgInfo.cfgData.pathWaitRespTimeWarn != -1)
      writer.println("    <td width=26% align=center><font color=#0000FF>" + pathWaitRespTimeWarn + "</font></td>");
    else
      writer.println("    <td width=26% align=center><font color=#0000FF> n/a </font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("    <td width=74%><font color=#FF9933>Wait response time alert </font><font color=#FF0000>CRITICAL</font></td>");
    if(cfgInfo.cfgData.pathWaitRespTimeCrit != -1)
      writer.println("    <td width=26% align=center><font color=#0000FF>" + pathWaitRespTimeCrit + "</font></td>");
    else
      writer.println("    <td width=26% align=center><font color=#0000FF> n/a </font></td>");
    writer.println("  </tr>");
    writer.println(" </table>");
    writer.println("</center>");
    writer.println("</div>");
    
    //Distribution Ranges
    writer.println("<br><div align=center><center>");
    writer.println("<b><font color=#FF9933><span style=\"font-variant: small-caps\">Distribution Ranges</span></font></b><br>");

    // Node ceilings come from the pathTot group fields and are converted to seconds the same way
    // as the thresholds.
    String group1 = formatFraction(cfgInfo.cfgData.pathTotRespTimeGroup1 / 1000.0, 3) + " Sec";
    String group2 = formatFraction(cfgInfo.cfgData.pathTotRespTimeGroup2 / 1000.0, 3) + " Sec";
    String group3 = formatFraction(cfgInfo.cfgData.pathTotRespTimeGroup3 / 1000.0, 3) + " Sec";
    
    //Node Response Time Ceilings Table
    //********************     
    writer.println(" <table border=1 width=80%>");
    writer.println("  <tr>");
    writer.println("   <td width=100% colspan=3 valign=middle align=center><font color=#FF9933><b>Node Response Time Ceilings</b></font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 1</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 2</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 3</font></td>");
    writer.println("  </tr>");
   
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group1 + "</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group2 + "</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group3 + "</font></td>");
    writer.println("  </tr>");
    writer.println(" </table>");
    writer.println(" </center>");
    writer.println("</div>");

    //Path Response Time Ceilings Table
    //********************
    group1 = formatFraction(cfgInfo.cfgData.pathRespTimeGroup1 / 1000.0, 3) + " Sec";
    group2 = formatFraction(cfgInfo.cfgData.pathRespTimeGroup2 / 1000.0, 3) + " Sec";
    group3 = formatFraction(cfgInfo.cfgData.pathRespTimeGroup3 / 1000.0, 3) + " Sec";

    writer.println("<br><div align=center><center>");
    writer.println(" <table border=1 width=80%>");
    writer.println("  <tr>");
    writer.println("   <td width=100% colspan=3 valign=middle align=center><font color=#FF9933><b>Path Response Time Ceilings</b></font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 1</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 2</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 3</font></td>");
    writer.println("  </tr>");
   
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group1 + "</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group2 + "</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group3 + "</font></td>");    
    writer.println("  </tr>");
    writer.println(" </table>");
    writer.println(" </center>");
    writer.println("</div>");
    
    //********************
    
    group1 = formatFraction(cfgInfo.cfgData.pathNetRespTimeGroup1 / 1000.0, 3) + " Sec";
    group2 = formatFraction(cfgInfo.cfgData.pathNetRespTimeGroup2 / 1000.0, 3) + " Sec";
    group3 = formatFraction(cfgInfo.cfgData.pathNetRespTimeGroup3 / 1000.0, 3) + " Sec";
    
    //Network Response Time Ceilings Table
    //********************
    
    writer.println("<br><div align=center><center>");
    writer.println(" <table border=1 width=80%>");
    writer.println("  <tr>");
    writer.println("   <td width=100% colspan=3 valign=middle align=center><font color=#FF9933><b>Network Response Time Ceilings</b></font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 1</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 2</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 3</font></td>");
    writer.println("  </tr>");
   
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group1 + "</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group2 + "</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group3 + "</font></td>");
    writer.println("  </tr>");
    writer.println(" </table>");
    writer.println(" </center>");
    writer.println("</div>");
    
    //********************     
    
    group1 = formatFraction(cfgInfo.cfgData.pathSrvRespTimeGroup1 / 1000.0, 3) + " Sec";
    group2 = formatFraction(cfgInfo.cfgData.pathSrvRespTimeGroup2 / 1000.0, 3) + " Sec";
    group3 = formatFraction(cfgInfo.cfgData.pathSrvRespTimeGroup3 / 1000.0, 3) + " Sec";
    
    //Server Response Time Ceilings Table
    //********************      
    
    writer.println("<br><div align=center><center>");
    writer.println(" <table border=1 width=80%>");
    writer.println("  <tr>");
    writer.println("   <td width=100% colspan=3 valign=middle align=center><font color=#FF9933><b>Server Response Time Ceilings</b></font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 1</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 2</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 3</font></td>");
    writer.println("  </tr>");
    
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group1 + "</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group2 + "</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group3 + "</font></td>");
    writer.println("  </tr>");
    writer.println(" </table>");
    writer.println(" </center>");
    writer.println("</div>");
         
    //********************      

    group1 = formatFraction(cfgInfo.cfgData.pathAppRespTimeGroup1 / 1000.0, 3) + " Sec";
    group2 = formatFraction(cfgInfo.cfgData.pathAppRespTimeGroup2 / 1000.0, 3) + " Sec";
    group3 = formatFraction(cfgInfo.cfgData.pathAppRespTimeGroup3 / 1000.0, 3) + " Sec";
    
    //Application Response Time Ceilings Table
    //********************    
    
    writer.println("<br><div align=center><center>");
    writer.println(" <table border=1 width=80%>");
    writer.println("  <tr>");
    writer.println("   <td width=100% colspan=3 valign=middle align=center><font color=#FF9933><b>Application Response Time Ceilings</b></font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 1</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 2</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 3</font></td>");
    writer.println("  </tr>");
   
    writer.println("  <tr>");
    // Only Group1 decides: if it is -1, all three cells show n/a whatever Group2 and Group3 hold.
    // Otherwise all three cells print their converted values, even a -1 in Group2 or Group3.
    if(cfgInfo.cfgData.pathAppRespTimeGroup1 != -1)
    {
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group1 + "</font></td>");
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group2 + "</font></td>");
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group3 + "</font></td>");
    }
    else
    {
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF> n/a </font></td>");
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF> n/a </font></td>");
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF> n/a </font></td>");
    }
    writer.println("  </tr>");
    writer.println(" </table>");
    writer.println(" </center>");
    writer.println("</div>");
         
    //********************      

    group1 = formatFraction(cfgInfo.cfgData.pathWaitRespTimeGroup1 / 1000.0, 3) + " Sec";
    // Wait ceilings are the last use of the shared group strings.
    group2 = formatFraction(cfgInfo.cfgData.pathWaitRespTimeGroup2 / 1000.0, 3) + " Sec";
    group3 = formatFraction(cfgInfo.cfgData.pathWaitRespTimeGroup3 / 1000.0, 3) + " Sec";
    
    //Wait Response Time Ceilings Table
    //********************     
    
    writer.println("<br><div align=center><center>");
    writer.println(" <table border=1 width=80%>");
    writer.println("  <tr>");
    writer.println("   <td width=100% colspan=3 valign=middle align=center><font color=#FF9933><b>Wait Response Time Ceilings</b></font></td>");
    writer.println("  </tr>");
    writer.println("  <tr>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 1</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 2</font></td>");
    writer.println("   <td width=34% valign=middle align=center><font color=#FF9933>Group 3</font></td>");
    writer.println("  </tr>");
   
    writer.println("  <tr>");
    // Same rule as the application table: Group1 alone decides whether all three wait cells show
    // n/a.
    if(cfgInfo.cfgData.pathWaitRespTimeGroup1 != -1)
    {
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group1 + "</font></td>");
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group2 + "</font></td>");
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF>" + group3 + "</font></td>");
    }
    else
    {
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF> n/a </font></td>");
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF> n/a </font></td>");
      writer.println("   <td width=34% valign=middle align=center><font color=#0000FF> n/a </font></td>");
    }
    writer.println("  </tr>");
    writer.println(" </table>");
    writer.println(" </center>");
    writer.println("</div>");

    // The page is closed before returning true; the writer is neither flushed nor closed in this
    // method.
    writer.println("</body>");
    writer.println("</html>");
    //...end build report
    
    return(true);

  }

  //Escape text for display inside HTML content
  private static String htmlEncode(String text)
  {
    // Static and independent of instance state. A null input returns null, which string
    // concatenation at the call sites would print as the text "null".
    if(text == null)
      return(null);

    // The initial capacity is the input length, which is enough when nothing is escaped. Each
    // entity adds three to five characters, and the builder grows as needed. Example: a<b & 'c'
    // becomes a&lt;b &amp; &#39;c&#39;.
    StringBuilder sb = new StringBuilder(text.length());
    for(int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch(c)
      {
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        // The ampersand is escaped as well, so an entity already present in the input, such as
        // &lt;, shows literally on the page as &lt; instead of being read as a character
        // reference.
        case '&':  sb.append("&amp;");  break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;");  break;
        // Every other character, including non-ASCII text, is copied unchanged. Its display then
        // depends on the windows-1252 charset declared in the page head.
        default:   sb.append(c);
      }
    }
    return(sb.toString());
  }
}
