/*
 * Wraps a filter type with the session context, and getSOAP copies its id and name into a new SOAP
 * FilterTypeBean on every call.
 */
package gran.secured;

import com.vallalio.soap.bean.FilterTypeBean;

import gran.app.session.SessionContext;
import gran.model.FilterType;

/**
 * A filter type as the logged-on user sees it.
 */
public class SecuredFilterTypeBean {

    private FilterType type;
    protected SessionContext sc;

    public SecuredFilterTypeBean(FilterType type, SessionContext sc) {
        this.type = type;
        this.sc = sc;
    }

    public FilterTypeBean getSOAP() {
        FilterTypeBean bean = new FilterTypeBean();
        bean.setId(type.getId());
        bean.setName(type.getName());
        return bean;
    }
}
