/*
 * Carries a filter's values across SOAP as six strings and one Integer. Each is held in a bare
 * field with a getter and setter that neither check nor convert what they pass.
 */
package com.vallalio.soap.bean;

/**
 * Filter bean exchanged over SOAP: plain properties, ids for the objects it names.
 */
public class FilterBean {

    private String id;
    private String name;
    private String description;
    /**
     * Integer, not int, so a priv value that was never set stays null rather than 0; code that
     * unboxes it must handle that.
     */
    private Integer priv;
    private String taskId;
    private String ownerId;
    private String typeId;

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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
