/*
 * Configuration holder for one route: a channel, an ordered list of maps, an ordered filter chain
 * and a patch-bay JMS type, all set as component properties. EAIRoutingManager finds routes by
 * their component name and, for outgoing routes, by this JMS type.
 */
package atg.eai.framework.routing;

import atg.eai.framework.EAIChannel;
import atg.eai.framework.EAIFilter;
import atg.eai.framework.EAIMap;
import atg.nucleus.GenericService;

/**
 * A route between the application and an external system: the channel a message
 * travels on, the maps run on it, the filters its stream goes through, and the JMS
 * type of its messages in the patch bay. A route is named by its component name.
 */
public class EAIRoute extends GenericService {

  //-------------------------------------
  // property: channel
  EAIChannel mChannel;
  /** The channel to the external system */
  public EAIChannel getChannel() { return mChannel; }
  public void setChannel(EAIChannel pChannel) { mChannel = pChannel; }

  //-------------------------------------
  // property: maps
  EAIMap[] mMaps;
  /** The maps run on a message, in order */
  public EAIMap[] getMaps() { return mMaps; }
  /**
   * hasMaps treats a null array and an empty one alike as no maps, so callers should test hasMaps
   * rather than the array; filters follow the same rule.
   */
  public void setMaps(EAIMap[] pMaps) { mMaps = pMaps; }
  /** @return true if the route has maps */
  public boolean hasMaps() { return mMaps != null && mMaps.length > 0; }

  //-------------------------------------
  // property: filters
  EAIFilter[] mFilters;
  /** The filters the stream of an outgoing message goes through; the first sees it first */
  public EAIFilter[] getFilters() { return mFilters; }
  public void setFilters(EAIFilter[] pFilters) { mFilters = pFilters; }
  /** @return true if the route has filters */
  public boolean hasFilters() { return mFilters != null && mFilters.length > 0; }

  //-------------------------------------
  // property: jmsType
  String mJmsType;
  /** The JMS type of the route's messages in the patch bay; null for the default */
  public String getJmsType() { return mJmsType; }
  /**
   * A null type is never matched by EAIRoutingManager.getOutgoingRouteForJMSType, so such a route
   * can be found only by its name.
   */
  public void setJmsType(String pJmsType) { mJmsType = pJmsType; }
}
