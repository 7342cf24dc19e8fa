/*
 * Checks the database and settings that TestDb.init prepares, without a web server. It runs
 * queries directly through Hibernate against the shipped data, logs on through AppClass and
 * SessionManager, and checks the values that Config reads.
 */
package gran.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gran.TestDb;
import gran.app.session.SessionManager;
import gran.exception.GranException;

import java.util.List;

import net.sf.hibernate.Session;

import org.junit.BeforeClass;
import org.junit.Test;

public class CoreTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.init();
    }

    @Test
    public void theShippedDatabaseAnswersTheFilesQueries() throws Exception {
        Session sess = Config.getInstance().getSessionFactory().openSession();
        try {
            // Root (user "1") has an Acl on task "1", and it comes first.
            List tasks = sess.createQuery("select p.task.id from p in class gran.model.Acl where p.user = ?").setString(0, "1").list();
            assertEquals("1", tasks.get(0));
            // Prstatus "2", the status that TestDb.user gives new users, includes the viewTask
            // role.
            List roles = sess.createQuery("select r.role from r in class gran.model.Rolestatus where r.prstatus=?").setString(0, "2").list();
            assertTrue(roles.contains("viewTask"));
            assertEquals(4, sess.createQuery("from rt in class gran.model.Rtype").list().size());
            // The HSQLDB script sets a write delay of 0, so each change is written to the files at
            // once.
            assertTrue(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("db/vallalio.script"))).contains("SET WRITE_DELAY 0 MILLIS"));
        } finally {
            sess.close();
        }
    }

    @Test
    public void logOnGivesTheUsersSessionAndAWrongPasswordIsRefused() throws Exception {
        AppClass app = new AppClass();
        // Before logon there is no session context.
        assertEquals(null, app.getSessionContext());
        app.logon("root", "root");
        assertEquals("1", SessionManager.getInstance().getSessionContext(app.getSessionContextId()).getUserId());
        assertEquals("en", app.getSessionContext().getLocale().getLanguage());
        try {
            // A wrong password throws GranException, and so does an unknown session id, rather
            // than returning null.
            new AppClass().logon("root", "wrong");
            fail();
        } catch (GranException expected) {
        }
        try {
            SessionManager.getInstance().getSessionContext("unknown");
            fail();
        } catch (GranException expected) {
        }
    }

    @Test
    public void settingsAreReadAsTheServerManagerWritesThem() {
        Config c = Config.getInstance();
        // These are the values the server manager writes at initdb: the site URL on port 8080,
        // UTF-8, the index under ./indexdata, and cluster and mail both off.
        assertEquals("http://localhost:8080/VallaLio", c.getSiteURL());
        assertEquals("UTF-8", c.getEncoding());
        assertEquals("./indexdata", c.getIndexDir());
        assertEquals(false, c.isCluster());
        assertEquals(false, c.isSendMail());
    }
}
