package atg.userdirectory;

import java.security.Principal;

/**
 * Support for resolving principals from a UserDirectory with complex principal ids
 */
public interface PrincipalResolver {

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/PrincipalResolver.java#3 $$Change: 788278 $";

  /**
   * pPrincipalId may be a complex id. The result is resolved against pDirectory and should be of
   * getPrincipalType().
   */
  public DirectoryPrincipal resolvePrincipal(UserDirectory pDirectory, String pPrincipalId);
  
  /**
   * Returns the type of principal object that comes from the resolver
   * @return the principal type
   */
  public Class<? extends Principal> getPrincipalType();

}
