/*
 * Keeps the server's configuration in memory, reads it from four space-separated key/value files
 * under ./etc, writes changes back, and launches Jetty as a separate Java process. The constructor
 * resets every field to empty or false and then calls the four load methods. Each load method
 * fills its group of fields from one file and appends placeholder lines for keys that file lacks.
 * Callers change values through the setters and then call updateConfig. Its four update methods
 * rewrite a file only when a key present in it differs from the field: they comment out the old
 * lines and append the current values. startServer derives the HTTP and HTTPS ports from the site
 * URL and the port parsed during loading.
 */
package gran.sman;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;

public class JettyServer implements Server {

    /**
     * Relative to the process working directory; getSqlFilesDirectory returns it unchanged and
     * setSqlFilesDirectory does not alter it.
     */
    private final String SQL_FILES_DIR = "./etc/sql";
    /**
     * Site URL with the application label removed by loadFromProp; updatePropConfig appends
     * SMNaming.applicationLabel again before comparing and writing, and getHTTPPort/getHTTPSPort
     * test its scheme prefix.
     */
    private String siteUrlVal;
    /**
     * Set only by initDefaults and the HTTP/HTTPS site URL setters; none of the load or update
     * methods reads or writes these two.
     */
    private String siteHTTPUrlVal;
    private String siteHTTPSUrlVal;
    /**
     * Directory paths and the database URL are kept in the form the file holds. The setters store
     * them with each backslash doubled, the getters undo the doubling, and the update methods
     * compare and write the stored form directly.
     */
    private String uploadDirectoryVal;
    private String indexDirectoryVal;
    /**
     * Derived from the site URL after every line read by loadFromProp, or set directly; no update
     * method writes it to a file.
     */
    private String serverPortVal;
    private String databaseUrlVal;
    private String databaseDriverVal;
    private String databaseLoginVal;
    private String databasePasswordVal;
    private String smtpHostVal;
    private String smtpPortVal;
    private String mailFromVal;
    private String transportProtocolVal;
    private String smtpLoginVal;
    private String smtpPasswordVal;
    private String storeHostVal;
    private String storePortVal;
    private String storeProtocolVal;
    private String storeLoginVal;
    private String storePasswordVal;
    private String fwdAddressVal;
    private String encodingVal;
    /**
     * Filled only by setDialect; loadFromDbConfig does not read hibernate.dialect, and
     * updateDbConfig writes a generic dialect in its place while this is still empty.
     */
    private String dialectVal;
    private String clusterNameVal;
    private String ldapHostVal;
    private String ldapPortVal;
    private String ldapLoginAttrTSVal;
    private String ldapBaseDNVal;
    private String ldapUserDNVal;
    private String ldapUserDNPasswordVal;
    private String ldapLoginAttrLDAPVal;
    /**
     * Each constant carries a file: prefix that every reader and writer strips before opening,
     * leaving a path relative to the working directory; one load method and one update method
     * exist for each of the four files.
     */
    private final String PROPERTY_URI = "file:./etc/vallalio.properties";
    private final String MAIL_SERVICE_URI = "file:./etc/vallalio.mail.properties";
    private final String HIBERNATE_URI = "file:./etc/vallalio.hibernate.properties";
    private final String LDAP_URI = "file:./etc/vallalio.ldap.properties";
    /**
     * Package-visible flags; each yes/no key maps to one of them and counts as true only when its
     * value is exactly yes. regCreateTask is only reset in initDefaults.
     */
    boolean useMailNotification, useSubmitByEmail, mailForward, useDebug, useLDAP, regCreateTask, useCluster, useSoap;

    /**
     * initDefaults must run first: it replaces nulls with empty strings so the port parsing and
     * the later equals comparisons in the update methods work on every field, even those whose
     * keys are absent. Load failures are caught inside each load method, so construction completes
     * with defaults when a file cannot be read.
     */
    public JettyServer() {
        initDefaults();
        Logger.consoleDebug("jetty server constructor");
        loadParametersFromConfig();
    }

    public String getSiteUrl() {
        return siteUrlVal;
    }

    /**
     * Stores the URL as given; serverPortVal is not recomputed here, so getHTTPPort and
     * getHTTPSPort combine the new scheme with the previously parsed port until setServerPort or a
     * fresh load changes it.
     */
    public void setSiteUrl(String siteUrlVal) {
        this.siteUrlVal = siteUrlVal;
    }

    public String getHTTPSiteUrl() {
        return siteHTTPUrlVal;
    }

    public void setHTTPSiteUrl(String siteHTTPUrlVal) {
        this.siteHTTPUrlVal = siteHTTPUrlVal;
    }

    public String getHTTPSSiteUrl() {
        return siteHTTPSUrlVal;
    }

    public void setHTTPSSiteUrl(String siteHTTPSUrlVal) {
        this.siteHTTPSUrlVal = siteHTTPSUrlVal;
    }

    /**
     * Replaces every occurrence of what with to and returns null unchanged. Take the one-backslash
     * to two-backslash case on the text a, backslash, b: the match is at 1, the buffer becomes a,
     * two backslashes, b, and i becomes 1 + 2 = 3, past both inserted backslashes. No further
     * match follows, so the loop ends and the inserted text is never matched again.
     */
    private final String replace(String text, String what, String to) {
        if (text != null) {
            StringBuffer sb = new StringBuffer(text);
            if (text.indexOf(what) != -1) {
                String textbuf = sb.toString();
                int i = textbuf.indexOf(what);
                // Each pass replaces one occurrence and then rebuilds textbuf from the buffer; the
                // loop ends when nothing matches at or after i.
                while (textbuf.indexOf(what, i) > -1) {
                    sb = sb.replace(textbuf.indexOf(what, i),
                        textbuf.indexOf(what, i) + what.length(), to);
                    // textbuf still holds the text from before this replacement, so indexOf(what,
                    // i) returns the same match position as above; adding to.length() moves i past
                    // the inserted text in the updated buffer, which textbuf becomes next.
                    i = textbuf.indexOf(what, i) + to.length();
                    textbuf = sb.toString();
                }
            }
            return sb.toString();
        } else {
            return text;
        }
    }

    /**
     * The setters double each backslash and this getter halves doubled ones. A path set as C:,
     * backslash, data is stored with two backslashes and read back with one. A value loaded from
     * the file keeps whatever form the file holds.
     */
    public String getUploadDirectory() {
        return replace(uploadDirectoryVal, "\\\\", "\\");
    }

    public void setUploadDirectory(String uploadDirectoryVal) {
        // The doubled form is what updatePropConfig compares with and writes to the file.
        this.uploadDirectoryVal = replace(uploadDirectoryVal, "\\", "\\\\");
    }

    public String getIndexDirectory() {
        return replace(indexDirectoryVal, "\\\\", "\\");
    }

    public void setIndexDirectory(String indexDirectoryVal) {
        this.indexDirectoryVal = replace(indexDirectoryVal, "\\", "\\\\");
    }

    public boolean isUseDebug() {
        return useDebug;
    }

    public void setUseDebug(boolean useDebug) {
        this.useDebug = useDebug;
    }

    public boolean isUseCluster() {
        return useCluster;
    }

    public void setUseCluster(boolean useCluster) {
        this.useCluster = useCluster;
    }

    public boolean isUseSoap() {
        return useSoap;
    }

    public void setUseSoap(boolean useSoap) {
        this.useSoap = useSoap;
    }

    public String getServerPort() {
        return serverPortVal;
    }

    public void setServerPort(String serverPortVal) {
        this.serverPortVal = serverPortVal;
    }

    public String getClusterName() {
        return clusterNameVal;
    }

    public void setClusterName(String clusterNameVal) {
        this.clusterNameVal = clusterNameVal;
    }

    public String getHTTPPort() {
        return siteUrlVal.startsWith("https://") ? SMNaming.defaultPort : serverPortVal;
    }

    public String getHTTPSPort() {
        return siteUrlVal.startsWith("http://") ? SMNaming.defaultSSLPort : serverPortVal;
    }

    public String getDatabaseUrl() {
        // Same backslash convention as the directory accessors; the doubled form is what
        // updateDbConfig writes.
        return replace(databaseUrlVal, "\\\\", "\\");
    }

    public void setDatabaseUrl(String databaseUrlVal) {
        this.databaseUrlVal = replace(databaseUrlVal, "\\", "\\\\");
    }

    public String getDatabaseDriver() {
        return databaseDriverVal;
    }

    public void setDatabaseDriver(String databaseDriverVal) {
        this.databaseDriverVal = databaseDriverVal;
    }

    public String getDatabaseLogin() {
        return databaseLoginVal;
    }

    public void setDatabaseLogin(String databaseLoginVal) {
        this.databaseLoginVal = databaseLoginVal;
    }

    public String getDatabasePassword() {
        return databasePasswordVal;
    }

    public void setDatabasePassword(String databasePasswordVal) {
        this.databasePasswordVal = databasePasswordVal;
    }

    /**
     * Backed by the vallalio.sendMail key of the mail file.
     */
    public boolean isUseNotification() {
        return useMailNotification;
    }

    public void setUseNotification(boolean useMailNotification) {
        this.useMailNotification = useMailNotification;
    }

    public String getSmtpHost() {
        return smtpHostVal;
    }

    public void setSmtpHost(String smtpHostVal) {
        this.smtpHostVal = smtpHostVal;
    }

    public String getSmtpPort() {
        return smtpPortVal;
    }

    public void setSmtpPort(String smtpPortVal) {
        this.smtpPortVal = smtpPortVal;
    }

    public String getMailFrom() {
        return mailFromVal;
    }

    public void setMailFrom(String mailFromVal) {
        this.mailFromVal = mailFromVal;
    }

    public String getTransportProtocol() {
        return transportProtocolVal;
    }

    public void setTransportProtocol(String transportProtocolVal) {
        this.transportProtocolVal = transportProtocolVal;
    }

    public String getSmtpLogin() {
        return smtpLoginVal;
    }

    public void setSmtpLogin(String smtpLoginVal) {
        this.smtpLoginVal = smtpLoginVal;
    }

    public String getSmtpPassword() {
        return smtpPasswordVal;
    }

    public void setSmtpPassword(String smtpPasswordVal) {
        this.smtpPasswordVal = smtpPasswordVal;
    }

    public boolean isUseSubmitByEmail() {
        return useSubmitByEmail;
    }

    public void setUseSubmitByEmail(boolean useSubmitByEmail) {
        this.useSubmitByEmail = useSubmitByEmail;
    }

    public String getStoreHost() {
        return storeHostVal;
    }

    public void setStoreHost(String storeHostVal) {
        this.storeHostVal = storeHostVal;
    }

    public String getStorePort() {
        return storePortVal;
    }

    public void setStorePort(String storePortVal) {
        this.storePortVal = storePortVal;
    }

    public String getStoreProtocol() {
        return storeProtocolVal;
    }

    public void setStoreProtocol(String storeProtocolVal) {
        this.storeProtocolVal = storeProtocolVal;
    }

    public String getStoreLogin() {
        return storeLoginVal;
    }

    public void setStoreLogin(String storeLoginVal) {
        this.storeLoginVal = storeLoginVal;
    }

    public String getStorePassword() {
        return storePasswordVal;
    }

    public void setStorePassword(String storePasswordVal) {
        this.storePasswordVal = storePasswordVal;
    }

    public String getFwdAddress() {
        return fwdAddressVal;
    }

    public void setFwdAddress(String fwdAddressVal) {
        this.fwdAddressVal = fwdAddressVal;
    }

    public boolean isMailForward() {
        return mailForward;
    }

    public void setMailForward(boolean mailForward) {
        this.mailForward = mailForward;
    }

    public String getEncoding() {
        return encodingVal;
    }

    public void setEncoding(String encodingVal) {
        this.encodingVal = encodingVal;
    }

    public void setDialect(String dialectVal) {
        this.dialectVal = dialectVal;
    }

    public String getLDAPHost() {
        return ldapHostVal;
    }

    public void setLDAPHost(String ldapHostVal) {
        this.ldapHostVal = ldapHostVal;
    }

    public String getLDAPPort() {
        return ldapPortVal;
    }

    public void setLDAPPort(String ldapPortVal) {
        this.ldapPortVal = ldapPortVal;
    }

    /**
     * Reads and writes the value loaded from the ldap.loginAttrTS key.
     */
    public String getLDAPAuthBy() {
        return ldapLoginAttrTSVal;
    }

    public void setLDAPAuthBy(String ldapLoginAttrTSVal) {
        this.ldapLoginAttrTSVal = ldapLoginAttrTSVal;
    }

    public boolean isUseLDAP() {
        return useLDAP;
    }

    public void setUseLDAP(boolean useLDAP) {
        this.useLDAP = useLDAP;
    }

    public String getLdapBaseDN() {
        return ldapBaseDNVal;
    }

    public void setLdapBaseDN(String ldapBaseDNVal) {
        this.ldapBaseDNVal = ldapBaseDNVal;
    }

    public String getLdapUserDN() {
        return ldapUserDNVal;
    }

    public void setLdapUserDN(String ldapUserDNVal) {
        this.ldapUserDNVal = ldapUserDNVal;
    }

    public String getLdapUserDNPassword() {
        return ldapUserDNPasswordVal;
    }

    public void setLdapUserDNPassword(String ldapUserDNPasswordVal) {
        this.ldapUserDNPasswordVal = ldapUserDNPasswordVal;
    }

    public String getLdaploginAttrLDAP() {
        return ldapLoginAttrLDAPVal;
    }

    public void setLdaploginAttrLDAP(String ldapLoginAttrLDAPVal) {
        this.ldapLoginAttrLDAPVal = ldapLoginAttrLDAPVal;
    }

    /**
     * Reads ./etc/vallalio.properties line by line. Each trimmed line not starting with # is split
     * at its first space into a lowercased key and the rest as value, so entries use a space, not
     * an equals sign, as separator. A repeated key overwrites the earlier value, so the last
     * occurrence wins. After reading, any of the eight expected keys not seen is appended to the
     * file as a placeholder.
     */
    private final void loadFromProp() {
        try {
            Logger.consoleDebug("loadFromProp called");
            BufferedReader reader = new BufferedReader(new FileReader(PROPERTY_URI.substring("file:".length())));
            // One flag per expected key, set when the key appears at least once, even with an
            // empty value; they decide which placeholders get appended.
            boolean isEncoding = false, isUploadDir = false, isIndexDir = false, isSiteUrl = false, isDebug = false, isCluster = false, isClusterName = false, isSoap = false;
            String str;
            // Lines are trimmed first, so leading indentation does not hide a # comment or shift
            // the key; blank lines reach the key tests as an empty key and match nothing.
            while ((str = reader.readLine()) != null) {
                str = str.trim();
                if (!str.startsWith("#")) {
                    String key = getPropertyKey(str).toLowerCase();
                    String value = getPropertyValue(str);
                    Logger.consoleDebug(key);
                    Logger.consoleDebug(value);

                    if (key.equals("vallalio.encoding")) {
                        isEncoding = true;
                        encodingVal = value;
                        Logger.consoleDebug(key + "= " + value);
                    }

                    if (key.equals("vallalio.uploaddir")) {
                        isUploadDir = true;
                        uploadDirectoryVal=value;
                        Logger.consoleDebug(key + "= " + value);
                    }

                    if (key.equals("vallalio.indexdir")) {
                        isIndexDir = true;
                        indexDirectoryVal =value;
                        Logger.consoleDebug(key + "= " + value);
                    }

                    if (key.equals("vallalio.siteurl")) {
                        isSiteUrl = true;
                        // The cut is made by length from the end, wherever the label was found in
                        // the value; updatePropConfig appends the label again when comparing and
                        // saving.
                        if (value.indexOf(SMNaming.applicationLabel) != -1) {
                            siteUrlVal = value.substring(0, value.length() - SMNaming.applicationLabel.length());
                        } else siteUrlVal = value;
                        Logger.consoleDebug(key + "= " + value);
                    }

                    if (key.equals("vallalio.debug")) {
                        isDebug= true;
                        // Only the exact lowercase word yes enables the flag; Yes, true or 1 leave
                        // it false.
                        useDebug = value.equals("yes");
                        Logger.consoleDebug(key + "= " + value);
                    }

                    if (key.equals("vallalio.cluster")) {
                        isCluster = true;
                        useCluster = value.equals("yes");
                        Logger.consoleDebug(key + "= " + value);
                    }

                    if (key.equals("vallalio.soap")) {
                        isSoap = true;
                        useSoap = value.equals("yes");
                        Logger.consoleDebug(key + "= " + value);
                    }

                    if (key.equals("vallalio.cluster.name")) {
                        isClusterName = true;
                        clusterNameVal = value;
                        Logger.consoleDebug(key + "= " + value);
                    }
                }

                int firstSlash = 0;
                if (siteUrlVal.toLowerCase().startsWith("http")) {
                    firstSlash = siteUrlVal.indexOf("//");
                }
                String hostAndPort = siteUrlVal;
                if(firstSlash!=0&&firstSlash!=-1)
                    hostAndPort = siteUrlVal.substring(firstSlash+2);
                int colon = hostAndPort.indexOf(":");
                // Without an explicit port the default follows the scheme: https gives 443,
                // anything else including an empty URL gives 80. Everything after the first colon
                // becomes the port, so any trailing path would be kept with it.
                serverPortVal = siteUrlVal.toLowerCase().startsWith("https") ? "443" : "80";
                if (colon != -1) serverPortVal = hostAndPort.substring(colon + 1);

            }
            reader.close();

            // Missing keys are appended to the unmodified file text. String keys get an empty
            // placeholder and the yes/no keys the current flag value, which at construction time
            // is no. A placeholder such as vallalio.encoding followed by a space trims to the bare
            // key on the next load, so it then counts as present with an empty value and is not
            // appended again.
            if (!isEncoding || !isDebug || !isCluster || !isSoap || !isSiteUrl || !isUploadDir || !isClusterName || !isIndexDir) {
                String strFile = getPropFileText(PROPERTY_URI);

                String missingKeys = "";
                if (!isEncoding) missingKeys += "vallalio.encoding" + " " + "\n";
                if (!isDebug) missingKeys += "vallalio.debug" + " " + (useDebug ? "yes" : "no") + "\n";
                if (!isSiteUrl) missingKeys += "vallalio.siteURL" + " " + "\n";
                if (!isUploadDir) missingKeys += "vallalio.uploadDir" + " " + "\n";
                if (!isIndexDir) missingKeys += "vallalio.indexDir" + " " + "\n";
                if (!isCluster) missingKeys += "vallalio.cluster" + " " + (useCluster ? "yes" : "no") + "\n";
                if (!isClusterName) missingKeys += "vallalio.cluster.name" + " " + "\n";
                if (!isSoap) missingKeys += "vallalio.soap" + " " + (useSoap ? "yes" : "no") + "\n";
                strFile = strFile + missingKeys;
                // The whole file is rewritten with its original lines plus the placeholders.
                savePropFile(PROPERTY_URI, strFile);
            }

        } catch (Exception e) {
            // Any failure, such as a missing file, ends this method early: the fields read so far
            // are kept, the rest stay at their defaults, and no placeholders are written.
            e.printStackTrace();
            if (ServerManager.log != null) ServerManager.log.debug(e + "");
        }

    }

    /**
     * Reads ./etc/vallalio.mail.properties with the same line format as loadFromProp and fills the
     * SMTP, POP3 store and forwarding fields and the mail flags; each of the fifteen keys sets one
     * presence flag used for the placeholder step.
     */
    public void loadFromMailConfig() {
        try {
            Logger.consoleDebug("loadFromMailConfig called");
            BufferedReader reader = new BufferedReader(new FileReader(MAIL_SERVICE_URI.substring("file:".length())));
            boolean isSendMail = false, isFormMail = false, isMailTransport = false, isMailStore = false, isSMTPHost = false, isSMTPPort = false, isSMTPUser = false, isSMTPPass = false, isMailFrom = false, isPop3host = false, isPop3Port = false, isPop3User = false, isPop3Password = false, isPop3Forward = false, isPop3FWA = false;
            String str;
            while ((str = reader.readLine()) != null) {
                str = str.trim();
                if (str.startsWith("#")) continue;
                // Keys are lowercased before comparison, so the mixed-case names written as
                // placeholders, such as vallalio.FormMailNotification, still match the lowercase
                // constants here.
                String key = getPropertyKey(str).toLowerCase();
                String value = getPropertyValue(str);
                if (key.equals("vallalio.sendmail")) {
                    isSendMail = true;
                    useMailNotification = value.equals("yes");
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("vallalio.formmailnotification")) {
                    isFormMail = true;
                    useSubmitByEmail = value.equals("yes");
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.transport.protocol")) {
                    isMailTransport = true;
                    transportProtocolVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.store.protocol")) {
                    isMailStore = true;
                    storeProtocolVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.smtp.host")) {
                    isSMTPHost = true;
                    smtpHostVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.smtp.port")) {
                    isSMTPPort = true;
                    smtpPortVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.smtp.user")) {
                    isSMTPUser = true;
                    smtpLoginVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.smtp.password")) {
                    isSMTPPass = true;
                    smtpPasswordVal = value;
                    // Password values are masked in the debug log; other values are logged as
                    // read.
                    Logger.consoleDebug(key + "= ****");
                }
                if (key.equals("mail.from")) {
                    isMailFrom = true;
                    mailFromVal = value;
                    Logger.consoleDebug(key + "= " + value);

                }
                if (key.equals("mail.pop3.host")) {
                    isPop3host = true;
                    storeHostVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.pop3.port")) {
                    isPop3Port = true;
                    storePortVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.pop3.user")) {
                    isPop3User = true;
                    storeLoginVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.pop3.password")) {
                    isPop3Password = true;
                    storePasswordVal = value;
                    Logger.consoleDebug(key + "= ****");
                }
                if (key.equals("mail.pop3.forward")) {
                    isPop3Forward = true;
                    mailForward = value.equals("yes");
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("mail.pop3.fwdaddress")) {
                    isPop3FWA = true;
                    fwdAddressVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
            }
            reader.close();

            // Placeholder step as in loadFromProp: the three yes/no keys get the current flag
            // value, the other twelve an empty value.
            if (!isSendMail || !isFormMail || !isMailTransport || !isMailStore || !isSMTPHost || !isMailFrom || !isSMTPUser || !isSMTPPass || !isPop3host || !isPop3User || !isPop3Password || !isPop3Forward || !isPop3FWA || !isPop3Port || !isSMTPPort) {
                String strFile = getPropFileText(MAIL_SERVICE_URI);
                String missingKeys = "";
                if (!isSendMail) missingKeys += "vallalio.sendMail" + " " + (useMailNotification ? "yes" : "no") + "\n";
                if (!isMailTransport) missingKeys += "mail.transport.protocol" + " " + "\n";
                if (!isMailStore) missingKeys += "mail.store.protocol" + " " + "\n";
                if (!isSMTPHost) missingKeys += "mail.smtp.host" + " " + "\n";
                if (!isSMTPPort) missingKeys += "mail.smtp.port" + " " + "\n";
                if (!isMailFrom) missingKeys += "mail.from" + " " + "\n";
                if (!isSMTPUser) missingKeys += "mail.smtp.user" + " " + "\n";
                if (!isSMTPPass) missingKeys += "mail.smtp.password" + " " + "\n";
                if (!isFormMail) missingKeys += "vallalio.FormMailNotification" + " " + (useSubmitByEmail ? "yes" : "no") + "\n";
                if (!isPop3host) missingKeys += "mail.pop3.host" + " " + "\n";
                if (!isPop3Port) missingKeys += "mail.pop3.port" + " " + "\n";
                if (!isPop3Password) missingKeys += "mail.pop3.password" + " " + "\n";
                if (!isPop3User) missingKeys += "mail.pop3.user" + " " + "\n";
                if (!isPop3Forward) missingKeys += "mail.pop3.forward" + " " + (mailForward ? "yes" : "no") + "\n";
                if (!isPop3FWA) missingKeys += "mail.pop3.fwdaddress" + " " + "\n";

                strFile = strFile + missingKeys;
                savePropFile(MAIL_SERVICE_URI, strFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ServerManager.log != null) ServerManager.log.debug(e + "");
        }


    }

    /**
     * В общем если его нет в файле, то это считается плохо, и мы
     * его записываем в файл
     */
    public void loadFromDbConfig() {
        try {
            Logger.consoleDebug("loadFromDbConfig called");
            BufferedReader reader = new BufferedReader(new FileReader(HIBERNATE_URI.substring("file:".length())));
            boolean isDatabaseUrl = false, isDatabaseDriver = false, isDatabaseLogin = false, isDatabasePassword = false;
            String str;
            while ((str = reader.readLine()) != null) {
                str = str.trim();
                if (str.startsWith("#")) continue;
                String key = getPropertyKey(str).toLowerCase();
                String value = getPropertyValue(str);
                // Only the four connection keys are loaded; hibernate.dialect stays in the file
                // and is never copied into dialectVal.
                if (key.equals("hibernate.connection.driver_class")) {
                    isDatabaseDriver = true;
                    databaseDriverVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("hibernate.connection.url")) {
                    isDatabaseUrl = true;
                    databaseUrlVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("hibernate.connection.username")) {
                    isDatabaseLogin = true;
                    databaseLoginVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equals("hibernate.connection.password")) {
                    isDatabasePassword = true;
                    databasePasswordVal = value;
                    Logger.consoleDebug(key + "= ****");
                }

            }
            reader.close();

            // All four placeholders are empty, since this file has no yes/no keys.
            if (!isDatabaseDriver || !isDatabaseUrl || !isDatabaseLogin || !isDatabasePassword) {
                String strFile = getPropFileText(HIBERNATE_URI);
                String missingKeys = "";
                if (!isDatabaseDriver)
                    missingKeys += "hibernate.connection.driver_class" + " " + "\n";
                if (!isDatabaseUrl)
                    missingKeys += "hibernate.connection.url" + " " + "\n";
                if (!isDatabaseLogin)
                    missingKeys += "hibernate.connection.username" + " " + "\n";
                if (!isDatabasePassword)
                    missingKeys += "hibernate.connection.password" + " " + "\n";

                strFile = strFile + missingKeys;
                savePropFile(HIBERNATE_URI, strFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ServerManager.log != null) ServerManager.log.debug(e + "");
        }
    }


    /**
     * Reads ./etc/vallalio.ldap.properties and fills the LDAP fields and the useLDAP flag,
     * appending placeholders for absent keys as the other load methods do.
     */
    public void loadFromLDAPConfig() {
        try {
            Logger.consoleDebug("loadFromLDAPConfig called");
            BufferedReader reader = new BufferedReader(new FileReader(LDAP_URI.substring("file:".length())));
            boolean isUseLDAP = false, isLDAPHost = false, isLDAPPort = false, isLDAPLoginAttr = false, isBaseDN = false, isUserDN = false, isDNPass = false, isLdapLoginAttr = false;
            String str;
            while ((str = reader.readLine()) != null) {
                str = str.trim();
                if (str.startsWith("#")) continue;
                String key = getPropertyKey(str).toLowerCase();
                String value = getPropertyValue(str);

                // The key is already lowercased, so equalsIgnoreCase is what lets mixed-case
                // constants such as ldap.loginAttrTS and ldap.baseDN match; a plain equals would
                // never match them.
                if (key.equalsIgnoreCase("vallalio.useldap")) {
                    isUseLDAP = true;
                    useLDAP = value.equals("yes");
                    Logger.consoleDebug(key + "= " + value);
                }

                if (key.equalsIgnoreCase("ldap.host")) {
                    isLDAPHost = true;
                    ldapHostVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }
                if (key.equalsIgnoreCase("ldap.port")) {
                    isLDAPPort = true;
                    ldapPortVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }

                if (key.equalsIgnoreCase("ldap.loginAttrTS")) {
                    isLDAPLoginAttr = true;
                    ldapLoginAttrTSVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }

                if (key.equalsIgnoreCase("ldap.baseDN")) {
                    isBaseDN = true;
                    ldapBaseDNVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }

                if (key.equalsIgnoreCase("ldap.userDN")) {
                    isUserDN = true;
                    ldapUserDNVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }

                if (key.equalsIgnoreCase("ldap.userDNpass")) {
                    isDNPass = true;
                    ldapUserDNPasswordVal = value;
                    Logger.consoleDebug(key + "= ****");
                }

                if (key.equalsIgnoreCase("ldap.loginAttrLDAP")) {
                    isLdapLoginAttr = true;
                    ldapLoginAttrLDAPVal = value;
                    Logger.consoleDebug(key + "= " + value);
                }

            }
            reader.close();

            // The placeholder for vallalio.useLDAP carries the current flag value; the seven
            // others are empty.
            if (!isUseLDAP || !isLDAPHost || !isLDAPPort || !isLDAPLoginAttr || !isBaseDN || !isUserDN || !isDNPass || !isLdapLoginAttr) {
                String strFile = getPropFileText(LDAP_URI);
                String missingKeys = "";
                if (!isUseLDAP)
                    missingKeys += "vallalio.useLDAP" + " " + (useLDAP ? "yes" : "no") + "\n";
                if (!isLDAPHost)
                    missingKeys += "ldap.host" + " " + "\n";
                if (!isLDAPPort)
                    missingKeys += "ldap.port" + " " + "\n";
                if (!isLDAPLoginAttr)
                    missingKeys += "ldap.loginAttrTS" + " " + "\n";
                if (!isBaseDN)
                    missingKeys += "ldap.baseDN" + " " + "\n";
                if (!isUserDN)
                    missingKeys += "ldap.userDN" + " " + "\n";
                if (!isDNPass)
                    missingKeys += "ldap.userDNpass" + " " + "\n";
                if (!isLdapLoginAttr)
                    missingKeys += "ldap.loginAttrLDAP" + " " + "\n";


                strFile = strFile + missingKeys;
                savePropFile(LDAP_URI, strFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ServerManager.log != null) ServerManager.log.debug(e + "");
        }
    }

    /**
     * Loads the general, mail, database and LDAP files in that order; each load catches its own
     * failure, so a broken file does not stop the later ones.
     */
    public void loadParametersFromConfig() {
        Logger.consoleDebug("loadParametersFromConfig called");
        loadFromProp();
        loadFromMailConfig();
        loadFromDbConfig();
        loadFromLDAPConfig();
    }

    /**
     * Compares each key present in ./etc/vallalio.properties with the matching field and stops at
     * the first mismatch. Only then is the file rebuilt: managed lines are commented out and all
     * eight current values are appended under a # Saved line. Keys missing from the file are never
     * compared, so a change to such a field alone does not trigger a rewrite.
     */
    private final void updatePropConfig() {
        try {
            Logger.consoleDebug("updatePropConfig called");

            boolean bFound = false;
            BufferedReader reader = new BufferedReader(new FileReader(PROPERTY_URI.substring("file:".length())));
            String str;
            // The file is read again instead of relying on what was loaded at construction, so
            // hand edits made to it since then also count as differences.
            while ((str = reader.readLine()) != null) {
                str = str.trim();
                 if (str.startsWith("#")) continue;
                String key = getPropertyKey(str).toLowerCase();
                String value = getPropertyValue(str);

                // equals is called on the field, so it must hold a string; initDefaults and the
                // loaders keep it non-null, and a null here would throw into the catch below and
                // skip the update.
                if (key.equals("vallalio.encoding"))
                    if (!encodingVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equals("vallalio.uploaddir"))
                    if (!uploadDirectoryVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equals("vallalio.indexdir"))
                    if (!indexDirectoryVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equals("vallalio.siteurl"))
                    if (!(siteUrlVal + SMNaming.applicationLabel).equals(value)) {
                        bFound = true;
                        break;
                    }
                if (key.equals("vallalio.debug"))
                    if (value.equals("yes") != this.useDebug) {
                        bFound = true;
                        break;
                    }

                  if (key.equals("vallalio.cluster.name"))
                    if (!clusterNameVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equals("vallalio.cluster"))
                    if (value.equals("yes") != this.useCluster) {
                        bFound = true;
                        break;
                    }
                 if (key.equals("vallalio.soap"))
                    if (value.equals("yes") != this.useSoap) {
                        bFound = true;
                        break;
                    }

            }
            reader.close();
            if (bFound) {
                // getPropFileContent returns the file with managed keys turned into comments, so
                // the block appended below becomes the only active copy of each key, while earlier
                // values remain as # lines.
                String strFile = getPropFileContent(PROPERTY_URI);
                String dateString = new Timestamp(System.currentTimeMillis()).toString();
                // Timestamp.toString ends with a dot and the fraction of a second, trailing zeros
                // dropped; removing four characters strips the dot and a three-digit millisecond
                // fraction, leaving seconds precision.
                dateString = dateString.substring(0, dateString.length() - 4);
                strFile = strFile + "\n# Saved " + dateString + '\n';
                // The label removed on load is restored here, so the file keeps the full URL.
                strFile = strFile + "vallalio.siteURL" + " " + this.siteUrlVal + SMNaming.applicationLabel + "\n";
                strFile = strFile + "vallalio.uploadDir" + " " + this.uploadDirectoryVal + "\n";
                strFile = strFile + "vallalio.indexDir" + " " + this.indexDirectoryVal + "\n";
                strFile = strFile + "vallalio.debug" + " " + (this.useDebug ? "yes" : "no") + "\n";
                strFile = strFile + "vallalio.cluster" + " " + (this.useCluster ? "yes" : "no") + "\n";
                strFile = strFile + "vallalio.cluster.name" + " " + clusterNameVal + "\n";
                strFile = strFile + "vallalio.soap" + " " + (this.useSoap ? "yes" : "no") + "\n";
                strFile = strFile + "vallalio.encoding" + " " + this.encodingVal + "\n";
                savePropFile(PROPERTY_URI, strFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ServerManager.log != null) ServerManager.log.debug(e + "");
        }
    }

    /**
     * Same compare-then-rewrite cycle as updatePropConfig for the fifteen mail keys; the rewritten
     * block puts the sending settings first and the POP3 store settings after a blank line.
     */
    private final void updateMailConfig() {
        try {
            boolean bFound = false;
            BufferedReader reader = new BufferedReader(new FileReader(MAIL_SERVICE_URI.substring("file:".length())));
            String str;
            while ((str = reader.readLine()) != null) {
                 str = str.trim();
                if (str.startsWith("#")) continue;
                String key = getPropertyKey(str).toLowerCase();
                String value = getPropertyValue(str);

                if (key.equals("vallalio.formmailnotification"))
                    if (value.equals("yes") != this.useSubmitByEmail) {
                        bFound = true;
                        break;
                    }

                if (key.equals("vallalio.sendmail"))
                    if (value.equals("yes") != this.useMailNotification) {
                        bFound = true;
                        break;
                    }

                if (key.equals("mail.transport.protocol"))
                    if (!transportProtocolVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                 if (key.equals("mail.store.protocol"))
                    if (!storeProtocolVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                  if (key.equals("mail.smtp.host"))
                    if (!smtpHostVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                  if (key.equals("mail.smtp.port"))
                    if (!smtpPortVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                   if (key.equals("mail.smtp.user"))
                    if (!smtpLoginVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                   if (key.equals("mail.smtp.password"))
                    if (!smtpPasswordVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                    if (key.equals("mail.from"))
                    if (!mailFromVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                    if (key.equals("mail.pop3.host"))
                    if (!storeHostVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                    if (key.equals("mail.pop3.port"))
                    if (!storePortVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                    if (key.equals("mail.pop3.user"))
                    if (!storeLoginVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                    if (key.equals("mail.pop3.password"))
                    if (!storePasswordVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                    if (key.equals("mail.pop3.forward"))
                    if (value.equals("yes") != this.mailForward) {
                        bFound = true;
                        break;
                    }

                    if (key.equals("mail.pop3.fwdaddress"))
                    if (!fwdAddressVal.equals(value)) {
                        bFound = true;
                        break;
                    }
            }
            reader.close();

            // When every present key matches, the file is left untouched.
            if (bFound) {
                String strFile = getPropFileContent(MAIL_SERVICE_URI);
                String dateString = new Timestamp(System.currentTimeMillis()).toString();
                dateString = dateString.substring(0, dateString.length() - 4);
                strFile = strFile + "\n# Saved " + dateString + '\n';
                 strFile = strFile + "vallalio.sendMail" + " " + (this.useMailNotification ? "yes" : "no") + "\n";
               strFile = strFile + "mail.transport.protocol" + " " + this.transportProtocolVal + "\n";
                strFile = strFile + "mail.smtp.host" + " " + this.smtpHostVal + "\n";
                strFile = strFile + "mail.smtp.port" + " " + this.smtpPortVal + "\n";
                strFile = strFile + "mail.from" + " " + this.mailFromVal + "\n";
                strFile = strFile + "mail.smtp.user" + " " + this.smtpLoginVal + "\n";
                // The extra newline leaves a blank line between the SMTP block and the store
                // block.
                strFile = strFile + "mail.smtp.password" + " " + this.smtpPasswordVal + "\n\n";
                strFile = strFile + "vallalio.FormMailNotification" + " " + (this.useSubmitByEmail ? "yes" : "no") + "\n";
                strFile = strFile + "mail.store.protocol" + " " + this.storeProtocolVal + "\n";
                strFile = strFile + "mail.pop3.host" + " " + this.storeHostVal + "\n";
                strFile = strFile + "mail.pop3.port" + " " + this.storePortVal + "\n";
                strFile = strFile + "mail.pop3.user" + " " + this.storeLoginVal + "\n";
                strFile = strFile + "mail.pop3.password" + " " + this.storePasswordVal + "\n";
                strFile = strFile + "mail.pop3.forward" + " " + (this.mailForward ? "yes" : "no") + "\n";
                strFile = strFile + "mail.pop3.fwdaddress" + " " + this.fwdAddressVal + "\n";
                savePropFile(MAIL_SERVICE_URI, strFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ServerManager.log != null) ServerManager.log.debug(e + "");
        }
    }


    /**
     * Compare-then-rewrite for the eight LDAP keys, using equalsIgnoreCase for the same reason as
     * loadFromLDAPConfig.
     */
    private final void updateLDAPConfig() {
        try {
            boolean bFound = false;
            BufferedReader reader = new BufferedReader(new FileReader(LDAP_URI.substring("file:".length())));
            String str;
            while ((str = reader.readLine()) != null) {
                  str = str.trim();
                if (str.startsWith("#")) continue;
                String key = getPropertyKey(str).toLowerCase();
                String value = getPropertyValue(str);

                if (key.equalsIgnoreCase("vallalio.useldap"))
                    if (value.equals("yes") != this.useLDAP) {
                        bFound = true;
                        break;
                    }

                if (key.equalsIgnoreCase("ldap.host"))
                    if (!ldapHostVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equalsIgnoreCase("ldap.port"))
                    if (!ldapPortVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equalsIgnoreCase("ldap.loginAttrTS"))
                    if (!ldapLoginAttrTSVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equalsIgnoreCase("ldap.baseDN"))
                    if (!ldapBaseDNVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equalsIgnoreCase("ldap.userDN"))
                    if (!ldapUserDNVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equalsIgnoreCase("ldap.userDNpass"))
                    if (!ldapUserDNPasswordVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equalsIgnoreCase("ldap.loginAttrLDAP"))
                    if (!ldapLoginAttrLDAPVal.equals(value)) {
                        bFound = true;
                        break;
                    }

            }
            reader.close();

            if (bFound) {
                String strFile = getPropFileContent(LDAP_URI);
                String dateString = new Timestamp(System.currentTimeMillis()).toString();
                dateString = dateString.substring(0, dateString.length() - 4);
                strFile = strFile + "\n# Saved " + dateString + '\n';
                strFile = strFile + "vallalio.useLDAP" + " " + (this.useLDAP ? "yes" : "no") + "\n";
                strFile = strFile + "ldap.host" + " " + this.ldapHostVal + "\n";
                strFile = strFile + "ldap.port" + " " + this.ldapPortVal + "\n";
                strFile = strFile + "ldap.loginAttrTS" + " " + this.ldapLoginAttrTSVal + "\n";
                strFile = strFile + "ldap.baseDN" + " " + this.ldapBaseDNVal + "\n";
                strFile = strFile + "ldap.userDN" + " " + this.ldapUserDNVal + "\n";
                strFile = strFile + "ldap.userDNpass" + " " + this.ldapUserDNPasswordVal + "\n";
                strFile = strFile + "ldap.loginAttrLDAP" + " " + this.ldapLoginAttrLDAPVal + "\n";
                savePropFile(LDAP_URI, strFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ServerManager.log != null) ServerManager.log.debug(e + "");
        }
    }


    /**
     * Compare-then-rewrite for the four connection keys; the rewritten block also contains
     * hibernate.dialect, whose existing line getPropFileContent comments out.
     */
    private final void updateDbConfig() {
        try {
            boolean bFound = false;
            BufferedReader reader = new BufferedReader(new FileReader(HIBERNATE_URI.substring("file:".length())));
            String str;
            while ((str = reader.readLine()) != null) {
                 str = str.trim();
                if (str.startsWith("#")) continue;
                String key = getPropertyKey(str).toLowerCase();
                String value = getPropertyValue(str);

                if (key.equals("hibernate.connection.driver_class"))
                    if (!databaseDriverVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equals("hibernate.connection.url"))
                    if (!databaseUrlVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equals("hibernate.connection.username"))
                    if (!databaseLoginVal.equals(value)) {
                        bFound = true;
                        break;
                    }

                if (key.equals("hibernate.connection.password"))
                    if (!databasePasswordVal.equals(value)) {
                        bFound = true;
                        break;
                    }
            }
            reader.close();

            if (bFound) {
                String strFile = getPropFileContent(HIBERNATE_URI);
                String dateString = new Timestamp(System.currentTimeMillis()).toString();
                dateString = dateString.substring(0, dateString.length() - 4);
                strFile = strFile + "\n# Saved " + dateString + '\n';
                // An empty dialectVal, its state unless setDialect was called, writes the generic
                // dialect class name.
                strFile = strFile + "hibernate.dialect" + " " + (dialectVal.equals("") ? "net.sf.hibernate.dialect.GenericDialect" : dialectVal) + "\n";
                strFile = strFile + "hibernate.connection.url" + " " + this.databaseUrlVal + "\n";
                strFile = strFile + "hibernate.connection.driver_class" + " " + this.databaseDriverVal + "\n";
                strFile = strFile + "hibernate.connection.username" + " " + this.databaseLoginVal + "\n";
                strFile = strFile + "hibernate.connection.password" + " " + this.databasePasswordVal + "\n";
                savePropFile(HIBERNATE_URI, strFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ServerManager.log != null) ServerManager.log.debug(e + "");
        }
    }


    /**
     * Each update reads and possibly rewrites its own file and catches its own failure, so one
     * failing update does not stop the others.
     */
    public void updateConfig() {
        updatePropConfig();
        updateMailConfig();
        updateDbConfig();
        updateLDAPConfig();
    }

    /**
     * Starts Jetty in a separate JVM and returns its Process, or null if launching throws. The
     * classpath entries and jetty.home are relative, so the child resolves them against the
     * working directory it inherits from this process. Ports come from getHTTPPort and
     * getHTTPSPort, so the site URL and serverPortVal must be loaded or set before this call.
     */
    public Process startServer() {
        Process process = null;
        try {
            boolean isWindows = false;
            // Any os.name containing win, in any case, selects the Windows launcher, path
            // separator and etc path.
            if (System.getProperty("os.name").toLowerCase().indexOf("win") != -1) {
                isWindows = true;
            }
            // On Windows javaw is used, which runs without a console window; elsewhere the plain
            // java launcher under java.home.
            String java = System.getProperty("java.home") + (isWindows ? "\\bin\\javaw" : "/bin/java");
            if (ServerManager.log != null) ServerManager.log.debug(java + "");
            // Classpath entries are joined with the platform list separator: semicolon on Windows,
            // colon elsewhere.
            String separator = isWindows ? ";" : ":";
            String classpath = "lib/jsse.jar" + separator +
                    "lib/jnet.jar" + separator +
                    "lib/jcert.jar" + separator +
                    "lib/javax.servlet.jar" + separator +
                    "lib/org.mortbay.jetty.jar" + separator +
                    "lib/jasper-compiler.jar" + separator +
                    "lib/jasper-runtime.jar" + separator +
                    "webapps/VallaLio/WEB-INF/lib/xerces.jar" + separator +
                    "webapps/VallaLio/WEB-INF/lib/jaxp.jar" + separator +
                    "webapps/VallaLio/WEB-INF/lib/xml-apis.jar";
            if (ServerManager.log != null) ServerManager.log.debug(classpath + "");
            if (ServerManager.log != null) ServerManager.log.debug(System.getProperty("os.name").toLowerCase() + "");
            String port = getHTTPPort();
            String SSLport = getHTTPSPort();

            if (ServerManager.log != null) {
                ServerManager.log.setPrefix("");
                // The logged command lists the same arguments as the exec call below, though in a
                // different order.
                ServerManager.log.println("Start server: " + java + " -server -Xmx384m" + " -classpath " + classpath + " -Djetty.port=" + port + " -Djetty.ssl.port=" + SSLport + " -Dtrackstudio.Home=" + (isWindows ? ".\\etc" : "./etc") + " -Djetty.home=. org.mortbay.jetty.Server");
            }

            // Arguments are passed as an array, so no shell parses them. The child's output
            // streams are piped to the returned Process, and a caller that never reads them can
            // stall the server once the pipe buffers fill.
            process = Runtime.getRuntime().exec(new String[]{
                java, "-server", "-Xmx384m", "-classpath", classpath, "-Djetty.home=.", "-Djetty.port=" + port, "-Djetty.ssl.port=" + SSLport, "-Dtrackstudio.Home=" + (isWindows ? ".\\etc" : "./etc"), "org.mortbay.jetty.Server"
            });

        } catch (Exception e) {
            e.printStackTrace();
            if(ServerManager.log !=null) ServerManager.log.debug(e+"");
        }

        // null signals that the launch threw; the exception has already been printed and logged.
        return process;
    }

    public Process stopServer() {
        return null;
    }


    /**
     * @param arg    requires
     * @param values getting values
     * @return value following arg= up to the first newline, tab or space
     */
    private final String getValue(String arg, String values) {
        // Finds the first arg= in values and returns what follows it. The search is a plain
        // substring search, so a match can start inside a longer name: arg a also matches in ba=3.
        // For values a=1 b=2 followed by a newline, end starts at 5, the space at 1 lowers it, and
        // 1 is returned.
        String parameter = arg + "=";
        String value;
        int start = values.indexOf(parameter);
        // An absent parameter yields an empty string, not null.
        if (start == -1) return "";
        value = values.substring(start + parameter.length());
        //find separator char
        int end = value.indexOf('\n');
        int tab = value.indexOf('\t');
        // Tab and space only shorten an end already found. When the remainder has no newline, end
        // stays -1 and the whole remainder is returned trimmed, so a=1 b=2 without a newline gives
        // 1 b=2.
        if (tab != -1 && end > tab) end = tab;
        int space = value.indexOf(' ');
        if (space != -1 && end > space) end = space;
        // The result is trimmed, so a carriage return left before the newline is dropped.
        if (end != -1) value = value.substring(0, end);
        return value.trim();
    }


    /**
     *
     * @return directory with sql files
     */
    public String getSqlFilesDirectory() {
        return SQL_FILES_DIR;

    }

    public void setSqlFilesDirectory(String s) {
    }

    public String getInitalSqlFile() {
        return "";
    }

    public void setInitalSqlFile(String s) {
    }


    /**
     *
     * @return message if server crashes
     */
    public String getCanNotStartMess() {
        // Returns the fixed startup-failure message from SMNaming; it does not depend on any
        // loaded setting.
        return SMNaming.serverStartupFailed;
    }

    public void changeDSMapping(String siteUrl) {
    }

    /**
     * The key is everything before the first space, or the whole line when there is none, so a
     * line written as key=value yields the key key=value and matches no constant.
     */
    private final String getPropertyKey(String s) {
        int index = s.indexOf(" ");
        if (index == -1) return s;
        return s.substring(0, index);
    }

    /**
     * The value is everything after the first space, untrimmed. vallalio.debug followed by two
     * spaces and yes gives a value starting with a space, which does not equal yes, so the flag
     * stays false.
     */
    private final String getPropertyValue(String s) {
        int index = s.indexOf(" ");
        // A line with no space, including a trimmed placeholder line, yields an empty value.
        if (index == -1||(s.length()==index+1)) return "";
        return s.substring(index + 1);
    }

    /**
     * Copies the file with every line trimmed. Lines that start with a managed key are prefixed
     * with "#". The matching is a lowercase prefix test, so vallalio.cluster also catches
     * vallalio.cluster.name, and ldap.userDN also catches ldap.userDNpass. If reading fails,
     * whatever was read before the failure is returned.
     */
    private final String getPropFileContent (String name) {
        String resultString = "";

        try {
            BufferedReader reader = new BufferedReader(new FileReader(name.substring("file:".length())));
            String str;
            while ((str = reader.readLine()) != null) {
                String strOut = str.trim();
                // Matching uses a lowercased copy while the output keeps the original case.
                String strIn = str.trim().toLowerCase();
                // Lines already commented are copied without another # added, so earlier saved
                // values keep a single # however many rewrites follow.
                if (strIn.startsWith("#")) {
                    resultString = resultString + strOut + '\n';
                    continue;
                }
                // managed keys are commented out; their current values get appended afterwards
                if (strIn.startsWith("vallalio.FormMailNotification".toLowerCase()) ||
                        strIn.startsWith("vallalio.debug".toLowerCase()) ||
                        strIn.startsWith("vallalio.License".toLowerCase()) ||
                        strIn.startsWith("vallalio.uploadDir".toLowerCase()) ||
                        strIn.startsWith("vallalio.indexDir".toLowerCase()) ||
                        strIn.startsWith("vallalio.siteURL".toLowerCase()) ||
                        strIn.startsWith("vallalio.encoding".toLowerCase()) ||
                        strIn.startsWith("vallalio.sendMail".toLowerCase()) ||
                        strIn.startsWith("vallalio.useLDAP".toLowerCase()) ||
                        strIn.startsWith("vallalio.debug".toLowerCase()) ||
                        strIn.startsWith("vallalio.cluster".toLowerCase()) ||
                        strIn.startsWith("vallalio.cluster.name".toLowerCase()) ||
                        strIn.startsWith("vallalio.soap".toLowerCase()) ||
                        strIn.startsWith("mail.transport.protocol".toLowerCase()) ||
                        strIn.startsWith("mail.store.protocol".toLowerCase()) ||
                        strIn.startsWith("mail.pop3.host".toLowerCase()) ||
                         strIn.startsWith("mail.pop3.port".toLowerCase()) ||
                        strIn.startsWith("mail.from".toLowerCase()) ||
                        strIn.startsWith("mail.pop3.user".toLowerCase()) ||
                        strIn.startsWith("mail.smtp.host".toLowerCase()) ||
                        strIn.startsWith("mail.smtp.port".toLowerCase()) ||
                        strIn.startsWith("mail.smtp.user".toLowerCase()) ||
                        strIn.startsWith("mail.smtp.password".toLowerCase()) ||
                        strIn.startsWith("mail.pop3.password".toLowerCase()) ||
                        strIn.startsWith("mail.pop3.fwdaddress".toLowerCase()) ||
                        strIn.startsWith("mail.pop3.forward".toLowerCase()) ||
                        strIn.startsWith("hibernate.dialect".toLowerCase()) ||
                        strIn.startsWith("hibernate.connection.url".toLowerCase()) ||
                        strIn.startsWith("hibernate.connection.driver_class".toLowerCase()) ||
                        strIn.startsWith("hibernate.connection.username".toLowerCase()) ||
                        strIn.startsWith("hibernate.connection.password".toLowerCase()) ||
                        strIn.startsWith("ldap.host".toLowerCase()) ||
                        strIn.startsWith("ldap.loginAttrTS".toLowerCase()) ||
                        strIn.startsWith("ldap.port".toLowerCase()) ||
                        strIn.startsWith("ldap.baseDN".toLowerCase()) ||
                        strIn.startsWith("ldap.userDN".toLowerCase()) ||
                        strIn.startsWith("ldap.userDNpass".toLowerCase()) ||
                        strIn.startsWith("ldap.loginAttrLDAP".toLowerCase())) {
                    // The prefix list covers the keys of all four files. Whichever file is passed
                    // in, any listed key found there is commented out, though its update method
                    // appends back only its own group. vallalio.License is commented out but no
                    // update method writes it again.
                    strOut = "#" + strOut;
                }
                resultString = resultString + strOut + '\n';
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
            if(ServerManager.log !=null) ServerManager.log.debug(e+"");
        }

        return resultString;

    }

    /**
     * Returns the file line by line, each line followed by a newline, so line endings become plain
     * newlines and a missing final newline is added; the load methods append placeholders to this
     * otherwise unaltered text.
     */
    private final String getPropFileText (String name) {
        String resultString = "";

        try {
            BufferedReader reader = new BufferedReader(new FileReader(name.substring("file:".length())));
            String str;
            while ((str = reader.readLine()) != null) {
                resultString = resultString + str + '\n';
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
            if(ServerManager.log !=null) ServerManager.log.debug(e+"");
        }

        return resultString;

    }


    /**
     * Overwrites the whole file in one write with the platform default character encoding.
     * PrintWriter does not throw on write errors, so the catch only sees errors raised while
     * opening the file.
     */
    private final void savePropFile (String name, String value) {

        try {
            // The file: prefix is stripped as in the readers, so the same relative path is written
            // that was read.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(name.substring("file:".length()))));
            out.print(value);
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
             if(ServerManager.log !=null) ServerManager.log.debug(e+"");
        }

    }

    /**
     * Called only from the constructor, before any load, so values absent from the files stay
     * empty and flags stay false. Empty strings instead of nulls let the getters, the port parsing
     * and the update comparisons call methods on the fields without a null check.
     */
    private final void initDefaults() {
        siteUrlVal = "";
        siteHTTPUrlVal = "";
        siteHTTPSUrlVal = "";
        uploadDirectoryVal = "";
        indexDirectoryVal = "";
        serverPortVal = "";
        databaseUrlVal = "";
        databaseDriverVal = "";
        databaseLoginVal = "";
        databasePasswordVal = "";
        smtpHostVal = "";
        smtpPortVal = "";
        mailFromVal = "";
        transportProtocolVal = "";
        smtpLoginVal = "";
        smtpPasswordVal = "";
        storeHostVal = "";
        storePortVal = "";
        storeProtocolVal = "";
        storeLoginVal = "";
        storePasswordVal = "";
        fwdAddressVal = "";
        encodingVal = "";
        dialectVal = "";
        clusterNameVal = "";
        ldapHostVal = "";
        ldapPortVal = "";
        ldapLoginAttrTSVal = "";
        ldapBaseDNVal = "";
        ldapUserDNVal = "";
        ldapUserDNPasswordVal = "";
        ldapLoginAttrLDAPVal = "";
        useMailNotification = false;
        useSubmitByEmail = false;
        mailForward = false;
        useDebug = false;
        useLDAP = false;
        regCreateTask = false;
        useCluster = false;
        useSoap = false;


    }

}
