/*
 * Tests small utilities: Zip's export entry encoding, HourFormatter's arithmetic and formats,
 * RequestWrapper's decoding and escaping, Null and BaseWrapper, and ShellClassLoader's allowed
 * classes. Each test stands alone; only the zip test sets up the database.
 */
package gran.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gran.TestDb;
import gran.tools.formatter.HourFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.zip.ZipFile;

import javax.servlet.ServletRequest;

import org.junit.Test;

public class ToolsTest {

    @Test
    public void zipWritesExportXmlInTheConfiguredEncoding() throws Exception {
        TestDb.init();
        File f = new File("export.zip");
        // The entry is named export.xml; decoding its bytes as UTF-8 must give back the text with
        // its non-ASCII letters intact.
        Zip.compress("<task>Grüße</task>", f.getPath());
        ZipFile zip = new ZipFile(f);
        InputStream in = zip.getInputStream(zip.getEntry("export.xml"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1)
            out.write(b);
        zip.close();
        assertEquals("<task>Grüße</task>", new String(out.toByteArray(), "UTF-8"));
    }

    @Test
    public void hourFormatterFormatsAndComputes() throws Exception {
        // 0.0833 h is 5 minutes, so 2:05; 1.999 h is 119.94 minutes and rounds to 2:00, not 1:60.
        assertEquals("2:05", new HourFormatter(2.0833f).toString("HH:MM"));
        assertEquals("2:00", new HourFormatter(1.999f).toString("HH:MM"));
        assertEquals("1 h 30 min", HourFormatter.format("1.5", "HH h MM min"));
        // 1:45 plus 0.5 h gives 2:15; a negative hour with 75 minutes prints as 0:00.
        HourFormatter hf = new HourFormatter("1", "45");
        hf.add(0.5f);
        assertEquals("2:15", hf.toString("HH:MM"));
        assertEquals("0:00", new HourFormatter("-3", "75").toString("HH:MM"));
        try {
            // Subtracting 3 h from 2:15 is expected to throw.
            hf.sub(3f);
            assertTrue(false);
        } catch (Exception expected) {
        }
        // Only required to run without throwing.
        HourFormatter.main(new String[] { "20", "30" });
    }

    @Test
    public void requestWrapperDecodesParametersInTheConfiguredEncoding() throws Exception {
        // Imitates a container that decoded UTF-8 bytes as ISO-8859-1; the wrapper must decode
        // them again as UTF-8 and HTML-escape them.
        final String sent = new String("Grüße <b>".getBytes("UTF-8"), "ISO-8859-1");
        // The proxy answers only getParameter and getParameterValues; every other method returns
        // null.
        ServletRequest req = (ServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServletRequest.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("getParameter"))
                        return "name".equals(args[0]) ? sent : null;
                    if (method.getName().equals("getParameterValues"))
                        return new String[] { sent, "x" };
                    return null;
                });
        RequestWrapper w = new RequestWrapper(req, "UTF-8");
        assertEquals("Grüße &lt;b&gt;", w.getParameter("name"));
        // An absent parameter returns the given default and counts as a button that was not
        // clicked.
        assertEquals("dflt", w.getParameter("other", "dflt"));
        assertTrue(w.paramAvailable("name"));
        assertFalse(w.buttonClicked("other"));
        assertArrayEquals(new String[] { "Grüße &lt;b&gt;", "x" }, w.getParameterValues("name"));
    }

    @Test
    public void nullAndBaseWrapperEscapeAndUnescape() {
        // The string "null" and the empty string both count as null; stripNull turns null into
        // &nbsp; while stripNullInput turns "null" into "".
        assertTrue(Null.isNull("null"));
        assertTrue(Null.isNull(""));
        assertEquals("&nbsp;", Null.stripNull(null));
        assertEquals("", Null.stripNullInput("null"));
        assertEquals("a", Null.stripNullInput("a"));
        // & is escaped too, so an existing &amp; becomes &amp;amp;, and decodeString turns it
        // back.
        assertEquals("&lt;a href=&quot;x&quot;&gt; &amp;amp;", BaseWrapper.encodeString("<a href=\"x\"> &amp;"));
        assertEquals("<a href=\"x\"> &amp;", BaseWrapper.decodeString("&lt;a href=&quot;x&quot;&gt; &amp;amp;"));
    }

    @Test
    public void shellClassLoaderLoadsOnlyAllowedClasses() throws Exception {
        // java.lang.String loads, while ClassLoader and Runtime are refused; addImport allows File
        // and removeAllImport for its package takes that away again.
        ShellClassLoader cl = (ShellClassLoader) ShellClassLoader.getInstance();
        assertEquals(String.class, cl.loadClass("java.lang.String"));
        assertFalse(cl.classAllowed("java.lang.ClassLoader"));
        try {
            cl.loadClass("java.lang.Runtime");
            assertTrue(false);
        } catch (ClassNotFoundException expected) {
        }
        cl.addImport("java.io.File");
        assertEquals(File.class, cl.loadClass("java.io.File"));
        cl.removeAllImport("java.io");
        assertFalse(cl.classAllowed("java.io.File"));
    }
}
