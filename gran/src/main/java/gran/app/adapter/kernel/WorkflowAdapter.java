package gran.app.adapter.kernel;

import gran.exception.GranException;

import java.util.ArrayList;

/**
 * Workflow object adapter (insurance of the various data base backends)
 */
public interface WorkflowAdapter extends KernelAdapter {

	/**
	 * Returns a list of workflow Id's available for the user (userId).
	 * If userId is null returns a list of workflow Ids available for every user
	 * 
	 * @param userId - User Id
	 * @param chain
	 * @return Chain of workflow Id's available for the user userId
	 * @throws GranException
	 */
	public ArrayList availableWorkflowIdListImpl(String userId, ArrayList chain) throws GranException;

	/**
	 * Takes the chain collected so far for the workflow and returns a list.
	 */
	public ArrayList getUDFsImpl(String workflowId, ArrayList chain) throws GranException;

	/**
	 * The start status depends on both the workflow and the user.
	 */
	public String getStartStatusIdImpl(String workflowId, String userId) throws GranException;

}
