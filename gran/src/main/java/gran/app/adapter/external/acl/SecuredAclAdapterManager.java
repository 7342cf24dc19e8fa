package gran.app.adapter.external.acl;

import gran.app.Config;
import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.BaseSecuredManager;
import gran.app.session.SessionContext;
import gran.app.session.SessionManager;
import gran.cache.TaskCacheManager;
import gran.exception.GranException;
import gran.model.Acl;
import gran.model.Prstatus;
import gran.model.User;
import gran.secured.SecuredAclBean;
import gran.secured.SecuredPrstatusBean;
import gran.secured.SecuredUserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Access lists of tasks as the logged-on user reaches them. A user may see a task when an access
 * list entry gives him that task or a task above it.
 */
public class SecuredAclAdapterManager extends BaseSecuredManager {

    /** Gives the user access to the task, owned by the session's user. */
    public String createAcl(String sessionId, String taskId, String userId) throws GranException {
        // The session's user becomes the owner of the new entry.
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        return AdapterManager.getInstance().getAclAdapterManager().createAcl(taskId, userId, sc.getUserId());
    }

    public void deleteAcl(String sessionId, String aclId) throws GranException {
        // The context is fetched but not used here.
        SessionManager.getInstance().getSessionContext(sessionId);
        // The task id is read before the delete, because the entry is gone afterwards and the
        // cache still needs it.
        String taskId = change(aclId, null, null, true);
        TaskCacheManager.getInstance().invalidateAcl(taskId);
    }

    public void updateAcl(String sessionId, String aclId, String prstatusId, Integer override) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        String taskId = change(aclId, prstatusId, override, false);
        TaskCacheManager.getInstance().invalidateAcl(taskId);
    }

    /** Changes or deletes the entry; returns its task's id. */
    private final String change(String aclId, String prstatusId, Integer override, boolean delete) throws GranException {
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            Transaction tr = sess.beginTransaction();
            try {
                // An unknown id fails here or on first use, inside the try, and the transaction is
                // rolled back.
                Acl acl = (Acl) sess.load(Acl.class, aclId);
                String taskId = acl.getTask().getId();
                if (delete) {
                    sess.delete(acl);
                } else {
                    // No update call is needed: the entry was loaded in this session, so commit
                    // writes the change.
                    acl.setPrstatus((Prstatus) sess.load(Prstatus.class, prstatusId));
                    acl.setOverride(override);
                }
                tr.commit();
                return taskId;
            } catch (Exception ex) {
                tr.rollback();
                throw new GranException(ex);
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    /** SecuredAclBeans of the task's entries. */
    public List getAclList(String sessionId, String taskId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        List list = new ArrayList();
        for (Iterator it = query("from p in class gran.model.Acl where p.task = ?", taskId, null).iterator(); it.hasNext();)
            list.add(new SecuredAclBean((Acl) it.next(), sc));
        return list;
    }

    /** SecuredUserBeans of the session user and the users below him that have no entry on the task. */
    public List getAllowedUserList(String sessionId, String taskId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        // Ids of users with an entry on this task only, not on the tasks above it.
        List given = query("select p.user.id from p in class gran.model.Acl where p.task = ?", taskId, null);
        List list = new ArrayList();
        // The session's user must exist, or get(0) throws.
        addAllowed(sc, (User) query("from u in class gran.model.User where u.id = ?", sc.getUserId(), null).get(0), given, list);
        return list;
    }

    private final void addAllowed(SessionContext sc, User user, List given, List list) throws GranException {
        // Depth first: first the user, then each child and its subtree in turn, with one query per
        // user.
        if (!given.contains(user.getId()))
            list.add(new SecuredUserBean(user, sc));
        for (Iterator it = query("from u in class gran.model.User where u.parent = ?", user.getId(), null).iterator(); it.hasNext();)
            addAllowed(sc, (User) it.next(), given, list);
    }

    /** SecuredPrstatusBeans of the user's own status and of his entries on the task and above it. */
    public List getAllowedPrstatusList(String sessionId, String taskId, String userId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        List list = new ArrayList();
        User user = (User) query("from u in class gran.model.User where u.id = ?", userId, null).get(0);
        // The user's own status, if he has one, is listed first.
        if (user.getPrstatus() != null)
            list.add(new SecuredPrstatusBean(user.getPrstatus(), sc));
        for (Iterator it = chainAcls(taskId).iterator(); it.hasNext();) {
            Acl acl = (Acl) it.next();
            SecuredPrstatusBean bean = acl.getPrstatus() == null ? null : new SecuredPrstatusBean(acl.getPrstatus(), sc);
            // Entries of other users and entries without a status are skipped. contains relies on
            // SecuredPrstatusBean's equals to drop repeats.
            if (acl.getUser().getId().equals(userId) && bean != null && !list.contains(bean))
                list.add(bean);
        }
        return list;
    }

    /** True when the user has an entry on the task or on a task above it. */
    public boolean isAllowed(String sessionId, String taskId, String userId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        for (Iterator it = chainAcls(taskId).iterator(); it.hasNext();)
            if (((Acl) it.next()).getUser().getId().equals(userId))
                return true;
        return false;
    }

    /** SecuredUserBeans of the users who may see the task, only the active ones when active is set. */
    public List getViewableUserList(String sessionId, String taskId, boolean active) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        List list = new ArrayList();
        for (Iterator it = chainAcls(taskId).iterator(); it.hasNext();) {
            User user = ((Acl) it.next()).getUser();
            SecuredUserBean bean = new SecuredUserBean(user, sc);
            // A null active counts as inactive; any nonzero value counts as active.
            boolean isActive = user.getActive() != null && user.getActive().intValue() != 0;
            // With active false every user is listed; with active true, only the active ones.
            // Repeats are dropped through SecuredUserBean's equals.
            if ((isActive || !active) && !list.contains(bean))
                list.add(bean);
        }
        return list;
    }

    /** The entries on the task and on the tasks above it. */
    private final List chainAcls(String taskId) throws GranException {
        List acls = new ArrayList();
        // One query per task in the chain, so entries come in the order of getTaskIdChain.
        for (Iterator it = TaskCacheManager.getInstance().find(taskId).getTaskIdChain(null).iterator(); it.hasNext();)
            acls.addAll(query("from p in class gran.model.Acl where p.task = ?", (String) it.next(), null));
        return acls;
    }
}
