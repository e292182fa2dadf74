/*
 * Turns each kind of repository-editor failure into a localized message and hands it to an error
 * handler that a subclass supplies. Each public error method packs its details into an Object
 * array and looks up a fixed message key through ResourceUtils.getMsgResource, usually with the
 * bundle from getResourceBundle. It then calls handleException with the message, a property name
 * (or null) and the same key as a message id. The three-argument handleException forwards to the
 * abstract four-argument one with no exception, so a concrete subclass must supply that method and
 * getFormError.
 */
package atg.repository.servlet;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.ResourceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.servlet.ServletUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

//--------------------------------------------------------------------------------
/** 
 * This class contains the code to format and handle errors that occur during the
 * information editing.
 */

public abstract class RepositoryEditorErrorHandlerImpl implements RepositoryEditorErrorHandler,
                                                                  RepositoryFormConstants
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/servlet/RepositoryEditorErrorHandlerImpl.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // method: errorNoSuchRepositoryItemProperty

  public void errorNoSuchRepositoryItemProperty
    ( RepositoryItemDescriptor pItemDescriptor,
      String pPropertyName )
  {
    // The values are passed to getMsgResource by position, so the order of the array entries is
    // the order in which the message receives them.
    Object args [] = new Object [1];
    args[0] = pPropertyName;
    
    String msg = 
      ResourceUtils.getMsgResource( "noSuchRepositoryItemProperty",
                                    RESOURCE_BUNDLE_NAME,
                                    getResourceBundle(),
                                    args );
    
    // The raw property name goes to the handler so the error can be tied to that form field, while
    // the same name also fills the message text.
    handleException( msg, pPropertyName, "noSuchRepositoryItemProperty" );
  }

  //---------------------------------------------------------------------------
  // method: errorReadOnlyProperty

  public void errorReadOnlyProperty
    ( RepositoryItemDescriptor pItemDescriptor,
      RepositoryPropertyDescriptor pPropertyDescriptor )
  {
    Object args [] = new Object [1];
    // The descriptor's internal name, not its display name, is used for both the message argument
    // and the field the error is reported against.
    args[0] = pPropertyDescriptor.getName();
    
    String msg = ResourceUtils.getMsgResource( "ReadOnlyRepositoryItemProperty",
                                               RESOURCE_BUNDLE_NAME,
                                               getResourceBundle(),
                                               args );
    
    handleException( msg, pPropertyDescriptor.getName(), "ReadOnlyRepositoryItemProperty" );
  }

  //---------------------------------------------------------------------------
  // method: errorInvalidPropertyValue

  public void errorInvalidPropertyValue
    ( RepositoryItemDescriptor pItemDescriptor,
      RepositoryPropertyDescriptor pPropertyDescriptor,
      Object pValue,
      IllegalArgumentException pException )
  {
    // The rejected value comes first and the property name second, so the message can show both,
    // for example a value of "abc" for a property named "age".
    Object args [] = new Object [2];
    args[0] = pValue;
    args[1] = pPropertyDescriptor.getName();
    
    String msg = 
      ResourceUtils.getMsgResource( "invalidRepositoryItemPropertyValue",
                                    RESOURCE_BUNDLE_NAME,
                                    getResourceBundle(),
                                    args );
    
    // The property name is null here, so the error is not tied to a field, and the
    // IllegalArgumentException is passed on as the cause. This is the only error method in this
    // class that forwards an exception.
    handleException( msg, null, "invalidRepositoryItemPropertyValue", pException );
  }
  
  //---------------------------------------------------------------------------
  // method: errorMissingRequiredProperty

  public void errorMissingRequiredProperty
    ( RepositoryItemDescriptor pItemDescriptor,
      DynamicPropertyDescriptor pPropertyDescriptor )
  {
    String propertyName = pPropertyDescriptor.getName();
    
    if ( pPropertyDescriptor.getDisplayName() != null )
    {
      propertyName = pPropertyDescriptor.getDisplayName();
    }

    Object args [] = new Object [1];
    args[0] = propertyName;

    String msg = ResourceUtils.getMsgResource( "missingRequiredProperty",
                                               RESOURCE_BUNDLE_NAME,
                                               getResourceBundle(),
                                               args );

    handleException( msg, pPropertyDescriptor.getName(), "missingRequiredProperty" );
  }

  //--------------------------------------------------------------------------------
  // method: errorNoRepositoryItemWithType

  public void errorNoRepositoryItemWithType
    ( RepositoryItem pRepositoryItem,
      RepositoryItemDescriptor pItemDescriptor,
      Object pNewId )
  {
    // The item descriptor's name serves both as the second message argument and as the key that
    // handleException receives in place of a property name.
    String key = pItemDescriptor.getItemDescriptorName();

    Object args [] = new Object [2];
    args[0] = pNewId;
    args[1] = key;

    String msg = ResourceUtils.getMsgResource( "noRepositoryItemWithType",
                                               RESOURCE_BUNDLE_NAME,
                                               getResourceBundle(),
                                               args );

    handleException( msg, key, "noRepositoryItemWithType" );
  }

  //--------------------------------------------------------------------------------
  // method: errorDifferentNumberOfKeysAndValues

  public void errorDifferentNumberOfKeysAndValues
    ( RepositoryItem pRepositoryItem,
      RepositoryPropertyDescriptor pPropertyDescriptor,
      RepositoryFormMap pFormMap,
      String pKeys[] )
  {
    Object args [] = new Object [3];
    args[0] = String.valueOf( pKeys.length );
    args[1] = String.valueOf( pFormMap.size() );
    args[2] = pFormMap.getPropertyDescriptor().getName();

    String msg = 
      ResourceUtils.getMsgResource( "errorDifferentNumKeysAndValues",
                                    RESOURCE_BUNDLE_NAME,
                                    getResourceBundle(),
                                    args );

    handleException( msg, pPropertyDescriptor.getName(), "errorDifferentNumKeysAndValues" );
  }

  //--------------------------------------------------------------------------------
  // method: errorSetMultiValuedPropertyToNonArray

  public void errorSetMultiValuedPropertyToNonArray
    ( RepositoryItem pRepositoryItem,
      RepositoryPropertyDescriptor pPropertyDescriptor,
      Object pValue )
  {
    Object args [] = new Object [2];
    // pValue is dereferenced with toString, so this method needs a non-null value.
    args[0] = pValue.toString();
    args[1] = pPropertyDescriptor.getName();

    // The bundle here is RepositoryFormHandler.sResourceBundle rather than the one
    // getResourceBundle loads for the current user locale.
    String msg = 
      ResourceUtils.getMsgResource( "setMultiValuedPropertyToNonArray",
                                    RESOURCE_BUNDLE_NAME,
                                    RepositoryFormHandler.sResourceBundle,
                                    args );

    handleException( msg, pPropertyDescriptor.getName(), "setMultiValuedPropertyToNonArray" );
  }
  
  //---------------------------------------------------------------------------
  // method: errorCreatingComponentItem

  public void errorCreatingComponentItem
    ( RepositoryPropertyDescriptor pPropertyDescriptor,
      RepositoryException pRepositoryException )
  {
    // The message for this error takes no arguments, so only the key and the property name reach
    // the handler.
    String msg = ResourceUtils.getMsgResource( "errorCreatingItem",
                                               RESOURCE_BUNDLE_NAME,
                                               getResourceBundle() );

    handleException( msg, pPropertyDescriptor.getName(), 
                     "errorCreatingItem" );
  }

  //---------------------------------------------------------------------------
  // method: errorMissingMapKey

  public void errorMissingMapKey( RepositoryPropertyDescriptor pPropertyDescriptor,
                                  String pKeyValueString )
  {
    Object args [] = new Object [1];
    args[0] = pKeyValueString;
    
    String msg = ResourceUtils.getMsgResource( "missingMapKey",
                                               RESOURCE_BUNDLE_NAME,
                                               getResourceBundle(),
                                               args );
                                          
    handleException( msg, pPropertyDescriptor.getName(), "missingMapKey" );
  }

  //---------------------------------------------------------------------------
  // method: errorMissingMapSeparator

  public void errorMissingMapSeparator( RepositoryPropertyDescriptor pPropertyDescriptor,
                                        String pRepositoryId,
                                        String pSeparator )
  {
    Object args [] = new Object [2];
    args[0] = pRepositoryId;
    args[1] = pSeparator;
    
    String msg = ResourceUtils.getMsgResource( "missingMapSeparator",
                                               RESOURCE_BUNDLE_NAME,
                                               getResourceBundle(),
                                               args );
                                          
    handleException( msg, pPropertyDescriptor.getName(), "missingMapSeparator" );
  }

  //---------------------------------------------------------------------------
  // method: errorNoRepositoryId

  public void errorNoRepositoryId( )
  {
    // With no property involved, null is passed as the property name, so the error is not attached
    // to any field.
    String msg = ResourceUtils.getMsgResource( "noRepositoryId",
                                               RESOURCE_BUNDLE_NAME,
                                               getResourceBundle() );
                                          
    handleException( msg, null, "noRepositoryId" );
  }

  //---------------------------------------------------------------------------
  // method: errorMissingListValue

  /**
   * This routine handles the error when a list value is missing.
   **/
  public void errorMissingListValue ( RepositoryPropertyDescriptor pPropertyDescriptor )
  {
    Object args [] = new Object [1];
    args[0] = pPropertyDescriptor.getDisplayName();
    
    String msg = ResourceUtils.getMsgResource( "errorMissingListValue",
                                               RESOURCE_BUNDLE_NAME,
                                               getResourceBundle(),
                                               args );
                                          
    handleException( msg, pPropertyDescriptor.getName(), "errorMissingListValue" );

  }

  //--------------------------------------------------------------------------------------
  // method: handleException(String, String, String, Throwable)

  protected abstract void handleException( String pMessage,
                                           String pPropertyName,
                                           String pMessageId,
                                           Throwable pException );

  //--------------------------------------------------------------------------------------
  // method: handleException(String, String, String)

  protected void handleException( String pMessage, String pPropertyName, String pMessageId )
  {
    // Passing null as the exception lets callers without a cause share the single abstract
    // handler, which must therefore accept a null Throwable.
    handleException( pMessage, pPropertyName, pMessageId, null );
  }

  //--------------------------------------------------------------------------------------
  // method: getResourceBundle

  protected ResourceBundle getResourceBundle()
  {
    // The bundle is looked up again on every call, using the locale that ServletUtil reports for
    // the current user, so messages follow each request's locale.
    ResourceBundle bundle = null;

    try {
      // If the bundle cannot be found, the MissingResourceException is swallowed and null is
      // returned, which is then passed straight into getMsgResource.
      bundle = ResourceUtils.getBundle( RESOURCE_BUNDLE_NAME, 
                                        ServletUtil.getUserLocale() );
    }
    catch( MissingResourceException mre ) {
      // The bundle is left null when it cannot be found
    }

    return bundle;
  }
  //--------------------------------------------------------------------------------------
  // method: getFormError

  public abstract boolean getFormError();
    
}
