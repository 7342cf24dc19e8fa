/*
 * Wraps a Prstatus with the session context. getSOAP copies its id and name into a new SOAP
 * PrstatusBean, and getId drives equals and hashCode.
 */
package gran.secured;

import com.vallalio.soap.bean.PrstatusBean;

import gran.app.session.SessionContext;
import gran.model.Prstatus;

/**
 * A status as the logged-on user sees it; equal to another bean of the same status.
 */
public class SecuredPrstatusBean {

    private Prstatus prstatus;
    protected SessionContext sc;

    public SecuredPrstatusBean(Prstatus prstatus, SessionContext sc) {
        this.prstatus = prstatus;
        this.sc = sc;
    }

    public String getId() {
        return prstatus.getId();
    }

    public PrstatusBean getSOAP() {
        PrstatusBean bean = new PrstatusBean();
        bean.setId(prstatus.getId());
        bean.setName(prstatus.getName());
        return bean;
    }

    /**
     * Equality goes by status id alone, so beans built from distinct Prstatus objects with one id
     * are equal and land once in a set. The id must be non-null.
     */
    public boolean equals(Object o) {
        return o instanceof SecuredPrstatusBean && getId().equals(((SecuredPrstatusBean) o).getId());
    }

    public int hashCode() {
        return getId().hashCode();
    }
}
