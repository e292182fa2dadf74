package atg.eai.framework;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.rql.RqlStatement;

import java.beans.IntrospectionException;
import java.lang.reflect.Array;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Utility class for the ENG/EAI utility classes.  This class is abstract
 * and all methods are static.
 */
public abstract class EAIUtils {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIUtils.java#2 $$Change: 768621 $";

  /** Constant to save memory */
  public static final List EMPTY_LIST = new Vector();


  // -----------------------------------------------------------------
  /**
   * Finds items in a repository using an RQL statement constructed on the fly
   * based on an input object.
   *
   * @param pRepository repository in which to do match
   * @param pItemType type of item to find
   * @param pMatchProperty item property to inspect
   * @param pData the object whose property is to be checked for
   * @return array of RepositoryItems that match or null if none
   * @exception RepositoryException - thrown if there is a problem with the
   *            repository query
   */
  public static RepositoryItem[] match(Repository pRepository,
                                       String pItemType,
                                       String pMatchProperty,
                                       Object pData)
    throws RepositoryException
  {
    // Create an RQL statement based on the valid matching properties
    String matchProperty = pMatchProperty;
    // A null property name falls back to matching on the item id.
    if (matchProperty == null) matchProperty = "id";

    Object matchValue = null;
    try {
      // A property missing from pData leaves the value null, and the query still runs with null
      // bound.
      matchValue = DynamicBeans.getPropertyValue(pData, matchProperty);
    }
    catch (PropertyNotFoundException e) {}

    // Only the value is bound as parameter 0. The property name becomes part of the query text as
    // given.
    String rql = matchProperty + " = ?0";

    RqlStatement stmt = RqlStatement.parseRqlStatement(rql);
    return stmt.executeQuery(pRepository.getView(pItemType),
                             new Object[] { matchValue });
  }

  // -----------------------------------------------------------------
  /**
   * Finds items in a repository using an RQL statement constructed on the fly
   * based on an input object.
   *
   * @param pRepository repository in which to do match
   * @param pItemType type of item to find
   * @param pMatchProperties list of properties to check within the object
   * @param pData the object whose properties are to be checked for
   * @return array of RepositoryItems that match or null if none
   * @exception RepositoryException - thrown if there is a problem with the
   *            repository query
   */
  public static RepositoryItem[] match(Repository pRepository,
                                       String pItemType,
                                       List pMatchProperties,
                                       Object pData)
    throws RepositoryException
  {
    // Declare an Object array to contain the matching property values
    // Create an RQL statement based on the valid matching properties
    // Construct a query
    // Query the repository and return the results
    List matchProperties = pMatchProperties;
    // A null or empty list matches on id alone.
    if (matchProperties == null ||
        matchProperties.size() == 0)
    {
      // No properties to match on, so use the ID
      matchProperties = new Vector();
      // A fresh list is used so the caller's list is never modified.
      matchProperties.add("id");
    }

    int matchCount = matchProperties.size();
    Object[] matchValues = new Object[matchCount];
    StringBuffer buffer = new StringBuffer();

    for (int i = 0; i < matchCount; i++) {
      // For example, ["a", "b"] builds "a = ?0 AND b = ?1". Parameter index i lines up with
      // matchValues[i].
      buffer.append(matchProperties.get(i) + " = ?" + i);

      if (i < matchCount - 1)
        buffer.append(" AND ");

      try {
        String matchProperty = matchProperties.get(i).toString();
        // A missing property leaves matchValues[i] null, and that null is still bound.
        matchValues[i] = DynamicBeans.getPropertyValue(pData, matchProperty);
      }
      catch (PropertyNotFoundException e) {}
    }

    RqlStatement stmt = RqlStatement.parseRqlStatement(buffer.toString());
    return stmt.executeQuery(pRepository.getView(pItemType), matchValues);
  }

  // -----------------------------------------------------------------
  static List mAtomicTypes = new Vector();
  static {
    // contains() compares classes exactly, so subclasses are not matched. Timestamp is listed even
    // though it extends Date. Primitive types are handled separately in isSimpleType.
    mAtomicTypes.add(Byte.class);
    mAtomicTypes.add(String.class);
    mAtomicTypes.add(Date.class);
    mAtomicTypes.add(java.sql.Date.class);
    mAtomicTypes.add(Time.class);
    mAtomicTypes.add(Timestamp.class);
    mAtomicTypes.add(Short.class);
    mAtomicTypes.add(Integer.class);
    mAtomicTypes.add(Long.class);
    mAtomicTypes.add(Double.class);
    mAtomicTypes.add(Float.class);
    mAtomicTypes.add(Boolean.class);
  }

  // -----------------------------------------------------------------
  /**
   * Returns true if the input type is atomic and can be set directly with
   * a property value. Returns false otherwise. Arrays, collections,
   * maps and other repository items are the expected examples of non-atomic
   * types.
   * @param pType class to be checked
   * @return true if input is atomic
   */
  public static boolean isSimpleType(Class pType) {
    if (pType == null) return false;
    if (pType.isPrimitive()) return true;
    // Exact class match only, so a subclass of a listed type counts as non-atomic.
    if (mAtomicTypes.contains(pType)) return true;
    return false;
  }

  // -----------------------------------------------------------------
  /**
   * If the input type is atomic and can be safely converted from String to its
   * declared type, this method will perform the conversion and return the
   * converted object. Otherwise, the String object that was passed in is
   * returned.
   *
   * The primary use of this method is as an input transform. If the user has a
   * property that is typed as a number but is retrieving it from a serialized
   * data stream, it is almost certain that the property would arrive as a
   * String. For atomic types like this, this method converts from the
   * string back to the declared type. In all other cases, non-atomic
   * types and string types, the input object is simply returned.
   * @param pString string value to convert
   * @param pType declared type to convert to
   * @return the converted value, the input string, or null if parsing fails
   */
  public static Object upgrade(String pString, Class pType) {
    try {
      // The branches are tried in this order and each asks whether pType accepts the wrapper
      // class, so a broad type such as Number takes the Byte branch. Primitive types such as
      // int.class take the branch of their wrapper class.
      if (pType == Byte.TYPE || pType.isAssignableFrom(Byte.class))
        return new Byte(Byte.parseByte(pString));
      else if (pType == Short.TYPE || pType.isAssignableFrom(Short.class))
        return new Short(Short.parseShort(pString));
      else if (pType == Integer.TYPE || pType.isAssignableFrom(Integer.class))
        return new Integer(Integer.parseInt(pString));
      else if (pType == Long.TYPE || pType.isAssignableFrom(Long.class))
        return new Long(Long.parseLong(pString));
      else if (pType == Float.TYPE || pType.isAssignableFrom(Float.class))
        return new Float(Float.parseFloat(pString));
      else if (pType == Double.TYPE || pType.isAssignableFrom(Double.class))
        return new Double(Double.parseDouble(pString));
      else if (pType == Boolean.TYPE || pType.isAssignableFrom(Boolean.class))
        return Boolean.valueOf(pString);
      else if (pType.isAssignableFrom(Timestamp.class))
        return Timestamp.valueOf(pString);
      else return pString;
    }
    // Unparseable input yields null.
    catch (RuntimeException e) {
      // A parse failure, a null pType, or a null string for a numeric type all return null.
      // Boolean.valueOf never throws and turns anything other than "true" (any case) into false.
      return null;
    }
  }

  // -----------------------------------------------------------------
  /**
   * Copies all properties from one object to another. All properties should fit
   * a JavaBeans property reading and writing contract.
   * @param pSource object to copy from
   * @param pTarget object to copy to
   */
  static public void populate(Object pSource, Object pTarget)
    throws EAIException
  {
    // This shared list means nothing is skipped. Adding to it would change every call that uses
    // it.
    populate(pSource, pTarget, EMPTY_LIST);
  }

  // -----------------------------------------------------------------
  /**
   * Copies data from the source object into the destination, skipping any
   * properties whose name is in the List.
   *
   * @param pSource the data source
   * @param pTarget the destination
   * @param pIgnoreList properties to ignore, names in a List
   *
   * @exception EAIException on general error, processing is stopped
   */
  static public void populate(Object pSource, Object pTarget, List pIgnoreList)
    throws EAIException
  {
    if (pSource == null)
      throw new EAIException("Null source passed to populate()");

    if (pTarget == null)
      throw new EAIException("Null destination object passed to populate()");

    // Introspection and runtime failures end the copy here and are only logged. Properties copied
    // before the failure stay written, and only the two null checks above throw.
    try {
      DynamicBeanInfo sourceInfo = DynamicBeans.getBeanInfo(pSource);
      DynamicBeanInfo targetInfo = DynamicBeans.getBeanInfo(pTarget);
      logDebug("POPULATING");
      if (sourceInfo.getBeanDescriptor() != null)
        logDebug("\tsource type: " + sourceInfo.getBeanDescriptor().getDisplayName());
      else
        logDebug("\tsource type: " + sourceInfo.toString());

      if (targetInfo.getBeanDescriptor() != null)
        logDebug("\ttarget type: " + targetInfo.getBeanDescriptor().getDisplayName());
      else
        logDebug("\ttarget type: " + targetInfo.toString());

      // Only properties the source declares are visited, and properties that exist only on the
      // target are left alone.
      DynamicPropertyDescriptor[] descs = sourceInfo.getPropertyDescriptors();

      for (int i = 0; i < descs.length; i++) {
        DynamicPropertyDescriptor sourceDesc = descs[i];
        String propName = sourceDesc.getName();
        Class sourceType = sourceDesc.getPropertyType();
        logDebug("POPULATING property " + propName);
        logDebug("source type " + sourceType);

        if (! pIgnoreList.contains(propName)) {
          DynamicPropertyDescriptor targetDesc =
            DynamicBeans.getPropertyDescriptor(pTarget, propName);
          if (targetDesc == null) {
            logDebug("SCHEMA MISMATCH - target object doesn't contain this property");
          }
          else {
            Class targetType = targetDesc.getPropertyType();
            boolean isWriteable = targetDesc.isWritable();

            // Now that the source property is retrieved
            // and its type determined, check if the
            // write method was null and skip if so.
            if (isWriteable) {
              Object sourceValue = DynamicBeans.getPropertyValue(pSource, propName);
              // A null source value never clears the target, so the target keeps whatever it held.
              if (sourceValue == null) {
                logDebug("SKIPPING - the source value is null");
              }
              else {
                // Each property has its own handlers, so one failing property is logged and the
                // rest are still copied. This includes an EAIException from a nested populate().
                try {
                  // For complex objects, this method
                  // will retrieve it if it already exists.
                  Object targetValue =
                    DynamicBeans.getPropertyValue(pTarget, propName);

                  // Primary type or type known to be atomic pass-through
                  if (isSimpleType(sourceType)) {
                    // Write simple propertyTypes as they're retrieved
                    logDebug("......source is primitive " + targetType);
                    // The type test is strict. An int source is not written to a long or an
                    // Integer target, and such a property is skipped with no log beyond debug.
                    if (targetType.isAssignableFrom(sourceType))
                      DynamicBeans.setPropertyValue(pTarget, propName, sourceValue);
                  }
                  else if (Collection.class.isAssignableFrom(sourceType)) {
                    logDebug("...foun Collection source property");
                    // The element type passed here comes from the source descriptor, while the
                    // array branch below takes it from the source array type.
                    populateMultiValueProperty(((Collection) sourceValue).toArray(),
                                               pTarget,
                                               targetValue,
                                               propName,
                                               sourceDesc.getComponentPropertyType());
                  }
                  else if (sourceType.isArray()) {
                    logDebug("...found Array source property");
                    // A primitive array such as int[] fails this cast. The handler below logs the
                    // failure and the loop goes on to the next property.
                    populateMultiValueProperty((Object[])sourceValue,
                                               pTarget,
                                               targetValue,
                                               propName,
                                               sourceType.getComponentType());
                  }
                  else if (Map.class.isAssignableFrom(sourceType)) {
                    logDebug("...found Map source property");
                    populateMapProperty((Map)sourceValue,
                                        pTarget,
                                        targetValue,
                                        propName,
                                        sourceDesc.getComponentPropertyType());
                  }
                  else {
                    // Any other type, including unlisted value classes, is copied as a bean
                    // through its own properties.
                    populateComplexProperty(sourceValue,
                                            pTarget,
                                            targetValue,
                                            propName,
                                            targetDesc);
                  }
                }
                catch (PropertyNotFoundException e) {
                  logDebug("SCHEMA MISMATCH: target object doesn't contain the property " + propName);
                  logError(e.getMessage());
                }
                catch (RepositoryException e) {
                  logDebug("REPOSITORY EXCEPTION: while populating property " + propName);
                  logError(e.getMessage());
                }
                catch (Exception e) {
                  logDebug("EXCEPTION: while populating property " + propName);
                  logError(e.getMessage());
                }
              } // end- else: not null
            } // end- if: writeable
          } // end- else: schema match
        } // end- If not on ignore list
        else {
          logDebug("IGNORING " + propName);
        }
      } // end- field loop
    } // end- try
    catch (IntrospectionException e) { logError(e); }
    catch (PropertyNotFoundException e) { logError(e); }
    catch (RuntimeException e) { logError(e); }
  } // end- method


  // ------------------------------------------
  private static void populateMapProperty(Map pMap,
                                          Object pTarget,
                                          Object pTargetValue,
                                          String pPropName,
                                          Class pComponentType)
    throws Exception
  {
    DynamicPropertyDescriptor targetDesc =
      DynamicBeans.getPropertyDescriptor(pTarget, pPropName);
    Object oldValue = pTargetValue;
    Class targetElementType = targetDesc.getComponentPropertyType();

    // If the target's declared type can take the
    // source element type..
    if (targetElementType.isAssignableFrom(pComponentType)) {
      // An existing Map is updated in place and then set again so the setter still runs.
      Map newValue = (Map)oldValue;

      // If there's an existing Map, use that.
      if (newValue == null) {
        newValue = new HashMap();
      }

      // Append the source values.
      Iterator i = pMap.keySet().iterator();
      while (i.hasNext()) {
        Object key = i.next();
        Object value = pMap.get(key);
        // Source entries overwrite existing entries with the same key, and target keys absent from
        // the source are kept.
        newValue.put(key, value);
      }

      // Write the final copy
      DynamicBeans.setPropertyValue(pTarget, pPropName, newValue);
    }
    else {
      // Property isn't Map compatible for one reason or another.
      // Log a debug message if debugging is enabled.
      logDebug("Target not assignable from source, skipping " + pPropName);
    }
  } // end- method Map


  // ------------------------------------------
  private static void populateMultiValueProperty(Object[] pArray,
                                                 Object pTarget,
                                                 Object pTargetValue,
                                                 String pPropName,
                                                 Class pComponentType)
    throws Exception
  {
    DynamicPropertyDescriptor targetDesc =
      DynamicBeans.getPropertyDescriptor(pTarget, pPropName);
    Object oldValue = pTargetValue;

    // If the target is an array type..
    if (targetDesc.getPropertyType().isArray()) {
      // But the component type is assignable from
      // the source component type..
      Class targetElementType =
        targetDesc.getPropertyType().getComponentType();
      // This tests the runtime element class of the source array. A Collection source arrives here
      // as an Object[] from toArray(), so its declared element type is also accepted.
      if (targetElementType.isAssignableFrom(pArray.getClass().getComponentType()) ||
          (pComponentType != null && targetElementType.isAssignableFrom(pComponentType))) {

        // List used to build up the inputs
        List newValue = new Vector();

        // If there's an existing array, keep its values.
        if (oldValue != null) {
          // Existing elements come first and source elements follow, with no de-duplication. For
          // example, old [a, b] plus source [b, c] gives [a, b, b, c].
          Object[] oldArray = (Object[])oldValue;
          for (int i = 0; i < oldArray.length; i++) {
            newValue.add(oldArray[i]);
          }
        }

        // Append the source values.
        for (int j = 0; j < pArray.length; j++) {
          newValue.add(pArray[j]);
        }

        // Set the final copy
        Object[] newArray =
          (Object[])Array.newInstance(targetElementType, newValue.size());
        DynamicBeans.setPropertyValue(pTarget, pPropName, newValue.toArray(newArray));
      }
      else {
        // Log a debug message if debugging is enabled.
        logDebug("Target not assignable from source, skipping " + pPropName);
      }
    }
    // Otherwise..
    // If we have a collection
    else if (Collection.class.isAssignableFrom(targetDesc.getPropertyType())) {
      // Collection being populated
      Collection newValue = (Collection)oldValue;

      // target component type
      Class targetElementType = targetDesc.getComponentPropertyType();

      // type check: source component type against target
      if (targetElementType.isAssignableFrom(pComponentType)) {

        // If there's no existing collection, create one.
        if (newValue == null) {
          // Look for sets
          if (targetDesc.getPropertyType().isAssignableFrom(Set.class)) {
            // This is true for a property declared as Set or Collection, so a Collection property
            // gets a HashSet and repeated source values collapse. Other declared types get a
            // Vector.
            newValue = new HashSet();
          }
          // Lookfor lists
          else
            newValue = new Vector();
        }

        // Append the source values.
        for (int j = 0; j < pArray.length; j++) {
          // An existing collection is appended to in place, so its earlier elements stay.
          newValue.add(pArray[j]);
        }

        // Set the new Collection.
        DynamicBeans.setPropertyValue(pTarget, pPropName, newValue);
      }
      else {
        // Log a debug message if debugging is enabled.
        logDebug("Target not assignable from source, skipping " + pPropName);
      }
    }
    // No such array property
    else {
      // Log a debug message if debugging is enabled.
      logDebug("The target doesn't have a multi-value property named " + pPropName);
    }
  } // end- method multi


  // ------------------------------------------
  private static void populateComplexProperty(Object pSourceValue,
                                              Object pTarget,
                                              Object pTargetValue,
                                              String pPropName,
                                              DynamicPropertyDescriptor pTargetDesc)
    throws Exception
  {
    // target property is currently null
    if (pTargetValue == null) {
      // probably a repository item type, try to create a new
      if (pTargetDesc instanceof RepositoryPropertyDescriptor) {
        // Only a repository property can have a missing value created. For a plain bean property
        // with a null value, nothing is written.
        RepositoryPropertyDescriptor repoDesc =
          (RepositoryPropertyDescriptor)pTargetDesc;
        RepositoryItemDescriptor itemDesc =
          repoDesc.getPropertyItemDescriptor();

        String itemType = itemDesc.getItemDescriptorName();
        Repository repo = itemDesc.getRepository();
        logDebug("......target is RepositoryItem " +
                 itemType +
                 " in repo " +
                 repo.getRepositoryName());

        // For a repository that is not mutable, no item is created and the property is left
        // unchanged.
        if (repo instanceof MutableRepository) {
          pTargetValue = ((MutableRepository)repo).createItem(itemType);
        }
      }
    }

    // The nested object is filled before it is set, so the setter receives the populated item.
    if (pTargetValue != null) {
      // Copy the props from the source to the dest.
      populate(pSourceValue, pTargetValue);

      // Write the property.
      DynamicBeans.setPropertyValue(pTarget,
                                    pPropName,
                                    pTargetValue);
    }
  } // end- method
  
  
  // -------------------------------------------------------------------
  /**
   * Ask the IntegrationServerComponent if it wants to do INFO logging.
   */
  public static void logInfo(String msg) {
    // The logging component is looked up on every call.
    ApplicationLogging svc =
      (ApplicationLogging)Nucleus.getGlobalNucleus().resolveName("/atg/eai/IntegrationServer");

    if (svc.isLoggingInfo()) {
      svc.logInfo(msg);
    }
  }

  // -------------------------------------------------------------------
  /**
   * Ask the IntegrationServerComponent if it wants to do WARNING logging.
   */
  public static void logWarning(String msg) {
    ApplicationLogging svc =
      (ApplicationLogging)Nucleus.getGlobalNucleus().resolveName("/atg/eai/IntegrationServer");

    if (svc.isLoggingWarning()) {
      svc.logWarning(msg);
    }
  }

  // -------------------------------------------------------------------
  /**
   * Logs an error message through the IntegrationServerComponent.
   */
  public static void logError(String msg) {
    ApplicationLogging svc =
      (ApplicationLogging)Nucleus.getGlobalNucleus().resolveName("/atg/eai/IntegrationServer");

    // Errors are logged without checking the logging level, unlike the info, warning and debug
    // methods.
    svc.logError(msg);
  }

  // -------------------------------------------------------------------
  /**
   * Logs an exception through the IntegrationServerComponent and prints
   * its stack trace.
   */
  public static void logError(Throwable t) {
    ApplicationLogging svc =
      (ApplicationLogging)Nucleus.getGlobalNucleus().resolveName("/atg/eai/IntegrationServer");

     svc.logError(t);
     // The stack trace also goes to standard error, in addition to the component's log.
     t.printStackTrace();
  }

  // -------------------------------------------------------------------
  /**
   * Ask the IntegrationServerComponent if it wants to do DEBUG logging.
   */
  public static void logDebug(String msg) {
    ApplicationLogging svc =
      (ApplicationLogging)Nucleus.getGlobalNucleus().resolveName("/atg/eai/IntegrationServer");

    if (svc.isLoggingDebug()) {
      svc.logDebug(msg);
    }
  }

  
}
