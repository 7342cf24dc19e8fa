/*
 * Ties together one Task, one User and one Filter under its own id, each a plain reference with a
 * getter and setter. The class does not compare this task with the Filter's own task.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent CurrentFilter, mapped in model.hbm.xml to the table gr_currentfilter.
 */
public class CurrentFilter implements Serializable {

    private String id;
    private Task task;
    private User user;
    private Filter filter;

    public CurrentFilter() {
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

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
}
