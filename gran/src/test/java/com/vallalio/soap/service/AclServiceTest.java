/*
 * Integration test of the SOAP Acl service. It starts the SOAP host, inserts tasks and users into
 * the test database, and then drives entries through create, update, list, permission checks and
 * delete. The second test checks that an unknown entry id and an unknown session id come back as
 * SOAP faults. Both use the session id that SoapHost holds after start.
 */
package com.vallalio.soap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vallalio.soap.bean.AclBean;
import com.vallalio.soap.bean.PrstatusBean;
import com.vallalio.soap.bean.UserBean;

import gran.SoapHost;
import gran.TestDb;
import gran.cache.TaskCacheManager;

import java.util.HashMap;

import org.apache.axis.AxisFault;
import org.junit.BeforeClass;
import org.junit.Test;

public class AclServiceTest {

    /**
     * Bean classes handed to every SoapHost call of this test. Results are cast to these types.
     */
    static final Class[] BEANS = { AclBean.class, UserBean.class, PrstatusBean.class };

    @BeforeClass
    public static void setUp() throws Exception {
        // The host must be running before the test database is filled, as later calls reuse its
        // session id.
        SoapHost.start();
        TestDb.task("p1", "31", "project", null, "1");
        TestDb.task("p2", "32", "below", null, "p1");
        // The task cache manager is told of both inserts before any service call reads these
        // tasks.
        TaskCacheManager.getInstance().invalidateWhenInsert("p1");
        TaskCacheManager.getInstance().invalidateWhenInsert("p2");
        TestDb.user("ua", "anna", "1");
        TestDb.user("ub", "boris", "1");
    }

    static Object call(String op, Object[] args) throws Exception {
        return SoapHost.call("Acl", op, args, BEANS);
    }

    @Test
    public void createUpdateDeleteAndList() throws Exception {
        String sid = SoapHost.sessionId;
        // Two entries on p1, for users ua and ub. Each call returns the new entry's id.
        String a = (String) call("createAcl", new Object[] { sid, "p1", "ua" });
        String b = (String) call("createAcl", new Object[] { sid, "p1", "ub" });
        Object[] list = (Object[]) call("getAclList", new Object[] { sid, "p1" });
        assertEquals(2, list.length);
        HashMap users = new HashMap();
        // Entries are indexed by user id, since the list order is not relied on. Every entry is
        // expected to have owner id "1".
        for (int i = 0; i < list.length; i++) {
            AclBean bean = (AclBean) list[i];
            users.put(bean.getUserId(), bean);
            assertEquals("1", bean.getOwnerId());
        }
        assertEquals(a, ((AclBean) users.get("ua")).getId());
        // Gives entry a status "1" and override 1.
        call("updateAcl", new Object[] { sid, a, "1", new Integer(1) });
        AclBean updated = (AclBean) ((Object[]) call("getAclList", new Object[] { sid, "p1" }))[0];
        // The list order is not assumed. If the first entry is not a, a fresh list is fetched and
        // its second entry taken, which with two entries must be a.
        AclBean first = updated.getId().equals(a) ? updated : (AclBean) ((Object[]) call("getAclList", new Object[] { sid, "p1" }))[1];
        assertEquals("1", first.getPrstatusId());
        assertEquals(new Integer(1), first.getOverride());

        // ub holds an entry only on p1, yet access is expected on p2 and refused on task "1".
        assertEquals(Boolean.TRUE, call("isAllowed", new Object[] { sid, "p2", "ub" }));
        assertEquals(Boolean.FALSE, call("isAllowed", new Object[] { sid, "1", "ub" }));
        Object[] statuses = (Object[]) call("getAllowedPrstatusList", new Object[] { sid, "p2", "ua" });
        // Two statuses are expected for ua on p2 once its entry carries status "1".
        assertEquals(2, statuses.length);
        Object[] viewers = (Object[]) call("getViewableUserListImpl", new Object[] { sid, "p2", Boolean.FALSE });
        // With the flag false, three users are expected to be able to view p2.
        assertEquals(3, viewers.length);

        // Deleting ub's entry leaves one entry on p1 and removes ub's access to p2.
        call("deleteAcl", new Object[] { sid, b });
        list = (Object[]) call("getAclList", new Object[] { sid, "p1" });
        assertEquals(1, list.length);
        assertEquals(Boolean.FALSE, call("isAllowed", new Object[] { sid, "p2", "ub" }));
        Object[] allowed = (Object[]) call("getAllowedUserList", new Object[] { sid, "p1" });
        // The allowed list of p1 is expected to start with the user whose login is root and to
        // hold two users in total.
        assertTrue(((UserBean) allowed[0]).getLogin().equals("root"));
        assertEquals(2, allowed.length);
    }

    @Test
    public void anUnknownIdAnswersAFault() throws Exception {
        try {
            // An entry id that does not exist must produce an AxisFault, not a silent success.
            call("deleteAcl", new Object[] { SoapHost.sessionId, "no-such-acl" });
            fail();
        } catch (AxisFault expected) {
        }
        try {
            call("getAclList", new Object[] { "no-such-session", "p1" });
            fail();
        } catch (AxisFault expected) {
            // The fault string must contain the unknown session id. It is passed as the assertion
            // message so a failure shows the actual text.
            assertTrue(expected.getFaultString(), expected.getFaultString().indexOf("no-such-session") != -1);
        }
    }
}
