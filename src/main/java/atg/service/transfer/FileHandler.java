package atg.service.transfer;

import java.io.File;
import java.io.IOException;

/**
 * For a given file, provides operations for the file type.
 * A file handler provides the operations for a particular file type.
 */
public interface FileHandler
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/FileHandler.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  /**
   * Creates Import operation to import from pInputFile.
   * @param pInputFile File exported file to import
   * @param pBufferSize how many rows should be buffered (Depends on what the FileImportOperation uses the value)
   * @return FileImportOperation
   */
  public FileImportOperation createImportOperation(File pInputFile, int pBufferSize)
    throws IOException;

  //-------------------------------------
  /**
   * Creates Export operation to Export to pOutputFile.
   * @param pOutputFile File to send data to
   * @param pHeaders headers of the columns to export
   * @param pIncludeHeaders writes headers if necessary to the export
   * @return FileExportOperation
   */
  public FileExportOperation createExportOperation(File pOutputFile, String[] pHeaders, boolean pIncludeHeaders)
    throws IOException;

}   // end of interface
