package atg.repository;

import java.io.Serializable;

/**
 * Interface for composite keys, which are empty if all of their components are
 * null or nonexistent.  It is up to the creator of the composite key to fill all of
 * the elements or leave them all null.
 */
public interface CompositeKey
extends Serializable
{
  /**
   * Implementations must treat a null value array and an array of all nulls the same way: both
   * count as empty.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/CompositeKey.java#2 $$Change: 768621 $";

  /**
   * Get the component values of this key.  May be null.
   */
  Object[] getValues();

  /**
   * Get the count of values
   */
  int getValueCount();

  /**
   * Return true if all of the component values are null.
   */
  boolean isEmpty();
}
