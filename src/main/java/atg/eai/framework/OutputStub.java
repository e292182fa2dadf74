package atg.eai.framework;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Callback to return an output stream to a
 * stream factory source.
 */
public interface OutputStub {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/OutputStub.java#2 $$Change: 768621 $";
  
  /**
   * Returns the connected output stream.
   * @return connected output stream
   */
  public OutputStream getOutputStream() throws IOException;

  /**
   * Instructs the factory that the caller is finished with the stream.
   */
  public void releaseOutputStream() throws IOException;
}
