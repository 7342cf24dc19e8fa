/*
 * Wraps one Message so it can stay in a shared cache after its Hibernate session closes: the
 * constructor forces the message and its related objects to load, and the getters then read those
 * loaded objects. The description and its wiki HTML are computed on first request and kept on the
 * item afterwards.
 */
package gran.cache;

import gran.app.Config;
import gran.app.adapter.AdapterManager;
import gran.exception.GranException;
import gran.model.Message;
import gran.model.Mstatus;
import gran.model.Priority;
import gran.model.Resolution;
import gran.model.Task;
import gran.model.User;
import gran.tools.Logger;
import gran.tools.Wiki;

import java.io.Serializable;
import java.sql.Timestamp;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;

public class MessageCacheItem implements Serializable, MessageBean {
    /**
     * Transient, so it is not included when the item is serialized.
     */
    private transient static Logger log = new Logger("gran.cache.MessageCacheItem");
    private String description;
    private Message message;
    private String wikiParsedDescription;

    /**
     * Opens a short-lived session, loads the message by id and wraps it before the session closes.
     * Any failure, including a missing id, comes back as a GranException whose text holds the id.
     */
    public static MessageCacheItem findById(String id) throws GranException {
        MessageCacheItem mci = null;
        try {
            Session sess = Config.getInstance().getSessionFactory().openSession();
            Message message = null;
            try {
                // The wrapper must be built inside this try, because the constructor's initialize
                // calls need the session that the finally block closes.
                message = (Message)sess.load (Message.class,id);
                mci = new MessageCacheItem(message);
            } catch (Exception ex) {
                throw new GranException(ex);
            } finally {
                sess.close();
            }
        } catch (Exception e) {
            throw new GranException (e,"Message; id = " + id);
        }
        return mci;
    }

    public String getDescription() throws GranException{
	// A message with a longtext reference takes its text from the longtext adapter; otherwise the
	// short description field is used. The result is kept, so a later change to either source is
	// not seen by this item.
	if (description == null) { 
	    if (this.getMessage().getLongtext() != null) {
		 description = AdapterManager.getInstance().getLongtextAdapterManager().getLongtext(getMessage().getLongtext().getId());
	     }
	     else {
		description = getMessage().getDescription();
	    }
	}
	return description;
    }

    public String getWikiParsedDescription() throws GranException{
        if(wikiParsedDescription == null){
            // Parses the description against the site URL, so relative wiki links resolve to this
            // installation; the HTML is then reused on later calls.
            Wiki wiki = new Wiki(getDescription(),Config.getInstance().getSiteURL());
            wikiParsedDescription = wiki.toHTML();
        }
        return wikiParsedDescription;
    }

    public Double getHours() {
        // Reads the message field directly, the same object getMessage returns.
        return message.getHrs();
    }

    public Message getMessage(){
        return this.message;
    }

    public User getHandler() {
        return getMessage().getHandler();
    }

    public String getSubmitterName(){
       // Returns null when the message has no submitter; the handler, type and resolution name
       // getters below do the same.
       if(getSubmitter()!=null)
           return getSubmitter().getName();
       else
           return null;
    }

    public String getHandlerName(){
       if(getHandler()!=null)
           return getHandler().getName();
       else
           return null;
    }

    public String getMessageTypeName(){
       if(getMstatus()!=null)
           return getMstatus().getName();
       else
           return null;
    }

    public Timestamp getDate(){
       return getMessage().getTime();
    }

    public String getResolutionName(){
        if(getResolution()!=null)
           return getResolution().getName();
        else
           return null;
    }

   public Task getTask(){
        return getMessage().getTask();
   }

   public User getSubmitter(){
       return getMessage().getSubmitter();
   }

   public Resolution getResolution(){
       return getMessage().getResolution();
   }

   public Mstatus getMstatus(){
       return getMessage().getMstatus();
   }

   public Priority getPriority(){
       return getMessage().getPriority();
   }

    /**
     * Loads the message and each related object while a session is still open. Without this,
     * reading a lazy proxy after the session closes, for example from another request through the
     * cache, fails.
     */
    public MessageCacheItem(Message message) throws GranException {
        try {
            this.message = message;
            Hibernate.initialize(this.message);

            Hibernate.initialize(this.message.getHandler());

            // The handler's prstatus and the message type's workflow are two levels deep, so they
            // load only when the parent object exists.
            if (this.message.getHandler()!=null)
                Hibernate.initialize(this.message.getHandler().getPrstatus());

            Hibernate.initialize(this.message.getMstatus());

            if (this.message.getMstatus()!=null){
                Hibernate.initialize(this.message.getMstatus().getWorkflow());
            }

            Hibernate.initialize(this.message.getTask());

            Hibernate.initialize(this.message.getSubmitter());

            Hibernate.initialize(this.message.getPriority());

            Hibernate.initialize(this.message.getResolution());

        } catch (Exception ex) {
            throw new gran.exception.GranException (ex);
        }

    }
}
