/*
 * Checks the "initdb" command of ServerManager. The test first writes a one-table schema template
 * and an XML data file under etc/sql. It then saves a file-based HSQLDB URL through JettyServer
 * and runs main. Finally it reads the inserted row back over JDBC and drops the table.
 * updateConfig has to run before main, because main is given only the command and the database
 * name and gets the URL from the saved settings.
 */
package gran.sman;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class ServerManagerTest {

    @Test
    public void initdbRunsTheTemplateAgainstTheConfiguredDatabase() throws Exception {
        JettyServerTest.copyEtc();
        File sql = new File("etc/sql");
        SchemaGeneratorTest.write(sql, ServerManager.SCHEMA_FILE, "#ifdef %HSQLDB%\nCREATE TABLE gr_t (id VARCHAR(32), n INTEGER);\n#endif\n#parsexml %DATA%\n");
        SchemaGeneratorTest.write(sql, ServerManager.DATA_FILE, "<data><table name=\"gr_t\"><row><column name=\"id\">a</column>"
                + "<column name=\"n\">7</column></row></table></data>");
        JettyServer server = new JettyServer();
        // shutdown=true makes HSQLDB close the database when its last connection closes, so the
        // row written by main is on disk when the test connects.
        server.setDatabaseUrl("jdbc:hsqldb:file:" + new File("db-test/t").getAbsolutePath() + ";shutdown=true");
        server.updateConfig();
        ServerManager.main(new String[] { "initdb", "HSQLDB" });

        Connection conn = DriverManager.getConnection(server.getDatabaseUrl(), "sa", "");
        ResultSet rs = conn.createStatement().executeQuery("SELECT id, n FROM gr_t");
        rs.next();
        assertEquals("a", rs.getString(1));
        assertEquals(7, rs.getInt(2));
        // Dropping the table lets a later run create it again in the same database file.
        conn.createStatement().execute("DROP TABLE gr_t");
        conn.close();
    }
}
