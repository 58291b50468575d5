/**
 *
 * <p>One of these entries per transaction.
 * This class is a sub (child) of the KFEallTransData class.
 *
 */
class KFEallTransEntry {
    // one of these per every transaction results
    public String tranName;
    public int flags;

    /**
     * Both lists are non-null once the constructor returns, so callers walk them without null
     * checks.
     */
    public KFEtransPathData transPathData = null;
    public KFEtransSrvListData transSrvListData = null;

    public KFEallTransEntry(KFEreport report, String tranName, int flags)
    {
        // tranName is later compared with equalsIgnoreCase, so a null name here makes those
        // lookups throw.
        this.tranName = tranName;
        this.flags = flags;

        if (transPathData == null)
            transPathData = new KFEtransPathData(report);

        if (transSrvListData == null)
            transSrvListData = new KFEtransSrvListData(report);
    }

} // end - KFEallTransEntry
