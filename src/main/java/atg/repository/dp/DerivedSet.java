/*
 * Tags a set value as derived; it adds no members, so only its type tells it apart.
 */
package atg.repository.dp;

import java.util.HashSet;

/**
 * A set property value computed from other properties (a derived property); filters copy it into
 * a plain HashSet.
 */
public class DerivedSet extends HashSet<Object>
{
  private static final long serialVersionUID = 1L;
}
