package atg.service.transfer;

import java.io.IOException;

/**
 * Definition for operations that send rows to a "file" or an output stream
 */
public interface FileExportOperation
 extends FileOperation
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/FileExportOperation.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  /**
   * Write out the rows to the File (or output stream). This is in an array so that an
   * operation can work on more than one row at a time.
   * @param pRow Array of the Rows to be written
   */
   public void writeRows(FileRow[] pRow)
     throws IOException;
}   // end of interface
