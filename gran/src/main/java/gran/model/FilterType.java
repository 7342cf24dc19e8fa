/*
 * Holds only an id and a name, the object that Filter.getType returns; neither field is checked
 * when set.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent FilterType, mapped in model.hbm.xml to the table gr_filtertype.
 */
public class FilterType implements Serializable {

    private String id;
    private String name;

    public FilterType() {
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
}
