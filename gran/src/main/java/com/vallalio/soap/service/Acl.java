/*
 * Exposes access-control operations for a task as SOAP-facing methods: each call is forwarded with
 * its session id to the secured ACL adapter manager, and list results are converted element by
 * element from secured beans to their SOAP beans via getSOAP. The manager is fetched from the
 * AdapterManager singleton when an instance is constructed, so every method relies on that lookup
 * having succeeded.
 */
package com.vallalio.soap.service;

import com.vallalio.soap.bean.AclBean;
import com.vallalio.soap.bean.PrstatusBean;
import com.vallalio.soap.bean.UserBean;

import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.acl.SecuredAclAdapterManager;
import gran.exception.GranException;
import gran.secured.SecuredAclBean;
import gran.secured.SecuredPrstatusBean;
import gran.secured.SecuredUserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Service for working with acl.
 *
 */
public class Acl {
    private SecuredAclAdapterManager manager;

    public String createAcl(String sessionId, String taskId, String userId) throws GranException {
        return manager.createAcl(sessionId, taskId, userId);
    }
    public void deleteAcl(String sessionId, String aclId) throws GranException {
        manager.deleteAcl(sessionId, aclId);
    }
    public void updateAcl(String sessionId, String aclId, String prstatusId, Integer override) throws GranException {
        manager.updateAcl(sessionId, aclId, prstatusId, override);
    }
    /**
     * The manager's list is walked in iteration order and each element is cast to SecuredAclBean,
     * so an element of another type ends the call with ClassCastException.
     */
    public AclBean[] getAclList(String sessionId, String taskId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getAclList(sessionId, taskId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredAclBean)it.next()).getSOAP());
        }
        // toArray fills the given one-element array when the result fits: with two beans a new
        // array of length 2 is returned, with one bean the placeholder AclBean is replaced by it,
        // and with no beans the method returns a length-1 array holding null rather than an empty
        // array.
        return (AclBean[])arr.toArray(new AclBean[]{new AclBean()});
    }
    
    public UserBean[] getAllowedUserList(String sessionId, String taskId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getAllowedUserList(sessionId, taskId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredUserBean)it.next()).getSOAP());
        }
        return (UserBean[])arr.toArray(new UserBean[]{new UserBean()});
    }

    
    public PrstatusBean[] getAllowedPrstatusList(String sessionId, String taskId, String userId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getAllowedPrstatusList(sessionId, taskId, userId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredPrstatusBean)it.next()).getSOAP());
        }

        return (PrstatusBean[])arr.toArray(new PrstatusBean[]{new PrstatusBean()});
    }
    
    public boolean isAllowed(String sessionId, String taskId, String userId) throws GranException {
        return manager.isAllowed(sessionId, taskId, userId);
    }
    
    /**
     * The active flag is passed through unchanged; the same cast, conversion and toArray behaviour
     * as the other list methods applies.
     */
    public UserBean[] getViewableUserListImpl(String sessionId, String taskId, boolean active) throws GranException {
        ArrayList arr = new ArrayList();
        Iterator it = manager.getViewableUserList(sessionId, taskId, active).iterator();
        while(it.hasNext()) {
            arr.add(((SecuredUserBean)it.next()).getSOAP());
        }
        return (UserBean[])arr.toArray(new UserBean[]{ new UserBean()});
    }

    private final void initManager() {
        manager = AdapterManager.getInstance().getSecuredAclAdapterManager();
    }
    
    public Acl() {
        this.initManager();
    }
}
