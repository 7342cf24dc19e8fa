package gran.app.adapter.kernel;

import gran.exception.GranException;

import java.util.ArrayList;

/**
 * Registration object adapter (insurance of the various data base backends)
 */
public interface RegistrationAdapter extends KernelAdapter {
	
	/**
	 * All arguments are Strings, so callers must keep this exact order.
	 */
	public String registerImpl(String firstname, String lastname, String login, String password, String email, String translation, String country, String city) throws GranException;

	public void sendRegisterMessageImpl(String firstname, String lastname, String registerId) throws GranException;

	public ArrayList getProjectsImpl(ArrayList chain) throws GranException;

	/**
	 * Unlike the other methods here, declares no GranException.
	 */
	public String getDefaultFilterIdImpl(String registerId);

}
