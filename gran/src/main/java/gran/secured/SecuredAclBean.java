/*
 * Wraps an access list entry with the session context, and getSOAP copies it into a new SOAP
 * AclBean, turning each linked entity into its id.
 */
package gran.secured;

import com.vallalio.soap.bean.AclBean;

import gran.app.session.SessionContext;
import gran.model.Acl;

/**
 * An access list entry as the logged-on user sees it.
 */
public class SecuredAclBean {

    private Acl acl;
    protected SessionContext sc;

    public SecuredAclBean(Acl acl, SessionContext sc) {
        this.acl = acl;
        this.sc = sc;
    }

    public AclBean getSOAP() {
        AclBean bean = new AclBean();
        bean.setId(acl.getId());
        // Task and user are dereferenced without a check, so both must be set. Status and owner
        // are optional and become null ids when absent.
        bean.setTaskId(acl.getTask().getId());
        bean.setUserId(acl.getUser().getId());
        bean.setPrstatusId(acl.getPrstatus() == null ? null : acl.getPrstatus().getId());
        bean.setOwnerId(acl.getOwner() == null ? null : acl.getOwner().getId());
        bean.setOverride(acl.getOverride());
        return bean;
    }
}
