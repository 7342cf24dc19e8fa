/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine.export;

import dori.jasper.engine.JRAbstractExporter;

import java.io.StringWriter;

import net.sf.jasperreports.export.SimpleWriterExporterOutput;

public class JRCsvExporter extends JRAbstractExporter {

    protected void export() throws net.sf.jasperreports.engine.JRException {
        net.sf.jasperreports.engine.export.JRCsvExporter exporter = new net.sf.jasperreports.engine.export.JRCsvExporter();
        StringWriter out = new StringWriter();
        exporter.setExporterInput(input());
        exporter.setExporterOutput(new SimpleWriterExporterOutput(out));
        exporter.exportReport();
        toBuffer(out);
    }
}
