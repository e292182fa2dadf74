/*
 * Looks up this package's strings in the atg.vfs.Resources bundle, printing to standard error and
 * rethrowing when a key cannot be found; getIntResource parses the looked-up string as an int.
 */
package atg.vfs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class VFSConstants
{
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/VFSConstants.java#2 $$Change: 768621 $";
    // Loads resource bundle from file using classloader.
    protected static ResourceBundle sResources =
    ResourceBundle.getBundle ("atg.vfs.Resources");


    public VFSConstants() {}
    public static String getStringResource(String pResourceName)
        throws MissingResourceException
    {
        String ret;
        try {
            ret = sResources.getString(pResourceName);
            if(ret == null) {
                String str = "ERROR: Unable to load resource "
                    + pResourceName;
                System.err.println (str);
                throw new MissingResourceException(str,
                       VFSConstants.getConstantsClassName(),pResourceName);
            }
            return ret;
        } catch (MissingResourceException e) {
            System.err.println
                ("ERROR: Unable to load resource " + pResourceName + ": " + e);
            throw e;
        }
    }

    public static int getIntResource(String pResourceName)
        throws MissingResourceException
    {
        String sval = getStringResource(pResourceName);
        // Integer.valueOf throws NumberFormatException on non-numeric text, so a value of "12"
        // returns 12 while "12a" fails.
        return(Integer.valueOf(sval).intValue());
    }

    /**
     * Runs during class initialization, after sResources is set, so a missing key here makes
     * VFSConstants itself fail to initialize.
     */
    static final String IMMUTABLE_CANT_CREATE_NEW_FILE =
        getStringResource("IMMUTABLE_CANT_CREATE_NEW_FILE");

    static final String kResourceFileName = "atg.vfs.Resources";
    static final String kConstantsClassName = "atg.vfs.VFSConstants";

        public static final String getResourceFileName()
        {
        return kResourceFileName;
        }

        public static final String getConstantsClassName()
        {
        return kConstantsClassName;
        }
}  // end of class
