/*
 * Holds one task: an id, number and shortname, a name and description, a parent Task, a Category,
 * submitter and handler Users, a Priority, two Double amounts (budget and abudget), and submit,
 * update and close Timestamps. The bean stores each value as given and keeps no rule between
 * fields, such as closedate following submitdate.
 */
package gran.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Persistent Task, mapped in model.hbm.xml to the table gr_task.
 */
public class Task implements Serializable {

    private String id;
    /**
     * A String, not a number type, so values compare as text; for example "10" sorts before "9".
     */
    private String number;
    /**
     * Kept beside id and number as another way to name a task; nothing here makes it unique.
     */
    private String shortname;
    private String name;
    private String description;
    /**
     * Points to another Task, so tasks form a tree through parent links. The setter accepts any
     * Task, even this one, so code walking up the parents should stop when it meets a repeat.
     */
    private Task parent;
    private Category category;
    private User submitter;
    private User handler;
    private Priority priority;
    private Double budget;
    /**
     * Kept apart from budget; both are boxed Doubles and may be null.
     */
    private Double abudget;
    private Timestamp submitdate;
    private Timestamp updatedate;
    /**
     * Null while unset; the class never sets it on its own.
     */
    private Timestamp closedate;

    public Task() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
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

    public Task getParent() {
        return parent;
    }

    public void setParent(Task parent) {
        this.parent = parent;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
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

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Double getBudget() {
        return budget;
    }

    public void setBudget(Double budget) {
        this.budget = budget;
    }

    public Double getAbudget() {
        return abudget;
    }

    public void setAbudget(Double abudget) {
        this.abudget = abudget;
    }

    public Timestamp getSubmitdate() {
        return submitdate;
    }

    public void setSubmitdate(Timestamp submitdate) {
        this.submitdate = submitdate;
    }

    public Timestamp getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(Timestamp updatedate) {
        this.updatedate = updatedate;
    }

    public Timestamp getClosedate() {
        return closedate;
    }

    public void setClosedate(Timestamp closedate) {
        this.closedate = closedate;
    }
}
