package atg.service.transfer;

/**
 * Describes a file format: its name, its extension and the FileHandler
 * providing the operations for it.
 */
public class FileFormat
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/FileFormat.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  /** Default file extension for text files */
  public static final String DEFAULT_EXTENSION  = "." + "txt";
  
  //-------------------------------------
  // Properties
  //-------------------------------------
  
  //-------------------------------------
  // property: fileHandler
  
  /** The handler for this file format */
  FileHandler mFileHandler;

  /**
   * Set the fileHandler.
   * 
   * @param pFileHandler - The fileHandler to set.
   */
  public void setFileHandler(FileHandler pFileHandler)
  {
    mFileHandler  = pFileHandler;
  }

  /**
   * Get the handler for this file format
   */
  public FileHandler getFileHandler()
  {
    // Null until set; no default handler is supplied.
    return mFileHandler;
  }
  
  //-------------------------------------
  // property: formatExtension
  
  /** The file extension of this format */
  String mFormatExtension;

  /**
   * Set the formatExtension.
   * 
   * @param pFormatExtension - The formatExtension to set.
   */
  public void setFormatExtension(String pFormatExtension)
  {
    // Expected in the same form as DEFAULT_EXTENSION, with the leading dot, for example ".csv".
    // Not defaulted, so it stays null until set.
    mFormatExtension  = pFormatExtension;
  }

  /**
   * Get the file extension used by this format (for example .txt, .csv)
   * @return the formatExtension
   */
  public String getFormatExtension()
  {
    return mFormatExtension;
  }

  //-------------------------------------
  // property: formatName
  
  /** The name identifying this file format */
  String mFormatName;

  //-------------------------------------
  /**
   * Set the formatName.
   * 
   * @param pFormatName - The formatName to set.
   */
  public void setFormatName(String pFormatName)
  {
    mFormatName  = pFormatName;
  }

  /**
   * Name used to identify this type of file format.
   * 
   * @return Name used to identify file format.
   */
  public String getFormatName()
  {
    // Null until set; nothing here checks that names are unique across formats.
    return mFormatName;
  }
  
}   // end of class
