/*
 * Per-message state handed to every part of a route. The route and the parameters are set before
 * handling; errors accumulate in the order they are reported, and hasErrors turns true at the
 * first addError.
 */
package atg.eai.framework.routing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the maps, filters, parser, renderer and channel of a route see of the message
 * they handle: the route, the process parameters of its envelope, and the errors they
 * report.
 */
public class EAIRoutingContext {

  EAIRoute mRoute;
  /**
   * Starts empty; setProcessParameters replaces the map itself, so passing null makes
   * getProcessParameters return null.
   */
  Map mProcessParameters = new HashMap();
  /**
   * Never replaced, and getErrors returns this live list, so changes made through it show in
   * hasErrors.
   */
  List<String> mErrors = new ArrayList<String>();

  /** The route of the message */
  public EAIRoute getRoute() { return mRoute; }
  public void setRoute(EAIRoute pRoute) { mRoute = pRoute; }

  /** The process parameters of the message's envelope */
  public Map getProcessParameters() { return mProcessParameters; }
  public void setProcessParameters(Map pParameters) { mProcessParameters = pParameters; }

  /** Reports an error in handling the message */
  public void addError(String pError) { mErrors.add(pError); }

  /** @return true if an error was reported */
  public boolean hasErrors() { return !mErrors.isEmpty(); }

  /** @return the errors reported */
  public List<String> getErrors() { return mErrors; }
}
