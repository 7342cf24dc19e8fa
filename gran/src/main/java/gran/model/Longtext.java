/*
 * Wraps one long string value under its own id, so Message, Script and EmailType can point to text
 * that is held apart from them.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Longtext, mapped in model.hbm.xml to the table gr_longtext.
 */
public class Longtext implements Serializable {

    private String id;
    private String value;

    public Longtext() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
