package gran.app.adapter.kernel;

import gran.exception.GranException;
import gran.exception.TaskNotFoundException;

import java.util.LinkedList;

/**
 * Task object adapter (insurance of the various data base backends)
 */
public interface TaskAdapter extends KernelAdapter {


	/**
	 * Find task via it's short-name.
	 * 
	 * @param projectId
	 * @param shortName
	 * @return task id
	 */
    public String findByShortNameImpl(String projectId, String shortName) throws GranException, TaskNotFoundException;
    
    /**
     * Find task via it's number.
     * 
     * @param projectId
     * @param number
     * @return task id
     * @throws GranException
     */
    public String findByNumberImpl(String projectId, String number) throws GranException;


	/**
	 * Collect and return chain of task ids.
	 * 
	 * @param onstr - Project ID.
	 * @param taskid - Task ID.
	 * @param list - already collected chain.
	 * @return collected chain of task ids.
	 */
	public LinkedList getTaskIdChainImpl(String onstr, String taskid, LinkedList list) throws GranException;

	/**
	 * The message status is passed as an int, while the task is identified by a String id.
	 * Failures surface as GranException.
	 */
	public int getMessageCountImpl(String taskid, int mstatus) throws GranException;
	
	
	/**
	 * Create new Task.
	 *
	 * @param workflowId - Workflow to use with the new Task
	 * @param creatorUserId - User Id that should be assigned as a creator of the
	 *						  new task
	 * @param summary - summary
	 * @param description	- can be null
	 * @param category	- Category Id
	 * @return New Task Id if successful
	 * @throws GranException
	 */
	public String createTaskImpl(String workflowId, String creatorUserId,
			String summary, String description, String category) throws GranException;

}
