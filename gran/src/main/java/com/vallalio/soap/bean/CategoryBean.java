/*
 * Carries a category's values across SOAP. Every getter returns exactly what its setter last
 * stored, with no checks or conversion, so a string id is null until it is set.
 */
package com.vallalio.soap.bean;

/**
 * Category bean exchanged over SOAP: plain properties, ids for the objects it names.
 */
public class CategoryBean {

    private String id;
    private String name;
    private String workflowId;
    private String taskId;
    /**
     * Primitive boolean, so unlike the string properties it is never null and reads false until
     * setProject is called.
     */
    private boolean project;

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

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isProject() {
        return project;
    }

    public void setProject(boolean project) {
        this.project = project;
    }
}
