package gran.app.report;

import dori.jasper.engine.JRDataSource;
import gran.exception.GranException;

import java.io.InputStream;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * A report ready to be filled: its template, its parameters and its rows.
 */
public interface GeneralReport {

    /**
     * Values passed to the template, which may depend on the servlet context.
     */
    public Map getReportParameters(ServletContext context) throws GranException;

    /**
     * The rows that fill the template.
     */
    public JRDataSource getDatasource() throws GranException;

    /**
     * The compiled template.
     */
    public InputStream getReportFile(ServletContext context) throws GranException;
}
