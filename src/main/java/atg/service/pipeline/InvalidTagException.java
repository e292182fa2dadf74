/*
 * Extends ContainerException rather than PipelineManagerException, so handlers catching the
 * pipeline exception family do not receive it; the four constructors forward an optional message
 * and cause.
 */
package atg.service.pipeline;

import atg.core.exception.ContainerException;

public class InvalidTagException extends ContainerException {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/InvalidTagException.java#2 $$Change: 768621 $";

  public InvalidTagException() {
  }

  public InvalidTagException(String pStr) {
    super(pStr);
  }

  public InvalidTagException(Throwable pSourceException) {
    super(pSourceException);
  }

  public InvalidTagException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
