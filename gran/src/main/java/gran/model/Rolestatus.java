/*
 * Pairs one Prstatus with a role given as a plain string, under its own id; the role is not a
 * model object, so nothing here limits which strings it takes.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Rolestatus, mapped in model.hbm.xml to the table gr_rolestatus.
 */
public class Rolestatus implements Serializable {

    private String id;
    private Prstatus prstatus;
    private String role;

    public Rolestatus() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Prstatus getPrstatus() {
        return prstatus;
    }

    public void setPrstatus(Prstatus prstatus) {
        this.prstatus = prstatus;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
