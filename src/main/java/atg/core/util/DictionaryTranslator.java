package atg.core.util;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  A Dictionary which delegates to another Dictionary and adds
 *  typed put methods and typed accessors:
 *  Integer, Float, String, Vector: Object, Integer, Float, String,
 *  and arrays of Object, Integer, Float, String.
 */
public class DictionaryTranslator extends Dictionary {
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/util/DictionaryTranslator.java#2 $$Change: 768621 $";



  /**
   * All reads and writes go to this delegate. Locking is on the wrapper, so code using mData
   * directly is not synchronized with it.
   */
  protected Dictionary mData = null;

  /**
   * This constructor sets the Dictionary which is being extended.
   * This should provide access to all of the existing Dictionary
   * entries also, after the addition of any of the additional methods.
   * @param pData :java.util.Dictionary
   */
  public DictionaryTranslator(Dictionary pData) {
    // Failing here stops a null from surfacing later at the first delegated call.
    if (pData == null) {throw new NullPointerException("Dictionary is null");}
    // The delegate is kept, not copied, so changes through either reference show through both.
    mData = pData;
  }


  /**
   * This method is based on the one in the Hashtabl class, and simply calls 
   * data.elements().
   * @return java.util.Enumeration
   */
  public synchronized Enumeration elements() {return mData.elements();}


  /**
   * This method is based one the one in Hashtable, and simply calls data.get().
   * @param pKey Object:
   * @return Object:
   */
  public synchronized Object get(Object pKey) {return mData.get(pKey);}

  /**
   * This method is based one the one in Hashtable, and simply calls data.isEmpty().
   * @return Boolean:
   */
  public boolean isEmpty() {return mData.isEmpty();}

  /**
   * This method is based one the one in Hashtable, and simply calls data.keys().
   * @return Enumeration: of the keys in this Dictionary
   */
  public synchronized Enumeration keys() {return mData.keys();}

  /**
   * This method is based one the one in Hashtable, and simply calls data.put().
   * @param pKey Object:
   * @param pValue Object:
   * @return Object:
   */
  public synchronized Object put(Object pKey, Object pValue) {return mData.put(pKey, pValue);}

  /**
   * Adds/Sets a boolean attribute
   * @param pKey Object: The key to associate with the value
   * @param pValue boolean: The new value to be added.
   * @return Object: The previous value.
   */
  public synchronized Object put(Object pKey, boolean pValue) {return mData.put(pKey, pValue ? Boolean.TRUE : Boolean.FALSE);}

  /**
   * Adds/Sets a character attribute
   * @param pKey Object: The key to associate with the value
   * @param pValue char: The value to be added.
   * @return Object: The previous value.
   */
  public synchronized Object put(Object pKey, char pValue) {return mData.put(pKey, new Character(pValue));}

  /**
   * Adds/Sets a double value in the data structure.
   * @param pKey Object: The key to associate with the value
   * @param pValue double: The value to be added.
   * @return Object: The previous value.
   */
  public synchronized Object put(Object pKey, double pValue) {return mData.put(pKey, new Double(pValue));}

  /**
   * Adds/Sets a float value in the data structure.
   * @param pKey Object: The key to associate with the value
   * @param pValue float: The value to be added.
   * @return Object: The previous value.
   */
  public synchronized Object put(Object pKey, float pValue) {return mData.put(pKey, new Float(pValue));}

  /**
   * Adds/Sets an integer value in the data structure.
   * @param pKey Object: The key to associate with the value
   * @param pValue int: The value to be added.
   * @return Object: The previous value.
   */
  public synchronized Object put(Object pKey, int pValue) {return mData.put(pKey, new Integer(pValue));}

  /**
   * Adds/Sets a long value in the data structure.
   * @param pKey Object: The key to associate with the value
   * @param pValue long: The value to be added.
   * @return Object: The previous value.
   */
  public synchronized Object put(Object pKey, long pValue) {return mData.put(pKey, new Long(pValue));}


  /**
   * Synchronized methods lock this wrapper. isEmpty, size and toString read the delegate without
   * that lock.
   */
  public synchronized Object remove(Object pKey) {return mData.remove(pKey);}

  public int size() {return mData.size();}

  public String toString() {return mData.toString();}


  //-------------------------------------
  /*
   * These methods are to treat the Dictionary as multi dimensional arrays.
   */

  //-------------------------------------
  public synchronized void addElement(Object pKey, Object pValue) {
    // Changes mData directly under this wrapper's lock, bypassing any put override in a subclass.
    ObjectConverter.addElement(pKey, pValue, mData);
  }

  //-------------------------------------
  /*
   * These methods are to treat the Dictionary as multi-dimensional arrays
   * where the decomposed values come out cast to Float or Integer as appropriate.
   */
  //-------------------------------------
  public synchronized Float getFloat(Object pKey) throws NumberFormatException {
    // Goes through get rather than mData, so a subclass overriding get also changes every typed
    // accessor. Re-entering the lock is allowed because Java monitors are reentrant.
    return ObjectConverter.toFloat(get(pKey));
  }

  public synchronized Integer getInteger(Object pKey) throws NumberFormatException {
    // NumberFormatException is unchecked, so the throws clause only documents it.
    return (ObjectConverter.toInteger(get(pKey)));
  }

  //-------------------------------------
  public synchronized String getString(Object pKey) {
    return ObjectConverter.toString(get(pKey));
  }

  //-------------------------------------
  /*
   * Treats the elements of the subVector as an Enumeration and puts them into a
   * Vector.
   */
  public synchronized Vector getVector(Object pKey) {
    // A missing key hands null to the converter, as in the other typed accessors.
    return ObjectConverter.toVector(get(pKey));
  }

  //-------------------------------------
  public synchronized Vector getVectorFloat(Object pKey) throws NumberFormatException {
    return ObjectConverter.toVectorFloat(get(pKey));
  }

  //-------------------------------------
  public synchronized Vector getVectorInteger(Object pKey) throws NumberFormatException {
    return ObjectConverter.toVectorInteger(get(pKey));
  }

  //-------------------------------------
  /*
   * Treats the elements of the subVector as an Enumeration and puts them into a
   * Vector of Strings.
   */
  public synchronized Vector getVectorString(Object pKey) {
    return ObjectConverter.toVectorString(get(pKey));
  }


  //-------------------------------------
  public synchronized Object[] getObjectArray(Object pKey) {
    return ObjectConverter.toObjectArray(get(pKey));
  }


  //-------------------------------------
  public synchronized Float[] getFloatArray(Object pKey) throws NumberFormatException {
    return ObjectConverter.toFloatArray(get(pKey));
  }


  //-------------------------------------
  public synchronized Integer[] getIntegerArray(Object pKey) throws NumberFormatException {
    return ObjectConverter.toIntegerArray(get(pKey));
  }


  //-------------------------------------
  public synchronized String[] getStringArray(Object pKey) {
    return ObjectConverter.toStringArray(get(pKey));
  }

}
