package gran.app;

import gran.tools.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

/**
 * The web application's settings, read from the files that the server manager writes in etc/
 * under the working directory. Keys are matched without regard to case, as the server manager
 * reads them, and a later line of a key wins over an earlier one.
 */
public class Config {

    /**
     * Relative, so the files are found only when the process starts in the folder that holds etc/.
     */
    public static final String ETC = "./etc/";

    /** The mapping of every persistent class. */
    public static final String MAPPING = "gran/model/model.hbm.xml";

    private static Config instance;

    private HashMap values = new HashMap();
    private Properties hibernate = new Properties();
    private SessionFactory sessionFactory;

    public static synchronized Config getInstance() {
        if (instance == null)
            instance = new Config();
        return instance;
    }

    private Config() {
        // Order matters: a key in a later file replaces the same key, case ignored, from an
        // earlier file.
        load("vallalio.properties", new Properties());
        load("vallalio.mail.properties", new Properties());
        load("vallalio.hibernate.properties", hibernate);
        // Set last, so the debug switch may come from any of the three files.
        Logger.debugEnabled = isYes("vallalio.debug");
    }

    private final void load(String file, Properties props) {
        try {
            FileInputStream in = new FileInputStream(ETC + file);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file is reported and skipped. Its keys then read as null,
            // and for the hibernate file Hibernate starts with no properties.
            System.err.println("Settings file not read: " + e);
        }
        for (Iterator it = props.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            // Keys are lower-cased and values trimmed, so get() must lower-case its key too, and "
            // yes " reads as "yes".
            values.put(key.toLowerCase(), props.getProperty(key).trim());
        }
    }

    private final String get(String key) {
        return (String) values.get(key.toLowerCase());
    }

    private final boolean isYes(String key) {
        // Only the exact lower-case "yes" counts; "Yes", "true" or an absent key read as false.
        return "yes".equals(get(key));
    }

    public synchronized SessionFactory getSessionFactory() {
        // Built once, on first use, under this object's lock. A failed build leaves it null, so
        // the next call tries again.
        if (sessionFactory == null) {
            try {
                sessionFactory = new Configuration().addProperties(hibernate).addResource(MAPPING, getClass().getClassLoader())
                        .buildSessionFactory();
            } catch (Exception e) {
                throw new IllegalStateException("Hibernate could not start: " + e);
            }
        }
        return sessionFactory;
    }

    public String getEncoding() {
        String encoding = get("vallalio.encoding");
        // An absent or empty setting falls back to UTF-8.
        return encoding == null || encoding.length() == 0 ? "UTF-8" : encoding;
    }

    public String getIndexDir() {
        return get("vallalio.indexDir");
    }

    public String getUploadDir() {
        return get("vallalio.uploadDir");
    }

    /** The site URL with the application path, as the server manager stores it. */
    public String getSiteURL() {
        return get("vallalio.siteURL");
    }

    /** The folder of the pages' style under the application's path; one for every locale. */
    public String getSkinPath(Locale locale) {
        return "/html";
    }

    public String getLogoutURL() {
        return getSiteURL() + "/jsp/login/Login.jsp";
    }

    public String getForwardEmail() {
        return get("mail.pop3.fwdaddress");
    }

    public boolean isSendMail() {
        return isYes("vallalio.sendMail");
    }

    public boolean isFormMailNotification() {
        return isYes("vallalio.FormMailNotification");
    }

    public boolean isForwardUnprocessed() {
        return isYes("mail.pop3.forward");
    }

    public boolean isCluster() {
        return isYes("vallalio.cluster");
    }
}
