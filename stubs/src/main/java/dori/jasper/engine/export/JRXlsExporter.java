/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine.export;

import dori.jasper.engine.JRAbstractExporter;

import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsReportConfiguration;

public class JRXlsExporter extends JRAbstractExporter {

    protected void export() throws net.sf.jasperreports.engine.JRException {
        net.sf.jasperreports.engine.export.JRXlsExporter exporter = new net.sf.jasperreports.engine.export.JRXlsExporter();
        exporter.setExporterInput(input());
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(stream()));
        SimpleXlsReportConfiguration config = new SimpleXlsReportConfiguration();
        config.setOnePagePerSheet((Boolean) parameters.get(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET));
        exporter.setConfiguration(config);
        exporter.exportReport();
    }
}
