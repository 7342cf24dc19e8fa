/*
 * Joins one Category to one Prstatus and tags the pair with a free-form type string; the bean does
 * no checking, so any string, or null, is kept.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Cprstatus, mapped in model.hbm.xml to the table gr_cprstatus.
 */
public class Cprstatus implements Serializable {

    private String id;
    private Category category;
    private Prstatus prstatus;
    /**
     * Plain String rather than a model object, so nothing in this class limits which values it
     * takes.
     */
    private String type;

    public Cprstatus() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Prstatus getPrstatus() {
        return prstatus;
    }

    public void setPrstatus(Prstatus prstatus) {
        this.prstatus = prstatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
