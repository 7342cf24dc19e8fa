/*
 * Copies a script's id, name and description, its owner and longtext ids, and its type into fields
 * when constructed. Later getters and equality therefore never touch the Script object again.
 * Equality and hash go by the copied id.
 */
package gran.secured;

import gran.app.session.SessionContext;
import gran.model.Script;

/**
 * A script as the logged-on user sees it; equal to another bean of the same script.
 */
public class SecuredScriptBean {

    private String id;
    private String name;
    private String description;
    private String ownerId;
    private String longtextId;
    private SecuredScriptTypeBean type;
    protected SessionContext sc;

    public SecuredScriptBean(Script script, SessionContext sc) {
        this.id = script.getId();
        this.name = script.getName();
        this.description = script.getDescription();
        // Owner and longtext are kept only as ids, and each is null when the script lacks that
        // link.
        this.ownerId = script.getOwner() == null ? null : script.getOwner().getId();
        this.longtextId = script.getLongtext() == null ? null : script.getLongtext().getId();
        // The type becomes a SecuredScriptTypeBean sharing the same session context, or null when
        // the script has no type.
        this.type = script.getType() == null ? null : new SecuredScriptTypeBean(script.getType(), sc);
        this.sc = sc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getLongtextId() {
        return longtextId;
    }

    public SecuredScriptTypeBean getType() {
        return type;
    }

    public boolean equals(Object o) {
        // Compares the copied ids directly, so the id must be non-null. Beans of the same script
        // are equal even when built at different times.
        return o instanceof SecuredScriptBean && id.equals(((SecuredScriptBean) o).id);
    }

    public int hashCode() {
        return id.hashCode();
    }
}
