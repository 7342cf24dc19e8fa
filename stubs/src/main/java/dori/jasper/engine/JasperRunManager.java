/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

import java.util.Map;

/**
 * Fills a report and exports it in one step.
 */
public class JasperRunManager {

    public static byte[] runReportToPdf(JasperReport report, Map parameters, JRDataSource ds) throws JRException {
        try {
            return net.sf.jasperreports.engine.JasperRunManager.runReportToPdf(report.report, parameters, JasperFillManager.adapt(ds));
        } catch (net.sf.jasperreports.engine.JRException e) {
            throw new JRException(e);
        }
    }
}
