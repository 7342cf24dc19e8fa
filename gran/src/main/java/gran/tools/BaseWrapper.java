package gran.tools;

import gran.exception.GranException;

/**
 * Common part of the wrappers of request values. Text is stored HTML-escaped: encodeString escapes
 * it and decodeString turns it back.
 */
public class BaseWrapper {

    /** Longest value that getValue keeps when asked to fix the length. */
    public static final int MAX_LENGTH = 255;

    /**
     * Paired by index: PLAIN[k] escapes to ESCAPED[k]. encodeString works one character at a time,
     * so the order of entries does not change its result.
     */
    private static final String[] PLAIN = { "&", "<", ">", "\"" };
    private static final String[] ESCAPED = { "&amp;", "&lt;", "&gt;", "&quot;" };

    /** Encoding the values were sent in. */
    protected String encoding;

    public boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public boolean isNull(String s) {
        return Null.isNull(s);
    }

    /**
     * Turns a value as the servlet container read it (ISO-8859-1) into text of the wrapper's
     * encoding, cut to MAX_LENGTH when fixLength is set, and HTML-escaped when encode is set.
     */
    public String getValue(String value, boolean fixLength, boolean encode) throws GranException {
        if (value == null)
            return null;
        try {
            // Re-reads the ISO-8859-1 bytes in the wrapper's encoding; with no encoding set the
            // value is kept as the container read it.
            if (encoding != null && encoding.length() > 0)
                value = new String(value.getBytes("ISO-8859-1"), encoding);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new GranException(e);
        }
        // The cut comes after decoding, so MAX_LENGTH counts characters, not bytes, and escaping
        // afterwards can make the result longer than 255.
        if (fixLength && value.length() > MAX_LENGTH)
            value = value.substring(0, MAX_LENGTH);
        return encode ? encodeString(value) : value;
    }

    public static String encodeString(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            String c = s.substring(i, i + 1);
            int k = 0;
            while (k < PLAIN.length && !PLAIN[k].equals(c))
                k++;
            sb.append(k < PLAIN.length ? ESCAPED[k] : c);
        }
        return sb.toString();
    }

    public static String decodeString(String s) {
        if (s == null)
            return null;
        // Each replacement happens in place and scanning resumes after the inserted character, so
        // "&amp;lt;" decodes once to "&lt;", not to "<".
        StringBuffer sb = new StringBuffer(s);
        for (int i = 0; i < sb.length(); i++) {
            for (int k = 0; k < ESCAPED.length; k++) {
                if (sb.toString().startsWith(ESCAPED[k], i)) {
                    sb.replace(i, i + ESCAPED[k].length(), PLAIN[k]);
                    break;
                }
            }
        }
        return sb.toString();
    }
}
