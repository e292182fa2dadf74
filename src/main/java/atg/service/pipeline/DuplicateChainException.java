/*
 * A PipelineManagerException subtype with no fields or logic of its own; the four constructors
 * forward an optional message and an optional cause to the superclass.
 */
package atg.service.pipeline;

public class DuplicateChainException extends PipelineManagerException {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/DuplicateChainException.java#2 $$Change: 768621 $";

  public DuplicateChainException() {
  }

  public DuplicateChainException(String pStr) {
    super(pStr);
  }

  public DuplicateChainException(Throwable pSourceException) {
    super(pSourceException);
  }

  public DuplicateChainException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
