/*
 * Stand-in for the reporting library's class of that name, which no registry serves (see README.md).
 * Written from its callers; the work is handed to net.sf.jasperreports.
 */
package dori.jasper.engine;

public class JRException extends Exception {

    public JRException(String message) {
        super(message);
    }

    public JRException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
