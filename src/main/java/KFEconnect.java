import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;

//////////
///
// Class Name: KFEconnect
//
// Description:
//		Does the socket connect to a socket on the given host.
//
/////
public class
KFEconnect
{
	/**
	 * Each refused connect waits this long before the attempt is counted, so the last failed
	 * attempt also sleeps; attempts=3 takes about 3 seconds before the constructor gives up.
	 */
	private static final int SLEEP_IN_MILSEC = 1000;	// Time to sleep between connect attempts in milliseconds.

	private String				hostname;				// Hostname to connect to.
	private	int					portNumber;				// Portnumber to connect to.
	private BufferedOutputStream outStream;				// Socket output stream.
	private	BufferedInputStream inStream;				// Socket input stream.
	private	Socket				sock;					// Socket information.
	private	char[]				response;				// Response buffer.
	private KFEservlet			servletMain;			// Our parent, to facilitate logging.
	/**
	 * Once set, this is never cleared, so sendRequest and getResponse do nothing for the rest of
	 * this object's life.
	 */
	private boolean				errors = false;			// Have we encountered an error.


	//////////
	///
	// Method Name: Constructor
	//
	// Description:
	//		Sets up the details required to connect to another program
	//
	// Input:
	//		servlet - Connection to the servlet - allows us to write to the logs.
	//		host	- The host name to connect to.
	//		port	- The port to connect to.
	//		attempts - The number of attempts to connect (-1 retries forever).
	//
	/////
	public
	KFEconnect(KFEservlet servlet, String host, int port, int attempts)
	{
		// Set up the debugging information for this method
			String METHOD_NAME = "[KFEconnect:KFEconnect] ";
			// The servlet is used before it is stored, so a null servlet throws here before any
			// connect is tried.
			servlet.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer("Entry: ").append(host).append(" ").append(port).append(" ").append(attempts).toString());
		
			// Create the variable to include the count of connection attempts.
			int connectAttemps = 0;

			// Remember our servlet.
			this.servletMain = servlet;

			// Remember the host name and port number.
			this.hostname = host;
			this.portNumber = port;

			// Connect to it as many times as required.
			while (true)
			{
				// connectAttemps counts failures so far, so the first try logs as [0].
				servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer("[").append(connectAttemps).append("] ").append("Connecting to Host<").append(hostname).append("> Port<").append(port).append(">").toString());
				try
				{
					// Now, create the socket to use to connect to it.
					sock = new Socket(host, port);

					// Wrap the socket with output and input streams.
					this.outStream = new BufferedOutputStream(sock.getOutputStream());
					this.inStream = new BufferedInputStream(sock.getInputStream());

					// The loop exits only after both streams are wrapped, so a successful
					// construction always has non-null streams.
					break;
				}
				catch (ConnectException e)
				{
					// Sleep between attempts too.
					servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,  new StringBuffer("Warning: connection refused, sleeping for ").append(SLEEP_IN_MILSEC).append(" milli-seconds. ").append("Attmepts=").append(connectAttemps).toString());
					// Only a refused connection is retried; any other IOException, such as an
					// unknown host, stops at once.
					try
					{
						Thread.sleep(SLEEP_IN_MILSEC);
					}
					catch (InterruptedException e2)
					{
						servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(e2).toString());

						// We've encountered an error!
						errors = true;

						// Catching the interrupt ends the retries and marks the object as failed
						// instead of trying again.
						break;
					}

					connectAttemps++;
					// Only -1 means retry forever here, yet 0 or any other negative value also
					// never equals the count, so those retry forever too.
					if (attempts != -1 && connectAttemps == attempts)
					{
						servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(connectAttemps).append(" attempts connecting to Host failed").toString());

						// We've encountered an error!
						errors = true;

						break;
					}
				}
				catch (IOException e)
				{
					servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(e).toString());

					// We've encountered an error!
					this.errors = true;

					break;
				}
			}
	}

	
	/**
	 * Callers should check this before getPort, since the socket exists only after a successful
	 * connect.
	 */
	public boolean
	getErrors()
	{
		return(this.errors);
	}
	

	//////////
	///
	// Method Name: getPort()
	//
	// Description:
	//		Returns the port number we're connected to.
	//
	// Input:
	//		<none>.
	//
	// Return Value:
	//		int								== Port number we're talking to.
	//
	/////
	public int
	getPort()
	{
		// sock stays null when the constructor never connected, so this throws unless getErrors()
		// is false.
		return(this.sock.getPort());
	}

	//////////
	///
	// Method Name: sendRequest()
	//
	// Description:
	//		Sends the specified report request to over the connection.
	//
	// Input:
	//		byte[] report_name				== Report to request.
	//
	/////
	public void
	sendRequest(byte[] report_name)
	{
		// Set up the debugging information for this method
			String METHOD_NAME = "[KFEconnect:sendRequest] ";
			servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

			// This uses the platform default charset and is only used for the log line.
			String rep_string = new String(report_name);

			// Send the request if we've not yet encountered an error.
			if (errors == false)
			{
				try
				{
					// Write the request.
					this.outStream.write(report_name, 0, report_name.length);
					// Without the flush the request can stay in the buffered stream and never
					// reach the peer.
					this.outStream.flush();
				}
				catch (IOException e)
				{
					servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(e).toString());

					// We've encountered an error!
					this.errors = true;

					try
					{
						this.sock.close();
					}
					catch (IOException e2)
					{
						servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(e2).toString());
					}

					return;
				}

				servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer("Report Request<").append(rep_string).append("> sent <").append(report_name.length).append(">").toString());
			}
			else
			{
				servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error set, cannot continue.");
			}
	}

	//////////
	///
	// Method Name: getResponse()
	//
	// Description:
	//		Reads the response from the socket and returns it to the caller.
	//
	// Input:
	//		void.
	//
	// Return Value:
	//		byte[]							== The contents of the socket read.
	//
	/////
	public byte[]
	getResponse()
	{
		// Set up the debugging information for this method
			String METHOD_NAME = "[KFEconnect:getResponse] ";
			servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);

			int bytesRead = 0;
			
			// Allocate 4 bytes for the header.
			byte[] bufHead = new byte[4];

			// We will allocate memory later.  Just initialize it to nothing.
			byte[] buffer = null;

			// Providing that everything is fine, transfer the responses back.
			if (this.errors == false)
			{
				try
				{
					// The data follows the 4-byte length header.
					int bufOffset = 4;

					// Read the first four bytes of buf.
					int headRead = 0;
					while (headRead < 4)
					{
						bytesRead = this.inStream.read(bufHead, headRead, 4 - headRead);
						if (bytesRead < 0)
						{
							throw new IOException("end of stream reading header");
						}
						headRead += bytesRead;
					}

					// Get the length of the buffer [including the 4-bytes of the length header before the data]
					int buflen = getBufLength(bufHead);
					// buflen counts the 4 header bytes, so 4 or less means no data; buflen=10
					// gives 6 data bytes and a 10-byte array back.
					if (buflen > 4)
					{
						// Display the buffer length.
						servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer("Buflen=").append(buflen).toString());

						// Grow the buffer as the data arrives, starting with the receive buffer header.
						ByteArrayOutputStream received = new ByteArrayOutputStream();
						received.write(bufHead, 0, 4);

						// Read the remaining.
						int remaining = buflen - 4;
						// The chunk is capped at 8192 bytes so a large length does not allocate
						// everything at once; remaining=20000 reads at most 8192 at a time.
						byte[] chunk = new byte[Math.min(remaining, 8192)];
						
						// Keep going until we've got all the data.
						while (remaining > 0)
						{
							bytesRead = this.inStream.read(chunk, 0, Math.min(remaining, chunk.length));
							// read returns -1 at end of stream; the partial data is dropped
							// because errors makes the method return null.
							if (bytesRead < 0)
							{
								// The peer closed the connection before all data arrived.
								servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: end of stream, remaining=").append(remaining).toString());
								errors = true;
								break;
							}
							received.write(chunk, 0, bytesRead);
							// bufOffset is only used for the log line; the data position is kept
							// by the output stream.
							bufOffset += bytesRead;
							remaining -= bytesRead;
							servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, new StringBuffer("bytesRead=").append(bytesRead).append(" ").append("bufOffset=").append(bufOffset).append(" ").append("remaining=").append(remaining).toString());
						}

						// Hand back the header and the data together.
						buffer = received.toByteArray();
					}
					else
					{
						servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: bad buffer, buflen=").append(buflen).toString());

						// We've encountered an error!
						errors = true;
					}
				}
				catch (IOException e)
				{
					// An IOException leaves errors unset, but buffer is still null because it is
					// assigned last, so the caller gets null either way.
					servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(e).toString());
				}

				try
				{
					// The socket is closed after every response, so each object serves one request
					// and one reply.
					this.sock.close();
				}
				catch (IOException e)
				{
					servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer("Error: ").append(e).toString());
				}
			}
			else
			{
				// A failed connect also leaves the socket open-free here: sock was never created,
				// so nothing is closed.
				servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error set, cannot continue.");
			}

			// If we had errors, then return null.
			if (errors)
			{
				// Don't return the buffers as they're likely corrupted buffers.
				return(null);
			}

			// Return the binary to the caller.
			return(buffer);
	}


	//////////
	///
	// Method Name: getBufLength()
	//
	// Description:
	//		Returns the size of the buffer described by the 4-byte length header.
	//
	// Input:
	//		byte[] header					== The 4-byte length header read from the socket.
	//
	// Return Value:
	//		int								== Length of the buffer, including the 4-byte header.
	//
	/////
	public native int
	getBufLength(byte[] header);

}
