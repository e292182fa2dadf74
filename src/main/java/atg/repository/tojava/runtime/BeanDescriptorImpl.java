/*
 * Builds a JavaBeans BeanDescriptor from constructor arguments. It sets the flags, copies
 * attribute pairs in as named values, and then looks up display name and short description in a
 * resource bundle. A bundle that can't be loaded, or a key that is null or missing, falls back to
 * the literal default.
 */
package atg.repository.tojava.runtime;

import java.beans.BeanDescriptor;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The bean descriptor of a generated bean class: display name and short description come from
 * the resource bundle when it has the resources, else the given defaults; the attributes are
 * key/value pairs set as named values.
 */
public class BeanDescriptorImpl extends BeanDescriptor
{
  public BeanDescriptorImpl(Class pBeanClass,
                            String pResourceBundleName,
                            String pDisplayName,
                            String pDisplayNameResource,
                            String pShortDescription,
                            String pShortDescriptionResource,
                            boolean pExpert,
                            boolean pHidden,
                            boolean pPreferred,
                            Object[] pAttributeKeyValuePairs)
  {
    super(pBeanClass);
    setExpert(pExpert);
    setHidden(pHidden);
    setPreferred(pPreferred);
    // Reads keys at even positions and values at odd positions. With an odd length the last key
    // has no value and is ignored, so {"a",1,"b"} sets only a.
    for (int i = 0; pAttributeKeyValuePairs != null && i + 1 < pAttributeKeyValuePairs.length; i += 2)
      setValue((String) pAttributeKeyValuePairs[i], pAttributeKeyValuePairs[i + 1]);
    ResourceBundle bundle = null;
    try {
      // A null bundle name skips loading; a missing bundle leaves bundle null, and the defaults
      // below are used.
      bundle = pResourceBundleName == null ? null : ResourceBundle.getBundle(pResourceBundleName);
    }
    catch (MissingResourceException exc) {
      // the defaults are used
    }
    setDisplayName(resource(bundle, pDisplayNameResource, pDisplayName));
    setShortDescription(resource(bundle, pShortDescriptionResource, pShortDescription));
  }

  static String resource(ResourceBundle pBundle, String pKey, String pDefault)
  {
    try {
      // A null bundle or null key returns the default; a key absent from the bundle reaches the
      // catch, which returns the default too.
      return pBundle == null || pKey == null ? pDefault : pBundle.getString(pKey);
    }
    catch (MissingResourceException exc) {
      return pDefault;
    }
  }
}
