/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine.util;

import dori.jasper.engine.JRException;
import dori.jasper.engine.JasperReport;

import java.io.BufferedInputStream;
import java.io.InputStream;

import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * Reads a report: a compiled one as the engine stores it, or a template in the engine's XML form,
 * which is compiled on the way.
 */
public class JRLoader {

    public static Object loadObject(InputStream in) throws JRException {
        try {
            BufferedInputStream bin = new BufferedInputStream(in);
            bin.mark(1);
            int first = bin.read();
            bin.reset();
            if (first == '<')
                return new JasperReport(JasperCompileManager.compileReport(bin));
            Object o = net.sf.jasperreports.engine.util.JRLoader.loadObject(bin);
            return o instanceof net.sf.jasperreports.engine.JasperReport ? new JasperReport((net.sf.jasperreports.engine.JasperReport) o) : o;
        } catch (Exception e) {
            throw new JRException(e);
        }
    }
}
