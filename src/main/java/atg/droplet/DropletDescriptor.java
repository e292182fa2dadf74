/*
 * Resolves a component-and-property path against the request and writes a value to the named
 * property, walking any dotted sub-properties first. FormTag uses these helpers both to set input
 * values and to find the components and handlers its tags name. resolveComponent and
 * getPropertyPath split the path at the same point, the first '.' after the last '/', so they
 * always agree on where the component name ends.
 */
package atg.droplet;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.beans.IntrospectionException;
import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Sets the properties that pages and forms name by path.  A path is a
 * component name followed by a dotted property path, e.g.
 * "/atg/userprofiling/ProfileFormHandler.value.login": the component part
 * ends at the first '.' after the last '/'.
 */
public class DropletDescriptor
{
  //-------------------------------------
  /**
   * Sets the property named by pPath to pValue.  The component is resolved
   * through the request (so request- and session-scoped components are
   * found); a text value is converted to the property's type through its
   * property editor.
   * @exception DropletException if the component cannot be found
   * @exception DropletFormException if the property does not exist, is not
   *   writable, or the value cannot be converted to its type
   */
  public static void setPropertyValue(DynamoHttpServletRequest pRequest,
                                      DynamoHttpServletResponse pResponse,
                                      String pPath,
                                      Object pValue)
    throws ServletException, IOException
  {
    // Resolution comes first, so a path with no property part fails here, before getPropertyPath,
    // which returns the whole path when it finds no dot.
    Object bean = resolveComponent(pRequest, pPath);
    String name = getPropertyPath(pPath);
    try {
      // For "/atg/userprofiling/ProfileFormHandler.value.login" the name is "value.login": the
      // last dot splits it into the bean path "value", which is read from the component, and the
      // property "login", which is set on that bean. A name with no dot is set on the component
      // itself.
      int dot = name.lastIndexOf('.');
      if (dot >= 0) {
        bean = DynamicBeans.getSubPropertyValue(bean, name.substring(0, dot));
        if (bean == null)
          throw new DropletFormException("Can't set " + pPath + ": " +
                                         name.substring(0, dot) + " is null", pPath);
        name = name.substring(dot + 1);
      }
      DynamicPropertyDescriptor descriptor = DynamicBeans.getPropertyDescriptor(bean, name);
      // With no descriptor the value is passed on as given; with one, it is converted to the
      // property's type before the write.
      Object value = (descriptor == null) ? pValue :
        DynamicPropertyConverterImpl.CONVERTER.convertValue(descriptor, pValue);
      DynamicBeans.setPropertyValue(bean, name, value);
    }
    catch (PropertyNotFoundException exc) {
      // Lookup and introspection failures are rewrapped as form exceptions that carry the path, so
      // they can be tied to the field.
      throw new DropletFormException("Can't set " + pPath + ": " + exc.getMessage(), exc, pPath);
    }
    catch (IntrospectionException exc) {
      throw new DropletFormException("Can't set " + pPath + ": " + exc.getMessage(), exc, pPath);
    }
    catch (IllegalArgumentException exc) {
      // A conversion failure also quotes the value that could not be converted.
      throw new DropletFormException("Can't set " + pPath + " to \"" + pValue + "\": " +
                                     exc.getMessage(), exc, pPath);
    }
  }

  //-------------------------------------
  /**
   * Returns the component named by the component part of pPath.
   * @exception DropletException if the path names no property, or no
   *   component is found
   */
  static Object resolveComponent(DynamoHttpServletRequest pRequest, String pPath)
    throws DropletException
  {
    // Searching from just after the last '/' ignores dots in folder names: "/a.b/Handler.x" splits
    // at the dot before "x", not at the one in "a.b".
    int dot = pPath.indexOf('.', pPath.lastIndexOf('/') + 1);
    // -1 means there is no dot after the last slash; 0 means the path begins with a dot, which
    // would leave an empty component name.
    if (dot <= 0)
      throw new DropletException("No property in path " + pPath);
    String componentName = pPath.substring(0, dot);
    Object component = pRequest.resolveName(componentName);
    if (component == null)
      throw new DropletException("Can't find component " + componentName + " of " + pPath);
    return component;
  }

  /** Returns the property part of pPath: what follows its component name. */
  static String getPropertyPath(String pPath)
  {
    // Uses the same split as resolveComponent, adding one to skip the dot itself;
    // "/x/Handler.value.login" gives "value.login".
    return pPath.substring(pPath.indexOf('.', pPath.lastIndexOf('/') + 1) + 1);
  }
}
