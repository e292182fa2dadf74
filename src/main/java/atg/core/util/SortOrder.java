/*
 * Defines the single comparison callback through which other code ranks pairs of objects.
 */
package atg.core.util;

/**
 * An ordering of objects, like a Comparator: order returns a negative number, zero or a positive
 * number as the first object sorts before, with or after the second.
 */
public interface SortOrder {

  public int order(Object pObject1, Object pObject2);
}
