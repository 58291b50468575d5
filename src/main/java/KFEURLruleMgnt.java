/*
 * Serves the page that lists, adds, edits, removes and reorders the URL include/exclude rules of
 * one transaction, and talks to the engine through the inherited getReportData and setServData.
 * writeReport is the entry point: it reads TRACE_DEF_ACTION from the form and runs the matching
 * operation method, then either redirects back to the list URL, writes an alert, or falls through
 * to fetch the rule list and print it as HTML. Each operation builds a request from form
 * parameters and sends it with getReportData. For add, edit and switch, it parses the reply into a
 * fresh profile.ruleResultsData, whose outcome writeReport then checks through
 * urlOperationResults. The list itself is gathered page by page into the inherited rulesList. The
 * profile given to the three-argument constructor supplies the session, the request and response,
 * and the administrator flag that decides whether editing controls are printed.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * The operation methods and writeReport read profile without null checks, so they need an instance
 * built with the three-argument constructor.
 */
public class
KFEURLruleMgnt extends KFEreport
{
   /************************************************************************************
    *
    * KFEURLruleMgnt.java
    *
    *    The KFEURLruleMgnt class reads URL rule Mgnt data
    *    and returns the data to the user in the form of a report.
    *
    */

   private PrintWriter writer;
   private KFEservlet servletMain;
   private KFEprofile profile;
   /**
    * Passed to every debugLog call; it is null when the two-argument constructor was used.
    */
   private String sessionId;
   private String language;

   /**
    * Leaves profile, sessionId and writer null, so the object can log but cannot serve the
    * operation or report methods, which dereference profile directly.
    */
   public
   KFEURLruleMgnt(KFEservlet servlet, PrintWriter printWriter)
   {
      super(servlet, printWriter);
      final String METHOD_NAME = "[KFEURLruleMgnt:KFEURLruleMgnt] ";

      servletMain = servlet;
      profile     = null;
      sessionId   = null;

      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                           METHOD_NAME,
                           "Entry:");
   }

   /**
    * Takes the session id and language from userProfile, which must not be null because
    * getSessionId is called on it at once.
    */
   public
   KFEURLruleMgnt(KFEservlet servlet, PrintWriter printWriter, KFEprofile userProfile)
   {
      super(servlet, printWriter, userProfile);
      final String METHOD_NAME = "[KFEURLruleMgnt:KFEURLruleMgnt] ";

      servletMain = servlet;
      profile     = userProfile;
      sessionId   = profile.getSessionId();

      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                           METHOD_NAME,
                           "Entry:");

      // Without a PrintWriter, writer stays null and the HTML that writeReport prints through it
      // cannot be written.
      if(printWriter != null)
      {
         writer = printWriter;
      }

      language = profile.getLanguage();
   }

   /*
    * Escapes text for use in HTML content and attribute values.
    */
   private static String
   htmlEscape(String text)
   {
      // String.valueOf turns a null argument into the text "null" rather than throwing, so callers
      // may pass values they have not checked.
      String value = String.valueOf(text);
      StringBuffer out = new StringBuffer(value.length());
      for(int i=0; i<value.length(); i++)
      {
         char c = value.charAt(i);
         // Replaces the five characters that HTML treats as markup or as attribute delimiters, for
         // either quote style; for example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
         switch(c)
         {
            case '&':  out.append("&amp;");  break;
            case '<':  out.append("&lt;");   break;
            case '>':  out.append("&gt;");   break;
            case '"':  out.append("&quot;"); break;
            case '\'': out.append("&#39;");  break;
            default:   out.append(c);
         }
      }
      return out.toString();
   }

   /*
    * Escapes text for use inside a single-quoted JavaScript string.
    */
   private static String
   jsStringEscape(String text)
   {
      // Backslashes are doubled first. If quotes were escaped first, the backslash added before
      // each quote would then be doubled too, and the quote would end the string again. Example:
      // a\b's becomes a\\b\'s.
      return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'");
   }

   /**
    * Collects the rule list for tranName into a new rulesList by asking the engine in pages. After
    * each reply, rulesList.reportEntryContinueIdx says where the next request must resume, and -1
    * means there is nothing more. Returns false on the first failed fetch or parse, and leaves any
    * pages already parsed in rulesList.
    */
   public boolean
   getURLrulesData(String tranName)
   {
      final String METHOD_NAME = "[KFEreport:getURLrulesData] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                           METHOD_NAME,
                           "Entry: "+tranName);

      int rc = 0;
      int reportEntryCt = 0;
      int reportEntryContinueIdx = 0;
      int loopCt = 0;

      // Replaced on each call, so entries from an earlier call are not carried into this listing.
      rulesList = new KFEincludeExcludeRuleData(this);

      boolean errors = false;
      while(reportEntryContinueIdx != -1)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                              METHOD_NAME,
                                 "LoopCt="+loopCt+
                                 " reportEntryCt="+
                                 rulesList.reportEntryCt+
                                 " reportEntryContinueIdx="+
                                 reportEntryContinueIdx);

         // The continue index goes in the eighth argument; the first request starts at 0.
         byte[] byteBuf =
            getReportData(KFEservlet.KFE_TRANSACTION_INCLUDE_EXCLUDE_URL_LIST_TYPE, 0,
                          tranName, null, 0, 0, 0, reportEntryContinueIdx, false);
         if(byteBuf == null)
         {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                    "Error: getReportData failed.");
            errors = true;
            break;
         }

         rc = setServData(byteBuf, KFEservlet.KFE_TRANSACTION_INCLUDE_EXCLUDE_URL_LIST_TYPE,
                          rulesList);
         if(rc != 0)
         {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                    "Error: setServData failed.");
            errors = true;
            break;
         }

         // The next resume point is read from rulesList after this page's parse.
         reportEntryContinueIdx = rulesList.reportEntryContinueIdx;
         // Guards against an engine that never returns -1. The count is tested before it is
         // incremented, and before the while test, so the 1002nd pass fails even if that page was
         // the last one.
         if(loopCt++ > 1000)
         {
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
                                    "Error: loopCt exceeded, reportEntryContinueIdx="+
                                    reportEntryContinueIdx);
            errors = true;
            break;
         }
      }

      if(errors) return false;
      return true;
   }

   /**
    * Reads URL_RULE_NAME, URL_TYPE and URL_FILTER_TYPE from the form and asks the engine to add
    * the rule. Returns 0 on success, 101 when a form field is missing, and 100 when the request or
    * the parse of its reply fails; writeReport hands these codes to writeURLruleAlert.
    */
   public int
   addURLrule(String tranName)
   {
      final String METHOD_NAME = "[KFEURLruleMgnt:addURLrule] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                           METHOD_NAME,
                           "Entry: "+tranName);
      int flags = 0;
      String urlRule = servletMain.getFormParameter("URL_RULE_NAME", profile);
      if(urlRule == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad form argument - URL_RULE_NAME");
         return 101;
      }

      String ruleType = servletMain.getFormParameter("URL_TYPE", profile);
      if(ruleType == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad form argument - URL_TYPE");
         return 101;
      }

      String filterType = servletMain.getFormParameter("URL_FILTER_TYPE", profile);
      if(filterType == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad form argument - URL_FILTER_TYPE");
         return 101;
      }

      // Turns the two form choices into the request's flag bits through the inherited
      // urlRuleSetFlags.
      flags = urlRuleSetFlags(ruleType, filterType);

      byte[] engineRequest =
         getReportData(KFEservlet.KFE_ADD_TRANSACTION_INCLUDE_EXCLUDE_TYPE, flags,
                       tranName, urlRule, 0, 0, 0, 0, false);
      if(engineRequest == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: sendTraceRequest failed.");
         return 100;
      }

      // A new result object replaces any earlier one in the profile before the reply is parsed
      // into it, so the profile holds only this operation's result.
      profile.ruleResultsData = new KFEURLRuleOperationData(this);

      int rc = setServData(engineRequest,
                           KFEservlet.KFE_ADD_TRANSACTION_INCLUDE_EXCLUDE_TYPE,
                           profile.ruleResultsData);
      if(rc != 0)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                                 "Error: setServData failed.");
         return 100;
      }

      return 0;
   }

   /**
    * Same flow as addURLrule, plus URL_RULE_ID, which names the rule to change and travels in the
    * eighth getReportData argument. A non-numeric URL_RULE_ID returns 100, not the 101 used for a
    * missing field.
    */
   public int
   editURLrule(String tranName)
   {
      final String METHOD_NAME = "[KFEURLruleMgnt:editURLrule] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                           METHOD_NAME,
                           "Entry: "+tranName);
      int flags = 0;
      String urlRule = servletMain.getFormParameter("URL_RULE_NAME", profile);
      if(urlRule == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad form argument - URL_RULE_NAME");
         return 101;
      }

      String urlRuleIdParm = servletMain.getFormParameter("URL_RULE_ID", profile);
      if(urlRuleIdParm == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad form argument - URL_RULE_ID");
         return 101;
      }

      int ruleId;
      try
      {
         // "12" parses to 12, while " 12" or "" throw NumberFormatException, which is caught
         // below.
         ruleId = Integer.parseInt(urlRuleIdParm);
      }
      catch(Exception e)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad urlRuleIdParm - "+e);
         return 100;
      }

      String ruleType = servletMain.getFormParameter("URL_TYPE", profile);
      if(ruleType == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad form argument - URL_TYPE");
         return 101;
      }

      String filterType = servletMain.getFormParameter("URL_FILTER_TYPE", profile);
      if(filterType == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad form argument - URL_FILTER_TYPE");
         return 101;
      }

      flags = urlRuleSetFlags(ruleType, filterType);

      byte[] engineRequest =
         getReportData(KFEservlet.KFE_EDIT_TRANSACTION_INCLUDE_EXCLUDE_TYPE, flags,
                       tranName, urlRule, 0, 0, 0, ruleId, false);
      if(engineRequest == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: sendTraceRequest failed.");
         return 100;
      }

      profile.ruleResultsData = new KFEURLRuleOperationData(this);

      int rc = setServData(engineRequest,
                           KFEservlet.KFE_EDIT_TRANSACTION_INCLUDE_EXCLUDE_TYPE,
                           profile.ruleResultsData);
      if(rc != 0)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                                 "Error: setServData failed.");
         return 100;
      }

      return 0;
   }

   /**
    * Asks the engine to change which list is evaluated first. switchTo must not be null. Only the
    * exact, case-sensitive "INCLUDE" sets flag 1; any other value sets flag 2. writeReport does
    * not use the boolean and judges the outcome by urlOperationResults instead.
    */
   public boolean
   switchPrecedence(String tranName, String switchTo)
   {
      final String METHOD_NAME = "[KFEURLruleMgnt:switchPrecedence] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                           METHOD_NAME,
                           "Entry: "+tranName+" "+switchTo);
      int flags = 0;
      if(switchTo.compareTo("INCLUDE") == 0)
      {
         flags |= 1;
      }
      else flags |= 2;

      byte[] engineRequest =
         getReportData(KFEservlet.KFE_CHANGE_TRANSACTION_INCLUDE_EXCLUDE_URL_LIST_PRECEDENCE_TYPE, flags,
                       tranName, null, 0, 0, 0, 0, false);
      if(engineRequest == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: sendTraceRequest failed.");
         return false;
      }

      profile.ruleResultsData = new KFEURLRuleOperationData(this);

      int rc = setServData(engineRequest,
                           KFEservlet.KFE_CHANGE_TRANSACTION_INCLUDE_EXCLUDE_URL_LIST_PRECEDENCE_TYPE,
                           profile.ruleResultsData);
      if(rc != 0)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                                 "Error: setServData failed.");
         return false;
      }

      return true;
   }

   /**
    * Removes the one rule named by urlRuleInfo, the URL-encoded "name,id" text that writeReport
    * puts in each checkbox value. Returns 0 on success, 101 for malformed info, or 100 when the
    * engine request or its parse fails.
    */
   public int
   removeURLrule(String tranName, String urlRuleInfo)
   {
      final String METHOD_NAME = "[KFEURLruleMgnt:removeURLrule] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                           METHOD_NAME,
                           "Entry: "+tranName+" "+urlRuleInfo);
      int flags = 0;

      // The container has already undone the POST's form encoding, which leaves the URLEncoder
      // text from the checkbox; this call restores the raw name and id. The one-argument decode
      // uses the platform default charset.
      urlRuleInfo = URLDecoder.decode(urlRuleInfo);

      // Splits at the last comma because the URL may contain commas but the numeric id cannot:
      // "/a,b/c.html,7" gives rule "/a,b/c.html" and id 7.
      int idx = urlRuleInfo.lastIndexOf(',');
      if(idx == -1)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad URL_RULE_INFO parm <"+urlRuleInfo+">");
         return 101;
      }

      String urlRule = urlRuleInfo.substring(0, idx);
      String ruleIdparm = urlRuleInfo.substring(idx+1);

      int ruleId = 0;
      try
      {
         ruleId = Integer.parseInt(ruleIdparm);
      }
      catch(Exception e)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: bad ruleIdParm - "+e);
         return 101;
      }

      // The rule id goes in the eighth argument, as in editURLrule, and the rule name is sent as
      // well.
      byte[] engineRequest =
         getReportData(KFEservlet.KFE_REMOVE_TRANSACTION_INCLUDE_EXCLUDE_TYPE, flags,
                       tranName, urlRule, 0, 0, 0, ruleId, false);
      if(engineRequest == null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: sendTraceRequest failed.");
         return 100;
      }

      profile.ruleResultsData = new KFEURLRuleOperationData(this);

      int rc = setServData(engineRequest,
                           KFEservlet.KFE_REMOVE_TRANSACTION_INCLUDE_EXCLUDE_TYPE,
                           profile.ruleResultsData);
      if(rc != 0)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
                                 "Error: setServData failed.");
         return 100;
      }

      return 0;
   }

   /**
    * Removes every rule whose checkbox was ticked. All checkboxes share the name URL_RULE_INFO, so
    * several ticked boxes arrive as several values of one parameter.
    */
   public int
   processRemoves(String tranName)
   {
      final String METHOD_NAME = "[KFEURLruleMgnt:processRemoves] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                           METHOD_NAME,
                           "Entry: "+tranName);
      int removeCt = 0;
      int rc = 0;

      // Walks all parameter names instead of asking for URL_RULE_INFO directly, so that the match
      // below can ignore case.
      Enumeration paramNames = profile.getRequest().getParameterNames();

      while(paramNames.hasMoreElements())
      {
         String paramName = (String)paramNames.nextElement();

         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "paramName<"+paramName+">");

         if(paramName.compareToIgnoreCase("URL_RULE_INFO") != 0) continue;

         // Counts matching parameter names, not rules. Once a name matches, the 101 "nothing
         // selected" result can no longer occur, even if its only value is empty and skipped.
         removeCt++;
         String[] paramValues = profile.getRequest().getParameterValues(paramName);

         if(paramValues.length != 1)
         {
            for(int i=0; i<paramValues.length; i++)
            {
               servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                       METHOD_NAME,
                                       "["+i+"]: "+
                                       "Rule Info<"+paramValues[i]+">");
               // This break leaves only the for loop. The rules after the failing one are skipped,
               // rc keeps the failure code, and the while loop goes on to any other parameter
               // names.
               if((rc = removeURLrule(tranName, paramValues[i])) != 0) break;
            }
         }
         else
         {
            String paramValue = paramValues[0];
            // An empty single value is skipped with rc unchanged, so the method can return 0 with
            // nothing removed.
            if(paramValue.length() <= 0) continue;
            servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                    METHOD_NAME,
                                    "Single: "+
                                    "Rule Info<"+paramValue+">");
            // Here break leaves the while loop itself.
            if((rc = removeURLrule(tranName, paramValue)) != 0) break;
         }
      }

      if(removeCt == 0)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Error: no items were selected for removal.");
         return 101;
      }

      // This is the code of the last remove attempted, which after a failure is that failure's
      // code.
      return rc;
   }

   /**
    * Dispatches on TRACE_DEF_ACTION, then prints the rule list unless the action redirected or
    * returned. Returns false after a successful redirect or when the rule list cannot be read, and
    * true otherwise.
    */
   public boolean
   writeReport(byte[] KFCresponse, String serverName)
   {
      final String METHOD_NAME = "[KFEURLruleMgnt:writeReport] ";
      servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                           METHOD_NAME,
                           "Entry:");

      String evaOrderText = null;

      servletMain.printFormParms(profile);

      // A TRAN_SELECT form value wins; otherwise the profile's selectedTranName is used.
      String workTranName = servletMain.getFormParameter("TRAN_SELECT", profile);
      if(workTranName == null)
      {
         workTranName = profile.selectedTranName;
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "Using transName of "+profile.selectedTranName);
      }
      // Successful actions redirect here, so the list is rebuilt by a fresh request that carries
      // TRAN_SELECT.
      String reportURL =
         profile.getResponse().
            encodeURL("/KFEservlet/kfeurlrulesmgnt.kfe?TRAN_SELECT="+
                      workTranName);

      String ruleAction = servletMain.getFormParameter("TRACE_DEF_ACTION", profile);
      if(ruleAction != null)
      {
         servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                 METHOD_NAME,
                                 "ruleAction="+ruleAction);
         // Starts true, so an action value that matches none of the branches below also ends in a
         // redirect to the list. Each failing branch clears it, so that the list is printed
         // beneath its alert.
         boolean doRedirect = true;
         if(ruleAction.compareTo("Add Rule") == 0)
         {
            int rc;
            if((rc = addURLrule(workTranName)) == 0)
            {
               if((rc = urlOperationResults()) != 0)
               {
                  writeURLruleAlert(rc);
               }
            }
            else writeURLruleAlert(rc);
            // Add returns without a redirect or a list. On success nothing is written here, and on
            // failure only the alert is written.
            return true;
         }
         else if(ruleAction.compareTo("Remove Rule") == 0)
         {
            int rc;
            if((rc = processRemoves(workTranName)) != 0)
            {
               writeURLruleAlert(rc);
               /*********************************************************************
                * The goto shouldn't be done in case of a failure.
                */
               doRedirect = false;
            }
            else
            {
               try
               {
                  profile.getResponse().sendRedirect(reportURL);
                  // false tells the caller that a redirect has been sent. If sendRedirect throws,
                  // doRedirect is still true, so the redirect is tried once more below before the
                  // code falls through to print the list.
                  return false;
               }
               catch(IOException e)
               {
                  servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR,
                                          METHOD_NAME,
                                          "Error: gotoPage failed - "+e);
               }
            }
         }
         else if(ruleAction.compareTo("Edit Rule") == 0)
         {
            // Opening the edit page needs a selected URL_RULE_INFO; without one, alert 101 is
            // shown and the list is printed again.
            String editPopupURL =
               profile.getResponse().
               encodeURL("/KFEservlet/kfeediturlrule.kfe?TRAN_SELECT="+
                         workTranName);

            String urlRuleInfo = servletMain.getFormParameter("URL_RULE_INFO", profile);
            if(urlRuleInfo != null)
            {
               try
               {
                  // A failure to reach the edit page is only logged; true is returned either way.
                  servletMain.gotoPage(editPopupURL, profile);
               }
               catch(Exception e)
               {
                  servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_STATE,
                                          METHOD_NAME,
                                          "Error: goto for Edit Popup failed - "+e);
               }
               return true;
            }
            else
            {
               writeURLruleAlert(101);
               doRedirect = false;
            }
         }
         else if(ruleAction.compareTo("EDIT PROCESS") == 0)
         {
            int rc;
            if((rc = editURLrule(workTranName)) == 0)
            {
               if((rc = urlOperationResults()) != 0)
               {
                  writeURLruleAlert(rc);
               }
            }
            else writeURLruleAlert(rc);
            // Only a fully successful edit redirects; otherwise the list is printed below the
            // alert.
            doRedirect = rc == 0;
         }
         else if(ruleAction.compareTo("Switch Order of Evaluation") == 0)
         {
            String switchTo = servletMain.getFormParameter("PRECEDENCE_SWITCH_TO", profile);
            if(switchTo != null)
            {
               // The returned boolean is not examined; urlOperationResults decides whether the
               // action failed.
               switchPrecedence(workTranName, switchTo);
               int rc;
               if((rc = urlOperationResults()) != 0)
               {
                  writeURLruleAlert(rc);
                  doRedirect = false;
               }
            }
            else
            {
               servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR,
                                       METHOD_NAME,
                                       "Error: PRECEDENCE_SWITCH_TO is required.");
               // -1 is the alert code used when the switch target is missing from the form.
               writeURLruleAlert(-1);
               doRedirect = false;
            }
         }
         if(doRedirect)
         {
            try
            {
               profile.getResponse().sendRedirect(reportURL);
               return false;
            }
            catch(IOException e)
            {
               servletMain.debugLog(sessionId, KFEservlet.KFE_DEBUG_ERROR,
                                       METHOD_NAME,
                                       "Error: gotoPage failed - "+e);
            }
         }
      }

      // Every action that did not return ends up here. If the list fetch fails, false is returned
      // and no page follows any alert already written.
      if(!getURLrulesData(workTranName)) return false;

      // This form of the name goes into HTML text and double-quoted attribute values.
      String htmlTranName = htmlEscape(workTranName);
      // In the onclick handlers the name sits in a single-quoted JavaScript string inside an HTML
      // attribute. It is escaped for JavaScript first and for HTML second, because the browser
      // decodes entities before running the script. O'Neil becomes O\'Neil, then O\&#39;Neil.
      String scriptTranName = htmlEscape(jsStringEscape(workTranName));

      writer.println("<html>");
      writer.println("<head>");
      writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">");
      writer.println("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
      writer.println("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
      writer.println("<title>"+
                     "URL Include/Exclude Rules for transaction "+
                     htmlTranName+"</title>");
      writer.println("<meta name=\"Microsoft Border\" content=\"tlb, default\">");
      writer.println("</head>");
      writer.println("<body>");

      writeClosePopupFunction();
      writeReloadForURLrule(profile.getResponse().encodeURL("/KFEservlet/kfeurlrulesmgnt.kfe"));

      writer.println("<script language=\"JavaScript\"> \n");
      writer.println(" var addtracewin, edittracewin; \n");
      writer.println(" function openAddRulePopup(tranName) { \n");
      // encodeURL is given JavaScript source text: the quoted path, plus +tranName, which appends
      // the function's argument when the popup is opened.
      writer.println(" var link = "+
                     profile.getResponse().
                     encodeURL("'/KFEservlet/kfeurlrulesadd.kfe?TRAN_SELECT='+tranName")+
                     "; \n");
      writer.println("   window.open(link,'',"+
                     " 'alwaysRaised, height=500, width=600, toolbar=no,"+
                     " status=yes, scrollbars=no, top=20, left=10', 'true') \n");
      writer.println(" } \n");
      writer.println("</script>");

      writer.println("<p align=\"center\">");
      writer.println("<FONT face=Arial size=4>URL Include/Exclude Rules</FONT><BR>");
      writer.println("<center>");

      writer.println("<font color=#FF9933 face=Arial><b>Transaction</b></font><br>");
      writer.println("<font color=#0000FF face=Arial>"+
                     htmlTranName+
                     "</font><br><br>");

      // With no rules, only the message and the Add and Close buttons are printed, without the
      // form, and the method returns.
      if(rulesList.dataList.size() == 0)
      {
         writer.println("<font color=#0000FF face=Arial>"+
                        "<b>No URL Rules defined.</b>"+
                        "</font></td><br><br>");
         writer.println("<input type=button value=\"Add Rule\" name=TRACE_DEF_ACTION"+
                        " style=\"background-color: #CCCCFF;"+
                           " color: #000080; font-size: 75%; font-weight: bold\""+
                        " onclick=\"openAddRulePopup('"+
                        scriptTranName+
                        "')\">");
         writer.println("&nbsp;&nbsp;&nbsp;<INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%;"+
                        " COLOR: #000080; BACKGROUND-COLOR: #ccccff\""+
                        " onclick=\"self.close()\" type=button value=Close name=closeIt>");
         writer.println("</center>");
         writer.println("</div>");
         writer.println("</body>");
         writer.println("</html>");
         return true;
      }

      // The evaluation-order line, and the switch button further down, appear only when both the
      // 0x10 and 0x20 bits are set in the list flags; bit 1 then selects the Include-first text.
      if((rulesList.flags & 0x10) != 0 &&
         (rulesList.flags & 0x20) != 0)
      {
         if((rulesList.flags & 1) != 0)
         {
            evaOrderText = "Include, Exclude";
         }
         else evaOrderText = "Exclude, Include";

         writer.println("<font color=#FF9933 face=Arial>Order Of Evaluation:</font>");
         writer.println("<font color=#0000FF face=Arial>"+
                        evaOrderText+
                        "</font><br><br>");
      }

      writer.println("<INPUT style=\"FONT-WEIGHT: bold; FONT-SIZE: 75%;"+
                     " COLOR: #000080; BACKGROUND-COLOR: #ccccff\""+
                     " onclick=\"self.close()\" type=button value=Close name=closeIt>");
      writer.println("<br><font color=#0000FF size=2 face=Arial>Enter Ctrl-F to search.</font>");
      writer.println("</center>");
      writer.println("<br>");

      writer.println("<div align=center><center>");

      // The form posts back to the list URL, so the value of the submit button pressed becomes the
      // TRACE_DEF_ACTION that writeReport dispatches on next time.
      writer.println("<form method=POST name=MANAGE_URL_RULES"+
                     " action=\""+
                     htmlEscape(reportURL)+
                     "\">");

      writer.println("<input type=hidden name=TRAN_SELECT value=\""+
                     htmlTranName+
                     "\">");

      // Carries the order opposite to the current one, so the switch button asks switchPrecedence
      // for the other order: with bit 1 set, the page asks for EXCLUDE.
      if((rulesList.flags & 1) != 0)
      {
         writer.println("<input type=hidden name=PRECEDENCE_SWITCH_TO value=\"EXCLUDE\">");
      }
      else writer.println("<input type=hidden name=PRECEDENCE_SWITCH_TO value=\"INCLUDE\">");

      // Only administrators get the action buttons here and the row checkboxes below, so other
      // users see the list without controls to change it; everyone gets the Close button printed
      // above.
      if(profile.administrator)
      {
         writer.println("<table border=0 cellpadding=0 cellspacing=0 width=95%>");
         writer.println(" <tr>");
         writer.println("  <td width=100% align=left>");
         writer.println("   <input type=submit value=\"Remove Rule\" name=TRACE_DEF_ACTION"+
                        " style=\"background-color: #CCCCFF;"+
                           " color: #000080; font-size: 75%; font-weight: bold\">");
         writer.println("   <input type=submit value=\"Edit Rule\" name=TRACE_DEF_ACTION"+
                        " style=\"background-color: #CCCCFF;"+
                           " color: #000080; font-size: 75%; font-weight: bold\">");
         // Add is a plain button rather than a submit button: it opens the add popup with the
         // transaction name instead of posting this form.
         writer.println("   &nbsp;&nbsp;<input type=button value=\"Add Rule\" name=TRACE_DEF_ACTION"+
                        " style=\"background-color: #CCCCFF;"+
                           " color: #000080; font-size: 75%; font-weight: bold\""+
                        " onclick=\"openAddRulePopup('"+
                        scriptTranName+
                        "')\">");
         if((rulesList.flags & 0x10) != 0 &&
            (rulesList.flags & 0x20) != 0)
         {
            writer.println("   &nbsp;&nbsp;<input type=submit"+
                           " value=\"Switch Order of Evaluation\" name=TRACE_DEF_ACTION"+
                           " style=\"background-color: #CCCCFF;"+
                              " color: #000080; font-size: 75%; font-weight: bold\">");
         }
         writer.println("  </td>");
         writer.println(" </tr>");
         writer.println(" <tr>");
         writer.println("  <td width=100%>&nbsp;</td>");
         writer.println(" </tr>");
         writer.println("</table>");
      }

      writer.println(" <table border=1 width=95%>");
      writer.println("  <tr>");
      writer.println("   <td width=65% valign=middle"+
                     " align=center><font color=#FF9933 face=Arial><b>URL</b></font>"+
                     "</td>");
      writer.println("   <td width=25% valign=middle"+
                     " align=center><font color=#FF9933 face=Arial><b>Filter</b></font>"+
                     "</td>");
      writer.println("   <td width=10% valign=middle"+
                     " align=center><font color=#FF9933 face=Arial><b>Type</b></font>"+
                     "</td>");
      writer.println("  </tr>");

      for(int i=0; i<rulesList.dataList.size(); i++)
      {
         KFEincludeExcludeRuleEntry listDataEntry =
            (KFEincludeExcludeRuleEntry)rulesList.dataList.elementAt(i);

         writer.println(" <tr>");
         String doCheckBox = "";
         // Encoding "name,id" keeps the pair in one value that removeURLrule can decode and split
         // at its last comma. URL encoding also leaves no quote or angle bracket, so the value
         // needs no HTML escaping. An entry named /x with id 5 gives %2Fx%2C5.
         String urlRuleInfo = URLEncoder.encode(listDataEntry.urlName+","+listDataEntry.urlRuleId);
         if(profile.administrator)
         {
            doCheckBox = "<input type=checkbox name=\"URL_RULE_INFO\" value=\""+
                         urlRuleInfo+
                         "\">";
         }
         writer.println("  <td valign=middle align=left>"+
                        doCheckBox+
                        "<font color=#0000FF size=2 face=Arial>"+
                        htmlEscape(listDataEntry.urlName)+
                        "</font></td>");

         // Runs once per entry, just before the filter and type cells below read the inherited
         // icon and text fields.
         setURLfilterType(listDataEntry.flags);

         writer.println("  <td valign=middle align=center>"+
                        "<img border=0 src=\""+urlFilterTypeIcon+"\""+
                        " width=18 height=18>"+
                        "<font face=Arial color=#0000FF><br>"+
                        urlFilterTypeText+
                        "</font></td>");

         writer.println("  <td valign=middle align=center>"+
                        "<img border=0 src=\""+urlRuleIcon+"\""+
                        " width=33 height=15>"+
                        "<BR>"+
                        "<font color=#0000FF size=2 face=Arial>"+
                        urlRuleType+
                        "</font></td>");
         writer.println(" </tr>");
      }
      writer.println(" </table></form>");

      writer.println("</center>");
      writer.println("</div>");
      writer.println("</body>");

      writer.println("</html>");
      return true;
   }
}
