/*
 * Holds one shared registry of session contexts: create makes a context under a freshly generated
 * hex UUID and stores it, and getSessionContext looks it up by that id, failing with a
 * GranException for an id it never issued. Every method is synchronized, so the map is used by one
 * thread at a time.
 */
package gran.app.session;

import gran.exception.GranException;

import java.util.HashMap;
import java.util.Locale;

import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * Keeps the session contexts of the logged-on users under their ids.
 */
public class SessionManager {

    private static SessionManager instance;

    private HashMap contexts = new HashMap();

    public static synchronized SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    public synchronized SessionContext create(String userId, Locale locale) {
        // The generator is called with no session or object, so the id does not depend on either.
        String id = (String) new UUIDHexGenerator().generate(null, null);
        SessionContext sc = new SessionContext(id, userId, locale);
        contexts.put(id, sc);
        return sc;
    }

    public synchronized SessionContext getSessionContext(String id) throws GranException {
        SessionContext sc = (SessionContext) contexts.get(id);
        if (sc == null)
            throw new GranException("Session " + id + " not found");
        return sc;
    }
}
