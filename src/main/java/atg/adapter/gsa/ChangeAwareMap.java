/*
 * Marker HashMap type for map property values, with nothing added to HashMap.
 */
package atg.adapter.gsa;

import java.util.HashMap;

/**
 * A map property value of an SQL repository item.
 */
public class ChangeAwareMap extends HashMap<Object, Object> implements ChangeAwareValue
{
  private static final long serialVersionUID = 1L;
}
