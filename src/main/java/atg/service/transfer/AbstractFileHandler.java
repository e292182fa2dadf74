package atg.service.transfer;

import java.io.File;
import java.io.IOException;

/**
 * Abstract Implementation of FileHandler that provides Buffer size definitions
 */
public abstract class AbstractFileHandler
  implements FileHandler
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/AbstractFileHandler.java#2 $$Change: 768621 $";

  //-------------------------------------
  //Property: ExportOperationBufferSize
  //-------------------------------------

  /** Buffer size to use for Exports... */
  int mExportOperationBufferSize  = 1000;

  /**
   * Set Buffer size to use for ALL Exports...
   * @param pExportOperationBufferSize the new buffer size
   */
  public void setExportOperationBufferSize(int pExportOperationBufferSize)
  {
    // Stored as given. Zero or negative values are not rejected here. The default is 1000.
    mExportOperationBufferSize  = pExportOperationBufferSize;
  }

  /**
   * Get export_operation_bufferSize.
   * @return export_operation_bufferSize
   */
  public int getExportOperationBufferSize()
  {
    // createExportOperation takes no buffer size, so this value reaches an export only through
    // callers that read it here.
    return mExportOperationBufferSize;
  }

  //-------------------------------------
  //Property: ImportOperationBufferSize
  //-------------------------------------

  /** Buffer size to use for Imports... */
  int mImportOperationBufferSize  = 1000;

  /**
   * Set Buffer size to use for ALL Imports... 
   * @param pImportOperationBufferSize the new buffer size
   */
  public void setImportOperationBufferSize(int pImportOperationBufferSize)
  {
    // Stored as given, with no range check. The default is 1000. What the size means is decided by
    // the FileImportOperation that receives it.
    mImportOperationBufferSize  = pImportOperationBufferSize;
  }

  /**
   * Get import_operation_bufferSize.
   * @return import_operation_bufferSize as int
   */
  public int getImportOperationBufferSize()
  {
    // The value is not passed to createImportOperation automatically; callers hand it over as
    // pBufferSize.
    return mImportOperationBufferSize;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  //-------------------------------------
  /**
   * Creates Import operation to import from pInputFile.
   * @param pInputFile File exported file to import
   * @param pBufferSize how many rows should be buffered (Depends on what the FileImportOperation uses the value)
   * @return FileImportOperation
   * @throws IOException
   */
  public abstract FileImportOperation createImportOperation(File pInputFile, int pBufferSize)
    throws IOException;

  //-------------------------------------
  /**
   * Creates Export operation to Export to pOutputFile.
   *  
   * @param pOutputFile the file to send data to
   * @param pHeaders headers of the columns to export
   * @param pIncludeHeaders writes headers if necessary to the export
   * @return FileExportOperation
   * @throws IOException
   */
  public abstract FileExportOperation createExportOperation(File pOutputFile, String[] pHeaders, boolean pIncludeHeaders)
    throws IOException;
}   // end of class
