/*
 * Holds a named category tied to one Workflow and one Task, with an Integer isproject value; a
 * plain bean with a getter and setter per field and no checks.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Category, mapped in model.hbm.xml to the table gr_category.
 */
public class Category implements Serializable {

    private String id;
    private String name;
    private Workflow workflow;
    private Task task;
    /**
     * Nullable Integer: an unset value reads as null, so callers comparing it to a number must
     * handle null first.
     */
    private Integer isproject;

    public Category() {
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

    public Workflow getWorkflow() {
        return workflow;
    }

    public void setWorkflow(Workflow workflow) {
        this.workflow = workflow;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public Integer getIsproject() {
        return isproject;
    }

    public void setIsproject(Integer isproject) {
        this.isproject = isproject;
    }
}
