package gran.sman;

/**
 * Console log of the server manager. consoleDebug writes only while debug output is on, which
 * ServerManager takes from the vallalio.debug setting; println always writes, after the prefix.
 */
public class Logger {

    public static boolean consoleDebugEnabled = false;

    private String prefix = "";

    public static void consoleDebug(String s) {
        if (consoleDebugEnabled)
            System.out.println(new StringBuffer("[sman] ").append(s).toString());
    }

    public void debug(String s) {
        // Output reads "[sman] ", then the prefix, then the text. Nothing is printed while
        // consoleDebugEnabled is false.
        consoleDebug(new StringBuffer(prefix).append(s).toString());
    }

    public void setPrefix(String prefix) {
        // A null prefix is stored as "", so output lines never start with "null".
        this.prefix = prefix == null ? "" : prefix;
    }

    public void println(String s) {
        System.out.println(new StringBuffer(prefix).append(s).toString());
    }
}
