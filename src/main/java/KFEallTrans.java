/**
 * <p>This is the object that contains all transaction  info.
 * It queries the toolkit for all tran.
 *
 * <pre>
 * **********************************************************************
 * *** FUNCTION:   Query Toolkit for alltran.
 * 				   This object stores all transaction
 * 				   defined across all analyzers
 * 				   Reads data packet from response from Toolkit
 * 				   and populates the KFEallTransData object
 *
 * **********************************************************************
 * </pre>
 */

public class	KFEallTrans extends KFEreport{
//
//  Private instance variables
//
private KFEservlet servletMain;
private String  	sessionId;

//
//-------------------------------------------------------------
//	Public instance variables and constants
//-------------------------------------------------------------
//
public KFEallTransData transData;

/**
 * Creates an instance of this class, sets the servlet instance
 * variable.
 */
public KFEallTrans ( KFEservlet servlet ) {
	// There is no writer or profile because this class only fetches and parses data, and its
	// writeReport prints nothing.
	super( servlet, null, null );
	final String    METHOD_NAME = "[KFEallTrans:KFEallTrans] ";

	this.servletMain = servlet;
	servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null );
}

/**
 * Fetches transaction names data
 */
public boolean getOnlyTransList ( ) {
	final String    METHOD_NAME = "[KFEallTrans:getOnlyTransList] ";
	byte[]          response;
	int             rc;

	servletMain.debugLog( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null );

	//
	// Fetch the transaction list.
	//
	response = getReportData(
		KFEservlet.KFE_ALL_TRANS_TYPE,    // API reportCode. 
		0,
		null,
		null,
		0, 
		0, 
		0,
		0,
		false );
	if (response == null) {
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: critical");
		return (false);
	}

	//
	// Store the response into the data objects
	//
	transData	= new KFEallTransData        (this);
	// transData has already been replaced at this point, so after a failed parse it no longer
	// holds the earlier list.
	rc = setServData (response, KFEservlet.KFE_ALL_TRANS_TYPE, transData);
	if (rc != 0) {
		return (false);
	}

	return (true);
}

/**
 * Fetches all data
 */
public boolean getAllTransData ( ) {
	final String    METHOD_NAME = "[KFEallTrans:getAllTransData] ";
	byte[]          response;
	int             rc;
	int             i, j;
	int             ct;
	int             ct2;
	KFEallTransEntry   eptTran;
	KFEtransPathEntry   eptPathEntry;

	servletMain.debugLog( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null );

	//
	// Fetch the transaction list.
	//
	response = getReportData(
		KFEservlet.KFE_ALL_TRANS_TYPE,    // API reportCode. 
		0,
		null,
		null,
		0, 
		0, 
		0,
		0,
		false );
	if (response == null) {
		servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: critical");
		return (false);
	}

	//
	// Store the response into the data objects
	//
	transData	= new KFEallTransData        (this);
	rc = setServData (response, KFEservlet.KFE_ALL_TRANS_TYPE, transData);
	if (rc != 0) {
		return (false);
	}

	//
	// Now fetch data for each transaction
	//
	ct = transData.dataList.size(); // get size once
	// This loop fetches path and server list data for every transaction before the port loop
	// below, which reads the transPathData filled here. Any failure returns false at once, leaving
	// later entries unfetched.
	for (i = 0; i < transData.dataList.size(); i ++) {
		eptTran = (KFEallTransEntry) transData.dataList.elementAt (i);
		servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			new StringBuffer ("[")
			.append (i).append ("/").append (ct).append ("] ").append ("tranName<")
			.append ( eptTran.tranName).append (">").toString());

		// kfctTranPathList
		if ( getTransPathData (eptTran) == false ) {
			return( false );
		}

		// Server name list
		if ( getTransServerListData (eptTran) == false ) {
			return( false );
		}
	}

	//
	// Now fetch port data for each path of each transaction
	//
	ct = transData.dataList.size();
	for (i = 0; i < ct; i ++) {
		eptTran = (KFEallTransEntry) transData.dataList.elementAt (i);
		servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
			new StringBuffer ("[")
			.append (i).append ("/").append (ct).append ("] ").append ("tranName<")
			.append ( eptTran.tranName).append (">").toString());

		// One report 16 request is made per path, keyed by that path's tranName and pathId.
		ct2 = eptTran.transPathData.dataList.size();
		for (j = 0; j < ct2; j ++) {
			eptPathEntry = (KFEtransPathEntry) eptTran.transPathData.dataList.elementAt (j);
			servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
				new StringBuffer ("[")
				.append (j).append ("/").append (ct2).append ("] pathId=")
				.append (eptPathEntry.pathId).toString());

			if ( getTransPathPortData (eptPathEntry) == false ) {
				return( false );
			}
		}
	}


	// show what we have
	//
	if (KFEservlet.debugLevel >= 2) {
		transData.printAllList();
	}

	return (true);
}

//***********************************************************************
/**
 * Fetches path data for a transaction
 *
 * @param eptTran
 */
public boolean getTransPathData (KFEallTransEntry   eptTran) {
	final String    METHOD_NAME = "[KFEallTrans:getAllTransData] ";
	byte[]          response;
	int             rc;

	servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		new StringBuffer ("Entry: ").append (eptTran.tranName).toString());

	//
	// Fetch specific TRAN PATH data 
	//

	response = getReportData (
		KFEservlet.KFE_TRANS_PATH_TYPE,        // API reportCode. 
		0,
		eptTran.tranName,
		null,
		0, 
		0, 
		0,
		0,
		false );
	if ( response == null ) {
		servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: critical" );
		return( false );
	}

	// Store the response into the data objects
	//
	if ((rc = setServData (response, KFEservlet.KFE_TRANS_PATH_TYPE,
		eptTran.transPathData)) != 0) {
		return (false);
	}

	return (true);
}

//********************************************************************************
/**
 * Fetches port data for a transaction path
 *
 * @param eptPathEntry
 */
public boolean getTransPathPortData (
	KFEtransPathEntry   eptPathEntry ) {
	final String    METHOD_NAME = "[KFEallTrans:getTransPathPortData] ";
	byte[]          response;
	int             rc;

	servletMain.debugLog( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		new StringBuffer("Entry: ")
		.append(eptPathEntry.tranName ).append(" ")
		.append(eptPathEntry.pathId ).toString());

	response = getReportData(
		KFEservlet.KFE_TRANS_PATH_PORT_TYPE,  // API reportCode. 
		0,
		eptPathEntry.tranName,
		null,
		eptPathEntry.pathId, 		// pathId
		0, 			
		0, 
		0,
		false );

	if ( response == null ) {
		servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: critical" );
		return( false );
	}
	//
	// Store the response into the data objects
	//
	if ( ( rc = setServData( response,
		KFEservlet.KFE_TRANS_PATH_PORT_TYPE, 
		eptPathEntry.transPathPortData)) != 0) {
		return( false );
	}

	return( true );
}

//********************************************************************************
/**
 * Fetches server list data for the specified transaction
 */
public boolean getTransServerListData (KFEallTransEntry   eptTran) {
	final String    METHOD_NAME = "[KFEallTrans:getTransServerListData] ";
	byte[]          response;
	int             rc;

	servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME,
		new StringBuffer ("Entry: ").append (eptTran.tranName).toString());

	//
	// Fetch server list data 
	//

	response = getReportData (
		KFEservlet.KFE_TRANS_SRV_LIST_TYPE,    // API reportCode. 
		0,
		eptTran.tranName,
		null,
		0, 
		0, 
		0,
		0,
		false );
	if ( response == null ) {
		servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Error: critical" );
		return( false );
	}

	// Store the response into the data objects
	//
	if ( (rc = setServData (response, KFEservlet.KFE_TRANS_SRV_LIST_TYPE,
		eptTran.transSrvListData)) != 0) {
		return (false);
	}

	return (true);
}

//*********************************************************************************
public boolean checkTransNameValid (KFEprofile profIn) {
	// Makes profile.selectedTranName name a listed transaction. transData must already be filled
	// by getOnlyTransList or getAllTransData. Returns false only for an empty list; otherwise
	// returns true, after switching an unknown name to the first entry and storing the profile.
	final String    METHOD_NAME = "[KFEallTrans:checkTransNameValid] ";

	servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, null );
	boolean found = false;
	// Stores profIn in the inherited profile field. The method reads and changes it there, so the
	// caller's profile object is updated in place.
	profile = profIn;

	// do we have a list...
	if ( transData.dataList.size() <= 0 ) {
		servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME,
			"Error: no transactions defined." );
		return false; // no list
	}

	// check that profile trnNAme is still valid
	for ( int i = 0; i < transData.dataList.size(); i++ ) {
		KFEallTransEntry entry = (KFEallTransEntry)transData.dataList.elementAt (i);
		// The match ignores case, so "pay" and "PAY" count as the same name. A null
		// selectedTranName never matches and falls through to the default.
		if ( entry.tranName.equalsIgnoreCase( profile.selectedTranName ) == true ) {
			found = true;
			break;
		}
	}

	// if not valid get default transId
	if ( found == false ) {
		String oldTranName = profile.selectedTranName;
		// Falls back to the first transaction in list order and writes the profile back so the
		// choice is kept.
		KFEallTransEntry entry = (KFEallTransEntry)transData.dataList.elementAt (0);
		profile.selectedTranName = entry.tranName;
		servletMain.writeStoredProfile ( profile );
		servletMain.debugLog ( null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, new StringBuffer
			("Warning: transaction<").append (oldTranName)
			.append ("> not valid. Assigned <")
			.append (profile.selectedTranName).append (">").toString ());
	}

	// now check for sub-tran
	servletMain.debugLog( null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Checking sub-tran" );
	// The sub-transaction check uses the name after any fallback above.
	KFEtransactionInfo transInfo = new KFEtransactionInfo( servletMain, null, profile );
	if ( transInfo.isSubTransType( profile.selectedTranName) ) {
		processSubTranData ( profile.selectedTranName );
	}

	return true;
}

/**
 * Although this is an abstract method. No report will be written in the case
 * of the all tran data.  This method is not used.
 */
public boolean writeReport (
	byte[]          KFCresponse,
	String          serverName )
{
	// Returns true without writing anything.
	final String    METHOD_NAME = "[KFEallTrans:writeReport] ";

	return( true );
}
}
