package gran.app;

import gran.app.session.SessionContext;
import gran.app.session.SessionManager;
import gran.exception.GranException;
import gran.model.User;
import gran.tools.Logger;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import net.sf.hibernate.Session;

/**
 * A web session's hold on the application: log-on, and the session context it gives.
 */
public class AppClass implements Serializable {

    private static transient Logger log = new Logger(AppClass.class);

    /**
     * Only the id is kept. The context is fetched from SessionManager on every call, so it is
     * never stored in this Serializable object.
     */
    private String sessionContextId;

    /**
     * Logs on with the login and password stored for the user; a wrong one throws GranException.
     */
    public void logon(String login, String password) throws GranException {
        log.call("logon");
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                // Both parameters bind by position. With several matches, the first user returned
                // is taken.
                List users = sess.createQuery("from u in class gran.model.User where u.login = ? and u.password = ?")
                        .setString(0, login).setString(1, password).list();
                if (users.isEmpty())
                    throw new GranException("Wrong login or password");
                User user = (User) users.get(0);
                // A user with no stored locale gets the JVM's default locale.
                Locale locale = user.getLocale() == null ? Locale.getDefault() : new Locale(user.getLocale());
                sessionContextId = SessionManager.getInstance().create(user.getId(), locale).getId();
            } finally {
                // Closed whether or not the login matched, before the catch blocks below run.
                sess.close();
            }
        } catch (GranException e) {
            // Rethrown as it is, so the wrong-login message reaches the caller without another
            // wrapper.
            throw e;
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    public String getSessionContextId() {
        return sessionContextId;
    }

    /** The context of the logged-on user, or null before log-on. */
    public SessionContext getSessionContext() throws GranException {
        return sessionContextId == null ? null : SessionManager.getInstance().getSessionContext(sessionContextId);
    }
}
