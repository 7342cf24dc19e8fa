/*
 * Holds a caption and the Script it uses under its own id; the Script reference is stored as
 * given, so several Udf objects may share one Script.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent Udf, mapped in model.hbm.xml to the table gr_udf.
 */
public class Udf implements Serializable {

    private String id;
    private String caption;
    private Script script;

    public Udf() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Script getScript() {
        return script;
    }

    public void setScript(Script script) {
        this.script = script;
    }
}
