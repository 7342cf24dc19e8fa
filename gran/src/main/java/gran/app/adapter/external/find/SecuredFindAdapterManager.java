/*
 * Fetches a report by id through the find adapter manager and wraps it in a SecuredReportBean
 * bound to the given session's context.
 */
package gran.app.adapter.external.find;

import gran.app.adapter.AdapterManager;
import gran.app.session.SessionManager;
import gran.exception.GranException;
import gran.secured.SecuredReportBean;

/**
 * Finds objects by id for the logged-on user.
 */
public class SecuredFindAdapterManager {

    public SecuredReportBean findReportById(String sessionId, String id) throws GranException {
        return new SecuredReportBean(AdapterManager.getInstance().getFindAdapterManager().findReportById(id),
                SessionManager.getInstance().getSessionContext(sessionId));
    }
}
