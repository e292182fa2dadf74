/*
 * Adds nothing to PipelineManagerException; the four constructors pass an optional message and an
 * optional wrapped cause straight to the superclass, letting handlers catch this type alone.
 */
package atg.service.pipeline;

public class EnableChainException extends PipelineManagerException {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/EnableChainException.java#2 $$Change: 768621 $";

  public EnableChainException() {
  }

  public EnableChainException(String pStr) {
    super(pStr);
  }

  public EnableChainException(Throwable pSourceException) {
    super(pSourceException);
  }

  public EnableChainException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
