/*
 * Read-only view of the display fields of a cached message, with one string constant naming each
 * of the seven getters; only getDescription can fail with a GranException.
 */
package gran.cache;

import gran.exception.GranException;

import java.sql.Timestamp;

/***
 * This bean contains cached message fields.
 */
public interface MessageBean {

    String SUBMITTER = "submitter";
    String HANDLER = "handler";
    String TYPE = "type";
    String DATE = "date";
    String RESOLUTION = "resolution";
    String DESCRIPTION = "description";
    String HOURS = "hours";


    String getSubmitterName();

    String getHandlerName();

    String getMessageTypeName();

    Timestamp getDate();

    String getResolutionName();

    String getDescription() throws GranException;

    Double getHours();
}
