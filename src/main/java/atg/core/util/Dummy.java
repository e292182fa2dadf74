/*
 * Holds no behavior; its only member is a public static, non-final String.
 */
package atg.core.util;

public class Dummy {

  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/util/Dummy.java#2 $$Change: 768621 $";

}
