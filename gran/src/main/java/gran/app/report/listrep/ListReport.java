/*
 * Selects tasks for a report and turns them into rows for a JasperReports template. getTasks reads
 * every task below the report's task in one Hibernate session, drops those that fail the report's
 * filter values, sorts the rest and keeps the list for later calls; getRows maps each task to a
 * row with taskRow, and getDatasource wraps those rows. Subclasses choose the template with
 * getTemplateName and override getRows or getReportParameters, reusing getTasks, taskRow and name
 * so their rows and totals cover the same tasks.
 */
package gran.app.report.listrep;

import dori.jasper.engine.JRDataSource;
import gran.app.Config;
import gran.app.filter.FValue;
import gran.app.report.AbstractReport;
import gran.app.report.MapDataSource;
import gran.app.report.ReportGenerator;
import gran.exception.GranException;
import gran.model.Task;
import gran.model.User;
import gran.secured.SecuredReportBean;
import gran.tools.BaseWrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import net.sf.hibernate.Session;

/**
 * The tasks below the report's task that the report's filter selects, one line each. The filter's
 * values that count: word (in the name or the description), handler, submitter and priority (ids
 * separated by ';'), and sortOrder ("number", else by name).
 */
public class ListReport extends AbstractReport {

    protected String taskId;
    /**
     * Filled by the first getTasks call and returned unchanged after that, so every method of one
     * report object works on the same tasks.
     */
    private List tasks;

    public ListReport(SecuredReportBean report, String taskId, String sessionId, Map parameters) {
        this.report = report;
        this.session = sessionId;
        // A null map becomes an empty one, so subclasses can look parameters up without checking
        // for null.
        this.initParameters = parameters == null ? new HashMap() : parameters;
        // Without an explicit task id, the report's own task is the top of the selection.
        this.taskId = taskId != null ? taskId : report.getTaskId();
    }

    /** Name of the template under WEB-INF/reports/. */
    protected String getTemplateName() {
        return "list";
    }

    public InputStream getReportFile(ServletContext context) throws GranException {
        String path = "/WEB-INF/reports/" + getTemplateName() + ".jrxml";
        InputStream in = context.getResourceAsStream(path);
        // A missing template fails with its full path, such as /WEB-INF/reports/money.jrxml.
        if (in == null)
            throw new GranException("Report template " + path + " not found");
        return in;
    }

    public Map getReportParameters(ServletContext context) throws GranException {
        Map parameters = new HashMap();
        parameters.put("TITLE", BaseWrapper.decodeString(report.getName()));
        return parameters;
    }

    public JRDataSource getDatasource() throws GranException {
        return new MapDataSource(getRows());
    }

    /** One map of field values for each task. */
    protected List getRows() throws GranException {
        List rows = new ArrayList();
        for (Iterator it = getTasks().iterator(); it.hasNext();)
            rows.add(taskRow((Task) it.next()));
        return rows;
    }

    protected static Map taskRow(Task t) {
        Map row = new HashMap();
        row.put("number", t.getNumber());
        row.put("name", BaseWrapper.decodeString(t.getName()));
        row.put("handler", name(t.getHandler()));
        row.put("submitter", name(t.getSubmitter()));
        // A task without a priority or category gets a null field instead of failing.
        row.put("priority", t.getPriority() == null ? null : t.getPriority().getName());
        row.put("category", t.getCategory() == null ? null : BaseWrapper.decodeString(t.getCategory().getName()));
        return row;
    }

    protected static String name(User u) {
        // Falls back to the login when the user has no name; no user gives null.
        return u == null ? null : BaseWrapper.decodeString(u.getName() != null ? u.getName() : u.getLogin());
    }

    /** The tasks below the task that the filter selects, in the filter's order; read once. */
    protected List getTasks() throws GranException {
        if (tasks != null)
            return tasks;
        FValue values = ReportGenerator.getInstance().getFValue(report.getId());
        tasks = new ArrayList();
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                // Reads the whole subtree before the session closes, parent before children and
                // depth first; the task at taskId itself is not included.
                addBelow(sess, taskId, tasks);
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
        String word = (String) values.get("word");
        for (Iterator it = tasks.iterator(); it.hasNext();) {
            Task t = (Task) it.next();
            // The word test ignores case and passes on a match in either the name or the
            // description; a task is removed when it fails the word test or any of the three id
            // tests, and an unset value passes its test.
            if (word != null && !contains(t.getName(), word) && !contains(t.getDescription(), word)
                    || !selects(values.get("handler"), t.getHandler() == null ? null : t.getHandler().getId())
                    || !selects(values.get("submitter"), t.getSubmitter() == null ? null : t.getSubmitter().getId())
                    || !selects(values.get("priority"), t.getPriority() == null ? null : t.getPriority().getId()))
                it.remove();
        }
        final boolean byNumber = "number".equals(values.get("sortOrder"));
        Collections.sort(tasks, new Comparator() {
            public int compare(Object a, Object b) {
                Task x = (Task) a, y = (Task) b;
                if (byNumber)
                    return Integer.parseInt(x.getNumber()) - Integer.parseInt(y.getNumber());
                return String.valueOf(x.getName()).compareTo(String.valueOf(y.getName()));
            }
        });
        return tasks;
    }

    private final void addBelow(Session sess, String parentId, List tasks) throws Exception {
        // Each level needs its own query, so a tree of n tasks below taskId costs n + 1 queries.
        for (Iterator it = sess.createQuery("from t in class gran.model.Task where t.parent = ?").setString(0, parentId).list().iterator(); it.hasNext();) {
            Task t = (Task) it.next();
            tasks.add(t);
            addBelow(sess, t.getId(), tasks);
        }
    }

    private static boolean contains(String text, String word) {
        return text != null && text.toLowerCase().indexOf(word.toLowerCase()) != -1;
    }

    /** True when no ids are set, or the id is one of them. */
    private static boolean selects(Object ids, String id) {
        // With ids "a;b" only ids a and b pass; a task without a handler, submitter or priority
        // has a null id, which never matches a split part, so it is dropped whenever ids are set.
        return ids == null || ((String) ids).length() == 0 || Arrays.asList(((String) ids).split(";")).contains(id);
    }
}
