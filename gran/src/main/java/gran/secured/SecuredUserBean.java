/*
 * Wraps a User with the session context. getSOAP copies login, name, e-mail and active flag and
 * turns parent and status links into ids, while getId drives equals and hashCode.
 */
package gran.secured;

import com.vallalio.soap.bean.UserBean;

import gran.app.session.SessionContext;
import gran.model.User;

/**
 * A user as the logged-on user sees it; equal to another bean of the same user.
 */
public class SecuredUserBean {

    private User user;
    protected SessionContext sc;

    public SecuredUserBean(User user, SessionContext sc) {
        this.user = user;
        this.sc = sc;
    }

    public String getId() {
        return user.getId();
    }

    public UserBean getSOAP() {
        UserBean bean = new UserBean();
        bean.setId(user.getId());
        bean.setLogin(user.getLogin());
        bean.setName(user.getName());
        bean.setEmail(user.getEmail());
        bean.setActive(user.getActive());
        // Parent and status are optional links, and each gives a null id when absent instead of
        // failing.
        bean.setParentId(user.getParent() == null ? null : user.getParent().getId());
        bean.setPrstatusId(user.getPrstatus() == null ? null : user.getPrstatus().getId());
        return bean;
    }

    /**
     * Beans compare by user id alone, so wrappers of distinct User objects with one id are equal
     * and hash alike. The id must be non-null.
     */
    public boolean equals(Object o) {
        return o instanceof SecuredUserBean && getId().equals(((SecuredUserBean) o).getId());
    }

    public int hashCode() {
        return getId().hashCode();
    }
}
