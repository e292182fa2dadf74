package atg.core.util;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  This class accepts a single dimension dictionary and converts it into a multi-dimension dictionary based on
 *  some characters in the keys.  For example, if there is a key of the form "a.b" then it will create a dictionary
 *  with key "a" and a sub dictionary with the key "b" inside it.<P>
 *
 */

public class DictionarySplitter {
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/util/DictionarySplitter.java#2 $$Change: 768621 $";

    /**
     *  Takes a Dictionary as input and returns one with atoms multi-dimensional.<p>
     *
     * @param pDictionary    The single dimensional Dictionary.
     *
     * @return    A multi-dimensional Dictionary.
     */
    public static Dictionary splitDictionary(Dictionary pDictionary)
    {
      // With no factory, every level, including the result, is a Hashtable, which rejects null
      // values.
      return splitDictionary(pDictionary, null);
    }


    /**
     *  Takes a Dictionary as input and returns one with atoms multi-dimensional.<p>
     *
     * @param pDictionary    The single dimensional Dictionary.
     *
     * @return    A multi-dimensional Dictionary.
     */
    public static Dictionary splitDictionary(Dictionary pDictionary, DictionaryFactory pFactory)
    {
      Dictionary ret = newDictionary(pFactory);
      Enumeration e = pDictionary.keys();
      while (e.hasMoreElements()) {
        Object key = e.nextElement();
        Object value = pDictionary.get(key);
        addKeyValue(ret, key, value, pFactory);
      }

      return ret;
    }

    private static void addKeyValue(Dictionary pDictionary, Object pKey, Object pValue, DictionaryFactory pFactory)
    {
      // Only String keys are split. Other keys are copied as they are.
      if (pKey instanceof String) {
        String s = (String) pKey;
        // Splits at the first dot and recurses on the rest, so "a.b.c" becomes a -> b -> c. A
        // leading or trailing dot gives an empty prefix or suffix.
        int ix = s.indexOf('.');
        if (ix >= 0) {
          // split the key into a prefix and rest
          String prefix = s.substring(0, ix);
          String suffix = s.substring(ix+1, s.length());

          // lookup the prefix to see there is an existing dictionary
          Dictionary newDict = null;
          Object obj = pDictionary.get(prefix);
          // A non-Dictionary value under the prefix is replaced, so the result depends on key
          // order. "a"=1 then "a.b"=2 leaves a={b=2}, but the reverse order leaves a=1.
          if (obj != null && obj instanceof Dictionary) {
            newDict = (Dictionary) obj;
          }
          else {
            // create a new one
            newDict = newDictionary(pFactory);
            pDictionary.put(prefix, newDict);
          }
          addKeyValue(newDict, suffix, pValue, pFactory);
        }
        else {
          pDictionary.put(pKey, pValue);
        }
      }
      else {
        pDictionary.put(pKey, pValue);
      }
    }

    private static Dictionary newDictionary(DictionaryFactory pFactory)
    {
      if (pFactory == null)
        // default to a Hashtable
        return new Hashtable();
      else
        return pFactory.newDictionary();
    }
    
    
}
