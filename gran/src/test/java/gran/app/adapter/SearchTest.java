/*
 * Follows the Lucene-backed task index as TaskCacheManager is told about a task inserted, changed
 * and removed. The first search argument matches a task's name and the second matches its
 * description or message text; when both are given, a single task must match both. Writes through
 * TestDb alone do not reach the index, so each change is followed by the matching cache notice.
 */
package gran.app.adapter;

import static org.junit.Assert.assertEquals;

import gran.TestDb;
import gran.app.adapter.kernel.index.IndexAdapterManager;
import gran.cache.TaskCacheManager;
import gran.model.Message;
import gran.model.Task;

import java.io.File;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SearchTest {

    @Test
    public void theIndexFollowsTasksInsertedChangedAndRemoved() throws Exception {
        TestDb.init();
        IndexAdapterManager index = AdapterManager.getInstance().getIndexAdapterManager();
        assertEquals(Arrays.asList(new String[] { "1" }), index.search("projects", null));
        // Indexing an id with no task does not throw.
        index.indexTask("no such task");
        // The open file descriptors are counted from Linux's /proc before and after five searches
        // with an unbalanced parenthesis; equal counts show that a failed parse returns an empty
        // list and leaves no index files open.
        int files = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 5; i++)
            assertEquals(Collections.EMPTY_LIST, index.search("(projects", null));
        assertEquals(files, new File("/proc/self/fd").list().length);
        assertEquals(Arrays.asList(new String[] { "1" }), index.search("projects", null));

        Task t = TestDb.task("2", "2", "Quantum widget", "a blue device", "1");
        TaskCacheManager.getInstance().invalidateWhenInsert("2");
        assertEquals(Arrays.asList(new String[] { "2" }), index.search("quantum", "blue"));
        // "projects" does not match task 2's text, so requiring both terms gives an empty list.
        assertEquals(Collections.EMPTY_LIST, index.search("quantum", "projects"));

        t.setName("Photon widget");
        Message m = new Message();
        m.setId("m1");
        m.setTask(t);
        m.setTime(new Timestamp(0));
        m.setDescription("a needle in the haystack");
        TestDb.save(new Object[] { t, m });
        TaskCacheManager.getInstance().invalidateWhenUpdate("2");
        assertEquals(Arrays.asList(new String[] { "2" }), index.search("photon", null));
        assertEquals(Arrays.asList(new String[] { "2" }), index.search(null, "needle"));
        assertEquals(Collections.EMPTY_LIST, index.search("quantum", null));

        String query = index.checkLuceneCharacter("needle (x) && \"y\" + z!");
        // Traced: ( ) && + ! get a backslash, each quote becomes a space, so && "y" turns into \&&
        // followed by two spaces, y and a space.
        assertEquals("needle \\(x\\) \\&&  y  \\+ z\\!", query);
        assertEquals(Arrays.asList(new String[] { "2" }), index.search(query, null));
        // Blank queries give null, not an empty list.
        assertEquals(null, index.search("", " "));

        TaskCacheManager.getInstance().invalidateWhenRemove("2");
        assertEquals(Collections.EMPTY_LIST, index.search("photon", null));
    }
}
