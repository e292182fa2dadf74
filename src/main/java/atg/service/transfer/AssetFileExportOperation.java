package atg.service.transfer;

import java.io.IOException;
import java.io.OutputStream;

/** FileExportOperation for Asset Import/Export 
 */
public interface AssetFileExportOperation
 extends FileExportOperation
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/AssetFileExportOperation.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  /** Write the freeform rows to the stream  
   * @throws IOException */
  public void writeFreeFormRows(FileRow[] pRows) throws IOException;
  
  //-------------------------------------
  /** Write the relevant info that must be at start of file after startOperation is called.   
   * @throws IOException */
  public void writeHeaders() throws IOException;

  //-------------------------------------
  /** Get contentType (MIME Type) of file returned to client 
   * @return String The fully Qualified MIME type*/
  public String getContentType();

  //-------------------------------------
  /** Get Extension of file returned to client in the form of .zip.
   * @return String The extension*/
  public String getFileNameExtension();

  //-------------------------------------
  /** Set headers for given asset type
   * @param pHeaders Headers for given asset
   */
  public void setHeaders(String[] pHeaders);

  //-------------------------------------
  /**
    * Set the output for your results
    * @param pOut
    */
  public void setOut(OutputStream pOut);

  /**
   * Asset type that we are exporting
   * @param pAssetTypeDisplayName
   */
  public void setAssetTypeDisplayName(String pAssetTypeDisplayName);
  
}   // end of interface
