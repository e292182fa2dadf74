package atg.eai.framework;

import atg.eai.framework.routing.EAIRoutingContext;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for parsing data streams (network, file, etc.) into the local
 * object set.
 */
public interface EAIParser {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIParser.java#2 $$Change: 768621 $";
  
  /**
   * Reads a stream and uses the object model to parse
   * it into a data object.
   * @param [in] pStream stream containing data to be parsed
   * @param [in] pContext environment for current operation
   *
   * @exception IOException general exception for stream read failure
   * @exception EAIException general exception for parse failure
   */
  public Object parse(InputStream pStream, EAIRoutingContext pContext)
    throws IOException, EAIException;
}
