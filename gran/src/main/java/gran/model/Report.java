/*
 * Holds a saved report: a name, a priv value, its Rtype, the Filter and Task it uses, its owning
 * User and a params string. Setters store values as given.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Report, mapped in model.hbm.xml to the table gr_report.
 */
public class Report implements Serializable {

    private String id;
    private String name;
    /**
     * Integer, possibly null; the class puts no limits on its value.
     */
    private Integer priv;
    private Rtype rtype;
    /**
     * Report and Filter each hold their own Task, and nothing here keeps the two the same.
     */
    private Filter filter;
    private Task task;
    private User owner;
    /**
     * Left out of the seven-argument constructor, so a Report built that way has null params until
     * setParams is called.
     */
    private String params;

    public Report() {
    }

    public Report(String id, String name, Integer priv, Rtype rtype, Filter filter, Task task, User owner) {
        this.id = id;
        this.name = name;
        this.priv = priv;
        this.rtype = rtype;
        this.filter = filter;
        this.task = task;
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

    public Integer getPriv() {
        return priv;
    }

    public void setPriv(Integer priv) {
        this.priv = priv;
    }

    public Rtype getRtype() {
        return rtype;
    }

    public void setRtype(Rtype rtype) {
        this.rtype = rtype;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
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

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
