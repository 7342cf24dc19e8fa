package gran.model;

/**
 * Named by FindAdapter; no part of the application stores it yet.
 */
public class Udflist {
}
