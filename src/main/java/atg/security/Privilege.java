package atg.security;

/**
 * This access right represents privilege to do anything.
 *
 */

public class Privilege extends GenericAccessRight {
  /**
   * This constant
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/Privilege.java#2 $$Change: 768621 $";

  public Privilege() {
    super("privilege");
  }

  /**
   * Every Privilege equals every other, so the constant hash code keeps hashCode consistent with
   * equals.
   */
  public boolean equals(Object pOther) {
    return (pOther == this || pOther instanceof Privilege);
  }

  public int hashCode() {
    return 0;
  }
}
