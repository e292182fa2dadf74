/*
 * Keeps the announced web applications in a map by name, in first-insertion order, together with a
 * list of listeners. Both are guarded by the registry's own lock. addWebApp records the
 * application under the lock and copies the listeners. It then calls each listener outside the
 * lock.
 */
package atg.service.webappregistry;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the web applications of this server by name. A web application is announced when it
 * starts (atg.nucleus.servlet.NucleusServlet announces the one that runs Nucleus); each
 * announcement is sent to the listeners as a WebAppEvent.
 */
public class WebAppRegistry extends GenericService
{
  /** The web applications by name */
  final Map<String, WebApp> mWebApps = new LinkedHashMap<String, WebApp>();

  /** The listeners */
  final List<WebAppListener> mListeners = new ArrayList<WebAppListener>();

  //-------------------------------------
  /** The web application with the given name, or null. */
  public synchronized WebApp getWebAppByName(String pName)
  {
    return mWebApps.get(pName);
  }

  //-------------------------------------
  /**
   * Records the web application (replacing one of the same name) and tells the listeners.
   */
  public void addWebApp(WebApp pWebApp)
  {
    WebAppListener[] listeners;
    synchronized (this) {
      // Putting a name that is already present replaces the value but keeps that name's original
      // position in the LinkedHashMap.
      mWebApps.put(pWebApp.getName(), pWebApp);
      // Copying the listeners under the lock lets a listener add or remove listeners, or call back
      // into the registry, during notification. A listener removed meanwhile still gets this
      // event.
      listeners = mListeners.toArray(new WebAppListener[mListeners.size()]);
    }
    vlogDebug("Web app {0} announced", pWebApp);
    WebAppEvent event = new WebAppEvent(this, pWebApp);
    // Listeners run on the caller's thread in the order they were added. An exception from one
    // listener stops the rest from being called.
    for (WebAppListener listener : listeners)
      listener.receiveEvent(event);
  }

  //-------------------------------------
  public synchronized void addListener(WebAppListener pListener)
  {
    // Adding a listener that is already present, by equals, keeps a single entry, so it gets each
    // event once.
    if (!mListeners.contains(pListener))
      mListeners.add(pListener);
  }

  public synchronized void removeListener(WebAppListener pListener)
  {
    mListeners.remove(pListener);
  }
}
