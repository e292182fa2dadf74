/*
 * A PipelineManagerException subtype that adds no state or behavior; its four constructors forward
 * an optional message and an optional cause to the superclass.
 */
package atg.service.pipeline;

public class CopyChainException extends PipelineManagerException {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/CopyChainException.java#2 $$Change: 768621 $";

  public CopyChainException() {
  }

  public CopyChainException(String pStr) {
    super(pStr);
  }

  public CopyChainException(Throwable pSourceException) {
    super(pSourceException);
  }

  public CopyChainException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
