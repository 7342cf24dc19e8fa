/*
 * Checks that, with clustering on, each cache invalidation both changes the local cache and sends
 * a CacheNotification through JavaGroupsCommunicator, and that receive applies a notification from
 * another node without sending it on. The single test runs in order: task cache insert and remove,
 * the UDF invalidation, then the action cache reload after a role row changes.
 */
package gran.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gran.TestDb;
import gran.model.Prstatus;
import gran.model.Rolestatus;

import java.io.FileWriter;
import java.io.Serializable;
import java.util.List;

import net.sf.swarmcache.CacheNotification;
import net.sf.swarmcache.JavaGroupsCommunicator;

import org.junit.Test;

public class ClusterTest {

    @Test
    public void invalidationsRunLocallyAndGoToTheClusterWhereReceiveRunsThem() throws Exception {
        TestDb.init();
        // Appends the cluster setting after TestDb.init and before any cache manager below is
        // used; the line stays in the file once written.
        FileWriter w = new FileWriter("etc/vallalio.properties", true);
        w.write("vallalio.cluster yes\n");
        w.close();
        TestDb.task("k1", "21", "clustered", null, "1");
        TaskCacheManager tcm = TaskCacheManager.getInstance();
        // The insert invalidation adds k1 to the related-task cache and sends the method name with
        // the task id as its only parameter.
        tcm.invalidateWhenInsert("k1");
        assertTrue(TaskRelatedManager.getInstance().getCache().contains(new TaskRelatedInfo("k1")));
        List sent = JavaGroupsCommunicator.getInstance().getSent();
        CacheNotification last = (CacheNotification) sent.get(sent.size() - 1);
        assertEquals(TaskCacheManager.invalidateTaskWhenInsert, last.getInvokedMethod());
        assertEquals("k1", last.getParameters()[0]);

        // A notification from "REMOTE" runs the remove locally; the size check expects that
        // receive sends nothing new.
        tcm.receive(new CacheNotification("REMOTE", TaskCacheManager.invalidateTaskWhenRemove, new Serializable[] { "k1" }));
        assertFalse(TaskRelatedManager.getInstance().getCache().contains(new TaskRelatedInfo("k1")));
        assertEquals(sent.size(), JavaGroupsCommunicator.getInstance().getSent().size());
        tcm.invalidateUDF();
        sent = JavaGroupsCommunicator.getInstance().getSent();
        last = (CacheNotification) sent.get(sent.size() - 1);
        assertEquals(TaskCacheManager.invalidateTaskUDF, last.getInvokedMethod());

        ActionCacheManager acm = ActionCacheManager.getInstance();
        // Status "2" starts without viewReport; the Rolestatus row saved below grants it.
        assertFalse(acm.getActions("2").contains(Action.viewReport));
        Rolestatus r = new Rolestatus();
        r.setId("r99");
        r.setRole("viewReport");
        r.setPrstatus((Prstatus) TestDb.load(Prstatus.class, "2"));
        TestDb.save(new Object[] { r });
        // invalidate reloads the actions from the database and sends "invalidateAction", so
        // viewReport now shows.
        acm.invalidate();
        sent = JavaGroupsCommunicator.getInstance().getSent();
        assertEquals("invalidateAction", ((CacheNotification) sent.get(sent.size() - 1)).getInvokedMethod());
        assertTrue(acm.getActions("2").contains(Action.viewReport));
        // The role changes only in the database; the received notification, which carries no
        // parameters, is what makes the reload pick up viewMessageType.
        r.setRole("viewMessageType");
        TestDb.save(new Object[] { r });
        acm.receive(new CacheNotification("REMOTE", "invalidateAction", new Serializable[] {}));
        assertTrue(acm.getActions("2").contains(Action.viewMessageType));
    }
}
