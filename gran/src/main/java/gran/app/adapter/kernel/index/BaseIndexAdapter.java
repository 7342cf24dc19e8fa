/*
 * Maintains a Lucene full-text index of tasks on disk and answers searches against it. indexImpl
 * rebuilds the whole index from every task loaded through a Hibernate session, turning each into a
 * document with TaskDocument. It then writes a flag file that makes later rebuild calls return at
 * once. The per-task methods touch the index only when it exists and is not locked, and they print
 * their errors instead of throwing them. searchImpl queries the name, description and message
 * fields for each term and intersects the matching task ids, and checkLuceneCharacterImpl escapes
 * query syntax in user input.
 */
package gran.app.adapter.kernel.index;

import gran.app.Config;
import gran.app.adapter.AdapterManager;
import gran.app.adapter.kernel.IndexAdapter;
import gran.cache.TaskCacheItem;
import gran.cache.TaskCacheManager;
import gran.exception.GranException;
import gran.model.Task;
import gran.tools.BaseWrapper;
import gran.tools.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import net.sf.hibernate.Session;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.TokenMgrError;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

public class BaseIndexAdapter implements IndexAdapter {

    /** Directory where lucene indexes saved */
    public static String INDEXDIR = "index";

    /** Flag file indicate index build */
    public static String SKIPFLAG = "skipindex.flag";
    
    /** Lucene special char for replace */
    public static String[] SPECIALCHAR = new String[]{"\\","+","-","&&","||","!","(",")","{","}","[","]","^","~","*","?",":"};
    /** Lucene special char replace */
    public static String[] SPECIALCHARREPLACE = new String[]{"\\\\","\\+","\\-","\\&&","\\||","\\!","\\(","\\)","\\{","\\}","\\[","\\]","\\^","\\~","\\*","\\?","\\:"};    

    private transient Logger log; // debug logging
    /**
     * Cached after the first getEncoding call; null until then.
     */
    private String encoding;

    
    /**
     * Returns the encoding, taken from the configuration on first use
     */
    public String getEncoding(){
		if (encoding==null)
		    encoding = Config.getInstance().getEncoding();
		return encoding; 
    }
    
    
    public boolean init(){
		return true; 
    }

	public String getDescription(){
		return "Base Index Kernel Adapter";
	}
	

    /**
     * Recreate all index for all tasks
     */
	public synchronized void indexImpl() throws GranException {
	    log.call("indexImpl");

	    // A previous successful rebuild leaves this flag, so the full rebuild runs again only
	    // after the file is removed.
	    if(new File(Config.getInstance().getIndexDir()+ '/' + SKIPFLAG).exists()){
    		return;
	    }   

    	try {
	        Date start = new Date();
	        String indexDir = Config.getInstance().getIndexDir();
        	// Without a configured directory nothing is indexed; the configuration values are
        	// logged to help diagnose the setup.
        	if (indexDir == null){
		        log.debug("!!! indexDir == null");
		        
        		log.debug("Encoding = " + Config.getInstance().getEncoding());
        		log.debug("ForwardEmail = " + Config.getInstance().getForwardEmail());
        		log.debug("LogoutURL = " + Config.getInstance().getLogoutURL());
        		log.debug("SiteURL = " + Config.getInstance().getSiteURL());
        		log.debug("SkinPath = " + Config.getInstance().getSkinPath(null));
        		log.debug("SendMail = " + Config.getInstance().isSendMail());
        		log.debug("FormMailNotification = " + Config.getInstance().isFormMailNotification());
        		log.debug("ForwardUnprocessed = " + Config.getInstance().isForwardUnprocessed());
        		log.debug("vallalio.indexDir = " + System.getProperty("vallalio.indexDir"));        			
	            return;
	        } 
	        // The create flag true discards any existing index in the directory, so the rebuild
	        // starts empty.
	        IndexWriter writer = new IndexWriter(indexDir + '/' + INDEXDIR, new StandardAnalyzer(), true);
	        try {
	        // A higher merge factor than the per-task writer uses, suited to adding many documents
	        // in one batch before optimize merges the segments.
	        writer.mergeFactor = 20; 
	        indexDocs(writer);
	        writer.optimize();

	        } finally {
	        // Closing in finally releases the index lock even if indexing fails, so the per-task
	        // methods, which refuse a locked index, can work afterwards.
	        writer.close();
	        }
	        // Written only after the writer closes without an exception, so a failed rebuild
	        // leaves no flag and is retried on the next call.
	        new File(Config.getInstance().getIndexDir() + '/' + SKIPFLAG).createNewFile();			
	
	        Date end = new Date();
	        log.debug((end.getTime() - start.getTime()) + " total milliseconds");
    	}catch(Exception e){
    		throw new GranException(e);
    	}
    }

    /**
     * Adds documents for all tasks to the writer
     */
    private final void indexDocs(IndexWriter writer)throws Exception {

    	// The session is closed in the finally block whether the query succeeds or fails.
    	Session sess = Config.getInstance().getSessionFactory().openSession();
	    try{
	        Iterator it = sess.createQuery("select tsk from tsk in class gran.model.Task").setCacheable(true).list().iterator();
	        while (it.hasNext()) {
	            // Errors for a single task are printed and skipped, so one bad task does not stop
	            // the rest from being indexed.
	            try{
	                Task tsk =(Task)it.next();
	                TaskCacheItem tci = new TaskCacheItem(tsk.getId());
	                log.debug("index task "+ tsk.getId());
	                writer.addDocument(TaskDocument.Document(tci, getEncoding()));
	    			// Runs after the document is added, letting the task cache react to the task
	    			// having been indexed.
	    			TaskCacheManager.getInstance().invalidateWhenIndex(tsk.getId());
	            }catch (Exception e){
	                e.printStackTrace();
	            } 
	    	}  
	    }catch(Exception ex){
	    	throw new GranException(ex);
	    }finally{
	    	sess.close();
	    }
    }

    /**
     * Search task objects by querys
     * @param word
     * @param keyword
     * @param ret
     * @return ids of tasks matching both queries, or null if both are empty
     * @throws GranException
     */
	public ArrayList searchImpl(String word, String keyword, ArrayList ret) throws GranException
	{
		log.call("searchImpl");

		/* Искомые задачи */
		ArrayList searchres = null;
		try{
			// A null or blank word is ignored; searchKey runs only for a term with content.
			if (word!=null && !word.trim().equals(""))
				searchres = searchKey(word);

			if (keyword!=null && !keyword.trim().equals("")) 
			{ 
				ArrayList searchres2 =  searchKey(keyword);	
				// Keeps only ids found by both terms: if word matches ids 1, 2, 3 and keyword
				// matches 2, 4, the result is [2].
				if (searchres!=null) 
					searchres.retainAll(searchres2);
				else 
					searchres = searchres2; 
			}

			// Null when both terms are blank; an empty list when a search ran but found nothing.
			return searchres;

		} catch (Exception e) {
			throw new GranException(e);
		} 
	}
	





    /**
     * Recreate task index 
     */
    public void reIndexTaskImpl(String id){
    	log.call("reIndexTaskImpl");
        try {
            // The same exists-and-unlocked check guards every per-task method and searchKey;
            // otherwise the call only logs.
            if (IndexReader.indexExists(Config.getInstance().getIndexDir() + '/' + INDEXDIR) 
                && !IndexReader.isLocked(Config.getInstance().getIndexDir() + '/' + INDEXDIR)) {
                
                Date start = new Date();
                // Goes through the manager, so the delete and the add reach every registered
                // adapter, not only this one. Deleting first keeps one document per task id.
                AdapterManager.getInstance().getIndexAdapterManager().deleteTask(id);
                AdapterManager.getInstance().getIndexAdapterManager().indexTask(id);
                Date end = new Date();
                log.debug((end.getTime() - start.getTime()) + " total milliseconds");

            } else {
                log.debug("Index does not exist or locked!");
            }
        } catch (Exception e) {
            // Failures are printed and not thrown, so callers are never told the reindex did not
            // happen.
            e.printStackTrace();
        }               
    }



    /**
     * Build lucene separated task index file
     * @param id id task
     */
    public void indexTaskImpl(String id){
    	log.call("indexTaskImpl");
        try {
            if (IndexReader.indexExists(Config.getInstance().getIndexDir() + '/' + INDEXDIR) 
                && !IndexReader.isLocked(Config.getInstance().getIndexDir() + '/' + INDEXDIR)) {
                
                log.debug("index task with id "+ id);
                // The create flag false appends to the existing index. No old document is removed
                // here, so deleteTaskImpl must run first to avoid a second document for the same
                // id.
                IndexWriter writer = new IndexWriter(Config.getInstance().getIndexDir() + '/' + INDEXDIR, new StandardAnalyzer(), false);
                try {
                writer.mergeFactor = 5; 
                // The document is built from the cached task item, not from a fresh database query
                // as in the full rebuild.
                TaskCacheItem tci = TaskCacheManager.getInstance().find(id);

    			writer.addDocument(TaskDocument.Document(tci, getEncoding()));
                } finally {
                writer.close();
                }
                
            } else {
                log.debug("Index does not exist or locked!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete lucene task index file
     * @param id id task
     */
    public void deleteTaskImpl(String id){
		log.call("deleteTaskImpl");
        try {
            if (IndexReader.indexExists(Config.getInstance().getIndexDir() + '/' + INDEXDIR) 
                && !IndexReader.isLocked(Config.getInstance().getIndexDir() + '/' + INDEXDIR)) {
                
                log.debug("delete from index task with id "+ id);
                IndexReader reader = IndexReader.open(Config.getInstance().getIndexDir() + '/' + INDEXDIR);
                try {
                Term term = new Term("id", id);
                // Marks every document whose id field holds this exact term as deleted and returns
                // how many there were.
                int deleted = reader.delete(term);
                log.debug("deleted " + deleted + " documents containing " + term);
                } finally {
                // Closing the reader writes the deletions and releases its lock.
                reader.close();
                }
                
            } else {
                log.debug("Index does not exist or locked!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Searches the name, description and message fields and returns the ids of matching tasks
     */
    private final ArrayList searchKey(String word) throws GranException{
        log.call("searchKey");

        ArrayList list = new ArrayList();
        try {
            if (IndexReader.indexExists(Config.getInstance().getIndexDir() + '/' + INDEXDIR) 
                && !IndexReader.isLocked(Config.getInstance().getIndexDir() + '/' + INDEXDIR)) {

                Searcher searcher = new IndexSearcher(Config.getInstance().getIndexDir() + '/' + INDEXDIR);
                try {
                Analyzer analyzer = new StandardAnalyzer();
                
                // The same query is applied across the three fields; the boosts set in
                // TaskDocument make name matches rank above description matches.
                Query query = MultiFieldQueryParser.parse(BaseWrapper.decodeString(word), new String[]{"name","description","message"}, analyzer);
                    
                    
                log.debug("Searching for: " + BaseWrapper.decodeString(word));             		                    
                log.debug("Searching for (query): " + query.toString("utf-8"));             	

                Hits hits = searcher.search(query);
                 
                log.debug(hits.length() + " total matching documents");
                
                // Hits are in relevance order, and the contains check keeps only the first
                // occurrence of each id.
                for (int i = 0; i < hits.length();i++) {
                    Document doc = hits.doc(i);
                    String id = doc.get("id");
                    if( id != null && !list.contains(id))
                        list.add( id );
                }
                
                } finally {
                searcher.close();
                }
            } else {
                log.debug("Index does not exist or locked!");
            }
        } catch (ParseException pe) {
            log.debug(" caught a " + pe.getClass() +
                "\n with message: " + pe.getMessage());
        } catch (TokenMgrError ee) {
            log.debug(" caught a " + ee.getClass() +
                "\n with message: " + ee.getMessage());        	
        } catch (Exception e) {
            log.debug(" caught a " + e.getClass() +
                "\n with message: " + e.getMessage());        	
            // Any other failure is logged and then rethrown, unlike parse errors.
            throw new GranException(e);
        }
        return list;
    }


    /**
     *  Check special characters
     */
    public String checkLuceneCharacterImpl(String s) throws GranException{
        if(s != null){
            // Newlines, carriage returns and both quote characters become spaces before escaping,
            // so they never reach the query parser.
            StringBuffer res = new StringBuffer(BaseWrapper.decodeString(s).replace('\n',' ').replace('\r',' ').replace('"',' ').replace('\'',' '));
            for(int i=0;i<SPECIALCHAR.length;i++){
                if(s.indexOf(SPECIALCHAR[i])!=-1){
                	String source = res.toString();
                	int fromIndex = source.indexOf(SPECIALCHAR[i]);
                	while ( source.indexOf(SPECIALCHAR[i], fromIndex) > -1 ){
                		// Swaps the special sequence at the current position for its
                		// backslash-prefixed form, so "a+b" becomes "a\+b".
                		res=res.replace(source.indexOf(SPECIALCHAR[i], fromIndex),source.indexOf( SPECIALCHAR[i], fromIndex) + SPECIALCHAR[i].length(),SPECIALCHARREPLACE[i]);
                		// continue searching after the inserted replacement
                		fromIndex = source.indexOf(SPECIALCHAR[i], fromIndex) + SPECIALCHARREPLACE[i].length();
                    	source = res.toString();
                	}
                }
            }
            return res.toString();
        }
        // Null input comes back as null unchanged.
        return s;
    }
    
	
	
    /**
     * Initializes logger.
     */
    private final void initLog() {
        log = new Logger(getClass());
    }

    /**
     * Constructs the BaseIndexAdapter object.
     */
    public BaseIndexAdapter() {
        // The logger is created here so every method can use it, since the field has no
        // initializer.
        initLog();
    }

}
