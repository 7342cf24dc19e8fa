/*
 * Wraps an e-mail content type with the session context, and getSOAP copies its id and name into a
 * SOAP ContentTypeBean.
 */
package gran.secured;

import com.vallalio.soap.bean.ContentTypeBean;

import gran.app.session.SessionContext;
import gran.model.ContentType;

/**
 * A content type of e-mail as the logged-on user sees it.
 */
public class SecuredContentTypeBean {

    private ContentType contentType;
    protected SessionContext sc;

    public SecuredContentTypeBean(ContentType contentType, SessionContext sc) {
        this.contentType = contentType;
        this.sc = sc;
    }

    /**
     * A fresh bean is built on every call, so setting fields on the returned bean leaves the
     * wrapped content type unchanged.
     */
    public ContentTypeBean getSOAP() {
        ContentTypeBean bean = new ContentTypeBean();
        bean.setId(contentType.getId());
        bean.setName(contentType.getName());
        return bean;
    }
}
