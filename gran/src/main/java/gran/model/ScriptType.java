/*
 * Holds only an id and a name, the object that Script.getType returns; neither field is checked
 * when set.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent ScriptType, mapped in model.hbm.xml to the table gr_scripttype.
 */
public class ScriptType implements Serializable {

    private String id;
    private String name;

    public ScriptType() {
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
