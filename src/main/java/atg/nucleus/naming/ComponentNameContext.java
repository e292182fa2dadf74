/*
 * Declares a store of objects keyed by ComponentName, with get, put, remove and a bound check for
 * a single name.
 */
package atg.nucleus.naming;

//----------------
//Interfaces
//----------------

public interface ComponentNameContext {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/naming/ComponentNameContext.java#2 $$Change: 768621 $";
  public Object getElement(ComponentName pName);
  public void putElement(ComponentName pName, Object pElement);
  public void removeElement(ComponentName pName);
  public boolean isElementBound(ComponentName pName);
}
