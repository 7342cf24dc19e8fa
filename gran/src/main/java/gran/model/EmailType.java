/*
 * Holds a named email type with its ContentType, owning User and a Longtext whose value carries
 * the long text, each kept as a reference.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent EmailType, mapped in model.hbm.xml to the table gr_emailtype.
 */
public class EmailType implements Serializable {

    private String id;
    private String name;
    private ContentType contentType;
    private User owner;
    /**
     * The text itself lives in a separate Longtext object, so reading it takes
     * getLongtext().getValue(), and a null Longtext means there is no text.
     */
    private Longtext longtext;

    public EmailType() {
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

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public Longtext getLongtext() {
        return longtext;
    }

    public void setLongtext(Longtext longtext) {
        this.longtext = longtext;
    }
}
