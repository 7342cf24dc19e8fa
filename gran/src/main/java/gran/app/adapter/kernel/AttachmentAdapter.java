package gran.app.adapter.kernel;

import gran.exception.GranException;

import java.util.ArrayList;

/**
 * Attachment object adapter (insurance of the various data base backends)
 */
public interface AttachmentAdapter extends KernelAdapter {
	
	/**
	 * Retrieve list of attachment ids attached to the task-comment
	 * 
	 * @param taskid - Task Id.
	 * @param chain - already collected chain.
	 * @return list of attachment ids
	 * @throws GranException
	 */
	public ArrayList getAttachmentsImpl(String taskid, ArrayList chain) throws GranException;
	
	/**
	 * Deletes every attachment of the given task; failures surface as GranException.
	 */
	public void deleteAllAttachmentsImpl(String taskid) throws GranException;

}
