/*
 * Exposes category management over the secured category adapter manager: creating, updating and
 * deleting categories, listing categories per task by what the session may do with them, and
 * setting or resetting per-prstatus rules and parent-child relations. Each list method turns the
 * manager's secured beans into SOAP beans one by one with getSOAP, and names pass through
 * BaseWrapper.encodeString before reaching the manager while ids and flags go through unchanged.
 * The manager is looked up in the constructor, so each instance holds its own reference.
 */
package com.vallalio.soap.service;

import com.vallalio.soap.bean.CategoryBean;

import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.category.SecuredCategoryAdapterManager;
import gran.exception.GranException;
import gran.secured.SecuredCategoryBean;
import gran.tools.BaseWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Service for working with category.
 *
 */
public class Category {
    private SecuredCategoryAdapterManager manager;

    public void deleteCategory(String sessionId, String categoryId) throws GranException {
        manager.deleteCategory(sessionId, categoryId);
    }
    
    public void updateCategory(String sessionId, String categoryId, String name, String workflowId, boolean isproject) throws GranException {
        // Only name is encoded; workflowId and the isproject flag are forwarded as given, and
        // createCategory applies the same split.
        manager.updateCategory(sessionId, categoryId, BaseWrapper.encodeString(name), workflowId, isproject);
    }
    public CategoryBean[] getAvailableCategoryList(String sessionId, String taskId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getAvailableCategoryList(sessionId, taskId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredCategoryBean)it.next()).getSOAP());
        }
        // With an empty list toArray returns the one-element placeholder array with its slot set
        // to null, so callers see length 1 rather than 0; with one result the placeholder bean is
        // overwritten, and the other list methods here behave the same way.
        return (CategoryBean[])arr.toArray(new CategoryBean[]{new CategoryBean()});
    }
    
    public String createCategory(String sessionId, String taskId, String name, String workflowId, boolean isproject) throws GranException {
        return manager.createCategory(sessionId, taskId, BaseWrapper.encodeString(name), workflowId, isproject);
    }
    
    /**
     * Unlike the other list methods this one is keyed by a category id rather than a task id.
     */
    public CategoryBean[] getChildrenCategoryList(String sessionId, String categoryId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getChildrenCategoryList(sessionId, categoryId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredCategoryBean)it.next()).getSOAP());
        }
        return (CategoryBean[])arr.toArray(new CategoryBean[]{new CategoryBean()});
    }
    
    /**
     * The three reset methods differ only in the manager method they call, each taking the same
     * category and prstatus ids; setCategoryRule instead names the rule by its type argument and
     * returns the manager's String result.
     */
    public void resetEditableCategoryRule(String sessionId, String categoryId, String prstatusId) throws GranException {
        manager.resetEditableCategoryRule(sessionId, categoryId, prstatusId);
    }
    
    public void resetCreatableCategoryRule(String sessionId, String categoryId, String prstatusId) throws GranException {
        manager.resetCreatableCategoryRule(sessionId, categoryId, prstatusId);
    }
    
    public void resetDeletableCategoryRule(String sessionId, String categoryId, String prstatusId) throws GranException {
        manager.resetDeletableCategoryRule(sessionId, categoryId, prstatusId);
    }
    
    public String setCategoryRule(String sessionId, String categoryId, String prstatusId, String type) throws GranException {
        return manager.setCategoryRule(sessionId, categoryId, prstatusId, type);
    }
    
    public void resetCategoryRelation(String sessionId, String parentCategoryId, String childCategoryId) throws GranException {
        manager.resetCategoryRelation(sessionId, parentCategoryId, childCategoryId);
    }
    
    public  CategoryBean[] getCreatableCategoryList(String sessionId, String taskId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getCreatableCategoryList(sessionId, taskId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredCategoryBean)it.next()).getSOAP());
        }
        return (CategoryBean[])arr.toArray(new CategoryBean[]{new CategoryBean()});
    }
    public CategoryBean[] getEditableCategoryList(String sessionId, String taskId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getEditableCategoryList(sessionId, taskId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredCategoryBean)it.next()).getSOAP());
        }
        return (CategoryBean[])arr.toArray(new CategoryBean[]{new CategoryBean()});
    }
    public CategoryBean[] getDeletableCategoryList(String sessionId, String taskId) throws GranException {
        List arr = new ArrayList();
        Iterator it = manager.getDeletableCategoryList(sessionId, taskId).iterator();
        while(it.hasNext()==true) {
            arr.add(((SecuredCategoryBean)it.next()).getSOAP());
        }
        return (CategoryBean[])arr.toArray(new CategoryBean[]{new CategoryBean()});
    }
    
    /**
     * The manager's result is copied into a String array; prstatusId comes before categoryId here,
     * the reverse of the rule setters, and an empty result yields a length-1 array containing
     * null.
     */
    public String[] getCategoryRuleList(String sessionId, String prstatusId, String categoryId) throws GranException {
        return (String[])manager.getCategoryRuleList(sessionId, prstatusId, categoryId).toArray(new String[]{""});
    }
    
    public boolean canChangeWorkflow(String sessionId, String categoryId) throws GranException {
        return manager.canChangeWorkflow(sessionId, categoryId);
    }
    
    private final void initManager() {
        manager = AdapterManager.getInstance().getSecuredCategoryAdapterManager();
    }
    
    public Category() {
        this.initManager();
    }
    
}
