/*
 * Tags a map value as derived; it adds no members, so only its type tells it apart.
 */
package atg.repository.dp;

import java.util.HashMap;

/**
 * A map property value computed from other properties (a derived property); filters copy it into
 * a plain HashMap.
 */
public class DerivedMap extends HashMap<Object, Object>
{
  private static final long serialVersionUID = 1L;
}
