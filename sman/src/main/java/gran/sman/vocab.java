package gran.sman;

/**
 * Directive words of the SQL templates read by SchemaGenerator.
 */
public class vocab {
    /**
     * As the templates use them: "#define %TYPE% VARCHAR(20)", or a bare "#define %MSSQL%" with no
     * value.
     */
    public static final String DEFINE = "#define";
    public static final String INCLUDE = "#include";
    public static final String IFDEF = "#ifdef";
    public static final String IFNDEF = "#ifndef";
    public static final String ENDIF = "#endif";
    /** "#parsexml file.xml": one INSERT statement for each row of the XML data file. */
    public static final String PARSEXML = "#parsexml";
}
