package gran.cache;

import gran.exception.GranException;

import net.sf.swarmcache.CacheNotification;

/**
 * A cache that takes the invalidations that other cluster members send.
 */
public interface NotificationReceiver {

    /**
     * Applies one received notification. Failures come back as GranException.
     */
    public void receive(CacheNotification nf) throws GranException;
}
