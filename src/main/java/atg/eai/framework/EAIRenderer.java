package atg.eai.framework;

import atg.eai.framework.routing.EAIRoutingContext;

import java.io.IOException;
import java.io.OutputStream;

 /**
  * Interface for rendering data objects for output to file, network, etc.
  */
public interface EAIRenderer {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIRenderer.java#2 $$Change: 768621 $";
  
  /**
   * Converts an object to a stream using the object model.
   * @param pObject data object to be output
   * @param pStream stream to serialize to
   * @param pContext environment for current operation
   *
   * @exception IOException severe error writing to stream
   * @exception EAIException general rendering exception
   */
  public void render(Object pObject,
                     OutputStream pStream,
                     EAIRoutingContext pContext)
    throws IOException, EAIException;

  /**
   * Returns the type of object that can be output by
   * this renderer.
   * @return class of renderable object
   */
  public Class[] declareInputType();
}
