package atg.core.parse.jtype;

import java.util.Dictionary;

/**
 * The interface of a factory for dictionaries.
 * 
 */

public interface DictionaryFactory {

  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/parse/jtype/DictionaryFactory.java#2 $$Change: 768621 $";

  /**
   * Returns a Dictionary
   */

  public Dictionary newDictionary();
}
