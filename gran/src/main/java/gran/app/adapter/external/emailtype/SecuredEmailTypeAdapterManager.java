/*
 * Creates, copies, updates and deletes e-mail types, and reads and replaces their templates for a
 * session. Creating and copying share the private store, which builds the row with a new UUID hex
 * id and loads the owner, content type and template by id. Templates are long texts handled by the
 * long text adapter manager. Copying makes a new long text, deleting removes it after the row, and
 * setTemplate swaps in a new one before removing the old one.
 */
package gran.app.adapter.external.emailtype;

import gran.app.I18n;
import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.BaseSecuredManager;
import gran.app.session.SessionContext;
import gran.app.session.SessionManager;
import gran.exception.GranException;
import gran.model.ContentType;
import gran.model.EmailType;
import gran.model.Longtext;
import gran.model.User;
import gran.secured.SecuredContentTypeBean;
import gran.secured.SecuredEmailTypeBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * E-mail types as the logged-on user reaches them: a name, a content type, an owner and a
 * template kept as a long text.
 */
public class SecuredEmailTypeAdapterManager extends BaseSecuredManager {

    /** Creates an e-mail type of the content type type, owned by the session's user. */
    public String createEmailType(String sessionId, String name, String type) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        // A newly created e-mail type starts without a template.
        return store(sc.getUserId(), name, type, null);
    }

    /** A copy named with the COPY text once, with its own copy of the template. */
    public String copyEmailType(String sessionId, String emailTypeId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        EmailType et = (EmailType) load(EmailType.class, emailTypeId);
        // The localized COPY text, with a leading space, is appended only when the name does not
        // already end with it. For example, if the COPY text is Copy, copying "Report Copy" keeps
        // that name rather than giving "Report Copy Copy".
        String copy = " " + I18n.getString(sc.getLocale(), "BasePrstatusAdapter.java.COPY");
        String name = et.getName().endsWith(copy) ? et.getName() : et.getName() + copy;
        // The template is read and written into a new long text, so the copy and the source never
        // share one. Deleting either of them leaves the other's template in place.
        String template = et.getLongtext() == null ? null : AdapterManager.getInstance().getLongtextAdapterManager().createLongtext(
                AdapterManager.getInstance().getLongtextAdapterManager().getLongtext(et.getLongtext().getId()));
        // The copy belongs to the session's user rather than to the source's owner, and keeps the
        // source's content type id or null.
        return store(sc.getUserId(), name, et.getContentType() == null ? null : et.getContentType().getId(), template);
    }

    private final String store(String ownerId, String name, String type, String longtextId) throws GranException {
        EmailType et = new EmailType();
        et.setId((String) new UUIDHexGenerator().generate(null, null));
        et.setName(name);
        et.setOwner((User) load(User.class, ownerId));
        et.setContentType((ContentType) load(ContentType.class, type));
        et.setLongtext((Longtext) load(Longtext.class, longtextId));
        store(new Object[] { et }, true);
        return et.getId();
    }

    public void updateEmailType(String sessionId, String emailTypeId, String name, String type) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        Session sess = open();
        Transaction tr = null;
        try {
            tr = sess.beginTransaction();
            // The type is loaded within this session, so the new name and content type are written
            // at commit, and the template stays as it was.
            EmailType et = (EmailType) sess.load(EmailType.class, emailTypeId);
            et.setName(name);
            et.setContentType((ContentType) sess.load(ContentType.class, type));
            tr.commit();
        } catch (Exception e) {
            throw rollback(tr, e);
        } finally {
            close(sess);
        }
    }

    /** Deletes the e-mail type and then its template. */
    public void deleteEmailType(String sessionId, String emailTypeId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // The type is loaded before the delete so that its template's id is still known
        // afterwards.
        EmailType et = (EmailType) load(EmailType.class, emailTypeId);
        delete("from e in class gran.model.EmailType where e.id = ?", new String[] { emailTypeId });
        // The template is removed only after the row that references it is gone, and a type
        // without a template removes nothing.
        if (et.getLongtext() != null)
            AdapterManager.getInstance().getLongtextAdapterManager().removeLongtext(et.getLongtext().getId());
    }

    /** SecuredEmailTypeBeans of the e-mail types of the user's user chain, each once. */
    public List getAvailableEmailTypeList(String sessionId, String userId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        List list = new ArrayList();
        // Goes through the user id chain and takes each user's types sorted by name. list.contains
        // relies on the bean's equals to keep a type that turns up for several users only once.
        for (Iterator it = AdapterManager.getInstance().getUserAdapterManager().getUserIdChain(null, userId).iterator(); it.hasNext();)
            for (Iterator e = query("from e in class gran.model.EmailType where e.owner = ? order by e.name", (String) it.next(), null)
                    .iterator(); e.hasNext();) {
                SecuredEmailTypeBean bean = new SecuredEmailTypeBean((EmailType) e.next(), sc);
                if (!list.contains(bean))
                    list.add(bean);
            }
        return list;
    }

    /** SecuredContentTypeBeans of every content type. */
    public List getContentTypeList(String sessionId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        List list = new ArrayList();
        for (Iterator it = query("from c in class gran.model.ContentType order by c.id", null, null).iterator(); it.hasNext();)
            list.add(new SecuredContentTypeBean((ContentType) it.next(), sc));
        return list;
    }

    /** The template of the e-mail type, "" when it has none. */
    public String getTemplate(String sessionId, String emailTypeId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        EmailType et = (EmailType) load(EmailType.class, emailTypeId);
        // An empty string, not null, is returned when the type has no template.
        return et.getLongtext() == null ? "" : AdapterManager.getInstance().getLongtextAdapterManager().getLongtext(et.getLongtext().getId());
    }

    /** Replaces the template with a new long text and removes the old one. */
    public void setTemplate(String sessionId, String emailTypeId, String templateValue) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        String old = null;
        // The new long text is made before the transaction, so its id is ready to link inside it.
        String created = AdapterManager.getInstance().getLongtextAdapterManager().createLongtext(templateValue);
        Session sess = open();
        Transaction tr = null;
        try {
            tr = sess.beginTransaction();
            EmailType et = (EmailType) sess.load(EmailType.class, emailTypeId);
            // The old template's id is kept so that it can be removed after the swap.
            old = et.getLongtext() == null ? null : et.getLongtext().getId();
            et.setLongtext((Longtext) sess.load(Longtext.class, created));
            tr.commit();
        } catch (Exception e) {
            throw rollback(tr, e);
        } finally {
            close(sess);
        }
        // Reached only after a successful commit, since a failure throws from the catch. The old
        // text is removed after the session is closed, and a type that had no template removes
        // nothing.
        if (old != null)
            AdapterManager.getInstance().getLongtextAdapterManager().removeLongtext(old);
    }

}
