package gran.app.adapter.kernel;

import gran.exception.GranException;

/**
 * License adapter (insurance of the various data base backends)
 */
public interface LicenseAdapter extends KernelAdapter {
	
	public void expireTestImpl() throws GranException;
	public String getVersionDescriptionImpl() throws GranException;
	/**
	 * The only method here that declares no GranException.
	 */
	public String getVersionImpl();
	/**
	 * The expire date is returned as a long.
	 */
	public long getExpireDateImpl() throws GranException;

}
