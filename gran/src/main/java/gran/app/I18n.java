package gran.app;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The application's texts, from gran/app/texts*.properties; a key without a text answers itself.
 */
public class I18n {

    public static final String BUNDLE = "gran.app.texts";

    public static String getString(Locale locale, String key) {
        try {
            // A null locale falls back to the JVM default. A missing bundle also throws
            // MissingResourceException, so the key comes back as well.
            return ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
