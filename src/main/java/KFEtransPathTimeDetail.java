import java.io.PrintWriter;

// PLACEHOLDER: to be replaced by the real report page.
public class KFEtransPathTimeDetail extends KFEreport
{
	public KFEtransPathTimeDetail(KFEservlet servlet, PrintWriter out, KFEprofile userProfile)
	{
		super(servlet, out, userProfile);
	}

	public boolean writeReport(byte[] selectedLocFlag, String serverName)
	{
		return true;
	}
}
