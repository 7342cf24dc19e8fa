package gran.tools;

/**
 * Debug log of a class. Output goes to the standard error stream while debug output is on (the
 * vallalio.debug setting, which Config applies).
 */
public class Logger {

    /**
     * One flag for every logger: setting it turns debug output on everywhere at once.
     */
    public static boolean debugEnabled = false;

    private String name;

    public Logger(Class clazz) {
        this(clazz.getName());
    }

    public Logger(String name) {
        this.name = name;
    }

    public void call(String method) {
        debug(new StringBuffer(method).append(" called").toString());
    }

    public void debug(String message) {
        if (debugEnabled)
            System.err.println(new StringBuffer("[").append(name).append("] ").append(message).toString());
    }

    /** Logs the message when the condition does not hold. */
    public void assertVal(boolean condition, String message) {
        // Assertion failures are printed whether or not debug output is on.
        if (!condition)
            System.err.println(new StringBuffer("[").append(name).append("] assertion failed: ").append(message).toString());
    }
}
