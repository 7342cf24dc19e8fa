/*
 * Builds the rows of the detailed report from the tasks that the inherited list report selects and
 * orders, repeating each task's fields once for every message that the task cache holds for it and
 * adding that message's text, submitter and date. A task with no messages still yields one row of
 * its own fields, so every selected task appears at least once.
 */
package gran.app.report.detailedrep;

import gran.app.report.listrep.ListReport;
import gran.cache.MessageCacheItem;
import gran.cache.TaskCacheManager;
import gran.exception.GranException;
import gran.model.Task;
import gran.secured.SecuredReportBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The tasks of the list report, each with its messages, oldest first: a line for each message.
 */
public class DetailedReport extends ListReport {

    public DetailedReport(SecuredReportBean report, String taskId, String sessionId, Map parameters) {
        super(report, taskId, sessionId, parameters);
    }

    protected String getTemplateName() {
        return "detailed";
    }

    protected List getRows() throws GranException {
        List rows = new ArrayList();
        for (Iterator it = getTasks().iterator(); it.hasNext();) {
            Task t = (Task) it.next();
            List messages = TaskCacheManager.getInstance().find(t.getId()).getMessages();
            // Needed because the loop below adds nothing for a task without messages; a task with
            // three messages gives three rows and no bare task row.
            if (messages.isEmpty())
                rows.add(taskRow(t));
            for (Iterator m = messages.iterator(); m.hasNext();) {
                MessageCacheItem message = (MessageCacheItem) m.next();
                Map row = taskRow(t);
                row.put("message", message.getDescription());
                row.put("messageSubmitter", name(message.getSubmitter()));
                // A message without a date gets a null field rather than the text "null".
                row.put("messageDate", message.getDate() == null ? null : message.getDate().toString());
                rows.add(row);
            }
        }
        return rows;
    }
}
