/*
 * Drives the web application through the harness browser to mail reports, forward them, subscribe
 * and manage subscriptions, and checks what a GreenMail SMTP server receives. start() brings up
 * the test server and GreenMail once, then writes the profiles that several tests sign on with.
 * mailsTo and awaitMail poll GreenMail's received messages by their first TO address, and
 * assertMail checks the sender, subject, MIME type and body fragments. Subscription tests read the
 * stored profile files back with stored(). The worker test stops the servlet's own mail worker and
 * starts fresh workers on the same servlet instance, so only those workers send during that test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Mail a report (send to me, forward), subscribe, manage subscriptions and the scheduled
 * mail, each received by GreenMail on the harness's SMTP port.
 */
public class KFEmailTest
{
	/**
	 * Static so it outlives each test instance; it stays null until the first start() creates it.
	 */
	static GreenMail smtp;

	@BeforeAll
	static void start() throws Exception
	{
		// The server has to be up first, because smtpPort and the profiles directory used below
		// come from it.
		KFEtestServer.start();
		// web.xml names the mail server "localhost"; GreenMail listens on 127.0.0.1 only
		assertEquals("127.0.0.1", InetAddress.getByName("localhost").getHostAddress());
		// started once and left running: the mail worker may still send after these tests
		if (smtp == null) {
			// Binds to the harness's SMTP port on the loopback address only, with SMTP as the only
			// protocol.
			smtp = new GreenMail(new ServerSetup(KFEtestServer.smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
			smtp.start();
		}
		// mia gets text mail and moe gets HTML mail; max is an administrator of mailorg with one
		// subscription; ned sits in another organisation; noa has no mail address, which
		// sendErrorsShowAnErrorPage needs.
		user("mia", "TEXT");
		user("moe", "HTML");
		KFEtestServer.writeProfile("max", "mailorg", "CUSTOMER_PWD=pw", "CUSTOMER_ADMIN=Yes",
				"CUSTOMER_DESKTOP_ADDR=max@localhost", "CUSTOMER_SUBSCRIPTIONS=11,6,WebShop;");
		KFEtestServer.writeProfile("ned", "mailorg2", "CUSTOMER_PWD=pw",
				"CUSTOMER_DESKTOP_ADDR=ned@localhost", "CUSTOMER_SUBSCRIPTIONS=15,5,Payroll;");
		KFEtestServer.writeProfile("noa", "mailorg", "CUSTOMER_PWD=pw");
	}

	private static void user(String name, String format, String... more) throws Exception
	{
		// Every profile written here has the password pw and the address name@localhost; the extra
		// lines from more are appended after the format line.
		List<String> lines = new ArrayList<>(List.of("CUSTOMER_PWD=pw", "CUSTOMER_DESKTOP_ADDR=" + name + "@localhost",
				"CUSTOMER_DESKTOP_MAIL_FORMAT=" + format));
		lines.addAll(List.of(more));
		KFEtestServer.writeProfile(name, "mailorg", lines.toArray(new String[0]));
	}

	private static KFEtestServer.Browser signOn(String name) throws Exception
	{
		KFEtestServer.Browser b = new KFEtestServer.Browser();
		// The landing page after a good sign-on shows Current Performance; the user's name is the
		// failure message.
		assertTrue(b.signOn(name, "mailorg", "pw").contains("Current Performance"), name);
		return b;
	}

	/** The messages GreenMail received for the address. */
	private static List<MimeMessage> mailsTo(String to) throws Exception
	{
		List<MimeMessage> list = new ArrayList<>();
		// getReceivedMessages holds every message received so far, so the list is rebuilt on each
		// call; messages without a TO header are skipped, and only the first TO address is
		// compared.
		for (MimeMessage m : smtp.getReceivedMessages())
			if (m.getRecipients(Message.RecipientType.TO) != null
					&& ((InternetAddress) m.getRecipients(Message.RecipientType.TO)[0]).getAddress().equals(to))
				list.add(m);
		return list;
	}

	/** Waits (at most 30 s) for the n-th message to the address and returns it. */
	private static MimeMessage awaitMail(String to, int n) throws Exception
	{
		// Polls every 100 ms, and n is 1-based: with 3 earlier mails to the address, n = 4 waits
		// for the first new one.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			List<MimeMessage> list = mailsTo(to);
			if (list.size() >= n)
				return list.get(n - 1);
		}
		// fail throws, so the return below only satisfies the compiler.
		fail("no mail number " + n + " to " + to);
		return null;
	}

	private static void assertMail(MimeMessage m, String from, String subject, boolean html, String... values)
			throws Exception
	{
		assertEquals(from, ((InternetAddress) m.getFrom()[0]).getAddress());
		assertEquals(subject, m.getSubject());
		// The content type is the failure message, so a wrong format shows what arrived instead.
		assertTrue(m.isMimeType(html ? "text/html" : "text/plain"), m.getContentType());
		// The cast holds only for single-part text bodies; CRLF is turned into LF so fragments
		// written with \n match.
		String body = ((String) m.getContent()).replace("\r\n", "\n");
		for (String v : values)
			assertTrue(body.contains(v), v + " in " + body);
	}

	/**
	 * Reads <user>_<org>.ini from the harness's profiles directory as Java properties, so tests
	 * can see what the servlet stored.
	 */
	private static Properties stored(String user, String org) throws Exception
	{
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(KFEtestServer.profiles.resolve(user + "_" + org + ".ini").toFile())) {
			p.load(in);
		}
		return p;
	}

	// page that sets the type, subject, a value of the text mail (for the node profile: the row ends
	// before its end servers), a value of the HTML mail
	static final String[][] MAILED = {
		{"kfetransrsptime.kfe?TRAN_SELECT=WebShop", "Node Profile", "1.000 Sec\tn/a\tn/a\ndb01:1521\n", "1.850 Sec"},
		{"kfecurrentalert.kfe", "Current Alerts", "2024-05-14 10:09:00", "2024-05-14 10:09:00"},
		{"kfesummary.kfe", "Summary", "Text email not supported for Summary reports", "4,700 Total Observations"},
		{"kfeeventalert.kfe", "Event Alerts", "00:35:00", "00:35:00"},
		{"kfecurrenturlalerts.kfe", "URL Alerts", "\t/shop/checkout.jsp\t", ">/shop/checkout.jsp<"},
	};

	/**
	 * Each user opens every MAILED page in turn, then asks kfeprn.kfe to mail it, so each mail
	 * must hold the page opened just before.
	 */
	@Test
	void sendToMeMailsTheLastOpenedReportInTheProfileFormat() throws Exception
	{
		for (String name : new String[] {"mia", "moe"}) {
			boolean html = name.equals("moe");
			KFEtestServer.Browser b = signOn(name);
			// Counts the earlier mails to this address, so mail i of this loop is number before +
			// i + 1; with before = 2 and i = 0, it waits for the third mail.
			int before = mailsTo(name + "@localhost").size();
			for (int i = 0; i < MAILED.length; i++) {
				b.get(MAILED[i][0]);
				String page = b.get("kfeprn.kfe");
				assertTrue(page.contains("Report successfully mailed to " + name + "@localhost"), page);
				// Column 3 is checked for moe's HTML mail and column 2 for mia's text mail; the
				// account line puts &nbsp; after the colon in HTML and a plain space in text.
				assertMail(awaitMail(name + "@localhost", before + i + 1), "kfe@localhost",
						"Web Segment Analyzer " + MAILED[i][1] + " Report", html, MAILED[i][html ? 3 : 2],
						"Account:" + (html ? "&nbsp;" : " ") + name.toUpperCase());
			}
		}
	}

	@Test
	void sendErrorsShowAnErrorPage() throws Exception
	{
		// noa's profile has no CUSTOMER_DESKTOP_ADDR, so the send is refused before any SMTP
		// contact.
		KFEtestServer.Browser b = signOn("noa");
		b.get("kfeeventalert.kfe");
		String page = b.get("kfeprn.kfe");
		assertTrue(page.contains("No email address in the profile. Cannot deliver mail."), page);

		b = signOn("mia");
		b.get("kfeeventalert.kfe");
		// Points mail.smtp.port at a free port where nothing listens, so the send fails; the
		// finally restores the old value, so later tests reach GreenMail again.
		String port = System.getProperty("mail.smtp.port");
		System.setProperty("mail.smtp.port", String.valueOf(KFEtestServer.freePort()));
		try {
			page = b.get("kfeprn.kfe");
		} finally {
			System.setProperty("mail.smtp.port", port);
		}
		assertTrue(page.contains("Failed to send report"), page);
	}

	@Test
	void forwardMailsToTheGivenAddressFromTheUser() throws Exception
	{
		KFEtestServer.Browser b = signOn("moe");
		b.get("kfeeventalert.kfe");
		// The forward form posts to the same kfeprn.kfe that sends, with the five fields checked
		// next.
		String form = b.get("kfeforward.kfe");
		assertTrue(form.contains("action=\"/KFEservlet/kfeprn.kfe\""), form);
		for (String field : new String[] {"GOMAIL", "MAILFORMAT", "MENUTEXT", "ADDTEXT", "FORWARD"})
			assertTrue(form.contains("name=\"" + field + "\""), field);

		// A plain-text forward: the sender is moe's own address, MENUTEXT is added to the subject
		// after an underscore, and ADDTEXT shows up in brackets after a tab.
		b.get("kfeprn.kfe?" + KFEtestServer.form("GOMAIL", "boss@localhost", "MAILFORMAT", "Plain Text",
				"MENUTEXT", "Please call to discuss", "ADDTEXT", "see row 2", "FORWARD", "Forward"));
		assertMail(awaitMail("boss@localhost", 1), "moe@localhost",
				"Web Segment Analyzer Event Alerts Report_Please call to discuss", false, "\t[see row 2]\n", "00:35:00");

		// In the HTML forward the markup in ADDTEXT is escaped, so <b>rows & more</b> arrives as
		// [&lt;b&gt;rows &amp; more&lt;/b&gt;].
		String page = b.get("kfeprn.kfe?" + KFEtestServer.form("GOMAIL", "boss@localhost", "MAILFORMAT", "HTML",
				"MENUTEXT", "FYI", "ADDTEXT", "<b>rows & more</b>", "FORWARD", "Forward"));
		assertTrue(page.contains("Report successfully mailed to boss@localhost"), page);
		assertMail(awaitMail("boss@localhost", 2), "moe@localhost",
				"Web Segment Analyzer Event Alerts Report_FYI", true, "[&lt;b&gt;rows &amp; more&lt;/b&gt;]", "00:35:00");
	}

	@Test
	void subscribeAddsTheEntryToTheProfile() throws Exception
	{
		// sue starts with a profile that has no subscriptions, so the stored value below is built
		// only by this test.
		user("sue", "HTML");
		KFEtestServer.Browser b = signOn("sue");
		// Opening Payroll makes it the selected transaction, which the subscription takes.
		b.get("kfetransrsptime.kfe?TRAN_SELECT=Payroll");
		String form = b.get("kfesubscribe.kfe");
		assertTrue(form.contains("action=\"/KFEservlet/kfeprintnsetup.kfe\""), form);
		assertTrue(form.contains("NAME=\"PRINT_REQUEST_TYPE\" VALUE=\"4\""), form);

		// A subscription is stored as type,hour,transaction followed by a semicolon; HOUR 07 is
		// stored as 7, so this one becomes 4,7,Payroll;.
		String subscribe = "kfeprintnsetup.kfe?" + KFEtestServer.form("MAILFORMAT", "HTML", "HOUR", "07",
				"SUBSCRIBE", "Subscribe", "PRINT_REQUEST_TYPE", "4");
		String page = b.get(subscribe);
		assertTrue(page.contains("Subscription has been Added."), page);
		assertTrue(page.contains("<b>sue@localhost</b> each day at 07 hours"), page);
		assertEquals("4,7,Payroll;", stored("sue", "mailorg").getProperty("CUSTOMER_SUBSCRIPTIONS"));

		b.get("kfeeventalert.kfe");
		// Opening the event alert page first, then asking for type 15 at hour 18, appends the new
		// entry after the old one with the same transaction.
		b.get(subscribe.replace("HOUR=07", "HOUR=18").replace("TYPE=4", "TYPE=15"));
		assertEquals("4,7,Payroll;15,18,Payroll;", stored("sue", "mailorg").getProperty("CUSTOMER_SUBSCRIPTIONS"));
		// the same again is refused and stored once
		assertTrue(b.get(subscribe).contains("Subscription failed."));
		assertEquals("4,7,Payroll;15,18,Payroll;", stored("sue", "mailorg").getProperty("CUSTOMER_SUBSCRIPTIONS"));
	}

	@Test
	void subscriptionListShowsWhatEachRoleMayManage() throws Exception
	{
		user("mel", "HTML", "CUSTOMER_SUBSCRIPTIONS=4,8,WebShop;");
		KFEtestServer.Browser admin = new KFEtestServer.Browser();
		// sysadmin signs on with an empty organisation and its own password.
		admin.signOn("sysadmin", "", "kfeadmin");
		// For the system administrator the user list uses user_org values and leaves out sysadmin;
		// only the chosen user's subscriptions are listed, as user,org,type,hour,transaction
		// items.
		String page = admin.get("kfesubscr.kfe?USER=ned_mailorg2");
		assertTrue(page.contains("<option selected value=\"ned_mailorg2\">"), page);
		assertTrue(page.contains("value=\"mel_mailorg\""), page);
		assertFalse(page.contains("value=\"sysadmin"), page);
		assertTrue(page.contains("value=\"ned,mailorg2,15,5,Payroll\""), page);
		assertFalse(page.contains("value=\"mel,mailorg,"), page);

		// an administrator: the users of the own organisation, by name
		page = signOn("max").get("kfesubscr.kfe?USER=mel");
		assertTrue(page.contains("<option selected value=\"mel\">"), page);
		assertTrue(page.contains("value=\"max\""), page);
		assertFalse(page.contains("value=\"ned"), page);
		assertTrue(page.contains("value=\"mel,mailorg,4,8,WebShop\""), page);
		// Asking for ned of another organisation gives max his own subscription list.
		page = signOn("max").get("kfesubscr.kfe?USER=ned");
		assertTrue(page.contains("value=\"max,mailorg,11,6,WebShop\""), page);

		// a user: only the own subscriptions, whoever is asked for
		page = signOn("mel").get("kfesubscr.kfe?USER=max");
		assertTrue(page.contains("<option selected value=\"mel\">"), page);
		assertFalse(page.contains("value=\"max"), page);
		assertTrue(page.contains("value=\"mel,mailorg,4,8,WebShop\""), page);
	}

	@Test
	void administratorDeletesAndAddsSubscriptionsOfAUser() throws Exception
	{
		user("kim", "HTML", "CUSTOMER_SUBSCRIPTIONS=14,8,Payroll;15,9,WebShop;4,8,Payroll;");
		KFEtestServer.Browser max = signOn("max");
		// ITEM names one whole entry as user,org,type,hour,transaction, and USER picks the profile
		// to change.
		String page = max.post("kfesubscr.kfe", "USER", "kim", "ITEM", "kim,mailorg,4,8,Payroll",
				"DELSUB", "Remove Subscription");
		// whole entries: the tail of 14,8,Payroll; is not taken for 4,8,Payroll;
		assertEquals("14,8,Payroll;15,9,WebShop;", stored("kim", "mailorg").getProperty("CUSTOMER_SUBSCRIPTIONS"));
		assertFalse(page.contains("value=\"kim,mailorg,4,8,Payroll\""), page);
		assertTrue(page.contains("value=\"kim,mailorg,14,8,Payroll\""), page);

		// the page's add controls: report type, transaction, hour 0-23 and the image button
		assertTrue(page.contains("<select size=\"1\" name=\"STYPE\">"), page);
		for (String type : new String[] {"4", "11", "14", "15", "26"})
			assertTrue(page.contains("<option value=\"" + type + "\">"), type);
		assertTrue(page.contains("<input type=\"text\" name=\"STRANNAME\""), page);
		assertTrue(page.contains("<select size=\"1\" name=\"STIME\">") && page.contains("<option value=\"23\">23</option>"));
		assertTrue(page.contains("<input type=\"image\" name=\"ADDSUB\""), page);
		// The add button must lie inside the form, or its click would not send the add fields.
		assertTrue(page.indexOf("</form>") > page.indexOf("name=\"ADDSUB\""), page);

		// An image button submits its click coordinates as ADDSUB.x and ADDSUB.y; the new entry is
		// appended at the end of the stored list.
		page = max.post("kfesubscr.kfe", "USER", "kim", "STYPE", "26", "STRANNAME", "WebShop", "STIME", "9",
				"ADDSUB.x", "4", "ADDSUB.y", "7");
		assertEquals("14,8,Payroll;15,9,WebShop;26,9,WebShop;",
				stored("kim", "mailorg").getProperty("CUSTOMER_SUBSCRIPTIONS"));
		assertTrue(page.contains("value=\"kim,mailorg,26,9,WebShop\""), page);
	}

	@Test
	void addingAnExistingSubscriptionSaysSo() throws Exception
	{
		user("liv", "HTML", "CUSTOMER_SUBSCRIPTIONS=4,8,WebShop;");
		// Without a USER field, liv changes her own profile, which already holds this exact entry.
		String page = signOn("liv").post("kfesubscr.kfe", "STYPE", "4", "STRANNAME", "WebShop", "STIME", "8",
				"ADDSUB.x", "4", "ADDSUB.y", "7");
		assertTrue(page.contains("Subscriptions Existed - NOT ADDED: "), page);
		assertEquals("4,8,WebShop;", stored("liv", "mailorg").getProperty("CUSTOMER_SUBSCRIPTIONS"));
	}

	/** A new worker on the deployed servlet; its first pass comes after the initial delay. */
	private static KFEmailWorker startWorker(KFEservlet servlet)
	{
		KFEmailWorker worker = new KFEmailWorker(servlet);
		worker.start();
		return worker;
	}

	/** An interrupt, as the servlet's destroy() gives, ends the worker. */
	private static void assertStopsOnInterrupt(Thread worker) throws Exception
	{
		worker.interrupt();
		worker.join(10000);
		assertFalse(worker.isAlive());
	}

	private static boolean sleepingBetweenPasses(Thread worker)
	{
		// The stack and the state are sampled separately: the worker counts as sleeping only if a
		// waitForNextInterval frame is on its stack and it is in TIMED_WAITING.
		for (StackTraceElement e : worker.getStackTrace())
			if (e.getMethodName().equals("waitForNextInterval"))
				return worker.getState() == Thread.State.TIMED_WAITING;
		return false;
	}

	@Test
	void workerMailsASubscriptionAtItsHourOnce() throws Exception
	{
		Calendar now = Calendar.getInstance();
		// At minute 59 it sleeps into the next hour, so the hour cannot change during the test; at
		// 10:59:20 it sleeps 41 s, to 11:00:01.
		if (now.get(Calendar.MINUTE) == 59)
			Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Unwraps the live KFEservlet from Jetty's web application context and servlet holder, so
		// the new workers use the deployed instance.
		KFEservlet servlet = (KFEservlet) ((ServletHolder.Wrapper) ((WebAppContext) KFEtestServer.jetty.getHandler())
				.getServletHandler().getServlet("KFEservlet").getServlet()).getWrapped();
		// the servlet's own worker is stopped, so only the workers below send
		assertStopsOnInterrupt(servlet.mailWorkerThread);
		// a node profile detail (10) cannot be mailed: that failed send must not stop the next one
		user("sam", "TEXT", "CUSTOMER_LAST_HOUR=00:00:00:00",
				"CUSTOMER_SUBSCRIPTIONS=10," + hour + ",WebShop;15," + hour + ",WebShop;");
		Thread first = startWorker(servlet);
		// Scheduled mails come from kfe@localhost, with _Scheduled Report. after the report
		// subject.
		assertMail(awaitMail("sam@localhost", 1), "kfe@localhost",
				"Web Segment Analyzer Event Alerts Report_Scheduled Report.", false, "00:35:00",
				"[This report was automatically generated by Northwind Web Segment Analyzer.]");
		// The worker stores the hour it mailed as yy:MM:dd:HH, for example 24:05:14:10; the loop
		// waits up to 10 s for that write.
		String thisHour = new SimpleDateFormat("yy:MM:dd:").format(new Date()) + String.format("%02d", hour);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& !thisHour.equals(stored("sam", "mailorg").getProperty("CUSTOMER_LAST_HOUR")); )
			Thread.sleep(100);
		assertEquals(thisHour, stored("sam", "mailorg").getProperty("CUSTOMER_LAST_HOUR"));

		// the next pass mails a new subscriber (so it ran) but not sam again in the same hour
		user("tia", "HTML", "CUSTOMER_LAST_HOUR=00:00:00:00", "CUSTOMER_SUBSCRIPTIONS=4," + hour + ",Payroll;");
		Thread worker = startWorker(servlet);
		assertMail(awaitMail("tia@localhost", 1), "kfe@localhost",
				"Web Segment Analyzer Node Profile Report_Scheduled Report.", true, "0.950 Sec");
		// Once the second worker sleeps between passes, its pass is over, so sam's count is final.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& !sleepingBetweenPasses(worker); )
			Thread.sleep(100);
		assertTrue(sleepingBetweenPasses(worker));
		// sam's stored hour matched this hour, so the second worker skipped him and he still has
		// one mail.
		assertEquals(1, mailsTo("sam@localhost").size());
		assertStopsOnInterrupt(first);
		assertStopsOnInterrupt(worker);
	}
}
