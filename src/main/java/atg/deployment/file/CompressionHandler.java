package atg.deployment.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This is the compression handler for subsets of the Deployment Agent
 * Service
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/file/CompressionHandler.java#2 $$Change: 768621 $
 */
public interface CompressionHandler
{
  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/CompressionHandler.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Operation: uncompressOutputStream
  public OutputStream uncompressOutputStream (OutputStream pStream)
    throws IOException;

  //-------------------------------------
  // Operation: compressInputStream
  public InputStream compressInputStream (InputStream pStream)
    throws IOException;
}
