package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameContext;
import atg.nucleus.naming.NameEnumeration;

import java.util.Dictionary;
import java.util.Enumeration;

/**
 * A GenericContext whose elements are keyed by ComponentName rather than
 * by String.
 */
public class GenericContext2 extends GenericContext implements ComponentNameContext {

  //-------------------------------------
  /** 
    * Class version string
    **/

  public static final String  CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/GenericContext2.java#4 $$Change: 788278 $";
  
  private static final boolean kStackTraceWhenComponentHasTwoParentNameContexts = 
    false;
  
  /**
   * Constructor
   **/
  
  public GenericContext2(boolean pOptimizeForConcurrency) {
    super(pOptimizeForConcurrency);
  }
  
  /**
   * Constructor
   **/
  
  public GenericContext2(ConcurrencyModel pConcurrencyModel) {
    super(pConcurrencyModel);
  }
  
  /**
   * Constructor for subclasses
   */
  public GenericContext2() {
  }


  /**
   * Return an object associated with the name given
   **/

  public Object getElement (String name)
  {
    // Every key must be a ComponentName; a String key stored in this map would not match these
    // lookups.
    return getElement(ComponentName.getComponentName(name));
  }
  
  /**
   * Bind an object to the name given.
   **/

  public void putElement (String name, Object o)
  {
    putElement(ComponentName.getComponentName(name), o);
  }

  /**
   * Remove a name from the mapping.
   **/

  public void removeElement (String name)
  {
    removeElement(ComponentName.getComponentName(name));
  }

  /**
   * Return true if the name has a binding
   **/

  public boolean isElementBound (String name)
  {
    return isElementBound (ComponentName.getComponentName(name));
  }
  
  /**
   * Return an Enumeration of NAME OBJECTS (overriding String name version)
   */
  public Enumeration listElementNames ()
    {
      // The keys are ComponentName objects, not Strings.
      return new NameEnumeration (getElements().keys());
    }

  private Object internalNamePutElement (ComponentName name, Object newObject) {
    return internalPutElement(name, newObject);
  }
  
  private Object internalNameRemoveElement (ComponentName name) {
    return internalRemoveElement(name);
  }
  
  /**
   * Return name-typed elements
   */
  private final Dictionary<ComponentName, Object> getNameElements () {
    // This unchecked view holds because every key put through this class is a ComponentName.
    return getElements();
  }
  
  /**
   * Return an object associated with the name given
   **/

  public Object getElement (ComponentName name)
  {
    return getNameElements().get(name);
  }

  /**
   * Bind an object to the name given.
   **/

  public void putElement (ComponentName name, Object o)
  {
    Object old = getNameElements().get(name);
    // Listeners still receive plain String names.
    preNotifyRemovedObject (name.getName(), old);
    preNotifyAddedObject (name.getName(), o);
    old = internalNamePutElement(name, o);
    notifyRemovedObject (name.getName(), old);
    notifyAddedObject (name.getName(), o);
  }

  /**
   * Remove a name from the mapping.
   **/

  public void removeElement (ComponentName name)
  {
    // The old value is read only for pre-notification; the value actually removed is reported
    // afterwards.
    Object old = getNameElements().get(name);
    preNotifyRemovedObject (name.getName(), old);
    old = internalNameRemoveElement(name);
    notifyRemovedObject (name.getName(), old);
  }

  /**
   * Return true if the name has a binding
   **/

  public boolean isElementBound (ComponentName name)
  {
    return getNameElements().get(name) != null;
  }

  /**
   * Create a child name context of the correct type.
   **/
  public NameContext createChildNameContext () {
    // Children stay ComponentName-keyed; as in the base class, a CONCURRENT parent yields a
    // DISPOSABLE child.
    return new GenericContext2(isOptimizedForConcurrency());
  }
  

}
