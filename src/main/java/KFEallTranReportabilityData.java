/*
 * Holds one reportability report: summary time strings and a vector of per-transaction entries.
 * The constructor borrows the report's servletMain for logging. setData stores the summary and
 * addEntry appends one row. getData in the reportability report passes a new instance to
 * setServData to fill.
 */
import java.util.Vector;

/*
 * Holds the all transaction reportability report data.
 */
class KFEallTranReportabilityData {
//-------------------------------------------------------------
//	Public instance variables and constants
//-------------------------------------------------------------
	private KFEservlet servletMain;
	/**
	 * The constructor creates this vector with capacity 10, growing by 5, so it is never null
	 * after construction.
	 */
	public Vector dataList = null;

	public int collectorStartupTime   = 0;          // system start time
	public String nowTime;
	public String startTime;
	public String sumInterval;

	/**
	 * Constructor method
	 *
	 * @param report
	 */
	public KFEallTranReportabilityData( KFEreport report ) {
		final String    METHOD_NAME = "[KFEallTranReportabilityData:KFEallTranReportabilityData] ";

		// The report must be non-null; only its servletMain is kept.
		this.servletMain = report.servletMain;
		this.servletMain.debugLog( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:" );

		// allocate vector
		if ( dataList == null )
			dataList = new Vector( 10, 5 );
	}
	/**
	 * Sets the summary data of the report.
	 */
	public void setData(
		String	nowTime,
		String	startTime,
		String	sumInterval,
		int     collectorStartupTime) {
		final String    METHOD_NAME = "[KFEallTranReportabilityData:setData] ";

		servletMain.debugLog( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			new StringBuffer( "Entry: ")
			.append( nowTime )
			.append( " " ).append( startTime )
			.append( " " ).append( sumInterval )
			.append( " " ).append( collectorStartupTime ).toString());

		// store em
		this.nowTime = nowTime;
		this.startTime = startTime;
		this.sumInterval = sumInterval;
		this.collectorStartupTime = collectorStartupTime;
	}

	/**
	 * Adds a transaction entry to the dataList.
	 */
	public void addEntry(
			String          tranName,
			String          lastTranTime,
			int             msrvCtTotal,
			int             msrvCtOnline,
			int             flags) {
		final String    METHOD_NAME = "[KFEallTranReportabilityData:addEntry] ";
		KFEallTranReportabilityEntry element;

		servletMain.debugLog( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			new StringBuffer( "Entry: ").append( tranName )  .toString());

		element = new KFEallTranReportabilityEntry(
			tranName,
			lastTranTime,
			msrvCtTotal,
			msrvCtOnline,
			flags );

		// Vector.addElement grows the vector as needed. If it throws the caught exception, the
		// error is logged, the entry is dropped, and nothing is thrown to the caller.
		try {

			dataList.addElement( element );

		} catch ( ArrayIndexOutOfBoundsException e ) {
			servletMain.debugLog( null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer(
				"Error: ").append( e.toString() ).toString());
		}
	}
}
