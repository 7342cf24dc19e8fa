/*
 * Reads single persistent objects by id through Hibernate, with one finder per model class. Every
 * finder hands its class and id to the shared find helper, which opens its own session, fetches
 * the row, closes the session, and either returns the object or raises GranException; the finders
 * only cast the result back to their own type. The adapter needs no setup, so init always reports
 * it ready. Each call opens and closes its own session, so the returned objects are no longer
 * attached to a session by the time the caller sees them.
 */
package gran.app.adapter.kernel.find;

import gran.app.Config;
import gran.app.adapter.kernel.FindAdapter;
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

import net.sf.hibernate.Session;

/**
 * Hibernate implementation of FindAdapter: each finder reads the object of its class with that id,
 * or throws GranException when there is none.
 */
public class BaseFindAdapter implements FindAdapter {

    /**
     * There is no state or setup to prepare, so the adapter is ready as soon as it is constructed.
     */
    public boolean init() {
        return true;
    }

    public String getDescription() {
        return "Base Find Adapter";
    }

    /**
     * Shared by every finder. Session.get returns null rather than a proxy when no row has the id,
     * so a missing object can be reported here as a GranException naming the class and the id.
     */
    private final Object find(Class c, String id) throws GranException {
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                Object o = sess.get(c, id);
                if (o == null)
                    throw new GranException(c.getName().substring(c.getName().lastIndexOf('.') + 1) + " " + id + " not found");
                return o;
            } finally {
                // Closing in finally ends the session whether the object was found, was missing,
                // or the read failed.
                sess.close();
            }
        } catch (GranException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, such as opening the session or a mapping error, reaches the
            // caller as a GranException wrapping the cause.
            throw new GranException(e);
        }
    }

    /**
     * Every finder below follows this pattern. The cast cannot fail, because get with a class
     * returns an instance of that class.
     */
    public Category findCategoryByIdImpl(String catid, Category category) throws GranException {
        return (Category) find(Category.class, catid);
    }

    public Catrelation findCatrelationByIdImpl(String catrelationid, Catrelation catrelation) throws GranException {
        return (Catrelation) find(Catrelation.class, catrelationid);
    }

    public ContentType findContentTypeByIdImpl(String contenttypeid, ContentType contenttype) throws GranException {
        return (ContentType) find(ContentType.class, contenttypeid);
    }

    public Cprstatus findCprstatusByIdImpl(String cprstatusid, Cprstatus cprstatus) throws GranException {
        return (Cprstatus) find(Cprstatus.class, cprstatusid);
    }

    public EmailType findEmailTypeByIdImpl(String emailtypeid, EmailType emailtype) throws GranException {
        return (EmailType) find(EmailType.class, emailtypeid);
    }

    public Filter findFilterByIdImpl(String filterid, Filter filter) throws GranException {
        return (Filter) find(Filter.class, filterid);
    }

    public FilterType findFilterTypeByIdImpl(String filtertypeid, FilterType filtertype) throws GranException {
        return (FilterType) find(FilterType.class, filtertypeid);
    }

    public Fvalue findFvalueByIdImpl(String fvalueid, Fvalue fvalue) throws GranException {
        return (Fvalue) find(Fvalue.class, fvalueid);
    }

    public Longtext findLongtextByIdImpl(String longtextid, Longtext longtext) throws GranException {
        return (Longtext) find(Longtext.class, longtextid);
    }

    public MailImport findMailImportByIdImpl(String mailimportid, MailImport mailimport) throws GranException {
        return (MailImport) find(MailImport.class, mailimportid);
    }

    public Message findMessageByIdImpl(String messageid, Message message) throws GranException {
        return (Message) find(Message.class, messageid);
    }

    public Mprstatus findMprstatusByIdImpl(String mprstatusid, Mprstatus mprstatus) throws GranException {
        return (Mprstatus) find(Mprstatus.class, mprstatusid);
    }

    public Mstatus findMstatusByIdImpl(String mstatusid, Mstatus mstatus) throws GranException {
        return (Mstatus) find(Mstatus.class, mstatusid);
    }

    public Notification findNotificationByIdImpl(String notificationid, Notification notification) throws GranException {
        return (Notification) find(Notification.class, notificationid);
    }

    public Priority findPriorityByIdImpl(String priorityid, Priority priority) throws GranException {
        return (Priority) find(Priority.class, priorityid);
    }

    public Prstatus findPrstatusByIdImpl(String prstatusid, Prstatus prstatus) throws GranException {
        return (Prstatus) find(Prstatus.class, prstatusid);
    }

    public CurrentFilter findCurrentFilterByIdImpl(String currentfilterid, CurrentFilter currrentfilter) throws GranException {
        return (CurrentFilter) find(CurrentFilter.class, currentfilterid);
    }

    public Acl findAclByIdImpl(String aclid, Acl acl) throws GranException {
        return (Acl) find(Acl.class, aclid);
    }

    public Report findReportByIdImpl(String reportid, Report report) throws GranException {
        return (Report) find(Report.class, reportid);
    }

    public Resolution findResolutionByIdImpl(String resolutionid, Resolution resolution) throws GranException {
        return (Resolution) find(Resolution.class, resolutionid);
    }

    public Rolestatus findRolestatusByIdImpl(String rolestatusid, Rolestatus rolestatus) throws GranException {
        return (Rolestatus) find(Rolestatus.class, rolestatusid);
    }

    public Rtype findRtypeByIdImpl(String rtypeid, Rtype rtype) throws GranException {
        return (Rtype) find(Rtype.class, rtypeid);
    }

    public Status findStatusByIdImpl(String statusid, Status status) throws GranException {
        return (Status) find(Status.class, statusid);
    }

    public Subscriber findSubscriberByIdImpl(String subscriberid, Subscriber subscriber) throws GranException {
        return (Subscriber) find(Subscriber.class, subscriberid);
    }

    /**
     * Task lookups use the same helper, so a missing task raises a plain GranException here rather
     * than a TaskNotFoundException.
     */
    public Task findTaskByIdImpl(String taskid, Task task) throws GranException {
        return (Task) find(Task.class, taskid);
    }

    public Transition findTransitionByIdImpl(String transitionid, Transition transition) throws GranException {
        return (Transition) find(Transition.class, transitionid);
    }

    public Udf findUdfByIdImpl(String udfid, Udf udf) throws GranException {
        return (Udf) find(Udf.class, udfid);
    }

    public Udflist findUdflistByIdImpl(String udflistid, Udflist udflist) throws GranException {
        return (Udflist) find(Udflist.class, udflistid);
    }

    public Udfsource findUdfsourceByIdImpl(String udfsourceid, Udfsource udfsource) throws GranException {
        return (Udfsource) find(Udfsource.class, udfsourceid);
    }

    public Udfval findUdfvalByIdImpl(String udfvalid, Udfval udfval) throws GranException {
        return (Udfval) find(Udfval.class, udfvalid);
    }

    public User findUserByIdImpl(String userid, User user) throws GranException {
        return (User) find(User.class, userid);
    }

    public Workflow findWorkflowByIdImpl(String workflowid, Workflow workflow) throws GranException {
        return (Workflow) find(Workflow.class, workflowid);
    }

    public Registration findRegistrationByIdImpl(String registrationid, Registration registration) throws GranException {
        return (Registration) find(Registration.class, registrationid);
    }

    public Script findScriptByIdImpl(String scriptid, Script script) throws GranException {
        return (Script) find(Script.class, scriptid);
    }
}
