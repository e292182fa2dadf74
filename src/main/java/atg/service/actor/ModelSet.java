/*
 * Marks a Set as a model node; ModelHelper.putValue adds values to it rather than storing them
 * under a key.
 */
package atg.service.actor;

import java.util.Set;

public interface ModelSet extends Set<Object>, Model {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ModelSet.java#2 $$Change: 768621 $";
}
