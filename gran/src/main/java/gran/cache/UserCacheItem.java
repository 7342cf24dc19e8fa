/*
 * Loads one User by id in a Hibernate session of its own and keeps it, fetching its status and
 * parent before the session closes so they stay readable.
 */
package gran.cache;

import gran.app.Config;
import gran.exception.GranException;
import gran.model.User;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;

/**
 * A cached user with its status and parent.
 */
public class UserCacheItem {

    private User user;

    public UserCacheItem(String id) throws GranException {
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                user = (User) sess.get(User.class, id);
                if (user == null)
                    throw new GranException("User; id = " + id);
                // Forced while the session is still open; an uninitialized lazy proxy that is read
                // after the session closes would throw.
                Hibernate.initialize(user.getPrstatus());
                Hibernate.initialize(user.getParent());
            } finally {
                sess.close();
            }
        } catch (GranException e) {
            // Rethrown as is, so the not-found message is not wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new GranException(e, "User; id = " + id);
        }
    }

    public User getUser() {
        return user;
    }
}
