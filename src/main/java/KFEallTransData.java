/*
 * Holds the per-transaction entries of one report, together with the collector startup time and
 * dataset flags from the report header, and answers lookups on them. Entries are appended by
 * addEntry and each owns its own path list (with a port list per path) and server list. The two
 * getPortList overloads walk transaction, then path, then port, matching the transaction name
 * without regard to case and filtering ports by a flag mask. isClientAndEnd and
 * isTransHaveURLrules test flags on the first entry of a given name, and printAllList dumps the
 * whole tree to the debug log.
 */
import java.util.Vector;

/**
 *
 * <p>This class is a sub (child) of the KFEreport class.  It holds the transaction data
 * for the report of the KFEservlet.
 *
 */
class KFEallTransData {

/**
 * Copied from the report in the constructor; every method logs through it, so it must be set
 * before any other call.
 */
private KFEservlet servletMain;
private KFEreport report;

// the actual data for this class
public Vector dataList = null;                // each KFEallTransEntry
/**
 * Stays 0 until setData is called.
 */
public int collectorStartupTime = 0;        // report header value
/**
 * Bitmask for the whole dataset; setData only tests the truncate bit, and only to log it.
 */
public int flags;                // one other value associated with this dataset

///////////////////////////////////////////////////////////////////////////////
// Class constructor.
///////////////////////////////////////////////////////////////////////////////
public KFEallTransData(KFEreport report)
{
final String METHOD_NAME = "[KFEallTransData:KFEallTransData] ";

    this.report = report;
    // Must be assigned before the debugLog call below, which would otherwise dereference null.
    servletMain = report.servletMain;
    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

    // create the list of transaction entries
    if (dataList == null)
        dataList = new Vector(20, 10);
}


public void setData(int collectorStartupTime, int flags)
{
final String METHOD_NAME = "[KFEallTransData:setData] ";
    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " +
        collectorStartupTime + " " +
        flags);

    // Overwrites any earlier values; entries already in dataList keep their own flags and are not
    // changed.
    this.collectorStartupTime = collectorStartupTime;
    this.flags = flags;


    // Only logs that the bit is set; no data is altered here.
    if ((flags & KFEreport.KFB_REP_FLAGS_TRUNCATE_URL_PARMS) != 0) {
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "KFB_REP_FLAGS_TRUNCATE_URL_PARMS set.");
    }

} // end - setData - KFEallTransData


public void addEntry(String tranName, int flags)
{
final String METHOD_NAME = "[KFEallTransData:addEntry] ";

    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " +
        tranName + " " +
        flags);

    // Names are not checked for duplicates, so adding the same name twice gives two entries;
    // getPortList scans both, while the is* lookups stop at the first.
    KFEallTransEntry element = new KFEallTransEntry(report, tranName, flags);
    try {
        dataList.addElement(element);
    } catch (ArrayIndexOutOfBoundsException e) {
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: " + e.toString());
    }
} // end - addEntry


/////////////////////////////////////////////////////////////////////////
// Returns the ports of the given path that match portType, as a comma
// separated list, or the first port followed by "..." when doList is false.
/////////////////////////////////////////////////////////////////////////
public String getPortList(String tranName, int pathId, int portType, boolean doList)
{
final String METHOD_NAME = "[KFEallTransData:getPortList] ";
KFEallTransEntry entryName;
KFEtransPathEntry entryPath;
KFEtransPathPortEntry entryPort;
String portList;
int ct;

    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " +
        tranName + " " +
        pathId + " " +
        portType + " " +
        doList);
    // Returned unchanged when no transaction, path or port matches.
    portList = "";

    // The loops never stop on a match, so every entry with this name and every path with this
    // pathId is visited.
    for (int i = 0; i < dataList.size(); i++) {
        entryName = (KFEallTransEntry)dataList.elementAt(i);
        if (entryName.tranName.equalsIgnoreCase(tranName)) {
            for (int j = 0; j < entryName.transPathData.dataList.size(); j++) {
                entryPath = (KFEtransPathEntry)entryName.transPathData.dataList.elementAt(j);
                if (pathId == entryPath.pathId) {
                    // The count restarts for each matching path, and the first qualifying port in
                    // a path assigns rather than appends, so the result comes from the last
                    // matching path that has at least one qualifying port.
                    ct = 0;
                    for (int k = 0; k < entryPath.transPathPortData.dataList.size(); k++) {
                        entryPort = (KFEtransPathPortEntry)entryPath.transPathPortData.dataList.elementAt(k);
                        // A port qualifies when it shares any bit with portType. Ports 80, 443 and
                        // 8080 all qualifying give "80,443,8080" with doList true, and "80..."
                        // with doList false.
                        if ((entryPort.flags & portType) != 0) {
                            if (ct == 0) {
                                portList = Integer.toString(entryPort.pathIPPort);
                            } else {
                                if (!doList) {
                                    portList += "...";
                                    // Leaves only the port loop; the path and transaction loops go
                                    // on and may replace portList.
                                    break;
                                }
                                portList += "," + entryPort.pathIPPort;
                            }
                            ct++;
                        } else {
                            servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                                k + "] Skipping port=" +
                                entryPort.pathIPPort + " flags=" +
                                entryPort.flags);
                        }
                    } // end for
                } else {
                    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                        j + "] Skipping pathId=" +
                        entryPath.pathId);
                }
            } // end for
        } else {
            servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                i + "] Skipping tranName=" +
                entryName.tranName);
        }
    }

    return portList;

} // end - getPortList


/////////////////////////////////////////////////////////////////////////
// Same as getPortList above, but selects the paths by node name:
// for receive ports (65536) the source node name must match, otherwise
// the destination node name must match.
/////////////////////////////////////////////////////////////////////////
public String getPortList(String tranName, String nodeName, int portType, boolean doList)
{
// The log tag differs from the other overload so the two can be told apart in the log.
final String METHOD_NAME = "[KFEallTransData:getPortList2] ";
KFEallTransEntry entryName;
KFEtransPathEntry entryPath;
KFEtransPathPortEntry entryPort;
String portList;
int ct;

    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " +
        tranName + " " +
        nodeName + " " +
        portType + " " +
        doList);
    portList = "";

    for (int i = 0; i < dataList.size(); i++) {
        entryName = (KFEallTransEntry)dataList.elementAt(i);
        if (entryName.tranName.equalsIgnoreCase(tranName)) {
            for (int j = 0; j < entryName.transPathData.dataList.size(); j++) {
                entryPath = (KFEtransPathEntry)entryName.transPathData.dataList.elementAt(j);
                // An exact comparison, so a mask that combines 65536 with other bits takes the
                // destination-name branch; the port test below still uses the full mask.
                if (portType == 65536) {

                    if (!entryPath.pathIPSrcNetName.equalsIgnoreCase(nodeName)) {
                        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                            j + "] Skipping srcNodeName=" +
                            entryPath.pathIPSrcNetName);
                        // Skips to the next path of this transaction without touching portList.
                        continue;
                    }
                } else { // we may get a physical nodeName here, case insensitive check.
                    // Compared without regard to case, so a physical node name differing only in
                    // case still matches.
                    if (!entryPath.pathIPDstNetName.equalsIgnoreCase(nodeName)) {
                        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                            j + "] Skipping dstNodeName=" +
                            entryPath.pathIPDstNetName);
                        continue;
                    }
                }

                // Several paths may match one node name; as in the pathId overload, each restarts
                // the count and the last one with a qualifying port decides the result.
                ct = 0;
                for (int k = 0; k < entryPath.transPathPortData.dataList.size(); k++) {
                    entryPort = (KFEtransPathPortEntry)entryPath.transPathPortData.dataList.elementAt(k);
                    if ((entryPort.flags & portType) != 0) {
                        if (ct == 0) {
                            portList = Integer.toString(entryPort.pathIPPort);
                        } else {
                            if (!doList) {
                                portList += "...";
                                break;
                            }
                            portList += "," + entryPort.pathIPPort;
                        }
                        ct++;
                    } else {
                        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                            k + "] Skipping port=" +
                            entryPort.pathIPPort + " flags=" +
                            entryPort.flags);
                    }
                } // end for
            } // end for
        } else {
            servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                i + "] Skipping tranName=" +
                entryName.tranName);
        }
    }

    return portList;

} // end - getPortList - getPortList2




/////////////////////////////////////////////////////////////////////////
//
// Ret: true, isClientAndEnd else false
//
// You have a TranName context coming in.
// This method uses the single path entry and its KFB_SMPA2_PATHENT_CLIENTINIT (8)
// flag to determine if this is a Client and End case.
//
/////////////////////////////////////////////////////////////////////////
public boolean isClientAndEnd(String tranName)
{
final String METHOD_NAME = "[KFEallTransData:isClientAndEnd] ";
KFEallTransEntry entryName;
KFEtransPathEntry entryPath;
boolean isIt;

    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " +
        tranName);

    // Stays false when the name is not found.
    isIt = false;

    for (int i = 0; i < dataList.size(); i++) {

        entryName = (KFEallTransEntry)dataList.elementAt(i);
        if (entryName.tranName.equalsIgnoreCase(tranName)) {

            // Exactly one path is required; with zero or several paths the answer is false.
            if (entryName.transPathData.dataList.size() == 1) {
                entryPath = (KFEtransPathEntry)entryName.transPathData.dataList.elementAt(0);
                // Bit 8 of the path flags marks the client-initiated case.
                if ((entryPath.flags & 8) != 0) {
                    isIt = true;
                    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "TranName<" +
                        tranName + "> is a Client and End case.");
                }
            }
            // Stops at the first entry with this name whether or not it qualified, so later
            // duplicates are never checked.
            break;
        } else {
            servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                i + "] Skipping tranName=" +
                entryName.tranName);
        }

    }

    return isIt;

} // end - isClientAndEnd - KFEallTransData



/////////////////////////////////////////////////////////////////////////
// You have a TranName context coming in.
// This method uses a single flags value in allTransData row to check for
// has URL Rules defined.
/////////////////////////////////////////////////////////////////////////
public boolean isTransHaveURLrules(String tranName)
{
final String METHOD_NAME = "[KFEallTransData:isTransHaveURLrules] ";
KFEallTransEntry entryName;
boolean isIt;

    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: " +
        tranName);

    // False when no entry has this name.
    isIt = false;

    for (int i = 0; i < dataList.size(); i++) {

        entryName = (KFEallTransEntry)dataList.elementAt(i);
        if (entryName.tranName.equalsIgnoreCase(tranName)) {

            // Tests the entry's own flags set by addEntry, not the dataset flags stored by
            // setData.
            if ((entryName.flags & KFEreport.KFB_REP_FLAGS_INCLUDE_EXCLUDE_URL) != 0) {
                isIt = true;
                servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "TranName<" +
                    tranName + "> has URL Rules defined.");
            }
            // Only the first entry with this name is examined.
            break;
        }

    }

    return isIt;

} // end - isTransHaveURLrules - KFEallTransData





/////////////////////////////////////////////////////////////////////////
// Logs every transaction with its paths, ports and server list.
/////////////////////////////////////////////////////////////////////////
public void printAllList()
{
final String METHOD_NAME = "[KFEallTransData:printAllList] ";
KFEallTransEntry entryName;
KFEtransPathEntry entryPath;
KFEtransPathPortEntry entryPort;
KFEtransSrvListEntry entrySrvList;

    // Logs a bare entry marker with no message text.
    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null);
    for (int i = 0; i < dataList.size(); i++) {
        entryName = (KFEallTransEntry)dataList.elementAt(i);
        servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
            i + "] * tranName=" +
            entryName.tranName);
        // Each path line carries its own source and destination names and ports, followed by its
        // port lines.
        for (int j = 0; j < entryName.transPathData.dataList.size(); j++) {
            entryPath = (KFEtransPathEntry)entryName.transPathData.dataList.elementAt(j);
            servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                j + "] ** srcNodeName=" +
                entryPath.pathIPSrcNetName + " dstNodeName=" +
                entryPath.pathIPDstNetName + " srcPort=" +
                entryPath.pathIPSrcPort + " dstPort=" +
                entryPath.pathIPDstPort + " pathId=" +
                entryPath.pathId + " flags=" +
                entryPath.flags);
            for (int k = 0; k < entryPath.transPathPortData.dataList.size(); k++) {
                entryPort = (KFEtransPathPortEntry)entryPath.transPathPortData.dataList.elementAt(k);
                servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                    k + "] *** port=" +
                    entryPort.pathIPPort + " flags=" +
                    entryPort.flags);
            } // end for
        } // end for
        // The server list of each transaction is logged after all of its paths.
        for (int j = 0; j < entryName.transSrvListData.dataList.size(); j++) {
            entrySrvList = (KFEtransSrvListEntry)entryName.transSrvListData.dataList.elementAt(j);
            servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "[" +
                j + "] **** serverIPNetName=" +
                entrySrvList.serverIPNetName + " serverId=" +
                entrySrvList.serverId + " flags=" +
                entrySrvList.flags);
        } // end for
    } // end for
} // end - printAllList - KFEallTransData




} // end - KFEallTransData
