package atg.eai.framework;

import atg.eai.framework.routing.EAIRoutingContext;

import java.io.IOException;

/**
 * Filters wrap the output stub of an outgoing route before the message is rendered,
 * so that the rendered data passes through the filter on its way to the destination.
 *
 */
public interface EAIFilter
{
  /**
   * When a route has several filters, the adapter calls them last to first, so filters[0] is
   * outermost and receives the rendered bytes first.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIFilter.java#2 $$Change: 768621 $";

  /**
   * Returns a stub whose output stream filters the data and writes the result
   * to the given stub.
   * @param stub the stub receiving the filtered data
   * @param context the routing context of the message
   **/
  public OutputStub filter (OutputStub stub, EAIRoutingContext context)
    throws IOException, EAIException;
}
