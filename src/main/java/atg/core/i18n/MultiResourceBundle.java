/*
 * Chains several independent bundles behind one ResourceBundle. Lookups try each member in array
 * order, and key listings merge the keys of all members. The given array is kept as it is, not
 * copied.
 */
package atg.core.i18n;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * A resource bundle that looks a key up in several bundles in turn; the first bundle having the
 * key wins. Null bundles in the array are skipped.
 */
public class MultiResourceBundle extends ResourceBundle {

  /** The bundles, in lookup order */
  ResourceBundle[] mBundles;

  public MultiResourceBundle(ResourceBundle[] pBundles) {
    mBundles = (pBundles == null) ? new ResourceBundle[0] : pBundles;
  }

  @Override
  protected Object handleGetObject(String pKey) {
    for (int i = 0; i < mBundles.length; i++) {
      if (mBundles[i] == null)
        continue;
      try {
        // Each member's getObject also searches that member's parents before it throws and the
        // next member is tried.
        return mBundles[i].getObject(pKey);
      }
      catch (MissingResourceException e) {
        // try the next bundle
      }
    }
    // Returning null tells ResourceBundle.getObject that the key is missing here.
    return null;
  }

  @Override
  public Enumeration<String> getKeys() {
    Set<String> keys = new LinkedHashSet<String>();
    for (int i = 0; i < mBundles.length; i++) {
      // The linked set drops duplicate keys and keeps the order in which the members first list
      // them.
      if (mBundles[i] != null)
        keys.addAll(Collections.list(mBundles[i].getKeys()));
    }
    return Collections.enumeration(keys);
  }
}
