/*
 * Marker ArrayList type for list property values, with nothing added to ArrayList.
 */
package atg.adapter.gsa;

import java.util.ArrayList;

/**
 * A list property value of an SQL repository item.
 */
public class ChangeAwareList extends ArrayList<Object> implements ChangeAwareValue
{
  private static final long serialVersionUID = 1L;
}
