package atg.core.util;

/**
 * Interface
 *
 * This interface is used to provide a key for associating an Object with  a
 * DictionaryThread.
 * The key must provide a method <code>createObject()</code> which can be used to
 * create the object with which the class will be associated.
 *
 */
public interface DictionaryThreadKey {
  public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/util/DictionaryThreadKey.java#2 $$Change: 768621 $";

  /**
   * The result is cached in the calling thread's dictionary under this key, so it must not be
   * null.
   */
  public Object createObject();
}
