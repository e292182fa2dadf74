package atg.service.filecache;

/**
 * Parent of byte and character file accessors (ByteFileData and
 * CharFileData).
 **/
public interface FileData
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/FileData.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * If this FileData originated from a file temporarily opened by
   * this class (e.g. oversized file), this method closes the
   * connection to the file.  Otherwise, does nothing.  When finished
   * using a file, you should call this method.
   **/
  
  public void close();

  //-------------------------------------

}  // FileData
