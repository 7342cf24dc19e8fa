/*
 * Tests SchemaGenerator, which turns a SQL template into statements. The template uses #define,
 * #include, #ifdef, #ifndef and #parsexml directives and %NAME% placeholders. main writes the
 * statements to a file, while getQueryCollection and getQueryList return them. The write and read
 * helpers are also used by JettyServerTest and ServerManagerTest. Each test here works in its own
 * folder under the working directory.
 */
package gran.sman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SchemaGeneratorTest {

    static File write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    static String read(File f) throws Exception {
        BufferedReader r = new BufferedReader(new FileReader(f));
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = r.readLine()) != null)
            sb.append(line).append('\n');
        r.close();
        return sb.toString();
    }

    @Test
    public void mainWritesTheScriptWithDirectivesPlaceholdersAndData() throws Exception {
        File dir = new File("sg-main").getAbsoluteFile();
        write(dir, "inc.sql", "CREATE TABLE t2 (id INT);\n");
        write(dir, "data.xml", "<data><table name=\"t1\"><row><column name=\"id\">1</column>"
                + "<column name=\"name\">it's %OWNER%</column></row></table>"
                + "<table name=\"t1\" ifdef=\"%PGSQL%\"><row><column name=\"id\">2</column></row></table></data>");
        write(dir, "in.sql", "#define %TYPE% VARCHAR(20)\n#include \"inc.sql\"\nCREATE TABLE t1 (id INT,\n name %TYPE%);\n"
                + "#ifdef %HSQLDB%\nCREATE INDEX i1 ON t1 (id);\n#endif\n#ifndef %HSQLDB%\nDROP TABLE t2;\n#endif\n"
                + "#parsexml %DATA%\n");
        File out = new File(dir, "out.sql");
        // NAME=value defines a placeholder with that value, and a bare name such as HSQLDB defines
        // one that #ifdef can test.
        SchemaGenerator.main(new String[] { "-script", new File(dir, "in.sql").getPath(), "-out", out.getPath(),
                "DATA=" + new File(dir, "data.xml").getPath(), "OWNER=root", "HSQLDB" });
        // Trace: the #include comes first, and %TYPE% is filled in. The two-line CREATE is joined
        // without its line break. #ifdef %HSQLDB% keeps the index and #ifndef drops the DROP. The
        // quote and %OWNER% in the data are handled, and the table marked ifdef %PGSQL% yields
        // nothing.
        assertEquals("CREATE TABLE t2 (id INT);\nCREATE TABLE t1 (id INT, name VARCHAR(20));\nCREATE INDEX i1 ON t1 (id);\n"
                + "INSERT INTO t1 (id, name) VALUES ('1', 'it''s root');\n", read(out));
    }

    @Test
    public void outAsTheLastArgumentPrintsTheUsage() throws Exception {
        // Runs main in a child JVM with the same class path. "-out" with no value after it must
        // print the usage first and exit with 0.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "gran.sman.SchemaGenerator", "-script", "in.sql", "-out")
                .redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String first = r.readLine();
        assertEquals(0, p.waitFor());
        assertTrue(first, first.startsWith("Usage:"));
    }

    @Test
    public void nestedConditionsAndBareDefines() throws Exception {
        File dir = new File("sg-cond").getAbsoluteFile();
        File in = write(dir, "in.sql", "#define %MSSQL%\n#ifdef %PGSQL% || %MSSQL%\nA%MSSQL%;\n#ifdef %HSQLDB%\nB;\n#endif\n"
                + "#ifndef %PGSQL%\nC;\n#endif\n#endif\nD; ignored\nE\nF;\nG\n");
        // PGSQL is the only name defined from outside. none.xml is never read, because the
        // template has no #parsexml.
        ArrayList q = new ArrayList(new SchemaGenerator().getQueryCollection(in.getPath(), "none.xml", "PGSQL"));
        // Trace: %MSSQL% is defined bare and expands to nothing, which gives "A". B is skipped
        // because HSQLDB is undefined, and C because PGSQL is defined. Text after the semicolon in
        // "D; ignored" is dropped. E and F; join as "EF". G has no semicolon, so it yields no
        // statement.
        assertEquals(Arrays.asList(new String[] { "A", "D", "EF" }), q);
    }

    @Test(expected = Exception.class)
    public void anOddPercentSignFailsTheParse() throws Exception {
        // A % with no closing % fails the parse.
        File in = write(new File("sg-odd").getAbsoluteFile(), "in.sql", "SELECT 'a%';\n");
        SchemaGenerator.getQueryList(in.getPath(), "none.xml", "HSQLDB");
    }

    @Test(expected = Exception.class)
    public void aMissingDataFileFailsTheCallAndLeavesTheJvmRunning() throws Exception {
        File in = write(new File("sg-nodata").getAbsoluteFile(), "in.sql", "#parsexml %DATA%\n");
        SchemaGenerator.getQueryList(in.getPath(), "missing.xml", "HSQLDB");
    }

    @Test
    public void replaceDoublesQuotesAndBackslashes() {
        // Each quote and backslash is doubled: it's\x' becomes it''s\\x''.
        assertEquals("it''s\\\\x''", SchemaGenerator.replace("it's\\x'"));
    }
}
