/*
 * Publishing exception, carrying only a message, for failures to take or release asset locks.
 */
package atg.epub.project;

/** Thrown when the asset locks of a project can't be taken or released */
public class AssetLockException extends atg.epub.PublishingException
{
  private static final long serialVersionUID = 1L;

  public AssetLockException(String pMessage) {
    super(pMessage);
  }
}
