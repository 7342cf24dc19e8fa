/*
 * Gives the tests one shared database and helpers that seed and read it through Hibernate sessions
 * from Config's session factory. init runs its work only once per JVM and must come first, because
 * every other helper opens its sessions from that factory. save, load and get each open and close
 * their own session. task and user build model rows with fixed ids and a parent loaded by id.
 */
package gran;

import gran.sman.JettyServer;
import gran.sman.Logger;
import gran.sman.ServerManager;

import gran.app.Config;
import gran.model.Prstatus;
import gran.model.Task;
import gran.model.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Prepares the tests' working directory as the install directory is: etc/ copied from the
 * assembled server, and the database created from the shipped template with ServerManager initdb.
 */
public class TestDb {

    /**
     * Set only after initDatabase returns, so an init that threw is tried again on the next call.
     */
    private static boolean ready;

    public static synchronized void init() throws Exception {
        if (ready)
            return;
        // etc is copied over any existing copy, and db, indexdata and upload are removed, so each
        // run starts from the template and not from a previous run's data.
        copy(new File(System.getProperty("server.dir"), "etc"), new File("etc"));
        delete(new File("db"));
        delete(new File("indexdata"));
        delete(new File("upload"));
        ServerManager.log = new Logger();
        ServerManager.initDatabase(new JettyServer(), "HSQLDB");
        ready = true;
    }

    /** Stores new and changed model objects in one transaction. */
    public static void save(Object[] objects) throws Exception {
        // Each object's id is read through its public getId by reflection, so every object passed
        // here needs one that returns a String; an id with no row is inserted and an existing one
        // is updated.
        Session sess = Config.getInstance().getSessionFactory().openSession();
        Transaction tr = sess.beginTransaction();
        for (int i = 0; i < objects.length; i++) {
            Object o = objects[i];
            Object stored = sess.get(o.getClass(), (String) o.getClass().getMethod("getId").invoke(o));
            if (stored == null) {
                sess.save(o);
            } else {
                // The copy just loaded is evicted first because Hibernate refuses to update an
                // object while another instance with the same id sits in the session.
                sess.evict(stored);
                sess.update(o);
            }
        }
        tr.commit();
        sess.close();
    }

    /**
     * Unlike get, load fails when no row has the id, so the tests use get to confirm that a row
     * was deleted.
     */
    public static Object load(Class c, String id) throws Exception {
        Session sess = Config.getInstance().getSessionFactory().openSession();
        try {
            return sess.load(c, id);
        } finally {
            sess.close();
        }
    }

    public static Object get(Class c, String id) throws Exception {
        Session sess = Config.getInstance().getSessionFactory().openSession();
        try {
            return sess.get(c, id);
        } finally {
            sess.close();
        }
    }

    /**
     * parentId must name an existing task, since it is loaded before saving; description may be
     * null, as FilterServiceTest passes.
     */
    public static Task task(String id, String number, String name, String description, String parentId) throws Exception {
        Task t = new Task();
        t.setId(id);
        t.setNumber(number);
        t.setName(name);
        t.setDescription(description);
        t.setParent((Task) load(Task.class, parentId));
        save(new Object[] { t });
        return t;
    }

    /**
     * The password equals the login so tests can log on as (login, login); every user made here
     * gets prstatus "2".
     */
    public static User user(String id, String login, String parentId) throws Exception {
        User u = new User();
        u.setId(id);
        u.setLogin(login);
        u.setPassword(login);
        u.setParent((User) load(User.class, parentId));
        u.setPrstatus((Prstatus) load(Prstatus.class, "2"));
        save(new Object[] { u });
        return u;
    }

    /**
     * Recurses through directories, creating each with mkdirs, and copies plain files in 4096-byte
     * chunks, overwriting any file already there.
     */
    static void copy(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            for (int i = 0; i < names.length; i++)
                copy(new File(from, names[i]), new File(to, names[i]));
            return;
        }
        FileInputStream in = new FileInputStream(from);
        FileOutputStream out = new FileOutputStream(to);
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1)
            out.write(b, 0, n);
        in.close();
        out.close();
    }

    /**
     * Deletes children before the directory; listFiles gives null for a plain file or a missing
     * path, so the loop is skipped and a missing path does no harm.
     */
    public static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        f.delete();
    }
}
