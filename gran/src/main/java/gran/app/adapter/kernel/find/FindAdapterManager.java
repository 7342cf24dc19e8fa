/*
 * Looks a report up through every adapter in the list given at construction, in list order. Each
 * adapter gets the report the one before it returned, and the last result is kept; with no
 * adapters the answer is null.
 */
package gran.app.adapter.kernel.find;

import gran.app.adapter.kernel.FindAdapter;
import gran.exception.GranException;
import gran.model.Report;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Delegates calls to every registered FindAdapter; each gets what the previous one found.
 */
public class FindAdapterManager {

    private ArrayList adapters;

    public FindAdapterManager(ArrayList adapters) {
        this.adapters = adapters;
    }

    public Report findReportById(String reportid) throws GranException {
        Report report = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            report = ((FindAdapter) it.next()).findReportByIdImpl(reportid, report);
        return report;
    }
}
