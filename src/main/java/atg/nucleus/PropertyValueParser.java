package atg.nucleus;

/**
 * Parses the text of a configured property into a value of the property's
 * type; registered for the types it knows.
 */
public interface PropertyValueParser
{
  /**
   * Returns the value pValue stands for, as a pClass.
   */
  public Object parsePropertyValue(String pValue, Class pClass)
    throws PropertyValueParseException;
}
