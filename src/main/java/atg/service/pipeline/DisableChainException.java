/*
 * Adds nothing to PipelineManagerException; the four constructors pass an optional message and an
 * optional wrapped cause straight to the superclass, letting handlers catch this type alone.
 */
package atg.service.pipeline;

public class DisableChainException extends PipelineManagerException {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/DisableChainException.java#2 $$Change: 768621 $";

  public DisableChainException() {
  }

  public DisableChainException(String pStr) {
    super(pStr);
  }

  public DisableChainException(Throwable pSourceException) {
    super(pSourceException);
  }

  public DisableChainException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
