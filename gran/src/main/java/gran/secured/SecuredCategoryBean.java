/*
 * Wraps a Category with the session context. getSOAP copies it into a new SOAP CategoryBean,
 * turning workflow and task links into ids, and getId drives equals and hashCode.
 */
package gran.secured;

import com.vallalio.soap.bean.CategoryBean;

import gran.app.session.SessionContext;
import gran.model.Category;

/**
 * A category as the logged-on user sees it; equal to another bean of the same category.
 */
public class SecuredCategoryBean {

    private Category category;
    protected SessionContext sc;

    public SecuredCategoryBean(Category category, SessionContext sc) {
        this.category = category;
        this.sc = sc;
    }

    public String getId() {
        return category.getId();
    }

    public CategoryBean getSOAP() {
        CategoryBean bean = new CategoryBean();
        bean.setId(category.getId());
        bean.setName(category.getName());
        bean.setWorkflowId(category.getWorkflow() == null ? null : category.getWorkflow().getId());
        bean.setTaskId(category.getTask() == null ? null : category.getTask().getId());
        // The project flag is true only for a non-null, non-zero isproject. For example, null and
        // 0 both give false, while 1 or 2 give true.
        bean.setProject(category.getIsproject() != null && category.getIsproject().intValue() != 0);
        return bean;
    }

    /**
     * Identity is the category id alone, so beans over distinct Category objects with the same id
     * are equal and hash alike. The id must be non-null.
     */
    public boolean equals(Object o) {
        return o instanceof SecuredCategoryBean && getId().equals(((SecuredCategoryBean) o).getId());
    }

    public int hashCode() {
        return getId().hashCode();
    }
}
