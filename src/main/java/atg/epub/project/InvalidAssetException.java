/*
 * Checked exception, carrying only a message, for an asset that can't join a project.
 */
package atg.epub.project;

/** Thrown when an asset can't be part of a project */
public class InvalidAssetException extends Exception
{
  private static final long serialVersionUID = 1L;

  public InvalidAssetException(String pMessage) {
    super(pMessage);
  }
}
