/*
 * Carries a feature's name, display text, flags and attributes in a serializable form. Display
 * name and short description each resolve through a chain: text from the resource bundle under a
 * key, then the text set directly, then a fallback name. The bundle's name is itself one of the
 * attributes, so setValue("resourceBundle", ...) must be called before resource keys can take
 * effect. Lookups happen on every get and are never stored.
 */
package atg.beans;

import atg.service.dynamo.LangLicense;

import java.io.Serializable;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A serializable counterpart of java.beans.FeatureDescriptor: a name, a
 * display name and short description (given as text, or as keys into the
 * descriptor's resource bundle), expert and hidden flags, and named
 * attribute values.  The resource bundle is named by the attribute
 * "resourceBundle".
 **/
public class SerializableFeatureDescriptor
  implements Serializable
{
  //-------------------------------------
  static final long serialVersionUID = 1L;

  /** Attribute naming the resource bundle of the resource keys */
  static final String RESOURCE_BUNDLE_ATTRIBUTE = "resourceBundle";

  /**
   * Fallback for the display name, and so for the short description too.
   */
  String mName;
  String mDisplayName;
  /**
   * Resource keys win over the matching plain text fields whenever the bundle has text for them.
   */
  String mDisplayNameResource;
  String mShortDescription;
  String mShortDescriptionResource;
  boolean mExpert;
  boolean mHidden;
  /**
   * Attribute values are serialized with the descriptor, so each stored value must itself be
   * serializable for serialization to succeed.
   */
  HashMap mValues = new HashMap();

  //-------------------------------------
  public SerializableFeatureDescriptor()
  {
  }

  //-------------------------------------
  public SerializableFeatureDescriptor(String pName)
  {
    mName = pName;
  }

  //-------------------------------------
  // property: name
  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  //-------------------------------------
  // property: displayName
  /**
   * Returns the display name: the bundle text for displayNameResource if
   * there is one, else the display name set, else the name.
   **/
  public String getDisplayName()
  {
    // Example: a descriptor named "price", with no display name and no resources, returns "price"
    // here and from getShortDescription.
    String text = getResource(mDisplayNameResource);
    if (text != null)
      return text;
    return (mDisplayName != null) ? mDisplayName : mName;
  }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  //-------------------------------------
  // property: displayNameResource
  public String getDisplayNameResource() { return mDisplayNameResource; }
  public void setDisplayNameResource(String pKey) { mDisplayNameResource = pKey; }

  //-------------------------------------
  // property: shortDescription
  /**
   * Returns the short description: the bundle text for
   * shortDescriptionResource if there is one, else the description set,
   * else the display name.
   **/
  public String getShortDescription()
  {
    String text = getResource(mShortDescriptionResource);
    if (text != null)
      return text;
    // Falls back through getDisplayName, so a description-less feature shows its display name,
    // which may itself come from the bundle.
    return (mShortDescription != null) ? mShortDescription : getDisplayName();
  }
  public void setShortDescription(String pText) { mShortDescription = pText; }

  //-------------------------------------
  // property: shortDescriptionResource
  public String getShortDescriptionResource() { return mShortDescriptionResource; }
  public void setShortDescriptionResource(String pKey) { mShortDescriptionResource = pKey; }

  //-------------------------------------
  // property: expert
  public boolean isExpert() { return mExpert; }
  public void setExpert(boolean pExpert) { mExpert = pExpert; }

  //-------------------------------------
  // property: hidden
  public boolean isHidden() { return mHidden; }
  public void setHidden(boolean pHidden) { mHidden = pHidden; }

  //-------------------------------------
  /** Returns the named attribute value, or null. */
  public Object getValue(String pAttributeName)
  {
    return mValues.get(pAttributeName);
  }

  /** Sets the named attribute value. */
  public void setValue(String pAttributeName, Object pValue)
  {
    mValues.put(pAttributeName, pValue);
  }

  //-------------------------------------
  /**
   * Returns the bundle named by the "resourceBundle" attribute, in the
   * licensed default locale, or null if no bundle is named.
   **/
  public ResourceBundle getResourceBundle()
  {
    String bundleName = (String) getValue(RESOURCE_BUNDLE_ATTRIBUTE);
    if (bundleName == null)
      return null;
    // The locale comes from LangLicense.getLicensedDefault(), not the caller's, so every
    // descriptor resolves text in the same locale. The attribute must hold a String or the cast
    // fails.
    return ResourceBundle.getBundle(bundleName, LangLicense.getLicensedDefault());
  }

  //-------------------------------------
  /** Returns the bundle text for pKey, or null if there is no key, bundle or text. */
  String getResource(String pKey)
  {
    // A null key avoids loading the bundle at all.
    if (pKey == null)
      return null;
    try {
      ResourceBundle bundle = getResourceBundle();
      return (bundle == null) ? null : bundle.getString(pKey);
    }
    catch (MissingResourceException exc) {
      // Catches both a bundle that cannot be found and a key missing from it, so either case falls
      // back to the plain text.
      return null;
    }
  }

  //-------------------------------------
  public String toString()
  {
    // Uses the runtime class name, so subclasses such as DynamicPropertyDescriptor show their own
    // type.
    return getClass().getName() + "[name=" + mName + "]";
  }

} // end of class SerializableFeatureDescriptor
