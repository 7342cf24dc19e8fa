/*
 * Declares backend operations on user-defined fields: reading a source value and list entries,
 * gathering values into a map, and listing fields for a task, workflow or user. Most methods take
 * a list or map of the type they return, in the chain shape the other adapters use.
 */
package gran.app.adapter.kernel;

import gran.exception.GranException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * UDF object adapter (insurance of the various data base backends)
 */
public interface UDFAdapter extends KernelAdapter {

	public String getUDFSourceImpl(String udfId, int i, String valueParam) throws GranException;
	public HashMap getUDFValuesImpl(String onstr, int pid, ArrayList list, HashMap map) throws GranException;
	public HashMap getUdflistImpl(String udfId, HashMap map) throws GranException;
	public ArrayList listUDFImpl(String udfId, ArrayList list) throws GranException;
	public ArrayList listTaskUDFImpl(String udfId, ArrayList list) throws GranException;
	public ArrayList listWorkflowUDFImpl(String taskable, ArrayList list) throws GranException;
	public ArrayList listUserUDFImpl(String taskable, ArrayList list) throws GranException;

}
