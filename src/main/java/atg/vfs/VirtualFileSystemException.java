/*
 * A checked exception for the failure of a whole file-system operation, optionally wrapping the
 * exception that caused it.
 */
package atg.vfs;

/**
 * Thrown when an operation over a VirtualFileSystem fails as a whole.
 */
public class VirtualFileSystemException
  extends Exception
{
  //------------------------------------
  public VirtualFileSystemException(String pMessage)
  {
    super(pMessage);
  }

  //------------------------------------
  public VirtualFileSystemException(String pMessage, Throwable pSourceException)
  {
    // pSourceException becomes the cause that getCause returns.
    super(pMessage, pSourceException);
  }
}
