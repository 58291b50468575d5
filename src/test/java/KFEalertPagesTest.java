/*
 * Each test opens an alert page as its own user, passing the strings the page is expected to hold
 * to KFEreportPagesTest's helpers, and follows the page's detail links; the server is started once
 * for the whole class. The URL alert test pages through the alerts with a scroll amount of two.
 * The switching test moves from each alert page to the other two alert types and checks the
 * request type the subscribe form then carries, and the last test checks one URL alert row on its
 * own.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The alert pages (current, event and URL alerts) on the stand-in's sample data, their links,
 * paging and switching between them; forwarding pages stop, and URL alert rows reset their
 * server column. Helpers are KFEreportPagesTest's.
 */
public class KFEalertPagesTest
{
	/**
	 * Runs once before all tests, so every test uses the same started server.
	 */
	@BeforeAll
	static void start() throws Exception
	{
		KFEtestServer.start();
	}

	@Test
	void currentAlertsLeadToTheDetailsOfEachPath() throws Exception
	{
		// Each test passes a user name no other test uses.
		KFEtestServer.Browser b = KFEreportPagesTest.user("curalert");
		// The expected detail link carries PATHSEL=3,1, which the wait detail page splits at the
		// comma into path 3 and flags 1; "&amp;" is how the link appears inside the HTML.
		String p = KFEreportPagesTest.page(b, "kfecurrentalert.kfe", "2024-05-14 10:03:00", "1.850 Sec",
				"2024-05-14 10:09:00", "0.950 Sec", "kfewaitdet.kfe?TRAN_SELECT=Payroll&amp;PATHSEL=3,1");
		KFEreportPagesTest.follow(b, "kfecurrentalert.kfe", p, KFEreportPagesTest.DETAILS, KFEreportPagesTest.SAMPLE_DAY);
	}

	@Test
	void eventAlertsLeadToTheDetailsOfEachEvent() throws Exception
	{
		KFEtestServer.Browser b = KFEreportPagesTest.user("evalert");
		String p = KFEreportPagesTest.page(b, "kfeeventalert.kfe", "2024-05-14 09:40:00", "1.700 Sec", "00:35:00",
				"2024-05-14 08:15:00", "Network", "0.420 Sec");
		KFEreportPagesTest.follow(b, "kfeeventalert.kfe", p, KFEreportPagesTest.DETAILS, KFEreportPagesTest.SAMPLE_DAY);
	}

	@Test
	void urlAlertsPageWithBidxAndLeadToTheUrlsDetails() throws Exception
	{
		// CUSTOMER_SCROLL_AMOUNT=2 with three URL alerts gives the pages "1-2 of 3" and "3-3 of
		// 3", so each page must lack the other page's URLs.
		KFEtestServer.Browser b = KFEreportPagesTest.user("urlalert", "CUSTOMER_SCROLL_AMOUNT=2");
		String url = "kfecurrenturlalerts.kfe";
		String p = KFEreportPagesTest.page(b, url, "1-2 of 3", ".../.../shop/checkout.jsp", "2.600 Sec",
				".../.../shop/cart.jsp?item=42");
		assertFalse(p.contains("shop/index.html"), p);
		KFEreportPagesTest.follow(b, url, p, KFEreportPagesTest.DETAILS, KFEreportPagesTest.SAMPLE_DAY);
		List<String> next = KFEreportPagesTest.links(p, "kfecurrenturlalerts");
		// Keeps only the links to the page starting at BIDX=2, and exactly one such link must
		// remain.
		next.removeIf(l -> !l.contains("BIDX=2"));
		assertEquals(1, next.size(), p);
		b.get(url);
		p = KFEreportPagesTest.page(b, next.get(0), "3-3 of 3", ".../.../shop/index.html", "1.150 Sec");
		assertFalse(p.contains("shop/checkout.jsp"), p);
	}

	@Test
	void switchingAlertTypeShowsAndKeepsTheOtherReport() throws Exception
	{
		KFEtestServer.Browser b = KFEreportPagesTest.user("alertswitch");
		String current = "2024-05-14 10:03:00", event = "2024-05-14 09:40:00", urls = "2024-05-14 10:04:00";
		// Each row holds the alert page with the ALERT_TYPE to switch to, a text expected on the
		// page shown, and the request type the subscribe form must then carry.
		String[][] switches = {{"kfecurrentalert.kfe?ALERT_TYPE=20", event, "15"},
			{"kfecurrentalert.kfe?ALERT_TYPE=30", urls, "26"}, {"kfeeventalert.kfe?ALERT_TYPE=10", current, "11"},
			{"kfeeventalert.kfe?ALERT_TYPE=30", urls, "26"}, {"kfecurrenturlalerts.kfe?ALERT_TYPE=10", current, "11"},
			{"kfecurrenturlalerts.kfe?ALERT_TYPE=20", event, "15"}};
		for (String[] s : switches) {
			KFEreportPagesTest.page(b, s[0], s[1]);
			// the report that "send to me" and "subscribe" take is the page forwarded to
			String subscribe = b.get("kfesubscribe.kfe");
			assertTrue(subscribe.contains("NAME=\"PRINT_REQUEST_TYPE\" VALUE=\"" + s[2] + "\""), s[0] + ":\n" + subscribe);
		}
	}

	@Test
	void urlAlertRowWithoutServerAlertShowsNoServerTime() throws Exception
	{
		KFEtestServer.Browser b = KFEreportPagesTest.user("urlrows");
		String p = KFEreportPagesTest.page(b, "kfecurrenturlalerts.kfe", "1-3 of 3", "1.260 Sec");
		// Cuts the page from this URL's title to the end of its row, so the checks below cannot
		// match text from other rows.
		String row = p.substring(p.indexOf("title=\"http://web01.example.com/shop/index.html\""));
		row = row.substring(0, row.indexOf("</tr>"));
		assertTrue(row.contains("0.480 Sec"), row);
		// the row before it has a server alert of 1.260 Sec; this row's server cell is empty
		assertFalse(row.contains("1.260"), row);
		// The empty server cell still prints its unit, which leaves "> Sec" with no number before
		// it.
		assertTrue(row.contains("> Sec</font>"), row);
	}
}
