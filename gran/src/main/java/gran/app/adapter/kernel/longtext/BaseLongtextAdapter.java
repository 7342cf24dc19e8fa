/*
 * Stores, reads and removes long texts as rows of the Longtext class through Hibernate, each
 * operation in its own session. Writes run in a transaction that is rolled back on any failure,
 * and every error reaches the caller as GranException.
 */
package gran.app.adapter.kernel.longtext;

import gran.app.Config;
import gran.app.adapter.kernel.LongtextAdapter;
import gran.exception.GranException;
import gran.model.Longtext;
import gran.tools.Logger;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * Hibernate implementation of LongtextAdapter: a long text is one row of gr_longtext.
 */
public class BaseLongtextAdapter implements LongtextAdapter {

    private static final transient Logger log = new Logger(BaseLongtextAdapter.class);

    public boolean init() {
        return true;
    }

    public String getDescription() {
        return "Base Longtext Adapter";
    }

    public String createLongtextImpl(String taskid, String text) throws GranException {
        log.call("createLongtextImpl");
        // The hex UUID is made here, before the session is opened, and becomes both the row's key
        // and the value returned.
        String id = (String) new UUIDHexGenerator().generate(null, null);
        Longtext longtext = new Longtext();
        longtext.setId(id);
        longtext.setValue(text);
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            Transaction tr = sess.beginTransaction();
            try {
                sess.save(longtext);
                tr.commit();
            } catch (Exception ex) {
                tr.rollback();
                throw new GranException(ex);
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
        return id;
    }

    public void removeLongtextImpl(String longtextid) throws GranException {
        log.call("removeLongtextImpl");
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            Transaction tr = sess.beginTransaction();
            try {
                // Session.load gives a proxy; when no row has the id, the delete fails inside the
                // transaction, which is then rolled back.
                sess.delete(sess.load(Longtext.class, longtextid));
                tr.commit();
            } catch (Exception ex) {
                tr.rollback();
                throw new GranException(ex);
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    public String getLongtextImpl(String userid, String longtextid) throws GranException {
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                // The proxy from load is read by getValue while the session is still open; a
                // missing row surfaces there and becomes a GranException.
                return ((Longtext) sess.load(Longtext.class, longtextid)).getValue();
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
    }
}
