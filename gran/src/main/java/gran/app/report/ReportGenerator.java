package gran.app.report;

import gran.app.Config;
import gran.app.adapter.AdapterManager;
import gran.app.filter.FValue;
import gran.app.report.detailedrep.DetailedReport;
import gran.app.report.distribrep.DistributionReport;
import gran.app.report.listrep.ListReport;
import gran.app.report.moneyrep.MoneyReport;
import gran.app.session.SessionContext;
import gran.app.session.SessionManager;
import gran.cache.TaskCacheItem;
import gran.cache.TaskCacheManager;
import gran.cache.UserCacheManager;
import gran.exception.GranException;
import gran.model.Filter;
import gran.model.Report;
import gran.model.Rtype;
import gran.secured.SecuredReportBean;
import gran.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * This class generates reports. You can use it for getting or
 * saving {@link Report reports}
 * 
 */

public class ReportGenerator {

	/**
	 * Created when the class loads; every caller shares this instance.
	 */
	private static ReportGenerator instance = new ReportGenerator();

	public static ReportGenerator getInstance() {
		return instance;
	}

	/**
	 * return report by id
	 * 
	 * @param sc
	 *            current sessionContextId
	 * @param originalReportId
	 *            report id
	 * @param objectId
	 *            task id
	 * @param context
	 *            current session context
	 * @param parameters
	 *            map of init parameters
	 * @return general report
	 * @throws GranException
	 */

	public GeneralReport getReport(String sc, String originalReportId,
			String objectId, SessionContext context, Map parameters)
			throws GranException {
		GeneralReport repo = null;
		SecuredReportBean rs = AdapterManager.getInstance()
				.getSecuredFindAdapterManager().findReportById(sc,
						originalReportId);
		// Codes 1 to 4 select the list, detailed, distribution and money reports. Any other code
		// returns null, which ViewReportAction rejects.
		switch (rs.getRtype()) {
		case 1:
			repo = new ListReport(rs, objectId, sc, parameters);
			break;
		case 2:
			repo = new DetailedReport(rs, objectId, sc, parameters);
			break;
		case 3:
			repo = new DistributionReport(rs, objectId, sc, parameters);
			break;
		case 4:
			repo = new MoneyReport(rs, objectId, sc, parameters);
			break;
		}
		return repo;
	}

	/**
	 * 
	 * Returns all public reports of the tasks in the task chain plus the
	 * private reports of these tasks owned by the user
	 * 
	 * @param sessionid
	 *            current sessionContextId
	 * @param taskid
	 *            task id
	 * @param userid
	 *            current user id
	 * @return list of SecuredReportBeans
	 * @throws GranException
	 */

	public ArrayList reportsList(String sessionid, String taskid, String userid)
			throws GranException {
		try {

			log.call("reportsList");

			SessionContext sc = SessionManager.getInstance().getSessionContext(
					sessionid);

			ArrayList retlist = new ArrayList();
			TaskCacheItem tci = TaskCacheManager.getInstance().find(taskid);
			Session sess = Config.getInstance().getSessionFactory()
					.openSession();
			try {
				// First pass: the public reports of every task in the chain.
				Iterator it = tci.getTaskIdChain(null).iterator();
				while (it.hasNext()) {
					List tmpList = sess
							.createQuery(
									"from r in class gran.model.Report where r.priv=0 and r.task=:task")
							.setString("task", (String) it.next())
							.setCacheable(true).list();
					Iterator it2 = tmpList.iterator();
					while (it2.hasNext()) {
						Report r = (Report) it2.next();
						// The report and its associations are loaded while the session is open, so
						// the beans can read them after it closes.
						Hibernate.initialize(r);
						Hibernate.initialize(r.getFilter());
						Hibernate.initialize(r.getOwner());
						Hibernate.initialize(r.getRtype());
						retlist.add(new SecuredReportBean(r, sc));
					}
				}
				// A new iterator is needed because the first pass used up the previous one. Second
				// pass: this user's private reports.
				it = tci.getTaskIdChain(null).iterator();
				while (it.hasNext()) {
					List tmpList = sess
							.createQuery(
									"from r in class gran.model.Report where r.priv=1 and r.owner=:owner and r.task=:task")
							.setString("owner", userid)
							.setString("task", (String) it.next()).setCacheable(
									true).list();
					Iterator it2 = tmpList.iterator();
					while (it2.hasNext()) {
						Report r = (Report) it2.next();
						Hibernate.initialize(r);
						Hibernate.initialize(r.getFilter());
						Hibernate.initialize(r.getOwner());
						Hibernate.initialize(r.getRtype());
						SecuredReportBean sb = new SecuredReportBean(r, sc);
						// Only private reports are checked for duplicates, using SecuredReportBean
						// equality. Public reports are added without a check.
						if (!retlist.contains(sb))
							retlist.add(sb);
					}
				}
				return retlist;
			} catch (Exception ex) {
				throw new GranException(ex);
			} finally {
				sess.close();
			}

		} catch (Exception e) {
			throw new GranException(e);
		}
	}

	/**
	 * create report with specified parameters
	 * 
	 * @param name
	 *            report name
	 * @param rtype
	 *            report type
	 * @param priv
	 *            private attribute
	 * @param filter
	 *            specified filter for report
	 * @param task
	 *            current task id
	 * @param owner
	 *            current user id
	 * @return id of the created report
	 * @throws GranException
	 */

	public String createReport(String name, String rtype, Integer priv,
			String filter, String task, String owner) throws GranException {
		log
				.call(new StringBuffer("createReport called. name=").append(name)
						.append(" type=").append(rtype).append(" priv=").append(
								priv).append(" filter=").append(filter).append(
								" task= ").append(task).append(" owner=")
						.append(owner).toString());
		try {
			Session s = Config.getInstance().getSessionFactory().openSession();
			Transaction t = s.beginTransaction();
			String reportid = null;
			try {
				// The id is returned only if the commit succeeds; any failure rolls back and
				// throws.
				reportid = (String) new UUIDHexGenerator().generate(null, null);
				Rtype ftype = (Rtype) s.load(Rtype.class, rtype);
				Filter filtr = (Filter) s.load(Filter.class, filter);
				// The task and owner come from the caches rather than from this session.
				Report report = new Report(reportid, name, priv, ftype, filtr,
						TaskCacheManager.getInstance().find(task).getTask(),
						UserCacheManager.getInstance().find(owner).getUser());
				s.save(report);
				t.commit();
			} catch (Exception ex) {
				t.rollback();
				throw new GranException(ex);
			} finally {
				s.close();
			}
			return reportid;
		} catch (Exception e) {
			throw new GranException(e);
		}
	}

	/**
	 * This method updates a report record
	 * @param id report id
	 * @param name report name
	 * @param priv private attribute
	 * @param rtype report type
	 * @param filter specified filter
	 * @throws GranException general exception
	 */
	
	public void updateReport(String id, String name, Integer priv,
			String rtype, String filter) throws GranException {
		log
				.call(new StringBuffer("updateReport. name=").append(name)
						.append(" type=").append(rtype).append(" priv=").append(
								priv).append(" filter=").append(filter)
						.toString());
		try {
			Session s = Config.getInstance().getSessionFactory().openSession();
			Transaction t = s.beginTransaction();
			try {
				Report report = (Report) s.load(Report.class, id);
				report.setName(name);
				report.setRtype((Rtype) s.load(Rtype.class, rtype));
				report.setPriv(priv);
				report
						.setFilter((Filter) s.load(Filter.class, filter));
				// Writes the changes before the commit; a failure rolls back every field.
				s.flush();
				t.commit();
			} catch (Exception ex) {
				t.rollback();
				throw new GranException(ex);
			} finally {
				s.close();
			}
		} catch (Exception e) {
			throw new GranException(e);
		}
	}

	/**
	 * This method saves the specified initial parameters for report in its
	 * "params" attribute
	 * @param id report identifier
	 * @param params saving parameters
	 * @throws GranException general exception
	 */

	public void saveReportParams(String id, Map params) throws GranException {
		this.log.call("saveReportParams");
		this.log.assertVal(params != null, "params is null");
		this.log.assertVal(id != null, "id is null");
		try {
			Session sess = Config.getInstance().getSessionFactory()
					.openSession();
			Transaction trans = sess.beginTransaction();
			try {
				Report rep = (Report) sess.load(Report.class, id);
				// Format is key=value; for each entry, in map iteration order. Example: {xfield=a,
				// value=3} gives "xfield=a;value=3;". An empty map stores "", which clears earlier
				// params.
				String prms = "";
				Iterator it = params.keySet().iterator();
				String k;
				while (it.hasNext()) {
					k = (String) it.next();
					this.log.assertVal(k != null, "k is null");
					this.log.assertVal(params.get(k) != null, "value is null");
					// The assertions above only log. This test is what skips entries with a null
					// key or value.
					if (k != null && params != null && params.get(k) != null)
						prms = new StringBuffer().append(prms).append(k).append(
								'=').append(params.get(k)).append(';')
								.toString();
				}
				rep.setParams(prms);
				sess.flush();
				trans.commit();
			} catch (Exception ex) {
				trans.rollback();
				throw new GranException(ex);
			} finally {
				sess.close();
			}
		} catch (Exception e) {
			throw new GranException(e);
		}
	}
	/**
	 * This method returns saved initial parameters for report in its "params"
	 * attribute
	 * @param id report id
	 * @return map of parameters
	 * @throws GranException 
	 */

	public Map getReportParams(String id) throws GranException {
		log.call("getReportParams");
		HashMap params = new HashMap();
		try {
			Session sess = Config.getInstance().getSessionFactory()
					.openSession();
			try {
				try {
					Report rep = (Report) sess.load(Report.class, id);
					if (rep.getParams() != null) {
						// StringTokenizer drops empty pieces, so ";;" adds nothing and "" gives an
						// empty map.
						StringTokenizer st = new StringTokenizer(rep
								.getParams(), ";");
						String key = null;
						while (st.hasMoreTokens()) {
							String token = st.nextToken();
							// A value holding ';' was cut there when saved; the piece without '='
							// belongs to the value before it.
							if (token.indexOf("=") == -1 && key != null) {
								params.put(key, params.get(key) + ";" + token);
								continue;
							}
							// The value starts after the first '=', so it may itself contain '='.
							// Example: "function=a;b;value=3;" gives function "a;b" and value "3".
							// A first piece with no '=' makes substring throw, and that is
							// wrapped.
							params.put(key = token.substring(0, token.indexOf("=")),
									token.substring(token.indexOf("=") + 1));
						}
					}
				} catch (Exception ex) {
					throw new GranException(ex);
				} finally {
					sess.close();
				}
				return params;
			} catch (Exception e) {
				throw new GranException(e);
			}
		} catch (Exception e) {
			throw new GranException(e);
		}
	}
	/**
	 * This method deletes specified reports
	 * @param ids array of report ids
	 * @throws GranException general exception
	 */

	public void deleteReports(String[] ids) throws GranException {
		log.call("deleteReports");
		if (ids == null)
			return;
		try {
			Session sess = Config.getInstance().getSessionFactory()
					.openSession();
			try {
				Transaction tr = sess.beginTransaction();
				// All deletes share one transaction. The first failure rolls back every earlier
				// delete, so either all of the reports go or none do.
				for (int i = 0; i < ids.length; i++) {
					Report r = null;
					try {
						r = (Report) sess.load(Report.class,
								ids[i]);
						sess.delete(r);
						sess.flush();
					} catch (Exception ex) {
						tr.rollback();
						// The name is empty when load itself threw.
						throw new GranException(new StringBuffer("Report ")
								.append((r != null) ? r.getName() : "")
								.append(" could not be deleted").toString());
					}
				}
				tr.commit();
			} finally {
				sess.close();
			}
		} catch (Exception e) {
			// Only the message is passed on; the cause is dropped.
			throw new GranException(e.getMessage());
		}
	}
	
	/**
	 * This method returns map of rtype identifier as key and rtype name as value
	 * @return map of rtypes identifier
	 * @throws GranException general exception
	 */

	public HashMap getRtypeMap() throws GranException {
		log.call("getRtypeCollection");
		HashMap retlist = new HashMap();
		try {
			Session sess = Config.getInstance().getSessionFactory()
					.openSession();
			try {
				Iterator it = sess.createQuery(
						"from rt in class gran.model.Rtype").setCacheable(true)
						.list().iterator();
				while (it.hasNext()) {
					Rtype r = (Rtype) it.next();
					// Report type id to name.
					retlist.put(r.getId(), r.getName());
				}
			} catch (Exception ex) {
				throw new GranException(ex);
			} finally {
				sess.close();
			}
			return retlist;
		} catch (Exception e) {
			throw new GranException(e);
		}
	}
	
	/**
	 * 
	 * returns Fvalue for Report - map, using report identifier as key
	 *
	 * @param reportId report identifier
	 * @return Fvalue for Report
	 * @throws GranException general exception
	 */

	public FValue getFValue(String reportId) throws GranException {
		log.call("getFValue");
		try {
			FValue map = new FValue();
			Session sess = Config.getInstance().getSessionFactory()
					.openSession();
			try {
				// Values of the filter attached to the report, key to value. A repeated key keeps
				// the last row read.
				List fvalues = sess
						.createQuery("select fvalue.key, " +
								"fvalue.value from gran.model.Fvalue as fvalue, " +
								"gran.model.Report as report where fvalue.filter = report.filter and " +
								"report.id = :report")
						.setString("report", reportId)
						.setCacheable(true)
						.list();
				Iterator it = fvalues.iterator();
				while (it.hasNext()){
					Object[] o = (Object[])it.next();
					map.put(o[0], o[1]);
				}
			} catch (Exception ex) {
				throw new GranException(ex);
			} finally {
				sess.close();
			}
			return map;
		} catch (Exception e) {
			throw new GranException(e);
		}
	}

	/**
	 * Set by the constructor. Being transient keeps it out of any serialized form.
	 */
	private transient Logger log;

	private final void initLog() {
		log = new Logger(getClass());
	}

	private ReportGenerator() {
		initLog();
	}

}
