package gran.app.filter;

import java.util.HashMap;

/**
 * The values of a filter: the key of each value (a property of FvalueBean) to its text.
 */
public class FValue extends HashMap {
}
