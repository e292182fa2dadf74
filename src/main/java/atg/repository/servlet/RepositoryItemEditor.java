/*
 * Copies a form's values onto a repository item, all or nothing. updateItem walks the value
 * dictionary, checks each name against the item descriptor, and converts each writable value with
 * toPropertyValue. It collects the results and sets them on the item only when no error was
 * reported. Conversion returns collections as lists over arrays, passes non-string values through,
 * and turns strings into the property type with a JavaBeans property editor.
 */
package atg.repository.servlet;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Applies the values of a form (its value dictionary: property name to value) to a repository
 * item. Text values are converted to the property's type; the text "null" sets null. Each value
 * that can't be set is reported to the form's error handler; the item is changed only if all can.
 */
public class RepositoryItemEditor implements RepositoryFormConstants
{
  /**
   * Sets the form values of pFormData on pItem; false (and pItem unchanged) if an error was reported.
   */
  public boolean updateItem(RepositoryFormData pFormData, MutableRepositoryItem pItem) throws RepositoryException
  {
    RepositoryEditorErrorHandler errors = pFormData.getErrorHandler();
    RepositoryItemDescriptor desc = pItem.getItemDescriptor();
    boolean ok = true;
    // Converted values are staged here instead of set directly, so an error on a later property
    // never leaves an earlier one already changed.
    Map<String, Object> values = new LinkedHashMap<>();
    for (Enumeration keys = pFormData.getValue().keys(); keys.hasMoreElements(); ) {
      String name = (String) keys.nextElement();
      // The id entry is skipped, whatever its letter case, so an id sent with the form is never
      // set as a property.
      if (name.equalsIgnoreCase(REPOSITORY_ID_PROPERTY_NAME))
        continue;
      RepositoryPropertyDescriptor pd = (RepositoryPropertyDescriptor) desc.getPropertyDescriptor(name);
      Object value = pFormData.getValue().get(name);
      if (pd == null) {
        errors.errorNoSuchRepositoryItemProperty(desc, name);
        ok = false;
      }
      else if (!pd.isWritable()) {
        // When checking is off, a value for a read-only property is dropped silently and does not
        // fail the update.
        if (pFormData.getCheckForReadOnlyProperties()) {
          errors.errorReadOnlyProperty(desc, pd);
          ok = false;
        }
      }
      else {
        try {
          values.put(pd.getName(), toPropertyValue(pFormData, pItem, pd, value));
        }
        catch (IllegalArgumentException exc) {
          errors.errorInvalidPropertyValue(desc, pd, value, exc);
          ok = false;
        }
        catch (UnsupportedOperationException exc) {
          // toPropertyValue has already reported this error, so only the flag is set here.
          ok = false;
        }
      }
    }
    if (ok)
      for (Map.Entry<String, Object> value : values.entrySet())
        pItem.setPropertyValue(value.getKey(), value.getValue());
    return ok;
  }

  /** pValue as a value of property pDescriptor; UnsupportedOperationException once an error is reported */
  Object toPropertyValue(RepositoryFormData pFormData, MutableRepositoryItem pItem, RepositoryPropertyDescriptor pDescriptor,
                         Object pValue)
  {
    Class type = pDescriptor.getPropertyType();
    // Array and Collection properties are multi-valued, and their value must arrive as an array.
    boolean multi = type != null && (type.isArray() || Collection.class.isAssignableFrom(type));
    if (multi && pValue != null && !pValue.getClass().isArray()) {
      pFormData.getErrorHandler().errorSetMultiValuedPropertyToNonArray(pItem, pDescriptor, pValue);
      throw new UnsupportedOperationException();
    }
    if (multi)
      return type.isArray() ? pValue : Arrays.asList((Object[]) pValue);
    if (!(pValue instanceof String))
      return pValue;
    // Trimming applies only to properties the form data marks for it, and it happens before the
    // check for the null text.
    String text = pFormData.isTrimProperty(pDescriptor.getName()) ? ((String) pValue).trim() : (String) pValue;
    if (NULL_SENTINEL.equals(text))
      return null;
    if (type == null || type == String.class)
      return text;
    // With no editor for the type, the text is stored unconverted.
    PropertyEditor editor = PropertyEditorManager.findEditor(type);
    if (editor == null)
      return text;
    // setAsText may throw IllegalArgumentException, which updateItem catches and reports as an
    // invalid value.
    editor.setAsText(text.trim());
    return editor.getValue();
  }
}
