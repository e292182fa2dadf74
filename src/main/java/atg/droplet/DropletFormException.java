/*
 * A DropletException that also remembers the path of the property it concerns. FormTag creates
 * these when a submitted value cannot be set, and wraps other droplet errors in one with the tag's
 * path.
 */
package atg.droplet;

/**
 * An error in the submission of a form: a value that could not be set on
 * the property a form field names.  It carries the path of that property,
 * so that the page can show the error beside the field.
 */
public class DropletFormException extends DropletException
{
  /** The path of the property the error is about, e.g. /x/Handler.login */
  String mPropertyPath;

  public DropletFormException(String pMessage, String pPropertyPath)
  {
    super(pMessage);
    mPropertyPath = pPropertyPath;
  }

  public DropletFormException(String pMessage, Throwable pRootCause, String pPropertyPath)
  {
    super(pMessage, pRootCause);
    mPropertyPath = pPropertyPath;
  }

  /** Returns the path of the property the error is about. */
  public String getPropertyPath()
  {
    return mPropertyPath;
  }
}
