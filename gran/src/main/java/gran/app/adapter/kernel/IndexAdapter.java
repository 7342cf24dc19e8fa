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
	 * Returns the ids of the tasks that match both the word and the keyword query; ret holds the
	 * result of the adapter before.
	 */
	public ArrayList searchImpl(String word, String keyword, ArrayList ret) throws GranException;


	/**
	 * These three task index methods declare no checked exception.
	 */
	public void reIndexTaskImpl(String taskid);


	public void indexTaskImpl(String taskid);


	public void deleteTaskImpl(String taskid);


	public String checkLuceneCharacterImpl(String text) throws GranException;



}
