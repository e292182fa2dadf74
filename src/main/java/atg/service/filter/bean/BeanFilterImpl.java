package atg.service.filter.bean;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Provides common methods for BeanFilters.
 * 
 */
public abstract class BeanFilterImpl extends GenericService implements BeanFilter {

  public static String CLASS_VERSION = 
      "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/BeanFilterImpl.java#3 $$Change: 788278 $";

  /**
   * Derived from the hash of CLASS_VERSION, so any change to that string changes the serial
   * version and breaks deserialization of older instances.
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  private static final String ERROR_UNABLE_RESOLVE_PROPERTY_CUSTOMIZER = 
      "atg.service.filter.bean.BeanFilterImpl.errorUnableResolvePropertyCustomizer";
  private static final String WARNING_PROPERTY_NOT_FOUND = 
      "atg.service.filter.bean.BeanFilterImpl.warningPropertyNotFound";

  @Override
  public Object applyFilter(Object pTargetObject, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions)
      throws BeanFilterException {
    // The filter id is null here, so every doApplyFilter implementation must accept a null id.
    return doApplyFilter(pTargetObject, null, pOptions);
  }

  @Override
  public Object applyFilter(Object pTargetObject, String pFilterId, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions)
      throws BeanFilterException {
    return doApplyFilter(pTargetObject, pFilterId, pOptions);
  }

  /**
   * This method applies a filter to <code>pTargetObject</code>.  How 
   * <code>pTargetObject</code> is filtered is implementation-specific.  For example, this 
   * method can return a cloned object that has had some values removed, or it can just return 
   * <code>pTargetObject</code> itself if an implementation of this interface does not do any filtering.
   * 
   * @param pTargetObject the Object on which to apply the filter
   * @param pFilterId the id of the filter to apply, or <code>null</code>
   * @param pOptions a set of {@link BeanFilterRegistry.FilterOptionKey} to Object pairs to influence the 
   *         behavior of the filter
   * @throws BeanFilterException if an error occurs while applying the filter
   */
  public abstract Object doApplyFilter(Object pTargetObject, String pFilterId, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions)
    throws BeanFilterException;

  /**
   * Gets the value of the property <code>pPropertyName</code> on <code>pObject</code>.
   * If <code>pPropertyName</code> starts with the '$' prefix, the prefix is stripped and
   * the property is read through its bean read method.  A missing property is logged as
   * a warning and <code>null</code> is returned.
   */
  public static Object getPropertyValue(Object pObject, String pPropertyName, ApplicationLogging pLog) 
    throws BeanFilterException 
  {
    try {
      Object propValue = null;
      // pPropertyName must not be null. A leading '$' skips DynamicBeans and reads through plain
      // JavaBeans introspection instead.
      if (pPropertyName.startsWith("$")) {
        propValue = getDollarPrefixedPropertyName(pObject, pPropertyName, pLog);
      } else {
        try {
          propValue = DynamicBeans.getPropertyValue(pObject, pPropertyName);
        } catch (PropertyNotFoundException e) {
          // A missing property is not an error. At most a warning is logged and null is returned,
          // so callers cannot tell a missing property from a null value.
          if (pLog.isLoggingWarning()) {
            String msg = Messages.getString(WARNING_PROPERTY_NOT_FOUND, new Object[] {pPropertyName, pObject.getClass().getName()});
            pLog.logWarning(msg);
          }
        }
      }
      return propValue;
    } catch (InvocationTargetException e) {
      throw new BeanFilterException(e);
    } catch (IntrospectionException e) {
      throw new BeanFilterException(e);
    } catch (IllegalAccessException e) {
      throw new BeanFilterException(e);
    }
  }

  /**
   * Get the sub-property value of a bean or item.<br/>
   * 
   * <code>pPropertyName</code> may be a dotted sub-property path on <code>pObject</code>.
   * If <code>pPropertyName</code> starts with the '$' prefix, the prefix is stripped and
   * the property of that name is read through its bean read method.  A missing property
   * is logged as a warning and <code>null</code> is returned.
   */
  public static Object getSubPropertyValue(Object pObject, String pPropertyName, ApplicationLogging pLog) 
    throws BeanFilterException 
  {
    try {
      Object propValue = null;
      // The '$' form does not follow dotted paths. "$address.city" looks for a single property
      // named "address.city", finds no descriptor and returns null.
      if (pPropertyName.startsWith("$")) {
        propValue = getDollarPrefixedPropertyName(pObject, pPropertyName, pLog);
      } else {
        try {
          // Follows dotted paths, e.g. "address.city" reads city from the address value.
          propValue = DynamicBeans.getSubPropertyValue(pObject, pPropertyName);
        } catch (PropertyNotFoundException e) {
          if (pLog.isLoggingWarning()) {
            String msg = Messages.getString(WARNING_PROPERTY_NOT_FOUND, new Object[] {pPropertyName, pObject.getClass().getName()});
            pLog.logWarning(msg);
          }
        }
      }
      return propValue;
    } catch (InvocationTargetException e) {
      throw new BeanFilterException(e);
    } catch (IntrospectionException e) {
      throw new BeanFilterException(e);
    } catch (IllegalAccessException e) {
      throw new BeanFilterException(e);
    }
  }

  /**
   * Resolves the PropertyCustomizer component at pPropertyCustomizerPath and lets it compute the
   * value. A null path returns null without any lookup. When a current request exists, the name is
   * resolved through it, so request- and session-scoped components can be found. Otherwise the
   * global Nucleus is used. A path that resolves to nothing throws BeanFilterException.
   */
  public static Object getPropertyCustomizerPropertyValue(Object pTargetObject, String pPropertyName, String pPropertyCustomizerPath, Map<String, String> pAttributes, ApplicationLogging pLog) throws BeanFilterException
  {
    if (pPropertyCustomizerPath == null) {
      return null;
    }
    
    PropertyCustomizer propCustomizer = null;
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request != null) {
      propCustomizer = (PropertyCustomizer)request.resolveName(pPropertyCustomizerPath);   
    } else {
      propCustomizer = (PropertyCustomizer)Nucleus.getGlobalNucleus().resolveName(pPropertyCustomizerPath);      
    }
    
    if (propCustomizer == null) {
      String msg = Messages.getString(ERROR_UNABLE_RESOLVE_PROPERTY_CUSTOMIZER, 
          new Object[] {pPropertyCustomizerPath});
      throw new BeanFilterException(msg);
    }
    
    Object value = propCustomizer.getPropertyValue(pTargetObject, pPropertyName, pAttributes);
    
    return value;
  } 

  /**
   * Scans the bean's property descriptors for the name after '$' and stops at the first match.
   * Returns null when no descriptor matches or the match has no read method. Only debug messages
   * are logged, never the warning used for DynamicBeans lookups.
   */
  private static Object getDollarPrefixedPropertyName(Object pObject, String pPropertyName, ApplicationLogging pLog) 
      throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException 
  {
      Object propValue = null;
      // Strip the leading $ prefix
      String propName = pPropertyName.substring(1);
      PropertyDescriptor[] propDescriptors = Introspector.getBeanInfo(pObject.getClass()).getPropertyDescriptors();
      for (PropertyDescriptor propDesc : propDescriptors) {
        String propDescName = propDesc.getName();
        if (propName.equals(propDescName)) {
          Method read = propDesc.getReadMethod();
          if (null != read) {
            propValue = read.invoke(pObject);
          } else {
            // JavaBeans introspection recognises an is-getter only for primitive boolean, so a
            // Boolean property with only isX() has no read method.
            if (Boolean.class.equals(propDesc.getPropertyType())) {
              if (pLog.isLoggingDebug()) {
                pLog.logDebug("No read method found for " + propName + ".  " +
                  "Make sure that your read method starts with 'get' instead of " +
                  "'is'.  'is' is only supported for boolean and not for Boolean");
              }
            } else {
              if (pLog.isLoggingDebug()) {
                pLog.logDebug("No read method found for " + propName);
              }
            }
          }
          
          break;
        }
      }
      return propValue;
  }
  
}
