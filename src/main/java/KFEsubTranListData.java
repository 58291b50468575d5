import java.util.Collections;
import java.util.Vector;

// KFEsubTranListData class
//
// Hold data transfer values for the Sub-Transaction List Data
//
class KFEsubTranListData
{
	private KFEservlet	servletMain;		// Hold onto Main servlet object so we can call a method that is in it

	/**
	 * Holds KFEsubTranListEntry objects in the order they were added. In reportEntryContinueIdx,
	 * -1 marks the last page for getData.
	 */
	public Vector		dataList;
	public String		tranName;
	public int          collectorStartupTime;			
	public int          flags;						
	public int			reportEntryCt;
	public int			reportEntryContinueIdx;
	public int			reportEntryContinueIdx2;
	
	//  Constructor
	public KFEsubTranListData(KFEreport report)
	{
		dataList = null;
		tranName = null;
		collectorStartupTime = 0;		
		flags = 0;						
		final String  METHOD_NAME = "[KFEsubTranListData:KFEsubTranListData] ";

		// report must be non-null, since its servletMain is read here.
		servletMain = report.servletMain;
		
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
		
        // NOTE: to get here, dataList  is empty and must be created to initial size of 50 and 10 increments
		if (dataList == null)
			dataList = new Vector(50, 10);

	}

	
	/**
	 * Replaces the header and both continuation indices on every reply. getData reads the indices
	 * after each page.
	 */
	public void setData(String tranName, int collectorStartupTime, int flags, int reportEntryCt, int reportEntryContinueIdx, int reportEntryContinueIdx2)
	{
		final String  METHOD_NAME = "[KFEsubTranListData:setData] ";

		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " + tranName + " Ct=" + reportEntryCt + " Idx=" + reportEntryContinueIdx + " Idx2=" + reportEntryContinueIdx2);
		
		this.tranName = tranName;
		this.collectorStartupTime = collectorStartupTime;			
		this.flags = flags;						
		this.reportEntryCt = reportEntryCt;
		this.reportEntryContinueIdx = reportEntryContinueIdx;
		this.reportEntryContinueIdx2 = reportEntryContinueIdx2;

	}


	/**
	 * subTranNameLen is stored as given and is not checked against subTranName. Duplicate names
	 * are kept.
	 */
	public void addEntry(String subTranName, int subTranNameLen, int flags)
	{
		final String  METHOD_NAME = "[KFEsubTranListData:addEntry] ";

		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
		
		// create new entry and adds it to the data_list vector
		KFEsubTranListEntry element = new KFEsubTranListEntry(subTranName, subTranNameLen, flags);

		try
		{
			dataList.addElement(element);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e.toString());
		}
	}

	// sorting
	public void sortIt()
	{
		final String  METHOD_NAME = "[KFEsubTranListData:sortIt] ";

		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
		
		// Sorts dataList in place, in whatever order Comparer defines.
		Collections.sort(dataList, new Comparer());   // ".sort" works on vectors also
	}

}
