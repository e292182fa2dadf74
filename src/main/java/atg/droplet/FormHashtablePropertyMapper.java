/*
 * Maps property reads and writes on a FormHashtable onto its keys, reading through rawGet and
 * writing with put or remove.
 */
package atg.droplet;

import atg.beans.MapPropertyMapper;

/**
 * The property mapper of FormHashtable: each key is a property.  A
 * property that was never set reads as null, and setting a property to
 * null removes it (a Hashtable holds no null values).
 */
public class FormHashtablePropertyMapper extends MapPropertyMapper
{
  @Override
  public Object getPropertyValue(Object pBean, String pPropertyName)
  {
    return ((FormHashtable) pBean).rawGet(pPropertyName);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
  {
    FormHashtable table = (FormHashtable) pBean;
    // Hashtable.put rejects null, so a null value removes the key instead of storing it.
    if (pValue == null)
      table.remove(pPropertyName);
    else
      table.put(pPropertyName, pValue);
  }
}
