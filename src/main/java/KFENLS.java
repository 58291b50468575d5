/**
* This class has methods to deal with NLS strings.  NLS strings are comprised of a template and one or more fields that can be substituted into the template. 
*
*/

public class KFENLS {

	/**
	* this method's purpose is to take as input a KFE2 format string template, which contains one "%1" substring, and output the string produced from inserting arg1 into the template.
	*
	* @param stringTemplate
	* @param arg1
	*
	* @return 
	*/

	public static String getStringFrom1(String stringTemplate,
					   String arg1)
	{
		int index;
		// Only the first "%1" is replaced; with no "%1" the template comes back unchanged. E.g.
		// "Open %1" with "log" gives "Open log".
		if ((index = stringTemplate.indexOf("%1")) < 0)
			return(stringTemplate);

		String answer=stringTemplate.substring(0,index);
		answer+=arg1;
		// Skips the two marker characters; a null arg1 is inserted as the text "null".
		answer+=stringTemplate.substring(index+2);

		return(answer);
	}

	/**
	* this method's purpose is to take as input a KFE2 format string template, which contains one "%1" substring and one "%2" substring, and output the string produced from inserting arg1 and arg2 into the template.
	*
	* @param stringTemplate
	* @param arg1
	* @param arg2
	*
	* @return 
	*/

	public static String getStringFrom2(String stringTemplate,
					   String arg1,
					   String arg2)
	{
		String answer,temp;
		int index;

		temp = stringTemplate;
		answer = temp;

		// Each marker is optional, and only its first occurrence is replaced.
		if ((index = temp.indexOf("%1")) >= 0) {
			answer=temp.substring(0,index);
			answer+=arg1;
			answer+=temp.substring(index+2);
			temp = answer;
		}

		// Searches the already substituted text, so a "%2" inside arg1 is replaced as well. E.g.
		// "%1 to %2" with "a","b" gives "a to b".
		if ((index = temp.indexOf("%2")) >= 0) {
			answer=temp.substring(0,index);
			answer+=arg2;
			answer+=temp.substring(index+2);
			temp = answer;
		}

		return(answer);
	}

	/**
	* this method's purpose is to take as input a KFE2 format string template, which contains one "%1" substring, one "%2" substring, and one "%3" substring, and output the string produced from inserting arg1, arg2, and arg3 into the template.
	*
	* @param stringTemplate
	* @param arg1
	* @param arg2
	* @param arg3
	*
	* @return 
	*/

	public static String getStringFrom3(String stringTemplate,
					   String arg1,
					   String arg2,
					   String arg3)
	{
		String answer,temp;
		int index;

		temp = stringTemplate;

		answer = temp;
		// Markers are filled in numeric order, so a later marker appearing inside an earlier
		// argument is also replaced.
		if ((index = temp.indexOf("%1")) >= 0) {
			answer=temp.substring(0,index);
			answer+=arg1;
			answer+=temp.substring(index+2);
			temp = answer;
		}

		if ((index = temp.indexOf("%2")) >= 0) {
			answer=temp.substring(0,index);
			answer+=arg2;
			answer+=temp.substring(index+2);
			temp = answer;
		}

		if ((index = temp.indexOf("%3")) >= 0) {
			answer=temp.substring(0,index);
			answer+=arg3;
			answer+=temp.substring(index+2);
			temp = answer;
		}

		return(answer);
	}

	/**
	* this method's purpose is to take as input a KFE2 format string template, which contains one "%1" substring, one "%2" substring, one "%3" substring, and one "%4" substring, and output the string produced from inserting arg1, arg2, arg3, and arg4 into the template.
	*
	* @param stringTemplate
	* @param arg1
	* @param arg2
	* @param arg3
	* @param arg4
	*
	* @return 
	*/

	public static String getStringFrom4(String stringTemplate,
					   String arg1,
					   String arg2,
					   String arg3,
					   String arg4)
	{
		String answer,temp;
		int index;

		temp = stringTemplate;

		answer = temp;
		// Same sequential scheme as getStringFrom3, with "%4" filled last.
		if ((index = temp.indexOf("%1")) >= 0) {
			answer=temp.substring(0,index);
			answer+=arg1;
			answer+=temp.substring(index+2);
			temp = answer;
		}

		if ((index = temp.indexOf("%2")) >= 0) {
			answer=temp.substring(0,index);
			answer+=arg2;
			answer+=temp.substring(index+2);
			temp = answer;
		}

		if ((index = temp.indexOf("%3")) >= 0) {
			answer=temp.substring(0,index);
			answer+=arg3;
			answer+=temp.substring(index+2);
			temp = answer;
		}

		if ((index = temp.indexOf("%4")) >= 0) {
			answer=temp.substring(0,index);
			answer+=arg4;
			answer+=temp.substring(index+2);
			temp = answer;
		}

		return(answer);
	}
}
