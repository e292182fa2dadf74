package atg.core.net;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class URLParamUtils {
  //--------------------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/URLParamUtils.java#3 $" + // NOI18N
    "$Change: 788278 $"; // NOI18N

  public static Map<String, String[]> parseParams(String pUri) {
    // Compute ending of the URI path - no need to continue if there's nothing passed as params
    int endIndex = URLUtils.URIPathEnd(pUri);
    // An end index equal to the length means no query follows the path.
    if(endIndex == pUri.length()) {
      // nothing passed as the parameters - return an empty map
      return new HashMap<String, String[]>();
    }
    
    // The +1 skips the separator at endIndex.
    String query = pUri.substring(endIndex + 1);
    return URLUtils.parseQueryString(query);
  }

  public static Map<String, List<String>> parseParamsToList(String pUri) {
    Map<String, List<String>> params = new HashMap<String, List<String>>();
    
    for (Map.Entry<String, String[]> paramEntry : parseParams(pUri).entrySet()) {
      String paramName = paramEntry.getKey();
      // Arrays.asList is fixed-size and backed by the parsed array; add or remove on it throws
      // UnsupportedOperationException.
      List<String> paramValues = Arrays.asList(paramEntry.getValue());
      params.put(paramName, paramValues);
    }
    return params;
  }
  
  public static String setParams(String pUrl, Map<String, ? extends Object> pParams) {
    return setParams(pUrl, pParams, false);
  }

  public static String setParams(String pUrl, Map<String, ? extends Object> pParams, boolean pEncodeUrl) {
    // The existing query is always dropped, so the result carries only pParams; a null or empty
    // map yields the bare URL.
    String url = removeAllParams(pUrl);

    if(pParams == null || pParams.size() == 0) {
      return url;
    }

    StringBuilder paramString = new StringBuilder();

    // Parameter order follows the map's iteration order.
    for(Map.Entry<String, ? extends Object> paramEntry : pParams.entrySet()) {
      String parameterName = paramEntry.getKey();
      Object parameterValue = paramEntry.getValue();

      appendParameterByType(paramString, parameterName, parameterValue, pEncodeUrl);
    }

    return appendUrlParamString(url, paramString);
  }

  public static String removeAllParams(String pUrl) {
    return URLUtils.stripURIArgs(pUrl);
  }

  public static String removeParams(String pUrl, Collection<String> pParamNames) {
    return removeParams(pUrl, pParamNames, false);
  }
  
  public static String removeParams(String pUrl, Collection<String> pParamNames, boolean pEncodeUrl) {
    if(pParamNames == null || pParamNames.size() == 0) {
      return pUrl;
    }
    
    Map<String, String[]> params = parseParams(pUrl);
    if(params.size() == 0){
      return pUrl;
    }
    
    // Removing from keySet removes the entries from params.
    params.keySet().removeAll(pParamNames);

    // The URL is rebuilt from the remaining parsed values, so surviving parameters are written
    // again rather than copied as they were.
    return setParams(pUrl, params, pEncodeUrl);
  }

  public static Map<String, Set> removeDupes(Map<String, ? extends Object> pParams) {
    Map<String, Set> uniqueParams = new HashMap<String, Set>();

    if(pParams != null) {
      Set<String> newParamValues;

      for(Map.Entry<String, ? extends Object> paramEntry : pParams.entrySet()) {
        Object paramValues = paramEntry.getValue();

        // Keys whose value is null are left out of the result.
        if(paramValues != null) {
          newParamValues = deDupe(paramValues);

          if(newParamValues.size() >= 0) {
            String paramName = paramEntry.getKey();
            uniqueParams.put(paramName, newParamValues);
          }
        }
      } // end for

    } // end if

    return uniqueParams;
  }

  public static String removeDupes(String pUrl) {
    Map<String, Set> uniqueParams;

    uniqueParams = removeDupes(parseParams(pUrl));
    // The URL is written back without encoding, and each name's values come out in set order, not
    // their original order.
    return setParams(pUrl, uniqueParams);
  }

  /**
   * General method for adding dynamic URL params.
   * 
   * @param pUrl
   * @param pDynParams
   *          an immutable map of params stored in a component
   * @return url string with dynamic url appended
   */
  public static String addDynamicUrlParams(Object pObject, String pUrl, @SuppressWarnings("rawtypes") Map pDynParams, List<Exception> pExecptions) {
    @SuppressWarnings("unchecked") 
    Map<Object, Object> dynParams = pDynParams;

    // A null or empty map, or a blank URL, returns pUrl unchanged.
    if (dynParams != null && dynParams.size() > 0 && !StringUtils.isBlank(pUrl)) {
      Map urlParams = parseParamsToList(pUrl);
      
      for(Map.Entry dynParamEntry : dynParams.entrySet()) {
        String dynamicParamName = dynParamEntry.getKey().toString();
        // Each map value must be a String of comma-separated property names; other types fail the
        // cast.
        String dynamicPropertyNames = (String) dynParamEntry.getValue();

        populateDynamicParamValues(urlParams, dynamicParamName, pObject, dynamicPropertyNames, pExecptions);
      }
      
      // Parameters not named in dynParams keep their parsed values, and nothing is encoded.
      pUrl = setParams(pUrl, urlParams);
    }
    return pUrl;
  }
  
  private static String appendUrlParamString(String pUrl, StringBuilder pParamData) {
    // If every value was null, nothing was appended and the URL gets no bare '?'.
    if(pParamData.length() > 0) {
      StringBuilder res = new StringBuilder(pUrl);
      res.append('?');
      res.append(pParamData);
      return res.toString();
    }
    return pUrl;
  }

  /**
   * Collects the distinct non-null values of a single, collection or array value as strings.
   */
  private static Set<String> deDupe(Object pParamValue) {
    Set<String> newParamValues = new HashSet<String>();

    if(pParamValue instanceof Collection) {
      for(Object obj : (Collection<?>) pParamValue) {
        if(obj != null) {
          newParamValues.add(obj.toString());
        }
      }
    } else if(pParamValue.getClass().isArray()) {
      // Only arrays of reference type work here; a primitive array fails this cast with
      // ClassCastException.
      for(Object obj : (Object[]) pParamValue) {
        if(obj != null) {
          newParamValues.add(obj.toString());
        }
      }
    } else {
      newParamValues.add(pParamValue.toString());
    }
    return newParamValues;
  }

  /**
   * Sets or removes a dynamic param using the comma-separated property names resolved against pObject.
   */
  private static void populateDynamicParamValues(Map pParams, String pDynParamName, Object pObject, String pPropertyNames, List<Exception> pExceptions) {
    // Blank property names leave the parameter untouched, neither set nor removed.
    if(StringUtils.isBlank(pPropertyNames)) {
      return;
    }

    // Create list of URL param values for single (possibly multi-valued) dynamic param
    List values = getDynamicObjectPropertyValues(pObject, pPropertyNames.split(","), pExceptions);

    // An empty list, including one where every lookup failed, removes the parameter.
    if(values.size() > 0) {
      pParams.put(pDynParamName, values);
    } else {
      // No non-null values found for property expression, therefore
      // this param should be removed from URL
      pParams.remove(pDynParamName);
    }
  }
 
  /**
   * Return a list of resolved properties for each of the specified object property names.
   * 
   * @param pObject
   *          object to use for resolving property names.
   * @param pObjectPropertyNames
   *          list of property expressions relative to pObject.
   * @return list of resolved non-null property values.
   */
  private static List getDynamicObjectPropertyValues(Object pObject, String[] pObjectPropertyNames, List<Exception> pExecptions) {
    List values = new LinkedList();

    for(String objPropName : pObjectPropertyNames) {
      if(!StringUtils.isBlank(objPropName)) {
        try {
          addParamValueFromObjectProperty(
            pObject,
            objPropName,
            values
          );
        } catch (PropertyNotFoundException pnfe) {
          // A missing property is recorded and skipped so the remaining names are still resolved;
          // with a null list it is silently dropped. Other exceptions propagate.
          if(pExecptions != null) {
            pExecptions.add(pnfe);
          }
        }
      }
    }
    return values;
  }

  /**
   * Use the String propertyName to extract a value from pObject and add it to the passed-in result.
   * 
   * @param pObject
   *          query bean.
   * @param pObjPropName
   *          name of property to extract
   * @param pResult
   *          partially-filled result list.
   * 
   * @return true if the property value was non-null (added), and false otherwise.
   */
  private static boolean addParamValueFromObjectProperty(Object pObject, String pObjPropName, List pResult) throws PropertyNotFoundException {
    Object objValue = DynamicBeans.getSubPropertyValue(pObject, pObjPropName);
    
    if (objValue == null) {
      return false;
    }
    
    // Collections and arrays are flattened into pResult; null elements inside them are kept here
    // and skipped when appended.
    if(objValue instanceof Collection) {
      pResult.addAll((Collection) objValue);
    } else if (objValue.getClass().isArray()) {
      pResult.addAll(Arrays.asList((Object[]) objValue));
    } else {
      pResult.add(objValue);
    }
    
    return true;
  }

  private static void appendParameterByType(StringBuilder pBuilder, String pParamName, Object pParamValue) {
    appendParameterByType(pBuilder, pParamName, pParamValue, false);
  }
  
  private static void appendParameterByType(StringBuilder pBuilder, String pParamName, Object pParamValue, boolean pEncode) {
    // A null value adds nothing, not even the name.
    if(pParamValue == null) {
      return;
    }

    if(pParamValue instanceof Collection) {
      appendParameter(pBuilder, pParamName, (Collection<?>) pParamValue, pEncode);
    } else if(pParamValue.getClass().isArray()) {
      appendParameter(pBuilder, pParamName, (Object[]) pParamValue, pEncode);
    } else {
      appendParameter(pBuilder, pParamName, pParamValue, pEncode);
    }
  }

  private static void appendParameter(StringBuilder pBuilder, String pParamName, Collection<?> pParamValues) {
    appendParameter(pBuilder, pParamName, pParamValues, false);
  }
  

  private static void appendParameter(StringBuilder pBuilder, String pParamName, Collection<?> pParamValues, boolean pEncode) {
    for(Object val : pParamValues) {
      if(val != null) {
        // '&' goes only between entries, so the builder must start empty: values a and b for p
        // give "p=a&p=b".
        if(pBuilder.length() > 0) {
          pBuilder.append('&');
        }
        pBuilder.append(pParamName).append('=');
        // Only the value is escaped; the name is always written as given.
        if (pEncode) {
          pBuilder.append(URLUtils.escapeUrlString(val.toString()));
        }
        else {
          pBuilder.append(val.toString());  
        }
        
      }
    }
  }
  
  private static void appendParameter(StringBuilder pBuilder, String pParamName, Object[] pParamValues) {
    appendParameter(pBuilder, pParamName, pParamValues, false);
  }

  private static void appendParameter(StringBuilder pBuilder, String pParamName, Object[] pParamValues, boolean pEncode) {
    for(Object val : pParamValues) {
      if(val != null) {
        if(pBuilder.length() > 0) {
          pBuilder.append('&');
        }
        pBuilder.append(pParamName).append('=');
        if (pEncode) {
          pBuilder.append(URLUtils.escapeUrlString(val.toString()));
        }
        else {
          pBuilder.append(val.toString());
        }
      }
    }
  }
  
  private static void appendParameter(StringBuilder pBuilder, String pParamName, Object pValue) {
    appendParameter(pBuilder, pParamName, pValue, false);
  }
  
  private static void appendParameter(StringBuilder pBuilder, String pParamName, Object pValue, boolean pEncode) {
    // pValue is non-null here because appendParameterByType filters out null.
    if(pBuilder.length() > 0) {
      pBuilder.append('&');
    }
    pBuilder.append(pParamName).append('=');
    if (pEncode) {
      pBuilder.append(URLUtils.escapeUrlString(pValue.toString()));
    }
    else {
      pBuilder.append(pValue.toString());
    }
  }
}
