/*
 * Registry of the incoming and outgoing routes. Lookups scan the arrays in order and return the
 * first match: by component name through find, or, for outgoing routes, by JMS type.
 * registerInputChannels binds each incoming input channel to its route's name.
 */
package atg.eai.framework.routing;

import atg.eai.framework.EAIChannel;
import atg.eai.framework.EAIInputChannel;
import atg.nucleus.GenericService;

/**
 * Holds the incoming and outgoing routes, and finds them by name (their component name)
 * or, for outgoing routes, by the JMS type of their messages.
 */
public class EAIRoutingManager extends GenericService {

  //-------------------------------------
  // property: incomingRoutes
  EAIIncomingRoute[] mIncomingRoutes = new EAIIncomingRoute[0];
  /** The routes of messages from the external systems */
  public EAIIncomingRoute[] getIncomingRoutes() { return mIncomingRoutes; }
  /**
   * A null array becomes an empty one, here and for outgoing routes, so the loops below never see
   * a null array.
   */
  public void setIncomingRoutes(EAIIncomingRoute[] pRoutes) { mIncomingRoutes = pRoutes == null ? new EAIIncomingRoute[0] : pRoutes; }

  //-------------------------------------
  // property: outgoingRoutes
  EAIOutgoingRoute[] mOutgoingRoutes = new EAIOutgoingRoute[0];
  /** The routes of messages to the external systems */
  public EAIOutgoingRoute[] getOutgoingRoutes() { return mOutgoingRoutes; }
  public void setOutgoingRoutes(EAIOutgoingRoute[] pRoutes) { mOutgoingRoutes = pRoutes == null ? new EAIOutgoingRoute[0] : pRoutes; }

  /** @return the incoming route pName, or null */
  public EAIRoute getIncomingRoute(String pName) {
    return find(mIncomingRoutes, pName);
  }

  /** @return the outgoing route pName, or null */
  public EAIRoute getOutgoingRoute(String pName) {
    return find(mOutgoingRoutes, pName);
  }

  /** @return the first outgoing route whose messages have JMS type pJmsType, or null */
  public EAIOutgoingRoute getOutgoingRouteForJMSType(String pJmsType) {
    for (EAIOutgoingRoute route : mOutgoingRoutes) {
      // A null pJmsType finds nothing, and neither does a route whose own type is null; with two
      // routes of type "order", the first in the array wins.
      if (pJmsType != null && pJmsType.equals(route.getJmsType()))
        return route;
    }
    return null;
  }

  /** @return the names of the incoming routes */
  public String[] getIncomingRouteNames() {
    return names(mIncomingRoutes);
  }

  /** @return the names of the outgoing routes */
  public String[] getOutgoingRouteNames() {
    return names(mOutgoingRoutes);
  }

  /**
   * Registers the input channel of each incoming route with the name of its route, so that
   * the messages it receives come in over that route.
   */
  public void registerInputChannels() {
    for (EAIIncomingRoute route : mIncomingRoutes) {
      EAIChannel channel = route.getChannel();
      // Null channels and channels that aren't EAIInputChannels are skipped without notice.
      if (channel instanceof EAIInputChannel) {
        vlogDebug("Registering the input channel of route {0}", route.getName());
        ((EAIInputChannel) channel).register(route.getName());
      }
    }
  }

  static <R extends EAIRoute> R find(R[] pRoutes, String pName) {
    for (R route : pRoutes) {
      // Routes with a null name never match, and a null pName matches none because equals(null) is
      // false; with names "a" and "b" and pName "b", the second route is returned.
      if (route.getName() != null && route.getName().equals(pName))
        return route;
    }
    return null;
  }

  static String[] names(EAIRoute[] pRoutes) {
    // The result parallels the route array: same length and order, with a null name kept as null.
    String[] names = new String[pRoutes.length];
    for (int i = 0; i < pRoutes.length; i++)
      names[i] = pRoutes[i].getName();
    return names;
  }
}
