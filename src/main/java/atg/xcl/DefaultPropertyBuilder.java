/*
 * Sets one bean property on a component during context building. String values go through the
 * JavaBeans property editor registered for the property's type, and other values are assigned as
 * they are. Any failure is wrapped in an XclException that keeps the cause.
 */
package atg.xcl;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

import org.w3c.dom.Element;

/**
 * Assigns property values, converting string values with the
 * property editor for the property's type when one is found.
 */
public class DefaultPropertyBuilder
  implements PropertyBuilder
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/DefaultPropertyBuilder.java#2 $$Change: 768621 $";

  public void assignProperty( ContextBuilder builder,
                              Object component,
                              String propertyName,
                              Object propertyValue,
                              Element element )
    throws XclException
  {
    try {
        // Only String values are converted; every other value skips straight to the direct
        // assignment below.
        if (propertyValue instanceof String) {
            DynamicPropertyDescriptor dpd = 
                DynamicBeans.getBeanInfo(component).getPropertyDescriptor(propertyName);
            // When no descriptor is found for the name, control falls through to the direct
            // assignment with the raw string.
            if (dpd != null) {
                PropertyEditor pe = 
                    PropertyEditorManager.findEditor(dpd.getPropertyType());

                // Example: for an int property and the value "42", the editor parses the text and
                // getValue yields Integer 42, which is then assigned. Without an editor the string
                // itself is assigned.
                if (pe != null) {
                    pe.setAsText((String )propertyValue);
                    DynamicBeans.setPropertyValue(component, propertyName, pe.getValue());
                    return;
                }
            }
        }
        DynamicBeans.setPropertyValue(component, propertyName, propertyValue);
    } 
    catch (PropertyNotFoundException exc) {
      throw new XclException("Unable to assign "+propertyName+" of "+
                             component+" = "+propertyValue+
                             ": "+exc,
                             exc);
    } 
    catch (Exception exc) {
      // Other exceptions are printed to the error stream before being wrapped; a missing property
      // is wrapped without printing.
      exc.printStackTrace();
      throw new XclException("Unable to assign "+propertyName+" of "+
                             component+" = "+propertyValue+
                             ": "+exc,
                             exc);
    }
  }
}
