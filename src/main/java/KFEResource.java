/*
 * Loads one ResourceBundle per entry of a caret-separated language list and looks up localized
 * strings by language name. The constructor builds a Locale from each entry's language and country
 * codes and fills two parallel arrays, names and bundles, at the same index. A missing bundle is
 * logged and sets Status false, which getStatus reports. getString matches the name
 * case-insensitively and reads the key from that bundle.
 */
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class KFEResource {

	boolean Status;
	String nlsBundles;
	static ResourceBundle resource_en;
	static ResourceBundle resource_Default;
	String[] language;
	ResourceBundle[] resourceBundles;
	private KFEservlet servletMain=null;

	public KFEResource(KFEservlet servlet, String nlsbundles)
	{
		boolean en_Loaded = false;
		String bundleName="KFEResourceBundle";
		final String METHOD_NAME="[KFEResource:KFEResource] ";

		try {
			servletMain=servlet;
			servletMain.debugLog(null,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
					 "Entry: "
					 );
			Status = true;
			nlsBundles=nlsbundles;
			// entries are separated by "^", each one is "languageName,languageCode,countryCode"
			StringTokenizer token = new StringTokenizer(nlsBundles,"^");
			// countTokens sizes both arrays before the loop, so index i ties a name to its bundle;
			// "English,en,US^French,fr,FR" gives two slots.
			int numberOfBundles = token.countTokens();
			resourceBundles = new ResourceBundle[numberOfBundles];
			language=new String[numberOfBundles];

			for(int i=0 ; i<numberOfBundles ; i++)
			{
				// Each entry needs three comma-separated fields; with fewer, nextToken throws
				// NoSuchElementException, which the catch below does not handle.
				StringTokenizer ntoken = new StringTokenizer(token.nextToken(),",");
				String languageName = ntoken.nextToken();
				String languageCode = ntoken.nextToken();
				String countryCode = ntoken.nextToken();
				language[i]=new String(languageName);
				Locale language_Locale = new Locale(languageCode,countryCode);
				resourceBundles[i]= ResourceBundle.getBundle(bundleName,language_Locale);
				servlet.debugLog(null,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
						 "Language<"+
						 languageName+
						 "> Code<"+
						 languageCode+
						 "> Country<"+
						 countryCode+
						 "> set successfully"
						 );
			}//end for
		}//end try
		catch(MissingResourceException e)
		{
			if(en_Loaded)
			{
				resource_Default=resource_en;
				servlet.debugLog(null,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
						 "Error: Using English resource bundle for default locale - "+
						 e.getMessage()
						 );
			}
			else
			{
				Status=false;
				servlet.debugLog(null,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
						 "Error: "+
						 e.getMessage()
						 );
			}
		}
		return;
	}//end KFEResource

	public boolean getStatus()
	{
		final String METHOD_NAME="[KFEResource:getStatus] ";

		servletMain.debugLog(null,KFEservlet.KFE_DEBUG_STATE,METHOD_NAME,
					 "Entry: "
					 );
		return(Status);
	}//end getStatus

	public String getString(String key,String lName)
	{
		final String METHOD_NAME="[KFEResource:getString] ";
		String result=null;
		// A null name falls back to "english", which matches only if the list has that name, case
		// ignored.
		if(lName==null)
			lName="english";
		try
		{
			for(int i=0;i<language.length;i++)
			{
				// The first matching name wins, so a duplicate name later in the list is never
				// read.
				if(lName.equalsIgnoreCase(language[i]))
				{
					result=resourceBundles[i].getString(key);
					break;
				}
			}//end for
		}
		catch(MissingResourceException e)
		{
			servletMain.debugLog(null,KFEservlet.KFE_DEBUG_ERROR,METHOD_NAME,
					 "Error: No Resource -  "+
					 e.getMessage()
					 );
		}
		// Null when no name matches or the key is missing from the bundle.
		return(result);
	}//end getString
}
