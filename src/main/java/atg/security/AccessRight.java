package atg.security;

import java.security.acl.Permission;

/**
 * An interface that must be implemented by any object representing
 * an authorization right.
 *
 * This interface extends the <code>java.security.acl.Permission</code>
 * interface.  Instances of this class should be used together with a
 * {@link SecurityDomain}.
 */
public interface AccessRight extends Permission
{
  /**
   * Every implementation must also satisfy java.security.acl.Permission, which this interface
   * extends. getName is expected to be unique, and equals is redeclared so that two rights are
   * compared with it rather than by reference.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/security/AccessRight.java#2 $$Change: 768621 $";

  /**
   * Returns a unique name for this access right.
   *
   * @return a unique name for this access right.
   */
  public String getName ();

  /**
   * Returns a short, human-readable name for this access right.
   * 
   * @return a short, human-readable name for this access right.
   */
  public String getDisplayName ();


  /**
   * Returns a long, human-readable description of this access right.
   * 
   * @return a long, human-readable description of this access right.
   */
  public String getDescription ();

  /**
   * Compares two access rights.
   *
   * @param pObj The access right against which the
   * this object will be compared.
   *
   * @return True if this access right is equal to the specified
   * access right.	
   */
  public boolean equals (Object pObj);

}
