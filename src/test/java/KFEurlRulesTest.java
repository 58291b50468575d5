/*
 * Tests the URL include/exclude rule pages of transaction WebShop as administrator ruleadmin and
 * as plain user ruleuser in rulesorg, reaching every page only through links and forms scraped
 * from the HTML. Before each test the administrator signs on anew. webShop follows the transaction
 * list's link, add opens the add popup and submits its form, and submit replays a named form with
 * its hidden fields plus given ones. row, assertRow and info read the rule table by the rule's
 * text as the page writes it. unique gives each test rule text no other test uses, since rules
 * persist in the shared collector process.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * URL include/exclude rules of a transaction (list, add, duplicate add, edit, remove,
 * precedence), through the pages' own links and forms. The stand-in's rule list is shared by all
 * test classes, so each test works on rules with text of its own and undoes what it switches.
 */
public class KFEurlRulesTest
{
	private static final String ORG = "rulesorg";
	private KFEtestServer.Browser admin;

	@BeforeAll
	static void start() throws Exception
	{
		KFEtestServer.start();
		// CUSTOMER_ADMIN=Yes makes ruleadmin the one who may edit; ruleuser may only view.
		KFEtestServer.writeProfile("ruleadmin", ORG, "CUSTOMER_PWD=pw7", "CUSTOMER_ADMIN=Yes");
		KFEtestServer.writeProfile("ruleuser", ORG, "CUSTOMER_PWD=pw8");
	}

	@BeforeEach
	void signOn() throws Exception
	{
		admin = new KFEtestServer.Browser();
		// The administrator's landing page must link to the rule popup, or every test stops here.
		assertTrue(admin.signOn("ruleadmin", ORG, "pw7").contains("kfeurlrulespopup.kfe"));
	}

	@Test
	void listShowsTransactionsAndTheirRules() throws Exception
	{
		String trans = admin.get("kfeurlrulespopup.kfe");
		assertTrue(trans.contains("href=\"/KFEservlet/kfeurlrulesmgnt.kfe?TRAN_SELECT=Payroll\">Payroll</a>"), trans);
		String page = webShop(admin);
		assertTrue(page.contains("URL Include/Exclude Rules for transaction WebShop"), page);
		assertRow(page, "http://web01.example.com/shop/", "Starts With", "Included");
		assertRow(page, "http://web01.example.com/shop/admin/", "Starts With", "Excluded");
		assertRow(page, ".gif", "Ends With", "Excluded");
		// The check box value is the url-encoded "<rule>,<id>": ".gif%2C3" is ".gif,3".
		assertTrue(page.contains("value=\".gif%2C3\""), page);
		assertTrue(page.contains("value=\"Remove Rule\"") && page.contains("openAddRulePopup('WebShop')"), page);

		KFEtestServer.Browser user = new KFEtestServer.Browser();
		user.signOn("ruleuser", ORG, "pw8");
		page = webShop(user);
		assertRow(page, ".gif", "Ends With", "Excluded");
		// A plain user sees the rules but no check boxes or Remove button.
		assertFalse(page.contains("URL_RULE_INFO") || page.contains("Remove Rule"), page);
		page = user.get("kfeurlrulesmgnt.kfe?TRAN_SELECT=Payroll");
		// Payroll has no rules, yet the Add popup is still offered.
		assertTrue(page.contains("No URL Rules defined.") && page.contains("openAddRulePopup('Payroll')"), page);
	}

	@Test
	void addingAnExistingRuleShowsItsMessage() throws Exception
	{
		String rule = unique("dup");
		add(rule, "INCLUDE", "EXACT_MATCH");
		// Same text with another type and filter must be refused.
		String reply = add(rule, "EXCLUDE", "ENDS_WITH");
		assertTrue(reply.contains("window.alert('Operation failed, URL Rule already exist.');"), reply);
		// A refusal must not reload the rule list behind the popup.
		assertFalse(reply.contains("window.opener.location.reload"), reply);
		// The first rule keeps its type and filter.
		assertRow(webShop(admin), rule, "Exact Match", "Included");
	}

	@Test
	void administratorEditsARule() throws Exception
	{
		// a comma in the rule: URL_RULE_INFO is "<rule>,<id>", split at its last comma
		String rule = unique("edit,a");
		add(rule, "INCLUDE", "EXACT_MATCH");
		String list = webShop(admin);
		// Edit Rule goes through the list form with the rule's check box value, as a click would
		// send it.
		String edit = submit(list, "MANAGE_URL_RULES", "TRACE_DEF_ACTION", "Edit Rule", "URL_RULE_INFO", info(list, rule));
		assertTrue(edit.contains("name=\"URL_RULE_NAME\" value=\"" + rule + "\""), edit);
		assertTrue(edit.contains("value=INCLUDE checked>") && edit.contains("value=EXACT_MATCH checked>"), edit);
		assertFalse(edit.contains("value=EXCLUDE checked>") || edit.contains("value=ENDS_WITH checked>"), edit);

		// "+" and "%" check that the new text is stored without form decoding.
		String changed = unique("edited+b%");
		submit(edit, "ruleEditForm", "URL_RULE_NAME", changed, "URL_TYPE", "EXCLUDE", "URL_FILTER_TYPE", "ENDS_WITH");
		list = webShop(admin);
		assertRow(list, changed, "Ends With", "Excluded");
		// The old text is gone, so the edit replaced the rule rather than adding one.
		assertNull(row(list, rule), list);
	}

	@Test
	void editToAnotherRulesTextShowsTheRefusal() throws Exception
	{
		String rule = unique("editdup-a"), other = unique("editdup-b");
		add(rule, "INCLUDE", "EXACT_MATCH");
		add(other, "INCLUDE", "EXACT_MATCH");
		String list = webShop(admin);
		String edit = submit(list, "MANAGE_URL_RULES", "TRACE_DEF_ACTION", "Edit Rule", "URL_RULE_INFO", info(list, rule));
		// Renaming onto another rule's text must be refused.
		String reply = submit(edit, "ruleEditForm", "URL_RULE_NAME", other, "URL_TYPE", "EXCLUDE", "URL_FILTER_TYPE", "ENDS_WITH");
		assertTrue(reply.contains("window.alert('Operation failed, URL Rule already exist.');"), reply);
		// The edited rule is still as it was.
		assertRow(webShop(admin), rule, "Exact Match", "Included");
	}

	@Test
	void administratorRemovesTheCheckedRules() throws Exception
	{
		String first = unique("remove,a"), second = unique("remove-b"), kept = unique("remove-c");
		for (String rule : Arrays.asList(first, second, kept))
			add(rule, "INCLUDE", "STARTS_WITH");
		String list = webShop(admin);
		// Two URL_RULE_INFO values stand for two checked boxes.
		submit(list, "MANAGE_URL_RULES", "TRACE_DEF_ACTION", "Remove Rule",
				"URL_RULE_INFO", info(list, first), "URL_RULE_INFO", info(list, second));
		list = webShop(admin);
		assertNull(row(list, first), list);
		assertNull(row(list, second), list);
		assertRow(list, kept, "Starts With", "Included");

		// No box checked: the page must refuse and still show the list.
		String none = submit(list, "MANAGE_URL_RULES", "TRACE_DEF_ACTION", "Remove Rule");
		assertTrue(none.contains("window.alert('Operation failed, you must select an item.');"), none);
		assertRow(none, kept, "Starts With", "Included");
	}

	@Test
	void administratorSwitchesPrecedence() throws Exception
	{
		String before = webShop(admin);
		String order = order(before);
		// Whichever order holds now, the switch must give the other; the second switch restores it
		// for other tests.
		String other = order.equals("Include, Exclude") ? "Exclude, Include" : "Include, Exclude";
		submit(before, "MANAGE_URL_RULES", "TRACE_DEF_ACTION", "Switch Order of Evaluation");
		String after = webShop(admin);
		assertEquals(other, order(after), after);
		submit(after, "MANAGE_URL_RULES", "TRACE_DEF_ACTION", "Switch Order of Evaluation");
		assertEquals(order, order(webShop(admin)));
	}

	@Test
	void ruleWithPlusAndPercentIsStoredAsTyped() throws Exception
	{
		String rule = unique("q?a=1+2&b=%");
		add(rule, "INCLUDE", "CONTAINS");
		String list = webShop(admin);
		// The page writes "&" as "&amp;", so the rule is looked up in that form.
		String html = rule.replace("&", "&amp;");
		assertRow(list, html, "Contains", "Included");
		// info undoes the HTML escaping and this undoes the URL encoding, which must give the
		// typed rule, then a comma and its id.
		String value = URLDecoder.decode(info(list, html), StandardCharsets.UTF_8);
		assertTrue(value.startsWith(rule + ","), value);
	}

	// The WebShop rule list, reached as the user does: from the transaction list's link.
	private static String webShop(KFEtestServer.Browser b) throws Exception
	{
		// Captures the link's path; unescape turns "&amp;" back into "&" before it is requested.
		Matcher m = Pattern.compile("href=\"/KFEservlet/([^\"]*)\">WebShop</a>").matcher(b.get("kfeurlrulespopup.kfe"));
		assertTrue(m.find());
		return b.get(unescape(m.group(1)));
	}

	// Adds a rule through the list's Add button: the add popup and its form.
	private String add(String rule, String type, String filter) throws Exception
	{
		// The page's script builds the popup URL from this literal prefix plus tranName, so
		// WebShop is appended to the captured prefix.
		Matcher m = Pattern.compile("'(/KFEservlet/kfeurlrulesadd.kfe\\?TRAN_SELECT=)'\\+tranName").matcher(webShop(admin));
		assertTrue(m.find());
		String popup = admin.get(m.group(1).substring("/KFEservlet/".length()) + "WebShop");
		return submit(popup, "ruleAddForm", "URL_RULE_NAME", rule, "URL_TYPE", type, "URL_FILTER_TYPE", filter);
	}

	// Sends the named form of a page as a browser does: its hidden fields, then the given ones.
	private String submit(String page, String formName, String... fields) throws Exception
	{
		// Expects an unquoted method and name and an action under /KFEservlet/; the lazy match
		// takes the first form of that name up to its first </form>.
		Matcher form = Pattern.compile("<form method=(\\w+) name=" + formName + " action=\"/KFEservlet/([^\"]*)\">(.*?)</form>",
				Pattern.DOTALL).matcher(page);
		assertTrue(form.find(), page);
		List<String> values = new ArrayList<>();
		// The name may be quoted or not; values are unescaped before sending.
		Matcher hidden = Pattern.compile("<input type=hidden name=\"?(\\w+)\"? value=\"([^\"]*)\">").matcher(form.group(3));
		while (hidden.find())
			values.addAll(Arrays.asList(hidden.group(1), unescape(hidden.group(2))));
		// Given fields follow the hidden ones; a name present in both is sent twice.
		values.addAll(Arrays.asList(fields));
		String action = unescape(form.group(2));
		String[] all = values.toArray(new String[0]);
		// The form's method picks POST or GET; the request always goes through the administrator's
		// browser, whichever browser fetched the page.
		if (form.group(1).equalsIgnoreCase("POST"))
			return admin.post(action, all);
		return admin.get(action + "?" + KFEtestServer.form(all));
	}

	private static String unique(String name)
	{
		// E.g. unique("dup") gives "/rules-test/dup" followed by the current System.nanoTime
		// value.
		return "/rules-test/" + name + System.nanoTime();
	}

	// The list row of a rule (its text as the page writes it), or null.
	private static String row(String page, String html)
	{
		// Finds the rule's cell and returns the text from the <tr> before it up to the </tr> after
		// it.
		int at = page.indexOf(">" + html + "</font></td>");
		return at < 0 ? null : page.substring(page.lastIndexOf("<tr>", at), page.indexOf("</tr>", at));
	}

	private static void assertRow(String page, String html, String filter, String type)
	{
		String row = row(page, html);
		assertNotNull(row, page);
		// The filter follows a <br> in the rule's cell; the type closes its own font element.
		assertTrue(row.contains("<br>" + filter + "</font>") && row.contains(">" + type + "</font>"), row);
	}

	// The value of a rule's check box, as the page writes it.
	private static String info(String page, String html)
	{
		// The check box and the rule's text must be on one line of the page.
		Matcher m = Pattern.compile("name=\"URL_RULE_INFO\" value=\"([^\"]*)\">[^\n]*>" + Pattern.quote(html) + "</font>")
				.matcher(page);
		assertTrue(m.find(), page);
		return unescape(m.group(1));
	}

	private static String order(String page)
	{
		// Reads the text in the font element that follows the "Order Of Evaluation:" label.
		Matcher m = Pattern.compile("Order Of Evaluation:</font>\\s*<font[^>]*>([^<]*)</font>").matcher(page);
		assertTrue(m.find(), page);
		return m.group(1);
	}

	private static String unescape(String html)
	{
		// "&amp;" is replaced last so "&amp;lt;" becomes "&lt;", not "<".
		return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&amp;", "&");
	}
}
