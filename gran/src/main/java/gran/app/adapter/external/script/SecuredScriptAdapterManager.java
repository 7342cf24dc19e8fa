/*
 * Fans each script call out to the adapters in the list's order, so later adapters see, and may
 * override, what earlier ones returned. The list is given at construction and never changed here.
 * With an empty list, every method that returns a value gives null.
 */
package gran.app.adapter.external.script;

import gran.app.adapter.external.SecuredScriptAdapter;
import gran.exception.GranException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Delegates calls to every registered SecuredScriptAdapter; the result of the last one is
 * returned, and each list call gets the list the previous one built.
 */
public class SecuredScriptAdapterManager {

    /**
     * Held by reference as passed in, and its order fixes the order of the calls.
     */
    private ArrayList adapters;

    public SecuredScriptAdapterManager(ArrayList adapters) {
        this.adapters = adapters;
    }

    /**
     * Every adapter copies, but only the id from the last adapter is returned.
     */
    public String copyScript(String sessionId, String id) throws GranException {
        String ret = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            ret = ((SecuredScriptAdapter) it.next()).copyScriptImpl(sessionId, id);
        return ret;
    }

    public void updateScriptFormula(String sessionId, String id, String formula) throws GranException {
        for (Iterator it = adapters.iterator(); it.hasNext();)
            ((SecuredScriptAdapter) it.next()).updateScriptFormulaImpl(sessionId, id, formula);
    }

    public void updateScript(String sessionId, String id, String name, String description) throws GranException {
        for (Iterator it = adapters.iterator(); it.hasNext();)
            ((SecuredScriptAdapter) it.next()).updateScriptImpl(sessionId, id, name, description);
    }

    /**
     * Each adapter gets the id the previous one returned, or null for the first, and the last
     * adapter's answer becomes the result.
     */
    public String createScript(String sessionId, String name, String description, String type, String formula) throws GranException {
        String ret = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            ret = ((SecuredScriptAdapter) it.next()).createScriptImpl(sessionId, name, description, type, formula, ret);
        return ret;
    }

    public void deleteScript(String sessionId, String id) throws GranException {
        for (Iterator it = adapters.iterator(); it.hasNext();)
            ((SecuredScriptAdapter) it.next()).deleteScriptImpl(sessionId, id);
    }

    public ArrayList getAvailableScriptList(String sessionId, String user) throws GranException {
        // Starts as null for the first adapter, and each later adapter receives the list the one
        // before it built.
        ArrayList ret = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            ret = ((SecuredScriptAdapter) it.next()).getAvailableScriptListImpl(sessionId, user, ret);
        return ret;
    }

    public ArrayList getScriptTypeList(String sessionId) throws GranException {
        // Chained in the same way as the script list: null first, then each adapter's result is
        // passed to the next.
        ArrayList ret = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            ret = ((SecuredScriptAdapter) it.next()).getScriptTypeListImpl(sessionId, ret);
        return ret;
    }
}
