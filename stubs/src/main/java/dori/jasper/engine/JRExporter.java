/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

/**
 * Writes a filled report in a format.
 */
public interface JRExporter {

    void setParameter(JRExporterParameter parameter, Object value);

    void exportReport() throws JRException;
}
