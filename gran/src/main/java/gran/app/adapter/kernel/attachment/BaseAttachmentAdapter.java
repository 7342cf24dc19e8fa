/*
 * Lists and deletes a task's attachments as the plain files in a folder named by the task id under
 * the configured upload directory. Listing appends sorted file names to the list passed in, so it
 * can sit in the manager's chain; deleting empties the folder file by file.
 */
package gran.app.adapter.kernel.attachment;

import gran.app.Config;
import gran.app.adapter.kernel.AttachmentAdapter;
import gran.exception.GranException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A task's attachments are the files of its folder under the upload directory.
 */
public class BaseAttachmentAdapter implements AttachmentAdapter {

    public boolean init() {
        return true;
    }

    public String getDescription() {
        return "Base Attachment Adapter";
    }

    /** The folder of the task's files. */
    public static File getTaskDir(String taskid) {
        return new File(Config.getInstance().getUploadDir(), taskid);
    }

    public ArrayList getAttachmentsImpl(String taskid, ArrayList chain) throws GranException {
        ArrayList list = chain != null ? chain : new ArrayList();
        // File.list returns null when the folder does not exist or is not a directory, so a task
        // without a folder adds nothing and the chain comes back unchanged.
        String[] names = getTaskDir(taskid).list();
        if (names != null) {
            // Only this folder's names are sorted, in natural String order, which is
            // case-sensitive: "B.txt" comes before "a.txt".
            Arrays.sort(names);
            list.addAll(Arrays.asList(names));
        }
        return list;
    }

    public void deleteAllAttachmentsImpl(String taskid) throws GranException {
        File[] files = getTaskDir(taskid).listFiles();
        // Deletion stops at the first file that cannot be removed; files deleted before it stay
        // deleted, and the folder itself is kept.
        for (int i = 0; files != null && i < files.length; i++)
            if (!files[i].delete())
                throw new GranException("Attachment " + files[i].getName() + " could not be deleted");
    }
}
