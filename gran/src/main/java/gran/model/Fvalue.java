/*
 * Stores one key and one value string for the Filter it references, so a filter's pairs are found
 * by looking up Fvalue objects with that Filter, not through Filter itself.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Fvalue, mapped in model.hbm.xml to the table gr_fvalue.
 */
public class Fvalue implements Serializable {

    private String id;
    private Filter filter;
    /**
     * Free-form string; nothing here prevents duplicate keys for one Filter.
     */
    private String key;
    private String value;

    public Fvalue() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
