/*
 * Holds one message tied to a Task, with its submitter and handler, an Mstatus, Priority and
 * Resolution, a Timestamp, an hrs figure, a short description and a Longtext for longer text.
 * Every field is a reference or boxed value set as given, with no checks between them.
 */
package gran.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Persistent Message, mapped in model.hbm.xml to the table gr_message.
 */
public class Message implements Serializable {

    private String id;
    private Task task;
    private User submitter;
    /**
     * Separate from submitter; both may hold the same User.
     */
    private User handler;
    private Mstatus mstatus;
    private Priority priority;
    private Resolution resolution;
    /**
     * java.sql.Timestamp is mutable and the getter returns the stored object, so changing the
     * returned value changes this message's time.
     */
    private Timestamp time;
    /**
     * Boxed Double, so an unset value reads as null. For example, a caller adding hrs across
     * messages must skip nulls, or unboxing throws NullPointerException.
     */
    private Double hrs;
    private String description;
    private Longtext longtext;

    public Message() {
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

    public User getSubmitter() {
        return submitter;
    }

    public void setSubmitter(User submitter) {
        this.submitter = submitter;
    }

    public User getHandler() {
        return handler;
    }

    public void setHandler(User handler) {
        this.handler = handler;
    }

    public Mstatus getMstatus() {
        return mstatus;
    }

    public void setMstatus(Mstatus mstatus) {
        this.mstatus = mstatus;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp time) {
        this.time = time;
    }

    public Double getHrs() {
        return hrs;
    }

    public void setHrs(Double hrs) {
        this.hrs = hrs;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Longtext getLongtext() {
        return longtext;
    }

    public void setLongtext(Longtext longtext) {
        this.longtext = longtext;
    }
}
