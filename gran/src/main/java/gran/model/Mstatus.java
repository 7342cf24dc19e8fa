/*
 * Holds a named status of the kind Message.getMstatus returns, tied to one Workflow, so the same
 * name can appear under different workflows as separate objects with their own ids.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Mstatus, mapped in model.hbm.xml to the table gr_mstatus.
 */
public class Mstatus implements Serializable {

    private String id;
    private String name;
    private Workflow workflow;

    public Mstatus() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Workflow getWorkflow() {
        return workflow;
    }

    public void setWorkflow(Workflow workflow) {
        this.workflow = workflow;
    }
}
