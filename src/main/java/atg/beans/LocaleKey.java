/*
 * Pairs a target class with a locale so the pair can key a hash map. Two keys match when the class
 * is the same object and the locales are equal, null locales included.
 */
package atg.beans;

import java.util.Locale;

/**
 * Key of the LocalePropertyEditorManager registry: a target class and a
 * locale.
 **/
class LocaleKey
{
  //-------------------------------------
  Class mTargetType;
  Locale mLocale;

  //-------------------------------------
  LocaleKey(Class pTargetType, Locale pLocale)
  {
    mTargetType = pTargetType;
    mLocale = pLocale;
  }

  //-------------------------------------
  public boolean equals(Object pObj)
  {
    if (!(pObj instanceof LocaleKey))
      return false;
    LocaleKey key = (LocaleKey) pObj;
    // Class objects are compared by identity, so the same class name loaded by two class loaders
    // gives two different keys.
    return mTargetType == key.mTargetType &&
      (mLocale == null ? key.mLocale == null : mLocale.equals(key.mLocale));
  }

  //-------------------------------------
  public int hashCode()
  {
    // Uses the same two fields as equals, with 0 for a null field, so equal keys always hash
    // alike: result is 31 times the class hash plus the locale hash.
    return ((mTargetType == null) ? 0 : mTargetType.hashCode()) * 31 +
      ((mLocale == null) ? 0 : mLocale.hashCode());
  }

} // end of class LocaleKey
