/*
 * Forwards attachment operations for a task, identified by session and task id, to the secured
 * attachment adapter manager obtained once per instance in the constructor.
 */
package com.vallalio.soap.service;

import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.attachment.SecuredAttachmentAdapterManager;
import gran.exception.GranException;

import javax.activation.DataHandler;

/**
 * Service for working with attachment.
 *
 */
public class Attachment {
    private SecuredAttachmentAdapterManager manager;
    public void deleteAttachment (String sessionId, String taskId, String[] fileName) throws GranException {
        manager.deleteAttachment(sessionId, taskId, fileName);
    }
    
    public void createAttachment (String sessionId, String taskId, String fileName, Object data) throws GranException {
        // data is typed as Object but cast to DataHandler before forwarding, so any other object
        // fails with ClassCastException and the manager is never called.
        manager.createAttachment(sessionId, taskId, fileName, (DataHandler)data);
    }
    public void deleteAllAttachments(String sessionId, String taskId) throws GranException {
        manager.deleteAllAttachments(sessionId, taskId);
    }
    public Object getAttachment (String sessionId, String taskId, String fileName) throws GranException {
        return manager.getAttachment(sessionId, taskId, fileName);
    }
    private final void initManager() {
        manager = AdapterManager.getInstance().getSecuredAttachmentAdapterManager();
    }
    
    public Attachment() {
        this.initManager();
    }
}
