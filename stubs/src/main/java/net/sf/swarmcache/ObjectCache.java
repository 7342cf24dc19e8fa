/*
 * Stand-in for the swarmcache library's interface of that name (see README.md).
 */
package net.sf.swarmcache;

import java.util.Collection;

/**
 * A named cache of objects under keys.
 */
public interface ObjectCache {

    Object get(Object key);

    void put(Object key, Object value);

    void clear(Object key);

    void clearAll();

    /** A copy of the keys held now. */
    Collection getAllKeys();
}
