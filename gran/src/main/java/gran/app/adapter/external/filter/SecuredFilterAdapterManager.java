/*
 * Manages filters and the data attached to them for a session: their key-value settings as Fvalue
 * rows, each user's current filter per task, notifications, and scheduled subscribers. Writes go
 * through the base class's store and delete helpers. store's flag is true for a newly built row
 * and false for a loaded row saved again. Task-wide views walk the task id chain from the task
 * cache: getFilterList gathers filters along it, and hasParentNotification checks each task on it.
 * Notifications and subscribers are fetched by filter and user, then narrowed to one task in Java.
 */
package gran.app.adapter.external.filter;

import gran.app.I18n;
import gran.app.adapter.external.BaseSecuredManager;
import gran.app.session.SessionContext;
import gran.app.session.SessionManager;
import gran.cache.TaskCacheManager;
import gran.exception.GranException;
import gran.model.CurrentFilter;
import gran.model.Filter;
import gran.model.FilterType;
import gran.model.Fvalue;
import gran.model.Notification;
import gran.model.Subscriber;
import gran.model.Task;
import gran.model.User;
import gran.secured.SecuredFValueBean;
import gran.secured.SecuredFilterBean;
import gran.secured.SecuredFilterTypeBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * Filters as the logged-on user reaches them, with their values, the users' current filters,
 * notifications and subscriptions. A filter is defined on a task and seen there and below it: a
 * public one (priv 0) by everybody, a private one by its owner.
 */
public class SecuredFilterAdapterManager extends BaseSecuredManager {

    /**
     * Every row made in this class gets a fresh UUID hex id from this helper.
     */
    private static String newId() {
        return (String) new UUIDHexGenerator().generate(null, null);
    }

    /**
     * priv is stored as given, and the listing treats 0 as public and 1 as private to the owner.
     * type is a filter type id.
     */
    public String createFilter(String sessionId, String name, String description, Integer priv, String taskId, String ownerId, String type)
            throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        Filter f = new Filter();
        f.setId(newId());
        f.setName(name);
        f.setDescription(description);
        f.setPriv(priv);
        f.setTask((Task) load(Task.class, taskId));
        f.setOwner((User) load(User.class, ownerId));
        f.setType((FilterType) load(FilterType.class, type));
        store(new Object[] { f }, true);
        return f.getId();
    }

    /** A copy on the current task, owned by the session's user, named with the COPY text once, with the same values. */
    public String copyFilter(String sessionId, String filterId, String currentTaskId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        Filter f = (Filter) load(Filter.class, filterId);
        String copy = " " + I18n.getString(sc.getLocale(), "BasePrstatusAdapter.java.COPY");
        // Copies the description, priv and type. The name gets the COPY suffix only when it does
        // not already end with it.
        String id = createFilter(sessionId, f.getName().endsWith(copy) ? f.getName() : f.getName() + copy, f.getDescription(), f.getPriv(),
                currentTaskId, sc.getUserId(), f.getType() == null ? null : f.getType().getId());
        // The source's values are read and written as new rows for the copy, so the two filters
        // never share Fvalue rows.
        storeValues(id, new SecuredFValueBean(query("from v in class gran.model.Fvalue where v.filter = ?", filterId, null), sessionId));
        return id;
    }

    public void updateFilter(String sessionId, String filterId, String name, String description, Integer priv) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        Filter f = (Filter) load(Filter.class, filterId);
        f.setName(name);
        f.setDescription(description);
        f.setPriv(priv);
        // The flag is false because the filter already exists and is only saved again.
        store(new Object[] { f }, false);
    }

    /** Deletes the filter with its values, current filters, notifications and subscriptions. */
    public void deleteFilter(String sessionId, String filterId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        String[] id = new String[] { filterId };
        // Dependent rows are deleted first and the filter itself last, so no row is left pointing
        // at a deleted filter.
        delete("from v in class gran.model.Fvalue where v.filter = ?", id);
        delete("from c in class gran.model.CurrentFilter where c.filter = ?", id);
        delete("from n in class gran.model.Notification where n.filter = ?", id);
        delete("from s in class gran.model.Subscriber where s.filter = ?", id);
        delete("from f in class gran.model.Filter where f.id = ?", id);
    }

    /** SecuredFilterBeans of the public filters of the task chain and the session user's private ones. */
    public List getFilterList(String sessionId, String taskId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        List list = new ArrayList();
        // For each task in chain order, public filters come before the user's private ones, each
        // part sorted by name. For example, a chain of T then P yields T public, T private, P
        // public, P private.
        for (Iterator it = TaskCacheManager.getInstance().find(taskId).getTaskIdChain(null).iterator(); it.hasNext();) {
            String task = (String) it.next();
            list.addAll(beans(sc, query("from f in class gran.model.Filter where f.priv = 0 and f.task = ? order by f.name", task, null)));
            // Private filters of other owners never appear, and a priv value other than 0 or 1
            // matches neither query.
            list.addAll(beans(sc, query("from f in class gran.model.Filter where f.priv = 1 and f.task = ? and f.owner = ? order by f.name", task,
                    sc.getUserId())));
        }
        return list;
    }

    private static List beans(SessionContext sc, List filters) {
        List list = new ArrayList();
        for (Iterator it = filters.iterator(); it.hasNext();)
            list.add(new SecuredFilterBean((Filter) it.next(), sc));
        return list;
    }

    public List getFilterTypeList(String sessionId) throws GranException {
        SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
        List list = new ArrayList();
        for (Iterator it = query("from t in class gran.model.FilterType order by t.id", null, null).iterator(); it.hasNext();)
            list.add(new SecuredFilterTypeBean((FilterType) it.next(), sc));
        return list;
    }

    public SecuredFValueBean getFValue(String sessionId, String filterId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        load(Filter.class, filterId);
        return new SecuredFValueBean(query("from v in class gran.model.Fvalue where v.filter = ?", filterId, null), sessionId);
    }

    /** Replaces the filter's values with those of the bean. */
    public void setFValue(String sessionId, String filterId, SecuredFValueBean map) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        load(Filter.class, filterId);
        // All old values are deleted before the new ones are stored, so any key missing from the
        // bean is dropped.
        delete("from v in class gran.model.Fvalue where v.filter = ?", new String[] { filterId });
        storeValues(filterId, map);
    }

    private final void storeValues(String filterId, SecuredFValueBean map) throws GranException {
        Filter f = (Filter) load(Filter.class, filterId);
        List rows = new ArrayList();
        // Builds one Fvalue per map entry and stores them all in a single call. An empty map
        // builds no rows.
        for (Iterator it = map.getValues().entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Fvalue v = new Fvalue();
            v.setId(newId());
            v.setFilter(f);
            v.setKey((String) e.getKey());
            v.setValue((String) e.getValue());
            rows.add(v);
        }
        store(rows.toArray(), true);
    }

    public String getCurrentFilterId(String sessionId, String taskId, String userId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        List l = query("select c.filter.id from c in class gran.model.CurrentFilter where c.task = ? and c.user = ?", taskId, userId);
        // Only the first row is read, and null means the user has no current filter on the task.
        return l.isEmpty() ? null : (String) l.get(0);
    }

    /** Makes the filter the user's current one on the task; returns the id of that setting. */
    public String setCurrentFilter(String sessionId, String taskId, String userId, String filterId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        List l = query("from c in class gran.model.CurrentFilter where c.task = ? and c.user = ?", taskId, userId);
        // An existing setting is reused and only its filter changes. A new setting also gets its
        // id, task and user.
        CurrentFilter c = l.isEmpty() ? new CurrentFilter() : (CurrentFilter) l.get(0);
        if (c.getId() == null) {
            c.setId(newId());
            c.setTask((Task) load(Task.class, taskId));
            c.setUser((User) load(User.class, userId));
        }
        c.setFilter((Filter) load(Filter.class, filterId));
        // The flag is true only when no row existed, so a reused setting is updated rather than
        // created again.
        store(new Object[] { c }, l.isEmpty());
        return c.getId();
    }

    public void setNotification(String sessionId, String filterId, String userId, String taskId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // Keeps at most one notification per filter, user and task, so a repeated call does
        // nothing.
        if (!notifications(filterId, userId, taskId).isEmpty())
            return;
        Notification n = new Notification();
        n.setId(newId());
        n.setFilter((Filter) load(Filter.class, filterId));
        n.setUser((User) load(User.class, userId));
        n.setTask((Task) load(Task.class, taskId));
        store(new Object[] { n }, true);
    }

    public void unsetNotification(String sessionId, String filterId, String userId, String taskId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // Deletes each matching notification, duplicates included, with one query per row.
        for (Iterator it = notifications(filterId, userId, taskId).iterator(); it.hasNext();)
            delete("from n in class gran.model.Notification where n.id = ?", new String[] { ((Notification) it.next()).getId() });
    }

    /** True when the user is notified of the filter on the task or on a task above it. */
    public boolean hasParentNotification(String sessionId, String filterId, String userId, String taskId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // Stops at the first task on the chain that has a notification. Each step runs a query.
        for (Iterator it = TaskCacheManager.getInstance().find(taskId).getTaskIdChain(null).iterator(); it.hasNext();)
            if (!notifications(filterId, userId, (String) it.next()).isEmpty())
                return true;
        return false;
    }

    private final List notifications(String filterId, String userId, String taskId) throws GranException {
        List list = new ArrayList();
        // The query matches filter and user only. The task is compared by id here, so
        // notifications on other tasks are skipped.
        for (Iterator it = query("from n in class gran.model.Notification where n.filter = ? and n.user = ?", filterId, userId).iterator(); it.hasNext();) {
            Notification n = (Notification) it.next();
            if (n.getTask().getId().equals(taskId))
                list.add(n);
        }
        return list;
    }

    /** Schedules a run of the filter for the user on the task; subscriberId, when given, is the new row's id. */
    public String createSubscriber(String sessionId, String subscriberId, String userId, String filterId, String taskId, long startDate,
            long stopDate, long nextRun, Integer interval) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        Subscriber s = new Subscriber();
        // A null or empty subscriberId falls back to a generated id.
        s.setId(subscriberId != null && subscriberId.length() > 0 ? subscriberId : newId());
        s.setUser((User) load(User.class, userId));
        s.setFilter((Filter) load(Filter.class, filterId));
        s.setTask((Task) load(Task.class, taskId));
        // The long values are milliseconds since the epoch, which is what java.sql.Timestamp
        // takes.
        s.setStartdate(new Timestamp(startDate));
        s.setStopdate(new Timestamp(stopDate));
        s.setNextrun(new Timestamp(nextRun));
        s.setInterval(interval);
        store(new Object[] { s }, true);
        return s.getId();
    }

    /** The id of the user's subscription to the filter on the task, or null. */
    public String getSubscriberId(String sessionId, String filterId, String userId, String taskId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        for (Iterator it = query("from s in class gran.model.Subscriber where s.filter = ? and s.user = ?", filterId, userId).iterator(); it.hasNext();) {
            Subscriber s = (Subscriber) it.next();
            // Returns the first subscription on the task, and any later matches are ignored.
            if (s.getTask().getId().equals(taskId))
                return s.getId();
        }
        return null;
    }

    /** Points the subscription at the filter. */
    public void subscribe(String sessionId, String filterId, String subscriberId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        Subscriber s = (Subscriber) load(Subscriber.class, subscriberId);
        s.setFilter((Filter) load(Filter.class, filterId));
        // The flag is false because the subscriber already exists. Only its filter changes, so its
        // dates and interval stay.
        store(new Object[] { s }, false);
    }

    public void unSubscribe(String sessionId, String filterId, String userId, String taskId) throws GranException {
        // The session is looked up inside getSubscriberId. Only the first matching subscription is
        // deleted, and if none is found nothing happens.
        String id = getSubscriberId(sessionId, filterId, userId, taskId);
        if (id != null)
            delete("from s in class gran.model.Subscriber where s.id = ?", new String[] { id });
    }
}
