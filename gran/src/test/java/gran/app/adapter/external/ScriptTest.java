/*
 * Exercises SecuredScriptAdapterManager directly, with root's session from setUp. It covers
 * creating scripts with and without a formula, copying and updating them, and how the formula's
 * Longtext row is created, kept, replaced or removed. It also checks that deleting a script clears
 * its Udfs and refreshes caches, names a script whose deletion is blocked, gives back its database
 * session when a script is missing, and lists scripts per user. formula reads the stored text back
 * through the Longtext adapter.
 */
package gran.app.adapter.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import gran.TestDb;
import gran.app.AppClass;
import gran.app.Config;
import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.script.SecuredScriptAdapterManager;
import gran.cache.TaskCacheManager;
import gran.cache.UserCacheManager;
import gran.exception.GranException;
import gran.model.Script;
import gran.model.Task;
import gran.model.Udf;
import gran.model.User;
import gran.secured.SecuredScriptBean;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

import net.sf.hibernate.Session;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScriptTest {

    static String sid;
    static SecuredScriptAdapterManager scripts;

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.init();
        AppClass app = new AppClass();
        app.logon("root", "root");
        sid = app.getSessionContextId();
        scripts = AdapterManager.getInstance().getSecuredScriptAdapterManager();
    }

    static Script script(String id) throws Exception {
        return (Script) TestDb.load(Script.class, id);
    }

    /**
     * Returns null when the script has no Longtext, otherwise its stored text.
     */
    static String formula(String id) throws Exception {
        Script s = script(id);
        return s.getLongtext() == null ? null : AdapterManager.getInstance().getLongtextAdapterManager().getLongtext(s.getLongtext().getId());
    }

    @Test
    public void createCopyAndUpdate() throws Exception {
        // The fourth argument is the script type; the delete test ties type "1" to the task cache
        // and type "2" to the user cache.
        String withFormula = scripts.createScript(sid, "Sum", "adds", "1", "a + b");
        String without = scripts.createScript(sid, "Empty", "nothing", "1", null);
        assertEquals("a + b", formula(withFormula));
        assertNull(formula(without));

        String copy = scripts.copyScript(sid, withFormula);
        assertEquals("Sum (copy)", script(copy).getName());
        assertEquals("a + b", formula(copy));
        // The copy gets its own Longtext row and does not share the original's.
        assertFalse(script(copy).getLongtext().getId().equals(script(withFormula).getLongtext().getId()));
        assertEquals("Sum (copy)", script(scripts.copyScript(sid, copy)).getName());
        // Copying a script without a formula gives the copy an empty-string formula rather than
        // none.
        assertEquals("", formula(scripts.copyScript(sid, without)));

        scripts.updateScript(sid, withFormula, "Total", "adds up");
        assertEquals("adds up", script(withFormula).getDescription());
        String longtext = script(withFormula).getLongtext().getId();
        // The same text keeps the Longtext id; different text replaces the row and deletes the old
        // one; empty text removes the Longtext; a script without one gets one.
        scripts.updateScriptFormula(sid, withFormula, "a + b");
        assertEquals(longtext, script(withFormula).getLongtext().getId());
        scripts.updateScriptFormula(sid, withFormula, "a - b");
        assertEquals("a - b", formula(withFormula));
        assertNull(TestDb.get(gran.model.Longtext.class, longtext));
        scripts.updateScriptFormula(sid, withFormula, "");
        assertNull(script(withFormula).getLongtext());
        scripts.updateScriptFormula(sid, without, "c");
        assertEquals("c", formula(without));
    }

    @Test
    public void deleteClearsUdfsAndTheCacheOfItsType() throws Exception {
        String taskScript = scripts.createScript(sid, "T", null, "1", "x");
        // The Udf points at the script, so deleting the script must clear that link.
        Udf udf = new Udf();
        udf.setId("udf1");
        udf.setScript(script(taskScript));
        TestDb.save(new Object[] { udf });
        // Root task is cached first and then renamed behind the cache; reading the new name after
        // deleting the type "1" script shows the task cache was refreshed. The user steps below
        // repeat this for type "2".
        TaskCacheManager.getInstance().find("1").getTask();
        Task root = (Task) TestDb.load(Task.class, "1");
        root.setName("Renamed");
        TestDb.save(new Object[] { root });
        scripts.deleteScript(sid, taskScript);
        assertNull(((Udf) TestDb.load(Udf.class, "udf1")).getScript());
        assertNull(TestDb.get(Script.class, taskScript));
        assertEquals("Renamed", TaskCacheManager.getInstance().find("1").getTask().getName());

        String userScript = scripts.createScript(sid, "U", null, "2", null);
        UserCacheManager.getInstance().find("1");
        User u = (User) TestDb.load(User.class, "1");
        u.setName("Renamed root");
        TestDb.save(new Object[] { u });
        scripts.deleteScript(sid, userScript);
        assertEquals("Renamed root", UserCacheManager.getInstance().find("1").getUser().getName());
    }

    @Test
    public void aScriptThatCanNotBeDeletedIsNamed() throws Exception {
        String id = scripts.createScript(sid, "Pinned", null, "1", null);
        Session sess = Config.getInstance().getSessionFactory().openSession();
        // Raw JDBC on the session's connection adds a table whose foreign key points at the
        // script; it is committed so that the delete sees it and fails with the script's name as
        // the message.
        sess.connection().createStatement().execute("CREATE TABLE test_pin (script VARCHAR(32), FOREIGN KEY (script) REFERENCES gr_script (script_id))");
        sess.connection().createStatement().execute("INSERT INTO test_pin VALUES ('" + id + "')");
        sess.connection().commit();
        sess.close();
        try {
            scripts.deleteScript(sid, id);
            fail();
        } catch (GranException e) {
            assertEquals("Pinned", e.getMessage());
        }
    }

    @Test
    public void aMissingScriptFailsAndGivesItsConnectionBack() throws Exception {
        // Thirty failing calls are made between two counts of HSQLDB sessions; equal counts show
        // that each failure gave its connection back.
        int open = openConnections();
        for (int i = 0; i < 10; i++) {
            try {
                scripts.copyScript(sid, "no such script");
                fail();
            } catch (GranException expected) {
            }
            try {
                scripts.updateScriptFormula(sid, "no such script", "x");
                fail();
            } catch (GranException expected) {
            }
            try {
                scripts.updateScript(sid, "no such script", "n", null);
                fail();
            } catch (GranException expected) {
            }
        }
        assertEquals(open, openConnections());
    }

    /**
     * Counts the entries in HSQLDB's SYSTEM_SESSIONS; the session used to ask is included, the
     * same in both counts.
     */
    static int openConnections() throws Exception {
        Session sess = Config.getInstance().getSessionFactory().openSession();
        try {
            ResultSet rs = sess.connection().createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS");
            rs.next();
            return rs.getInt(1);
        } finally {
            sess.close();
        }
    }

    @Test
    public void listsHoldTheUserChainsScriptsAndEveryType() throws Exception {
        TestDb.user("u3", "bob", "1");
        AppClass bob = new AppClass();
        bob.logon("bob", "bob");
        String own = scripts.createScript(bob.getSessionContextId(), "Bob's", null, "1", null);
        String roots = scripts.createScript(sid, "Root's", null, "1", null);
        ArrayList ids = new ArrayList();
        for (Iterator it = scripts.getAvailableScriptList(sid, "u3").iterator(); it.hasNext();)
            ids.add(((SecuredScriptBean) it.next()).getId());
        // Bob's own script comes first, root's is included and no id repeats; root's list never
        // holds Bob's, so scripts pass down the user chain only.
        assertEquals(own, ids.get(0));
        assertEquals(true, ids.contains(roots));
        assertEquals(ids.size(), new java.util.HashSet(ids).size());
        ArrayList rootList = scripts.getAvailableScriptList(sid, "1");
        for (Iterator it = rootList.iterator(); it.hasNext();)
            assertFalse(own.equals(((SecuredScriptBean) it.next()).getId()));
        assertEquals(2, scripts.getScriptTypeList(sid).size());
    }
}
