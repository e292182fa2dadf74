package atg.core.util;

import atg.servlet.ParamStackQueryParams;

import java.util.ArrayList;
import java.util.Dictionary;

/**
 * This is a version of the DictionariesKeysEnumeration that only considers
 * keys whose values are of the String types (String, String[], Integer, ParamStackQueryParams)
 * when skip values are given.
 *
 * @see        DictionariesKeysEnumeration
 */


public class StringValuesDictionariesKeysEnumeration 
  extends DictionariesKeysEnumeration
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/StringValuesDictionariesKeysEnumeration.java#2 $$Change: 768621 $";

  /**
   * Create an enumeration of keys given a list of dictionaries
   * @param pDictionaryList list of dictionaries to enumerate
   */
  public StringValuesDictionariesKeysEnumeration (ArrayList pDictionaryList, Object [] pSkipValuesForEnumeration, boolean pReturnValues)
  {
    super (pDictionaryList, pSkipValuesForEnumeration, pReturnValues);
  }

  public StringValuesDictionariesKeysEnumeration (ArrayList pDictionaryList, Object [] pSkipValuesForEnumeration)
  {
    this (pDictionaryList, pSkipValuesForEnumeration, false);
  }

  public StringValuesDictionariesKeysEnumeration (ArrayList pDictionaryList)
  {
    this (pDictionaryList, (Object [])null);
  }
 
  /**
   * A key is reported only if no dictionary before the current one holds a non-null value for it,
   * so earlier dictionaries shadow later ones. The type filter and the skip list apply only when
   * skip values were given; without them every key of the current dictionary counts.
   */
  protected boolean IsKeyUnique(Object pKey)
  {
    //
    // The key itself is used for retrieving the value but really
    // we're only interested in String values for this class
    //
    if (mSkipValuesForEnumeration != null)
    {
      // The value is taken from the dictionary at mDictionaryListIndex, the one currently being
      // enumerated.
      Dictionary dictCurrent = (Dictionary)mDictionaryList.get (mDictionaryListIndex);
      Object objValue = dictCurrent.get (pKey);
      //
      // [1] Is data a String, String [], Integer or ParamStackQueryParams?
      //     Null and other values are not enumerated
      //
      if ((objValue == null) ||
          !((objValue instanceof String) ||
            (objValue instanceof String []) ||
            (objValue instanceof Integer) ||
            (objValue instanceof ParamStackQueryParams)))
        return false;
      //
      // [2] Is data a special value that we choose to disregard?
      //     Values are compared by identity
      //
      for (int iEntryItem=0; iEntryItem<mSkipValuesForEnumeration.length; iEntryItem++)
      {
        // This compares by identity, so an equal but distinct String value is still enumerated.
        if (mSkipValuesForEnumeration[iEntryItem] == objValue)
          return false;
      }
    }
    //
    // Check that the key is not in any of the dictionaries before
    //   the current one
    //
    for (int iDictionaryItem = 0; iDictionaryItem < mDictionaryListIndex; iDictionaryItem++)
    {
      Dictionary dict = (Dictionary)mDictionaryList.get (iDictionaryItem);
      if ((dict.get (pKey)) != null)
        return false;
    }
    return true;
  }  
}
