/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine.export;

import dori.jasper.engine.JRExporterParameter;

public class JRHtmlExporterParameter extends JRExporterParameter {

    public static final JRHtmlExporterParameter IMAGES_MAP = new JRHtmlExporterParameter("ImagesMap");
    public static final JRHtmlExporterParameter IMAGES_URI = new JRHtmlExporterParameter("ImagesUri");

    protected JRHtmlExporterParameter(String name) {
        super(name);
    }
}
