/*
 * Keeps one swarmcache region of MessageCacheItem objects keyed by message id, filled as messages
 * are read. find tries the cache first and on a miss loads the message from the database and
 * stores it. Other classes in the package clear entries for one task or clear the whole region
 * after a workflow change. Two counters record lookups and cache hits for getCacheInfo.
 */
package gran.cache;

import gran.app.Config;
import gran.exception.GranException;
import gran.model.Message;
import gran.tools.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import net.sf.hibernate.Session;
import net.sf.swarmcache.CacheConfiguration;
import net.sf.swarmcache.CacheConfigurationManager;
import net.sf.swarmcache.CacheFactory;
import net.sf.swarmcache.ObjectCache;

public class MessageCacheManager {
    /**
     * Static, yet assigned in the constructor, so it exists only after the first getInstance call.
     */
    private static ObjectCache messageCache;
    private static MessageCacheManager instance = null;
    private transient Logger log;

    /**
     * Both counters start at 1 and rise under the instance lock. accessCount counts each lookup
     * through getItem, and hitCount only those the cache answered.
     */
    private int accessCount;
    private int hitCount;

    /**
     * Synchronized so that the cache region is created once, even with several threads starting at
     * the same time.
     */
    public synchronized static MessageCacheManager getInstance () throws GranException {
        if (instance == null) instance = new MessageCacheManager();
        return instance;
    }

    private final MessageCacheItem getItem (String id, boolean fromCache) throws GranException {
        MessageCacheItem item = null;
        synchronized (this) { accessCount ++; }
        if (fromCache) {
            // With fromCache false the cache is skipped and the item is reloaded and put back,
            // which replaces the cached copy.
            item = (MessageCacheItem) messageCache.get (id);
        }

        if (item == null) item = loadItem (id);
        else synchronized (this) { hitCount ++; }
        return item;
    }

    private final MessageCacheItem loadItem (String id) throws GranException {
        MessageCacheItem item = MessageCacheItem.findById(id);
        try {
            messageCache.put (id,item);

        } catch (Exception e) {
            throw new GranException(e);
        }
        return item;
    }

    private final void storeItem (MessageCacheItem item) throws GranException {
        try {
            // Clearing before put replaces any copy that is already stored for this id.
            messageCache.clear(item.getMessage().getId());
            messageCache.put (item.getMessage().getId(),item);
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    private final void removeItem (MessageCacheItem item) throws GranException {
        try {
            messageCache.clear(item.getMessage().getId());
        } catch (Exception e) {
            throw new GranException(e);
        }

    }

    /**
     * Drops one message by id, so the next find reloads it from the database.
     */
    public void removeItem(String id) throws GranException {
        try {
            messageCache.clear(id);
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    public MessageCacheItem find (String id) throws GranException {
        return getItem (id,true);
    }

    public String getCacheInfo() {
        // Multiplying by 100L turns the product into a long before the division, so it cannot
        // overflow. For example, 9 lookups with 4 hits give (4+1)*100/(9+1) = 50%.
        return new StringBuffer().append(new Long(hitCount * 100L / accessCount).toString()).append('%').toString();
    }

    private final void invalidate() {
        messageCache.clearAll();

    }

    /**
     * Gets the task's item from TaskCacheManager and drops each of its messages from this cache;
     * other tasks keep their entries.
     */
    void invalidateForTask(String taskid) throws GranException {
        TaskCacheItem tci = TaskCacheManager.getInstance().find(taskid);
        Iterator it = tci.getMessages().iterator();
        while (it.hasNext()) {
            MessageCacheItem mci = (MessageCacheItem)it.next();
            removeItem(mci);
        }
    }

    /**
     * Clears every message entry, since each cached message holds its type, and through the type
     * its workflow.
     */
    void invalidateWhenChangeWorkflow() throws GranException {
        invalidate();
    }


    ArrayList listMessages(String taskId) throws GranException {
        try {
            ArrayList messages = new ArrayList();
            Session sess = Config.getInstance().getSessionFactory().openSession();
            try {
                // Ordered by message time, so the list returns a task's messages in the order they
                // were posted.
                Iterator it = sess.createQuery("select m from m in class gran.model.Message where m.task=? order by m.time").
                    setString(0, taskId).
                    setCacheable(true).
                    list().iterator();
                while (it.hasNext()) {
                    Message m = (Message)it.next();
                    // A cached item is reused as it is. Only messages not yet cached are wrapped,
                    // which needs this session to be open, and then stored.
                    MessageCacheItem mci = (MessageCacheItem)messageCache.get(m.getId());
                    if (mci == null) {
                        mci = new MessageCacheItem(m);
                        this.storeItem(mci);
                    }
                    messages.add(mci);
                }
                return (messages);
            } catch (Exception ex) {
                throw new GranException(ex);
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException(e);
        }
    }

    private final void initFields() {
        this.log = new Logger(this.getClass());
        // Starting at 1 keeps getCacheInfo from dividing by zero before any lookup is made.
        this.accessCount = 1;
        this.hitCount = 1;
    }

    private MessageCacheManager() throws GranException {
        initFields();
        try {
            CacheConfiguration conf = CacheConfigurationManager.getConfig();
            // The region name "messageCache" picks its settings from the swarmcache configuration.
            messageCache = (new CacheFactory(conf)).createCache("messageCache");
        } catch (Exception e) {
            // The cause is not passed on; only this message reaches the caller of getInstance, and
            // instance stays null, so the next call tries again.
            throw new GranException ("Message cache initialization failed");
        }
    }
}
