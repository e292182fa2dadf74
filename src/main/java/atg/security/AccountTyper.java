package atg.security;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeanTyper;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PasswordPropertyEditor;

import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Describes account attributes as dynamic bean properties.
 */
public class AccountTyper implements DynamicBeanTyper
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/AccountTyper.java#2 $$Change: 768621 $";

  /**
   * Returns a description for the specified dynamic bean.
   *
   * @param pBean The dynamic bean whose description should be returned.
   *
   * @exception IntrospectionException if an exception happens during
   * introspection.
   */
  public synchronized DynamicBeanInfo getBeanInfoFromType (Object pBean)
    throws IntrospectionException
  {
    // A fresh AccountInfo is built on every call from the account's current attributes. Nothing is
    // cached, so two accounts may describe different property lists.
    return (new AccountInfo ((Account)pBean));
  }


  /**
   * Internal class that represents the bean info for this account.
   */
  static class AccountInfo implements DynamicBeanInfo
  {
    DynamicBeanDescriptor mBeanDescriptor;
    String[] mPropertyNames;
    DynamicPropertyDescriptor[] mProperties;
    /**
     * Provides name lookup for hasProperty and getPropertyDescriptor, and holds the same
     * descriptors as mProperties.
     */
    HashMap mPropertyMap = new HashMap(17);

    /**
     * Creates a new AccountInfo for the given account.
     *
     * @param pAccount The account to retrieve bean info for.
     */
    AccountInfo (Account pAccount)
      throws IntrospectionException
    {
      AccountManager manager = pAccount.getAccountManager();

      Map attributes = pAccount.getAttributes();
      // A null attribute map is treated as empty, which gives a bean with no properties instead of
      // a NullPointerException.
      if (attributes == null) {
        attributes = new HashMap(1);
      }
      // Both arrays are sized once from the map, and the loop fills one slot per key. They
      // therefore stay index-aligned: mPropertyNames[i] names mProperties[i].
      mPropertyNames = new String[attributes.size()];
      mProperties = new DynamicPropertyDescriptor[attributes.size()];
      mBeanDescriptor = new DynamicBeanDescriptor ("Account");

      String passwordAttribute = manager.getPasswordAttribute();

      Iterator it = attributes.keySet().iterator();
      int i = 0;
      while (it.hasNext()) {
        Object key = it.next();
        // Every attribute is exposed as a readable, writable String property, named by its key's
        // toString.
        String propName = key.toString();
        DynamicPropertyDescriptor dpd = new DynamicPropertyDescriptor(propName);
        dpd.setPropertyType (String.class);
        dpd.setReadable(true);
        dpd.setWritable(true);

        // Get I18n property info if available.
        if (pAccount instanceof I18nAccount) {
          // A null display name leaves the descriptor's default in place.
          String name = ((I18nAccount)pAccount).getDisplayNameForAttribute(propName);
          if (name != null) {
            dpd.setDisplayName(name);
          }
        }

        // Only the manager's password attribute gets the password editor. The manager's hasher,
        // which may be null, is attached under the key "passwordHasher".
        if (passwordAttribute != null &&
            passwordAttribute.equals(propName)) {
          PasswordHasher hasher = manager.getPasswordHasher();
          dpd.setValue("passwordHasher", hasher);
          dpd.setPropertyEditorClass(PasswordPropertyEditor.class);
        }
        
        mPropertyNames[i] = propName;
        mProperties[i] = dpd;
        mPropertyMap.put (propName, mProperties[i]);
        i++;
      }
    }

    /**
     * Returns a reference to the bean descriptor for this bean.
     * @beaninfo
     *  descriptor: true
     *
     * @return the bean descriptor for this bean.
     */
    public DynamicBeanDescriptor getBeanDescriptor ()
    {
      return (mBeanDescriptor);
    }

    /**
     * Returns an array of property info descriptors.
     * @beaninfo
     *  descriptor: true
     *
     * @return an array of property info descriptors for this bean.
     */
    public DynamicPropertyDescriptor[] getPropertyDescriptors ()
    {
      return (mProperties);
    }

    /**
     * Determines if the bean has a property with the given name.
     *
     * @param pPropertyName The name of the property to check for.
     *
     * @return true if the bean has the given property, false otherwise.
     */
    public boolean hasProperty (String pPropertyName)
    {
      return (mPropertyMap.containsKey(pPropertyName));
    }

    /**
     * Returns the names of all the properties of this bean.
     *
     * @return the names of all the properties of this bean.
     */
    public String[] getPropertyNames ()
    {
      return (mPropertyNames);
    }

    /**
     * Returns a PropertyDescriptor for the given property name.
     *
     * @param pPropertyName The name of the property.
     *
     * @return the PropertyDescriptor if one exists for the given property.
     *   Otherwise it returns null.
     */
    public DynamicPropertyDescriptor getPropertyDescriptor (String pPropertyName)
    {
      return ((DynamicPropertyDescriptor)mPropertyMap.get(pPropertyName));
    }

    /**
     * Determines if the given object is an instance of the bean for which
     * this BeanInfo describes.  Because this class represents the information
     * related to all account objects, we just check to see if the given object
     * is an account.
     *
     * @param pObj The object to check.
     *
     * @return true if the object an instance of the bean for this
     * object, false otherwise.
     */
    public boolean isInstance (Object pObj)
    {
      return (pObj instanceof Account);
    }

    /**
     * Determines if the two BeanInfos represent the same kind of object
     * at the low level.
     *
     * @param pBeanInfo The other BeanInfo to compare.
     *
     * @return true if the bean info are for the same class, false otherwise.
     */
    public boolean areInstances (DynamicBeanInfo pBeanInfo)
    {
      // Any two AccountInfo objects count as the same kind of bean, even when their property lists
      // differ.
      return (pBeanInfo instanceof AccountInfo);
    }
  }
}
