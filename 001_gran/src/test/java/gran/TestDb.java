package gran;

import gran.sman.JettyServer;
import gran.sman.Logger;
import gran.sman.ServerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Prepares the tests' working directory as the install directory is: etc/ copied from the
 * assembled server, and the database created from the shipped template with ServerManager initdb.
 */
public class TestDb {

    private static boolean ready;

    public static synchronized void init() throws Exception {
        if (ready)
            return;
        copy(new File(System.getProperty("server.dir"), "etc"), new File("etc"));
        delete(new File("db"));
        delete(new File("indexdata"));
        delete(new File("upload"));
        ServerManager.log = new Logger();
        ServerManager.initDatabase(new JettyServer(), "HSQLDB");
        ready = true;
    }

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

    public static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        f.delete();
    }
}
