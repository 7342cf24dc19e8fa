package gran.app.adapter.kernel;

import gran.exception.GranException;

import java.util.ArrayList;

/**
 * Acl object adapter (insurance of the various data base backends)
 */
public interface AclAdapter extends KernelAdapter {

	/**
	 * Create new ACL entry.
	 *
	 * @param taskid - Task Id.
	 * @param userid - User Id.
	 * @param ownerid - Owner User Id.
	 * @return New ACL Id.
	 */
	public String createAclImpl(String taskid, String userid, String ownerid) throws GranException;

	/**
	 * Collect and return direct access list of the user.
	 *
	 * @param userid - User Id.
	 * @param chain - already collected chain.
	 * @return ArrayList collected list of task ids user has access to him (only "direct" access)
	 */
	public ArrayList getDirectAccessListImpl(String userid, ArrayList chain) throws GranException;

}
