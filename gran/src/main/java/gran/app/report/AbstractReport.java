package gran.app.report;

import dori.jasper.engine.JRDataSource;

import gran.exception.GranException;
import gran.secured.SecuredReportBean;

import java.io.InputStream;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * Abstract class for all report types
 */

public abstract class AbstractReport implements GeneralReport {

	/**
	 * SecuredReportBean for current report
	 */
	protected SecuredReportBean report;
	/**
	 * Current SessionContextId
	 */
	protected String session;
	/**
	 * initParameters for report
	 */
	protected Map initParameters;	

	/**
	 * Subclasses build this report's parameters and may read them from the servlet context;
	 * failures surface as GranException.
	 */
	public abstract Map getReportParameters(ServletContext context) throws GranException;
	
	public abstract JRDataSource getDatasource() throws GranException;

	/**
	 * The servlet context is passed so subclasses can locate the report file.
	 */
	public abstract InputStream getReportFile(ServletContext context) throws GranException;
}
