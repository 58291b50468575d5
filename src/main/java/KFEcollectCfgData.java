/**
 *
 * <p>This class is a thread that runs buildTransPathPortList of the servlet.
 *
 */
public class KFEcollectCfgData extends Thread {

/**
 * Runs the servlet's buildTransPathPortList on its own thread. It only does so when started with
 * start(); calling run() directly runs it on the caller's thread.
 */
private KFEservlet servletMain;

///////////////////////////////////////////////////////////////////////////////
// Class constructor.
///////////////////////////////////////////////////////////////////////////////
 public KFEcollectCfgData(KFEservlet servletMain)
 {
 final String METHOD_NAME = "[KFEcollectCfgData:KFEcollectCfgData] ";

    this.servletMain = servletMain;
    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
 }


public void run()
{
final String METHOD_NAME = "[KFEcollectCfgData:run] ";
    servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");    
    // Nothing here waits for this call to finish. Callers that need the lists built must wait for
    // this thread themselves.
    servletMain.buildTransPathPortList();

} // end- run


} // end - KFEcollectCfgData
