package gran;

import gran.app.AppClass;

import java.net.ServerSocket;
import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.WebApplicationContext;

/**
 * Jetty 4.2 in the test's JVM serving the web application, whose classes it takes from the test's
 * class path (parent first), so that a session from log-on here is one the services know.
 */
public class SoapHost {

    private static Server server;
    private static String base;
    public static String sessionId;

    public static synchronized void start() throws Exception {
        // Every test class calls start. The server starts once per JVM, and later calls return at
        // once.
        if (server != null)
            return;
        TestDb.init();
        // Binding port 0 takes a free port, which Jetty then listens on, so runs do not depend on
        // a fixed port.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        server = new Server();
        SocketListener listener = new SocketListener();
        listener.setPort(port);
        server.addListener(listener);
        WebApplicationContext ctx = server.addWebApplication("/VallaLio", System.getProperty("webapp.dir"));
        // Parent-first loading makes the web application use the test's classes, so the session
        // from the log-on below is one the services know.
        ctx.setClassLoaderJava2Compliant(true);
        ctx.setDefaultsDescriptor(null);
        server.start();
        base = "http://localhost:" + port + "/VallaLio/services/";
        AppClass app = new AppClass();
        // Logs on as root only after the server runs. sessionId serves as the root session in
        // every test.
        app.logon("root", "root");
        sessionId = app.getSessionContextId();
    }

    /** The address of a path of the web application. */
    public static String url(String path) {
        return base.substring(0, base.length() - "services/".length()) + path;
    }

    /** Calls the operation of the service with the arguments; beans map to urn:VallaLio. */
    public static Object call(String service, String operation, Object[] args, Class[] beans) throws Exception {
        // A new Call is made for each invocation, so type mappings never carry over from one call
        // to the next.
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(new URL(base + service));
        call.setOperationName(new QName(service, operation));
        // beans may be null when no bean types are needed.
        for (int i = 0; beans != null && i < beans.length; i++) {
            // The short class name serves as the local part, so com.vallalio.soap.bean.AclBean
            // maps to AclBean in urn:VallaLio.
            String name = beans[i].getName().substring(beans[i].getName().lastIndexOf('.') + 1);
            QName q = new QName("urn:VallaLio", name);
            call.registerTypeMapping(beans[i], q, new BeanSerializerFactory(beans[i], q), new BeanDeserializerFactory(beans[i], q));
        }
        return call.invoke(args);
    }
}
