/*
 * Stand-in for the swarmcache library's class of that name (see README.md).
 */
package net.sf.swarmcache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes named caches that drop their least recently used entry past the configured size.
 */
public class CacheFactory {

    private CacheConfiguration config;

    public CacheFactory(CacheConfiguration config) {
        this.config = config;
    }

    /**
     * Only the LRU size is read and the cache stays local to this process. Swarmcache itself picks
     * the cache type from its configuration and wraps the cache so that changes are sent to the
     * cluster.
     */
    public ObjectCache createCache(String name) {
        return new LruCache(name, config.getLRUCacheSize());
    }

    static class LruCache implements ObjectCache {
        private final String name;
        private final Map map;

        LruCache(String name, final int size) {
            this.name = name;
            this.map = new LinkedHashMap(16, 0.75f, true) {
                protected boolean removeEldestEntry(Map.Entry eldest) {
                    return size() > size;
                }
            };
        }

        public synchronized Object get(Object key) {
            return map.get(key);
        }

        public synchronized void put(Object key, Object value) {
            map.put(key, value);
        }

        public synchronized void clear(Object key) {
            map.remove(key);
        }

        public synchronized void clearAll() {
            map.clear();
        }

        public synchronized Collection getAllKeys() {
            return new ArrayList(map.keySet());
        }

        public String toString() {
            return name;
        }
    }
}
