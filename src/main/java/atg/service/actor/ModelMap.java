/*
 * Declares a String-keyed Map node of the model tree that also resolves dotted paths such as
 * "items[1].name" to reach the attributes and values of its descendants.
 */
package atg.service.actor;

import java.util.Map;

public interface ModelMap extends Map<String, Object>, Model {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ModelMap.java#2 $$Change: 768621 $";

	void setAttribute(
		String         pChildKey,
		AttributeKey   pAttributeKey,
		Object         pValue);

	Object getAttribute(
		String         pChildKey,
		AttributeKey   pAttributeKey);

	Object getSubValue(
			String  pKey);

	void putSubValue(
		String  pKey,
		Object  pObject);

}
