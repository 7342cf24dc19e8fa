/*
 * Manages scripts (formulas) and their types in the database through Hibernate: copying, creating,
 * renaming, changing formula text, deleting and listing them. Each method opens its own Hibernate
 * session, and the ones that write also open a transaction; the session is closed in finally, and
 * failures are wrapped in GranException. The formula text is kept in a separate Longtext record
 * that is created, read and removed through the longtext adapter manager, while the Script only
 * references it. The caller's session context, looked up by sessionId, supplies the current user
 * as owner and the locale for localized text.
 */
package gran.app.adapter.external.script;

import gran.app.Config;
import gran.app.I18n;
import gran.app.adapter.AdapterManager;
import gran.app.adapter.external.SecuredScriptAdapter;
import gran.app.session.SessionContext;
import gran.app.session.SessionManager;
import gran.cache.TaskCacheManager;
import gran.cache.UserCacheManager;
import gran.exception.GranException;
import gran.model.Longtext;
import gran.model.Script;
import gran.model.ScriptType;
import gran.model.Udf;
import gran.model.User;
import gran.secured.SecuredScriptBean;
import gran.secured.SecuredScriptTypeBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.id.UUIDHexGenerator;

/**
 * Спецификация доступа к элементам формул, реализация по умолчанию
 */
public class BaseSecuredScriptAdapter implements SecuredScriptAdapter {

  /**
   * Выполнение инициализации адаптера.
   * @return true, в случае успеха
   */
  public boolean init() {
    // No setup is needed, so initialization reports success unconditionally.
    return true;
  }

  /**
   * @return краткое описание адаптера
   */
  public String getDescription() {
    return "Secured Script Kernel Adapter";
  }

  /**
   * Создание дубликата формулы условий по ее уникальному идентификатору,
   * принадлежит интерфейсу SecuredScriptAdapter
   * @param id уникальный идентификатор редактируемой формулы условий
   * @return уникальный идентификатор нового объекта Script
   */
  public String copyScriptImpl(String sessionId, String id) throws GranException {
    // The session context supplies the user who becomes the copy's owner and the locale for the
    // copy suffix.
    SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
    // The id is generated before the session is opened so it can be returned after the commit.
    String scriptId = (String) new UUIDHexGenerator().generate(null, null);
    try {
      Session sess = Config.getInstance().getSessionFactory().openSession();
      Transaction tr = sess.beginTransaction();
      try {
      Script script = (Script) sess.load(
          Script.class,
              id);
        String name = script.getName();
        User u = (User) sess.load(
            User.class,
                sc.getUserId());
        // The localized copy word is appended only when the name does not already end with a space
        // plus that word, so copying "Check" gives "Check <copy word>", and copying that copy
        // keeps the same name instead of adding the suffix twice.
        Script scriptCopy =
               new Script(scriptId,
                   name.endsWith(" " + I18n.getString(sc.getLocale(), "BasePrstatusAdapter.java.COPY")) ? name :
                     name + ' ' + I18n.getString(sc.getLocale(), "BasePrstatusAdapter.java.COPY"),
                   script.getDescription(), script.getType(), u );
        // When the source has no formula, an empty string is used, so createLongtext always runs
        // and the copy always gets its own Longtext record rather than sharing the original's.
        String formula = "";
        if (script.getLongtext() != null) {
          formula = AdapterManager.getInstance().getLongtextAdapterManager().getLongtext(script.getLongtext().getId());
        }
        String newLongtext = AdapterManager.getInstance().getLongtextAdapterManager().createLongtext(formula);
        scriptCopy.setLongtext((Longtext) sess.load(
            Longtext.class,
            newLongtext));
        sess.save(scriptCopy);
        tr.commit();
      } catch (Exception e) {
        // The rollback undoes the copy; the outer catch then wraps this GranException once more.
        tr.rollback();
        throw new GranException(e);
      } finally {
        sess.close();
      }
      return scriptId;
    } catch (Exception e) {
      throw new GranException(e);
    }
  }

  /**
   * Обновление формулы условий по ее уникальному идентификатору,
   * принадлежит интерфейсу SecuredScriptAdapter
   * @param id уникальный идентификатор редактируемой формулы условий
   * @param formula текст
   */
  public void updateScriptFormulaImpl(String sessionId, String id, String formula) throws GranException {
    try {
      Session sess = Config.getInstance().getSessionFactory().openSession();
      Transaction tr = sess.beginTransaction();
      String oldLongtextId = null;
      try {
      Script script = (Script) sess.load(
          Script.class,
              id);
        if (script.getLongtext() != null) {
          String oldformula = AdapterManager.getInstance().getLongtextAdapterManager().getLongtext(
              script.getLongtext().getId());
          // Identical text leaves the script untouched and keeps oldLongtextId null, so nothing is
          // removed later; a null formula never equals the old text and so detaches the record.
          if (!oldformula.equals(formula)) {
            //формулу надо изменить
            oldLongtextId = script.getLongtext().getId();
            // Non-empty text is stored in a fresh record; empty or null text leaves the script
            // with no Longtext at all.
            if (formula != null && formula.length() > 0) {
              //нужно заменить объект-формулу
              String newLongtext = AdapterManager.getInstance().getLongtextAdapterManager().createLongtext(formula);
              script.setLongtext((Longtext) sess.load(
                  Longtext.class,
                  newLongtext));
            } else {
              script.setLongtext(null);
            }
          }
        } else {
          // With no existing record, an empty formula needs no change, matching how
          // createScriptImpl stores empty text.
          if (formula != null && formula.length() > 0) {
            //не было объекта-формулы
            String newLongtext = AdapterManager.getInstance().getLongtextAdapterManager().createLongtext(formula);
            script.setLongtext((Longtext) sess.load(
                Longtext.class,
                newLongtext));
          }
        }
        // The loaded script is persistent, so the commit flushes the changed reference without an
        // explicit save.
        tr.commit();
      } catch (Exception e) {
        tr.rollback();
        throw new GranException(e);
      } finally {
        sess.close();
      }

      // The old record is removed only after the commit succeeded and the session closed; if the
      // transaction failed, the exception skips this step and the old record stays.
      if (oldLongtextId != null) {
        //старый объект-формулу удаляем после завершения транзакции
        AdapterManager.getInstance().getLongtextAdapterManager().removeLongtext(oldLongtextId);
      }
    } catch (Exception e) {
      throw new GranException(e);
    }
  }


  /**
   * Обновление редактируемой формулы условий по ее уникальному идентификатору,
   * принадлежит интерфейсу SecuredScriptAdapter
   * @param id уникальный идентификатор редактируемой формулы условий
   * @param name редактируемое имя формулы условий
   * @param description редактируемое описание формулы условий
   */
  public void updateScriptImpl(String sessionId, String id, String name, String description) throws GranException {
    try {
      Session sess = Config.getInstance().getSessionFactory().openSession();
      Transaction tr = sess.beginTransaction();
      try {
      Script script = (Script) sess.load(
          Script.class,
              id);
        script.setName(name);
        script.setDescription(description);
        // The commit writes the new name and description of the persistent script; no save call is
        // required.
        tr.commit();
      } catch (Exception e) {
        tr.rollback();
        throw new GranException(e);
      } finally {
        sess.close();
      }
    } catch (Exception e) {
      throw new GranException(e);
    }
  }

  /**
   * Создание новой формулы, принадлежит интерфейсу SecuredScriptAdapter
   * @param name имя формулы
   * @param description описание формулы
   * @param type тип формулы
   * @param formula текст формулы
   * @param result не используется
   * @return уникальный идентификатор нового объекта Script
   */
  public String createScriptImpl(String sessionId, String name, String description, String type,
                                 String formula, String result) throws GranException {
    // The session context provides the user id that becomes the owner; the result parameter is not
    // read.
    SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
    try {
      Session sess = Config.getInstance().getSessionFactory().openSession();
      Transaction tr = sess.beginTransaction();
      String scriptid = null;
      User user = null;
      try {
        scriptid = (String) new UUIDHexGenerator().generate(null, null);
        user = (User) sess.load(
            User.class,
                sc.getUserId());
        // The type argument is a ScriptType id, loaded as a reference for the new script.
        Script newScript = new Script(scriptid, name, description, (ScriptType) sess.load(
            ScriptType.class, type), user);

        // A Longtext record is created only for non-empty text, so a script without formula has a
        // null reference.
        if (formula != null && formula.length() > 0) {
          String newLongtext = AdapterManager.getInstance().getLongtextAdapterManager().createLongtext(formula);
          newScript.setLongtext((Longtext) sess.load(
              Longtext.class,
              newLongtext));
        }

        sess.save(newScript);
        tr.commit();
      } catch (Exception ex) {
        tr.rollback();
        throw new GranException(ex);
      } finally {
        sess.close();
      }
      return scriptid;
    } catch (Exception e) {
      throw new GranException(e);
    }
  }

  /**
   * Удаление формулы, принадлежит интерфейсу SecuredScriptAdapter
   * @param id уникальный идентификатор формулы условий
   */
  public void deleteScriptImpl(String sessionId, String id) throws GranException {
    // Type id "1" selects the task cache for invalidation; the value is replaced by the loaded
    // script's type.
    String scriptType = "1"; // по умолчанию
    try {
      Session sess = Config.getInstance().getSessionFactory().openSession();
      try {
        Transaction tr = sess.beginTransaction();
        Script script = (Script) sess.load(
            Script.class,
                id);
        scriptType = script.getType().getId();
        try {
          // Every Udf that points to this script has its reference cleared before the delete, so
          // those Udf records survive without the script.
          Query query = sess.createQuery("select u from u in class gran.model.Udf where u.script=:script");
          query.setString("script", id);
          query.setCacheable(true);
          List tmpSet = query.list();
          if (tmpSet != null) {
            Iterator iterator = tmpSet.iterator();
            while (iterator.hasNext()) {
              Udf u = (Udf) iterator.next();
              u.setScript(null);
            }
          }
          sess.delete(script);
          // Flushing inside the try makes database errors appear here, where the transaction is
          // rolled back and the script's name is added to the exception.
          sess.flush();
        } catch (Exception ex) {
          tr.rollback();
          throw new GranException(ex, script.getName());
        }
        tr.commit();
      } finally {
        sess.close();
      }
      // Runs only after a successful delete: scripts of type "1" invalidate the task cache, all
      // other types the user cache.
      if (scriptType.equals("1")) {
        TaskCacheManager.getInstance().invalidateWhenRemoveScript();
      } else {
        UserCacheManager.getInstance().invalidateWhenRemoveScript();
      }
    } catch (Exception e) {
      // Only the message text of the caught exception is passed on.
      throw new GranException(e.getMessage());
    }
  }

  /**
   * Возвращает список разрешенных пользователю формул условий, принадлежит интерфейсу SecuredScriptAdapter
   * @param user идентификатор пользователя, для которого строится список разрешенных формул условий
   * @param result не используется
   * @return Список формул условий.
   */
  public ArrayList getAvailableScriptListImpl(String sessionId, String user, ArrayList result) throws GranException {
    SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
    ArrayList list = new ArrayList();
    try {
      Session sess = Config.getInstance().getSessionFactory().openSession();
      try {
        // The user id chain for the given user is walked, and one query per id collects the
        // scripts that id owns.
        Iterator it = AdapterManager.getInstance().getUserAdapterManager().
            getUserIdChain(null, user).iterator();
        while (it.hasNext()) {
          // The join with User keeps only scripts whose owner is an existing user; ordering is per
          // owner, so the combined list is sorted by name within each chain entry, not overall.
          Query query = sess.createQuery("select t from t in class gran.model.Script, u in class gran.model.User " +
                                         "where t.owner=? and u.id = t.owner order by t.name");
          query.setString(0, (String) it.next());
          query.setCacheable(true);
          ArrayList tmpList = (ArrayList) query.list();
          Iterator it2 = tmpList.iterator();
          while (it2.hasNext()) {
            Script script = (Script) it2.next();
            // The script and its type are loaded fully here because the beans are used after the
            // session is closed.
            Hibernate.initialize(script);
            Hibernate.initialize(script.getType());
            SecuredScriptBean bean = new SecuredScriptBean(script, sc);
            // Duplicates are detected with the bean's equals, so a script reached through more
            // than one chain entry appears once, at its first position.
            if (!list.contains(bean)) {
              list.add(bean);
            }
          }
        }
        return list;
      } catch (Exception ex) {
        throw new GranException(ex);
      } finally {
        sess.close();
      }
    } catch (Exception e) {
      throw new GranException(e);
    }
  }

  /**
   * Возвращает список типов формул
   */
  public ArrayList getScriptTypeListImpl(String sessionId, ArrayList result) throws GranException {
    SessionContext sc = SessionManager.getInstance().getSessionContext(sessionId);
    ArrayList list = new ArrayList();
    try {
      Session sess = Config.getInstance().getSessionFactory().openSession();
      try {
        // All script types are returned; no per-user filtering is applied.
        Query query = sess.createQuery(
            "select t from t in class gran.model.ScriptType"
        );
        query.setCacheable(true);
        ArrayList tmpList = (ArrayList) query.list();
        Iterator it2 = tmpList.iterator();
        while (it2.hasNext()) {
          ScriptType script = (ScriptType) it2.next();
          // Initialized before the session closes so the bean can read the type afterwards.
          Hibernate.initialize(script);
          SecuredScriptTypeBean bean = new SecuredScriptTypeBean(script, sc);
          // Same duplicate check as in the script list, based on the bean's equals.
          if (!list.contains(bean)) {
            list.add(bean);
          }
        }
        return list;
      } catch (Exception ex) {
        throw new GranException(ex);
      } finally {
        sess.close();
      }
    } catch (Exception e) {
      throw new GranException(e);
    }
  }
}
