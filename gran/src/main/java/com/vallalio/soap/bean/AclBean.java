/*
 * Carries an Acl's values across SOAP as five strings and one Integer. Each property is a bare
 * field behind a getter and setter with no checks, so whatever is set, null included, is returned
 * as given.
 */
package com.vallalio.soap.bean;

/**
 * Acl bean exchanged over SOAP: plain properties, ids for the objects it names.
 */
public class AclBean {

    private String id;
    private String taskId;
    private String userId;
    private String prstatusId;
    private String ownerId;
    /**
     * Integer rather than int, so an override that was never set stays null instead of reading 0.
     */
    private Integer override;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPrstatusId() {
        return prstatusId;
    }

    public void setPrstatusId(String prstatusId) {
        this.prstatusId = prstatusId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getOverride() {
        return override;
    }

    public void setOverride(Integer override) {
        this.override = override;
    }
}
