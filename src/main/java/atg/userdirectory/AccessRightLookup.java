/*
 * Declares a yes-or-no check of whether a named access right is held.
 */
package atg.userdirectory;

public interface AccessRightLookup {

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/AccessRightLookup.java#2 $$Change: 791340 $";

  public boolean hasAccessRight (String pAccessRight);

}
