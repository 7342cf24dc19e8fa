package gran.model;

import java.io.Serializable;

/**
 * Persistent Rtype, mapped in model.hbm.xml to the table gr_rtype.
 */
public class Rtype implements Serializable {

    private String id;
    private String name;

    /**
     * The mapping builds instances through this constructor with no arguments.
     */
    public Rtype() {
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
