package atg.nucleus.dms;

import java.io.Serializable;

/**
 * Base class for the DAS messages sent over JMS.
 */
public class DASMessage implements Serializable
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/dms/DASMessage.java#2 $$Change: 768621 $";
  
  
  public DASMessage() { }

  @Override
  public String toString() {
    String messageClass = getClass().getName();
    // Strips the package, so a.b.FooMessage becomes FooMessage. A class in the default package
    // keeps its whole name.
    int ix = messageClass.lastIndexOf('.');
    if (ix != -1) {
      messageClass = messageClass.substring(ix + 1);
    }
    return messageClass + "[" + toStringProperties() + "]";
  }


  /**
   * Returns the first <i>pSize</i> characters from <i>pValue</i> if the length
   * of <i>pValue</i> is greater than or equal to <i>pSize</i>, otherwise
   * returns <i>pValue</i>.  The string returned is at most <i>pSize</i>
   * characters in length.  If the size is sufficiently large then the first
   * <i>pSize - 3</i> characters of <i>pValue</i> are followed by an ellipses
   * ("...").
   **/
  public static String limitSize(String pValue, int pSize) {
    // Example: ("abcdefgh", 6) gives "abc..." and ("abcdef", 6) also gives "abc...". A shorter
    // value comes back unchanged. With pSize 3 or less the value is cut without an ellipsis, so
    // ("abcdef", 3) gives "abc".
    if (pValue.length() < pSize) return pValue;
    if (pSize <= 3) {
      int size = pSize;
      return pValue.substring(0, size);
    }
    return pValue.substring(0, pSize - 3) + "...";
  }

  /**
   * Subclasses override this. The base returns empty, so toString gives "DASMessage[]".
   */
  protected String toStringProperties() {
    return "";
  }
}
