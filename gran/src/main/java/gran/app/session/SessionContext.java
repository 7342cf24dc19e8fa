package gran.app.session;

import java.util.Locale;

/**
 * What the application keeps of a logged-on user: the user's id and locale.
 */
public class SessionContext {

    /**
     * All three fields are set once in the constructor and have no setters.
     */
    private String id;
    private String userId;
    private Locale locale;

    public SessionContext(String id, String userId, Locale locale) {
        this.id = id;
        this.userId = userId;
        this.locale = locale;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public Locale getLocale() {
        return locale;
    }
}
