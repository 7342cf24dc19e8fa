/*
 * Adds planned and actual hour columns and their totals to the list report. getRows formats each
 * task's hours with HourFormatter, and getReportParameters sums the hours over the same cached
 * task list and formats the totals the same way, so the rows and the totals cover the same tasks.
 */
package gran.app.report.moneyrep;

import gran.app.report.listrep.ListReport;
import gran.exception.GranException;
import gran.model.Task;
import gran.secured.SecuredReportBean;
import gran.tools.formatter.HourFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * Planned and actual hours of the tasks of the list report, in the hformat hour format (HH:MM
 * when none is given), with their totals.
 */
public class MoneyReport extends ListReport {

    public MoneyReport(SecuredReportBean report, String taskId, String sessionId, Map parameters) {
        super(report, taskId, sessionId, parameters);
    }

    protected String getTemplateName() {
        return "money";
    }

    private final String format() {
        String format = (String) initParameters.get("hformat");
        // A missing or empty hformat both mean HH:MM.
        return format == null || format.length() == 0 ? "HH:MM" : format;
    }

    private static String hours(Double value, String format) throws GranException {
        try {
            return HourFormatter.format(value, format);
        } catch (Exception e) {
            // Any formatter failure becomes a GranException, so callers deal with one exception
            // type.
            throw new GranException(e);
        }
    }

    public Map getReportParameters(ServletContext context) throws GranException {
        Map parameters = super.getReportParameters(context);
        double budget = 0, actual = 0;
        for (Iterator it = getTasks().iterator(); it.hasNext();) {
            Task t = (Task) it.next();
            // Missing hours count as 0: planned hours of 1.5, null and 2.0 total 3.5.
            budget += t.getBudget() == null ? 0 : t.getBudget().doubleValue();
            actual += t.getAbudget() == null ? 0 : t.getAbudget().doubleValue();
        }
        // The words "planned " and "actual " are prefixed here, not in the template.
        parameters.put("TOTAL_BUDGET", "planned " + hours(new Double(budget), format()));
        parameters.put("TOTAL_ABUDGET", "actual " + hours(new Double(actual), format()));
        return parameters;
    }

    protected List getRows() throws GranException {
        List rows = new ArrayList();
        for (Iterator it = getTasks().iterator(); it.hasNext();) {
            Task t = (Task) it.next();
            Map row = taskRow(t);
            row.put("budget", hours(t.getBudget(), format()));
            row.put("abudget", hours(t.getAbudget(), format()));
            rows.add(row);
        }
        return rows;
    }
}
