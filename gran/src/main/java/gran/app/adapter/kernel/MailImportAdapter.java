package gran.app.adapter.kernel;

import gran.exception.GranException;

import java.util.ArrayList;

/**
 * MailImport object adapter (insurance of the various data base backends)
 */
public interface MailImportAdapter extends KernelAdapter {
	
	/**
	 * Takes a user id and an id named reportId, and returns one String.
	 */
	public String getRecordImpl(String userid,String reportId) throws GranException;
	/**
	 * Takes the chain collected so far and returns a list.
	 */
	public ArrayList getRecordsImpl(ArrayList chain) throws GranException;
	public ArrayList getEmailTypesImpl() throws GranException;

}
