package atg.service.response.output;

import atg.core.exception.ContainerException;

/**
 * Checked exception thrown by OutputCustomizer and ResponseGenerator methods. Every constructor
 * passes its arguments unchanged to ContainerException.
 */
public class OutputException extends ContainerException
{
  /**
   * Fixed serialization id, independent of CLASS_VERSION.
   */
  private static final long serialVersionUID = 3934999736886754947L;

  /**
   * Version number of this class
   */

  @SuppressWarnings("all")
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/response/output/OutputException.java#2 $$Change: 768621 $";

  /**
   * Default constructor.
   */
  public OutputException(){
    super();
  }
  
  /**
   * Constructor with String.
   * @param pStr
   */
  public OutputException(String pStr){
    super(pStr);
  }
  
  /**
   * Constructor with underlying Exception.
   * @param pSourceException
   */    
  public OutputException(Throwable pSourceException){
    super(pSourceException);
  }
  
  /**
   * Constructor with String and underlying Exception.
   * @param pStr
   * @param pSourceException
   */
  public OutputException(String pStr, Throwable pSourceException){
    super(pStr, pSourceException);
  }
}
