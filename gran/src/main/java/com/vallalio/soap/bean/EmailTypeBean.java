/*
 * Carries an email type's id, name, content type id and owner id across SOAP as four strings. Each
 * getter returns what its setter stored, which is null until set, with no checks.
 */
package com.vallalio.soap.bean;

/**
 * EmailType bean exchanged over SOAP: plain properties, ids for the objects it names.
 */
public class EmailTypeBean {

    private String id;
    private String name;
    private String contentTypeId;
    private String ownerId;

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

    public String getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
