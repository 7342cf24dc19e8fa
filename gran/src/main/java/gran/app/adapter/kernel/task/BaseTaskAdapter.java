/*
 * Looks tasks up, walks from a task up through its parents, counts its messages and creates new
 * tasks, all through Hibernate with one session per call. Lookups by short name or number filter
 * the candidate ids by their ancestor chain, so a project limits the match to its own subtree. The
 * chain walk appends to a list given by the caller, so it can be threaded through the manager.
 * Reads share the query helpers, which close their session only after the list is fully read.
 */
package gran.app.adapter.kernel.task;

import gran.app.Config;
import gran.app.adapter.kernel.TaskAdapter;
import gran.exception.GranException;
import gran.exception.TaskNotFoundException;
import gran.model.Category;
import gran.model.Task;
import gran.model.User;
import gran.tools.Logger;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * Hibernate implementation of TaskAdapter over the tree of tasks.
 */
public class BaseTaskAdapter implements TaskAdapter {

    private static final transient Logger log = new Logger(BaseTaskAdapter.class);

    public boolean init() {
        return true;
    }

    public String getDescription() {
        return "Base Task Adapter";
    }

    /** The task of that short name below the project projectId (anywhere when null). */
    public String findByShortNameImpl(String projectId, String shortName) throws GranException, TaskNotFoundException {
        Iterator it = query("select t.id from t in class gran.model.Task where t.shortname = ?", shortName).iterator();
        while (it.hasNext()) {
            String id = (String) it.next();
            // The chain runs from the task itself to the root, so a task matches when it is the
            // project or lies anywhere below it. For example, task A under P under the root gives
            // [A, P, root], which matches projectId P. The first match in query order wins.
            if (projectId == null || getTaskIdChainImpl(null, id, null).contains(projectId))
                return id;
        }
        throw new TaskNotFoundException("Task; short name = " + shortName);
    }

    /** The task of that number below the project projectId (anywhere when null), or null. */
    public String findByNumberImpl(String projectId, String number) throws GranException {
        Iterator it = query("select t.id from t in class gran.model.Task where t.number = ?", number).iterator();
        while (it.hasNext()) {
            String id = (String) it.next();
            if (projectId == null || getTaskIdChainImpl(null, id, null).contains(projectId))
                return id;
        }
        return null;
    }

    public LinkedList getTaskIdChainImpl(String onstr, String taskid, LinkedList list) throws GranException {
        LinkedList chain = list != null ? list : new LinkedList();
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                // Session.get gives null for an unknown id, so the loop does not run and the chain
                // comes back as it was passed in.
                Task t = (Task) sess.get(Task.class, taskid);
                while (t != null) {
                    chain.add(t.getId());
                    if (t.getId().equals(onstr))
                        break;
                    t = t.getParent();
                }
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
        return chain;
    }

    /** The number of the task's messages of the message status mstatus, or of all when mstatus is 0. */
    public int getMessageCountImpl(String taskid, int mstatus) throws GranException {
        // The count loads every matching id and takes the list size. The status is bound as text,
        // and parameters follow the order of the question marks: status first, then task.
        List l = mstatus == 0 ? query("select m.id from m in class gran.model.Message where m.task = ?", taskid)
                : query("select m.id from m in class gran.model.Message where m.mstatus = ? and m.task = ?", String.valueOf(mstatus), taskid);
        return l.size();
    }

    /**
     * Creates a task under the root task, submitted and handled by its creator, numbered after the
     * highest number. The workflow is the category's.
     */
    public String createTaskImpl(String workflowId, String creatorUserId, String summary, String description, String category)
            throws GranException {
        log.call("createTaskImpl");
        String id = (String) new UUIDHexGenerator().generate(null, null);
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            Transaction tr = sess.beginTransaction();
            try {
                int number = 0;
                // Numbers are stored as text but compared as integers, so "3", "10" and "7" give
                // 11, not the string maximum; with no tasks the new task is number 1. A number
                // that is not an integer makes parseInt throw, which rolls the transaction back.
                for (Iterator it = sess.createQuery("select t.number from t in class gran.model.Task").list().iterator(); it.hasNext();)
                    number = Math.max(number, Integer.parseInt((String) it.next()));
                Task t = new Task();
                t.setId(id);
                t.setNumber(String.valueOf(number + 1));
                t.setName(summary);
                t.setDescription(description);
                // The parent is the first task with no parent; when there is none, get(0) throws
                // and the creation is rolled back.
                t.setParent((Task) sess.createQuery("from t in class gran.model.Task where t.parent is null").list().get(0));
                // A null category leaves the task without one; otherwise load gives a reference by
                // id without reading the row.
                t.setCategory(category == null ? null : (Category) sess.load(Category.class, category));
                User creator = (User) sess.load(User.class, creatorUserId);
                t.setSubmitter(creator);
                t.setHandler(creator);
                // The submit and update dates share one timestamp, so a new task reads as not
                // updated since it was submitted.
                Timestamp now = new Timestamp(System.currentTimeMillis());
                t.setSubmitdate(now);
                t.setUpdatedate(now);
                sess.save(t);
                tr.commit();
            } catch (Exception ex) {
                tr.rollback();
                throw new GranException(ex);
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
        return id;
    }

    private final List query(String hql, String param) throws GranException {
        return query(hql, param, null);
    }

    private final List query(String hql, String param, String param2) throws GranException {
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                Query q = sess.createQuery(hql).setString(0, param);
                // Parameters are bound by position: param goes to the first question mark and,
                // when given, param2 to the second. The list is read completely before finally
                // closes the session.
                return (param2 == null ? q : q.setString(1, param2)).list();
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
    }
}
