package atg.adapter.secure;

/**
 * Per-thread switch for the security checks of versioned repository access.
 *
 */
public class SecuredVersionRepositoryUtils {
  //---------------------------------------------------------------------------- 
  // PROPERTY DEFINITIONS
  //---------------------------------------------------------------------------- 
    
  //---------------------------------------------------------------------------- 
  // csa versioning - begin
  //---------------------------------------------------------------------------- 

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/secure/SecuredVersionRepositoryUtils.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------- 
  // csa versioning - end
  //---------------------------------------------------------------------------- 

  //---------------------------------------------------------------------------- 
  // CLASS METHODS
  //---------------------------------------------------------------------------- 
  
  /**
   * Name of the versioned repository access check.
   */
  public static final String CHECK_SECURE_VERSION_REPOSITORY_ACCESS = "checkSecureVersionRepositoryAccess";
  
  //----------------------------------------
  /**
   * Gets the flag of checking permission for versioned repository access
   * on the current thread.
   */
  public static boolean checkSecuredVersionRepositorySecurity () {
    // Compared by identity. This works because only the Boolean.TRUE and Boolean.FALSE constants
    // are ever stored, and each thread starts with FALSE.
    return mThreadSecurityCheck.get() == Boolean.TRUE;
  }
  
  //----------------------------------------
  /**
   * Enables the security checks for VersionedRepository for the current
   * thread of execution.
   * The default is False.
   */
  public static void enableSecuredVersionRepositorySecurityCheck() {
    // Stays on for this thread until disabled, so a pooled thread keeps the setting for whatever
    // task runs on it next.
    mThreadSecurityCheck.set(Boolean.TRUE);
  }
  
  /**
   * Disables the security checks for VersionedRepository for the current
   * thread of execution.
   */
  public static void disableSecuredVersionRepositorySecurityCheck() {
    mThreadSecurityCheck.set(Boolean.FALSE);
  }

  /**
   * ThreadLocal object used to determine if the security checks should be performed.
   */
  private static ThreadLocal mThreadSecurityCheck = new ThreadLocal () {
    //---------------------------------------------------------------------------- 
    // csa versioning - begin
    //---------------------------------------------------------------------------- 
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/adapter/secure/SecuredVersionRepositoryUtils.java#2 $$Change: 768621 $";   
    //---------------------------------------------------------------------------- 
    // csa versioning - end
    //---------------------------------------------------------------------------- 
    //------------------------------------------------------------
    /**
     * By default, the check is False.
     */
    @Override
    protected Object initialValue() {
      // Checks stay off on any thread that has never called
      // enableSecuredVersionRepositorySecurityCheck.
      return Boolean.FALSE;
    }
    
  };

}
