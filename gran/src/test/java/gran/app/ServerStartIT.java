/*
 * Polls once a second for up to 60 tries and passes only on HTTP 200; refused connections leave
 * the code at -1. The finally block destroys the spawned descendants and the launcher, then waits,
 * so no server is left holding port 8080.
 */
package gran.app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/**
 * Starts the program from the assembled install directory as the README says and asks the web
 * application for its first page.
 */
public class ServerStartIT {

    @Test
    public void serverManagerStartsJettyWithTheWebApplication() throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", "lib/gran-sman.jar", "start");
        pb.directory(new File(System.getProperty("server.dir")));
        // The java launcher reads JDK_JAVA_OPTIONS, which here opens java.lang to reflection in
        // the child JVM.
        pb.environment().put("JDK_JAVA_OPTIONS", "--add-opens=java.base/java.lang=ALL-UNNAMED");
        pb.redirectErrorStream(true).redirectOutput(new File("target/server-start.log"));
        Process p = pb.start();
        try {
            int code = -1;
            for (int i = 0; i < 60 && code != 200; i++) {
                Thread.sleep(1000);
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/VallaLio/").openConnection();
                    code = c.getResponseCode();
                } catch (java.io.IOException notYet) {
                }
            }
            assertEquals(200, code);
        } finally {
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
            p.waitFor();
        }
    }
}
