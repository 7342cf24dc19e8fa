/*
 * Builds one shared set of adapter managers and hands them out through getters. Each kernel
 * manager receives a list holding its one base adapter, but only when that adapter's init
 * succeeds. The secured managers are built by field initializers with no adapters. The first
 * getInstance call constructs everything and then asks the index manager to index, all inside the
 * synchronized method, so other threads wait until indexing ends.
 */
package gran.app.adapter;

import gran.app.adapter.external.acl.SecuredAclAdapterManager;
import gran.app.adapter.external.attachment.SecuredAttachmentAdapterManager;
import gran.app.adapter.external.category.SecuredCategoryAdapterManager;
import gran.app.adapter.external.emailtype.SecuredEmailTypeAdapterManager;
import gran.app.adapter.external.filter.SecuredFilterAdapterManager;
import gran.app.adapter.external.find.SecuredFindAdapterManager;
import gran.app.adapter.external.script.BaseSecuredScriptAdapter;
import gran.app.adapter.external.script.SecuredScriptAdapterManager;
import gran.app.adapter.kernel.KernelAdapter;
import gran.app.adapter.kernel.acl.AclAdapterManager;
import gran.app.adapter.kernel.acl.BaseAclAdapter;
import gran.app.adapter.kernel.attachment.AttachmentAdapterManager;
import gran.app.adapter.kernel.attachment.BaseAttachmentAdapter;
import gran.app.adapter.kernel.find.BaseFindAdapter;
import gran.app.adapter.kernel.find.FindAdapterManager;
import gran.app.adapter.kernel.index.BaseIndexAdapter;
import gran.app.adapter.kernel.index.IndexAdapterManager;
import gran.app.adapter.kernel.longtext.BaseLongtextAdapter;
import gran.app.adapter.kernel.longtext.LongtextAdapterManager;
import gran.app.adapter.kernel.task.BaseTaskAdapter;
import gran.app.adapter.kernel.task.TaskAdapterManager;
import gran.app.adapter.kernel.user.BaseUserAdapter;
import gran.app.adapter.kernel.user.UserAdapterManager;
import gran.tools.Logger;

import java.util.ArrayList;

/**
 * Creates every adapter manager with its adapters registered, and hands them out. On its first
 * use it builds the full-text index (skipped while the index's flag file stands).
 */
public class AdapterManager {

    private static transient Logger log = new Logger(AdapterManager.class);

    /**
     * Set once under the class lock in getInstance and never cleared, so all callers share the
     * same managers.
     */
    private static AdapterManager instance;

    private AclAdapterManager aclAdapterManager;
    private IndexAdapterManager indexAdapterManager;
    private LongtextAdapterManager longtextAdapterManager;
    private UserAdapterManager userAdapterManager;
    private TaskAdapterManager taskAdapterManager;
    private SecuredScriptAdapterManager securedScriptAdapterManager;
    private AttachmentAdapterManager attachmentAdapterManager;
    /**
     * Field initializers run before the constructor body, so these secured managers exist before
     * any kernel adapter is initialised; they take no adapter list.
     */
    private SecuredAclAdapterManager securedAclAdapterManager = new SecuredAclAdapterManager();
    private SecuredAttachmentAdapterManager securedAttachmentAdapterManager = new SecuredAttachmentAdapterManager();
    private SecuredCategoryAdapterManager securedCategoryAdapterManager = new SecuredCategoryAdapterManager();
    private SecuredEmailTypeAdapterManager securedEmailTypeAdapterManager = new SecuredEmailTypeAdapterManager();
    private SecuredFilterAdapterManager securedFilterAdapterManager = new SecuredFilterAdapterManager();
    private SecuredFindAdapterManager securedFindAdapterManager = new SecuredFindAdapterManager();
    private FindAdapterManager findAdapterManager;

    /**
     * Synchronized on the class, so two first callers cannot both see null and build two
     * instances.
     */
    public static synchronized AdapterManager getInstance() {
        if (instance == null) {
            // The instance is stored before indexing. Because the lock is reentrant, a getInstance
            // call made on this thread while index() runs returns this instance instead of
            // building a second one.
            instance = new AdapterManager();
            try {
                instance.getIndexAdapterManager().index();
            } catch (Exception e) {
                // A failed index is only logged at debug level. The instance stays set, so later
                // calls return it without trying to index again.
                log.debug("index not built: " + e);
            }
        }
        return instance;
    }

    /** A list of the adapter, after its init. */
    private static ArrayList register(KernelAdapter adapter) {
        // A fresh list per adapter, so no two managers share one.
        ArrayList list = new ArrayList();
        // When init returns false the list stays empty and the manager is built with no adapter;
        // the debug line below is written in both cases.
        if (adapter.init())
            list.add(adapter);
        log.debug(adapter.getDescription() + " registered");
        return list;
    }

    public AclAdapterManager getAclAdapterManager() {
        return aclAdapterManager;
    }

    public IndexAdapterManager getIndexAdapterManager() {
        return indexAdapterManager;
    }

    public LongtextAdapterManager getLongtextAdapterManager() {
        return longtextAdapterManager;
    }

    public UserAdapterManager getUserAdapterManager() {
        return userAdapterManager;
    }

    public TaskAdapterManager getTaskAdapterManager() {
        return taskAdapterManager;
    }

    public SecuredScriptAdapterManager getSecuredScriptAdapterManager() {
        return securedScriptAdapterManager;
    }

    public AttachmentAdapterManager getAttachmentAdapterManager() {
        return attachmentAdapterManager;
    }

    public SecuredAclAdapterManager getSecuredAclAdapterManager() {
        return securedAclAdapterManager;
    }

    public SecuredAttachmentAdapterManager getSecuredAttachmentAdapterManager() {
        return securedAttachmentAdapterManager;
    }

    public SecuredCategoryAdapterManager getSecuredCategoryAdapterManager() {
        return securedCategoryAdapterManager;
    }

    public SecuredEmailTypeAdapterManager getSecuredEmailTypeAdapterManager() {
        return securedEmailTypeAdapterManager;
    }

    public SecuredFilterAdapterManager getSecuredFilterAdapterManager() {
        return securedFilterAdapterManager;
    }

    public FindAdapterManager getFindAdapterManager() {
        return findAdapterManager;
    }

    public SecuredFindAdapterManager getSecuredFindAdapterManager() {
        return securedFindAdapterManager;
    }

    /**
     * Private, so getInstance is the only way in. Each kernel adapter's init runs here in this
     * order, acl first and the secured script adapter last. The instance is assigned only after
     * this returns, so no getter can be reached before all managers are set.
     */
    private AdapterManager() {
        aclAdapterManager = new AclAdapterManager(register(new BaseAclAdapter()));
        indexAdapterManager = new IndexAdapterManager(register(new BaseIndexAdapter()));
        longtextAdapterManager = new LongtextAdapterManager(register(new BaseLongtextAdapter()));
        userAdapterManager = new UserAdapterManager(register(new BaseUserAdapter()));
        taskAdapterManager = new TaskAdapterManager(register(new BaseTaskAdapter()));
        findAdapterManager = new FindAdapterManager(register(new BaseFindAdapter()));
        attachmentAdapterManager = new AttachmentAdapterManager(register(new BaseAttachmentAdapter()));
        securedScriptAdapterManager = new SecuredScriptAdapterManager(register(new BaseSecuredScriptAdapter()));
    }
}
