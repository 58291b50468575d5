/*
 * Builds the shared test environment once per JVM: a temporary profile folder seeded with
 * sysadmin.ini, a Java process running stubs/KFEcollector.java on a loopback port, and an embedded
 * Jetty serving src/main/webapp under /KFEservlet with its init parameters overridden. start must
 * run before writeProfile or any Browser call, since those read profiles and webPort. Browser
 * wraps an HttpClient with its own CookieManager and no redirect following, so each instance is
 * one session and tests see the raw answer. form builds the url-encoded bodies used by
 * Browser.post and by callers building GET queries.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test harness: starts once per JVM the collector stand-in (stubs/) on a free
 * loopback port and the web application (the project's web.xml) in an embedded
 * Jetty, with profiles in a temporary folder. Browser gives each test its own
 * session cookie.
 */
public class KFEtestServer
{
	/**
	 * Set by start; writeProfile and tests resolve profile files here.
	 */
	static Path profiles;
	static int webPort;
	/**
	 * Chosen once and kept across collector restarts so the servlet's configured KFE_port stays
	 * valid.
	 */
	static int collectorPort;
	/**
	 * Published through the mail.smtp.port system property.
	 */
	static int smtpPort;
	static Process collector;
	static Server jetty;

	static synchronized void start() throws Exception
	{
		// A second call returns at once; synchronized so two test classes starting together boot
		// only one server.
		if (jetty != null)
			return;
		profiles = Files.createTempDirectory("kfe-profiles");
		Files.copy(Paths.get("src/main/resources/sysadmin.ini"), profiles.resolve("sysadmin.ini"));
		// freePort closes its socket before returning, so the port is free when chosen, not
		// reserved.
		smtpPort = freePort();
		System.setProperty("mail.smtp.port", String.valueOf(smtpPort));
		startCollector();

		// The override sits beside the profile folder, e.g. /tmp/kfe-profiles123 gives
		// /tmp/kfe-profiles123-override.xml.
		Path override = profiles.resolveSibling(profiles.getFileName() + "-override.xml");
		// Profiles_Path ends in the file separator, so profile names can be appended directly.
		Files.writeString(override, "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\">"
				+ "<servlet><servlet-name>KFEservlet</servlet-name>"
				+ param("KFE_port", String.valueOf(collectorPort))
				+ param("Profiles_Path", profiles.toString() + File.separator)
				+ param("Mail_Scheduler_Interval", "1")
				+ "</servlet></web-app>");
		jetty = new Server();
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost("127.0.0.1");
		// Port 0 lets the system choose; the real port is read back once Jetty has started.
		connector.setPort(0);
		jetty.addConnector(connector);
		WebAppContext webapp = new WebAppContext();
		webapp.setContextPath("/KFEservlet");
		webapp.setResourceBase("src/main/webapp");
		webapp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
		webapp.setOverrideDescriptor(override.toString());
		// the servlet's classes come from the test class path, so they load once
		webapp.setParentLoaderPriority(true);
		jetty.setHandler(webapp);
		jetty.start();
		// Then polls up to 300 times at 100 ms, about 30 seconds, for collectorStartupTime to
		// become non-zero; if it never does, start returns anyway.
		webPort = connector.getLocalPort();
		// the servlet loads its transaction lists on a thread of its own
		for (int i = 0; i < 300 && KFEservlet.collectorStartupTime == 0; i++)
			Thread.sleep(100);
		// Kills the collector process when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(KFEtestServer::stopCollector));
	}

	private static String param(String name, String value)
	{
		return "<init-param><param-name>" + name + "</param-name><param-value>" + value
				+ "</param-value></init-param>";
	}

	/** Starts the collector stand-in, or starts it anew (a new start-up time). */
	static synchronized void startCollector() throws Exception
	{
		// A restart keeps collectorPort, so only the process changes.
		stopCollector();
		if (collectorPort == 0)
			collectorPort = freePort();
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Runs the single source file with the java launcher of the running JVM; the relative
		// paths assume the project root as working directory.
		collector = new ProcessBuilder(java, "stubs/KFEcollector.java", String.valueOf(collectorPort),
				"stubs/collector-data.txt").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(collector.getInputStream()));
		String line;
		// Output and errors are merged; lines are skipped until the "listening" line, and end of
		// stream before it throws.
		while ((line = out.readLine()) != null && !line.contains("listening"))
			;
		if (line == null)
			throw new IllegalStateException("collector stand-in did not start");
		// Keeps reading the output so the child never blocks on a full pipe; as a daemon it does
		// not keep the JVM alive.
		Thread drain = new Thread(() -> { try { while (out.readLine() != null); } catch (Exception e) { } });
		drain.setDaemon(true);
		drain.start();
	}

	static synchronized void stopCollector()
	{
		if (collector != null) {
			collector.destroy();
			// Waiting for exit lets the port be released before a restart binds it again.
			try { collector.waitFor(); } catch (InterruptedException e) { }
			collector = null;
		}
	}

	static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	/** Writes a user profile into the test's profile folder. */
	static void writeProfile(String user, String org, String... lines) throws Exception
	{
		// E.g. writeProfile("carol", "acme", "CUSTOMER_PWD=pw3") writes carol_acme.ini with two
		// lines.
		StringBuilder text = new StringBuilder("CUSTOMER_NAME=" + user + "\n");
		for (String l : lines)
			text.append(l).append('\n');
		Files.writeString(profiles.resolve(user + "_" + org + ".ini"), text);
	}

	/** A browser: keeps its session cookie. */
	static class Browser
	{
		final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
				.followRedirects(HttpClient.Redirect.NEVER).connectTimeout(Duration.ofSeconds(10)).build();

		String get(String pathAndQuery) throws Exception
		{
			HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + webPort + "/KFEservlet/"
					+ pathAndQuery)).timeout(Duration.ofSeconds(60)).build();
			// ISO-8859-1 maps every byte to one character, so no byte of the page is lost.
			return client.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1)).body();
		}

		/** The whole answer to a GET: status, headers and body bytes. */
		HttpResponse<byte[]> fetch(String pathAndQuery) throws Exception
		{
			return client.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + webPort + "/KFEservlet/"
					+ pathAndQuery)).timeout(Duration.ofSeconds(60)).build(), HttpResponse.BodyHandlers.ofByteArray());
		}

		String post(String path, String... nameValues) throws Exception
		{
			HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + webPort + "/KFEservlet/" + path))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form(nameValues))).timeout(Duration.ofSeconds(60)).build();
			return client.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1)).body();
		}

		/** Signs on (a fresh session) and returns the page it lands on. */
		String signOn(String user, String org, String pwd) throws Exception
		{
			get("KFEsignon.kfe");
			// The GET first gives the browser its session cookie; the POST then sends the sign-on
			// form.
			return post("KFEsignon.kfe", "SIGNIN", "Sign In", "CUSTID", user, "ORG", org, "PASSWORD", pwd);
		}
	}

	static String form(String... nameValues)
	{
		StringBuilder b = new StringBuilder();
		// Takes name/value pairs; a trailing name without a value is dropped, e.g. form("a", "1
		// 2", "b") gives "a=1+2".
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (b.length() > 0)
				b.append('&');
			b.append(URLEncoder.encode(nameValues[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		return b.toString();
	}
}
