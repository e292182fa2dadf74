package atg.service.transfer;

import java.io.IOException;

/**
 * Definition for operations that import rows from a "file"
 */
public interface FileImportOperation
 extends FileOperation
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/FileImportOperation.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  /** Get the headers for each of the columns loading from file.
   * 
   * @return String[] of headers in sequence given in file */
  public String[] getHeaders()
    throws IOException;

  //-------------------------------------
  /**
   * Get the next pCount Rows. 
   * @param pCount How many rows are to be retreived from the source.
   * @return Rows read from the source
   * @exception IOException if reading or parsing the source fails
   */
  public FileRow[] getNextRows(int pCount)
    throws IOException;
  
}   // end of interface
