/*
 * Holds a named script with a description, a ScriptType, an owning User and a Longtext whose value
 * carries its long text.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Script, mapped in model.hbm.xml to the table gr_script.
 */
public class Script implements Serializable {

    private String id;
    private String name;
    private String description;
    /**
     * Udf holds a Script, so one Script object may be shared by several Udf entries.
     */
    private ScriptType type;
    private User owner;
    /**
     * Not set by the five-argument constructor, so a Script built that way has no Longtext until
     * setLongtext is called; reading getLongtext().getValue() before then throws
     * NullPointerException.
     */
    private Longtext longtext;

    public Script() {
    }

    public Script(String id, String name, String description, ScriptType type, User owner) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.owner = owner;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ScriptType getType() {
        return type;
    }

    public void setType(ScriptType type) {
        this.type = type;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public Longtext getLongtext() {
        return longtext;
    }

    public void setLongtext(Longtext longtext) {
        this.longtext = longtext;
    }
}
