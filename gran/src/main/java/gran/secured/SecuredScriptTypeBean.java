package gran.secured;

import gran.app.session.SessionContext;
import gran.model.ScriptType;

/**
 * A script type as the logged-on user sees it; equal to another bean of the same type.
 */
public class SecuredScriptTypeBean {

    private String id;
    private String name;
    protected SessionContext sc;

    /**
     * Reads id and name once at construction; the type must not be null.
     */
    public SecuredScriptTypeBean(ScriptType type, SessionContext sc) {
        this.id = type.getId();
        this.name = type.getName();
        this.sc = sc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Equal by id alone, matching hashCode.
     */
    public boolean equals(Object o) {
        return o instanceof SecuredScriptTypeBean && id.equals(((SecuredScriptTypeBean) o).id);
    }

    public int hashCode() {
        return id.hashCode();
    }
}
