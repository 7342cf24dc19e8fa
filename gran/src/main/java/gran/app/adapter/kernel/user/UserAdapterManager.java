package gran.app.adapter.kernel.user;

import gran.app.adapter.kernel.UserAdapter;
import gran.exception.GranException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Delegates calls to every registered UserAdapter; each gets the chain the previous one built.
 */
public class UserAdapterManager {

    private ArrayList adapters;

    public UserAdapterManager(ArrayList adapters) {
        this.adapters = adapters;
    }

    /** The user rootUserId and the users above it, up to listId or to the root user. */
    public LinkedList getUserIdChain(String listId, String rootUserId) throws GranException {
        // The first adapter gets null and starts the chain. Each later adapter extends the chain
        // it receives. With no adapters the result is null.
        LinkedList chain = null;
        for (Iterator it = adapters.iterator(); it.hasNext();)
            chain = ((UserAdapter) it.next()).getUserIdChainImpl(listId, rootUserId, chain);
        return chain;
    }
}
