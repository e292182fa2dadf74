package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Something that sends the event of a submitted form field to the
 * component the field names: sets its property, or calls its handler.
 */
public interface EventSender
{
  /**
   * Sends the event for the current request.
   * @return false if processing of the request should stop (e.g. a
   *   handler has already sent a redirect), true otherwise
   */
  public boolean sendEvent(DynamoHttpServletRequest pRequest,
                           DynamoHttpServletResponse pResponse)
    throws ServletException, IOException;
}
