/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

/**
 * The name of a setting of an exporter.
 */
public class JRExporterParameter {

    public static final JRExporterParameter JASPER_PRINT = new JRExporterParameter("JasperPrint");
    public static final JRExporterParameter OUTPUT_STREAM = new JRExporterParameter("OutputStream");
    public static final JRExporterParameter OUTPUT_STRING_BUFFER = new JRExporterParameter("StringBuffer");

    private final String name;

    protected JRExporterParameter(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
