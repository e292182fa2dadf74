/*
 * Registers a listener object on a bean by matching the given name against the event sets that
 * java.beans introspection reports for the bean's class. It then calls each matching set's
 * add-listener method. When no event set has that name, nothing happens and no error is raised.
 */
package atg.xcl;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.lang.reflect.Method;

import org.w3c.dom.Element;

/**
 * Adds a listener to the named event set of a bean, using the
 * event set's add-listener method.
 */
public class EventListenerBuilder
  implements PropertyBuilder
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/EventListenerBuilder.java#2 $$Change: 768621 $";

  public void assignProperty( ContextBuilder builder,
                              Object component,
                              String eventName,
                              Object listener,
                              Element element )
    throws XclException
  {
    try {
      BeanInfo bi = Introspector.getBeanInfo(component.getClass());
      EventSetDescriptor[] eventSets = bi.getEventSetDescriptors();
      for (int i=0; i<eventSets.length; i++) {
	EventSetDescriptor desc = eventSets[i];
	if (desc.getName().equals(eventName)) {
	  Method m = desc.getAddListenerMethod();
	  // This XclException is caught by the Throwable handler below and wrapped again with the
	  // event name.
	  if (m==null)
	    throw new XclException("No addListener method found for event "+
				   eventName);
	  m.invoke(component,new Object[] {listener});
        }
      }
    }
    catch (Throwable exc) {
      // Every failure, including reflection errors and exceptions thrown by the add method, ends
      // up as one XclException carrying its cause.
      throw new XclException("Unable to add listener for event "+
                             eventName, exc);
    }
  }
}
