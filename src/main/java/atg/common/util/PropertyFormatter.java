/*
 * Substitutes values into message patterns for Bean Validation violations. One shared instance
 * introspects ConstraintViolation once and keeps its getter methods by property name. format then
 * walks the pattern and replaces each braced key with the given name or with the result of calling
 * the matching getter on the violation.
 */
package atg.common.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.validation.ConstraintViolation;

/**
 * Fills a message pattern from a constraint violation. In the pattern, {name} stands for the
 * name passed in (e.g. the component's), and {property} for that property of the
 * ConstraintViolation: {propertyPath}, {message}, {invalidValue}, {messageTemplate},
 * {rootBean}, {rootBeanClass}, {leafBean}. Any other {...} is left as it is.
 */
public class PropertyFormatter
{
  static final PropertyFormatter sInstance = new PropertyFormatter();

  /** The read methods of ConstraintViolation, by property name. */
  protected Map<String, Method> mReadMethods = new HashMap<String, Method>();

  /**
   * Runs once, when the shared instance is built; an introspection failure then surfaces as a
   * class initialization error.
   */
  protected PropertyFormatter() {
    try {
      for (PropertyDescriptor pd :
             Introspector.getBeanInfo(ConstraintViolation.class).getPropertyDescriptors()) {
        if (pd.getReadMethod() != null)
          mReadMethods.put(pd.getName(), pd.getReadMethod());
      }
    }
    catch (IntrospectionException exc) {
      throw new IllegalStateException(exc);
    }
  }

  public static PropertyFormatter getInstance() {
    return sInstance;
  }

  /**
   * Returns pFormat with its placeholders filled from pName and pViolation.
   */
  public String format(String pFormat, String pName, ConstraintViolation pViolation) {
    StringBuffer sb = new StringBuffer(pFormat.length() + 64);
    int pos = 0;
    while (pos < pFormat.length()) {
      int open = pFormat.indexOf('{', pos);
      // The closing brace is searched for only after the opening one, so in "a{b" no key is found
      // and the rest is copied unchanged.
      int close = (open == -1) ? -1 : pFormat.indexOf('}', open);
      if (close == -1) {
        sb.append(pFormat, pos, pFormat.length());
        break;
      }
      sb.append(pFormat, pos, open);
      // The key runs from the first opening brace to the next closing brace, so "{a{message}"
      // gives the key "a{message", which matches nothing and is copied as written.
      String key = pFormat.substring(open + 1, close);
      Method read = mReadMethods.get(key);
      // "name" is checked before the getters: "{name}: {message}" with the name "cart" gives
      // "cart: " followed by the violation's message.
      if (key.equals("name"))
        sb.append(pName);
      else if (read != null)
        sb.append(readProperty(read, pViolation));
      else
        sb.append(pFormat, open, close + 1);
      pos = close + 1;
    }
    return sb.toString();
  }

  /** Reads one property of the violation; a failure gives the text of its exception. */
  Object readProperty(Method pRead, ConstraintViolation pViolation) {
    try {
      return pRead.invoke(pViolation);
    }
    catch (Exception exc) {
      // An invocation failure becomes text in the output instead of stopping the formatting.
      return exc.toString();
    }
  }
}
