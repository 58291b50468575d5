/*
 * Drives the web application through KFEtestServer.Browser sessions and checks the text of the
 * pages that sign-on, sign-off, time-out and account management return. start() boots the shared
 * server once and writes the acme profile for carol, which most tests sign on with. Each Browser
 * holds its own cookie, so separate Browser objects are separate sessions.
 * malformedReplyShowsMapFailure points the servlet's collector port at a local socket for one
 * request and restores it afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Sign on, sign off, time-out, account management; the JNI mapping's error path. */
public class KFEsignOnTest
{
	@BeforeAll
	static void start() throws Exception
	{
		KFEtestServer.start();
		// Writes carol_acme.ini holding CUSTOMER_NAME=carol and CUSTOMER_PWD=pw3.
		KFEtestServer.writeProfile("carol", "acme", "CUSTOMER_PWD=pw3");
	}

	@Test
	void userLandsOnCurrentPerformance() throws Exception
	{
		String page = new KFEtestServer.Browser().signOn("carol", "acme", "pw3");
		assertTrue(page.contains("Current Performance"), page);
		assertTrue(page.contains("WebShop"), page);
		// "Carol" differs from the profile only in case and must still land on the report page.
		assertTrue(new KFEtestServer.Browser().signOn("Carol", "acme", "pw3").contains("Current Performance"));
	}

	@Test
	void sysadminLandsOnAccountManagement() throws Exception
	{
		// The organization is empty here, and the page must offer the account form with its Add
		// button.
		String page = new KFEtestServer.Browser().signOn("sysadmin", "", "kfeadmin");
		assertTrue(page.contains("Account Settings"), page);
		assertTrue(page.contains("name=\"ADD_BUTTON\""), page);
	}

	@Test
	void signOnErrors() throws Exception
	{
		KFEtestServer.Browser b = new KFEtestServer.Browser();
		// All six checks share one browser; the form values are customer, organization and
		// password, in that order.
		assertSignOnGives(b, "Customer name required.", "", "acme", "pw3");
		assertSignOnGives(b, "Organization name required.", "carol", "", "pw3");
		assertSignOnGives(b, "Password required.", "carol", "acme", "");
		assertSignOnGives(b, "Invalid password for carol organization acme", "carol", "acme", "wrong");
		assertSignOnGives(b, "Invalid customer name", "carol/x", "acme", "pw3");
		// Only the tail of the message is checked, so the start of its text may vary.
		assertSignOnGives(b, "does not exist", "nobody", "acme", "pw3");
	}

	private static void assertSignOnGives(KFEtestServer.Browser b, String message, String... form) throws Exception
	{
		// The form must hold at least three values; any after the third are ignored.
		String page = b.signOn(form[0], form[1], form[2]);
		assertTrue(page.contains(message), page);
	}

	@Test
	void signOffEndsTheSession() throws Exception
	{
		KFEtestServer.Browser b = new KFEtestServer.Browser();
		b.signOn("carol", "acme", "pw3");
		assertTrue(b.get("kfesignoff.kfe").contains("successfully logged out"));
		// The same cookie that was just signed off must now get the time-out page.
		assertTrue(b.get("kfecurperf.kfe").contains("User Timed Out or Not Logged in - Please Login"));
	}

	@Test
	void postedSignOffAndExpiredPostAnswer() throws Exception
	{
		KFEtestServer.Browser b = new KFEtestServer.Browser();
		// A POST without any session gets the time-out answer, as a GET does.
		assertTrue(b.post("kfecurperf.kfe", "X", "1").contains("User Timed Out or Not Logged in"));
		b.signOn("carol", "acme", "pw3");
		assertTrue(b.post("kfesignoff.kfe", "X", "1").contains("User Timed Out or Not Logged in"));
		// Even though the posted sign-off answered with the time-out text, the session must be
		// gone afterwards.
		assertTrue(b.get("kfecurperf.kfe").contains("User Timed Out or Not Logged in"));
	}

	@Test
	void reportWithoutSessionGivesTimeOutPage() throws Exception
	{
		String page = new KFEtestServer.Browser().get("kfetransrsptime.kfe");
		assertTrue(page.contains("User Timed Out or Not Logged in - Please Login"), page);
		// The time-out page must link back to the sign-on page.
		assertTrue(page.contains("/KFEservlet/KFEsignon.kfe"), page);
	}

	@Test
	void sysadminAddsEditsAndDeletesAUser() throws Exception
	{
		KFEtestServer.Browser admin = new KFEtestServer.Browser();
		admin.signOn("sysadmin", "", "kfeadmin");
		admin.get("kfemgmacc.kfe?USER=sysadmin_ini&ADD_BUTTON=Add");
		// Settings shared by every save below; the second update changes MAX_ROWS_DISPLAY to 7 so
		// the stored profile can be checked.
		String settings = "&TIMEOUT=1800&MAX_ROWS_DISPLAY=10&PAGE_REFRESH_INTERVAL=900"
				+ "&DESKTOP_MAIL=dave@localhost&MAILFORMAT=HTML&URL_PATH=checked&URL_OBJECT=checked";
		// Saves "Dave" in org beta; the later sign-on as "dave" and the file dave_beta.ini both
		// expect a lower-case name.
		admin.get("kfemgmacc.kfe?SAVE_BUTTON=Save&USER=Dave&USERORG=beta&PWD=pw4&CONFIRM=pw4" + settings);

		KFEtestServer.Browser dave = new KFEtestServer.Browser();
		assertTrue(dave.signOn("dave", "beta", "pw4").contains("Current Performance"));
		// No USERORG is sent, yet erin then signs on in beta, the organization of the user who
		// created her.
		dave.get("kfemgmacc.kfe?SAVE_BUTTON=Save&USER=erin&PWD=pw7&CONFIRM=pw7" + settings);	// a user who is no administrator
		KFEtestServer.Browser erin = new KFEtestServer.Browser();
		assertTrue(erin.signOn("erin", "beta", "pw7").contains("Current Performance"));
		String page = erin.get("kfemgmacc.kfe");
		assertTrue(page.contains("<form method=\"POST\" name=\"manageAccount\""), page);
		erin.get("kfemgmacc.kfe?SUBMIT_BUTTON=Update&USER=dave&PWD=pw8&CONFIRM=pw8" + settings);
		erin.get("kfemgmacc.kfe?DELETE_BUTTON=Delete&USER=dave");
		// Erin's update and delete must have had no effect: dave's old password pw4 still works.
		assertTrue(new KFEtestServer.Browser().signOn("dave", "beta", "pw4").contains("Current Performance"));
		page = dave.get("kfemgmacc.kfe?SUBMIT_BUTTON=Update&USER=dave&PWD=pw5&CONFIRM=pw5"
				+ settings.replace("MAX_ROWS_DISPLAY=10", "MAX_ROWS_DISPLAY=7"));
		assertTrue(page.contains("Update successful."), page);
		// Pw6 and pw6 differ only in case, and the pair must be refused.
		assertTrue(dave.get("kfemgmacc.kfe?SUBMIT_BUTTON=Update&USER=dave&PWD=Pw6&CONFIRM=pw6" + settings)
				.contains("Password and confirm password do not match."));
		String stored = Files.readString(KFEtestServer.profiles.resolve("dave_beta.ini"));
		// MAX_ROWS_DISPLAY=7 from the update is expected in the profile as
		// CUSTOMER_SCROLL_AMOUNT=7.
		assertTrue(stored.contains("CUSTOMER_SCROLL_AMOUNT=7"), stored);
		assertTrue(new KFEtestServer.Browser().signOn("dave", "beta", "pw5").contains("Current Performance"));

		// Selects dave_beta first, as the account page does before a delete.
		admin.get("kfemgmacc.kfe?USER=dave_beta");
		page = admin.get("kfemgmacc.kfe?DELETE_BUTTON=Delete&USER=dave_beta");
		assertTrue(page.contains("Delete successful for user: dave"), page);
		assertFalse(new KFEtestServer.Browser().signOn("dave", "beta", "pw5").contains("Current Performance"));
	}

	@Test
	void malformedReplyShowsMapFailure() throws Exception
	{
		KFEtestServer.Browser b = new KFEtestServer.Browser();
		b.signOn("carol", "acme", "pw3");
		// Port 0 picks a free loopback port; the backlog is 1.
		try (ServerSocket bad = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				// The loop ends when the try block closes the socket: accept then throws, the
				// catch swallows it and isClosed is true.
				while (!bad.isClosed()) {
					try (Socket s = bad.accept()) {
						// Reads one chunk of the request and ignores it.
						s.getInputStream().read(new byte[4096]);
						OutputStream out = s.getOutputStream();
						// length 12, then a header record claiming 5 fields that are not there
						out.write(new byte[] {0, 0, 0, 12, 0, 0, 0, 5, 'I', 0, 0, 0});
						out.flush();
					} catch (Exception e) {
					}
				}
			});
			t.start();
			// The static port is swapped so the next report request connects to this socket;
			// finally restores it so later tests reach the collector again.
			int port = KFEservlet.portNo;
			KFEservlet.portNo = bad.getLocalPort();
			try {
				assertTrue(b.get("kfecurperf.kfe").contains("Warning: Failed to map data."));
			} finally {
				KFEservlet.portNo = port;
			}
		}
	}
}
