//**************************************************************************
// Class KFEtransSrvListEntry
//**************************************************************************
class KFEtransSrvListEntry {

    /**
     * Public fields read directly from the list; each holds the constructor argument of the same
     * name.
     */
    public String tranName;
	public String serverIPNetName;
	public int	serverId;
	public int	flags;

	/**
	 * The parameters shadow the fields, so each assignment needs this.
	 */
	public KFEtransSrvListEntry(KFEreport report, String tranName, String serverIPNetName, int serverId, int flags )
   	{
        	this.tranName = tranName;
	        this.serverIPNetName = serverIPNetName;
	        this.serverId = serverId;
	        this.flags = flags;
    	}
}
