/*
 * Extends DropletException, so FormTag.sendEvents catches a failed conversion and records it as
 * its field's form error.
 */
package atg.droplet;

/**
 * Thrown by a TagConverter when a value cannot be converted.
 */
public class TagConversionException extends DropletException
{
  public TagConversionException(String pMessage)
  {
    super(pMessage);
  }

  public TagConversionException(String pMessage, Throwable pRootCause)
  {
    super(pMessage, pRootCause);
  }
}
