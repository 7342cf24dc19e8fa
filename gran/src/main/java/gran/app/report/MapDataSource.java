/*
 * Feeds a list of maps to a Jasper report one row at a time, looking up each field value in the
 * current map by the field's name.
 */
package gran.app.report;

import dori.jasper.engine.JRDataSource;
import dori.jasper.engine.JRField;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rows of a report as maps from field name to value.
 */
public class MapDataSource implements JRDataSource {

    private Iterator rows;
    private Map row;

    public MapDataSource(List rows) {
        this.rows = rows.iterator();
    }

    public boolean next() {
        // A null element ends the rows early, just as the end of the list does. getFieldValue
        // needs a successful next first.
        row = rows.hasNext() ? (Map) rows.next() : null;
        return row != null;
    }

    public Object getFieldValue(JRField field) {
        return row.get(field.getName());
    }
}
