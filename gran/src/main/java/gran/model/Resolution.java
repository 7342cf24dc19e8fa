/*
 * Holds only an id and a name; Message references one Resolution, so several messages can share
 * one Resolution object.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Resolution, mapped in model.hbm.xml to the table gr_resolution.
 */
public class Resolution implements Serializable {

    private String id;
    private String name;

    public Resolution() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
