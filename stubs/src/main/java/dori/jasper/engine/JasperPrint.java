/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

/**
 * A filled report, ready to export.
 */
public class JasperPrint {

    final net.sf.jasperreports.engine.JasperPrint print;

    JasperPrint(net.sf.jasperreports.engine.JasperPrint print) {
        this.print = print;
    }

    public net.sf.jasperreports.engine.JasperPrint getPrint() {
        return print;
    }
}
