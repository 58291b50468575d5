/*
 * Renders an HTML popup page for adding a URL rule to one transaction, named by the TRAN_SELECT
 * form parameter. writeReport checks that parameter and escapes it. It then writes the page head,
 * a script that validates the rule field before submitting, and a form offering rule type and
 * filter type choices, with Include and Exact Match preselected. The form submits by GET to the
 * rule management path, carrying the transaction name and an Add Rule action in hidden fields.
 * writeReport needs the three-argument constructor, because it uses the profile and writer that
 * constructor sets.
 */
import java.io.PrintWriter;

public class KFEURLruleAddPopup extends KFEreport {

   /**
    * Set only by the three-argument constructor, and only when a non-null writer is passed; every
    * line of the page goes through it.
    */
   private  java.io.PrintWriter  writer;

   private KFEservlet servletMain;
   private KFEprofile profile;
   private String sessionId;
   private String language;

   /**
    * Leaves profile and sessionId null and never sets writer, so writeReport cannot run on an
    * instance built this way.
    */
   public KFEURLruleAddPopup(KFEservlet servlet, java.io.PrintWriter p_writer) {

      super(servlet, p_writer);

      String METHOD_NAME = "[KFEURLruleAddPopup:KFEURLruleAddPopup] ";
      servletMain = servlet;
      profile = null;
      sessionId = null;
      servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

   }

   public KFEURLruleAddPopup(KFEservlet servlet, java.io.PrintWriter p_writer, KFEprofile p_profile) {

      super(servlet, p_writer, p_profile);

      String METHOD_NAME = "[KFEURLruleAddPopup:KFEURLruleAddPopup] ";
      servletMain = servlet;
      profile = p_profile;
      // The session id tags every debugLog call made by this instance.
      sessionId = profile.getSessionId();
      servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

      if (p_writer != null)
         this.writer = p_writer;

      // Chooses the language of the alert texts fetched through getText in writeReport.
      language = profile.getLanguage();

   }

   // Escapes text for use in HTML content and quoted attribute values.
   private static String escapeHtml(String text) {
      // Example: Tx<"a">&b becomes Tx&lt;&quot;a&quot;&gt;&amp;b. Escaping quotes keeps the text
      // from closing a value="..." attribute. The text must not be null.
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

   public boolean writeReport(byte[] KFCresponse, String serverName) {

      String METHOD_NAME = "[KFEURLruleAddPopup:writeReport] ";
      servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

      String workTranName = null;
      // Both add and edit popups submit to this same path, encoded through the profile's response
      // object.
      String addURL = profile.getResponse().encodeURL("/KFEservlet/kfeurlrulesmgnt.kfe") ;

      servletMain.printFormParms(profile);

      // TRAN_SELECT is the only form parameter this page requires.
      workTranName = servletMain.getFormParameter("TRAN_SELECT", profile );            // This is the Tran Name
      if ( workTranName == null) {
         servletMain.debugLog (sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: TRAN_SELECT is required.");
         // Returns before writing anything, so a missing transaction produces no partial page.
         return false;
      }

      // Used in the title, the visible heading and the hidden field, so a name such as A<B shows
      // as text instead of opening a tag.
      String safeTranName = escapeHtml(workTranName);

   // Write the beginning of the page

      writer.println("<html>");
      writer.println("<head>");
      // Declares the windows-1252 character set for the page.
      writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">");
      // Together with the next line, asks the browser not to cache the popup, so each opening asks
      // the server again.
      writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
      writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
      writer.println("<title>Add URL Rule for transaction " + safeTranName + "</title>");
      writer.println("<meta name=\"Microsoft Border\" content=\"tlb, default\">");
      writer.println("</head>");
      writer.println("<body>");

 // Write the close popup function script

       writeClosePopupFunction();

      writer.println ("<script language=\"JavaScript\">");

     // Global flag shared by submitForm and checkFormValues; checkFormValues sets it back to true
     // first, so a failed earlier attempt does not block a corrected one.
     writer.println(" var doSubmitForm = true; \n");

      // The Add button calls this function; the form is submitted only when checkFormValues leaves
      // doSubmitForm true.
      writer.println("  function submitForm() \n" + "{" +
                     "    checkFormValues(); \n" +
                     "   if (doSubmitForm) " +
                     "      document." + "ruleAddForm" + ".submit(); \n" +
                     " } \n");

//   Client-side validation of the URL rule field.
      writer.println("function checkFormValues() { \n" +
                     "   doSubmitForm = true; \n" +
                     "   if (ruleAddForm.URL_RULE_NAME.value == \"\") { \n" +
                     "      doSubmitForm = false; \n" +
                     "      window.alert(\"" + servletMain.getText(language, "KFCMAC042") + "\"); \n" +
                     "   } \n" +
                     "   if (ruleAddForm." + "URL_RULE_NAME" + ".value.indexOf(\" \") != -1) { \n" +
                     "      doSubmitForm = false; \n" +
                     "      window.alert(\"" + servletMain.getText(language, "KFCMAC043") + "\"); \n" +
                     "   } \n" +
                     "} \n");

      writer.println("</script> \n");

      writer.println("<p align=\"center\">");
      writer.println("<FONT face=Arial size=4>Add URL Rule</FONT><BR>");

      writer.println("<center>");

      writer.println("<font color=#FF9933 face=Arial><b>Transaction</b></font><br>");
      writer.println("<font color=#0000FF face=Arial>" + safeTranName + "</font><br><br>");
      writer.println("<FONT face=arial color=#3333cc size=2>Fill in the URL, make selections, and click on Add.</FONT>");
      writer.println("</center>");

      writer.println("<br>");
      writer.println("<div align=center><center>");

      // GET puts the rule text, the choices and the hidden fields into the query string of addURL.
      writer.println("<form method=GET name=ruleAddForm action=\"" + addURL + "\">");
      // The value Add Rule is what sets this submission apart from the edit popup's, which posts
      // to the same path.
      writer.println(" <input type=hidden name=\"TRACE_DEF_ACTION\" value=\"Add Rule\">");
      // The browser decodes the escaped value back to the original transaction name on submit, so
      // the name reaches the server unchanged.
      writer.println(" <input type=hidden name=\"TRAN_SELECT\" value=\"" + safeTranName + "\">");

      writer.println("<table border=0 cellpadding=0 cellspacing=0 width=680>");
      writer.println(" <tr>");
      writer.println("  <td width=127><p><font color=#FF9933 face=arial><b><small>URL Rule:</small></b></font></p></td>");
      // This field is the one checked by checkFormValues, which refers to it by the same name.
      writer.println("  <td width=549 colspan=4><input type=text name=URL_RULE_NAME size=50></td>");
      writer.println(" </tr>");
      writer.println(" <tr>");
      writer.println("  <td width=127>&nbsp;</td>");
      writer.println("  <td width=549 colspan=4>&nbsp;</td>");
      writer.println(" </tr>");
      writer.println(" <tr>");
      writer.println("  <td width=127></td>");
      writer.println("  <td width=138 valign=top><small><b><font color=#FF9933 face=arial>Rule Type :</font></b><br>");
      writer.println("   <font face=arial>");
      // Include is checked by default, so a rule type is always sent unless the user changes the
      // form by other means.
      writer.println("    <input type=radio name=URL_TYPE value=INCLUDE checked>Include<br>");
      writer.println("    <input type=radio name=URL_TYPE value=EXCLUDE>Exclude</font></small>");
      writer.println("  </td>");
      writer.println("  <td width=137 valign=top><br>");
      writer.println("    <img border=0 src=\"./images/inc_icon.gif\" width=33 height=15><br>");
      writer.println("    <img border=0 src=\"./images/exc_icon.gif\" width=33 height=15>");
      writer.println("  </td>");
      writer.println("  <td width=137 valign=top><small><b><font color=#FF9933 face=arial>Filter Type :</font></b><br>");
      writer.println("    <font face=arial>");
      // Exact Match is preselected; the four values share the name URL_FILTER_TYPE, so the browser
      // sends exactly one of them.
      writer.println("    <input type=radio name=URL_FILTER_TYPE value=EXACT_MATCH checked>Exact Match<br>");
      writer.println("    <input type=radio name=URL_FILTER_TYPE value=STARTS_WITH>Starts With<br>");
      writer.println("    <input type=radio name=URL_FILTER_TYPE value=ENDS_WITH>Ends With<br>");
      writer.println("    <input type=radio name=URL_FILTER_TYPE value=CONTAINS>Contains</font></small>");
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
      // Both buttons are type=button, so Add submits only through submitForm, and Close just
      // closes the popup window without sending anything.
      writer.println("   <INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"submitForm()\" type=button value=\"Add\" name=myPopup>&nbsp;&nbsp;<INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%; COLOR: #000080; BACKGROUND-COLOR: #ccccff\" onclick=\"self.close()\" type=button value=Close name=closeIt>");
      writer.println("  </TD>");

      writer.println(" </TR>");
      writer.println("</table>");

      writer.println("</form>");


      writer.println("</center>");

      writer.println("</div>");

      writer.println("</body>");
      writer.println("</html>");

    // Returns true once the whole page has been written; the only false result comes from a
    // missing TRAN_SELECT.
    return true;

  }


}
