/*
 * Tags a list value as derived; it adds no members, so only its type tells it apart.
 */
package atg.repository.dp;

import java.util.ArrayList;

/**
 * A list property value computed from other properties (a derived property); filters copy it into
 * a plain ArrayList.
 */
public class DerivedList extends ArrayList<Object>
{
  private static final long serialVersionUID = 1L;
}
