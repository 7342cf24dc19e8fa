/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

/**
 * The rows a report is filled from.
 */
public interface JRDataSource {

    boolean next() throws JRException;

    Object getFieldValue(JRField jrField) throws JRException;
}
