/*
 * Fans each index operation out to a list of IndexAdapter implementations given at construction,
 * calling every adapter in list order. Rebuild, reindex, add and delete run on each adapter in
 * turn. For search and checkLuceneCharacter, each adapter's result replaces the previous one, so
 * the value returned comes from the last adapter in the list. The list must be non-null before any
 * method is called.
 */
package gran.app.adapter.kernel.index;

import gran.app.adapter.kernel.IndexAdapter;
import gran.exception.GranException;

import java.util.ArrayList;
import java.util.Iterator;

public class IndexAdapterManager {
        
        private ArrayList adapters;


       /**
        * Построение индекса всеми адаптерами
        */
        public void index() throws GranException {
                Iterator iter = adapters.iterator();                  
                
                while (iter.hasNext()) {
                        IndexAdapter adp = (IndexAdapter)iter.next();
                        // An exception from one adapter stops the loop, so adapters later in the
                        // list are not rebuilt.
                        adp.indexImpl();
                }                       
        }

        /**
         * переиндексация заданной задачи по id
         * @param task_id
         */
        public void reIndexTask(String task_id) {
                Iterator iter = adapters.iterator();                  
                
                while (iter.hasNext()) {
                        IndexAdapter adp = (IndexAdapter)iter.next();
                        adp.reIndexTaskImpl(task_id);
                }                       
        }

       /**
        * индексация заданной задачи по id
        * @param task_id
        */
        public void indexTask(String task_id) {
                Iterator iter = adapters.iterator();                  
                
                while (iter.hasNext()) {
                        IndexAdapter adp = (IndexAdapter)iter.next();
                        adp.indexTaskImpl(task_id);
                }                       
        }
        
       /**
        * удаление задачи из индексого файла
        * @param task_id
        */
        
        public void deleteTask(String task_id) {
                Iterator iter = adapters.iterator();                  
                
                while (iter.hasNext()) {
                        IndexAdapter adp = (IndexAdapter)iter.next();
                        adp.deleteTaskImpl(task_id);
                }                       
        }
        
        
       /**
        * Поисковые запросы и возвращаем id задач
        * @param word
        * @param keyword
        * @return Массив id задач
        * @throws GranException все-все exception
        */
        public ArrayList search(String word , String keyword) throws GranException {
	    	
        	ArrayList ret = null;
        	
				Iterator iter = adapters.iterator();                  
                
				while (iter.hasNext()) {
				        IndexAdapter adp = (IndexAdapter)iter.next();
				        // Each adapter receives the previous adapter's result, but the value it
				        // returns replaces it; with no adapters the result is null.
				        ret = adp.searchImpl(word, keyword, ret );
				}
				return ret;                       
        }        

        
        /**
         * метод проверяющий и заменяющий special characters
         * 
         * @param s
         * @return String checked characters
         * @throws GranException
         */
        public String checkLuceneCharacter(String s) throws GranException {
	    	
        	String ret = null;
        	
				Iterator iter = adapters.iterator();                  
                
				while (iter.hasNext()) {
				        IndexAdapter adp = (IndexAdapter)iter.next();
				        // Each adapter escapes the same original string, so only the last
				        // adapter's output is kept; null when the list is empty.
				        ret = adp.checkLuceneCharacterImpl(s);
				}
				return ret;                       
        }
        
        
        private final void initFields(){

            // Cleared here and then set from the constructor argument.
            adapters = null;
        }


        public IndexAdapterManager(ArrayList adapters){
        	
            initFields();

            this.adapters = adapters;
            
        }

        
}
