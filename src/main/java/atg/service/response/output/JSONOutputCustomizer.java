/*
 * Turns a response object into JSON text by walking it recursively. generateResponse starts toJSON
 * with an empty stack. toJSON returns scalars directly, and while the members of each Map,
 * collection, array or bean are converted, it keeps that object pushed on the stack. Every member
 * passes through addValueToOutputObject, which drops a value already on the stack before
 * recursing. Bean properties come from java.beans introspection, filtered by the optional
 * responseGenerator, and the typed add methods all route to addValueToOutputObject.
 */
package atg.service.response.output;

import atg.json.JSONArray;
import atg.json.JSONObject;
import atg.nucleus.GenericService;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * The OutputCustomizer of the "json" format: a Map or a bean becomes a JSON
 * object (a bean's readable properties, those the responseGenerator excludes
 * left out), a collection or array a JSON array, a Date its time in ms; other
 * values are written as JSON strings, numbers and booleans. An object already
 * being written further up (a cycle) is left out.
 */
public class JSONOutputCustomizer
  extends GenericService
  implements OutputCustomizer
{
  public static final String CONTENT_TYPE = "application/json";

  //-------------------------------------
  // property: responseGenerator
  ResponseGenerator mResponseGenerator;

  /** Says which properties to leave out; may be null */
  public void setResponseGenerator(ResponseGenerator pResponseGenerator) { mResponseGenerator = pResponseGenerator; }
  public ResponseGenerator getResponseGenerator() { return mResponseGenerator; }

  //-------------------------------------
  public String getContentType(Map<OptionKey, ?> pHintValues) {
    // A String ContentType hint overrides the default; a hint of any other type, or no hints map
    // at all, gives application/json.
    Object type = pHintValues == null ? null : pHintValues.get(StandardOptionKey.ContentType);
    return type instanceof String ? (String) type : CONTENT_TYPE;
  }

  public String[] getMimeTypes() {
    return new String[] { CONTENT_TYPE };
  }

  public String getFormat() {
    return "json";
  }

  public String generateResponse(Object pDataResponseContainer, Map<OptionKey, ?> pHintValues)
    throws OutputException
  {
    // The walk starts at depth 0 with no ancestors; String.valueOf gives the text null for a null
    // top-level value.
    return String.valueOf(toJSON(pDataResponseContainer, 0, pHintValues, new Stack<Object>()));
  }

  public Object createOutputContainer(Map<OptionKey, ?> pHintValues) {
    return new JSONObject();
  }

  public Object createBeanOutput(Object pBean, int pValueNestDepth, Map<OptionKey, ?> pHintValues,
                                 Stack<Object> pValueStack)
    throws OutputException
  {
    JSONObject out = new JSONObject();
    PropertyDescriptor[] pds;
    try {
      // Properties come from standard java.beans introspection of the runtime class, so getters
      // define what is written.
      pds = Introspector.getBeanInfo(pBean.getClass()).getPropertyDescriptors();
    }
    catch (IntrospectionException exc) {
      throw new OutputException(exc);
    }
    for (PropertyDescriptor pd : pds) {
      Method read = pd.getReadMethod();
      // Write-only properties have no read method and are skipped, as is class, which every object
      // has through getClass.
      if (read == null || "class".equals(pd.getName()) ||
          (mResponseGenerator != null && mResponseGenerator.shouldExclude(pBean, pd.getName())))
        continue;
      try {
        addValueToOutputObject(pd.getName(), read.invoke(pBean), out, pValueNestDepth, pHintValues, pValueStack);
      }
      catch (ReflectiveOperationException exc) {
        // A failing getter stops the whole output rather than leaving that property out.
        throw new OutputException("Could not read " + pd.getName() + " of " + pBean, exc);
      }
    }
    return out;
  }

  public Object createBeanValueOutput(String pValueType, Object pBeanValue, int pValueNestDepth,
                                      Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack)
    throws OutputException
  {
    return toJSON(pBeanValue, pValueNestDepth, pHintValues, pValueStack);
  }

  /** Puts pValue, as JSON, into pContainer (a JSONObject, or a JSONArray it is added to) */
  public void addValueToOutputObject(String pValueName, Object pValue, Object pContainer, int pValueNestDepth,
                                     Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack)
    throws OutputException
  {
    // Identity, not equals, decides a cycle. A Map that holds itself as a value is written without
    // that entry, but an object reached twice on separate branches is written both times, because
    // the stack holds only the ancestors of the current value.
    for (Object parent : pValueStack) {
      if (parent == pValue)
        return;
    }
    // Depth grows by one per member level; toJSON passes it on unchanged.
    Object json = toJSON(pValue, pValueNestDepth + 1, pHintValues, pValueStack);
    // Inside an array the name is ignored, which is why toJSON passes null for elements.
    if (pContainer instanceof JSONArray)
      ((JSONArray) pContainer).add(json);
    else
      ((JSONObject) pContainer).put(pValueName, json);
  }

  public void addListToOutputObject(String pValueName, List<?> pValue, Object pContainer, int pValueNestDepth,
                                    Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack)
    throws OutputException
  {
    addValueToOutputObject(pValueName, pValue, pContainer, pValueNestDepth, pHintValues, pValueStack);
  }

  public void addSetToOutputObject(String pValueName, Set<?> pValue, Object pContainer, int pValueNestDepth,
                                   Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack)
    throws OutputException
  {
    addValueToOutputObject(pValueName, pValue, pContainer, pValueNestDepth, pHintValues, pValueStack);
  }

  public void addPrimitiveArrayToOutputObject(String pValueName, Object pValue, Object pContainer,
                                              int pValueNestDepth, Map<OptionKey, ?> pHintValues,
                                              Stack<Object> pValueStack)
    throws OutputException
  {
    addValueToOutputObject(pValueName, pValue, pContainer, pValueNestDepth, pHintValues, pValueStack);
  }

  public void addArrayToOutputObject(String pValueName, Object[] pValue, Object pContainer, int pValueNestDepth,
                                     Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack)
    throws OutputException
  {
    addValueToOutputObject(pValueName, pValue, pContainer, pValueNestDepth, pHintValues, pValueStack);
  }

  public void addMapToOutputObject(String pValueName, Map<String, ?> pValue, Object pContainer,
                                   int pValueNestDepth, Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack)
    throws OutputException
  {
    addValueToOutputObject(pValueName, pValue, pContainer, pValueNestDepth, pHintValues, pValueStack);
  }

  /** Any name can be a JSON object key */
  public boolean isValidObjectName(String pValueName) {
    // Only a null name is rejected.
    return pValueName != null;
  }

  //-------------------------------------
  /** pValue as a JSON value */
  Object toJSON(Object pValue, int pValueNestDepth, Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack)
    throws OutputException
  {
    // These values are returned as they are for the JSON library to write, and are never pushed on
    // the stack.
    if (pValue == null || pValue instanceof String || pValue instanceof Number || pValue instanceof Boolean)
      return pValue;
    // A Date becomes its milliseconds since the epoch, a number rather than formatted text.
    if (pValue instanceof Date)
      return ((Date) pValue).getTime();
    // Other text-like values, enum constants and classes are written with toString, so an enum
    // gives its constant name unless it overrides toString.
    if (pValue instanceof CharSequence || pValue instanceof Character || pValue instanceof Enum ||
        pValue instanceof Class)
      return pValue.toString();
    // The value is pushed before its members are converted, so addValueToOutputObject sees it as
    // an ancestor; the pop in finally keeps the stack right even when an OutputException escapes.
    pValueStack.push(pValue);
    try {
      if (pValue instanceof Map) {
        JSONObject out = new JSONObject();
        // Keys of any type become strings through String.valueOf, so a null key becomes the key
        // null.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) pValue).entrySet())
          addValueToOutputObject(String.valueOf(entry.getKey()), entry.getValue(), out, pValueNestDepth,
                                 pHintValues, pValueStack);
        return out;
      }
      // Map is tested first, so a class that is both a Map and a Collection is written as an
      // object.
      if (pValue instanceof Collection || pValue.getClass().isArray()) {
        JSONArray out = new JSONArray();
        // Arrays, primitive ones too, are copied into a list so that both kinds share one loop.
        Collection<?> values = (pValue instanceof Collection) ? (Collection<?>) pValue : arrayList(pValue);
        for (Object value : values)
          addValueToOutputObject(null, value, out, pValueNestDepth, pHintValues, pValueStack);
        return out;
      }
      // Anything else is treated as a bean, and a type with no readable properties gives an empty
      // object.
      return createBeanOutput(pValue, pValueNestDepth, pHintValues, pValueStack);
    }
    finally {
      pValueStack.pop();
    }
  }

  /** The elements of an array, primitive or not */
  static List<Object> arrayList(Object pArray) {
    // Array.get boxes primitive elements, so an int[] of 1 and 2 becomes a list of the Integers 1
    // and 2.
    Object[] values = new Object[Array.getLength(pArray)];
    for (int i = 0; i < values.length; i++)
      values[i] = Array.get(pArray, i);
    return Arrays.asList(values);
  }
}
