package atg.droplet;

import atg.beans.DynamicBeans;

import java.util.Hashtable;

/**
 * Hashtable for form values, with its own registered property mapper.
 */
@SuppressWarnings("unchecked")
public class FormHashtable extends Hashtable
{
  // class version string
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/FormHashtable.java#2 $$Change: 768621 $";  

  static final long serialVersionUID = -6910707286050277127L;

  //-------------------------------------
  static
  {
    // Runs once when the class loads, so the mapper is registered before any FormHashtable
    // instance reaches DynamicBeans.
    DynamicBeans.registerPropertyMapper (FormHashtable.class,
					 new FormHashtablePropertyMapper ());
  }

  //-------------------------------------
  // Plain Hashtable lookup, used by the property mapper
  Object rawGet (Object pKey)
  {
    // Lookup through Hashtable.get that does not go through the registered property mapper.
    return super.get (pKey);
  }
}
