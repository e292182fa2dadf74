/*
 * Contract for adding the permissions granted to a given code source into a caller-supplied
 * PermissionCollection; each implementation decides which permissions apply.
 */
package atg.security;

import java.security.CodeSource;
import java.security.PermissionCollection;

public interface PermissionGranter {
  /**
   *  This constant 
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PermissionGranter.java#2 $$Change: 768621 $";
        
  void grantPermissions(CodeSource pCodeSource, PermissionCollection pPermCol);
}
