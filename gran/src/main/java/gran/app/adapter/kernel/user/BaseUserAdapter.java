/*
 * Reads and changes users through Hibernate. Each user points at its parent, and the user with no
 * parent is the root. Chains are built by walking parent links upward and are appended to a list
 * the caller passes in, which is how the manager threads them through its adapters; ancestry
 * checks are answered from such chains. Writes go through the change helper, which loads one user
 * and runs a Change callback on it in a single transaction.
 */
package gran.app.adapter.kernel.user;

import gran.app.Config;
import gran.app.adapter.kernel.UserAdapter;
import gran.exception.GranException;
import gran.model.User;
import gran.tools.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * Hibernate implementation of UserAdapter over the tree of users (each user names its parent).
 */
public class BaseUserAdapter implements UserAdapter {

    private static final transient Logger log = new Logger(BaseUserAdapter.class);

    public boolean init() {
        return true;
    }

    public String getDescription() {
        return "Base User Adapter";
    }

    /** The users from rootUserId (the root user when null) up to onstr or the root, lowest first. */
    public LinkedList getUserChainImpl(String onstr, String rootUserId, LinkedList ll) throws GranException {
        LinkedList chain = ll != null ? ll : new LinkedList();
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                // With no rootUserId the walk starts at the first parentless user, so the chain
                // holds just that root. Session.get returns null for an unknown id, which leaves
                // the chain unchanged.
                User u = rootUserId != null ? (User) sess.get(User.class, rootUserId)
                        : (User) sess.createQuery("from u in class gran.model.User where u.parent is null").list().get(0);
                while (u != null) {
                    chain.add(u);
                    if (u.getId().equals(onstr))
                        break;
                    u = u.getParent();
                }
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
        return chain;
    }

    public LinkedList getUserIdChainImpl(String listId, String rootUserId, LinkedList ll) throws GranException {
        LinkedList chain = ll != null ? ll : new LinkedList();
        // The user chain is built fresh and only its ids are appended to ll; listId is the stop
        // point, passed on as onstr.
        for (Iterator it = getUserChainImpl(listId, rootUserId, null).iterator(); it.hasNext();)
            chain.add(((User) it.next()).getId());
        return chain;
    }

    public ArrayList getChildrenImpl(String onstr, ArrayList list) throws GranException {
        ArrayList children = list != null ? list : new ArrayList();
        // onstr is the parent's id. Children come back sorted by login and are appended after
        // anything already in the list.
        children.addAll(query("from u in class gran.model.User where u.parent = ? order by u.login", onstr));
        return children;
    }

    public boolean isParentOfImpl(String userparentid, String userchildid, boolean includeBelowThan) throws GranException {
        LinkedList chain = getUserIdChainImpl(null, userchildid, null);
        // The chain starts with the child itself at index 0, so index 1 is its direct parent and a
        // larger index is a higher ancestor. For the chain [c, p, g], p gives true, and g gives
        // true only with includeBelowThan. The child c itself, or an absent id at index -1, gives
        // false.
        int index = chain.indexOf(userparentid);
        return index == 1 || includeBelowThan && index > 0;
    }

    /** True when the user is active; status is what a missing user answers. */
    public boolean getActiveImpl(String onstr, boolean status) throws GranException {
        List users = query("from u in class gran.model.User where u.id = ?", onstr);
        if (users.isEmpty())
            return status;
        Integer active = ((User) users.get(0)).getActive();
        // A null active value counts as inactive, as does 0; any other number is active.
        return active != null && active.intValue() != 0;
    }

    public String createUserImpl(String parentid, final String childname, final String firstname, final String lastname, final String password) throws GranException {
        log.call("createUserImpl");
        final String id = (String) new UUIDHexGenerator().generate(null, null);
        change(parentid, new Change() {
            void apply(Session sess, Object parent) throws Exception {
                User p = (User) parent;
                User u = new User();
                u.setId(id);
                u.setLogin(childname);
                // The full name is the first and last name joined by a space and trimmed, so "Ann"
                // and "" give "Ann". A null firstname makes the StringBuffer constructor throw,
                // which rolls the creation back.
                u.setName(new StringBuffer(firstname).append(' ').append(lastname).toString().trim());
                u.setPassword(password);
                u.setActive(new Integer(1));
                u.setParent(p);
                // The new user takes its parent's prstatus and locale. Reading them loads the
                // parent, so an unknown parent id fails here and the creation rolls back.
                u.setPrstatus(p.getPrstatus());
                u.setLocale(p.getLocale());
                sess.save(u);
            }
        });
        return id;
    }

    public void setMaximumChildrenAllowedImpl(String userid, final Integer maximum) throws GranException {
        change(userid, new Change() {
            // The loaded user belongs to the change's session, so setting the field is enough:
            // Hibernate writes it when the transaction commits.
            void apply(Session sess, Object user) {
                ((User) user).setChildAllowed(maximum);
            }
        });
    }

    public void updateUserImpl(String userid, final String login, final String firstname, final String lastname, final String email,
            final String phone, final String mobile, final String company, final String department, final String title,
            final String address, final String language, final boolean active) throws GranException {
        change(userid, new Change() {
            void apply(Session sess, Object o) {
                User u = (User) o;
                u.setLogin(login);
                u.setName(new StringBuffer(firstname).append(' ').append(lastname).toString().trim());
                u.setEmail(email);
                u.setTel(phone);
                u.setMobile(mobile);
                u.setCompany(company);
                u.setDepartment(department);
                u.setTitle(title);
                u.setAddress(address);
                u.setLocale(language);
                // Every field is overwritten, nulls included; the active flag is stored as 1 or 0.
                u.setActive(new Integer(active ? 1 : 0));
            }
        });
    }

    /**
     * A change applied to one loaded user inside the change helper's transaction. apply gets the
     * open session, so it can also save new objects.
     */
    private abstract static class Change {
        abstract void apply(Session sess, Object user) throws Exception;
    }

    /** Loads the user and applies the change in one transaction. */
    private final void change(String userid, Change change) throws GranException {
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            Transaction tr = sess.beginTransaction();
            try {
                // Session.load returns a proxy without reading the row, so an unknown id only
                // fails when apply touches the user or at commit. Either way the transaction is
                // rolled back and a GranException is raised.
                change.apply(sess, sess.load(User.class, userid));
                tr.commit();
            } catch (Exception ex) {
                tr.rollback();
                throw new GranException(ex);
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    private final List query(String hql, String param) throws GranException {
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                // The list is read in full before finally closes the session.
                return sess.createQuery(hql).setString(0, param).list();
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
    }
}
