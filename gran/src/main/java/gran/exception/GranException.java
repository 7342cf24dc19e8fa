package gran.exception;

/**
 * The application's checked exception; wraps the cause of a failure and, where given, a message
 * that names what failed.
 */
public class GranException extends Exception {

    public GranException(String message) {
        super(message);
    }

    public GranException(Throwable cause) {
        // The message is copied from the cause. A null cause gives a null message.
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public GranException(Throwable cause, String message) {
        super(message, cause);
    }
}
