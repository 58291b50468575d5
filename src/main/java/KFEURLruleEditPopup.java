/*
 * Renders an HTML popup page for editing one existing URL rule of a transaction. writeReport reads
 * URL_RULE_INFO, URL-decodes it and splits it into rule text and a numeric rule id, then reads
 * TRAN_SELECT. It then calls getURLruleInfo, which requests the rule's data and passes the
 * response with a fresh KFEURLRuleOperationData, kept in ruleInfo, to setServData. The page is
 * written only after all of these steps succeed. It prefills the rule text, marks the radio
 * buttons from bits of ruleInfo.flags, and posts back by GET with the transaction name, rule id
 * and an EDIT PROCESS action in hidden fields.
 */
import java.io.PrintWriter;
import java.net.URLDecoder;

public class KFEURLruleEditPopup extends KFEreport {

   /**
    * Set only by the three-argument constructor and only for a non-null writer; writeReport writes
    * every line through it.
    */
   private  java.io.PrintWriter  writer;

   private KFEservlet servletMain;
   private KFEprofile profile;
   private String sessionId;
   private String language;

   /**
    * Null until getURLruleInfo reaches its construction step; writeReport reads ruleInfo.flags
    * only after getURLruleInfo has returned true.
    */
   KFEURLRuleOperationData ruleInfo;

   /**
    * Leaves profile, sessionId and writer unset, so writeReport needs an instance built with the
    * three-argument constructor.
    */
   public KFEURLruleEditPopup(KFEservlet servlet, java.io.PrintWriter p_writer) {

      super(servlet, p_writer);

      String METHOD_NAME = "[KFEURLruleEditPopup:KFEURLruleEditPopup] ";
      servletMain = servlet;
      profile = null;
      sessionId = null;
      servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

   }


   public KFEURLruleEditPopup(KFEservlet servlet, java.io.PrintWriter p_writer, KFEprofile p_profile) {

      super(servlet, p_writer, p_profile);

      String METHOD_NAME = "[KFEURLruleEditPopup:KFEURLruleEditPopup] ";
      servletMain = servlet;
      profile = p_profile;
      sessionId = profile.getSessionId();
      servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

      if (p_writer != null)
         this.writer = p_writer;

      // Picks the language of the two alert texts written into the validation script.
      language = profile.getLanguage();

   }

   // Escapes text for use in HTML content and quoted attribute values.
   private static String escapeHtml(String text) {
      // Calling with null throws a NullPointerException at text.length().
      StringBuffer escaped = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            case '&':  escaped.append("&amp;");  break;
            case '<':  escaped.append("&lt;");   break;
            case '>':  escaped.append("&gt;");   break;
            case '"':  escaped.append("&quot;"); break;
            case '\'': escaped.append("&#39;");  break;
            default:   escaped.append(c);
         }
      }
      return escaped.toString();
   }

   /**
    * Returns false when no response comes back or when setServData returns a nonzero code, and
    * true otherwise.
    */
   public boolean getURLruleInfo(String tranName, int ruleId ) {

      String METHOD_NAME = "[KFEURLruleEditPopup:getURLruleInfo] ";
      servletMain.debugLog (null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + tranName + " " + ruleId);

      byte[] response;
      int rc;

      // Asks for the include/exclude data of this transaction's rule with the given ruleId; the
      // remaining numeric, string and boolean arguments are passed as zero, null and false.
      response = getReportData(KFEservlet.KFE_GET_TRANSACTION_INCLUDE_EXCLUDE_TYPE, 0, tranName, null, 0, 0, 0, ruleId, false);
      if ( response == null) {
         servletMain.debugLog (null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: critical");
         return false;
      }

      // Each call builds a new object and replaces any earlier ruleInfo; passing this report lets
      // it log through the same servlet.
      this.ruleInfo = new KFEURLRuleOperationData(this);

      // Only a zero code counts as success; rc is only tested and not used afterwards.
      if ( (rc = setServData(response, KFEservlet.KFE_GET_TRANSACTION_INCLUDE_EXCLUDE_TYPE, ruleInfo ) ) != 0 ) {
         return false;
      }

      return true;

   }

   public boolean writeReport(byte[] KFCresponse, String serverName) {

      String METHOD_NAME = "[KFEURLruleEditPopup:writeReport] ";
      servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

      String urlRule = null;
      String ruleIdparm = null;
      String tranName = null;
      String urlRuleInfo = null;
      // Same target path as the add popup; the hidden TRACE_DEF_ACTION value tells the two
      // submissions apart.
      String editURL = profile.getResponse().encodeURL("/KFEservlet/kfeurlrulesmgnt.kfe") ;
      String markChecked = "";

      // Stays -1 only until parsing succeeds; any parse failure returns before the value is used.
      int ruleId = -1;

      servletMain.printFormParms(profile);

      urlRuleInfo = servletMain.getFormParameter("URL_RULE_INFO", profile );
      if ( urlRuleInfo == null) {
      servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: bad form argument - URL_RULE_INFO");
      return false;
      }

      // URL_RULE_INFO carries "<url rule>,<rule id>"
      urlRuleInfo = java.net.URLDecoder.decode(urlRuleInfo);
      // The whole field is decoded first, then split at the last comma (the rule may hold commas,
      // the id never). Example: "%2Fhome%2Findex.html,7" gives urlRule "/home/index.html" and ruleId 7.
      int idx = urlRuleInfo.lastIndexOf(',');
      // A field with no comma at all cannot be split into rule and id, so the page is not written.
      if ( idx == -1) {
         servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: bad URL_RULE_INFO parm <" + urlRuleInfo + ">");
         return false;
      }
      // A field such as ",7" yields an empty rule and id 7; the page then shows an empty field
      // that the client check will not submit until filled.
      urlRule = urlRuleInfo.substring(0 , idx);

      ruleIdparm = urlRuleInfo.substring(idx+1);
      try {
         // Text after the comma that is not a plain int, such as "7 " or a value beyond the int
         // range, throws NumberFormatException and ends with false.
         ruleId = Integer.parseInt(ruleIdparm);
      } catch (Exception e) {
         servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: bad ruleIdParm - " + e);
         return false;
      }

      tranName = servletMain.getFormParameter("TRAN_SELECT", profile );            // This is the Tran Name
      if ( tranName == null) {
         servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: TRAN_SELECT is required.");
         return false;
      }

      // All lookups come before the first println, so any failure leaves no partial page in the
      // writer.
      if (!getURLruleInfo (tranName, ruleId ) ) {
         servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: failed to get Rule Info.");
         return false;
      }

      // Escaped once and reused in the title, the heading and the hidden field.
      String safeTranName = escapeHtml(tranName);


   // Write the beginning of the page

      writer.println("<html>");
      writer.println("<head>");
      writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">");
      writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
      writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
      writer.println("<title>Edit URL Rule for transaction " + safeTranName + "</title>");
      writer.println("<meta name=\"Microsoft Border\" content=\"tlb, default\">");
      writer.println("</head>");
      writer.println("<body>");

 // Write the close popup function script

       writeClosePopupFunction();

      writer.println ("<script language=\"JavaScript\">");

     writer.println(" var doSubmitForm = true; \n");

      // Bound to the Commit Changes button, and submits ruleEditForm only when checkFormValues
      // leaves doSubmitForm true.
      writer.println("  function submitForm() \n" + "{" +
                     "    checkFormValues(); \n" +
                     "   if (doSubmitForm) " +
                     "      document." + "ruleEditForm" + ".submit(); \n" +
                     " } \n");

//   Client-side validation of the URL rule field.
      writer.println("function checkFormValues() { \n" +
                     "   doSubmitForm = true; \n" +
                     "   if (ruleEditForm.URL_RULE_NAME.value == \"\") { \n" +
                     "      doSubmitForm = false; \n" +
                     "      window.alert(\"" + servletMain.getText(language, "KFCMAC042") + "\"); \n" +
                     "   } \n" +
                     "   if (ruleEditForm." + "URL_RULE_NAME" + ".value.indexOf(\" \") != -1) { \n" +
                     "      doSubmitForm = false; \n" +
                     "      window.alert(\"" + servletMain.getText(language, "KFCMAC043") + "\"); \n" +
                     "   } \n" +
                     "} \n");

      writer.println("</script> \n");

      writer.println("<p align=\"center\">");
      writer.println("<FONT face=Arial size=4>Edit URL Rule</FONT><BR>");

      writer.println("<center>");

      writer.println("<font color=#FF9933 face=Arial><b>Transaction</b></font><br>");
      writer.println("<font color=#0000FF face=Arial>" + safeTranName + "</font><br><br>");
      writer.println("<FONT face=arial color=#3333cc size=2>Change the URL or selections and click on Commit Changes.</FONT>");
      writer.println("</center>");

      writer.println("<br>");
      writer.println("<div align=center><center>");

      writer.println("<form method=GET name=ruleEditForm action=\"" + editURL + "\">");
      // The value EDIT PROCESS marks this submission as an edit of an existing rule.
      writer.println(" <input type=hidden name=\"TRACE_DEF_ACTION\" value=\"EDIT PROCESS\">");
      writer.println(" <input type=hidden name=\"TRAN_SELECT\" value=\"" + safeTranName + "\">");
      // The id is a plain int, so it is written without escaping.
      writer.println(" <input type=hidden name=\"URL_RULE_ID\" value=\"" + ruleId + "\">");

      writer.println("<table border=0 cellpadding=0 cellspacing=0 width=680>");
      writer.println(" <tr>");
      writer.println("  <td width=127><p><font color=#FF9933 face=arial><b><small>URL Rule:</small></b></font></p></td>");
      // The rule was decoded before splitting, so it is escaped here. A rule holding a quote shows
      // as &quot; in the markup and is sent back as the original character.
      writer.println("  <td width=549 colspan=4><input type=text name=\"URL_RULE_NAME\" value=\"" + escapeHtml(urlRule) + "\" size=50></td>");
      writer.println(" </tr>");
      writer.println(" <tr>");
      writer.println("  <td width=127>&nbsp;</td>");
      writer.println("  <td width=549 colspan=4>&nbsp;</td>");
      writer.println(" </tr>");
      writer.println(" <tr>");
      writer.println("  <td width=127></td>");
      writer.println("  <td width=138 valign=top><small><b><font color=#FF9933 face=arial>Rule Type :</font></b><br>");
      writer.println("   <font face=arial>");
      // Unlike the add popup, no radio button is checked by default. Bit 4 marks Include and bit 8
      // marks Exclude, so when neither bit is set, no rule type is checked.
      markChecked = "";
      if ((ruleInfo.flags & 4) != 0)
         markChecked = "checked";
      writer.println("    <input type=radio name=URL_TYPE value=INCLUDE " + markChecked + ">Include<br>");
      markChecked = "";
      if ((ruleInfo.flags & 8) != 0)
         markChecked = "checked";
      writer.println("    <input type=radio name=URL_TYPE value=EXCLUDE " + markChecked + ">Exclude</font></small>");
      writer.println("  </td>");
      writer.println("  <td width=137 valign=top><br>");
      writer.println("    <img border=0 src=\"./images/inc_icon.gif\" width=33 height=15><br>");
      writer.println("    <img border=0 src=\"./images/exc_icon.gif\" width=33 height=15>");
      writer.println("  </td>");
      writer.println("  <td width=137 valign=top><small><b><font color=#FF9933 face=arial>Filter Type :</font></b><br>");
      writer.println("    <font face=arial>");
      // The filter bits are 0x100 for Exact Match, 0x200 for Starts With, 0x800 for Ends With and
      // 0x400 for Contains. For example, flags 0x204 checks Include and Starts With.
      markChecked = "";
      if ((ruleInfo.flags & 0x100) != 0)
         markChecked = "checked";
      writer.println("    <input type=radio name=URL_FILTER_TYPE value=EXACT_MATCH " + markChecked + ">Exact Match<br>");
      markChecked = "";
      if ((ruleInfo.flags & 0x200) != 0)
         markChecked = "checked";
      writer.println("    <input type=radio name=URL_FILTER_TYPE value=STARTS_WITH " + markChecked + ">Starts With<br>");
      markChecked = "";
      // Ends With tests 0x800 and Contains, below, tests 0x400, so the bit order does not follow
      // the button order.
      if ((ruleInfo.flags & 0x800) != 0)
         markChecked = "checked";
      writer.println("    <input type=radio name=URL_FILTER_TYPE value=ENDS_WITH " + markChecked + ">Ends With<br>");
      markChecked = "";
      if ((ruleInfo.flags & 0x400) != 0)
         markChecked = "checked";
      writer.println("    <input type=radio name=URL_FILTER_TYPE value=CONTAINS " + markChecked + ">Contains</font></small>");
      writer.println("  </td>");
      writer.println("  <td width=137 valign=top><br>");
      writer.println("    <img border=0 src=\"./images/exact_match_icon.gif\" width=18 height=18><br>");
      writer.println("    <img border=0 src=\"./images/starts_with_icon.gif\" width=18 height=18><br>");
      writer.println("    <img border=0 src=\"./images/ends_with_icon.gif\" width=18 height=18><br>");
      writer.println("    <img border=0 src=\"./images/contains_icon.gif\" width=18 height=18>");
      writer.println("  </td>");
      writer.println(" </tr>");
      writer.println(" <tr>");
      writer.println("  <td width=127>&nbsp;</td>");
      writer.println("  <td width=549 colspan=4>&nbsp;</td>");
      writer.println(" </tr>");
      writer.println(" </table>");
      writer.println("<BR>");

      writer.println("<table border=0 cellpadding=0 cellspacing=0 width=680>");
      writer.println(" <TR>");

      writer.println("  <TD width=100% align=left>");
      // Both buttons are type=button; Commit Changes submits only through submitForm, and Close
      // just closes the popup without sending anything.
      writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"submitForm()\" type=button value=\"Commit Changes\" name=myPopup>&nbsp;&nbsp;<INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"self.close()\" type=button value=Close name=closeIt>");
      writer.println("  </TD>");

      writer.println(" </TR>");
      writer.println("</table>");

      writer.println("</form>");


      writer.println("</center>");

      writer.println("</div>");

      writer.println("</body>");
      writer.println("</html>");

    // Reached only when the decoding, parsing, TRAN_SELECT and rule lookup steps have all
    // succeeded.
    return true;

  }

}
