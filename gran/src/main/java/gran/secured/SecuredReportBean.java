/*
 * Exposes a report's id, name, private flag and type number, plus the ids of its task, filter and
 * owner. Every getter reads the wrapped Report at call time, and there is no SOAP conversion.
 * Equality and hash go by report id.
 */
package gran.secured;

import gran.app.session.SessionContext;
import gran.model.Report;

/**
 * A report as the logged-on user sees it; equal to another bean of the same report.
 */
public class SecuredReportBean {

    private Report report;
    protected SessionContext sc;

    public SecuredReportBean(Report report, SessionContext sc) {
        this.report = report;
        this.sc = sc;
    }

    public String getId() {
        return report.getId();
    }

    public String getName() {
        return report.getName();
    }

    public Integer getPriv() {
        return report.getPriv();
    }

    /** The report type's number: 1 list, 2 detailed, 3 distribution, 4 money. */
    public int getRtype() {
        // Parses the type's string id, so the type must be set and its id numeric. For example, id
        // "3" gives 3, and a non-numeric id throws NumberFormatException.
        return Integer.parseInt(report.getRtype().getId());
    }

    public String getTaskId() {
        // Task, filter and owner are optional links. Each missing one gives a null id, for example
        // a report with no task returns null here.
        return report.getTask() == null ? null : report.getTask().getId();
    }

    public String getFilterId() {
        return report.getFilter() == null ? null : report.getFilter().getId();
    }

    public String getOwnerId() {
        return report.getOwner() == null ? null : report.getOwner().getId();
    }

    /**
     * Two beans are equal when their report ids match, whatever Report objects they wrap. The id
     * must be non-null.
     */
    public boolean equals(Object o) {
        return o instanceof SecuredReportBean && getId().equals(((SecuredReportBean) o).getId());
    }

    public int hashCode() {
        return getId().hashCode();
    }
}
