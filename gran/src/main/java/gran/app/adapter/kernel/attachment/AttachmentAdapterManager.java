/*
 * Passes each attachment call to the adapters in the list given at construction, in list order.
 * Listing threads one list through them, so every adapter appends to what the ones before it
 * built; deleting calls each adapter in turn.
 */
package gran.app.adapter.kernel.attachment;

import gran.app.adapter.kernel.AttachmentAdapter;
import gran.exception.GranException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Delegates calls to every registered AttachmentAdapter; each list call gets the list the previous
 * one built.
 */
public class AttachmentAdapterManager {

    private ArrayList adapters;

    public AttachmentAdapterManager(ArrayList adapters) {
        this.adapters = adapters;
    }

    public ArrayList getAttachments(String taskid) throws GranException {
        // With no adapters the loop never runs and null is returned. An exception from one adapter
        // stops the loop, so later adapters are not called.
        ArrayList list = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            list = ((AttachmentAdapter) it.next()).getAttachmentsImpl(taskid, list);
        return list;
    }

    public void deleteAllAttachments(String taskid) throws GranException {
        for (Iterator it = adapters.iterator(); it.hasNext();)
            ((AttachmentAdapter) it.next()).deleteAllAttachmentsImpl(taskid);
    }
}
