/**
 * Holds one transport path's names, aliases, path and endpoint ids, ports and flags exactly as
 * KFEtransPathData.addEntry passes them, with no checks or conversion. The constructor also gives
 * the entry its own empty KFEtransPathPortData built from the report. Port records added through
 * transPathPortData.addEntry therefore belong to this path only. That port list has no header
 * values until its setData is called.
 */
class KFEtransPathEntry {

    public String tranName;
    public String pathIPSrcNetName;
    public String pathIPDstNetName;
    public String pathIPSrcAlias;
    public String pathIPDstAlias;
    public String pathEndIPDstNetName;
    public String pathEndIPDstAlias;
    public int	  pathIPSrcPort;
    public int	  pathIPDstPort;
    public int    pathId;
    public int    pathEndId;

    public int	  pathEndIPSrcPort;
    public int	  pathEndIPDstPort;

    public int	  flags;

    public KFEtransPathPortData transPathPortData = null;


    public KFEtransPathEntry(KFEreport report,
			     String tranName,
			     String pathIPSrcNetName, String pathIPDstNetName,
			     String pathIPSrcAlias, String pathIPDstAlias,
			     String pathEndIPDstNetName, String pathEndIPDstAlias,
			     int pathIPSrcPort, int pathIPDstPort,
			     int pathId, int pathEndId,
			     int pathEndIPSrcPort, int pathEndIPDstPort,
			     int flags
			     ) {

	this.tranName = tranName;

	this.pathIPSrcNetName = pathIPSrcNetName;
	this.pathIPDstNetName = pathIPDstNetName;

	this.pathIPSrcAlias = pathIPSrcAlias;
	this.pathIPDstAlias = pathIPDstAlias;

	this.pathEndIPDstNetName = pathEndIPDstNetName;

	this.pathEndIPDstAlias = pathEndIPDstAlias;

	this.pathIPSrcPort = pathIPSrcPort;
	this.pathIPDstPort = pathIPDstPort;

	this.pathId	   = pathId;
	this.pathEndId	   = pathEndId;

	this.pathEndIPSrcPort = pathEndIPSrcPort;
	this.pathEndIPDstPort = pathEndIPDstPort;

	this.flags	= flags;

	// holds the port list for this entry
	if (transPathPortData == null) {
	    transPathPortData = new KFEtransPathPortData(report);
	}

    }

}
