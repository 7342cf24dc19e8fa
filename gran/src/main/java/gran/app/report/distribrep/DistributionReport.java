/*
 * Turns the selected tasks into a cross table: the two row fields named by xfield and yfield form
 * a pair, and each distinct pair gets either the number of its tasks or the sum of their planned
 * or actual hours. getReportParameters tells the template which function and value were used, and
 * getRows gathers the cells in a sorted map keyed by the pair before turning each cell into a row
 * with x, y and result.
 */
package gran.app.report.distribrep;

import gran.app.report.listrep.ListReport;
import gran.exception.GranException;
import gran.model.Task;
import gran.secured.SecuredReportBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;

/**
 * The tasks of the list report counted, or their hours summed, across two of their fields: a line
 * for each pair of values. Parameters: xfield and yfield (handler, submitter, priority or
 * category), function (count or sum) and value (budget or abudget, what sum adds up).
 */
public class DistributionReport extends ListReport {

    public DistributionReport(SecuredReportBean report, String taskId, String sessionId, Map parameters) {
        super(report, taskId, sessionId, parameters);
    }

    protected String getTemplateName() {
        return "distribution";
    }

    /**
     * A missing parameter and an empty one both fall back to the default, so function="" counts
     * tasks.
     */
    private final String parameter(String name, String otherwise) {
        String value = (String) initParameters.get(name);
        return value == null || value.length() == 0 ? otherwise : value;
    }

    public Map getReportParameters(ServletContext context) throws GranException {
        Map parameters = super.getReportParameters(context);
        parameters.put("FUNCTION", parameter("function", "count"));
        // VALUE stays empty unless the function is sum, so a count report names no hour field.
        parameters.put("VALUE", parameter("function", "count").equals("sum") ? parameter("value", "abudget") : "");
        return parameters;
    }

    protected List getRows() throws GranException {
        String x = parameter("xfield", "handler"), y = parameter("yfield", "priority");
        boolean sum = parameter("function", "count").equals("sum");
        boolean planned = parameter("value", "abudget").equals("budget");
        TreeMap cells = new TreeMap();
        for (Iterator it = getTasks().iterator(); it.hasNext();) {
            Task t = (Task) it.next();
            Map row = taskRow(t);
            // Joining the two values with a newline lets one TreeMap key hold the pair, and cells
            // come out sorted by that joined text; a null field value becomes the text "null".
            String key = row.get(x) + "\n" + row.get(y);
            Double hours = planned ? t.getBudget() : t.getAbudget();
            // Count adds 1 per task; sum adds the hours, with missing hours adding 0. Three tasks
            // at handler A and priority High with actual hours 2.0, null and 1.5 give 3 under
            // count and 3.5 under sum.
            double add = sum ? (hours == null ? 0 : hours.doubleValue()) : 1;
            Double cell = (Double) cells.get(key);
            cells.put(key, new Double((cell == null ? 0 : cell.doubleValue()) + add));
        }
        List rows = new ArrayList();
        for (Iterator it = cells.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String[] pair = ((String) e.getKey()).split("\n");
            Map row = new java.util.HashMap();
            row.put("x", pair[0]);
            row.put("y", pair[1]);
            double value = ((Double) e.getValue()).doubleValue();
            // Counts are printed without a fraction, as 3 rather than 3.0; sums keep theirs.
            row.put("result", sum ? String.valueOf(value) : String.valueOf((long) value));
            rows.add(row);
        }
        return rows;
    }
}
