package atg.core.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A special Enumeration class for long data
 */
public interface LongEnumeration extends Enumeration
{
    /**
     * next() returns a primitive long, letting callers avoid the Long boxing that nextElement()
     * requires.
     */
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/util/LongEnumeration.java#2 $$Change: 768621 $";
    /**
     * Returns the next element as a long
     * @exception NoSuchElementException if the enum does not have another element
     */
    public long next()
        throws NoSuchElementException;
}
