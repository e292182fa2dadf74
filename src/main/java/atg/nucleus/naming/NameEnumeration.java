/*
 * Wraps another Enumeration and hands out each of its elements as toString() text, passing null
 * elements through unchanged.
 */
package atg.nucleus.naming;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class NameEnumeration implements Enumeration {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/naming/NameEnumeration.java#2 $$Change: 768621 $";

  //----------------------------------------
  //Members
  //----------------------------------------

  Enumeration mEnum;

  //----------------------------------------
  //Constructors
  //----------------------------------------

  public NameEnumeration(Enumeration pEnum) {
    mEnum = pEnum;
  }

  //----------------------------------------
  //Interface Methods
  //----------------------------------------

  public boolean hasMoreElements () {
    return mEnum.hasMoreElements();
  }

  public Object nextElement () throws NoSuchElementException {
    // Running past the end is left to the wrapped enumeration, and its exception propagates as is.
    Object result = mEnum.nextElement();
    if (result == null)
      return result;
    else
      return result.toString();
  }
}
