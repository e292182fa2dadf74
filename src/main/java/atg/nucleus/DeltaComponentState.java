package atg.nucleus;

import atg.naming.NameResolver;

import java.beans.IntrospectionException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A configuration state that keeps track of modifications since the last time
 * clearDeltas() was called, so that only the modified properties are saved
 * to a bean.
 *
 *@beaninfo
 *       description: DeltaComponentState
 *
 */
public class DeltaComponentState extends SimpleComponentState
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/DeltaComponentState.java#2 $$Change: 768621 $";
  //-------------------------------------
  // member variables
  //-------------------------------------
  // names of the set of the modified element names
  Vector mModifiedProperties = new Vector ();
  /**
   * Changing this breaks reading instances that were serialized earlier.
   */
  static final long serialVersionUID = 4073638238966447251L;

  //-------------------------------------
  // constructors
  //-------------------------------------
  public DeltaComponentState(Class pClass)
    throws IntrospectionException
  {
    super(pClass);
  }

  /**
   * Clear modifications to this configuration since the last
   *  time clearDeltas was called.
   **/
  public void clearDeltas()
  {
      // Only forgets which properties changed; the property values themselves stay.
      mModifiedProperties.removeAllElements();
  }

  /**
   * Saves a single configuration property, and updates the modified
   * flag if the property changed.
   *
   * @param pName The property name to set.
   * @param pConfigProp The config property to set.
   **/
  @Override
  public void setProperty(String pName, ConfigurationProperty pConfigProp)
  {
    // Read before super.setProperty so the comparison sees the previous value.
    ConfigurationProperty oldValue = this.getProperty(pName);
    super.setProperty(pName, pConfigProp);
    // A first set (old value null) always counts as a change. Setting an equal value again does
    // not, according to ConfigurationProperty.equals.
    if ( oldValue == null || !oldValue.equals(pConfigProp) ) {
      // property changed
      // the list of modified properties will be a set, so only
      // add new elements only if they're not already in it
      if ( !mModifiedProperties.contains(pName) ) {
	// The contains check keeps each name once. The order of first change is the order saveToBean
	// applies them.
	mModifiedProperties.addElement(pName);
      }
    }
  }

  /** 
  * Save the modified configuration properties to a given bean using the given context 
  * for local name resolution.
  *
  * @param pBean The bean to save properties to
  * @param pResolver a name context to use to resolve relative names
  * @exception ConfigurationException if there is a parse error or some other type of configuration 
  * error.  e.g. if pBean does not have a property to set on it.
  * @see atg.naming.NameContext
  **/
  @Override
  public void saveToBean(Object pBean, NameResolver pResolver) throws ConfigurationException 
  {
    // only the properties modified since the last clearDeltas are saved
    Enumeration e = this.mModifiedProperties.elements();
    while ( e.hasMoreElements() ) {
      String propertyName = (String) e.nextElement();
      
      // The value is read at save time, so a property set several times is saved once with its
      // latest value.
      ConfigurationProperty configProp = this.getProperty(propertyName);

      setBeanProperty(propertyName, configProp, pBean, pResolver);
    }
  }

  //-------------------------------------
  // string methods
  //-------------------------------------
  // mark modified values with an *
  @Override
  public String toString()
  {
    // Modified names get " *" and others two spaces so the names line up. Properties with a null
    // value are omitted.
    String s = "properties: {\n";
    Enumeration e = this.listPropertyNames();
    while (e.hasMoreElements()) {
      String name = (String)e.nextElement();
      ConfigurationProperty configProp = this.getProperty(name);
      if (configProp != null) {
        if ( mModifiedProperties.contains(name) ) {
	  s += " *" + name + "=" + configProp + "\n";
	} else {
          s += "  " + name + "=" + configProp + "\n";
	}
      }
    }
    return s;
  }
}
