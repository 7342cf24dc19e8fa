/*
 * Stores ACL rows through Hibernate and reads the task ids a user has direct access to. Creation
 * opens its own session and transaction, looks up the task and user through their caches, saves a
 * new Acl with a generated hex id and commits. It then invalidates the task's cached ACLs so later
 * reads see the new entry.
 */
package gran.app.adapter.kernel.acl;

import gran.app.Config;
import gran.app.adapter.kernel.AclAdapter;
import gran.cache.TaskCacheManager;
import gran.cache.UserCacheItem;
import gran.cache.UserCacheManager;
import gran.exception.GranException;
import gran.model.Acl;
import gran.model.Prstatus;
import gran.model.Task;
import gran.model.User;
import gran.tools.Logger;

import java.util.ArrayList;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * 
 * BaseAclAdapter - this is hibernate (ORM mapper) implementation of method
 * absractions. Extend this class for your own customized implementation.
 * 
 */
public class BaseAclAdapter implements AclAdapter {

    private static final transient Logger log = new Logger(BaseAclAdapter.class);
    
    /* (non-Javadoc)
     * @see gran.app.adapter.kernel.KernelAdapter#init()
     */
    public boolean init() { return true; }

    /* (non-Javadoc)
     * @see gran.app.adapter.kernel.KernelAdapter#getDescription()
     */
    public String getDescription() { return "Base Acl Adapter"; }

	/* (non-Javadoc)
	 * @see gran.app.adapter.kernel.AclAdapter#createAclImpl(java.lang.String, java.lang.String, java.lang.String)
	 */
	public String createAclImpl(String taskid, String userid, String ownerid) throws GranException {

		log.call("createAclImpl");

		String aclid = null;
		try {

			Session sess = Config.getInstance().getSessionFactory().openSession();
			Transaction tr = sess.beginTransaction();

			try {
				// Any exception from the cache lookups or from loading the owner lands in the
				// catch below, which rolls back and rethrows it as GranException.
				UserCacheItem uci = UserCacheManager.getInstance().find(userid);
				aclid = (String)new UUIDHexGenerator().generate(null, null);

				Acl acl = new Acl(
						aclid,
						TaskCacheManager.getInstance().find(taskid).getTask(),
						uci.getUser(),
						uci.getUser().getPrstatus(),
						(User)sess.load(User.class, ownerid)
				);
				sess.flush();
				sess.save(acl);
				tr.commit();
			}
			catch(Exception ex) {
				tr.rollback();
				throw new GranException(ex);
			}
			finally {
				// The finally block closes the session on success and failure alike; the cache
				// invalidation after it runs only when the commit succeeded, since the catch
				// rethrows.
				sess.close();
			}
			// invalidate task cache
			TaskCacheManager.getInstance().invalidateAcl(taskid);
			return aclid;
		}
		catch (Exception e) {
			throw new GranException(e);
		}

	}

	/* (non-Javadoc)
	 * @see gran.app.adapter.kernel.AclAdapter#getDirectAccessListImpl(java.lang.String, java.util.ArrayList)
	 */
	public ArrayList getDirectAccessListImpl(String userid, ArrayList l) throws GranException {

		try {
			Session sess = Config.getInstance().getSessionFactory().openSession();
			try {
				// The incoming list l is not read. The result is a new list of task ids from Acl
				// rows whose user matches userid, and setCacheable lets Hibernate's query cache
				// serve repeated calls.
				ArrayList acls = new ArrayList(sess.createQuery("select p.task.id from p in class gran.model.Acl where p.user = ?").setString(0, userid).setCacheable(true).list());
				return acls;
			}
			catch(Exception ex) {
				throw new GranException(ex);
			}
			finally {
				sess.close();
			}
		} catch (Exception e) {
			throw new GranException(e);
		}
	}

}
