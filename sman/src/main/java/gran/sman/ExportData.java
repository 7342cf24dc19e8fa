/*
 * SAX callbacks build one statement per row: startElement resets the table, row or column state,
 * characters gathers text only while a column is open, and endElement appends each column to the
 * row buffers and emits the statement when the row closes. Statements collect in lines in document
 * order, for the caller to read once parsing ends.
 */
package gran.sman;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns an XML data file into INSERT statements, one for each row:
 * <pre>
 * &lt;data&gt;
 *   &lt;table name="gr_user"&gt;
 *     &lt;row&gt;&lt;column name="user_id"&gt;1&lt;/column&gt;&lt;column name="user_login"&gt;root&lt;/column&gt;&lt;/row&gt;
 *   &lt;/table&gt;
 * &lt;/data&gt;
 * </pre>
 * A %NAME% placeholder in a value is replaced with its value, and a table with ifdef="%NAME%" is
 * read only when that name is defined. Values are escaped with SchemaGenerator.replace.
 */
public class ExportData extends DefaultHandler {

    /**
     * Filled in document order; the caller reads it after the parse.
     */
    public Collection lines = new ArrayList();

    /**
     * Placeholder names with their surrounding % as keys, and the names that ifdef may require.
     */
    private HashMap placeholders;
    private Collection definitions;

    private String table;
    private boolean skipTable;
    private StringBuffer columns;
    private StringBuffer values;
    private String column;
    /**
     * null outside a column, so whitespace between elements is not collected.
     */
    private StringBuffer text;

    public ExportData(HashMap placeholders, Collection definitions) {
        this.placeholders = placeholders;
        this.definitions = definitions;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("table".equals(qName)) {
            table = attributes.getValue("name");
            String ifdef = attributes.getValue("ifdef");
            // A table is skipped only when it has ifdef and that name is not in definitions; its
            // columns are still read, but no row of it is emitted.
            skipTable = ifdef != null && !definitions.contains(ifdef);
        } else if ("row".equals(qName)) {
            // Fresh buffers per row, so one row's columns do not carry into the next.
            columns = new StringBuffer();
            values = new StringBuffer();
        } else if ("column".equals(qName)) {
            column = attributes.getValue("name");
            text = new StringBuffer();
        }
    }

    public void characters(char[] ch, int start, int length) {
        // The parser may split one value over several calls, so the pieces are appended.
        if (text != null)
            text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) {
        if ("column".equals(qName)) {
            // A separator goes before every column but the first.
            if (columns.length() > 0) {
                columns.append(", ");
                values.append(", ");
            }
            columns.append(column);
            // Placeholders are replaced before escaping, so inserted values are escaped too; every
            // value is written as a quoted string.
            values.append('\'').append(SchemaGenerator.replace(processPlaceholders(text.toString()))).append('\'');
            text = null;
        } else if ("row".equals(qName) && !skipTable) {
            lines.add(new StringBuffer("INSERT INTO ").append(table).append(" (").append(columns)
                    .append(") VALUES (").append(values).append(')').toString());
        }
    }

    private final String processPlaceholders(String value) {
        for (Iterator it = placeholders.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            // Keys shorter than 2 or not wrapped in % are skipped.
            if (name.length() < 2 || !name.startsWith("%") || !name.endsWith("%"))
                continue;
            // Values are cast to String and trimmed before use.
            String to = ((String) placeholders.get(name)).trim();
            StringBuffer sb = new StringBuffer(value);
            int index = sb.toString().indexOf(name);
            while (index != -1) {
                sb.replace(index, index + name.length(), to);
                // The search resumes after the inserted text, so a replacement that contains the
                // name is not replaced again; "%A%/%A%" with %A% = x gives "x/x".
                index = sb.toString().indexOf(name, index + to.length());
            }
            value = sb.toString();
        }
        return value;
    }
}
