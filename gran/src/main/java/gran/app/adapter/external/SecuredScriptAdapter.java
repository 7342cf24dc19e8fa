package gran.app.adapter.external;

import gran.app.adapter.kernel.KernelAdapter;
import gran.exception.GranException;

import java.util.ArrayList;

/**
 * Scripts (formulas) as the logged-on user may reach them.
 */
public interface SecuredScriptAdapter extends KernelAdapter {

    /**
     * Each method takes the logged-on user's session id first.
     */
    public String copyScriptImpl(String sessionId, String id) throws GranException;

    public void updateScriptFormulaImpl(String sessionId, String id, String formula) throws GranException;

    public void updateScriptImpl(String sessionId, String id, String name, String description) throws GranException;

    public String createScriptImpl(String sessionId, String name, String description, String type, String formula, String result)
            throws GranException;

    public void deleteScriptImpl(String sessionId, String id) throws GranException;

    /**
     * @return SecuredScriptBeans of the scripts of the user's user chain
     */
    public ArrayList getAvailableScriptListImpl(String sessionId, String user, ArrayList result) throws GranException;

    /**
     * @return SecuredScriptTypeBeans of every script type
     */
    public ArrayList getScriptTypeListImpl(String sessionId, ArrayList result) throws GranException;
}
