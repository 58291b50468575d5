/**
 * One port number and its flags, an element of a port list.
 */
class KFEtransPathPortEntry {

    public int pathIPPort;
    public int flags;


    public KFEtransPathPortEntry(int pathIPPort, int flags) {

	this.pathIPPort = pathIPPort;
	this.flags = flags;
    }

}
