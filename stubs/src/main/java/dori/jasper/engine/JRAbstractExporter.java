/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.export.SimpleExporterInput;

/**
 * Keeps the settings of an exporter and hands the export to the engine's exporter: to the output
 * stream, or else to the string buffer.
 */
public abstract class JRAbstractExporter implements JRExporter {

    protected Map parameters = new HashMap();

    public void setParameter(JRExporterParameter parameter, Object value) {
        parameters.put(parameter, value);
    }

    protected SimpleExporterInput input() {
        return new SimpleExporterInput(((JasperPrint) parameters.get(JRExporterParameter.JASPER_PRINT)).print);
    }

    protected OutputStream stream() {
        return (OutputStream) parameters.get(JRExporterParameter.OUTPUT_STREAM);
    }

    /** Exports to a string and appends it to the string buffer parameter. */
    protected void toBuffer(StringWriter out) {
        ((StringBuffer) parameters.get(JRExporterParameter.OUTPUT_STRING_BUFFER)).append(out.toString());
    }

    public void exportReport() throws JRException {
        try {
            export();
        } catch (net.sf.jasperreports.engine.JRException e) {
            throw new JRException(e);
        }
    }

    protected abstract void export() throws net.sf.jasperreports.engine.JRException;
}
