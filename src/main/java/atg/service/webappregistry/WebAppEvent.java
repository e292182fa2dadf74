/*
 * Pairs the registry that sends the event, kept as the EventObject source, with the web
 * application it announced.
 */
package atg.service.webappregistry;

import java.util.EventObject;

/**
 * Sent by a WebAppRegistry to its listeners when a web application is announced to it.
 */
public class WebAppEvent extends EventObject
{
  WebApp mWebApp;

  /**
   * @param pRegistry the registry that sends the event
   * @param pWebApp the web application, in its new state
   */
  public WebAppEvent(WebAppRegistry pRegistry, WebApp pWebApp)
  {
    // The registry becomes the event's source, which is what getSource returns to a listener.
    super(pRegistry);
    mWebApp = pWebApp;
  }

  /** The web application, in its new state. */
  public WebApp getWebApp() { return mWebApp; }
}
