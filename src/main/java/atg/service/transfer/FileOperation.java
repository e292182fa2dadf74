package atg.service.transfer;

import java.io.IOException;

/**
 * Definition for operations that act on a file or stream (InputStream/OutputStream)
 */
public interface FileOperation
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/FileOperation.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  /**
   * Should open the file and if necessary create the structure limiters. 
   * @throws IOException */
  public void startOperation()
    throws IOException;
  
  //-------------------------------------
  /**
   * Should close the file and if necessary close any structure. 
   * @throws IOException */
  public void endOperation()
    throws IOException;
  
}   // end of interface
