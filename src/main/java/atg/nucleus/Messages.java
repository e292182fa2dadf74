/*
 * Loads the NucleusResources bundle once, when the class is initialised, and returns its strings
 * by key.
 */
package atg.nucleus;

import java.util.ResourceBundle;

/**
 * The messages of atg.nucleus classes that look them up by a key of the
 * form <code>ClassName.key</code>; they are kept in NucleusResources.
 */
class Messages
{
  static final String BUNDLE_NAME = "atg.nucleus.NucleusResources";

  static final ResourceBundle sBundle = ResourceBundle.getBundle(BUNDLE_NAME);

  /** Returns the message stored under pKey */
  static String getString(String pKey)
  {
    // ResourceBundle.getString throws MissingResourceException for an unknown key instead of
    // returning null.
    return sBundle.getString(pKey);
  }
}
