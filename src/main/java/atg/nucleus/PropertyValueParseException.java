/*
 * Checked exception that carries only a message; ParserEditor rethrows it as
 * IllegalArgumentException.
 */
package atg.nucleus;

/**
 * Thrown by a PropertyValueParser given text it can't parse.
 */
public class PropertyValueParseException
  extends Exception
{
  public PropertyValueParseException(String pMessage)
  {
    super(pMessage);
  }
}
