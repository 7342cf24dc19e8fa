/*
 * Builds the Lucene document for one task from its cached item, which BaseIndexAdapter adds to the
 * index and searches. The document has an id field, name and description fields boosted 10 and 5
 * so they rank higher in search, and a message field joining all message descriptions.
 */
package gran.app.adapter.kernel.index;

import gran.cache.MessageCacheItem;
import gran.cache.TaskCacheItem;
import gran.exception.GranException;
import gran.tools.Logger;

import java.util.Iterator;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Document factory
 */
public class TaskDocument {

    private static transient Logger log = new Logger("gran.app.lucene.TaskDocument");
    
    public static org.apache.lucene.document.Document Document(TaskCacheItem tci, String enc) throws GranException {
        
        org.apache.lucene.document.Document doc=new org.apache.lucene.document.Document();
        
        try{
            doc.add(Field.Text("id",tci.getTask().getId()));

            // A null name is stored as an empty string, so every document has a name field to
            // boost.
            doc.add(Field.Text("name", tci.getTask().getName()!=null?tci.getTask().getName():""));
            doc.getField("name").setBoost(10);

            doc.add(Field.Text("description", tci.getTask().getDescription()!=null?tci.getTask().getDescription():""));
            doc.getField("description").setBoost(5);
    
            Iterator it = tci.getMessages().iterator();
            StringBuffer text = new StringBuffer();

            // Messages without a description are skipped; each description is followed by a
            // newline, so the messages stay separate in the combined text.
            while(it.hasNext()){
                MessageCacheItem msg =(MessageCacheItem)it.next();
                if(msg.getDescription() != null)
                    text.append(msg.getDescription() + '\n');
            }
            doc.add( Field.Text("message", text.toString()));
            
        }catch( Exception e ){
            
            // Any failure while reading the task or its messages is wrapped, so callers see only
            // GranException.
            throw new GranException(e);
        }

        return doc;
    }

    // static factory only
    private TaskDocument() {
    }
}
