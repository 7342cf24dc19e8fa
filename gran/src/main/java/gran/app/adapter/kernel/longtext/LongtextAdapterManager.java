/*
 * Sends long-text calls to each adapter in the list given at construction, in list order. Creating
 * makes every adapter store the text with a null task id, and returns only the id the last one
 * generated. Reading likewise returns the last adapter's text, and with no adapters both return
 * null.
 */
package gran.app.adapter.kernel.longtext;

import gran.app.adapter.kernel.LongtextAdapter;
import gran.exception.GranException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Delegates calls to every registered LongtextAdapter; the result of the last one is returned.
 */
public class LongtextAdapterManager {

    private ArrayList adapters;

    public LongtextAdapterManager(ArrayList adapters) {
        this.adapters = adapters;
    }

    public String createLongtext(String text) throws GranException {
        String id = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            id = ((LongtextAdapter) it.next()).createLongtextImpl(null, text);
        return id;
    }

    public String getLongtext(String longtextid) throws GranException {
        String text = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            text = ((LongtextAdapter) it.next()).getLongtextImpl(null, longtextid);
        return text;
    }

    public void removeLongtext(String longtextid) throws GranException {
        // An exception from one adapter stops the loop, so later adapters are not called.
        for (Iterator it = adapters.iterator(); it.hasNext();)
            ((LongtextAdapter) it.next()).removeLongtextImpl(longtextid);
    }
}
