/*
 * Keeps the permission tree for each prstatus: the constructor builds one master tree of actions
 * and every parent-child link, and initCache then builds a tree per prstatus id from the roles
 * that id is granted. Callers reach the single shared instance through getInstance and read a
 * status tree through getActions, which goes through getStoredActions. invalidate drops the whole
 * map so that it is rebuilt on the next read. In a cluster, invalidate also sends a notification,
 * and receive applies it on the other nodes. The master tree must be complete before any status
 * tree is built, because buildTree copies nodes and parents from it.
 */
package gran.cache;

import gran.app.Config;
import gran.exception.GranException;
import gran.tools.tree.OrderedTree;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import net.sf.hibernate.Session;
import net.sf.swarmcache.CacheNotification;
import net.sf.swarmcache.JavaGroupsCommunicator;

public class ActionCacheManager implements NotificationReceiver {

    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares this one
     * object and its map.
     */
    private static ActionCacheManager instance;

    /**
     * Master hierarchy that starts at Action.root. The constructor fills it, and buildTree reads
     * it as the source of every parent link and of each Action object looked up by role key.
     */
    private OrderedTree rootActions = new OrderedTree(Action.root);

    /**
     * Maps a prstatus id to the OrderedTree built for that status. A null value means the map must
     * be rebuilt, which is what _invalidate sets.
     */
    private HashMap storedActions;

    /**
     * Rebuilds the map on the first read after an invalidation. Being synchronized with
     * _invalidate, one thread rebuilds while the others wait instead of starting a second build.
     */
    public synchronized HashMap getStoredActions() {
        if (storedActions == null) {
            initCache();
        }
        return (this.storedActions);
    }

    public OrderedTree getRootActions() {
        return (rootActions);
    }

    /**
     * Swaps the master tree without touching storedActions, so status trees already built keep the
     * old structure until invalidate is called.
     */
    public void setRootActions(OrderedTree rt) {
        this.rootActions = rt;
    }

    /**
     * Returns the part of the master tree that the given roles can reach: each role plus every
     * ancestor between it and the root, linked under the same parents as in the master tree. For
     * example, roles [editUserPhone] give root→users→userFields→viewUserPhone→editUserPhone. An
     * empty list gives a tree that holds only the root.
     */
    public OrderedTree buildTree(List roles) { 
        OrderedTree ret = new OrderedTree(getRootActions().getRoot());
        Iterator it = roles.iterator();
        while (it.hasNext()) {
            Object orole = it.next();
            // Skips a role that is listed twice, or that was already added as an ancestor of an
            // earlier role, since its whole chain is then in place.
            if (!ret.contains(orole)) {
                // The element from the roles list serves as a lookup key into the master tree, and
                // what it returns is used as the Action node.
                Action role = (Action)getRootActions().get(orole);
                // The ancestor chain comes from the master tree, not from ret, because ret does
                // not yet hold the nodes missing from this role's path.
                List list = getRootActions().getAncestors(role
                    );
                ListIterator lit = list.listIterator();
                while (lit.hasNext()) {
                    Object next = lit.next();
                    // Ancestors shared with roles added earlier, such as users or tasks, are
                    // already present and are not added a second time.
                    if (!ret.contains(next)) {
                        // Each ancestor is attached under its master-tree parent in the order the
                        // list gives, so a parent should be present in ret before its child is
                        // added.
                        ret.add(getRootActions().getParent(next), next);
                    }
                }
                // The role goes in last, once its parent chain exists in ret.
                ret.add(getRootActions().getParent(role), role);
            }
        }
        return (ret);
    }

    /**
     * Gets the actions of a prstatus
     *
     * @param   prstatus id
     * @return  root tree with actions of a prstatus
     */
    public OrderedTree getActions(String prstatus) {
        // May trigger a full rebuild from the database through getStoredActions.
        Object o = getStoredActions().get(prstatus);
        if (o != null) {
            return ((OrderedTree)o);
        } else {
            // A prstatus with no stored tree, such as an id created after the last rebuild, gives
            // null rather than an empty tree, so callers must check for it.
            return (null);
        }
    }

    /**
     * Synchronized so that two threads calling together cannot each run the constructor, and with
     * it the database load, at the same time.
     */
    public static synchronized ActionCacheManager getInstance() {
        if (instance == null) {
            instance = new ActionCacheManager();
        }
        return (instance);
    }

    /**
     * Replaces storedActions with a fresh map before loading, so readers after a failure see the
     * entries added up to that point, not the old ones.
     */
    private final void initCache() {
        storedActions = new HashMap();
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                // Lists every prstatus id. setCacheable lets Hibernate answer repeat runs of this
                // query from its query cache.
                List children = sess.createQuery("select p.id from p in class gran.model.Prstatus").setCacheable(true).list();
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    String prstatus = (String)it.next();
                    // Fetches the role keys granted to one prstatus; its id is bound as the single
                    // positional parameter.
                    List roles = sess.createQuery("select r.role from r in class gran.model.Rolestatus where r.prstatus=?").setString(0, prstatus).setCacheable(true).list();
                    // Each status gets its own tree, built against the master tree as it stands at
                    // this moment.
                    storedActions.put(prstatus, buildTree(roles));
                }
            } catch (Exception ex) {
                throw new GranException(ex);
            } finally {
                // The session closes whether or not the queries succeed, including when the
                // exception above is thrown.
                sess.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Force reload of the stored action trees, on all cluster
     * nodes when running in a cluster
     */
    public void invalidate() {
        // Clears the local map first, so this node rebuilds on its next read even when the cluster
        // send fails.
        _invalidate();
        if (Config.getInstance().isCluster()) {
            JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
            // The method name "invalidateAction" must match the string receive checks, and the
            // empty argument array is all that call needs.
            CacheNotification notification = new CacheNotification("REMOTE", "invalidateAction", new Serializable[] { });
            comm.send(notification);
        }
    }

    private synchronized final void _invalidate() {
        this.storedActions = null;
    }

    /**
     * Runs on the nodes that receive a cluster message. It clears the map locally only and does
     * not send again, so one invalidation does not bounce between nodes.
     */
    public void receive(CacheNotification nf) throws GranException {
        String method = nf.getInvokedMethod();
        if (method.equals("invalidateAction")) {
            _invalidate();
        }
    }

    /**
     * Every add names a parent that an earlier line has already added, so moving a line above the
     * one that adds its parent would break the tree. initCache runs last because buildTree needs
     * the full hierarchy.
     */
    private ActionCacheManager() {
        // The branch from users down covers user and administration actions, such as statuses,
        // templates, registrations and scripts.
        rootActions.add (Action.root,Action.users);
        rootActions.add (Action.users,Action.viewUserList);
        rootActions.add (Action.viewUserList,Action.deleteUser);
        rootActions.add (Action.users,Action.viewUser);
        rootActions.add (Action.users,Action.userFields);
        rootActions.add (Action.userFields,Action.viewUserUdf);
        rootActions.add (Action.viewUserUdf,Action.editUserUdf);
        rootActions.add (Action.userFields,Action.editUserName);
        rootActions.add (Action.userFields,Action.editUserActive);
        rootActions.add (Action.userFields,Action.viewUserCompany);
        rootActions.add (Action.viewUserCompany,Action.editUserCompany);
        rootActions.add (Action.userFields,Action.editUserDefaultProject);
        rootActions.add (Action.userFields,Action.editUserEmail);
        rootActions.add (Action.userFields,Action.editUserExpireDate);
        rootActions.add (Action.userFields,Action.viewUserLastvisited);
        rootActions.add (Action.userFields,Action.editUserLicensed);
        rootActions.add (Action.userFields, Action.editUserLocale);
        rootActions.add (Action.userFields, Action.viewUserPhone);
        rootActions.add (Action.viewUserPhone, Action.editUserPhone);
        rootActions.add (Action.userFields, Action.viewUserSMS);
        rootActions.add (Action.viewUserSMS, Action.editUserSMS);
        rootActions.add (Action.userFields, Action.editUserStatus);
        rootActions.add (Action.userFields, Action.editUserTimezone);
        rootActions.add (Action.userFields, Action.editUserEmailType);
        rootActions.add (Action.userFields, Action.editUserManager);
        // Editing oneself hangs under viewUser, and editing children and creating users hang under
        // it, so a role that grants createUser also brings in editUserChildren, editUserHimself
        // and viewUser.
        rootActions.add (Action.viewUser, Action.editUserHimself);
        rootActions.add (Action.editUserHimself, Action.editUserChildren);
        rootActions.add (Action.editUserChildren, Action.createUser);
        rootActions.add (Action.viewUser, Action.editUserPasswordHimself);
        rootActions.add (Action.editUserPasswordHimself, Action.editUserChildrenPassword);
        rootActions.add (Action.users,Action.viewStatusList);
        rootActions.add (Action.viewStatusList, Action.viewStatus);
        rootActions.add (Action.viewStatus,Action.editStatus);
        rootActions.add (Action.editStatus,Action.createStatus);
        rootActions.add (Action.createStatus,Action.copyStatus);
        rootActions.add (Action.viewStatusList, Action.deleteStatus);
        rootActions.add (Action.users,Action.viewTemplateList);
        rootActions.add (Action.viewTemplateList, Action.viewTemplate);
        rootActions.add (Action.viewTemplateList, Action.deleteTemplate);
        rootActions.add (Action.viewTemplate,Action.editTemplate);
        rootActions.add (Action.editTemplate,Action.createTemplate);
        rootActions.add (Action.createTemplate,Action.copyTemplate);
        rootActions.add (Action.users, Action.viewRegistrationList);
        rootActions.add (Action.viewRegistrationList, Action.viewRegistration);
        rootActions.add (Action.viewRegistrationList, Action.deleteRegistration);
        rootActions.add (Action.viewRegistration, Action.editRegistration);
        rootActions.add (Action.editRegistration, Action.createRegistration);
        rootActions.add (Action.createRegistration, Action.copyRegistration);
        rootActions.add (Action.users, Action.viewScriptList);
        rootActions.add (Action.viewScriptList, Action.viewScript);
        rootActions.add (Action.viewScriptList, Action.deleteScript);
        rootActions.add (Action.viewScript,Action.editScript);
        rootActions.add (Action.editScript,Action.createScript);
        rootActions.add (Action.createScript,Action.copyScript);
        rootActions.add (Action.viewUser, Action.viewUserCustomization);
        rootActions.add (Action.viewUserCustomization, Action.editUserCustomization);
        rootActions.add (Action.editUserCustomization, Action.createUserCustomization);
        rootActions.add (Action.viewUserCustomization, Action.deleteUserCustomization);
        // The second top-level branch holds task, filter, message, report, category and workflow
        // actions.
        rootActions.add (Action.root, Action.tasks);
        rootActions.add (Action.tasks, Action.viewTaskList);
        rootActions.add(Action.viewTaskList, Action.deleteTask);
        rootActions.add(Action.tasks, Action.viewFilterList);
        rootActions.add (Action.viewFilterList, Action.viewFilter);
        rootActions.add (Action.viewFilter, Action.editFilter);
        rootActions.add (Action.editFilter, Action.createFilter);
        rootActions.add (Action.createFilter, Action.createPublicFilter);
        rootActions.add (Action.viewFilterList,Action.deleteFilter);
        rootActions.add (Action.createFilter,Action.copyFilter);
        rootActions.add (Action.viewFilterList, Action.notifyFilter);
        rootActions.add (Action.viewFilterList, Action.subscribeFilter);
        rootActions.add (Action.tasks, Action.viewTask);
        rootActions.add (Action.viewTask, Action.editTask);
        rootActions.add (Action.editTask, Action.createTask);
        rootActions.add (Action.tasks, Action.taskFields);
        rootActions.add (Action.taskFields, Action.viewTaskActualBudget);
        rootActions.add (Action.taskFields, Action.viewTaskUdf);
        rootActions.add (Action.viewTaskUdf, Action.editTaskUdf);
        rootActions.add (Action.taskFields, Action.editTaskAlias);
        rootActions.add (Action.taskFields, Action.viewTaskBudget);
        rootActions.add (Action.viewTaskBudget, Action.editTaskBudget);
        rootActions.add (Action.taskFields, Action.viewTaskCloseDate);
        rootActions.add (Action.taskFields, Action.viewTaskDeadline);
        rootActions.add (Action.viewTaskDeadline, Action.editTaskDeadline);
        rootActions.add (Action.taskFields, Action.viewTaskDescription);
        rootActions.add (Action.viewTaskDescription, Action.editTaskDescription);
        rootActions.add (Action.taskFields, Action.editTaskHandler);
        rootActions.add (Action.taskFields, Action.viewTaskLastUpdated);
        rootActions.add (Action.taskFields, Action.editTaskName);
        rootActions.add (Action.taskFields, Action.editTaskParent);
        rootActions.add (Action.taskFields, Action.viewTaskPriority);
        rootActions.add (Action.viewTaskPriority, Action.editTaskPriority);
        rootActions.add (Action.taskFields, Action.viewTaskResolution);
        rootActions.add (Action.taskFields, Action.viewTaskSubmitDate);
        rootActions.add (Action.viewTask, Action.viewTaskCustomization);
        rootActions.add (Action.viewTaskCustomization, Action.editTaskCustomization);
        rootActions.add (Action.editTaskCustomization, Action.createTaskCustomization);
        rootActions.add (Action.viewTaskCustomization, Action.deleteTaskCustomization);
        rootActions.add (Action.viewTask, Action.viewSimilar);
        rootActions.add (Action.viewTask, Action.viewUploads);
        rootActions.add (Action.viewUploads, Action.createUploads);
        rootActions.add (Action.viewUploads, Action.deleteUploads);
        rootActions.add (Action.viewTask, Action.importTask);
        rootActions.add (Action.viewTask, Action.exportTask);
        rootActions.add (Action.tasks, Action.viewMessage);
        rootActions.add (Action.viewMessage, Action.createMessage);
        rootActions.add (Action.createMessage, Action.deleteMessage);
        rootActions.add (Action.createMessage, Action.viewMessageScheduler);
        rootActions.add (Action.viewMessageScheduler, Action.editMessageBudget);
        rootActions.add (Action.viewMessageScheduler, Action.editMessageDeadline);
        rootActions.add (Action.viewMessageScheduler, Action.editMessagePriority);
        rootActions.add (Action.tasks, Action.viewAccessControl);
        rootActions.add (Action.viewAccessControl, Action.createAccessControl);
        rootActions.add (Action.viewAccessControl, Action.deleteAccessControl);
        rootActions.add (Action.tasks, Action.viewReportList);
        rootActions.add (Action.viewReportList, Action.viewReport);
        rootActions.add (Action.viewReportList, Action.editReport);
        rootActions.add (Action.viewReportList, Action.deleteReport);
        rootActions.add (Action.editReport, Action.createReport);
        rootActions.add (Action.createReport, Action.createPublicReport);
        rootActions.add (Action.tasks, Action.viewCategoryList);
        rootActions.add (Action.viewCategoryList, Action.viewCategory);
        rootActions.add (Action.viewCategory, Action.editCategory);
        rootActions.add (Action.viewCategoryList, Action.deleteCategory);
        rootActions.add (Action.editCategory, Action.createCategory);
        rootActions.add (Action.tasks, Action.viewWorkflowList);
        rootActions.add (Action.viewWorkflowList, Action.editWorkflow);
        rootActions.add (Action.editWorkflow, Action.createWorkflow);
        rootActions.add (Action.viewWorkflowList, Action.deleteWorkflow);
        rootActions.add (Action.createWorkflow, Action.copyWorkflow);
        rootActions.add (Action.viewWorkflowList, Action.viewPriority);
        rootActions.add (Action.viewPriority, Action.editPriority);
        rootActions.add (Action.editPriority, Action.createPriority);
        rootActions.add (Action.viewPriority, Action.deletePriority);
        rootActions.add (Action.viewWorkflowList, Action.viewState);
        rootActions.add (Action.viewState, Action.editState);
        rootActions.add (Action.editState, Action.createState);
        rootActions.add (Action.viewState, Action.deleteState);
        rootActions.add (Action.viewWorkflowList, Action.viewMessageType);
        rootActions.add (Action.viewMessageType, Action.editMessageType);
        rootActions.add (Action.editMessageType, Action.createMessageType);
        rootActions.add (Action.editMessageType, Action.deleteMessageType);
        rootActions.add (Action.viewWorkflowList, Action.viewTransition);
        rootActions.add (Action.viewTransition, Action.editTransition);
        rootActions.add (Action.viewWorkflowList, Action.viewWorkflowCustomization);
        rootActions.add (Action.viewWorkflowCustomization, Action.editWorkflowCustomization);
        rootActions.add (Action.editWorkflowCustomization, Action.createWorkflowCustomization);
        rootActions.add (Action.viewWorkflowCustomization, Action.deleteWorkflowCustomization);
        // Loads the status trees at once, so the first getActions call after startup does not pay
        // for the database queries.
        initCache();
    }

}
