package atg.core.util;

import java.util.Dictionary;

/**
 *  This is an interface that allows you to easily create dictionaries.<P>
 * 
 */

public interface DictionaryFactory
{
    /**
     * DictionarySplitter fills each dictionary it gets from here, so every call must return a
     * separate instance.
     */
    public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/DictionaryFactory.java#2 $$Change: 768621 $";

    /**
     *  This method is responsible for instantiating a new dictionary.  If
     *  you implement this method, it should return a new instance of a
     *  subclass of the Dictionary class.
     *  
     * @return a new dictionary for holding data.
     */
    public Dictionary newDictionary();
}
