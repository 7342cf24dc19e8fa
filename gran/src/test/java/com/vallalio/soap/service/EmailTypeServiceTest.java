/*
 * Exercises the EmailType SOAP service end to end through SoapHost, passing root's session id as
 * the first argument of each call. Results are checked either from the values a call returns or by
 * reading rows directly with TestDb. One test takes a single email type through template get and
 * set, copy, update and delete. The other checks which email types each user can list as it
 * follows the user chain, and the list of content types.
 */
package com.vallalio.soap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallalio.soap.bean.ContentTypeBean;
import com.vallalio.soap.bean.EmailTypeBean;

import gran.SoapHost;
import gran.TestDb;
import gran.app.AppClass;
import gran.model.EmailType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class EmailTypeServiceTest {

    /**
     * Root's session id, set once in setUp and used as the first argument of most calls.
     */
    static String sid;

    @BeforeClass
    public static void setUp() throws Exception {
        // start returns at once when the server is already running, so test classes in the same
        // JVM share one server and one root session.
        SoapHost.start();
        sid = SoapHost.sessionId;
    }

    static Object call(String op, Object[] args) throws Exception {
        // Both bean classes are registered so that replies deserialize into EmailTypeBean and
        // ContentTypeBean under the urn:VallaLio namespace.
        return SoapHost.call("EmailType", op, args, new Class[] { EmailTypeBean.class, ContentTypeBean.class });
    }

    /**
     * Turns the returned bean array into names in the same order, keeping null entries as null so
     * positions still line up.
     */
    static ArrayList names(Object list) {
        ArrayList names = new ArrayList();
        Object[] beans = (Object[]) list;
        for (int i = 0; i < beans.length; i++)
            names.add(beans[i] == null ? null : ((EmailTypeBean) beans[i]).getName());
        return names;
    }

    @Test
    public void createCopyUpdateDeleteAndTemplates() throws Exception {
        // The name holds angle brackets, and the assertions below show it is stored as &lt; and
        // &gt;; the third argument is the content type id, as the update test with "2" shows.
        String id = (String) call("createEmailType", new Object[] { sid, "Notice <plain>", "1" });
        // A new type with no template reads back as the empty string, not null.
        assertEquals("", call("getTemplate", new Object[] { sid, id }));
        call("setTemplate", new Object[] { sid, id, "Dear ${user}, <b>task</b>" });
        assertEquals("Dear ${user}, <b>task</b>", call("getTemplate", new Object[] { sid, id }));
        String copy = (String) call("copyEmailType", new Object[] { sid, id });
        assertEquals("Notice &lt;plain&gt; (copy)", ((EmailType) TestDb.load(EmailType.class, copy)).getName());
        // Copying a copy does not stack the suffix: the name stays "... (copy)" rather than
        // gaining a second "(copy)".
        assertEquals("Notice &lt;plain&gt; (copy)", ((EmailType) TestDb.load(EmailType.class, (String) call("copyEmailType", new Object[] { sid, copy }))).getName());
        assertEquals("Dear ${user}, <b>task</b>", call("getTemplate", new Object[] { sid, copy }));
        // Changing the original's template after copying leaves the copy's template unchanged, so
        // each copy holds its own template text.
        call("setTemplate", new Object[] { sid, id, "changed" });
        assertEquals("Dear ${user}, <b>task</b>", call("getTemplate", new Object[] { sid, copy }));

        call("updateEmailType", new Object[] { sid, id, "Report", "2" });
        // Loaded before deletion so the id of its Longtext can still be read once the row is gone.
        EmailType et = (EmailType) TestDb.load(EmailType.class, id);
        assertEquals("2", et.getContentType().getId());
        call("deleteEmailType", new Object[] { sid, id });
        assertNull(TestDb.get(EmailType.class, id));
        // Deleting the email type also removes the Longtext row that held its template.
        assertNull(TestDb.get(gran.model.Longtext.class, et.getLongtext().getId()));
    }

    @Test
    public void listsFollowTheUserChainAndTheShippedContentTypes() throws Exception {
        // User "ue" has login "eve" and parent "1"; TestDb.user sets the password equal to the
        // login, so logon("eve", "eve") succeeds.
        TestDb.user("ue", "eve", "1");
        AppClass eve = new AppClass();
        eve.logon("eve", "eve");
        call("createEmailType", new Object[] { eve.getSessionContextId(), "Eve's", "1" });
        call("createEmailType", new Object[] { sid, "Root's", "1" });
        // The list for "ue" puts Eve's own type first and also includes root's, her parent's;
        // root's list leaves out Eve's, so types pass down the user chain but not up.
        ArrayList forEve = names(call("getAvailableEmailTypeList", new Object[] { sid, "ue" }));
        assertEquals("Eve's", forEve.get(0));
        assertEquals(true, forEve.contains("Root's"));
        assertEquals(false, names(call("getAvailableEmailTypeList", new Object[] { sid, "1" })).contains("Eve's"));
        Object[] types = (Object[]) call("getContentTypeList", new Object[] { sid });
        assertEquals(Arrays.asList(new String[] { "text/plain", "text/html" }),
                Arrays.asList(new String[] { ((ContentTypeBean) types[0]).getName(), ((ContentTypeBean) types[1]).getName() }));
    }
}
