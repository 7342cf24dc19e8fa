/*
 * Wraps a Filter with the session context. getSOAP copies name, description and the private flag
 * and turns task, owner and type links into ids, while getId drives equals and hashCode.
 */
package gran.secured;

import com.vallalio.soap.bean.FilterBean;

import gran.app.session.SessionContext;
import gran.model.Filter;

/**
 * A filter as the logged-on user sees it; equal to another bean of the same filter.
 */
public class SecuredFilterBean {

    private Filter filter;
    protected SessionContext sc;

    public SecuredFilterBean(Filter filter, SessionContext sc) {
        this.filter = filter;
        this.sc = sc;
    }

    public String getId() {
        return filter.getId();
    }

    public FilterBean getSOAP() {
        FilterBean bean = new FilterBean();
        bean.setId(filter.getId());
        bean.setName(filter.getName());
        bean.setDescription(filter.getDescription());
        bean.setPriv(filter.getPriv());
        // Task, owner and type are each optional, and a missing link yields a null id rather than
        // an error.
        bean.setTaskId(filter.getTask() == null ? null : filter.getTask().getId());
        bean.setOwnerId(filter.getOwner() == null ? null : filter.getOwner().getId());
        bean.setTypeId(filter.getType() == null ? null : filter.getType().getId());
        return bean;
    }

    /**
     * Beans compare by filter id only, so two beans built from different Filter objects with the
     * same id are equal and hash alike. The id must be non-null.
     */
    public boolean equals(Object o) {
        return o instanceof SecuredFilterBean && getId().equals(((SecuredFilterBean) o).getId());
    }

    public int hashCode() {
        return getId().hashCode();
    }
}
