/*
 * Ties one User, one Task and one Filter together under its own id, the same three references that
 * CurrentFilter holds; unlike Subscriber, it carries no dates or interval.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Notification, mapped in model.hbm.xml to the table gr_notification.
 */
public class Notification implements Serializable {

    private String id;
    private Filter filter;
    private User user;
    private Task task;

    public Notification() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
