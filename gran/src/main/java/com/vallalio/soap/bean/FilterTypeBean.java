package com.vallalio.soap.bean;

/**
 * FilterType bean exchanged over SOAP: plain properties, ids for the objects it names.
 */
public class FilterTypeBean {

    /**
     * Id and name only; this bean names no other objects.
     */
    private String id;
    private String name;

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
}
