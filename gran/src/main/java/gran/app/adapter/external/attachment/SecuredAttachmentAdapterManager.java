/*
 * Stores, serves and deletes files in a task's folder, taken from
 * BaseAttachmentAdapter.getTaskDir, after looking up the caller's session. The attachment cache is
 * invalidated only once the file work has finished without an exception.
 */
package gran.app.adapter.external.attachment;

import gran.app.adapter.AdapterManager;
import gran.app.adapter.kernel.attachment.BaseAttachmentAdapter;
import gran.app.session.SessionManager;
import gran.cache.TaskCacheManager;
import gran.exception.GranException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

/**
 * A task's files, kept in its folder under the upload directory, as the logged-on user reaches
 * them. Each change invalidates the task cache's attachments.
 */
public class SecuredAttachmentAdapterManager {

    public void createAttachment(String sessionId, String taskId, String fileName, DataHandler data) throws GranException {
        // The session lookup and the task lookup on the next line come before any file work, and
        // their results are not used. If either throws, no folder is made and no file is written.
        SessionManager.getInstance().getSessionContext(sessionId);
        TaskCacheManager.getInstance().find(taskId);
        File dir = BaseAttachmentAdapter.getTaskDir(taskId);
        dir.mkdirs();
        try {
            InputStream in = data.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Copies 8192 bytes at a time until read returns -1, so a file of any size streams
                // through without being held whole in memory.
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            throw new GranException(e, "Attachment " + fileName + " could not be stored");
        }
        TaskCacheManager.getInstance().invalidateAttachments(taskId);
    }

    public DataHandler getAttachment(String sessionId, String taskId, String fileName) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        File file = new File(BaseAttachmentAdapter.getTaskDir(taskId), fileName);
        // isFile is false for a missing path and for a directory, so both are reported as not
        // found.
        if (!file.isFile())
            throw new GranException("Attachment " + fileName + " not found");
        return new DataHandler(new FileDataSource(file));
    }

    public void deleteAttachment(String sessionId, String taskId, String[] fileName) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // A null array deletes nothing. The loop stops at the first file that cannot be deleted,
        // and the files before it stay deleted.
        for (int i = 0; fileName != null && i < fileName.length; i++)
            if (!new File(BaseAttachmentAdapter.getTaskDir(taskId), fileName[i]).delete())
                throw new GranException("Attachment " + fileName[i] + " could not be deleted");
        TaskCacheManager.getInstance().invalidateAttachments(taskId);
    }

    public void deleteAllAttachments(String sessionId, String taskId) throws GranException {
        SessionManager.getInstance().getSessionContext(sessionId);
        // The kernel attachment manager does the deleting; the cache is invalidated only after it
        // returns.
        AdapterManager.getInstance().getAttachmentAdapterManager().deleteAllAttachments(taskId);
        TaskCacheManager.getInstance().invalidateAttachments(taskId);
    }
}
