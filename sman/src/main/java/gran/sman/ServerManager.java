package gran.sman;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;

/**
 * The server manager's start. Run it in the install directory (lib/, webapps/, etc/):
 * <pre>
 * java -jar lib/gran-sman.jar [start]      starts the web server and relays its output
 * java -jar lib/gran-sman.jar initdb KEY   creates the database named in etc/ (KEY: HSQLDB, POSTGRESQL)
 * </pre>
 */
public class ServerManager {

    /**
     * Set by main; start, relay and initDatabase write to it, so any other caller must set it
     * first.
     */
    public static Logger log;

    /** Name of the schema template and of the data file in the SQL files directory. */
    public static final String SCHEMA_FILE = "schema.sql";
    public static final String DATA_FILE = "data.xml";

    public static void main(String[] args) throws Exception {
        log = new Logger();
        Server server = new JettyServer();
        // Set first so that initdb's per-statement debug lines follow the server's debug setting.
        Logger.consoleDebugEnabled = server.isUseDebug();
        // No argument means start; initdb without a key uses HSQLDB.
        String command = args.length > 0 ? args[0] : "start";
        if (command.equals("initdb")) {
            initDatabase(server, args.length > 1 ? args[1] : "HSQLDB");
        } else if (command.equals("start")) {
            System.exit(start(server));
        } else {
            log.println("Usage: java -jar lib/gran-sman.jar [start | initdb KEY]");
        }
    }

    /**
     * Starts the server process, relays its output and waits for it. Returns its exit value, or
     * 1 when it could not be started.
     */
    public static int start(Server server) throws InterruptedException {
        Process process = server.startServer();
        if (process == null) {
            log.println(server.getCanNotStartMess());
            return 1;
        }
        // Both streams are drained on separate threads, because a child whose output is not read
        // can block once its pipe fills.
        relay(process.getInputStream(), System.out);
        relay(process.getErrorStream(), System.err);
        // If the process has ended within three seconds, the start has failed; an exit of 0
        // becomes 1 so the failure still shows.
        Thread.sleep(3000);
        try {
            int exit = process.exitValue();
            log.println(server.getCanNotStartMess());
            return exit == 0 ? 1 : exit;
        } catch (IllegalThreadStateException running) {
            // still running: the server has started
        }
        return process.waitFor();
    }

    private static void relay(final InputStream in, final OutputStream out) {
        Thread t = new Thread() {
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (Exception e) {
                    log.debug(e + "");
                }
            }
        };
        // Keeps the relay threads from holding the JVM open.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Runs every statement of the schema template (with its data file) against the database that
     * the settings name. key is the database's #ifdef name.
     */
    public static void initDatabase(Server server, String key) throws Exception {
        String dir = server.getSqlFilesDirectory();
        Collection queries = new SchemaGenerator().getQueryCollection(
                new File(dir, SCHEMA_FILE).getPath(), new File(dir, DATA_FILE).getPath(), key);
        // Loads the driver for DriverManager, which older drivers need.
        Class.forName(server.getDatabaseDriver());
        Connection conn = DriverManager.getConnection(server.getDatabaseUrl(), server.getDatabaseLogin(), server.getDatabasePassword());
        try {
            Statement st = conn.createStatement();
            for (Iterator it = queries.iterator(); it.hasNext();) {
                // Blank entries are skipped but are still counted in the total logged below.
                String query = ((String) it.next()).trim();
                if (query.length() == 0)
                    continue;
                log.debug(query);
                st.execute(query);
            }
            st.close();
            // Under auto-commit, each statement was already committed as it ran.
            if (!conn.getAutoCommit())
                conn.commit();
        } finally {
            conn.close();
        }
        log.println("Database created: " + queries.size() + " statements run");
    }
}
