package atg.core.net;

import java.io.IOException;

/**
 * This exception is thrown when a timeout has occurred and no
 * other exception has been encountered.
 */
public class SocketGetterTimeoutException extends IOException
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/SocketGetterTimeoutException.java#2 $$Change: 768621 $";

  /**
   * Extends IOException, so callers that catch IOException also catch this timeout.
   */
  public SocketGetterTimeoutException()
  {
    super();
  }

  public SocketGetterTimeoutException(String pMessage)
  {
    super(pMessage);
  }
}
