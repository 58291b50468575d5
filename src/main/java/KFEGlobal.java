//**************************************************************************
// Class KFEGlobal
// Pages the servlet writes when no report object can write them.
//**************************************************************************
public class KFEGlobal {

	/**
	 * Returns a whole HTML page around the message, which is written as
	 * given (the bundle's messages carry their own markup).
	 */
	public static String writeRuntimeErrorPage(String message)
	{
		return new StringBuffer("<html>\n<head>\n")
			.append("<meta http-equiv=\"Pragma\" content=\"no-cache\">\n")
			.append("<title>Error</title>\n</head>\n<body>\n")
			.append("<p align=\"center\"><font face=\"arial\" size=\"3\"><b>")
			.append(message)
			.append("</b></font></p>\n</body>\n</html>")
			.toString();
	}
}
