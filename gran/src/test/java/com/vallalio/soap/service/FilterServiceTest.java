/*
 * Drives the Filter SOAP service through SoapHost against data that setUp builds once: tasks f1
 * and g1 under task "1", each with one child (f2 and g2), and user "uf" with login fay under root.
 * One test checks which public and private filters each user sees on a child task, then copy,
 * update and delete. The other stores and reads filter values, sets the current filter per task
 * and user, sets notifications that are seen from a child task, and moves a subscriber from one
 * filter to another. Results are checked from the returned values or by reading rows with TestDb.
 */
package com.vallalio.soap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallalio.soap.bean.FilterBean;
import com.vallalio.soap.bean.FilterTypeBean;
import com.vallalio.soap.bean.FvalueBean;

import gran.SoapHost;
import gran.TestDb;
import gran.app.AppClass;
import gran.model.Filter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class FilterServiceTest {

    static String sid;
    /**
     * Registered on every call so that FilterBean, FilterTypeBean and FvalueBean arguments and
     * replies map to urn:VallaLio types.
     */
    static final Class[] BEANS = { FilterBean.class, FilterTypeBean.class, FvalueBean.class };

    @BeforeClass
    public static void setUp() throws Exception {
        SoapHost.start();
        sid = SoapHost.sessionId;
        // Each test works in its own branch, f or g, so filters created by one test do not show up
        // in the other's exact list assertions.
        TestDb.task("f1", "51", "project", null, "1");
        TestDb.task("f2", "52", "below", null, "f1");
        TestDb.task("g1", "53", "other project", null, "1");
        TestDb.task("g2", "54", "below it", null, "g1");
        TestDb.user("uf", "fay", "1");
    }

    static Object call(String op, Object[] args) throws Exception {
        return SoapHost.call("Filter", op, args, BEANS);
    }

    /**
     * Lists the filters of the task as seen by the session's user and returns their names in the
     * returned order, keeping null entries.
     */
    static ArrayList names(String session, String task) throws Exception {
        ArrayList names = new ArrayList();
        Object[] beans = (Object[]) call("getFilterList", new Object[] { session, task });
        for (int i = 0; i < beans.length; i++)
            names.add(beans[i] == null ? null : ((FilterBean) beans[i]).getName());
        return names;
    }

    @Test
    public void publicAndPrivateFiltersCopyUpdateDelete() throws Exception {
        // The Integer is 0 for this public filter and 1 for the private ones below; "f1" is the
        // task, and the next id is the owner, which is "uf" for Fay's.
        String pub = (String) call("createFilter", new Object[] { sid, "Open", "all open", new Integer(0), "f1", "1", "1" });
        call("createFilter", new Object[] { sid, "Mine", "root's", new Integer(1), "f1", "1", "1" });
        call("createFilter", new Object[] { sid, "Fay's", "hers", new Integer(1), "f1", "uf", "1" });
        // On child f2, root sees the public filter and its own private one from f1 but not Fay's;
        // Fay sees the public one and hers.
        assertEquals(Arrays.asList(new String[] { "Open", "Mine" }), names(sid, "f2"));
        AppClass fay = new AppClass();
        fay.logon("fay", "fay");
        assertEquals(Arrays.asList(new String[] { "Open", "Fay's" }), names(fay.getSessionContextId(), "f2"));

        // The third argument is the target task: the copy is placed on f2 and named with a "
        // (copy)" suffix.
        String copy = (String) call("copyFilter", new Object[] { sid, pub, "f2" });
        Filter c = (Filter) TestDb.load(Filter.class, copy);
        assertEquals("Open (copy)", c.getName());
        assertEquals("f2", c.getTask().getId());
        call("updateFilter", new Object[] { sid, copy, "Closed", "done", new Integer(1) });
        assertEquals("Closed", ((Filter) TestDb.load(Filter.class, copy)).getName());
        call("deleteFilter", new Object[] { sid, copy });
        assertNull(TestDb.get(Filter.class, copy));
    }

    @Test
    public void valuesCurrentFilterNotificationsAndSubscribers() throws Exception {
        // A null description is accepted.
        String f = (String) call("createFilter", new Object[] { sid, "Values", null, new Integer(0), "g1", "1", "1" });
        FvalueBean values = new FvalueBean();
        values.setStatus("1;2");
        values.setaBudget("5");
        values.setSortOrder("name");
        call("setFValue", new Object[] { sid, f, values });
        FvalueBean back = (FvalueBean) call("getFValue", new Object[] { sid, f });
        assertEquals("1;2", back.getStatus());
        assertEquals("5", back.getaBudget());
        assertEquals("name", back.getSortOrder());
        // Fields that were never set come back as null.
        assertNull(back.getHandler());
        String copy = (String) call("copyFilter", new Object[] { sid, f, "g1" });
        // A copy carries over the stored filter values.
        assertEquals("1;2", ((FvalueBean) call("getFValue", new Object[] { sid, copy })).getStatus());

        // With no current filter set for g2 and user "1", the call returns null.
        assertNull(call("getCurrentFilterId", new Object[] { sid, "g2", "1" }));
        call("setCurrentFilter", new Object[] { sid, "g2", "1", f });
        // Setting the current filter again replaces the earlier one, so only the last one set is
        // returned.
        call("setCurrentFilter", new Object[] { sid, "g2", "1", copy });
        assertEquals(copy, call("getCurrentFilterId", new Object[] { sid, "g2", "1" }));

        call("setNotification", new Object[] { sid, f, "uf", "g1" });
        // A notification set on g1 for "uf" counts as a parent notification when asked from child
        // g2, and only for that user; unsetting it on g1 removes it.
        assertEquals(Boolean.TRUE, call("hasParentNotification", new Object[] { sid, f, "uf", "g2" }));
        assertEquals(Boolean.FALSE, call("hasParentNotification", new Object[] { sid, f, "1", "g2" }));
        call("unsetNotification", new Object[] { sid, f, "uf", "g1" });
        assertEquals(Boolean.FALSE, call("hasParentNotification", new Object[] { sid, f, "uf", "g2" }));

        String s = (String) call("createSubscriber", new Object[] { sid, null, "uf", f, "g1", new Long(1000), new Long(2000), new Long(1500),
                new Integer(60) });
        // getSubscriberId finds the new subscriber by filter, user and task.
        assertEquals(s, call("getSubscriberId", new Object[] { sid, f, "uf", "g1" }));
        // subscribe moves subscriber s to the copy: afterwards it is found under the copy and no
        // longer under f.
        call("subscribe", new Object[] { sid, copy, s });
        assertNull(call("getSubscriberId", new Object[] { sid, f, "uf", "g1" }));
        assertEquals(s, call("getSubscriberId", new Object[] { sid, copy, "uf", "g1" }));
        call("unSubscribe", new Object[] { sid, copy, "uf", "g1" });
        assertNull(call("getSubscriberId", new Object[] { sid, copy, "uf", "g1" }));

        // Exactly two filter types are returned, and the first is named "Task".
        Object[] types = (Object[]) call("getFilterTypeList", new Object[] { sid });
        assertEquals("Task", ((FilterTypeBean) types[0]).getName());
        assertEquals(2, types.length);
    }
}
