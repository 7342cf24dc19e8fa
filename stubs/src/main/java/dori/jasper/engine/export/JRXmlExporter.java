/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine.export;

import dori.jasper.engine.JRAbstractExporter;

import net.sf.jasperreports.export.SimpleXmlExporterOutput;

public class JRXmlExporter extends JRAbstractExporter {

    protected void export() throws net.sf.jasperreports.engine.JRException {
        net.sf.jasperreports.engine.export.JRXmlExporter exporter = new net.sf.jasperreports.engine.export.JRXmlExporter();
        exporter.setExporterInput(input());
        exporter.setExporterOutput(new SimpleXmlExporterOutput(stream()));
        exporter.exportReport();
    }
}
