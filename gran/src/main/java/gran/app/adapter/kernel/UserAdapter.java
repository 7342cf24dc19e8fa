package gran.app.adapter.kernel;

import gran.exception.GranException;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * User object adapter (insurance of the various data base backends)
 */
public interface UserAdapter extends KernelAdapter {

	/**
	 * Delivers for a given UserId all Child Users as Chain of given Root Node.
	 * If Given RootId is null it returns child users of root-user (init).
	 * 
	 * @param onstr
	 * @param rootUserId
	 * @param ll - already collected chain
	 * @return chain of users
	 */
    public LinkedList getUserChainImpl(String onstr, String rootUserId, LinkedList ll ) throws GranException;

    /**
     * delivers a LinkedList containing String Objects.
     * Each Element contains an UserId. The list contains all Userids including the Childs
     * starting from the rootUserId. Having more than one Position the List will contain all Ids
     * in the right order...
     * So the lowest Child Node of one userid will be the first element n[0].
     * 
     * @param listId
     * @param rootUserId
     * @param ll - already collected chain
     * @return chain of user ids
     * @throws GranException
     */
    public LinkedList getUserIdChainImpl(String listId, String rootUserId, LinkedList ll ) throws GranException;


	/**
	 * 
	 * Retrieve every child user that parent has.
	 * 
	 * @param onstr - parent user id.
	 * @param list - chain
	 * 
	 * @return ArrayList of child users.
	 * @throws GranException
	 */
	public ArrayList getChildrenImpl(String onstr, ArrayList list) throws GranException;


	/**
	 * 
	 * Return user parental status. if includeBelowThan is set. Tests recursively
	 * across user than.
	 * 
	 * @param userparentid - parent user id.
	 * @param userchildid - child user id.
	 * @param includeBelowThan - recursive tree check.
	 * 
	 * @return - parental status.
	 * @throws GranException
	 */
	public boolean isParentOfImpl(String userparentid, String userchildid, boolean includeBelowThan) throws GranException;


	/**
	 * 
	 * Return true if user is active.
	 * 
	 * @param onstr - user id.
	 * @param status - method status.
	 * 
	 * @return active status.
	 * @throws GranException
	 */
	public boolean getActiveImpl(String onstr, boolean status) throws GranException;


	/**
	 * 
	 * Create new user.
	 * 
	 * @param parentid - parent user id.
	 * @param childname - new user name.
	 * @param firstname - first name.
	 * @param lastname - last name.
	 * @param password - password.
	 * @return new user id
	 * @throws GranException 
	 */
	public String createUserImpl(String parentid, String childname, String firstname, String lastname, String password) throws GranException;


	/**
	 * 
	 * Sets the value of maxchildcount 
	 * 
	 * @param userid - user id.
	 * @param maximum - value.
	 * @throws GranException 
	 */
	public void setMaximumChildrenAllowedImpl(String userid, Integer maximum) throws GranException;

	/**
	 * Method updates user with given information.
	 * 
	 * @param userid - User Id.
	 * @param login - login.
	 * @param firstname - first name.
	 * @param lastname - last name.
	 * @param email - email.
	 * @param phone - phone.
	 * @param mobile - mobile phone.
	 * @param company - company name.
	 * @param department - department.
	 * @param title - user title.
	 * @param address - street address.
	 * @param language - language abbreviation (ISO).
	 * @param active - if true - we update to active status.
	 * @throws GranException 
	 */
	public void updateUserImpl(String userid, String login, String firstname, String lastname, String email, String phone, String mobile, String company, String department, String title, String address, String language, boolean active) throws GranException;

}
