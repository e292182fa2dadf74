package atg.userdirectory;

/**
 * A RelativeRole describes the role the owner of the role has with a target principal object.
 * Ex: userA->manager->userB
 * 	userA has a relative role to userB where the function name is 'manager'.
 */
public interface RelativeRole extends Role {
  /**
   * The owner is the principal that created it through createRelativeRole. Its function name is
   * the key that getRelativeRole looks it up by.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/RelativeRole.java#2 $$Change: 768621 $";

  /**
   * Gets the target of this relative role.
   * @return target
   */
  public DirectoryPrincipal getTargetPrincipal();
  
  /**
   * Gets the function name 
   * @return function name
   */
  public String getFunctionName();

}
