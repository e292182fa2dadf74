/*
 * A DirectoryModificationException subtype with no declared constructors, so only the default
 * no-message form exists.
 */
package atg.userdirectory;

public class RoleNotAssignableException  extends DirectoryModificationException {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/RoleNotAssignableException.java#2 $$Change: 768621 $";
}
