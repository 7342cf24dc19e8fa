/*
 * Names the actions that permissions refer to as shared constants, each built from a string equal
 * to its field name. equals and hashCode rest on the name alone, so an Action equals any Action of
 * that name and also the plain name string, and names read from stored rows can be checked against
 * the constants without being turned into Actions first.
 */
package gran.cache;

import java.io.Serializable;

/**
 * An action that a status may allow. Rolestatus rows name actions, so an action is equal to its
 * name as well as to an action of that name.
 */
public class Action implements Serializable {

    /**
     * Each constant is one shared instance, but compare with equals rather than ==: an Action
     * built from a stored name, or one restored by deserialization, is equal to the constant
     * without being the same object.
     */
    public static final Action root = new Action("root");
    /**
     * The constants carry no link to one another, so names such as root, users or tasks are not
     * parents of the ones listed after them; any grouping lives only in this list.
     */
    public static final Action users = new Action("users");
    public static final Action viewUserList = new Action("viewUserList");
    public static final Action deleteUser = new Action("deleteUser");
    public static final Action viewUser = new Action("viewUser");
    public static final Action userFields = new Action("userFields");
    public static final Action viewUserUdf = new Action("viewUserUdf");
    public static final Action editUserUdf = new Action("editUserUdf");
    public static final Action editUserName = new Action("editUserName");
    public static final Action editUserActive = new Action("editUserActive");
    public static final Action viewUserCompany = new Action("viewUserCompany");
    public static final Action editUserCompany = new Action("editUserCompany");
    public static final Action editUserDefaultProject = new Action("editUserDefaultProject");
    public static final Action editUserEmail = new Action("editUserEmail");
    public static final Action editUserExpireDate = new Action("editUserExpireDate");
    public static final Action viewUserLastvisited = new Action("viewUserLastvisited");
    public static final Action editUserLicensed = new Action("editUserLicensed");
    public static final Action editUserLocale = new Action("editUserLocale");
    public static final Action viewUserPhone = new Action("viewUserPhone");
    public static final Action editUserPhone = new Action("editUserPhone");
    public static final Action viewUserSMS = new Action("viewUserSMS");
    public static final Action editUserSMS = new Action("editUserSMS");
    public static final Action editUserStatus = new Action("editUserStatus");
    public static final Action editUserTimezone = new Action("editUserTimezone");
    public static final Action editUserEmailType = new Action("editUserEmailType");
    public static final Action editUserManager = new Action("editUserManager");
    public static final Action editUserHimself = new Action("editUserHimself");
    public static final Action editUserChildren = new Action("editUserChildren");
    public static final Action createUser = new Action("createUser");
    public static final Action editUserPasswordHimself = new Action("editUserPasswordHimself");
    public static final Action editUserChildrenPassword = new Action("editUserChildrenPassword");
    public static final Action viewStatusList = new Action("viewStatusList");
    public static final Action viewStatus = new Action("viewStatus");
    public static final Action editStatus = new Action("editStatus");
    public static final Action createStatus = new Action("createStatus");
    public static final Action copyStatus = new Action("copyStatus");
    public static final Action deleteStatus = new Action("deleteStatus");
    public static final Action viewTemplateList = new Action("viewTemplateList");
    public static final Action viewTemplate = new Action("viewTemplate");
    public static final Action deleteTemplate = new Action("deleteTemplate");
    public static final Action editTemplate = new Action("editTemplate");
    public static final Action createTemplate = new Action("createTemplate");
    public static final Action copyTemplate = new Action("copyTemplate");
    public static final Action viewRegistrationList = new Action("viewRegistrationList");
    public static final Action viewRegistration = new Action("viewRegistration");
    public static final Action deleteRegistration = new Action("deleteRegistration");
    public static final Action editRegistration = new Action("editRegistration");
    public static final Action createRegistration = new Action("createRegistration");
    public static final Action copyRegistration = new Action("copyRegistration");
    public static final Action viewScriptList = new Action("viewScriptList");
    public static final Action viewScript = new Action("viewScript");
    public static final Action deleteScript = new Action("deleteScript");
    public static final Action editScript = new Action("editScript");
    public static final Action createScript = new Action("createScript");
    public static final Action copyScript = new Action("copyScript");
    public static final Action viewUserCustomization = new Action("viewUserCustomization");
    public static final Action editUserCustomization = new Action("editUserCustomization");
    public static final Action createUserCustomization = new Action("createUserCustomization");
    public static final Action deleteUserCustomization = new Action("deleteUserCustomization");
    /**
     * Only the string given to the constructor is compared, so changing a string here changes
     * which stored names match, while renaming the field alone changes nothing at run time.
     */
    public static final Action tasks = new Action("tasks");
    public static final Action viewTaskList = new Action("viewTaskList");
    public static final Action deleteTask = new Action("deleteTask");
    public static final Action viewFilterList = new Action("viewFilterList");
    public static final Action viewFilter = new Action("viewFilter");
    public static final Action editFilter = new Action("editFilter");
    public static final Action createFilter = new Action("createFilter");
    public static final Action createPublicFilter = new Action("createPublicFilter");
    public static final Action deleteFilter = new Action("deleteFilter");
    public static final Action copyFilter = new Action("copyFilter");
    public static final Action notifyFilter = new Action("notifyFilter");
    public static final Action subscribeFilter = new Action("subscribeFilter");
    public static final Action viewTask = new Action("viewTask");
    public static final Action editTask = new Action("editTask");
    public static final Action createTask = new Action("createTask");
    public static final Action taskFields = new Action("taskFields");
    public static final Action viewTaskActualBudget = new Action("viewTaskActualBudget");
    public static final Action viewTaskUdf = new Action("viewTaskUdf");
    public static final Action editTaskUdf = new Action("editTaskUdf");
    public static final Action editTaskAlias = new Action("editTaskAlias");
    public static final Action viewTaskBudget = new Action("viewTaskBudget");
    public static final Action editTaskBudget = new Action("editTaskBudget");
    public static final Action viewTaskCloseDate = new Action("viewTaskCloseDate");
    public static final Action viewTaskDeadline = new Action("viewTaskDeadline");
    public static final Action editTaskDeadline = new Action("editTaskDeadline");
    public static final Action viewTaskDescription = new Action("viewTaskDescription");
    public static final Action editTaskDescription = new Action("editTaskDescription");
    public static final Action editTaskHandler = new Action("editTaskHandler");
    public static final Action viewTaskLastUpdated = new Action("viewTaskLastUpdated");
    public static final Action editTaskName = new Action("editTaskName");
    public static final Action editTaskParent = new Action("editTaskParent");
    public static final Action viewTaskPriority = new Action("viewTaskPriority");
    public static final Action editTaskPriority = new Action("editTaskPriority");
    public static final Action viewTaskResolution = new Action("viewTaskResolution");
    public static final Action viewTaskSubmitDate = new Action("viewTaskSubmitDate");
    public static final Action viewTaskCustomization = new Action("viewTaskCustomization");
    public static final Action editTaskCustomization = new Action("editTaskCustomization");
    public static final Action createTaskCustomization = new Action("createTaskCustomization");
    public static final Action deleteTaskCustomization = new Action("deleteTaskCustomization");
    public static final Action viewSimilar = new Action("viewSimilar");
    public static final Action viewUploads = new Action("viewUploads");
    public static final Action createUploads = new Action("createUploads");
    public static final Action deleteUploads = new Action("deleteUploads");
    public static final Action importTask = new Action("importTask");
    public static final Action exportTask = new Action("exportTask");
    public static final Action viewMessage = new Action("viewMessage");
    public static final Action createMessage = new Action("createMessage");
    public static final Action deleteMessage = new Action("deleteMessage");
    public static final Action viewMessageScheduler = new Action("viewMessageScheduler");
    public static final Action editMessageBudget = new Action("editMessageBudget");
    public static final Action editMessageDeadline = new Action("editMessageDeadline");
    public static final Action editMessagePriority = new Action("editMessagePriority");
    public static final Action viewAccessControl = new Action("viewAccessControl");
    public static final Action createAccessControl = new Action("createAccessControl");
    public static final Action deleteAccessControl = new Action("deleteAccessControl");
    public static final Action viewReportList = new Action("viewReportList");
    public static final Action viewReport = new Action("viewReport");
    public static final Action editReport = new Action("editReport");
    public static final Action deleteReport = new Action("deleteReport");
    public static final Action createReport = new Action("createReport");
    public static final Action createPublicReport = new Action("createPublicReport");
    public static final Action viewCategoryList = new Action("viewCategoryList");
    public static final Action viewCategory = new Action("viewCategory");
    public static final Action editCategory = new Action("editCategory");
    public static final Action deleteCategory = new Action("deleteCategory");
    public static final Action createCategory = new Action("createCategory");
    public static final Action viewWorkflowList = new Action("viewWorkflowList");
    public static final Action editWorkflow = new Action("editWorkflow");
    public static final Action createWorkflow = new Action("createWorkflow");
    public static final Action deleteWorkflow = new Action("deleteWorkflow");
    public static final Action copyWorkflow = new Action("copyWorkflow");
    public static final Action viewPriority = new Action("viewPriority");
    public static final Action editPriority = new Action("editPriority");
    public static final Action createPriority = new Action("createPriority");
    public static final Action deletePriority = new Action("deletePriority");
    public static final Action viewState = new Action("viewState");
    public static final Action editState = new Action("editState");
    public static final Action createState = new Action("createState");
    public static final Action deleteState = new Action("deleteState");
    public static final Action viewMessageType = new Action("viewMessageType");
    public static final Action editMessageType = new Action("editMessageType");
    public static final Action createMessageType = new Action("createMessageType");
    public static final Action deleteMessageType = new Action("deleteMessageType");
    public static final Action viewTransition = new Action("viewTransition");
    public static final Action editTransition = new Action("editTransition");
    public static final Action viewWorkflowCustomization = new Action("viewWorkflowCustomization");
    public static final Action editWorkflowCustomization = new Action("editWorkflowCustomization");
    public static final Action createWorkflowCustomization = new Action("createWorkflowCustomization");
    /**
     * A new constant needs a name not used above, since two constants with one name would be equal
     * and no check could tell them apart.
     */
    public static final Action deleteWorkflowCustomization = new Action("deleteWorkflowCustomization");

    /**
     * Never changes after construction, so the shared constants cannot be altered by the code that
     * uses them.
     */
    private final String name;

    /**
     * The name must not be null: equals and hashCode call methods on it.
     */
    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        // Another Action matches by name, so new Action("viewTask") equals Action.viewTask.
        if (o instanceof Action)
            return name.equals(((Action) o).name);
        // Any other object is passed to the name's own equals, so the string "viewTask" matches
        // Action.viewTask; the reverse call, "viewTask".equals(Action.viewTask), is false because
        // String only equals Strings, so checks put the Action first.
        return name.equals(o);
    }

    public int hashCode() {
        // Equal Actions share the name's hash, keeping hash sets and maps of Actions consistent
        // with equals.
        return name.hashCode();
    }

    public String toString() {
        // String concatenation and logs show the bare name, for example viewTask.
        return name;
    }
}
