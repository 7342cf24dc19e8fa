/*
 * Forwards email type operations (create, copy, update, delete, list, template get and set) and
 * content type listing to the secured email type adapter manager. The manager is held in a static
 * field filled when the class is initialised, so all instances share one reference and no
 * constructor work is needed.
 */
package com.vallalio.soap.service;

import com.vallalio.soap.bean.ContentTypeBean;
import com.vallalio.soap.bean.EmailTypeBean;

import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.emailtype.SecuredEmailTypeAdapterManager;
import gran.exception.GranException;
import gran.secured.SecuredContentTypeBean;
import gran.secured.SecuredEmailTypeBean;
import gran.tools.BaseWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Service for working with emailtype.
 *
 */
public class EmailType {
    /**
     * Because this is a static initialiser, a failure in the lookup surfaces as
     * ExceptionInInitializerError on first use of the class, and later uses then fail with
     * NoClassDefFoundError.
     */
    private static SecuredEmailTypeAdapterManager manager = AdapterManager.getInstance().getSecuredEmailTypeAdapterManager();

    public String createEmailType(String sessionId, String name, String type) throws GranException {
        return manager.createEmailType(sessionId, BaseWrapper.encodeString(name), type);
    }
    public  String copyEmailType(String sessionId, String emailTypeId) throws GranException {
        return manager.copyEmailType(sessionId, emailTypeId);
    }
    /**
     * Only name is encoded, as in createEmailType; type and the id go through as given.
     */
    public void updateEmailType(String sessionId, String prstatusId, String name, String type) throws GranException {
        manager.updateEmailType(sessionId, prstatusId, BaseWrapper.encodeString(name), type);
    }
    public void deleteEmailType(String sessionId, String emailTypeId) throws GranException {
        manager.deleteEmailType(sessionId, emailTypeId);
    }
    public  EmailTypeBean[] getAvailableEmailTypeList(String sessionId, String userId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getAvailableEmailTypeList(sessionId, userId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredEmailTypeBean)it.next()).getSOAP());
        }

        // An empty list gives a one-element array holding null, because toArray reuses the
        // placeholder array when the result fits.
        return (EmailTypeBean[])arr.toArray(new EmailTypeBean[]{new EmailTypeBean()});
    }
    public  ContentTypeBean[] getContentTypeList(String sessionId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getContentTypeList(sessionId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredContentTypeBean)it.next()).getSOAP());
        }
        return (ContentTypeBean[])arr.toArray(new ContentTypeBean[]{new ContentTypeBean()});
    }
    
    public String getTemplate(String sessionId, String emailTypeId) throws GranException {
        return manager.getTemplate(sessionId, emailTypeId);
    }
    /**
     * templateValue is forwarded without BaseWrapper.encodeString, unlike the name in create and
     * update.
     */
    public void setTemplate(String sessionId, String prstatusId, String templateValue) throws GranException {
        manager.setTemplate(sessionId, prstatusId, templateValue);
    }
}
