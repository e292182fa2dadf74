/*
 * Adds to NameUnresolver the reverse mapping, from an object back to its ComponentName.
 */
package atg.nucleus.naming;

import atg.naming.NameUnresolver;

public interface ComponentNameUnresolver extends NameUnresolver {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/naming/ComponentNameUnresolver.java#2 $$Change: 768621 $";
  ComponentName unresolveComponentName(Object pAddress);
}
