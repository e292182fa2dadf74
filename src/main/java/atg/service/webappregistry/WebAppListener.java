package atg.service.webappregistry;

import java.util.EventListener;

/**
 * Receives the WebAppEvents of a WebAppRegistry it is added to.
 */
public interface WebAppListener extends EventListener
{
  /** Called when a web application is announced to the registry. */
  public void receiveEvent(WebAppEvent pEvent);
}
