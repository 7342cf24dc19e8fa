/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

import java.util.Map;


/**
 * Fills a report from a data source.
 */
public class JasperFillManager {

    public static JasperPrint fillReport(JasperReport report, Map parameters, final JRDataSource ds) throws JRException {
        try {
            return new JasperPrint(net.sf.jasperreports.engine.JasperFillManager.fillReport(report.report, parameters, adapt(ds)));
        } catch (net.sf.jasperreports.engine.JRException e) {
            throw new JRException(e);
        }
    }

    /** The data source as the engine reads it; a field is asked for by its name. */
    static net.sf.jasperreports.engine.JRDataSource adapt(final JRDataSource ds) {
        return new net.sf.jasperreports.engine.JRDataSource() {
            public boolean next() throws net.sf.jasperreports.engine.JRException {
                try {
                    return ds.next();
                } catch (JRException e) {
                    throw new net.sf.jasperreports.engine.JRException(e);
                }
            }

            public Object getFieldValue(final net.sf.jasperreports.engine.JRField field) throws net.sf.jasperreports.engine.JRException {
                try {
                    return ds.getFieldValue(new JRField() {
                        public String getName() {
                            return field.getName();
                        }
                    });
                } catch (JRException e) {
                    throw new net.sf.jasperreports.engine.JRException(e);
                }
            }
        };
    }
}
