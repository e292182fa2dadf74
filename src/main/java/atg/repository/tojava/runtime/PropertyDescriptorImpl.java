package atg.repository.tojava.runtime;

import atg.datamodel.DataModelException;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 *  Internal implementation of a JavaBeans PropertyDescriptor.
 *
 */
public class PropertyDescriptorImpl
  extends PropertyDescriptor
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/PropertyDescriptorImpl.java#2 $$Change: 768621 $";

  //-----------------------------------------
  /**
   * Constructor.
   */
  public PropertyDescriptorImpl( String pPropertyName, 
                                 Class pBeanClass, 
                                 String pResourceBundleName,
                                 String pDisplayName,
                                 String pDisplayNameResource,
                                 String pShortDescription,
                                 String pShortDescriptionResource,
                                 boolean pExpert,
                                 boolean pHidden, 
                                 boolean pPreferred, 
                                 Class pPropertyEditorClass, 
                                 boolean pBound, 
                                 boolean pConstrained, 
                                 Object[] pAttributeKeyValuePairs )
    throws IntrospectionException
  {
    // The JavaBeans superclass looks up the read and write methods for the property on the bean
    // class, and throws IntrospectionException if they cannot be found.
    super( pPropertyName, pBeanClass );

    // Mark basic properties
    setExpert( pExpert );
    setHidden( pHidden );
    setPreferred( pPreferred );
    setPropertyEditorClass( pPropertyEditorClass );

    setBound( pBound );
    setConstrained( pConstrained );

    // Process name/value attributes.
    for ( int i = 0; i < pAttributeKeyValuePairs.length; i += 2 )
    {
      // The array holds alternating keys and values: {"a", x, "b", y} sets two attributes. Its
      // length must be even, or the last pass reads past the end. Each key must be a String, and a
      // null array throws NullPointerException.
      setValue( (String) pAttributeKeyValuePairs[ i ], pAttributeKeyValuePairs[ i + 1 ] );
    }
    //
    // Now the display name and description.
    ResourceBundle rb = getResourceBundle( pResourceBundleName, pBeanClass, pPropertyName );
    // The bundle is loaded once and used for both the display name and the description. Each falls
    // back to its given default when there is no bundle or no resource.
    setDisplayName( getResourceValue( rb, pBeanClass, pPropertyName, pResourceBundleName, pDisplayNameResource, pDisplayName ) );
    setShortDescription( getResourceValue( rb, pBeanClass, pPropertyName, pResourceBundleName, pShortDescriptionResource, pShortDescription) );
  }

  //-----------------------------------------
  /**
   * Returns the resource bundle for this property. If there is none, or if it could
   * not be obtained (MissingResourceException occurs), returns null.
   * @param pResourceBundleName The name of the resource bundle
   * @param pBeanClass the corresponding bean class.
   * @param pPropertyName The name of the property.
   * @return a ResourceBundle, or null if neither a bundle name was given
   *         or a bundle with the given name could not be loaded.
   */
  ResourceBundle getResourceBundle( String pResourceBundleName,
                                    Class pBeanClass,
                                    String pPropertyName )
  {
    // With no bundle name nothing is looked up, and callers then use the default strings.
    if ( pResourceBundleName == null )
    {
      return null;
    }
    try
    {
      // Loaded for the default locale.
      return ResourceBundle.getBundle( pResourceBundleName );
    }
    catch ( MissingResourceException exc )
    {
      ( new DataModelException( Constants.NO_SUCH_RESOURCE_BUNDLE_FOR_PROPERTY,
                                exc,
                                pResourceBundleName,
                                pPropertyName,
                                pBeanClass.getName() ) ).printStackTrace();
      // A missing bundle is reported by printing a stack trace, not thrown, so the descriptor is
      // still built.
      return null;
    }
  }

  //-----------------------------------------
  /**
   * Reads a value from the given resource bundle. 
   * If loading a resource from the given bundle
   * gives a MissingResourceException, prints this exception and returns the
   * default value.
   *
   * @param pBundle The bundle from which to load the resource.
   * @param pBeanClass The class of the bean to which the resource pertains.
   * @param pPropertyName The name of the property to which the resource pertains.
   * @param pResourceBundleName The name of the resource bundle being used.
   * @param pResourceName The name of the resource within the bundle.
   * @param pDefaultValue The value to use if none specified.
   */
  String getResourceValue( ResourceBundle pBundle,
                           Class pBeanClass, 
                           String pPropertyName, 
                           String pResourceBundleName,
                           String pResourceName, 
                           String pDefaultValue )
  {
    if ( pBundle == null || pResourceName == null )
    {
      return pDefaultValue;
    }
    try
    {
      // Only MissingResourceException is caught. A non-String resource throws ClassCastException,
      // and a null pResourceName throws NullPointerException.
      String val = pBundle.getString( pResourceName );
      return (val==null)?pDefaultValue:val;
    }
    catch (MissingResourceException exc)
    {
      ( new DataModelException( Constants.NO_SUCH_RESOURCE_FOR_PROPERTY,
                                exc,
                                pResourceName, 
                                pResourceBundleName,
                                pPropertyName,
                                pBeanClass.getName() ) ).printStackTrace();
    }
    // Reached only after a missing resource has been reported.
    return pDefaultValue;
  }

}
