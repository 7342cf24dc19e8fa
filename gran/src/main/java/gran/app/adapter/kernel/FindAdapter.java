/*
 * Declares lookups by id for each model type the kernel stores, one method per type, for backends
 * to implement over their own database. Every method takes the id as a String plus an object of
 * the type it returns, and may throw GranException. The paired object matches the chain arguments
 * of the other kernel adapters, where a manager feeds one adapter's result into the next. An
 * implementation may therefore return, replace or fill the object it receives.
 */
package gran.app.adapter.kernel;

import gran.exception.GranException;
import gran.model.Acl;
import gran.model.Category;
import gran.model.Catrelation;
import gran.model.ContentType;
import gran.model.Cprstatus;
import gran.model.CurrentFilter;
import gran.model.EmailType;
import gran.model.Filter;
import gran.model.FilterType;
import gran.model.Fvalue;
import gran.model.Longtext;
import gran.model.MailImport;
import gran.model.Message;
import gran.model.Mprstatus;
import gran.model.Mstatus;
import gran.model.Notification;
import gran.model.Priority;
import gran.model.Prstatus;
import gran.model.Registration;
import gran.model.Report;
import gran.model.Resolution;
import gran.model.Rolestatus;
import gran.model.Rtype;
import gran.model.Script;
import gran.model.Status;
import gran.model.Subscriber;
import gran.model.Task;
import gran.model.Transition;
import gran.model.Udf;
import gran.model.Udflist;
import gran.model.Udfsource;
import gran.model.Udfval;
import gran.model.User;
import gran.model.Workflow;

/**
 * Find object adapter (insurance of the various data base backends)
 */
public interface FindAdapter extends KernelAdapter {

	/**
	 * Ids are plain Strings here as in the other adapters; the ACL ids made by BaseAclAdapter come
	 * from a UUID hex generator, and nothing in these signatures checks an id's format.
	 */
	public Category findCategoryByIdImpl(String catid, Category category) throws GranException;
	public Catrelation findCatrelationByIdImpl(String catrelationid, Catrelation catrelation) throws GranException;
	public ContentType findContentTypeByIdImpl(String contenttypeid, ContentType contenttype) throws GranException;
	public Cprstatus findCprstatusByIdImpl(String cprstatusid, Cprstatus cprstatus) throws GranException;
	public EmailType findEmailTypeByIdImpl(String emailtypeid, EmailType emailtype) throws GranException;
	public Filter findFilterByIdImpl(String filterid, Filter filter) throws GranException;
	public FilterType findFilterTypeByIdImpl(String filtertypeid, FilterType filtertype) throws GranException;
	public Fvalue findFvalueByIdImpl(String fvalueid, Fvalue fvalue) throws GranException;
	public Longtext findLongtextByIdImpl(String longtextid, Longtext longtext) throws GranException;
	public MailImport findMailImportByIdImpl(String mailimportid, MailImport mailimport) throws GranException;
	public Message findMessageByIdImpl(String messageid, Message message) throws GranException;
	public Mprstatus findMprstatusByIdImpl(String mprstatusid, Mprstatus mprstatus) throws GranException;
	public Mstatus findMstatusByIdImpl(String mstatusid, Mstatus mstatus) throws GranException;
	public Notification findNotificationByIdImpl(String notificationid, Notification notification) throws GranException;
	public Priority findPriorityByIdImpl(String priorityid, Priority priority) throws GranException;
	public Prstatus findPrstatusByIdImpl(String prstatusid, Prstatus prstatus) throws GranException;
	/**
	 * CurrentFilter sits out of name order among the others; order in the interface has no effect,
	 * since an implementer must supply every method.
	 */
	public CurrentFilter findCurrentFilterByIdImpl(String currentfilterid, CurrentFilter currentfilter) throws GranException;
	/**
	 * An Acl built by BaseAclAdapter.createAclImpl holds the task, the user, that user's Prstatus
	 * and an owner User, so a found Acl links to objects that the Task, User and Prstatus lookups
	 * return.
	 */
	public Acl findAclByIdImpl(String aclid, Acl acl) throws GranException;
	public Report findReportByIdImpl(String reportid, Report report) throws GranException;
	public Resolution findResolutionByIdImpl(String resolutionid, Resolution resolution) throws GranException;
	public Rolestatus findRolestatusByIdImpl(String rolestatusid, Rolestatus rolestatus) throws GranException;
	public Rtype findRtypeByIdImpl(String rtypeid, Rtype rtype) throws GranException;
	public Status findStatusByIdImpl(String statusid, Status status) throws GranException;
	public Subscriber findSubscriberByIdImpl(String subscriberid, Subscriber subscriber) throws GranException;
	/**
	 * Task ids here are the same ids that createAclImpl passes to TaskCacheManager and that
	 * getDirectAccessListImpl returns.
	 */
	public Task findTaskByIdImpl(String taskid, Task task) throws GranException;
	public Transition findTransitionByIdImpl(String transitionid, Transition transition) throws GranException;
	public Udf findUdfByIdImpl(String udfid, Udf udf) throws GranException;
	public Udflist findUdflistByIdImpl(String udflistid, Udflist udflist) throws GranException;
	public Udfsource findUdfsourceByIdImpl(String udfsourceid, Udfsource udfsource) throws GranException;
	public Udfval findUdfvalByIdImpl(String udfvalid, Udfval udfval) throws GranException;
	/**
	 * BaseAclAdapter reads users through UserCacheManager or a Hibernate session load, not through
	 * this method.
	 */
	public User findUserByIdImpl(String userid, User user) throws GranException;
	public Workflow findWorkflowByIdImpl(String workflowid, Workflow workflow) throws GranException;
	public Registration findRegistrationByIdImpl(String registrationid, Registration registration) throws GranException;
	public Script findScriptByIdImpl(String scriptid, Script script) throws GranException;
}
