/*
 * Holds a saved filter: a name, a description, a priv value, the Task it refers to, its owning
 * User and a FilterType. Key/value pairs are not held here; each Fvalue references its Filter
 * instead.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Filter, mapped in model.hbm.xml to the table gr_filter.
 */
public class Filter implements Serializable {

    private String id;
    private String name;
    private String description;
    /**
     * Integer, so it may be null when unset; the setter enforces no range.
     */
    private Integer priv;
    private Task task;
    private User owner;
    /**
     * The property is named type, so property-based access uses type rather than filterType.
     */
    private FilterType type;

    public Filter() {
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

    public Integer getPriv() {
        return priv;
    }

    public void setPriv(Integer priv) {
        this.priv = priv;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public FilterType getType() {
        return type;
    }

    public void setType(FilterType type) {
        this.type = type;
    }
}
