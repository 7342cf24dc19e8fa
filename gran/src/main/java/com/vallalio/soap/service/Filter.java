/*
 * Exposes filter operations over the secured filter adapter manager: listing, creating, copying,
 * updating and deleting filters, choosing the current filter for a task and user, managing
 * subscribers and notifications, and reading or writing a filter's values. Lists are converted to
 * SOAP beans one element at a time, name and description are encoded with BaseWrapper.encodeString
 * before they reach the manager, and filter values cross the boundary as FvalueBean in both
 * directions. The manager is a static field shared by every instance.
 */
package com.vallalio.soap.service;

import com.vallalio.soap.bean.FilterBean;
import com.vallalio.soap.bean.FilterTypeBean;
import com.vallalio.soap.bean.FvalueBean;

import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.filter.SecuredFilterAdapterManager;
import gran.exception.GranException;
import gran.secured.SecuredFValueBean;
import gran.secured.SecuredFilterBean;
import gran.secured.SecuredFilterTypeBean;
import gran.tools.BaseWrapper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Service for working with filter.
 *
 */
public class Filter {
    private static SecuredFilterAdapterManager manager = AdapterManager.getInstance().getSecuredFilterAdapterManager();
    public FilterBean[] getFilterList(String sessionId, String taskId) throws GranException {
        ArrayList arr = new ArrayList();
        Iterator it = manager.getFilterList(sessionId, taskId).iterator();
        while(it.hasNext()) {
            arr.add(((SecuredFilterBean)it.next()).getSOAP());
        }
        // As elsewhere, an empty result comes back as a one-element array holding null rather than
        // an empty array.
        return (FilterBean[])arr.toArray(new FilterBean[]{new FilterBean()});
    }
    
    public  String getSubscriberId(String sessionId, String filterId, String userId, String taskId) throws GranException {
        return manager.getSubscriberId(sessionId, filterId, userId, taskId);
    }
    /**
     * subscribe identifies the subscriber by subscriberId, while unSubscribe identifies it by user
     * and task id, so the two differ in their arguments.
     */
    public void subscribe (String sessionId, String filterId, String subscriberId) throws GranException {
        manager.subscribe(sessionId, filterId, subscriberId);
    }
    public void unSubscribe (String sessionId, String filterId, String userId, String taskId) throws GranException {
        manager.unSubscribe(sessionId, filterId, userId, taskId);
    }
    /**
     * The three dates are forwarded as raw long values and interval as a possibly null Integer; no
     * range or ordering between startDate, stopDate and nextRun is checked here.
     */
    public String createSubscriber(String sessionId, String subscriberId, String userId, String filterId, String taskId, long startDate, long stopDate, long nextRun, Integer interval) throws GranException {
        return manager.createSubscriber(sessionId, subscriberId, userId, filterId, taskId, startDate, stopDate, nextRun, interval);
    }
    
    public void deleteFilter(String sessionId, String filterId) throws GranException {
        manager.deleteFilter(sessionId, filterId);
    }
    
    /**
     * Both name and description are encoded; priv, taskId, ownerId and type go through unchanged,
     * and updateFilter applies the same rule.
     */
    public  String createFilter(String sessionId, String name, String description, Integer priv, String taskId, String ownerId, String type) throws GranException {
        return manager.createFilter(sessionId, BaseWrapper.encodeString(name), BaseWrapper.encodeString(description), priv, taskId, ownerId, type);
    }
    
    public  String copyFilter(String sessionId, String filterId, String currentTaskId) throws GranException {
        return manager.copyFilter(sessionId, filterId, currentTaskId);
    }
    
    public void updateFilter(String sessionId, String filterId, String name, String description, Integer priv) throws GranException {
        manager.updateFilter(sessionId, filterId, BaseWrapper.encodeString(name), BaseWrapper.encodeString(description), priv);
    }
    public  String getCurrentFilterId(String sessionId, String taskId, String userId) throws GranException {
        return manager.getCurrentFilterId(sessionId, taskId, userId);
    }
    
    public  String setCurrentFilter(String sessionId, String taskId, String userId, String filterId) throws GranException {
        return manager.setCurrentFilter(sessionId, taskId, userId, filterId);
    }
    public boolean hasParentNotification(String sessionId, String filterId, String userId, String taskId) throws GranException {
        return manager.hasParentNotification(sessionId, filterId, userId, taskId);
    }
    public void  unsetNotification(String sessionId, String filterId, String userId, String taskId) throws GranException {
        manager.unsetNotification(sessionId, filterId, userId, taskId);
    }
    public void  setNotification(String sessionId, String filterId, String userId, String taskId) throws GranException {
        manager.setNotification(sessionId, filterId, userId, taskId);
    }
    
    public FilterTypeBean[] getFilterTypeList(String sessionId) throws GranException {
        ArrayList arr = new ArrayList();
        Iterator it = manager.getFilterTypeList(sessionId).iterator();
        while(it.hasNext()) {
            arr.add(((SecuredFilterTypeBean)it.next()).getSOAP());
        }
        return (FilterTypeBean[])arr.toArray(new FilterTypeBean[]{new FilterTypeBean()});
    }
    
    /**
     * getSOAP is called directly on the manager's result, so a null result would end in
     * NullPointerException here.
     */
    public FvalueBean getFValue(String sessionId, String filterId) throws GranException {
        return manager.getFValue(sessionId, filterId).getSOAP();
    }
    public void setFValue(String sessionId, String filterId, FvalueBean map) throws GranException {
        // The incoming FvalueBean is wrapped together with the session id before it reaches the
        // manager, the reverse of the getSOAP conversion in getFValue.
        manager.setFValue(sessionId, filterId, new SecuredFValueBean(map, sessionId));
    }
}
