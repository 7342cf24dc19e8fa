/*
 * Renders a saved report in the format named by the REPTYPE request parameter. It first makes sure
 * the HTTP session holds a logged-in application object, trying the login cookies and otherwise
 * redirecting to the login page. Next it collects the optional field parameters, obtains the
 * report from ReportGenerator, stores those parameters on the report, and loads the compiled
 * report together with its parameters and data source. The pdf, xls and xml formats are streamed
 * straight to the response output stream. The html and csv formats are exported into a string
 * buffer and then written through the response writer.
 */
package gran.app.report;

import dori.jasper.engine.JRDataSource;
import dori.jasper.engine.JRException;
import dori.jasper.engine.JRExporter;
import dori.jasper.engine.JRExporterParameter;
import dori.jasper.engine.JasperFillManager;
import dori.jasper.engine.JasperPrint;
import dori.jasper.engine.JasperReport;
import dori.jasper.engine.JasperRunManager;
import dori.jasper.engine.export.JRCsvExporter;
import dori.jasper.engine.export.JRHtmlExporter;
import dori.jasper.engine.export.JRHtmlExporterParameter;
import dori.jasper.engine.export.JRXlsExporter;
import dori.jasper.engine.export.JRXlsExporterParameter;
import dori.jasper.engine.export.JRXmlExporter;
import dori.jasper.engine.util.JRLoader;

import gran.app.AppClass;
import gran.app.Config;
import gran.exception.GranException;
import gran.tools.Logger;
import gran.tools.RequestWrapper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** * Класс для формировании представления
 * 
 *  */
public class ViewReportAction extends HttpServlet {
/**  * метод doGet * @param request HttpServletRequest объект * @param response * HttpServletResponse объект * @throws ServletException ошибка формирования отчёта * @throws IOException ошибка ввода-вывода  */
  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
   try {
     String contextPath = request.getContextPath();
     Logger log = new Logger("JSP");
     // These three headers together stop browsers and proxies from caching the generated report.
     response.setHeader("Cache-Control", "no-cache");
     response.setHeader("Pragma", "no-cache");
     response.setDateHeader("Expires", 0);	//prevents caching at the proxy server

     // The application object lives in the session under the "App" attribute and is created on
     // first use, so later requests reuse the same login state.
     AppClass app = (AppClass) request.getSession().getAttribute("App");
     if(app == null) {
	log.debug("app == null, initialize");
	app = new AppClass();
      	request.getSession().setAttribute("App", app);
     }
     // A missing session context means nobody is logged in yet, so the code tries a cookie-based
     // logon.
     if(app.getSessionContext() == null) {
	log.debug("loggedUser = null, try to login");
	String login = null;
	String password = null;
      	// getCookies returns null when the request carries no cookies, so the loop only runs when
      	// cookies are present.
      	if (request.getCookies() != null) {
	    List cookies = Arrays.asList(request.getCookies());
	    Cookie cookie;
	    for (ListIterator i = cookies.listIterator(); i.hasNext();) {
		cookie = (Cookie) i.next();
		if (cookie.getName().equals("GRANPM-LGN"))
		    login = cookie.getValue();
		if (cookie.getName().equals("GRANPM-PWD"))
		    password = cookie.getValue();
	        }
	    }
	try {
	    // Both cookies must be present and non-empty. Otherwise an exception is thrown
	    // deliberately, so that a missing cookie and a failed logon end in the same redirect.
	    if(!(login == null || // login cookies are set
		 password == null ||
		 login.length() == 0 ||
		 password.length() == 0) )
		    app.logon(login, password);
	    else {
		throw new GranException("login or password is null");
		}
	}
	catch(Exception e) {
	    log.debug("invalid cookies, redirect to Login.jsp");
	    // last_path carries the full requested URL plus its query string, URL-encoded so it
	    // travels as one parameter and the login page can send the user back.
	    response.sendRedirect(new StringBuffer()
		.append(contextPath)
		.append("/jsp/login/Login.jsp?last_path=")
		.append(java.net.URLEncoder.encode(new StringBuffer()
		    .append(request.getRequestURL())
		    .append(request.getQueryString() == null ? "" : "?" + request.getQueryString())
		    .toString()))
		.toString());
	    // The method returns here so that nothing else is written after the redirect.
	    return;
	    }
	}
 	
     // The skin path depends on the user's locale and is used only to build the image URI for HTML
     // output.
     String schemePath = Config.getInstance().getSkinPath(app.getSessionContext().getLocale());		 
     RequestWrapper req = new RequestWrapper(request, Config.getInstance().getEncoding());
     log.debug("ReportAction.jsp");
     ReportGenerator repGen = ReportGenerator.getInstance();
     String reportId = req.getParameter("REPORTID");
     String taskId = req.getParameter("ID");
     // Only the parameters actually present are stored, under lowercase keys. For example, a
     // request with XFIELD=a and FUNCTION=sum gives the map {xfield=a, function=sum}.
     Map initParam = new HashMap();
     if(req.paramAvailable("XFIELD"))
	 initParam.put("xfield", req.getParameter("XFIELD"));
     if(req.paramAvailable("YFIELD"))
	 initParam.put("yfield", req.getParameter("YFIELD"));
     if(req.paramAvailable("VALUE"))
	 initParam.put("value", req.getParameter("VALUE"));
     if(req.paramAvailable("FUNCTION"))
	 initParam.put("function", req.getParameter("FUNCTION"));
     if(req.paramAvailable("HFORMAT"))
	 initParam.put("hformat", req.getParameter("HFORMAT"));
     // getReport returns null when the report's type is not one of 1 to 4, which is what the check
     // below catches.
     GeneralReport report = repGen.getReport(app.getSessionContextId(),
	 reportId, taskId, app.getSessionContext(), initParam);
     if(report == null)
	 throw new GranException("report is null");
     // updating report initial parameters
     repGen.saveReportParams(reportId, initParam);
     // The report file stream holds a compiled report, which JRLoader deserializes into the
     // JasperReport object.
     JasperReport jasperReport = (JasperReport) JRLoader.loadObject(
	 report.getReportFile(getServletConfig().getServletContext()));
     Map parameters = report.getReportParameters(getServletConfig().getServletContext());
     JRDataSource ds = report.getDatasource();
     if(req.getParameter("REPTYPE").equals("pdf")) {
        // The PDF is built fully in memory, so its exact byte length can be sent as the
        // Content-Length.
        byte[] bytes = JasperRunManager.runReportToPdf(jasperReport, parameters, ds);
        response.setContentType("application/pdf");
        response.setContentLength(bytes.length);
	response.setHeader("Content-disposition", "filename=VallaLioReport.pdf");
        ServletOutputStream ouputStream = response.getOutputStream();
        ouputStream.write(bytes, 0, bytes.length);
        ouputStream.flush();
        ouputStream.close();
        } 
     else if (req.getParameter("REPTYPE").equals("xls")) {
         JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,
	     parameters, ds);
         JRExporter exporter = new JRXlsExporter();
	ServletOutputStream ouputStream = response.getOutputStream();
	 response.setContentType("application/vnd.ms-excel");
	 response.setHeader("Content-disposition", "filename=VallaLioReport.xls");
         // Setting this to false puts every page into a single worksheet.
         exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);                                       
         exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, ouputStream);
         exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
         exporter.exportReport();                                                 
         ouputStream.flush();
         ouputStream.close();
	 }
     else if(req.getParameter("REPTYPE").equals("xml")) {
         JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,
		 parameters, ds);
         JRExporter exporter = new JRXmlExporter();
         ServletOutputStream ouputStream = response.getOutputStream();
         response.setContentType("application/xml");
         response.setHeader("Content-disposition", "filename=VallaLioReport.xml");
         exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, ouputStream);
         exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
         exporter.exportReport();                                                 
         ouputStream.flush();
         ouputStream.close();   
	     }
     else {
           JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,
	       parameters, ds);
           JRExporter exporter = null;
	   if (req.getParameter("REPTYPE").equals("html")) {
		exporter = new JRHtmlExporter();
	    	Map imagesMap = new HashMap();
            	// The HTML exporter needs an images map, and IMAGES_URI makes image links in the
            	// page point to the skin's images folder under the context path.
            	exporter.setParameter(JRHtmlExporterParameter.IMAGES_MAP, imagesMap);
		exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, new StringBuffer().append(contextPath)
		    .append(schemePath).append("/images/").toString());
		}
	   if(req.getParameter("REPTYPE").equals("csv"))		exporter = new JRCsvExporter();
	   // A REPTYPE other than pdf, xls, xml, html or csv leaves the exporter null and ends in this
	   // exception.
	   if(exporter == null)
		throw new GranException("unknown report type " + req.getParameter("REPTYPE"));
	   StringBuffer sbuffer = new StringBuffer();
       	   exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
           exporter.setParameter(JRExporterParameter.OUTPUT_STRING_BUFFER, sbuffer);
       	   exporter.exportReport();
	   // The content type, including its charset, is set before getWriter is called, so the writer
	   // encodes the text with the configured encoding.
	   if(req.getParameter("REPTYPE").equals("html"))
       		response.setContentType(new StringBuffer("text/html; charset=")
		      .append(Config.getInstance().getEncoding()).toString());
       	   if(req.getParameter("REPTYPE").equals("csv"))
      		response.setContentType(new StringBuffer("text/plain; charset=")
		      .append(Config.getInstance().getEncoding()).toString());
      	   response.getWriter().println(sbuffer.toString());
           }
       
     }
   catch(GranException ge) {
     // Application and reporting errors are wrapped so the container receives a ServletException;
     // IOExceptions pass through unchanged.
     throw new ServletException(ge);
   }
   catch(JRException je) {
     throw new ServletException(je);
   }
 }
/**  * метод doPost * @param request HttpServletRequest объект * @param response * HttpServletResponse объект * @throws ServletException ошибка формирования отчёта * @throws IOException ошибка ввода-вывода  */
  public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    // POST requests are handled exactly like GET requests.
    doGet(request, response);
  }

}
