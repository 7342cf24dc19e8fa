/*
 * Stand-in for the swarmcache library's class of that name (see README.md).
 */
package net.sf.swarmcache;

/**
 * Hands out the one cache configuration of the process.
 */
public class CacheConfigurationManager {

    private static CacheConfiguration config;

    public static synchronized CacheConfiguration getConfig() {
        if (config == null)
            config = new CacheConfiguration();
        return config;
    }
}
