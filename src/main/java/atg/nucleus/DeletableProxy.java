package atg.nucleus;

/** 
 * Interface for Nucleus component proxies which may need to be marked as deleted.
 */
public interface DeletableProxy {
  
  // This class's version
  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/DeletableProxy.java#2 $$Change: 768621 $";
  
  /**
   * Returns true if this proxy has been marked as deleted.
   */
  public boolean isDeleted ();
  
}
