/*
 * Carries a user's values across SOAP as six strings and one Integer in bare fields. Each getter
 * returns what its setter stored, with no checks, so login and email are kept exactly as given.
 */
package com.vallalio.soap.bean;

/**
 * User bean exchanged over SOAP: plain properties, ids for the objects it names.
 */
public class UserBean {

    private String id;
    private String login;
    private String name;
    private String email;
    private String parentId;
    private String prstatusId;
    /**
     * Integer, not int, so an unset flag stays null; code that unboxes it with intValue() must
     * check for null first.
     */
    private Integer active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPrstatusId() {
        return prstatusId;
    }

    public void setPrstatusId(String prstatusId) {
        this.prstatusId = prstatusId;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
