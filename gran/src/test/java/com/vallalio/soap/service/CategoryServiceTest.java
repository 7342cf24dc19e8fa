/*
 * Integration test of the SOAP Category service on tasks p1 and p2. It covers create, update, list
 * and delete; the creatable, editable and deletable rules of user "1"; and parent-child relations
 * and the workflow-change check. Results come back as CategoryBean arrays. The names helper
 * reduces them to sets so that assertions ignore order, while some entities are read or written
 * directly through TestDb.
 */
package com.vallalio.soap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallalio.soap.bean.CategoryBean;

import gran.SoapHost;
import gran.TestDb;
import gran.model.Category;
import gran.model.Catrelation;
import gran.model.Task;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class CategoryServiceTest {

    /**
     * Session id of the host, taken once in setUp and used by every call.
     */
    static String sid;

    @BeforeClass
    public static void setUp() throws Exception {
        SoapHost.start();
        sid = SoapHost.sessionId;
        TestDb.task("p1", "41", "project", null, "1");
        TestDb.task("p2", "42", "below", null, "p1");
    }

    static Object call(String op, Object[] args) throws Exception {
        // Each call passes CategoryBean so that list answers can be cast to it.
        return SoapHost.call("Category", op, args, new Class[] { CategoryBean.class });
    }

    static HashSet names(Object list) {
        HashSet names = new HashSet();
        Object[] beans = (Object[]) list;
        for (int i = 0; i < beans.length; i++)
            names.add(beans[i] == null ? null : ((CategoryBean) beans[i]).getName());
        return names;
    }

    @Test
    public void createUpdateListAndDelete() throws Exception {
        // The name contains an ampersand to show how the service stores special characters.
        String bug = (String) call("createCategory", new Object[] { sid, "p1", "Bug & fix", "1", Boolean.FALSE });
        String req = (String) call("createCategory", new Object[] { sid, "p2", "Request", "1", Boolean.TRUE });
        // Loaded straight from the database, the stored name is HTML-escaped, so "Bug & fix" is
        // kept as "Bug &amp; fix".
        assertEquals("Bug &amp; fix", ((Category) TestDb.load(Category.class, bug)).getName());
        // Renames Request to Feature and sets its last flag to false.
        call("updateCategory", new Object[] { sid, req, "Feature", "1", Boolean.FALSE });
        // Feature, created with p2, is expected only on p2, while the category created with p1 is
        // available on both p1 and p2.
        assertEquals(new HashSet(Arrays.asList(new String[] { "Bug &amp; fix" })), names(call("getAvailableCategoryList", new Object[] { sid, "p1" })));
        assertEquals(new HashSet(Arrays.asList(new String[] { "Bug &amp; fix", "Feature" })), names(call("getAvailableCategoryList", new Object[] { sid, "p2" })));
        call("deleteCategory", new Object[] { sid, req });
        // Deleted categories must no longer be found in the database.
        assertNull(TestDb.get(Category.class, req));
    }

    @Test
    public void rulesGiveTheListsOfTheSessionsUser() throws Exception {
        String c = (String) call("createCategory", new Object[] { sid, "p1", "Ruled", "1", Boolean.FALSE });
        // Before any rule is set, p2's creatable list is expected to hold only null entries.
        assertEquals(new HashSet(Arrays.asList(new String[] { null })), names(call("getCreatableCategoryList", new Object[] { sid, "p2" })));
        call("setCategoryRule", new Object[] { sid, c, "1", "creatable" });
        call("setCategoryRule", new Object[] { sid, c, "1", "editable" });
        String d = (String) call("setCategoryRule", new Object[] { sid, c, "1", "deletable" });
        // Setting a rule that already exists returns the id of the existing rule, so a repeat call
        // adds nothing.
        assertEquals(d, call("setCategoryRule", new Object[] { sid, c, "1", "deletable" }));
        // All three rule names set for user "1" must be listed, compared as a set since order is
        // not fixed.
        assertEquals(new HashSet(Arrays.asList(new String[] { "creatable", "editable", "deletable" })),
                new HashSet(Arrays.asList((Object[]) call("getCategoryRuleList", new Object[] { sid, "1", c }))));
        // Once rules exist, Ruled appears on p2's creatable and editable lists, although it was
        // created with p1.
        assertEquals(new HashSet(Arrays.asList(new String[] { "Ruled" })), names(call("getCreatableCategoryList", new Object[] { sid, "p2" })));
        assertEquals(new HashSet(Arrays.asList(new String[] { "Ruled" })), names(call("getEditableCategoryList", new Object[] { sid, "p2" })));
        call("resetCreatableCategoryRule", new Object[] { sid, c, "1" });
        call("resetEditableCategoryRule", new Object[] { sid, c, "1" });
        // After two resets only the deletable rule remains, compared here as a one-element ordered
        // list.
        assertEquals(Arrays.asList(new String[] { "deletable" }), Arrays.asList((Object[]) call("getCategoryRuleList", new Object[] { sid, "1", c })));
        assertEquals(new HashSet(Arrays.asList(new String[] { "Ruled" })), names(call("getDeletableCategoryList", new Object[] { sid, "p2" })));
        call("resetDeletableCategoryRule", new Object[] { sid, c, "1" });
        // Without the deletable rule, p2's deletable list is back to null entries only.
        assertEquals(new HashSet(Arrays.asList(new String[] { null })), names(call("getDeletableCategoryList", new Object[] { sid, "p2" })));
    }

    @Test
    public void relationsAndWorkflowChange() throws Exception {
        String parent = (String) call("createCategory", new Object[] { sid, "p1", "Parent", "1", Boolean.FALSE });
        String child = (String) call("createCategory", new Object[] { sid, "p1", "Child", "1", Boolean.FALSE });
        // The relation is written directly through TestDb with a fixed id, outside the service,
        // and links Parent to Child.
        Catrelation r = new Catrelation();
        r.setId("rel1");
        r.setCategory((Category) TestDb.load(Category.class, parent));
        r.setChild((Category) TestDb.load(Category.class, child));
        TestDb.save(new Object[] { r });
        assertEquals(new HashSet(Arrays.asList(new String[] { "Child" })), names(call("getChildrenCategoryList", new Object[] { sid, parent })));
        // resetCategoryRelation removes the link, leaving the children list with only null
        // entries.
        call("resetCategoryRelation", new Object[] { sid, parent, child });
        assertEquals(new HashSet(Arrays.asList(new String[] { null })), names(call("getChildrenCategoryList", new Object[] { sid, parent })));

        // The workflow can change while no task uses the category. Assigning it to task p2 in the
        // database turns the answer to false.
        assertEquals(Boolean.TRUE, call("canChangeWorkflow", new Object[] { sid, child }));
        Task t = (Task) TestDb.load(Task.class, "p2");
        t.setCategory((Category) TestDb.load(Category.class, child));
        TestDb.save(new Object[] { t });
        assertEquals(Boolean.FALSE, call("canChangeWorkflow", new Object[] { sid, child }));
    }
}
