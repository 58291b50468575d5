/*
 * One transaction row of the all transaction reportability report.
 */
class KFEallTranReportabilityEntry {
//-------------------------------------------------------------
//	Public instance variables and constants
//-------------------------------------------------------------

	public String tranName;
	/**
	 * The value NO_TRANS_RECV marks a transaction with none received, and the report prints it as
	 * "No Transactions".
	 */
	public String lastTranTime;
	public int  msrvCtTotal;
	public int  msrvCtOnline;
	/**
	 * The report tests bits 0x100000 and 0x200000 here to choose OK or Critical.
	 */
	public int  flags;


	/**
	 * Constructor method
	 *
	 * @param tranName
	 * @param lastTranTime
	 * @param msrvCtTotal
	 * @param msrvCtOnline
	 * @param flags
	 */
	public KFEallTranReportabilityEntry (
		String          tranName,
		String          lastTranTime,
        int             msrvCtTotal,
		int             msrvCtOnline,
		int             flags) {

		this.tranName = tranName;
		this.lastTranTime = lastTranTime;
		this.msrvCtTotal = msrvCtTotal;
        this.msrvCtOnline = msrvCtOnline;
		this.flags = flags;
	}

}
