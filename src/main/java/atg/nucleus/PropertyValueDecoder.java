/*
 * Single method that maps a stored property value to the one used.
 */
package atg.nucleus;

/**
 * Turns a stored (e.g. encrypted) property value into the value to use.
 */
public interface PropertyValueDecoder
{
  public Object decode(Object pValue);
}
