/*
 * Holds one access entry that links a Task, a User, a Prstatus and an owning User, plus an Integer
 * override. The setters store each value as given, with no checks.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Acl, mapped in model.hbm.xml to the table gr_acl.
 */
public class Acl implements Serializable {

    private String id;
    private Task task;
    private User user;
    private Prstatus prstatus;
    private User owner;
    /**
     * A nullable Integer, so an unset override reads as null rather than 0; the five-argument
     * constructor leaves it unset.
     */
    private Integer override;

    public Acl() {
    }

    /**
     * Stores the references passed in, not copies, so later changes to those Task or User objects
     * show through this entry.
     */
    public Acl(String id, Task task, User user, Prstatus prstatus, User owner) {
        this.id = id;
        this.task = task;
        this.user = user;
        this.prstatus = prstatus;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Prstatus getPrstatus() {
        return prstatus;
    }

    public void setPrstatus(Prstatus prstatus) {
        this.prstatus = prstatus;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public Integer getOverride() {
        return override;
    }

    public void setOverride(Integer override) {
        this.override = override;
    }
}
