/*
 * Tests how JettyServer reads and saves its settings files under ./etc in the working directory.
 * Before each test, the files from the directory named by the etc.dir system property are copied
 * there fresh. A test builds a JettyServer, which reads those files, and checks its getters. It
 * may then call the setters and updateConfig, and build a second JettyServer to read back what was
 * saved. All tests share that one etc folder, so the copy in setUp is what stops one test's writes
 * from leaking into the next.
 */
package gran.sman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;

public class JettyServerTest {

    /** Copies the shipped settings into ./etc of the working directory. */
    static void copyEtc() throws Exception {
        // etc.dir must name an existing directory; otherwise list() returns null and the loop
        // fails on names.length.
        File from = new File(System.getProperty("etc.dir"));
        File to = new File("etc");
        to.mkdirs();
        String[] names = from.list();
        for (int i = 0; i < names.length; i++) {
            // Only files directly in etc.dir are copied. Subfolders are skipped, and existing
            // files in ./etc are overwritten.
            if (new File(from, names[i]).isDirectory())
                continue;
            FileInputStream in = new FileInputStream(new File(from, names[i]));
            FileOutputStream out = new FileOutputStream(new File(to, names[i]));
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1)
                out.write(b, 0, n);
            in.close();
            out.close();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Restores, for example, the one-line vallalio.properties that
        // aFileThatLacksKeysGetsThemAppendedOnce leaves behind.
        copyEtc();
    }

    @Test
    public void settingsChangedAndSavedComeBackFromANewServer() throws Exception {
        JettyServer server = new JettyServer();
        // These values come from the shipped files, before anything has been changed.
        assertEquals("http://localhost:8080", server.getSiteUrl());
        assertEquals("8080", server.getHTTPPort());
        assertEquals("8443", server.getHTTPSPort());
        assertEquals("org.hsqldb.jdbcDriver", server.getDatabaseDriver());

        server.setSiteUrl("http://localhost:9090");
        server.setUploadDirectory("C:\\data\\upload");
        server.setEncoding("ISO-8859-1");
        server.setUseCluster(true);
        server.setSmtpHost("mail.example");
        server.setDatabaseUrl("jdbc:hsqldb:file:C:\\db\\x");
        server.setLdapBaseDN("dc=example");
        server.updateConfig();

        JettyServer again = new JettyServer();
        assertEquals("http://localhost:9090", again.getSiteUrl());
        // The server port follows the site URL: after setSiteUrl with port 9090, getServerPort
        // gives "9090".
        assertEquals("9090", again.getServerPort());
        assertEquals("C:\\data\\upload", again.getUploadDirectory());
        assertEquals("ISO-8859-1", again.getEncoding());
        assertTrue(again.isUseCluster());
        assertEquals("mail.example", again.getSmtpHost());
        assertEquals("jdbc:hsqldb:file:C:\\db\\x", again.getDatabaseUrl());
        assertEquals("dc=example", again.getLdapBaseDN());
        String props = SchemaGeneratorTest.read(new File("etc/vallalio.properties"));
        assertTrue(props, props.indexOf("\nvallalio.siteURL http://localhost:9090/VallaLio\n") != -1);
        assertTrue(props, props.indexOf("\nvallalio.uploadDir C:\\\\data\\\\upload\n") != -1);
        // The file must still begin with the commented-out siteURL line for port 8080.
        assertTrue(props, props.startsWith("#vallalio.siteURL http://localhost:8080/VallaLio\n"));
        String db = SchemaGeneratorTest.read(new File("etc/vallalio.hibernate.properties"));
        assertTrue(db, db.indexOf("\nhibernate.dialect net.sf.hibernate.dialect.GenericDialect\n") != -1);
    }

    @Test
    public void aFileThatLacksKeysGetsThemAppendedOnce() throws Exception {
        // Replaces vallalio.properties with a single line, so every other key is missing when the
        // server starts.
        SchemaGeneratorTest.write(new File("etc"), "vallalio.properties", "vallalio.siteURL https://host/VallaLio\n");
        JettyServer server = new JettyServer();
        // With https and no port, the site URL loses its /VallaLio path, the HTTPS port comes out
        // as 443, and the HTTP port falls back to SMNaming.defaultPort.
        assertEquals("https://host", server.getSiteUrl());
        assertEquals("443", server.getHTTPSPort());
        assertEquals(SMNaming.defaultPort, server.getHTTPPort());
        String props = SchemaGeneratorTest.read(new File("etc/vallalio.properties"));
        // Only reading the file already rewrites it: the original line is kept, and the seven
        // missing keys follow in this order with empty or "no" values.
        assertEquals("vallalio.siteURL https://host/VallaLio\nvallalio.encoding \nvallalio.debug no\n"
                + "vallalio.uploadDir \nvallalio.indexDir \nvallalio.cluster no\nvallalio.cluster.name \nvallalio.soap no\n", props);
    }

    @Test
    public void anUnchangedServerLeavesItsFilesAlone() throws Exception {
        // With no setter called, the saved text must match the shipped file. read joins lines with
        // \n, so a change in line separators alone would not fail this test.
        new JettyServer().updateConfig();
        assertEquals(SchemaGeneratorTest.read(new File(System.getProperty("etc.dir"), "vallalio.properties")),
                SchemaGeneratorTest.read(new File("etc/vallalio.properties")));
    }
}
