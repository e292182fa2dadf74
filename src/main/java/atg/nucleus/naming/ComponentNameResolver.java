/*
 * Adds to NameResolver a lookup that maps a ComponentName to an object.
 */
package atg.nucleus.naming;

import atg.naming.NameResolver;

public interface ComponentNameResolver extends NameResolver {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/naming/ComponentNameResolver.java#2 $$Change: 768621 $";
  Object resolveName(ComponentName pName);
}
