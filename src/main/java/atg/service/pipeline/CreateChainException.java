/*
 * Adds nothing to PipelineManagerException; the four constructors pass an optional message and an
 * optional wrapped cause straight to the superclass, letting handlers catch this type alone.
 */
package atg.service.pipeline;

public class CreateChainException extends PipelineManagerException {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/CreateChainException.java#2 $$Change: 768621 $";

  public CreateChainException() {
  }

  public CreateChainException(String pStr) {
    super(pStr);
  }

  public CreateChainException(Throwable pSourceException) {
    super(pSourceException);
  }

  public CreateChainException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
