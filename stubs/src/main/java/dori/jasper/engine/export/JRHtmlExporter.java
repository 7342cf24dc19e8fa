/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine.export;

import dori.jasper.engine.JRAbstractExporter;

import java.io.StringWriter;

import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.MapHtmlResourceHandler;
import net.sf.jasperreports.web.util.WebHtmlResourceHandler;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;

/**
 * HTML to the string buffer; images are kept in the images map under the names that the images URI
 * prefixes.
 */
public class JRHtmlExporter extends JRAbstractExporter {

    protected void export() throws net.sf.jasperreports.engine.JRException {
        HtmlExporter exporter = new HtmlExporter();
        StringWriter out = new StringWriter();
        exporter.setExporterInput(input());
        SimpleHtmlExporterOutput output = new SimpleHtmlExporterOutput(out);
        java.util.Map images = (java.util.Map) parameters.get(JRHtmlExporterParameter.IMAGES_MAP);
        if (images != null) {
            String uri = (String) parameters.get(JRHtmlExporterParameter.IMAGES_URI);
            output.setImageHandler(new MapHtmlResourceHandler(new WebHtmlResourceHandler((uri == null ? "" : uri) + "{0}"), images));
        }
        exporter.setExporterOutput(output);
        exporter.exportReport();
        toBuffer(out);
    }
}
