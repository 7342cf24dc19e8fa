package gran.cache;

import gran.exception.GranException;

import net.sf.swarmcache.CacheConfigurationManager;
import net.sf.swarmcache.CacheFactory;
import net.sf.swarmcache.ObjectCache;

/**
 * Process-wide cache of user items, reached through getInstance().
 */
public class UserCacheManager {

    private static UserCacheManager instance;

    private ObjectCache userCache;

    public static synchronized UserCacheManager getInstance() {
        if (instance == null)
            instance = new UserCacheManager();
        return instance;
    }

    /** The user's item, read on a miss; an unknown id throws GranException. */
    public UserCacheItem find(String id) throws GranException {
        // On a miss the item is read from the database and stored under the id. An unknown user
        // throws before anything is stored.
        UserCacheItem item = (UserCacheItem) userCache.get(id);
        if (item == null) {
            item = new UserCacheItem(id);
            userCache.put(id, item);
        }
        return item;
    }

    /** User scripts feed the users' fields, so every item is read again. */
    public void invalidateWhenRemoveScript() {
        userCache.clearAll();
    }

    private UserCacheManager() {
        // The region is named "userCache" and is set up from the swarmcache configuration.
        userCache = new CacheFactory(CacheConfigurationManager.getConfig()).createCache("userCache");
    }
}
