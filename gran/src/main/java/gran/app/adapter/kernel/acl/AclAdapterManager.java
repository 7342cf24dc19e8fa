/*
 * Fans ACL creation and direct-access lookups out to an ordered list of AclAdapter backends, held
 * for the manager's lifetime.
 */
package gran.app.adapter.kernel.acl;

import gran.app.adapter.kernel.AclAdapter;
import gran.exception.GranException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Delegates calls to every registered AclAdapter.
 *
 */
public class AclAdapterManager {

	private ArrayList adapters;

	public AclAdapterManager(ArrayList adapters) {
		this.reset();
		this.adapters = adapters;
	}

	/**
	 * Reset fields.
	 */
	private final void reset() {
		adapters = null;
	}

	/**
	 * Calls every adapter in turn; the result of the last one is returned.
	 */
	public String createAcl(String taskid, String userid, String ownerid) throws GranException {

		// adapters must be non-null; an empty list returns null. Each adapter makes its own entry,
		// so two adapters create two ACL ids and only the second is returned.
		Iterator iter = adapters.iterator();
		String str = null;
		AclAdapter adapter = null;
		while (iter.hasNext()) {
			adapter = (AclAdapter)iter.next();
			str = adapter.createAclImpl(taskid, userid, ownerid);
		}
		return str;
	}

	public ArrayList getDirectAccessList(String userid) throws GranException {

		Iterator iter = adapters.iterator();
		ArrayList strings = null;
		AclAdapter adapter = null;
		while (iter.hasNext()) {
			adapter = (AclAdapter)iter.next();
			// Each adapter receives the previous adapter's list and the first gets null, so the
			// last adapter decides the result.
			strings = adapter.getDirectAccessListImpl(userid, strings);
		}
		return strings;
	}

}
