/**
 * One analyzer row. writeReport reads two bits of flags for the status and shows time as it is.
 */
class KFEtranReportabilityEntry {

    public String msrvIPAddress;    //MSRV IP Address
    public String msrvIPNetName;    //MSRV IP Host Name
    public String time;    //Time since Path Status was changed
    public int flags;    //flags for Path Status

    // Class Constructor.
    //
    public KFEtranReportabilityEntry(String msrvIPAddress, String msrvIPNetName,
                                     String time, int flags) {
        this.msrvIPAddress = msrvIPAddress;
        this.msrvIPNetName = msrvIPNetName;
        this.time = time;
        this.flags = flags;
    }

}
