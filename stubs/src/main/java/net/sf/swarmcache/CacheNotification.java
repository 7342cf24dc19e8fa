/*
 * Stand-in for the swarmcache library's class of that name (see README.md).
 */
package net.sf.swarmcache;

import java.io.Serializable;

/**
 * A message to the other cluster members: its type, the method that they are to invoke and its
 * parameters.
 */
public class CacheNotification implements Serializable {

    private String type;
    private String invokedMethod;
    private Serializable[] parameters;

    public CacheNotification(String type, String invokedMethod, Serializable[] parameters) {
        this.type = type;
        this.invokedMethod = invokedMethod;
        this.parameters = parameters;
    }

    public String getType() {
        return type;
    }

    public String getInvokedMethod() {
        return invokedMethod;
    }

    public Serializable[] getParameters() {
        return parameters;
    }
}
