/*
 * Creates, updates and deletes categories and the rules and relations attached to them, and lists
 * them for a session. Each public method first looks up the session context by id, and only the
 * listing methods keep it, to build beans. Writes go either through the base class's store and
 * delete helpers or through an explicit session and transaction wrapped by rollback and close. The
 * three rule types are plain strings matched with equals. ruled combines the available categories,
 * the statuses the ACL manager allows the user, and each status's rule types.
 */
package gran.app.adapter.external.category;

import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.BaseSecuredManager;
import gran.app.session.SessionContext;
import gran.app.session.SessionManager;
import gran.cache.TaskCacheManager;
import gran.exception.GranException;
import gran.model.Category;
import gran.model.Cprstatus;
import gran.model.Prstatus;
import gran.model.Task;
import gran.model.Workflow;
import gran.secured.SecuredCategoryBean;
import gran.secured.SecuredPrstatusBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.id.UUIDHexGenerator;
import net.sf.hibernate.type.Type;

/**
 * Categories as the logged-on user reaches them. A category is defined on a task and available
 * there and below it; a rule (Cprstatus) lets a status create, edit or delete tasks of a category;
 * a relation (Catrelation) lets a child category stand below a parent category.
 */
public class SecuredCategoryAdapterManager extends BaseSecuredManager {

    /**
     * Rule types stored in Cprstatus.type. setCategoryRule, resetRule and ruled compare them with
     * equals, so the exact strings matter.
     */
    public static final String CREATABLE = "creatable";
    public static final String EDITABLE = "editable";
    public static final String DELETABLE = "deletable";

    /**
     * Returns the new category's generated UUID hex id, and isproject is kept as the Integer 1 or
     * 0.
     */
    public String createCategory(String sessionId, String taskId, String name, String workflowId, boolean isproject) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        Category c = new Category();
        c.setId((String) new UUIDHexGenerator().generate(null, null));
        c.setName(name);
        c.setIsproject(new Integer(isproject ? 1 : 0));
        c.setTask((Task) load(Task.class, taskId));
        c.setWorkflow((Workflow) load(Workflow.class, workflowId));
        // The flag is true for a newly built row, as in every creating call of these managers.
        store(new Object[] { c }, true);
        return c.getId();
    }

    public void updateCategory(String sessionId, String categoryId, String name, String workflowId, boolean isproject) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        Session sess = open();
        Transaction tr = null;
        try {
            tr = sess.beginTransaction();
            // No save call follows: the loaded category is persistent in this session, so the
            // changed name, workflow and flag are written when the transaction commits.
            Category c = (Category) sess.load(Category.class, categoryId);
            c.setName(name);
            c.setWorkflow((Workflow) sess.load(Workflow.class, workflowId));
            c.setIsproject(new Integer(isproject ? 1 : 0));
            tr.commit();
        } catch (Exception e) {
            // rollback returns the exception to throw, so every failure leaves the method here,
            // and close in finally runs either way.
            throw rollback(tr, e);
        } finally {
            close(sess);
        }
    }

    /** Deletes the category with its rules and relations. */
    public void deleteCategory(String sessionId, String categoryId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        Session sess = open();
        Transaction tr = null;
        try {
            tr = sess.beginTransaction();
            // Rules and relations are deleted first, so no row still points at the category when
            // the category itself is deleted.
            sess.delete("from r in class gran.model.Cprstatus where r.category = ?", categoryId, Hibernate.STRING);
            // Both sides are cleared: relations where the category is the parent and relations
            // where it is the child.
            sess.delete("from r in class gran.model.Catrelation where r.category = ? or r.child = ?", new Object[] { categoryId, categoryId },
                    new Type[] { Hibernate.STRING, Hibernate.STRING });
            sess.delete(sess.load(Category.class, categoryId));
            sess.flush();
            tr.commit();
        } catch (Exception e) {
            throw rollback(tr, e);
        } finally {
            close(sess);
        }
    }

    /** SecuredCategoryBeans of the categories defined on the task or on a task above it. */
    public List getAvailableCategoryList(String sessionId, String taskId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        List list = new ArrayList();
        // Walks the task id chain and, for each task, adds that task's categories sorted by name.
        // The result is therefore grouped by task in chain order and sorted only within each
        // group.
        for (Iterator it = TaskCacheManager.getInstance().find(taskId).getTaskIdChain(null).iterator(); it.hasNext();)
            for (Iterator c = query("from c in class gran.model.Category where c.task = ? order by c.name", (String) it.next(), null).iterator(); c.hasNext();)
                list.add(new SecuredCategoryBean((Category) c.next(), sc));
        return list;
    }

    /** SecuredCategoryBeans of the categories that a relation allows below the category. */
    public List getChildrenCategoryList(String sessionId, String categoryId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        List list = new ArrayList();
        // Matches the relation's parent side and selects the child, which comes back as a
        // Category.
        for (Iterator it = query("select r.child from r in class gran.model.Catrelation where r.category = ?", categoryId, null).iterator(); it.hasNext();)
            list.add(new SecuredCategoryBean((Category) it.next(), sc));
        return list;
    }

    public void resetCategoryRelation(String sessionId, String parentCategoryId, String childCategoryId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // Removes only the relation between these two categories. If no such relation exists,
        // nothing is deleted.
        delete("from r in class gran.model.Catrelation where r.category = ? and r.child = ?", new String[] { parentCategoryId, childCategoryId });
    }

    /** Gives the status the rule of that type on the category; returns the rule's id. */
    public String setCategoryRule(String sessionId, String categoryId, String prstatusId, String type) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // A status can hold several rules on one category, one per type. The loop returns an
        // existing rule of the asked type, so repeating a call adds no row. For example, if only
        // an editable rule is present, a creatable call falls through and creates a second rule.
        List rules = query("from r in class gran.model.Cprstatus where r.category = ? and r.prstatus = ?", categoryId, prstatusId);
        for (Iterator it = rules.iterator(); it.hasNext();) {
            Cprstatus r = (Cprstatus) it.next();
            if (r.getType().equals(type))
                return r.getId();
        }
        Cprstatus rule = new Cprstatus();
        rule.setId((String) new UUIDHexGenerator().generate(null, null));
        rule.setType(type);
        rule.setCategory((Category) load(Category.class, categoryId));
        rule.setPrstatus((Prstatus) load(Prstatus.class, prstatusId));
        store(new Object[] { rule }, true);
        return rule.getId();
    }

    public void resetCreatableCategoryRule(String sessionId, String categoryId, String prstatusId) throws GranException {
        resetRule(sessionId, categoryId, prstatusId, CREATABLE);
    }

    public void resetEditableCategoryRule(String sessionId, String categoryId, String prstatusId) throws GranException {
        resetRule(sessionId, categoryId, prstatusId, EDITABLE);
    }

    public void resetDeletableCategoryRule(String sessionId, String categoryId, String prstatusId) throws GranException {
        resetRule(sessionId, categoryId, prstatusId, DELETABLE);
    }

    private final void resetRule(String sessionId, String categoryId, String prstatusId, String type) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // Every rule of that type for the pair is deleted, one query per rule, while rules of the
        // other types stay.
        List rules = query("from r in class gran.model.Cprstatus where r.category = ? and r.prstatus = ?", categoryId, prstatusId);
        for (Iterator it = rules.iterator(); it.hasNext();) {
            Cprstatus r = (Cprstatus) it.next();
            if (r.getType().equals(type))
                delete("from r in class gran.model.Cprstatus where r.id = ?", new String[] { r.getId() });
        }
    }

    /** The types of the status's rules on the category. */
    public List getCategoryRuleList(String sessionId, String prstatusId, String categoryId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // The query binds categoryId first, although the signature lists prstatusId first. Callers
        // must pass the arguments in the signature's order.
        return query("select r.type from r in class gran.model.Cprstatus where r.category = ? and r.prstatus = ?", categoryId, prstatusId);
    }

    public List getCreatableCategoryList(String sessionId, String taskId) throws GranException {
        return ruled(sessionId, taskId, CREATABLE);
    }

    public List getEditableCategoryList(String sessionId, String taskId) throws GranException {
        return ruled(sessionId, taskId, EDITABLE);
    }

    public List getDeletableCategoryList(String sessionId, String taskId) throws GranException {
        return ruled(sessionId, taskId, DELETABLE);
    }

    /** The available categories where a status of the session's user on the task has a rule of that type. */
    private final List ruled(String sessionId, String taskId, String type) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        // These are the statuses the ACL manager allows the session's user on the task, and their
        // rules are read one status at a time below.
        List statuses = AdapterManager.getInstance().getSecuredAclAdapterManager().getAllowedPrstatusList(sessionId, taskId, sc.getUserId());
        List list = new ArrayList();
        // For each available category, one rule query runs per allowed status, and the category is
        // added as soon as any status has the type. For example, statuses S1 and S2 both having an
        // editable rule on category A still yield A only once.
        for (Iterator it = getAvailableCategoryList(sessionId, taskId).iterator(); it.hasNext();) {
            SecuredCategoryBean c = (SecuredCategoryBean) it.next();
            for (Iterator s = statuses.iterator(); s.hasNext();)
                if (getCategoryRuleList(sessionId, ((SecuredPrstatusBean) s.next()).getId(), c.getId()).contains(type) && !list.contains(c))
                    list.add(c);
        }
        return list;
    }

    /** True when no task uses the category. */
    public boolean canChangeWorkflow(String sessionId, String categoryId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // Any task that uses this category makes the list non-empty, and the answer false.
        return query("select t.id from t in class gran.model.Task where t.category = ?", categoryId, null).isEmpty();
    }
}
