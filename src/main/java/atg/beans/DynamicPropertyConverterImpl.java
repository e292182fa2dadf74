/*
 * Turns a value into the type a DynamicPropertyDescriptor names, and serves as the shared
 * converter for DynamicBeans' text methods. convertValue tries, in order: return the value
 * unchanged if it already fits the wrapped type, parse a String through getPropertyEditor, render
 * any value as text, or widen and narrow between number wrappers through convertNumber. Anything
 * else fails with IllegalArgumentException.
 */
package atg.beans;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Converts values to the type of a dynamic bean property: text through the
 * property's editor (or the editor registered for the type), values to
 * text through the editor of their class, and numbers to other number
 * types.
 **/
public class DynamicPropertyConverterImpl
  implements DynamicPropertyConverter
{
  //-------------------------------------
  /** The shared converter */
  public static final DynamicPropertyConverter CONVERTER = new DynamicPropertyConverterImpl();

  //-------------------------------------
  public Object convertValue(DynamicPropertyDescriptor pDescriptor, Object pValue)
  {
    // A null value, or a descriptor with no type, is returned as given, so nothing is checked or
    // converted.
    Class type = pDescriptor.getPropertyType();
    if (pValue == null || type == null)
      return pValue;
    Class boxed = boxedType(type);
    // Wrapping the type first lets a primitive property accept its wrapper: an Integer 5 for an
    // int property comes back as the same object.
    if (boxed.isInstance(pValue))
      return pValue;

    if (pValue instanceof String) {
      PropertyEditor editor = getPropertyEditor(pDescriptor);
      if (editor == null)
        throw new IllegalArgumentException("No property editor for " + type.getName());
      // Example: "42" for an int property uses the editor found for int and returns an Integer 42.
      // Text the editor rejects surfaces as the editor's own exception.
      editor.setAsText((String) pValue);
      return editor.getValue();
    }
    if (boxed == String.class) {
      // Looks up the editor by the value's class, not the property type, since the target is
      // always String here.
      PropertyEditor editor = PropertyEditorManager.findEditor(pValue.getClass());
      if (editor != null) {
        editor.setValue(pValue);
        String text = editor.getAsText();
        if (text != null)
          return text;
      }
      // Also used when the editor exists but gives null text.
      return pValue.toString();
    }
    // Only targets that extend Number come here; a Boolean or Character target, or a non-number
    // value, falls through to the exception.
    if (pValue instanceof Number && Number.class.isAssignableFrom(boxed))
      return convertNumber((Number) pValue, boxed);

    throw new IllegalArgumentException("Cannot convert " + pValue.getClass().getName() +
                                       " to " + type.getName());
  }

  //-------------------------------------
  /**
   * Returns a new instance of the descriptor's editor class, else the
   * editor registered for its property type, else null.
   **/
  static PropertyEditor getPropertyEditor(DynamicPropertyDescriptor pDescriptor)
  {
    Class editorClass = pDescriptor.getPropertyEditorClass();
    if (editorClass != null) {
      try {
        // A new editor per call through the no-arg constructor, so callers may set its value
        // freely; a class without that constructor, or one that fails to build, becomes
        // IllegalArgumentException.
        return (PropertyEditor) editorClass.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException exc) {
        throw new IllegalArgumentException("Cannot create property editor " +
                                           editorClass.getName() + ": " + exc, exc);
      }
    }
    // May return null when nothing is registered for the type; convertValue then throws.
    return PropertyEditorManager.findEditor(pDescriptor.getPropertyType());
  }

  //-------------------------------------
  static Object convertNumber(Number pValue, Class pType)
  {
    // Converts through the Number accessors, so narrowing truncates or wraps: Double 2.9 to
    // Integer gives 2, and Long 300 to Byte gives 44.
    if (pType == Integer.class) return Integer.valueOf(pValue.intValue());
    if (pType == Long.class) return Long.valueOf(pValue.longValue());
    if (pType == Double.class) return Double.valueOf(pValue.doubleValue());
    if (pType == Float.class) return Float.valueOf(pValue.floatValue());
    if (pType == Short.class) return Short.valueOf(pValue.shortValue());
    if (pType == Byte.class) return Byte.valueOf(pValue.byteValue());
    // Reached for Number subclasses other than the six wrappers, such as BigDecimal.
    throw new IllegalArgumentException("Cannot convert " + pValue.getClass().getName() +
                                       " to " + pType.getName());
  }

  //-------------------------------------
  /** Returns the wrapper class of a primitive type, or the type itself. */
  static Class boxedType(Class pType)
  {
    if (!pType.isPrimitive()) return pType;
    if (pType == int.class) return Integer.class;
    if (pType == long.class) return Long.class;
    if (pType == boolean.class) return Boolean.class;
    if (pType == double.class) return Double.class;
    if (pType == float.class) return Float.class;
    if (pType == char.class) return Character.class;
    if (pType == short.class) return Short.class;
    if (pType == byte.class) return Byte.class;
    // void is the only primitive left after the checks above.
    return Void.class;
  }

} // end of class DynamicPropertyConverterImpl
