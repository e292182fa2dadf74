package atg.eai.framework;

import java.io.IOException;
import java.io.InputStream;

/**
 * Callback to return an input stream to a
 * stream factory source.
 */
public interface InputStub {
  /** Class version string */
  public static final String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/InputStub.java#2 $$Change: 768621 $";

  /**
   * Returns the connected input stream.
   * @return connected input stream
   */
  public InputStream getInputStream() throws IOException;

  /**
   * Instructs the factory that the caller is finished with the stream.
   */
  public void releaseInputStream() throws IOException;
}
