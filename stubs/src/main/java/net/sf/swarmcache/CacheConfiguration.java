/*
 * Stand-in for the swarmcache library's class of that name (see README.md): the served swarmcache
 * has another API than the caches call. Written from those callers.
 */
package net.sf.swarmcache;

/**
 * How big the caches that CacheFactory makes are.
 */
public class CacheConfiguration {

    private int lruCacheSize = 10000;

    public int getLRUCacheSize() {
        return lruCacheSize;
    }

    public void setLRUCacheSize(int size) {
        this.lruCacheSize = size;
    }
}
