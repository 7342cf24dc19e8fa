/*
 * Keeps a process-wide cache of TaskCacheItem objects keyed by task id, and invalidates parts of
 * it when tasks, UDF data, workflows, messages, attachments or access rules change. Lookups that
 * miss build a fresh item and put it in the cache, so callers get an item for any non-null id.
 * Each public invalidate method runs its private underscore counterpart locally. When the
 * configuration reports a cluster, it also broadcasts a CacheNotification naming one of the string
 * constants, and receive() on other nodes maps that constant back to the same private method.
 * Several invalidations also update the related-task tree in TaskRelatedManager, the message cache
 * and the search index. The instance and the cache are static and built once through
 * getInstance().
 */
package gran.cache;

import gran.app.Config;
import gran.app.I18n;
import gran.app.adapter.AdapterManager;
import gran.app.session.SessionContext;
import gran.app.session.SessionManager;
import gran.exception.GranException;
import gran.exception.TaskNotFoundException;
import gran.tools.Logger;
import gran.tools.formatter.HourFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.swarmcache.CacheConfiguration;
import net.sf.swarmcache.CacheConfigurationManager;
import net.sf.swarmcache.CacheFactory;
import net.sf.swarmcache.CacheNotification;
import net.sf.swarmcache.JavaGroupsCommunicator;
import net.sf.swarmcache.ObjectCache;

public class TaskCacheManager implements NotificationReceiver {
	private static transient Logger log = new Logger("gran.cache.TaskCacheManager");

	/**
	 * Assigned once in the private constructor; entries are keyed by the task id string.
	 */
	private static ObjectCache taskCache;
	private static TaskCacheManager instance;

	/**
	 * Method keys carried in each CacheNotification; receive() matches on these with equals, so
	 * every value must stay distinct and be the same on all nodes.
	 */
	public final static String invalidateTaskWhenMove = "task:invalidateTaskWhenMove";
	public final static String invalidateAttachments = "task:invalidateAttachments";
	public final static String invalidateTaskWhenInsert = "task:invalidateTaskWhenInsert";
	public final static String invalidateTaskUDFWhenRemoveScript = "task:invalidateTaskUDFWhenRemoveScript";
	public final static String invalidateTaskWhenRemove = "task:invalidateTaskWhenRemove";
	public final static String invalidateWhenIndex = "task:invalidateWhenIndex";
	public final static String invalidateWhenChangeWorkflow = "task:invalidateWhenChangeWorkflow";
	public final static String invalidateMessageWhenChangeWorkflow = "task:invalidateMessageWhenChangeWorkflow";
	public final static String invalidateTaskWhenUpdate = "task:invalidateTaskWhenUpdate";
	public final static String invalidateWhenChangeMessages = "task:invalidateWhenChangeMessages";
	public final static String invalidateAcl = "task:invalidateAcl";
	public final static String invalidateTaskUDF = "task:invalidateTaskUDF";
	public final static String invalidateTaskUDFWhenChange = "task:invalidateTaskUDFWhenChange";

	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls build the
	 * cache only once.
	 */
	public static synchronized TaskCacheManager getInstance() throws GranException {
		if (instance == null) {
			instance = new TaskCacheManager();
		}
		return instance;
	}

	/**
	 * With fromCache false the cache is bypassed and a new item replaces any existing entry;
	 * otherwise a miss falls through to loadItem, so the result is never null.
	 */
	final private TaskCacheItem getItem(String id, boolean fromCache) throws GranException {
		TaskCacheItem vObj = null;
		if (fromCache) {
			vObj = (TaskCacheItem) taskCache.get(id);
		}

		if (vObj == null) {
			vObj = loadItem(id);
		}
		return vObj;
	}

	/**
	 * Creates an item for the id and puts it before returning it, so later lookups hit; any
	 * failure from put is wrapped in GranException.
	 */
	final private TaskCacheItem loadItem(String id) throws GranException {
		final TaskCacheItem vObj = new TaskCacheItem(id);
		try {
			taskCache.put(id, vObj);
		} catch (Exception e) {
			throw new GranException(e);
		}
		return vObj;
	}

	/**
	 * Called after an item has been changed in place: the entry under the task's id is cleared and
	 * the same object is put back under that id.
	 */
	final private void storeItem(TaskCacheItem vObj) throws GranException {
		try {

			if (vObj.getTask() != null) {
				taskCache.clear(vObj.getTask().getId());
			}
			taskCache.put(vObj.getTask().getId(), vObj);
		} catch (Exception e) {
			throw new GranException(e);
		}
	}

	/**
	 * A null id returns null; any other id yields the cached item or a newly loaded one.
	 */
	public TaskCacheItem find(String id) throws GranException {
		if (id == null) {
			return null;
		}
		return getItem(id, true);
	}

	/**
	 * Cache-only lookup with no loading; an absent id gives null, which the loops and single-item
	 * invalidations treat as nothing to do.
	 */
	private final TaskCacheItem get(String id) {
		return (TaskCacheItem) taskCache.get(id);
	}

	/**
	 * Resolves a task number to an id through the task adapter, then behaves like find; a null
	 * number, or a null id from the adapter, gives null.
	 */
	public TaskCacheItem findByNumber(String num) throws GranException, TaskNotFoundException {
		if (num == null) {
			return null;
		}
		String id = AdapterManager.getInstance().getTaskAdapterManager().findByNumber(num);
		if (id == null) {
			return null;
		}
		return getItem(id, true);
	}

	/**
	 * Drops every entry on this node only; unlike the other invalidations it sends no cluster
	 * notification.
	 */
	public void invalidate() throws GranException {
		taskCache.clearAll();
	}

	/**
	 * The notification is sent as invalidateTaskUDF with no parameters, which receive() runs as
	 * this very case.
	 */
	public void invalidateUDF() throws GranException {
		_invalidateUDF();
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateTaskUDF, null);
			comm.send(not);
		}
	}

	/**
	 * Walks every key; an entry that is gone by the time get runs is skipped, and each remaining
	 * item drops its UDF data and is stored again.
	 */
	private final void _invalidateUDF() throws GranException {
		final Iterator iter = taskCache.getAllKeys().iterator();
		while (iter.hasNext()) {
			final TaskCacheItem tci = get(iter.next().toString());
			if (tci == null) {
				continue;
			}
			tci.invalidateUDF();
			storeItem(tci);
		}
	}

	/**
	 * Does the same local work as _invalidateUDF but broadcasts its own constant, so receive()
	 * routes it to _invalidateWhenRemoveScript.
	 */
	public void invalidateWhenRemoveScript() throws GranException {
		_invalidateWhenRemoveScript();
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateTaskUDFWhenRemoveScript, null);
			comm.send(not);
		}
	}

	private final void _invalidateWhenRemoveScript() throws GranException {
		final Iterator iter = taskCache.getAllKeys().iterator();
		while (iter.hasNext()) {
			final TaskCacheItem tci = get(iter.next().toString());
			if (tci == null) {
				continue;
			}
			tci.invalidateUDF();
			storeItem(tci);
		}
	}

	/**
	 * Unlike the no-argument form, touches only this id's cached item, clears just its UDF values
	 * and does not store it again; the notification carries the id so receive() can tell the two
	 * forms apart.
	 */
	public void invalidateUDF(String id) throws GranException {
		_invalidateUDF(id);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateTaskUDF, new Serializable[] { id });
			comm.send(not);
		}
	}

	private final void _invalidateUDF(String id) {
		final TaskCacheItem tci = get(id);
		if (tci == null) {
			return;
		}
		tci.invalidateUDFValues();
	}

	/**
	 * Broadcasts as invalidateTaskUDF with no parameters, not as invalidateTaskUDFWhenChange.
	 */
	public void invalidateUDFWhenChange() throws GranException {
		invalidateUDF();
	}

	public void invalidateUDFWhenChange(String id) throws GranException {
		_invalidateUDFWhenChange(id);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateTaskUDFWhenChange, new Serializable[] { id });
			comm.send(not);
		}
	}

	/**
	 * Clears UDF values on every cached item, then fully invalidates UDF data on the given task;
	 * find loads that task if it is not cached, so the second step always has an item.
	 */
	private final void _invalidateUDFWhenChange(String taskid) throws GranException {
		final Iterator iter = taskCache.getAllKeys().iterator();
		while (iter.hasNext()) {
			TaskCacheItem tci = get(iter.next().toString());
			if (tci == null) {
				continue;
			}
			tci.invalidateUDFValues();
			storeItem(tci);
		}

		TaskCacheItem tci = find(taskid);
		tci.invalidateUDF();
	}

	/**
	 * Removes one entry; the next find for that id builds a new item.
	 */
	private final void invalidateTask(String taskid) {
		taskCache.clear(taskid);
	}

	public void invalidateWhenRemove(String id) throws GranException {
		_invalidateWhenRemove(id);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateTaskWhenRemove, new Serializable[] { id });
			comm.send(not);

		}
	}

	/**
	 * Drops the task from the related-task tree, the cache and the search index, in that order;
	 * nothing is reloaded afterwards.
	 */
	private final void _invalidateWhenRemove(String id) {
		TaskRelatedManager.getInstance().remove(id);
		invalidateTask(id);
		AdapterManager.getInstance().getIndexAdapterManager().deleteTask(id);
	}

	public void invalidateWhenIndex(String id) throws GranException {
		_invalidateWhenIndex(id);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateWhenIndex, new Serializable[] { id });
			comm.send(not);
		}

	}

	/**
	 * The message cache entries for the task are invalidated before the task's own entry is
	 * removed.
	 */
	private final void _invalidateWhenIndex(String id) throws GranException {
		MessageCacheManager.getInstance().invalidateForTask(id);
		invalidateTask(id);
	}

	public void invalidateWhenChangeWorkflow() throws GranException {
		_invalidateWhenChangeWorkflow();
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateWhenChangeWorkflow, null);
			comm.send(not);
		}
	}

	/**
	 * Each cached item runs its own workflow invalidation and is stored again; missing entries are
	 * skipped.
	 */
	private final void _invalidateWhenChangeWorkflow() throws GranException {
		final Iterator iter = taskCache.getAllKeys().iterator();
		while (iter.hasNext()) {
			TaskCacheItem tci = get(iter.next().toString());
			if (tci == null) {
				continue;
			}
			tci.invalidateWhenChangeWorkflow();
			storeItem(tci);
		}
	}

	public void invalidateMessageWhenChangeWorkflow() throws GranException {
		_invalidateMessageWhenChangeWorkflow();
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateMessageWhenChangeWorkflow, null);
			comm.send(not);
		}
	}

	/**
	 * Uses getItem rather than get, so a key whose entry has vanished gets a freshly loaded item
	 * instead of being skipped; after all items, the message cache runs its own workflow
	 * invalidation.
	 */
	private final void _invalidateMessageWhenChangeWorkflow() throws GranException {
		final Iterator iter = taskCache.getAllKeys().iterator();
		while (iter.hasNext()) {
			TaskCacheItem tci = getItem(iter.next().toString(), true);
			if (tci == null) {
				continue;
			}
			tci.invalidateMessagesWhenChangeWorkflow();
			storeItem(tci);
		}
		MessageCacheManager.getInstance().invalidateWhenChangeWorkflow();
	}

	/**
	 * Builds an HTML fragment with the actual hours, formatted using the session locale's
	 * Messages.inc.FORMAT pattern, plus a bar against the budget. A null actual budget yields an
	 * empty div, and a null or zero budget shows the hours only. An exception is printed and the
	 * HTML built so far is returned.
	 */
	public String drawBudgetIndicator(String sessionId, Double budget, Double actualBudget) throws GranException {
		if (actualBudget == null) {
			return "<div style=\"text-align: left; border: none;\"></div>\n";
		}
		SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
		float b = (budget != null ? budget.floatValue() : 0), ab = actualBudget.floatValue();
		String msg = new String();
		try {
			HourFormatter abudget = new HourFormatter(ab);
			msg += "<div style=\"text-align: left; border: none;\">" + abudget.toString(I18n.getString(sc.getLocale(), "Messages.inc.FORMAT")) + "</div>\n";
			if (b != 0) {
				// Within budget: a blue fill over a yellow track, sized ab/b; e.g. b=8 and ab=6
				// give Math.round(75.0), a width of 75%.
				if (b >= ab) {
					msg += "<div style=\"border: 1px #a0a0a0 solid; background-color: yellow; margin: 0px 12px; height: 5px;\">\n";
					msg += "<div style=\"border: none; text-align: left; background-color: blue; margin: 1px 0px; height: 3px; width:" + Math.round(100 * ab / b) + "%\"><!--not_delete--></div>\n";
					msg += "</div>\n";
				} else {
					// Over budget: a full-width red bar between yellow edge blocks sized b/ab;
					// e.g. b=6 and ab=8 give 75%.
					msg += "<div style=\"border: none; margin: 0px 12px; height: 5px;\">\n";
					msg += "<div class=\"budgetIndicatorBlock\" style=\"border-color: #a0a0a0; border-width: 1px; border-style: solid solid none; background-color: yellow; height: 1px; width:" + Math.round(100 * b / ab) + "%\"><!--not_delete--></div>\n";
					msg += "<div style=\"border-left: 1px #a0a0a0 solid; background-color: red; height: 3px;\"><!--not_delete--></div>\n";
					msg += "<div class=\"budgetIndicatorBlock\" style=\"border-color: #a0a0a0; border-width: 1px; border-style: none solid solid; background-color: yellow; height: 1px; width:" + Math.round(100 * b / ab) + "%\"><!--not_delete--></div>\n";
					msg += "</div>\n";
					// Where document.all exists, the script sets every div with class
					// budgetIndicatorBlock on the page to 2px high.
					msg += "<script type='text/javascript'>if (document.all){var budgetIndicatorBlocks = document.getElementsByTagName('div'); for (var i_BIB = 0; i_BIB < budgetIndicatorBlocks.length; i_BIB++) if(budgetIndicatorBlocks[i_BIB].className == 'budgetIndicatorBlock') budgetIndicatorBlocks[i_BIB].style.height = '2px';}</script>";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	public void invalidateWhenUpdate(String id) throws GranException {
		log.call("invalidateWhenUpdate");
		_invalidateWhenUpdate(id);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateTaskWhenUpdate, new Serializable[] { id });
			comm.send(not);
		}
	}

	/**
	 * The entry is cleared first so that find reloads it instead of returning the old item. The
	 * related-task node is then refreshed with the task's actual budget and update date, with the
	 * null child count becoming 0, and the task is re-indexed.
	 */
	private final void _invalidateWhenUpdate(String id) throws GranException {
		invalidateTask(id);
		final TaskCacheItem tci = find(id);
		TaskRelatedInfo related = new TaskRelatedInfo(tci.getTask().getId(), null, tci.getTask().getAbudget(), tci.getTask().getUpdatedate());
		TaskRelatedManager.getInstance().update(related);
		AdapterManager.getInstance().getIndexAdapterManager().reIndexTask(id);
	}

	public void invalidateWhenMove(String taskid, String from, String to) throws GranException {
		log.call("invalidateWhenMove");
		_invalidateWhenMove(taskid, from, to);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateTaskWhenMove, new Serializable[] { taskid, from, to });
			comm.send(not);
		}
	}

	/**
	 * Same refresh as an update, but the related node moves from the old parent id to the new one.
	 * The old parent goes through the public invalidateWhenUpdate, so in a cluster that step sends
	 * its own notification; the new parent's entry is only cleared.
	 */
	private final void _invalidateWhenMove(String taskid, String from, String to) throws GranException {
		invalidateTask(taskid);
		final TaskCacheItem tci = find(taskid);
		TaskRelatedInfo related = new TaskRelatedInfo(tci.getTask().getId(), null, tci.getTask().getAbudget(), tci.getTask().getUpdatedate());
		TaskRelatedManager.getInstance().move(related, from, to);
		invalidateWhenUpdate(from);
		invalidateTask(to);
		AdapterManager.getInstance().getIndexAdapterManager().reIndexTask(taskid);
	}

	public void invalidateAttachments(String taskid) throws GranException {
		log.call("invalidateAttachments");
		_invalidateAttachments(taskid);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateAttachments, new Serializable[] { taskid });
			comm.send(not);
		}
	}

	/**
	 * Only an already cached item is touched; an absent one needs nothing.
	 */
	private final void _invalidateAttachments(String taskid) {
		final TaskCacheItem tci = get(taskid);
		if (tci == null) {
			return;
		}
		tci.invalidateAttachments();
	}

	public void invalidateWhenInsert(String id) throws GranException {
		log.call("invalidateWhenInsert");
		_invalidateWhenInsert(id);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateTaskWhenInsert, new Serializable[] { id });
			comm.send(not);
		}
	}

	/**
	 * find loads the new task, which needs a parent, since its related node is added under the
	 * parent's id before the task is indexed.
	 */
	private final void _invalidateWhenInsert(String id) throws GranException {
		final TaskCacheItem tci = find(id);
		TaskRelatedInfo related = new TaskRelatedInfo(tci.getTask().getId(), null, tci.getTask().getAbudget(), tci.getTask().getUpdatedate());
		TaskRelatedManager.getInstance().add(tci.getTask().getParent().getId(), related);
		AdapterManager.getInstance().getIndexAdapterManager().indexTask(id);
	}

	/**
	 * Runs a notification from another node through the matching private method, which, apart from
	 * the move case, sends nothing further. Parameters are read by position as strings, in the
	 * order the sender packed them. invalidateTaskUDF splits on whether the parameters are null,
	 * and an unmatched name is ignored.
	 */
	public void receive(CacheNotification nf) throws GranException {
		String method = nf.getInvokedMethod();
		if (method.equals(invalidateAttachments)) {
			String param = (String) nf.getParameters()[0];
			_invalidateAttachments(param);
		} else if (method.equals(invalidateMessageWhenChangeWorkflow)) {
			_invalidateMessageWhenChangeWorkflow();
		} else if (method.equals(invalidateTaskUDF)) {
			if (nf.getParameters() == null) {
				_invalidateUDF();
			} else {
				String param = (String) nf.getParameters()[0];
				_invalidateUDF(param);
			}
		} else if (method.equals(invalidateTaskUDFWhenRemoveScript)) {
			_invalidateWhenRemoveScript();
		} else if (method.equals(invalidateWhenChangeWorkflow)) {
			_invalidateWhenChangeWorkflow();
		} else if (method.equals(invalidateWhenIndex)) {
			String param = (String) nf.getParameters()[0];
			_invalidateWhenIndex(param);
		} else if (method.equals(invalidateTaskWhenInsert)) {
			String param = (String) nf.getParameters()[0];
			_invalidateWhenInsert(param);
		} else if (method.equals(invalidateTaskUDFWhenChange)) {
			String param = (String) nf.getParameters()[0];
			_invalidateUDFWhenChange(param);
		} else if (method.equals(invalidateTaskWhenMove)) {
			// The order is task id, old parent, new parent, as packed by invalidateWhenMove.
			String param = (String) nf.getParameters()[0];
			String param2 = (String) nf.getParameters()[1];
			String param3 = (String) nf.getParameters()[2];
			_invalidateWhenMove(param, param2, param3);
		} else if (method.equals(invalidateTaskWhenRemove)) {
			String param = (String) nf.getParameters()[0];
			_invalidateWhenRemove(param);
		} else if (method.equals(invalidateTaskWhenUpdate)) {
			String param = (String) nf.getParameters()[0];
			_invalidateWhenUpdate(param);
		} else if (method.equals(invalidateWhenChangeMessages)) {
			String param = (String) nf.getParameters()[0];
			_invalidateWhenChangeMessages(param);
		} else if (method.equals(invalidateAcl)) {
			String param = (String) nf.getParameters()[0];
			_invalidateAcl(param);
		}
	}

	/**
	 * find loads the task if it is absent, so an item always receives the call.
	 */
	private final void _invalidateWhenChangeMessages(String id) throws GranException {
		final TaskCacheItem tci = find(id);
		tci.invalidateWhenChangeMessages();
	}

	public void invalidateWhenChangeMessages(String id) throws GranException {
		log.call("invalidateWhenChangeMessages");
		_invalidateWhenChangeMessages(id);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateWhenChangeMessages, new Serializable[] { id });
			comm.send(not);
		}
	}

	/**
	 * Only the related-task tree's ACL data is affected; the task cache itself is untouched.
	 */
	private final void _invalidateAcl(String id) {
		TaskRelatedManager.getInstance().invalidateAcl(id);
	}

	public void invalidateAcl(String id) throws GranException {
		log.call("invalidateAcl");
		_invalidateAcl(id);
		if (Config.getInstance().isCluster()) {
			final JavaGroupsCommunicator comm = JavaGroupsCommunicator.getInstance();
			final CacheNotification not = new CacheNotification("REMOTE", TaskCacheManager.invalidateAcl, new Serializable[] { id });
			comm.send(not);
		}
	}

	/**
	 * Collects distinct user ids from the ACL entries of the task's descendants in the
	 * related-task tree, in first-seen order. The probe TaskRelatedInfo carries only the id, which
	 * is enough because its equality and ordering use the id alone.
	 */
	public List getUsedUsersIdList(String taskId) {
		List list = new ArrayList();
		List descendants = TaskRelatedManager.getInstance().getCache().getDescendents(new TaskRelatedInfo(taskId));
		for (Iterator i = descendants.iterator(); i.hasNext();) {
			TaskRelatedInfo info = (TaskRelatedInfo) i.next();
			Set acls = info.getAcl();
			for (Iterator aclIter = acls.iterator(); aclIter.hasNext();) {
				InternalACL ina = (InternalACL) aclIter.next();
				String userid = ina.getUserId();
				if (!list.contains(userid)) {
					list.add(userid);
				}
			}
		}
		return list;
	}

	/**
	 * Builds the swarmcache cache named taskCache from the shared configuration and makes sure
	 * TaskRelatedManager exists; any failure becomes a GranException with a fixed message.
	 */
	private TaskCacheManager() throws GranException {
		try {
			CacheConfiguration conf = CacheConfigurationManager.getConfig();
			taskCache = new CacheFactory(conf).createCache("taskCache");
			TaskRelatedManager.getInstance(); // makes sure the related-task cache is initialized
		} catch (Exception e) {
			throw new GranException("Task cache initialization failed");
		}
	}

}
