/*
 * Ties a User, a Task and a Filter together with a start date, a stop date, a next run time and an
 * Integer interval, all stored as given.
 */
package gran.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Persistent Subscriber, mapped in model.hbm.xml to the table gr_subscriber.
 */
public class Subscriber implements Serializable {

    private String id;
    private Filter filter;
    private User user;
    private Task task;
    private Timestamp startdate;
    /**
     * No check that it falls after startdate.
     */
    private Timestamp stopdate;
    /**
     * Plain mutable Timestamp; nothing here advances it by interval, so any such arithmetic
     * happens in the code that calls the setter.
     */
    private Timestamp nextrun;
    /**
     * Boxed Integer whose unit the code does not state; it is null when unset, so unboxing it
     * without a check throws NullPointerException.
     */
    private Integer interval;

    public Subscriber() {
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

    public Timestamp getStartdate() {
        return startdate;
    }

    public void setStartdate(Timestamp startdate) {
        this.startdate = startdate;
    }

    public Timestamp getStopdate() {
        return stopdate;
    }

    public void setStopdate(Timestamp stopdate) {
        this.stopdate = stopdate;
    }

    public Timestamp getNextrun() {
        return nextrun;
    }

    public void setNextrun(Timestamp nextrun) {
        this.nextrun = nextrun;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }
}
