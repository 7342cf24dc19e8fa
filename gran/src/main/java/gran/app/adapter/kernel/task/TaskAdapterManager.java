package gran.app.adapter.kernel.task;

import gran.app.adapter.kernel.TaskAdapter;
import gran.exception.GranException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Delegates calls to every registered TaskAdapter; the result of the last one is returned.
 */
public class TaskAdapterManager {

    /**
     * The adapters in call order; both methods walk them front to back.
     */
    private ArrayList adapters;

    public TaskAdapterManager(ArrayList adapters) {
        this.adapters = adapters;
    }

    /** The id of the task with that number, or null. */
    public String findByNumber(String number) throws GranException {
        // Every adapter is asked and each answer replaces the previous one, so only the last
        // adapter's id is returned. With no adapters the result is null.
        String id = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            id = ((TaskAdapter) it.next()).findByNumberImpl(null, number);
        return id;
    }

    /** The task taskid and the tasks above it, up to onstr or to the root, lowest first. */
    public LinkedList getTaskIdChain(String onstr, String taskid) throws GranException {
        // Starts as null, so the first adapter builds a new chain and each later one receives the
        // chain built so far.
        LinkedList chain = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            chain = ((TaskAdapter) it.next()).getTaskIdChainImpl(onstr, taskid, chain);
        return chain;
    }
}
