package atg.core.util;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class holds an ArrayList of Dictionaries along with 
 * an array of values whose keys are to be skipped.
 * Provides methods to return the enumeration of these keys, 
 * or better yet, the values.
 *
 */

public class DictionariesKeysEnumeration implements Enumeration {
    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/util/DictionariesKeysEnumeration.java#2 $$Change: 768621 $";

    //----------------------------------------
    /**
     * List of Dictiondaries.
     */
    ArrayList mDictionaryList = null;

    //----------------------------------------
    /**
     * Current index within the DictionaryList.
     */
    int mDictionaryListIndex = 0;
        
    //----------------------------------------
    /**
     * Number of dictionaries in mDictionaryList.
     */
    int mNumberOfDictionaries = 0;
        
    //----------------------------------------
    /**
     * Values of keys to skip.
     */
    Object[] mSkipValuesForEnumeration = null;
    
    //----------------------------------------
    /**
     * Do we return the keys or the values.
     */
    boolean mReturnValues = false;
        
    //----------------------------------------
    /**
     * Current Dictionary
     */
    Dictionary mCurrentDictionary = null;
        
    //----------------------------------------
    /**
     * Current Enumeration
     */
    Enumeration mCurrentEnumeration = null;
        
    //----------------------------------------
    /**
     * Current Key
     */
    Object mCurrentKey = null;
        
    //----------------------------------------
    /**
     * Last NoSuchElementException.
     */
    NoSuchElementException mNoSuchElementException = null;
        
    //----------------------------------------
    /**
     * Do we have more elements.
     */
    boolean mHasMoreElements = false;
    
    //----------------------------------------
    /**
     *	Construct a DictionariesKeysEnumeration.
     */
    public DictionariesKeysEnumeration(ArrayList pDictionaryList, Object[] pSkipValuesForEnumeration, boolean pReturnValues)
    {
        // The list must hold at least one Dictionary. The first one is fetched unconditionally, so
        // an empty list throws IndexOutOfBoundsException here.
        mDictionaryList = pDictionaryList;
        mDictionaryListIndex = 0;
        // The count is read once, so dictionaries added to the list later are never visited.
        mNumberOfDictionaries = mDictionaryList.size();
        mSkipValuesForEnumeration = pSkipValuesForEnumeration;
        mReturnValues = pReturnValues;
        mCurrentDictionary = (Dictionary)mDictionaryList.get(mDictionaryListIndex);
        mCurrentEnumeration = mCurrentDictionary.keys();
        mNoSuchElementException = null;
        mHasMoreElements = true;
        // Reads one key ahead so hasMoreElements can answer from a flag. If every key is skipped,
        // this call already clears mHasMoreElements.
        mCurrentKey = getNextKey();
    }       
        
    //----------------------------------------
    /**
     *	Construct a DictionariesKeysEnumeration ( mReturnValues = false ).
     */
    public DictionariesKeysEnumeration(ArrayList pDictionaryList, Object[] pSkipValuesForEnumeration)
    {
        this(pDictionaryList, pSkipValuesForEnumeration, false);
    }       
        
    //----------------------------------------
    /**
     *	Construct a DictionariesKeysEnumeration ( mReturnValues = false & mSkipValuesForEnumeration = null).
     */
    public DictionariesKeysEnumeration(ArrayList pDictionaryList)
    {
        this(pDictionaryList, (Object[])null);
    }
        
    //----------------------------------------
    /**
     * Returns true if we have more elements.
     * Implements Enumeration.hasMoreElements()
     */
    public boolean hasMoreElements() 
    { 
        return mHasMoreElements; 
    }
    //----------------------------------------
    /**
     * Returns next element.
     * Implements Enumeration.nextElement().
     */
    public Object nextElement()
    {
        // Rethrows the NoSuchElementException raised by the last dictionary's enumeration. It is
        // always set once mHasMoreElements is false.
        if (mHasMoreElements == false)
            throw(mNoSuchElementException);
        
        Object ret = mCurrentKey;
        // the key belongs to the dictionary that is current before advancing
        Dictionary retDictionary = mCurrentDictionary;
        
        // Advancing first keeps the one-key lookahead. The value still comes from retDictionary,
        // the first dictionary that yields this key.
        mCurrentKey = getNextKey();
        if ((mReturnValues) && (ret != null) )
        {
            return retDictionary.get(ret);
        }
        else
        {
            return ret;
        }
    }
        
    //----------------------------------------
    /*
     * Finds next key.
     */
    private Object getNextKey()
    {
        Object key = null;
        // A null key, a duplicate and a skipped key all reset key to null and retry. The end of a
        // dictionary is detected only through NoSuchElementException.
        while (key == null)
        {
            try
            {
                key = mCurrentEnumeration.nextElement();                
                if (IsKeyUnique(key) == false)
                    key = null;
            }
            catch (NoSuchElementException ex)
            {
                mDictionaryListIndex++;
                if (mDictionaryListIndex == mNumberOfDictionaries)
                {
                    mNoSuchElementException = ex;
                    mHasMoreElements = false;
                    return null;
                }
                else
                {
                    // An empty dictionary just throws again on the next pass and is stepped over.
                    mCurrentDictionary = (Dictionary)mDictionaryList.get(mDictionaryListIndex);
                    mCurrentEnumeration = mCurrentDictionary.keys();
                    key = null;
                }
            }
        }
        return key;
    }
    
    //----------------------------------------
    /**
     * Check if the key is unique or if it exists in some previous dictionary.
     * Keys whose value in the current dictionary is one of the skip values
     * are treated as not unique.
     */
    protected boolean IsKeyUnique(Object pKey)
    {
        // Skip values are compared by identity, so an equal but distinct object does not cause a
        // skip.
        if (mSkipValuesForEnumeration != null)
        {
            Dictionary dictCurrent = (Dictionary)mDictionaryList.get(mDictionaryListIndex);
            Object objValue = dictCurrent.get(pKey);
            for (int i = 0; i < mSkipValuesForEnumeration.length; i++)
            {
                if (mSkipValuesForEnumeration[i] == objValue)
                    return false;
            }
        }
        
        // A key is hidden if any earlier dictionary maps it to a non-null value, even one skipped
        // there. Example: {a=X} then {a=Y, b=Z} with skip value X yields only b.
        for (int ii = 0; ii < mDictionaryListIndex; ii++)
        {
            Dictionary dict = (Dictionary)mDictionaryList.get(ii);
            Object val = dict.get(pKey);
            if (val != null) 
                return false;
        }
        return true;
    }
        
    //----------------------------------------
    /**
     * Set skip values for enumeration.
     */
    public void setSkipValuesForEnumeration(Object[] pSkipValuesForEnumeration)
    {
        // Takes effect from the key after the one already read ahead.
        mSkipValuesForEnumeration = pSkipValuesForEnumeration;
    }
    
}
/* end class DictionariesKeysEnumeration */
