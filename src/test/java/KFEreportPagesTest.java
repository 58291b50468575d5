/*
 * Signs fresh users on to the report pages, checks each page against the sample data served by the
 * collector that the harness starts, and follows each page's links. page() rejects the servlet's
 * error page, cut-short pages and pages that show "null - null", then looks for the texts given.
 * links() pulls the distinct link targets out of href, window.navigate and window.open, and
 * follow() loads the source page again before each link, because pages read the selection that the
 * previous request left behind. Two tests change shared static state of KFEservlet: one restarts
 * the collector, and one points portNo at a relay and restores it in a finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The report pages on the stand-in's sample data (stubs/collector-data.txt), their views and
 * the links to the next page; the transaction lists; the sub-transaction reload, the empty
 * summary and the failed URL list. The alert pages are in KFEalertPagesTest.
 */
public class KFEreportPagesTest
{
	/**
	 * Every profile this class writes belongs to this organisation.
	 */
	static final String ORG = "pages";

	/** Every detail and analysis page header of the sample shows its day. */
	static final String SAMPLE_DAY = "2024-05-14 ";

	/**
	 * A regex alternation of the detail page names, passed as the pages argument of links() and
	 * follow().
	 */
	static final String DETAILS = "kfe(rsptimedet|pathdettime|networkdet|serverdet|waitdet)";

	/**
	 * The URL-encoded checkout URL, in the form the popup hands to reloadForSubTran.
	 */
	static final String CHECKOUT = "http%3A%2F%2Fweb01.example.com%2Fshop%2Fcheckout.jsp";

	@BeforeAll
	static void start() throws Exception
	{
		KFEtestServer.start();
	}

	/** Signs on a user of its own, with a fresh profile (no selection left by another test). */
	static KFEtestServer.Browser user(String name, String... lines) throws Exception
	{
		// The password line comes first, and the caller's lines are appended after it.
		List<String> all = new ArrayList<>(List.of("CUSTOMER_PWD=pw"));
		all.addAll(List.of(lines));
		KFEtestServer.writeProfile(name, ORG, all.toArray(new String[0]));
		KFEtestServer.Browser b = new KFEtestServer.Browser();
		assertTrue(b.signOn(name, ORG, "pw").contains("Current Performance"));
		return b;
	}

	/** Gets a page: a whole page, not the servlet's error page, that shows every text given. */
	static String page(KFEtestServer.Browser b, String url, String... texts) throws Exception
	{
		String p = b.get(url);
		assertFalse(p.contains("Unable to connect to WSA Engine"), url + " gave the error page");
		assertTrue(p.contains("</html>"), url + " is blank or cut short:\n" + p);
		assertFalse(p.contains("null - null"), url + " shows no data:\n" + p);
		for (String t : texts)
			assertTrue(p.contains(t), url + " lacks <" + t + ">:\n" + p);
		return p;
	}

	/** The distinct links of a page (href, window.navigate, window.open) to the pages named. */
	static List<String> links(String page, String pages)
	{
		// Matches href=" or href=', navigate(' or open(', skips an optional /KFEservlet/ prefix
		// and captures the page name with its query up to the closing quote:
		// href="/KFEservlet/kfewaitdet.kfe?PATHID=1&amp;VIEW=2" gives
		// kfewaitdet.kfe?PATHID=1&VIEW=2.
		Matcher m = Pattern.compile("(?:href=[\"']|navigate\\('|open\\(')(?:/KFEservlet/)?(" + pages + "\\.kfe[^\"']*)")
				.matcher(page);
		// The LinkedHashSet drops repeated links and keeps first-seen order, which
		// summaryViewsScalesAndTimeRanges relies on when it indexes the views.
		Set<String> found = new LinkedHashSet<>();
		while (m.find())
			found.add(m.group(1).replace("&amp;", "&"));
		return new ArrayList<>(found);
	}

	/**
	 * Follows each link of the page at url to the pages named, coming back to url before each as
	 * the browser's back button does, and checks that each shows text.
	 */
	static void follow(KFEtestServer.Browser b, String url, String page, String pages, String text) throws Exception
	{
		List<String> ls = links(page, pages);
		assertFalse(ls.isEmpty(), url + " has no link to " + pages);
		for (String l : ls) {
			// The source page is loaded again first, so each link is followed with that page's
			// selection in place rather than the one the previous link left.
			b.get(url);
			page(b, l, text);
		}
	}

	@Test
	void currentPerformanceLeadsToTheTransactionPages() throws Exception
	{
		KFEtestServer.Browser b = user("curperf");
		// The header shows the sample's 15-minute range, and the page must link to the flow and
		// network pages by transaction.
		String p = page(b, "kfecurperf.kfe", "2024-05-14 10:00:00 - 2024-05-14 10:15:00",
				"kfetransflow.kfe?TRAN_SELECT=WebShop", "kfetransnettime.kfe?TRAN_SELECT=Payroll");
		follow(b, "kfecurperf.kfe", p, "kfe(transrsptime|transpathtime|transnettime|transsrvtime|waitanalysis|transflow)",
				"Last&nbsp;");
	}

	/** The web application serves its images and help pages. */
	@Test
	void statusImagesAndHelpPagesAreServed() throws Exception
	{
		KFEtestServer.Browser b = new KFEtestServer.Browser();
		// fetch returns the raw bytes and headers, so the image's content type and its GIF8
		// signature can be checked; ISO_8859_1 maps each byte to one character.
		HttpResponse<byte[]> image = b.fetch("images/reddot.gif");
		assertEquals(200, image.statusCode());
		assertEquals("image/gif", image.headers().firstValue("Content-Type").orElse(""));
		assertEquals("GIF8", new String(image.body(), 0, 4, StandardCharsets.ISO_8859_1));
		HttpResponse<byte[]> help = b.fetch("help/kfehlp.htm");
		assertEquals(200, help.statusCode());
		assertTrue(help.headers().firstValue("Content-Type").orElse("").startsWith("text/html"));
		assertTrue(new String(help.body(), StandardCharsets.ISO_8859_1).contains("<title>Help</title>"));
	}

	@Test
	void transactionPagesShowTheirTimesAndLeadToTheDetails() throws Exception
	{
		KFEtestServer.Browser b = user("tranpages");
		// Each row gives the URL, a header text and a sample value, and each page must also show
		// Last&nbsp; and lead to detail pages showing the sample day.
		String[][] pages = {
			{"kfetransrsptime.kfe?TRAN_SELECT=WebShop&VIEW=10", "Average Server Time", "1.850 Sec"},
			{"kfetransrsptime.kfe?TRAN_SELECT=WebShop&VIEW=20", "Avg Network Vs. Server Time", "1.850 Sec"},
			{"kfetranspathtime.kfe?TRAN_SELECT=WebShop", "Path Profile", "0.750 Sec"},
			{"kfetransnettime.kfe?TRAN_SELECT=Payroll", "Network View", "0.400 Sec"},
			{"kfetranssrvtime.kfe?TRAN_SELECT=WebShop", "Server View", "1.700 Sec"},
			{"kfewaitanalysis.kfe?TRAN_SELECT=WebShop", "Wait View", "1.100 Sec"}};
		for (String[] t : pages) {
			String p = page(b, t[0], t[1], t[2], "Last&nbsp;");
			follow(b, t[0], p, DETAILS, SAMPLE_DAY);
		}
	}

	@Test
	void transactionFlowViews() throws Exception
	{
		KFEtestServer.Browser b = user("flow");
		// Each row gives the VIEW code, the title after Transaction Profile - and a value in
		// seconds; every view must also show the db01:1521 node.
		String[][] views = {{"50", "Path View", "0.750 s"}, {"60", "Node View", "1.850 s"},
			{"70", "Network View", "0.150 s"}, {"80", "Server View", "1.700 s"},
			{"90", "Application View", "0.600 s"}, {"100", "Wait View", "1.100 s"}};
		for (String[] v : views) {
			String url = "kfetransflow.kfe?TRAN_SELECT=WebShop&VIEW=" + v[0];
			String p = page(b, url, "Transaction Profile - " + v[1], v[2], "db01:1521");
			follow(b, url, p, DETAILS, SAMPLE_DAY);
		}
	}

	@Test
	void thresholdsLeadToTheThresholdPopup() throws Exception
	{
		KFEtestServer.Browser b = user("thresholds");
		String p = page(b, "kfethresholds.kfe?TRAN_SELECT=WebShop", "</b>1.850<b> Secs",
				"kfethresholdpopup.kfe?TRAN_SELECT=WebShop&PATHID=2");
		// Every threshold popup link must show CRITICAL, and path 1's popup shows its node with
		// the escaped <> between its ends.
		follow(b, "kfethresholds.kfe?TRAN_SELECT=WebShop", p, "kfethresholdpopup", "CRITICAL");
		page(b, "kfethresholdpopup.kfe?TRAN_SELECT=WebShop&PATHID=1", "10.1.1.0 &lt;&gt;", "1.800 Sec");
	}

	@Test
	void topologyPopupShowsTheSelectedTransaction() throws Exception
	{
		KFEtestServer.Browser b = user("topology");
		// The popup is asked for without parameters, so it must take Payroll from the selection
		// the report page stored.
		page(b, "kfetransrsptime.kfe?TRAN_SELECT=Payroll");
		String p = b.get("kfetopologypopup.kfe");
		assertTrue(p.contains("Topology for Transaction") && p.contains(">Payroll<"), p);
		assertTrue(p.contains("Server Time Okay 0.550 Sec"), p);
	}

	@Test
	void detailPagesByPathIdAndPathSelWithTheirViews() throws Exception
	{
		KFEtestServer.Browser b = user("details");
		// the end path as the wait view and the alert pages link it: by PATHSEL, the path page
		// (which its callers always link with a PATHID) by PATHID
		String[][] pages = {{"kfersptimedet", "Node Profile - ", "1.850 Sec", "PATHSEL=2,4"},
			{"kfepathdettime", "Path Profile - ", "0.750 Sec", "PATHID=2"},
			{"kfenetworkdet", "Network Detail - ", "0.520 Sec", "PATHSEL=2,4"},
			{"kfeserverdet", "Server Detail - ", "5.000 Sec", "PATHSEL=2,4"},
			{"kfewaitdet", "Wait Detail - ", "3.600 Sec", "PATHSEL=2,4"}};
		// Each row gives the page, its title, a value shown for path 1 and the query that picks
		// the end path.
		for (String[] d : pages) {
			String url = d[0] + ".kfe?TRAN_SELECT=WebShop&PATHID=1";
			String p = page(b, url, d[1], "web01:80", d[2], "1,240");
			page(b, d[0] + ".kfe?TRAN_SELECT=WebShop&" + d[3], d[1], "db01:1521", SAMPLE_DAY);
			List<String> views = links(p, d[0]);
			// Only the view links stay; at least three views must be offered, each showing path 1
			// on the sample day.
			views.removeIf(l -> !l.contains("VIEW="));
			assertTrue(views.size() >= 3, url + " offers views " + views);
			for (String v : views)
				page(b, v, d[1], "web01:80", SAMPLE_DAY);
			// the views draw their own sections: the distributions, not the sources; the
			// summarization, the sources and not the distributions
			String sum = page(b, url + "&VIEW=15", d[1], "10.1.1.17");
			// p is the default view of path 1, so it draws the distributions and no source
			// address.
			assertTrue(p.contains("Distribution</b>") && !p.contains("10.1.1.17"), url + " draws\n" + p);
			assertFalse(sum.contains("Distribution</b>"), url + "&VIEW=15 draws\n" + sum);
		}
	}

	@Test
	void summaryViewsScalesAndTimeRanges() throws Exception
	{
		KFEtestServer.Browser b = user("summary");
		String url = "kfesummary.kfe?TRAN_SELECT=WebShop&PATHID=1";
		String p = page(b, url, "Node Response Time for 10.1.1.0 <> web01:80", "2.100 secs; 1,240 transactions");
		String[] viewTexts = {"Node Response Time for", "Path Response Time for 10.1.1.0", "Network Time for 10.1.1.0",
			"Server Time for web01:80", "Application Time for web01:80", "Wait Time for web01:80"};
		String[] viewValues = {"2.100 secs", "0.820 secs", "0.170 secs", "1.930 secs", "0.650 secs", "1.280 secs"};
		List<String> views = links(p, "kfesummary");
		views.removeIf(l -> !l.contains("VIEW="));
		// Six single views plus All, in link order: the loop pairs view i with viewTexts[i] and
		// viewValues[i], and the seventh must show every title.
		assertEquals(7, views.size(), views.toString());
		for (int i = 0; i < 6; i++)
			page(b, views.get(i), viewTexts[i], viewValues[i]);
		page(b, views.get(6), viewTexts);		// All
		// TIMESCALE=8 rescales the chart and preselects 8 in the scale list.
		page(b, "kfesummary.kfe?VIEW=3&TIMESELECT=0&TIMESCALE=8", "Scaled to 8 Max Sec", "value=8 selected");
		// Choosing time range 0 shows the earlier sample range, with its own average and count.
		page(b, "kfesummary.kfe?VIEW=1&PATHID=1&TIME_RANGE_SELECTED=On&TIMESELECT=0", "Scaled to 8 Max Sec",
				"<option value=0 selected>2024-05-14 09:00:00 - 2024-05-14 09:45:00", "1.250 secs; 1,150 transactions");
		// the end path has no application and wait views
		p = page(b, "kfesummary.kfe?PATHID=2", "Node Response Time for web01 <> db01:1521", "1.200 secs");
		assertFalse(p.contains("value=\"Application Time\""), p);
	}

	@Test
	void serverLoadTableChartAndChosenServer() throws Exception
	{
		KFEtestServer.Browser b = user("srvload");
		page(b, "kfesrvload.kfe?TRAN_SELECT=WebShop&VIEW=10", "web01.example.com", "82.67&nbsp;/Min",
				"214.00&nbsp;kb/min", "1.850 Sec");
		// Without SERVER_SELECT, Payroll's page preselects server 3.
		page(b, "kfesrvload.kfe?TRAN_SELECT=Payroll", "<option selected value=\"3\">", "20.67&nbsp;/Min");
		String url = "kfesrvload.kfe?TRAN_SELECT=WebShop&SERVER_SELECT=2&VIEW=10";
		// Server 2 splits its load between WebShop and Payroll at 80% and 20%.
		String p = page(b, url, "1,550", "80.00%", "Payroll", "20.00%", "29.00&nbsp;kb/min");
		follow(b, url, p, DETAILS, SAMPLE_DAY);
		page(b, "kfesrvload.kfe?SERVER_SELECT=2&VIEW=20", "Transaction Impact", "80.00%", "20.00%");
	}

	@Test
	void reportabilityLeadsToItsDetail() throws Exception
	{
		KFEtestServer.Browser b = user("reportability");
		String p = page(b, "kfereportability.kfe", "WebShop", "2024-05-14 10:14:58", "2024-05-14 10:12:31");
		// Every detail link of the reportability page must show an ONline status.
		follow(b, "kfereportability.kfe", p, "kfereportabilitydetail", "ONline");
		page(b, "kfereportabilitydetail.kfe?TRAN_SELECT=Payroll", "app01", "10.0.0.12", "2024-05-14 10:12:31");
	}

	@Test
	void urlPopupListsTheUrlsAndChoosingOneReloadsTheReport() throws Exception
	{
		KFEtestServer.Browser b = user("urlchoice");
		String report = page(b, "kfetransrsptime.kfe?TRAN_SELECT=WebShop", "<b>ALL URLs&nbsp;</b>",
				"kfesubtranpopup.kfe");
		String popup = page(b, "kfesubtranpopup.kfe", ".../.../shop/cart.jsp?item=42", ".../.../shop/index.html",
				"reloadForSubTran('" + CHECKOUT + "')");
		// Follows the URL that the report's script would build for the checkout URL; the header
		// then names that URL.
		page(b, reload(report, CHECKOUT), "<b>.../.../shop/checkout.jsp&nbsp;</b>", "1.850 Sec");
		assertTrue(popup.contains("reloadForSubTran('ALL+URLs')"), popup);
		page(b, reload(report, "ALL+URLs"), "<b>ALL URLs&nbsp;</b>");
	}

	/** What the report's reloadForSubTran script asks when the popup hands it subTran. */
	static String reload(String report, String subTran)
	{
		// The script builds its URL as a quoted base plus subTranName; with the base
		// "/KFEservlet/kfesummary.kfe?PATHID=1&SUBTRAN=" and ALL+URLs, the result is
		// kfesummary.kfe?PATHID=1&SUBTRAN=ALL+URLs.
		Matcher m = Pattern.compile("var myURL=\"/KFEservlet/([^\"]*)\"\\+subTranName;").matcher(report);
		assertTrue(m.find(), report);
		return m.group(1) + subTran;
	}

	@Test
	void transactionListsLoadedAtStartAndReloadedWhenTheStandInRestarts() throws Exception
	{
		KFEtestServer.Browser b = user("restart");
		// A start-up time is recorded when the transaction lists are first loaded, so it must not
		// be 0 here.
		int before = KFEservlet.collectorStartupTime;
		assertTrue(before != 0);
		Thread.sleep(1100);		// the stand-in's start-up time counts in seconds
		// After the restart, the next page request must reload the lists, which raises the
		// recorded start-up time.
		KFEtestServer.startCollector();
		page(b, "kfesummary.kfe?TRAN_SELECT=Payroll", "<option selected value=\"Payroll\">",
				"10.2.5.0 <> app01:8080");
		assertTrue(KFEservlet.collectorStartupTime > before, before + " -> " + KFEservlet.collectorStartupTime);
		page(b, "kfesrvload.kfe?TRAN_SELECT=Payroll&SERVER_SELECT=3", "app01.example.com", "20.67&nbsp;/Min");
	}

	@Test
	void urlChoiceOnTheSummaryKeepsThePath() throws Exception
	{
		KFEtestServer.Browser b = user("sumurl");
		String p = page(b, "kfesummary.kfe?TRAN_SELECT=WebShop&PATHID=1");
		// The summary's reload script keeps PATHID=1, so choosing a URL stays on the same path.
		assertTrue(p.contains("kfesummary.kfe?PATHID=1&SUBTRAN=\"+subTranName;"), p);
		page(b, reload(p, CHECKOUT), "<b>.../.../shop/checkout.jsp&nbsp;</b>",
				"Node Response Time for 10.1.1.0 <> web01:80");
	}

	@Test
	void scaleOnAPathKeepsThePath() throws Exception
	{
		KFEtestServer.Browser b = user("sumscale");
		String p = page(b, "kfesummary.kfe?TRAN_SELECT=WebShop&PATHID=2&VIEW=3", "Network Time for web01 <> db01:1521");
		// the scale form as the browser sends it: its hidden fields and the scale chosen
		int at = p.indexOf("name=iScale");
		Matcher m = Pattern.compile("NAME=\"(\\w+)\" VALUE=\"(\\w*)\"").matcher(p.substring(at, p.indexOf("</FORM>", at)));
		String url = "kfesummary.kfe?TIMESCALE=8";
		while (m.find())
			url += "&" + m.group(1) + "=" + m.group(2);
		page(b, url, "Scaled to 8 Max Sec", "Network Time for web01 <> db01:1521", "0.060 secs");
	}

	@Test
	void summaryOfAUrlWithoutEntriesSaysSo() throws Exception
	{
		KFEtestServer.Browser b = user("sumempty");
		page(b, "kfesummary.kfe?TRAN_SELECT=WebShop&SUBTRAN=http%3A%2F%2Fweb01.example.com%2Fshop%2Findex.html",
				"<b>.../.../shop/index.html&nbsp;</b>", "No Summaries to show.");
	}

	@Test
	void failedUrlListStillShowsTheReport() throws Exception
	{
		KFEtestServer.Browser b = user("urlfail");
		// a stand-in in front of the stand-in: a URL list request (type 24) gets a reply that
		// cannot be mapped, every other request goes through
		try (ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				while (!proxy.isClosed()) {
					try (Socket s = proxy.accept()) {
						InputStream in = s.getInputStream();
						// Each request starts with a 4-byte big-endian length that counts those 4
						// bytes too, so length - 4 bytes follow; the first int of the rest is the
						// request type.
						byte[] request = in.readNBytes(ByteBuffer.wrap(in.readNBytes(4)).getInt() - 4);
						OutputStream out = s.getOutputStream();
						if (ByteBuffer.wrap(request).getInt() == 24) {
							// URL list requests get this fixed reply instead of the collector's.
							out.write(new byte[] {0, 0, 0, 12, 0, 0, 0, 5, 'I', 0, 0, 0});
						} else {
							// Any other request is sent on with its length prefix rebuilt, and the
							// collector's reply is copied back until the collector closes its
							// socket.
							try (Socket c = new Socket(InetAddress.getLoopbackAddress(), KFEtestServer.collectorPort)) {
								c.getOutputStream().write(ByteBuffer.allocate(4).putInt(request.length + 4).array());
								c.getOutputStream().write(request);
								c.getInputStream().transferTo(out);
							}
						}
					} catch (Exception e) {
					}
				}
			});
			t.start();
			// KFEservlet.portNo is static, so every request goes through the relay until the
			// finally restores the old port.
			int port = KFEservlet.portNo;
			KFEservlet.portNo = proxy.getLocalPort();
			try {
				// The URL list fails but the report still draws, with No URLs available. shown in
				// place of the list.
				page(b, "kfetransrsptime.kfe?TRAN_SELECT=WebShop", "No URLs available.", "1.850 Sec");
			} finally {
				KFEservlet.portNo = port;
			}
		}
	}
}
