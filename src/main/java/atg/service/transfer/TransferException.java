package atg.service.transfer;

import java.io.IOException;
import java.util.HashMap;

/**
 * Exception of general transfer process
 */
public class TransferException extends IOException
{

  /**
   * Fixed so the serialized form stays compatible if the class changes.
   */
  private static final long serialVersionUID = 4122538791081883698L;
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/TransferException.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  // Properties
  //-------------------------------------
  
  //-------------------------------------
  // property: exceptionInfo
  
  /** Additional information about this exception */
  HashMap mExceptionInfo  = null;
  
  //-------------------------------------
  /**
   * Set the exceptionInfo.
   * 
   * @param pExceptionInfo - The exceptionInfo to set.
   */
  public void setExceptionInfo(HashMap pExceptionInfo)
  {
    // Stores the map reference itself; null is accepted.
    mExceptionInfo  = pExceptionInfo;
  }
  
  /**
   * Get HashMap of key-specific information about this exception.
   */
  public HashMap getExceptionInfo()
  {
    // Null when built with the one-argument constructor and never set.
    return mExceptionInfo;
  }
  
  //-------------------------------------
  // Methods
  //-------------------------------------
  
  /**
   * Constructs a <code>TransferException</code> with the specified detail message.
   * @param msg The detail message.
   */
  public TransferException(String msg)
  {
    super(msg);
  }
  
  //-------------------------------------
  /**
   * Constructs a <code>TransferException</code> with the specified detail message.
   * @param msg The detail message.
   * @param  pExceptionInfo
   */
  public TransferException(String msg, HashMap pExceptionInfo)
  {
    super(msg);
    
    // A null map is accepted and leaves exceptionInfo null.
    setExceptionInfo(pExceptionInfo);
  }
  
}   // end of class
