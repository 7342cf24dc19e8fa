package gran.sman;

/**
 * Names and defaults shared by the server manager.
 */
public class SMNaming {

    /** HTTP port used when the site URL is https. */
    public static final String defaultPort = "8080";

    /** HTTPS port used when the site URL is http. */
    public static final String defaultSSLPort = "8443";

    /** Path of the web application, which the stored site URL ends with. */
    public static final String applicationLabel = "/VallaLio";

    /**
     * This text refers to ./etc, a path relative to the directory the server was started from.
     */
    public static final String serverStartupFailed = "The server could not be started. Check the settings in ./etc and the output above.";
}
