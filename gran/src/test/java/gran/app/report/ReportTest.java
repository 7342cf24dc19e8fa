/*
 * Integration tests for report generation and for serving stored reports over HTTP. setUp starts
 * the SOAP host, saves one parent task with two children and a message, creates a filter, and
 * keeps four report ids in static fields that every test reads. get, body and text build a
 * ViewReportAction request with login cookies, require status 200 and return the body. The tests
 * then check the PDF, XLS, XML, HTML and CSV output, the redirect to the login page, and the
 * generator's list, update and delete calls.
 */
package gran.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import gran.SoapHost;
import gran.TestDb;
import gran.app.AppClass;
import gran.app.Config;
import gran.app.adapter.AdapterManager;
import gran.exception.GranException;
import gran.model.Message;
import gran.model.Priority;
import gran.model.Task;
import gran.model.User;
import gran.secured.SecuredReportBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportTest {

    /**
     * Report ids set once in setUp and shared by all tests, so a test that deleted or renamed one
     * of these would change what the other tests see.
     */
    static String filter, list, detailed, distribution, money;

    @BeforeClass
    public static void setUp() throws Exception {
        SoapHost.start();
        // The last argument names the parent, so r2 and r3 below are children of r1, and a report
        // on r1 holds both.
        TestDb.task("r1", "61", "Reports", null, "1");
        Task alpha = TestDb.task("r2", "62", "Alpha task", "first", "r1");
        Task beta = TestDb.task("r3", "63", "Beta task", "second", "r1");
        // alpha is planned at 2.5 h with 1.5 h spent, and beta has 4 h spent and no plan: the
        // abudget sum for the one handler/priority cell is 1.5 + 4 = 5.5, and the money totals are
        // planned 2.5 (2 h 30) and actual 5.5 (5 h 30).
        alpha.setBudget(new Double(2.5));
        alpha.setAbudget(new Double(1.5));
        // Both tasks get the same handler and priority, so the count distribution puts them in one
        // cell: "Administrator,Normal,2".
        alpha.setHandler((User) TestDb.load(User.class, "1"));
        alpha.setPriority((Priority) TestDb.load(Priority.class, "1"));
        beta.setHandler((User) TestDb.load(User.class, "1"));
        beta.setPriority((Priority) TestDb.load(Priority.class, "1"));
        beta.setAbudget(new Double(4));
        // The message text is what the detailed HTML report is expected to show.
        Message m = new Message();
        m.setId("rm1");
        m.setTask(alpha);
        m.setTime(new Timestamp(1000));
        m.setDescription("Looked into it");
        // Saved after all setters so the budgets, handlers and priorities are stored.
        TestDb.save(new Object[] { alpha, beta, m });
        filter = AdapterManager.getInstance().getSecuredFilterAdapterManager().createFilter(SoapHost.sessionId, "All", null, new Integer(0),
                "r1", "1", "1");
        ReportGenerator g = ReportGenerator.getInstance();
        // The type ids "1" to "4" are List, Detailed, Distribution and Money, as getRtypeMap
        // confirms in the last test.
        list = g.createReport("List", "1", new Integer(0), filter, "r1", "1");
        detailed = g.createReport("Detailed", "2", new Integer(0), filter, "r1", "1");
        distribution = g.createReport("Distribution", "3", new Integer(0), filter, "r1", "1");
        money = g.createReport("Money", "4", new Integer(1), filter, "r1", "1");
    }

    static HttpURLConnection get(String query, String login, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SoapHost.url("ViewReportAction?" + query)).openConnection();
        // Redirects are not followed so a test can see the 302 to the login page itself.
        c.setInstanceFollowRedirects(false);
        // Credentials go in the GRANPM-LGN and GRANPM-PWD cookies; with a null login no cookie is
        // sent at all.
        if (login != null)
            c.setRequestProperty("Cookie", "GRANPM-LGN=" + login + "; GRANPM-PWD=" + password);
        return c;
    }

    static byte[] body(HttpURLConnection c) throws Exception {
        // Checking the status first makes a redirect or server error fail here, not later as an
        // unreadable PDF or workbook.
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1)
            out.write(b);
        return out.toByteArray();
    }

    /**
     * Always logs in as root; extra is appended as it is, so it must start with & and be
     * URL-encoded already.
     */
    static String text(String report, String type, String extra) throws Exception {
        return new String(body(get("REPORTID=" + report + "&ID=r1&REPTYPE=" + type + extra, "root", "root")), "UTF-8");
    }

    @Test
    public void eachFormatHoldsTheTasks() throws Exception {
        // The connection is kept so its content type can be checked after the body is read.
        HttpURLConnection pdf = get("REPORTID=" + list + "&ID=r1&REPTYPE=pdf", "root", "root");
        PdfReader reader = new PdfReader(body(pdf));
        String page = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(page, page.indexOf("Alpha task") != -1 && page.indexOf("Beta task") != -1);
        assertEquals("application/pdf", pdf.getContentType());

        HSSFWorkbook xls = new HSSFWorkbook(new ByteArrayInputStream(body(get("REPORTID=" + list + "&ID=r1&REPTYPE=xls", "root", "root"))));
        StringBuffer cells = new StringBuffer();
        // Every cell of the first sheet is joined with '|' so "|Alpha task|" only matches a whole
        // cell.
        for (Iterator rows = xls.getSheetAt(0).rowIterator(); rows.hasNext();)
            for (Iterator row = ((org.apache.poi.ss.usermodel.Row) rows.next()).cellIterator(); row.hasNext();)
                cells.append(row.next()).append('|');
        assertTrue(cells.toString(), cells.indexOf("|Alpha task|") != -1);

        assertTrue(text(list, "xml", "").indexOf("Beta task") != -1);
        String html = text(detailed, "html", "");
        assertTrue(html, html.indexOf("<html") != -1 && html.indexOf("Looked into it") != -1);
        String csv = text(list, "csv", "");
        // Each CSV row starts with the task number and then its name.
        assertTrue(csv, csv.indexOf("62,Alpha task") != -1 && csv.indexOf("63,Beta task") != -1);
    }

    @Test
    public void distributionCountsAndMoneyFormatsHours() throws Exception {
        // Counts the tasks in each handler × priority cell; the parameters travel in the query
        // string.
        String csv = text(distribution, "csv", "&XFIELD=handler&YFIELD=priority&FUNCTION=count&VALUE=budget");
        assertTrue(csv, csv.indexOf("Administrator,Normal,2") != -1);
        // The request parameters are stored with the report under lower-case keys: XFIELD becomes
        // xfield.
        assertEquals("count", ReportGenerator.getInstance().getReportParams(distribution).get("function"));
        assertEquals("handler", ReportGenerator.getInstance().getReportParams(distribution).get("xfield"));
        // Requested only for its side effect: %3B decodes to ';' and the stored value keeps it
        // unchanged.
        text(list, "csv", "&VALUE=a%3Bb");
        assertEquals("a;b", ReportGenerator.getInstance().getReportParams(list).get("value"));
        csv = text(distribution, "csv", "&XFIELD=handler&YFIELD=priority&FUNCTION=sum&VALUE=abudget");
        assertTrue(csv, csv.indexOf("Administrator,Normal,5.5") != -1);
        // HFORMAT decodes to "HH h MM", so 2.5 h prints as "2 h 30" and 1.5 h as "1 h 30".
        csv = text(money, "csv", "&HFORMAT=HH+h+MM");
        assertTrue(csv, csv.indexOf("62,Alpha task,2 h 30,1 h 30") != -1);
        assertTrue(csv, csv.indexOf("planned 2 h 30 actual 5 h 30") != -1);
    }

    @Test
    public void withoutCookiesOrWithAWrongPasswordItRedirectsToTheLogin() throws Exception {
        // With no cookies the action answers 302 to the login page, carrying the requested path in
        // last_path.
        HttpURLConnection c = get("REPORTID=" + list + "&ID=r1&REPTYPE=csv", null, null);
        assertEquals(302, c.getResponseCode());
        assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").indexOf("/VallaLio/jsp/login/Login.jsp?last_path=") != -1);
        // A wrong password also gets the redirect rather than the report.
        c = get("REPORTID=" + list + "&ID=r1&REPTYPE=csv", "root", "wrong");
        assertEquals(302, c.getResponseCode());
    }

    @Test
    public void generatorListsUpdatesAndDeletesReports() throws Exception {
        ReportGenerator g = ReportGenerator.getInstance();
        // r4 sits below r2, which sits below r1, so reports on r1 and r2 apply to it.
        TestDb.task("r4", "64", "Below", null, "r2");
        String own = g.createReport("Root's own", "1", new Integer(1), filter, "r2", "1");
        TestDb.user("ur", "rita", "1");
        // Same task and filter as own, but created by another user.
        String hers = g.createReport("Rita's", "1", new Integer(1), filter, "r2", "ur");
        List ids = new ArrayList();
        // Lists the reports user "1" sees for r4: those on r1 and r2 by that user, not Rita's; the
        // set check proves no id appears twice.
        for (Iterator it = g.reportsList(SoapHost.sessionId, "r4", "1").iterator(); it.hasNext();)
            ids.add(((SecuredReportBean) it.next()).getId());
        assertTrue(ids.contains(list) && ids.contains(money) && ids.contains(own));
        assertFalse(ids.contains(hers));
        assertEquals(ids.size(), new java.util.HashSet(ids).size());

        // Renames own and sets its type to "2"; reading it back through the find adapter shows
        // both changes were stored.
        g.updateReport(own, "Renamed", new Integer(0), "2", filter);
        SecuredReportBean bean = AdapterManager.getInstance().getSecuredFindAdapterManager().findReportById(SoapHost.sessionId, own);
        assertEquals("Renamed", bean.getName());
        assertEquals(2, bean.getRtype());
        assertEquals("List", g.getRtypeMap().get("1"));
        assertEquals(4, g.getRtypeMap().size());

        // Stores an empty FvalueBean for the filter that own uses; own's field values are then
        // expected to be empty.
        AdapterManager.getInstance().getSecuredFilterAdapterManager().setFValue(SoapHost.sessionId, filter,
                new gran.secured.SecuredFValueBean(new com.vallalio.soap.bean.FvalueBean(), SoapHost.sessionId));
        assertTrue(g.getFValue(own).isEmpty());

        Session sess = Config.getInstance().getSessionFactory().openSession();
        // A table whose foreign key points at Rita's report makes deleting that report break the
        // constraint; the commit makes the row visible to the generator's own session.
        sess.connection().createStatement().execute("CREATE TABLE test_report_pin (report VARCHAR(32), FOREIGN KEY (report) REFERENCES gr_report (report_id))");
        sess.connection().createStatement().execute("INSERT INTO test_report_pin VALUES ('" + hers + "')");
        sess.connection().commit();
        sess.close();
        // own has no such reference and is deleted without error.
        g.deleteReports(new String[] { own });
        try {
            g.deleteReports(new String[] { hers });
            fail();
        } catch (GranException e) {
            // The failure is reported as a GranException naming the report.
            assertEquals("Report Rita's could not be deleted", e.getMessage());
        }
    }
}
