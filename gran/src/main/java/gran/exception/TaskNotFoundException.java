package gran.exception;

/**
 * No task answers the given id, number or short name.
 */
public class TaskNotFoundException extends GranException {

    /**
     * As a GranException, it is also caught by any handler for GranException.
     */
    public TaskNotFoundException(String message) {
        super(message);
    }
}
