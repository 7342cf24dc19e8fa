/*
 * Tests the task cache: lookups by id and by number, the HTML budget indicator, the users found
 * through ACLs below a task, and updating the parent chain when a task moves. The database is set
 * up once; later tests add their own tasks.
 */
package gran.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gran.TestDb;
import gran.app.AppClass;
import gran.app.adapter.AdapterManager;
import gran.model.Task;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class TaskCacheTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.init();
    }

    @Test
    public void findAndFindByNumberReturnTheTask() throws Exception {
        TaskCacheManager tcm = TaskCacheManager.getInstance();
        // Task "1" is the root, "Projects"; an unknown number and a null id both give null rather
        // than an error.
        assertEquals("Projects", tcm.find("1").getTask().getName());
        assertEquals("1", tcm.findByNumber("1").getTask().getId());
        assertNull(tcm.findByNumber("999"));
        assertNull(tcm.find(null));
    }

    @Test
    public void budgetIndicatorDrawsPlannedAgainstActualHours() throws Exception {
        AppClass app = new AppClass();
        // drawBudgetIndicator needs the session context id of a logged-in user.
        app.logon("root", "root");
        String sid = app.getSessionContextId();
        TaskCacheManager tcm = TaskCacheManager.getInstance();
        // Planned 8 h, actual 6 h: the label reads 6:00 and the bar is 6 / 8 = 75% wide.
        String under = tcm.drawBudgetIndicator(sid, new Double(8), new Double(6));
        assertTrue(under, under.startsWith("<div style=\"text-align: left; border: none;\">6:00</div>"));
        assertTrue(under, under.indexOf("width:75%") != -1);
        // Planned 4 h, actual 10 h: the bar turns red and is 4 / 10 = 40% wide.
        String over = tcm.drawBudgetIndicator(sid, new Double(4), new Double(10));
        assertTrue(over, over.indexOf("background-color: red") != -1 && over.indexOf("width:40%") != -1);
        // With no plan only the label is drawn, 1.5 h as 1:30; with neither value the label is
        // empty.
        assertEquals("<div style=\"text-align: left; border: none;\">1:30</div>\n", tcm.drawBudgetIndicator(sid, null, new Double(1.5)));
        assertEquals("<div style=\"text-align: left; border: none;\"></div>\n", tcm.drawBudgetIndicator(sid, null, null));
    }

    @Test
    public void usersOfTheAclsBelowATaskAreListedOnce() throws Exception {
        // Builds the chain 1 → c1 → c2 → c4.
        TestDb.task("c1", "11", "child", null, "1");
        TestDb.task("c2", "12", "grandchild", null, "c1");
        TestDb.task("c4", "14", "great-grandchild", null, "c2");
        TestDb.user("u2", "ann", "1");
        TestDb.user("u3", "bob", "1");
        TaskCacheManager tcm = TaskCacheManager.getInstance();
        // Each new task is registered in the cache before ACLs are put on it.
        tcm.invalidateWhenInsert("c1");
        tcm.invalidateWhenInsert("c2");
        tcm.invalidateWhenInsert("c4");
        AdapterManager.getInstance().getAclAdapterManager().createAcl("c4", "u3", "1");
        AdapterManager.getInstance().getAclAdapterManager().createAcl("c2", "u2", "1");
        AdapterManager.getInstance().getAclAdapterManager().createAcl("c1", "u2", "1");
        // u2 holds ACLs on both c2 and c1 but is listed once.
        assertEquals(Arrays.asList(new String[] { "u2", "u3" }), tcm.getUsedUsersIdList("1"));
        assertEquals(Arrays.asList(new String[] { "c2", "c1" }), AdapterManager.getInstance().getAclAdapterManager().getDirectAccessList("u2"));

        // c3 is made under c1 and then reparented to 1 in the database; invalidateWhenMove with
        // old and new parents brings the cache in line, so c3's id chain becomes c3, 1.
        Task moved = TestDb.task("c3", "13", "moved", null, "c1");
        tcm.invalidateWhenInsert("c3");
        moved.setParent((Task) TestDb.load(Task.class, "1"));
        TestDb.save(new Object[] { moved });
        tcm.invalidateWhenMove("c3", "c1", "1");
        assertEquals("1", TaskRelatedManager.getInstance().getCache().getParent(new TaskRelatedInfo("c3")).toString());
        assertEquals(Arrays.asList(new String[] { "c3", "1" }), tcm.find("c3").getTaskIdChain(null));
    }
}
