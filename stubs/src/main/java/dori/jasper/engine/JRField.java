/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

/**
 * A field of a report, by its name.
 */
public interface JRField {

    String getName();
}
