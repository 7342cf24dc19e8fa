/*
 * Plain stand-in for the cluster channel of the swarmcache library (see README.md). The real one
 * multicasts to the other members of a cluster, which are other machines; this one keeps what is
 * sent, and nothing receives it.
 */
package net.sf.swarmcache;

import java.util.ArrayList;
import java.util.List;

public class JavaGroupsCommunicator {

    private static JavaGroupsCommunicator instance;

    private List sent = new ArrayList();

    public static synchronized JavaGroupsCommunicator getInstance() {
        if (instance == null)
            instance = new JavaGroupsCommunicator();
        return instance;
    }

    public synchronized void send(CacheNotification notification) {
        sent.add(notification);
    }

    /** What was sent so far, oldest first. */
    public synchronized List getSent() {
        return new ArrayList(sent);
    }
}
