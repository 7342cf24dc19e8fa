/*
 * Gives subclasses short steps over Hibernate sessions from Config's shared session factory. Each
 * step opens its own session and closes it in a finally block, so no session outlives a call.
 * Failures reach callers as GranException, and writes run in a transaction that is rolled back
 * when any step throws.
 */
package gran.app.adapter.external;

import gran.app.Config;
import gran.exception.GranException;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

/**
 * Session and query steps that the secured managers share.
 */
public abstract class BaseSecuredManager {

    protected final Session open() throws GranException {
        try {
            return Config.getInstance().getSessionFactory().openSession();
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    protected final void close(Session sess) throws GranException {
        try {
            sess.close();
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    /** Rolls the transaction back, if one began, and wraps the failure. */
    protected final GranException rollback(Transaction tr, Exception e) {
        // A failure during rollback is swallowed so the caller sees the error that caused it, not
        // the rollback's.
        try {
            if (tr != null)
                tr.rollback();
        } catch (Exception ignored) {
        }
        // A GranException passes through as is; any other exception is wrapped once.
        return e instanceof GranException ? (GranException) e : new GranException(e);
    }

    /** Runs the HQL with up to two string parameters (null for none). */
    protected final List query(String hql, String param, String param2) throws GranException {
        Session sess = open();
        try {
            Query q = sess.createQuery(hql);
            // Positions are fixed: param binds 0 and param2 binds 1, and a null one is simply not
            // bound.
            if (param != null)
                q.setString(0, param);
            if (param2 != null)
                q.setString(1, param2);
            return q.list();
        } catch (Exception e) {
            throw new GranException(e);
        } finally {
            close(sess);
        }
    }

    /** Deletes what the HQL with its string parameters selects. */
    protected final void delete(String hql, String[] params) throws GranException {
        // Every parameter is bound as a string, and the types array matches params one to one, so
        // params must not be null.
        Type[] types = new Type[params.length];
        for (int i = 0; i < types.length; i++)
            types[i] = Hibernate.STRING;
        Session sess = open();
        Transaction tr = null;
        try {
            tr = sess.beginTransaction();
            sess.delete(hql, params, types);
            tr.commit();
        } catch (Exception e) {
            // tr is still null if beginTransaction threw, and rollback then skips it.
            throw rollback(tr, e);
        } finally {
            close(sess);
        }
    }

    /** Inserts new objects, or updates changed ones, in one transaction. */
    protected final void store(Object[] objects, boolean isNew) throws GranException {
        Session sess = open();
        Transaction tr = null;
        try {
            tr = sess.beginTransaction();
            // All objects go in the one transaction, so a failure on any of them rolls back the
            // ones already saved or updated.
            for (int i = 0; i < objects.length; i++)
                if (isNew)
                    sess.save(objects[i]);
                else
                    sess.update(objects[i]);
            tr.commit();
        } catch (Exception e) {
            throw rollback(tr, e);
        } finally {
            close(sess);
        }
    }

    protected final Object load(Class c, String id) throws GranException {
        // A null id returns null without opening a session.
        if (id == null)
            return null;
        Session sess = open();
        try {
            Object o = sess.get(c, id);
            if (o == null)
                throw new GranException(c.getName().substring(c.getName().lastIndexOf('.') + 1) + " " + id + " not found");
            return o;
        } catch (GranException e) {
            throw e;
        } catch (Exception e) {
            throw new GranException(e);
        } finally {
            close(sess);
        }
    }
}
