package atg.service.pipeline;

/**
 * A subtype of PipelineManagerException, so handlers for that type also catch it. Every
 * constructor simply forwards to the superclass.
 */
public class ChainTimeoutException extends PipelineManagerException {
  
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/ChainTimeoutException.java#2 $$Change: 768621 $";

  
  /**
   * Default constructor
   */
  public ChainTimeoutException() {
  }

  /**
   * Constructor which accepts an arbitrary detail String arg
   */
  public ChainTimeoutException(String pStr) {
    super(pStr);
  }

  /**
   * Constructor which accepts a wrapped exception
   */
  public ChainTimeoutException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Constructor which accepts an arbitrary detail String arg
   * and a wrapped exception
   */
  public ChainTimeoutException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
  
}
