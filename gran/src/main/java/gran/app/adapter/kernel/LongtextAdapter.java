/*
 * Declares backend operations to store text against a task, remove it by id, and read it for a
 * user.
 */
package gran.app.adapter.kernel;

import gran.exception.GranException;

public interface LongtextAdapter extends KernelAdapter {
	public String createLongtextImpl(String taskid, String text) throws GranException;
	public void removeLongtextImpl(String longtextid) throws GranException;
	public String getLongtextImpl(String userid, String longtextid) throws GranException;
}
