package atg.repository;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.MissingResourceException;

/**
 *  This class defines utility functions used in the Repository Services.
 */

public class RepositoryServiceUtils implements RepositoryServiceConstants {

    /**
     * Throws instead of returning null. Failures are also printed to standard error before being
     * rethrown, so callers always get either a string or a MissingResourceException.
     */
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/repository/RepositoryServiceUtils.java#2 $$Change: 768621 $";

    /**
     *  This is a static function used to retrieve internal strings from
     *  the property file.
     */
    public static String getStringResource(String pResource)
	throws MissingResourceException
    {
	try {	
		
	    String ret = 
		ResourceUtils.getMsgResource(pResource,
					     "atg.repository.RepositoryServiceResources",
					     sResourceBundle);

	    // A lookup that finds nothing is turned into the same exception as one that fails
	    // outright.
	    if (ret == null)
	    {
		String str = "ERROR: Unable to load resource " + pResource;
		System.err.println(str);
		throw new MissingResourceException
		    (str, "atg.repository.webservice.Resources", pResource);
	    }

	    return ret;
	} catch (MissingResourceException exc) {
	    System.err.println("ERROR: Unable to load resource " + 
                      pResource + ": " + exc);
	    throw exc;
	}
    }

    /**
     *  This is a static function used to generate a formatted
     *  message.
     */
    public static String getMessage(String pString, Object[] pArgs)
    {
	// Fills MessageFormat placeholders. For example, "{0} not found" with { "x" } gives "x not
	// found".
	return MessageFormat.format(pString, pArgs);
    }

    
}
