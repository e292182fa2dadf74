package atg.nucleus.dms;

import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.nucleus.logging.LogEvent;
import atg.service.datacollection.DataCollector;

/**
 * Turns each AuthenticationMessage data item into a log event whose text is the tab-separated line
 * from toStringProperties.
 */
public class AuthenticationLogEventGenerator extends ApplicationLoggingImpl implements DataCollector {
    
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/nucleus/dms/AuthenticationLogEventGenerator.java#2 $$Change: 791340 $";

    
    
    /*-------------------------------------------------------------------------
     * Implementation of atg.service.datacollection.DataCollector interface
     *-----------------------------------------------------------------------*/
    
    /**
     * Sends the given AuthenticationMessage as a log event.
     * @param pDataItem the data item to process.
     **/
    public void addDataItem(Object pDataItem) {
        // Any other item, including null, is logged and dropped rather than thrown.
        if (!(pDataItem instanceof AuthenticationMessage)) {
        	if (isLoggingError())
        		logError("dataItem: " + pDataItem + " is not a AuthenticationMessage object");
            return;
        }
        
        sendLogEvent(new LogEvent(((AuthenticationMessage) pDataItem).toStringProperties()));
        
    }

    
    /**
     * Nothing is buffered, so there is nothing to flush.
     **/
    public void flush() { }
}
