/*
 * A bare PipelineManagerException subtype: each of its four constructors hands an optional message
 * and optional cause to the superclass unchanged.
 */
package atg.service.pipeline;

public class LockChainException extends PipelineManagerException {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/LockChainException.java#2 $$Change: 768621 $";

  public LockChainException() {
  }

  public LockChainException(String pStr) {
    super(pStr);
  }

  public LockChainException(Throwable pSourceException) {
    super(pSourceException);
  }

  public LockChainException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
