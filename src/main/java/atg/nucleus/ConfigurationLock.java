package atg.nucleus;

/**
 * The ConfigurationLock is an object used to synchronize on while
 * components are being configured.  It carries no state of its own.
 */


public class ConfigurationLock {
	/**
	 * This class has no fields, so an instance is useful only as a monitor to synchronize on.
	 */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationLock.java#2 $$Change: 768621 $";

}
