/*
 * Declares the contract for a server settings object. Paired getters and setters cover site URLs,
 * upload and index directories, clustering, the database connection, SMTP and mail-store access,
 * forwarding, SQL start-up files, encoding and LDAP; every value is a String except the on/off
 * switches, which are booleans. loadParametersFromConfig and updateConfig take no arguments and
 * return nothing, so they work only on the implementing object's own fields. startServer and
 * stopServer each hand back a java.lang.Process for the process they launch.
 */
package gran.sman;

/**
*Holds the server parameters and starts and stops the server process
*/
public interface Server {
    
    /**
     * Accessors follow the JavaBeans pattern of getX and setX, so bean introspection exposes each
     * pair as one read-write property.
     */
    public String getSiteUrl();
    public void setSiteUrl(String SiteUrl);
    
    public String getHTTPSiteUrl();
    public void setHTTPSiteUrl(String HTTPSiteUrl);
    
    public String getHTTPSSiteUrl();
    public void setHTTPSSiteUrl(String HTTPSSiteUrl);
    
    public String getUploadDirectory();
    public void setUploadDirectory(String UploadDirectory);
    
    public String getIndexDirectory();
    public void setIndexDirectory(String IndexDirectory);
    
    public String getClusterName();
    public void setClusterName(String ClusterName);
    
    /**
     * Ports are typed as String, so nothing in this contract checks that a value is numeric or in
     * range.
     */
    public String getServerPort();
    public void setServerPort(String ServerPort);
    
    /**
     * The HTTP and HTTPS ports have getters only; no setter is declared, so callers can read but
     * not change them through this interface.
     */
    public String getHTTPPort();
    public String getHTTPSPort();
    
    /**
     * Boolean flags use the is prefix, which bean introspection also accepts as the read method of
     * a boolean property.
     */
    public boolean isUseDebug();
    public void setUseDebug(boolean UseDebug);
    
    public boolean isUseCluster();
    public void setUseCluster(boolean UseCluster);
    
    public boolean isUseSoap();
    public void setUseSoap(boolean UseSoap);
    
    public String getDatabaseUrl();
    public void setDatabaseUrl(String DatabaseUrl);
    
    public String getDatabaseDriver();
    public void setDatabaseDriver(String DatabaseDriver);
    
    public String getDatabaseLogin();
    public void setDatabaseLogin(String databaseLogin);
    
    /**
     * The database, SMTP, store and LDAP passwords travel through these accessors as plain String
     * values.
     */
    public String getDatabasePassword();
    public void setDatabasePassword(String DatabasePassword);
    
    public boolean isUseNotification();
    public void setUseNotification(boolean UseNotification);
    
    public String getSmtpHost();
    public void setSmtpHost(String smtpHost);
    
    public String getSmtpPort();
    public void setSmtpPort(String smtpPort);
    
    public String getMailFrom();
    public void setMailFrom(String mailFrom);
    
    public String getTransportProtocol();
    public void setTransportProtocol(String TransportProtocol);
    
    public String getSmtpLogin();
    public void setSmtpLogin(String smtpLogin);
    
    public String getSmtpPassword();
    public void setSmtpPassword(String smtpPassword);
    
    public boolean isUseSubmitByEmail();
    public void setUseSubmitByEmail(boolean UseSubmitByEmail);
    
    public String getStoreHost();
    public void setStoreHost(String StoreHost);
    
    public String getStorePort();
    public void setStorePort(String StorePort);
    
    public String getStoreProtocol();
    public void setStoreProtocol(String StoreProtocol);
    
    public String getStoreLogin();
    public void setStoreLogin(String StoreLogin);
    
    public String getStorePassword();
    public void setStorePassword(String StorePassword);
    
    public String getFwdAddress();
    public void setFwdAddress(String FwdAddress);
    
    public boolean isMailForward();
    public void setMailForward(boolean MailForward);
    
    public String getSqlFilesDirectory();
    public void setSqlFilesDirectory(String SqlFilesDirectory);
    
    public String getInitalSqlFile();
    public void setInitalSqlFile(String InitalSqlFile);
    
    public String getEncoding();
    public void setEncoding(String Encoding);
    
    /**
     * setDialect has no matching getter here, so the dialect can be set but not read back through
     * this interface.
     */
    public void setDialect(String dialect);
    
    public String getLDAPHost();
    public void setLDAPHost(String LDAPHost);
    
    public String getLDAPPort();
    public void setLDAPPort(String LDAPPort);
    
    public String getLDAPAuthBy();
    public void setLDAPAuthBy(String LDAPAuthBy);
    
    public boolean isUseLDAP();
    public void setUseLDAP(boolean UseLDAP);
    
    public String getLdapBaseDN();
    public void setLdapBaseDN(String ldapBaseDN);
    
    public String getLdapUserDN();
    public void setLdapUserDN(String ldapUserDN);
    
    public String getLdapUserDNPassword();
    public void setLdapUserDNPassword(String ldapUserDNPassword);
    
    public String getLdaploginAttrLDAP();
    public void setLdaploginAttrLDAP(String ldaploginAttrLDAP);
    
    public void loadParametersFromConfig();
    public void updateConfig();
    
    public void changeDSMapping(String newMapping);
    public String getCanNotStartMess();
    
    /**
     * The returned Process lets a caller wait for the command to finish, read its output streams
     * or check its exit value through the standard Process API.
     */
    public Process startServer();
    public Process stopServer();
    
}
