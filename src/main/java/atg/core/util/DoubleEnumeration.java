package atg.core.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Interface
 *
 * This interface can be used to eliminate the construction of objects when
 * supplying data to a caller of data which will be loading it as a primative
 * rather than an
 * object.
 *
 */
public interface DoubleEnumeration extends Enumeration {
  /**
   * next returns a primitive double, avoiding the boxed object that Enumeration's nextElement must
   * return. In DoubleVector both consume the same next element.
   */
  public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/util/DoubleEnumeration.java#2 $$Change: 768621 $";

  /**
   * Returns the next double in the enumeration.
   *
   * @return the next element of this enumeration.
   * @exception NoSuchElementException
   *              if no more elements exist.
   */
  public double next() throws NoSuchElementException;
}
