package atg.service.registry.webapp;

import atg.core.io.FileUtils;
import atg.json.JSONArray;
import atg.json.JSONException;
import atg.json.JSONObject;
import atg.service.registry.TranslationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// -------------------------------------------------------------------------
/**
 * <p>
 * Reads and writes information from JSON objects. This is what is used to
 * convert an InputStream with JSON content into JSONObjects or generic Objects.
 * </p>
 * 
 */
public class JsonReaderWriter
{

  // -------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/webapp/JsonReaderWriter.java#2 $$Change: 791340 $";

  /**
   * The cast holds for any JSONObject argument, because genericizeJsonObject turns a JSONObject
   * into a HashMap.
   */
  public Map<String, Object> makeGeneric(JSONObject pJsonObject) throws JSONException
  {
    return (Map<String, Object>) genericizeJsonObject(pJsonObject);
  }

  /**
   * Genericizes a tree of JSONObjects. JSONObjects are turned into HashMaps,
   * JSONArrays are returned as Lists, anything else is returned unchanged.
   * 
   * @param pJsonObject
   * @return the generic representation of the object
   * @throws JSONException
   */
  protected Object genericizeJsonObject(Object pJsonObject) throws JSONException
  {
    Object result = null;
    if (pJsonObject instanceof JSONObject) {
      // This is not the most efficient way of doing things, but its the easiest
      // way to create nested Objects.
      JSONObject jsonObject = (JSONObject)pJsonObject; 
      HashMap<String,Object> map = new HashMap<String,Object>();      
      // Each value is converted recursively, so nested objects become nested HashMaps. The HashMap
      // keeps no key order.
      for (Iterator iterKeys = jsonObject.keys(); iterKeys.hasNext();) {
        String strKey = (String)iterKeys.next();       
        map.put(strKey, genericizeJsonObject(jsonObject.get(strKey)));
      }
      return map;      
    } else if (pJsonObject instanceof JSONArray) {
      // An array is returned as the same instance cast to List. Objects inside it are not
      // converted to maps.
      return (List) pJsonObject;
    } else {
      return pJsonObject;
    }
  }


  // --------------------------------------------------------------------------
  /**
   * @see atg.service.registry.StreamTranslator#fromStream(java.io.InputStream,
   *      java.lang.Object)
   */
  public Object fromStream( InputStream pInput, Object pContext ) throws TranslationException
  { 
    String strJson;
    try {
      // Input is always decoded as UTF-8, the same encoding toStream writes.
      strJson = FileUtils.readInputString(pInput, "UTF-8");      
      JSONObject jsonObject = new JSONObject(strJson);
      return  genericizeJsonObject(jsonObject);      
    } catch (IOException e) {
      // Failures are returned, not thrown. Callers must test whether the result is a
      // TranslationException.
      return new TranslationException(e);
    } catch (JSONException e) {
      return new TranslationException(e); 
    }    
  }


  // --------------------------------------------------------------------------
  /**
   * Writes out JSONObject in JSON format.
   * 
   * @param pObject
   *          Object to write out.
   * @param pOutput
   *          Output to write to.
   * @param pContext
   *          Not used for now.
   * @see atg.service.registry.StreamTranslator#toStream(Object,java.io.OutputStream,java.lang.Object)
   */
  public void toStream( Object pObject, OutputStream pOutput, Object pContext ) throws TranslationException
  {
    Object objToWrite;
    if (pObject instanceof JSONObject) {
      objToWrite = (JSONObject)pObject;
    } else if (pObject instanceof Map) {
      // Maps and Lists are wrapped in new JSON containers, and JSON instances are written as
      // given. Anything else, including null, ends in the TranslationException below.
      objToWrite = new JSONObject((Map)pObject);
    } else if (pObject instanceof List) {
      if (pObject instanceof JSONArray) objToWrite = (JSONArray)pObject;
      else objToWrite = new JSONArray((List)pObject);
    } else {
      throw new TranslationException("Current version of JSONObject does not support creating JSONObject from java beans");
    }
    try {
      Writer writer = new OutputStreamWriter(pOutput,"UTF-8"); // always written as UTF-8
      
      if (objToWrite instanceof JSONObject) {
        ((JSONObject)objToWrite).write(writer);
      } else {
        ((JSONArray)objToWrite).write(writer);        
      }
      // The writer is flushed but not closed, so pOutput stays open for the caller.
      writer.flush();
      
    } catch (IOException e) {
      throw new TranslationException(e);
    } catch (JSONException e) {
      throw new TranslationException(e);
    }
  }
}
