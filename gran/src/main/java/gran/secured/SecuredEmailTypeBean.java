/*
 * Wraps an EmailType with the session context. getSOAP copies its id and name, turns its content
 * type and owner links into ids, and getId drives equals and hashCode.
 */
package gran.secured;

import com.vallalio.soap.bean.EmailTypeBean;

import gran.app.session.SessionContext;
import gran.model.EmailType;

/**
 * An e-mail type as the logged-on user sees it; equal to another bean of the same type.
 */
public class SecuredEmailTypeBean {

    private EmailType emailType;
    protected SessionContext sc;

    public SecuredEmailTypeBean(EmailType emailType, SessionContext sc) {
        this.emailType = emailType;
        this.sc = sc;
    }

    public String getId() {
        return emailType.getId();
    }

    public EmailTypeBean getSOAP() {
        EmailTypeBean bean = new EmailTypeBean();
        bean.setId(emailType.getId());
        bean.setName(emailType.getName());
        // Content type and owner are optional links, and each gives a null id when absent rather
        // than an error.
        bean.setContentTypeId(emailType.getContentType() == null ? null : emailType.getContentType().getId());
        bean.setOwnerId(emailType.getOwner() == null ? null : emailType.getOwner().getId());
        return bean;
    }

    /**
     * Two beans are equal when their e-mail type ids match, whatever EmailType objects they wrap,
     * so sets keep one bean per type. The id must be non-null.
     */
    public boolean equals(Object o) {
        return o instanceof SecuredEmailTypeBean && getId().equals(((SecuredEmailTypeBean) o).getId());
    }

    public int hashCode() {
        return getId().hashCode();
    }
}
