/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

/**
 * A compiled report template.
 */
public class JasperReport {

    final net.sf.jasperreports.engine.JasperReport report;

    public JasperReport(net.sf.jasperreports.engine.JasperReport report) {
        this.report = report;
    }
}
