/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine.export;

import dori.jasper.engine.JRExporterParameter;

public class JRXlsExporterParameter extends JRExporterParameter {

    public static final JRXlsExporterParameter IS_ONE_PAGE_PER_SHEET = new JRXlsExporterParameter("IsOnePagePerSheet");

    protected JRXlsExporterParameter(String name) {
        super(name);
    }
}
