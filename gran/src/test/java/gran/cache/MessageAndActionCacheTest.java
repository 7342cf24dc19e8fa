/*
 * Tests the message cache (order, long texts, hit ratio), the per-status action trees, and Wiki's
 * HTML output. The database is set up once for the class; message builds an unsaved Message for
 * the tests to save.
 */
package gran.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gran.TestDb;
import gran.app.adapter.AdapterManager;
import gran.model.Longtext;
import gran.model.Message;
import gran.model.Task;
import gran.tools.Wiki;
import gran.tools.tree.OrderedTree;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class MessageAndActionCacheTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.init();
    }

    /**
     * Returns an unsaved message; a null longtextId leaves it without a long text, any other id
     * loads that Longtext.
     */
    static Message message(String id, Task t, long time, String description, String longtextId) throws Exception {
        Message m = new Message();
        m.setId(id);
        m.setTask(t);
        m.setTime(new Timestamp(time));
        m.setDescription(description);
        m.setLongtext(longtextId == null ? null : (Longtext) TestDb.load(Longtext.class, longtextId));
        return m;
    }

    @Test
    public void aTasksMessagesComeOldestFirstWithTheirLongTexts() throws Exception {
        Task t = TestDb.task("t5", "5", "with messages", null, "1");
        String lt = AdapterManager.getInstance().getLongtextAdapterManager().createLongtext("the long text");
        // Saved newest first, so the oldest-first order below comes from the cache, not from
        // insert order.
        TestDb.save(new Object[] { message("m2", t, 2000, "second", lt), message("m1", t, 1000, "first", null) });
        List messages = TaskCacheManager.getInstance().find("t5").getMessages();
        assertEquals("first", ((MessageCacheItem) messages.get(0)).getDescription());
        // m2's description reads as its long text, not as "second".
        assertEquals("the long text", ((MessageCacheItem) messages.get(1)).getDescription());
        MessageCacheManager mcm = MessageCacheManager.getInstance();
        assertEquals("100%", mcm.getCacheInfo());
        mcm.find("m1");
        // Removing m2 makes the next find of it a miss, which lowers the reported ratio from 100%
        // to 66%.
        mcm.removeItem("m2");
        mcm.find("m2");
        assertEquals("66%", mcm.getCacheInfo());
    }

    @Test
    public void aStatusGetsTheTreeOfItsActionsWithTheirAncestors() {
        // Status "1"'s tree gives createTask's ancestors from the root down to editTask.
        OrderedTree tree = ActionCacheManager.getInstance().getActions("1");
        assertEquals(Arrays.asList(new Object[] { Action.root, Action.tasks, Action.viewTask, Action.editTask }),
                tree.getAncestors(Action.createTask));
        assertTrue(tree.contains(Action.editUserChildrenPassword));
        assertFalse(tree.contains(Action.deleteFilter));
        OrderedTree user = ActionCacheManager.getInstance().getActions("2");
        // Status "2" has exactly these four actions, in this order; an unknown status gets null,
        // not an empty tree.
        assertEquals(Arrays.asList(new Object[] { Action.root, Action.tasks, Action.viewTask, Action.viewMessage }), user.getContents());
        assertNull(ActionCacheManager.getInstance().getActions("unknown"));
    }

    @Test
    public void wikiLinksKnownTaskNumbersOnly() throws Exception {
        // #1 becomes a QUICK_GO link because task 1 exists, #999 stays plain text; "* item"
        // becomes a list and "---" a rule.
        String html = new Wiki("see #1 and #999\n* item\n---", "http://h/VallaLio").toHTML();
        assertEquals("see <a href=\"http://h/VallaLio/jsp/SwitchAction.jsp?QUICK_GO=1\">#1</a> and #999\n<ul><li>item\n</li></ul><hr>", html);
        // [img url] becomes an img tag and a bare URL becomes a link to itself.
        assertEquals("<img src=\"http://files.example/p.gif\"> <a href=\"http://h/x\">http://h/x</a>",
                new Wiki("[img http://files.example/p.gif] http://h/x", "http://h/VallaLio").toHTML());
    }
}
