/*
 * Links two Category objects, one held as category and one as child, under its own id; the setters
 * accept any pair, including the same Category twice.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Catrelation, mapped in model.hbm.xml to the table gr_catrelation.
 */
public class Catrelation implements Serializable {

    private String id;
    private Category category;
    private Category child;

    public Catrelation() {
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

    public Category getChild() {
        return child;
    }

    public void setChild(Category child) {
        this.child = child;
    }
}
