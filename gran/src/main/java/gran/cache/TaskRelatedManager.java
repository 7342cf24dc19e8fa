/*
 * Keeps one in-memory tree mirroring the task hierarchy, one TaskRelatedInfo per task with its
 * actual hours, update date and access list. The first getInstance call builds it by reading the
 * parentless root task and then each task's children recursively, loading each access list along
 * the way; add, update, move, remove and invalidateAcl then change the tree in place while holding
 * the instance lock.
 */
package gran.cache;

import gran.app.Config;
import gran.exception.GranException;
import gran.model.Acl;
import gran.model.Task;
import gran.tools.Logger;
import gran.tools.tree.OrderedTree;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import net.sf.hibernate.Session;

/**
 * The tree of all tasks as TaskRelatedInfo nodes (budget, last update, access list), read once
 * from the database and then kept current by TaskCacheManager.
 */
public class TaskRelatedManager {

    private static transient Logger log = new Logger(TaskRelatedManager.class);

    private static TaskRelatedManager instance;

    private OrderedTree cache;

    public static synchronized TaskRelatedManager getInstance() {
        if (instance == null)
            instance = new TaskRelatedManager();
        return instance;
    }

    /**
     * Returns the live tree itself, without taking the lock, so callers see later changes made
     * through the methods below.
     */
    public OrderedTree getCache() {
        return cache;
    }

    public synchronized void add(String parentId, TaskRelatedInfo info) {
        // The parent is found by id through a TaskRelatedInfo built from its id alone; the access
        // list is read only when the tree's add returns true, so a refused add costs no query.
        if (cache.add(new TaskRelatedInfo(parentId), info))
            info.setAcl(loadAcl(info.getId()));
    }

    /** Takes the budget and the update date of info into the stored node. */
    public synchronized void update(TaskRelatedInfo info) {
        TaskRelatedInfo stored = (TaskRelatedInfo) cache.get(info);
        // Unknown tasks are ignored; only the actual hours and the update date are copied, while
        // the access list and the node's place in the tree stay as they are.
        if (stored == null)
            return;
        stored.setActualBudget(info.getActualBudget());
        stored.updateUpdateDate(info.getLastUpdateDate());
    }

    /** Moves the node of info with its subtree from under from to under to. */
    public synchronized void move(TaskRelatedInfo info, String from, String to) {
        // The subtree moves only if the node is at present a child of from; either way its hours
        // and date are refreshed, so a repeated move notice still updates the node.
        if (cache.isChildOf(info, new TaskRelatedInfo(from)))
            cache.moveTree(info, new TaskRelatedInfo(to));
        update(info);
    }

    public synchronized void remove(String id) {
        cache.remove(new TaskRelatedInfo(id));
    }

    /** Reads the task's access list again. */
    public synchronized void invalidateAcl(String id) {
        TaskRelatedInfo stored = (TaskRelatedInfo) cache.get(new TaskRelatedInfo(id));
        if (stored != null)
            stored.setAcl(loadAcl(id));
    }

    private final TreeSet loadAcl(String taskId) {
        TreeSet set = new TreeSet();
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                Iterator it = sess.createQuery("from p in class gran.model.Acl where p.task = ?").setString(0, taskId).list().iterator();
                while (it.hasNext()) {
                    Acl acl = (Acl) it.next();
                    set.add(new InternalACL(acl.getId(), acl.getUser().getId(), acl.getPrstatus() == null ? null : acl.getPrstatus().getId(),
                            acl.getOwner() == null ? null : acl.getOwner().getId(), acl.getOverride()));
                }
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            // A failed read is logged at debug level and the set read so far is returned, empty or
            // partial, so one task's access list cannot stop the whole tree from loading.
            log.debug("access list of " + taskId + " not read: " + e);
        }
        return set;
    }

    /** Builds the tree from the root task down, parents before children. */
    private TaskRelatedManager() {
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                List roots = sess.createQuery("from t in class gran.model.Task where t.parent is null").list();
                // Takes the first parentless task as the root; with none, get(0) throws and the
                // catch below turns that into an IllegalStateException.
                Task root = (Task) roots.get(0);
                cache = new OrderedTree(info(root));
                addChildren(sess, root.getId());
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            // The failure surfaces from getInstance as an unchecked exception and instance stays
            // null, so a later getInstance call tries to build the tree again.
            throw new IllegalStateException("Task tree not read: " + new GranException(e).getMessage());
        }
    }

    private final void addChildren(Session sess, String parentId) throws Exception {
        Iterator it = sess.createQuery("from t in class gran.model.Task where t.parent = ?").setString(0, parentId).list().iterator();
        while (it.hasNext()) {
            Task t = (Task) it.next();
            // Each task is added before its own children are queried, so a child's parent node is
            // always in the tree before the child is added.
            cache.add(new TaskRelatedInfo(parentId), info(t));
            addChildren(sess, t.getId());
        }
    }

    private final TaskRelatedInfo info(Task t) {
        // Each node's access list is read in its own session, so building the tree opens one extra
        // session per task besides the one used for the hierarchy.
        return new TaskRelatedInfo(t.getId(), null, t.getAbudget(), t.getUpdatedate(), loadAcl(t.getId()));
    }
}
