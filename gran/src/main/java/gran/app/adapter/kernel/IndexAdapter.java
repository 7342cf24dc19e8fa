package gran.app.adapter.kernel;

import gran.exception.GranException;

import java.util.ArrayList;

/**
 * 
 * This Adapter calls the GRAN Index funktionality.
 *
 */
public interface IndexAdapter extends KernelAdapter {
	
	public void indexImpl() throws GranException;
	

	/**
	 * Returns a list, given a query string, a second string zw and a list of task ids.
	 */
	public ArrayList searchImpl(String string, String zw, ArrayList taskidlist) throws GranException;


	/**
	 * These three task index methods declare no checked exception.
	 */
	public void reIndexTaskImpl(String taskid);


	public void indexTaskImpl(String idx);


	public void deleteTaskImpl(String idx);


	public String checkLuceneCharacterImpl(String text) throws GranException;



}
