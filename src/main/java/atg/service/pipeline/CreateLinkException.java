/*
 * A bare PipelineManagerException subtype: each of its four constructors hands an optional message
 * and optional cause to the superclass unchanged.
 */
package atg.service.pipeline;

public class CreateLinkException extends PipelineManagerException {
  
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/CreateLinkException.java#2 $$Change: 768621 $";

  public CreateLinkException() {
  }

  public CreateLinkException(String pStr) {
    super(pStr);
  }

  public CreateLinkException(Throwable pSourceException) {
    super(pSourceException);
  }

  public CreateLinkException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
