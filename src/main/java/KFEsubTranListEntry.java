// KFEsubTranListEntry class
//
// Hold one entry of the Sub-Transaction List Data
//
class KFEsubTranListEntry
{
	public String			subTranName;
	/**
	 * Length as supplied by the caller, not derived from subTranName.
	 */
	public int              subTranNameLen;			
	public int				flags;				

	//  Constructor
	public KFEsubTranListEntry(String subTranName, int subTranNameLen, int flags)
	{
		this.subTranName = subTranName;
		this.subTranNameLen = subTranNameLen;
		this.flags = flags;
	}
}
