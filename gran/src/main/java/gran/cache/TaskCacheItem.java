package gran.cache;

import gran.app.Config;
import gran.app.adapter.AdapterManager;
import gran.exception.GranException;
import gran.exception.TaskNotFoundException;
import gran.model.Task;

import java.util.ArrayList;
import java.util.LinkedList;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;

/**
 * A cached task with its messages and its chain of task ids; each part is read again after it is
 * invalidated.
 */
public class TaskCacheItem {

    /**
     * id is fixed at construction. The other fields are null until first read, and null again
     * after an invalidate clears them.
     */
    private String id;
    private Task task;
    private ArrayList messages;
    private LinkedList taskIdChain;

    public TaskCacheItem(String id) throws GranException {
        this.id = id;
        // Loads the task at once, so an unknown id fails here and no item exists for it.
        getTask();
    }

    /** The task with the objects it names, read while the session is open. */
    public synchronized Task getTask() throws GranException {
        if (task == null) {
            try {
                Session sess = Config.getInstance().getSessionFactory().openSession();
                try {
                    Task t = (Task) sess.get(Task.class, id);
                    if (t == null)
                        throw new TaskNotFoundException("Task; id = " + id);
                    // These are initialized while the session is open, so they can still be read
                    // after close().
                    Hibernate.initialize(t.getParent());
                    Hibernate.initialize(t.getCategory());
                    Hibernate.initialize(t.getSubmitter());
                    Hibernate.initialize(t.getHandler());
                    Hibernate.initialize(t.getPriority());
                    // Assigned only after every initialize succeeds, so a failure leaves task null
                    // and the next call retries.
                    task = t;
                } finally {
                    sess.close();
                }
            } catch (GranException e) {
                throw e;
            } catch (Exception e) {
                throw new GranException(e, "Task; id = " + id);
            }
        }
        return task;
    }

    /** The task's messages, oldest first, as MessageCacheItems. */
    public synchronized ArrayList getMessages() throws GranException {
        if (messages == null)
            messages = MessageCacheManager.getInstance().listMessages(id);
        return messages;
    }

    /** The ids of the task and the tasks above it, up to onstr or to the root. */
    public synchronized LinkedList getTaskIdChain(String onstr) throws GranException {
        // A non-null onstr is computed on every call and never stored. Only the null case is kept.
        if (onstr != null)
            return AdapterManager.getInstance().getTaskAdapterManager().getTaskIdChain(onstr, id);
        if (taskIdChain == null)
            taskIdChain = AdapterManager.getInstance().getTaskAdapterManager().getTaskIdChain(null, id);
        return taskIdChain;
    }

    synchronized void invalidateUDF() {
        task = null;
    }

    synchronized void invalidateUDFValues() {
        task = null;
    }

    synchronized void invalidateAttachments() {
        task = null;
    }

    synchronized void invalidateWhenChangeWorkflow() {
        task = null;
        messages = null;
    }

    synchronized void invalidateMessagesWhenChangeWorkflow() {
        messages = null;
    }

    synchronized void invalidateWhenChangeMessages() {
        task = null;
        messages = null;
    }
}
