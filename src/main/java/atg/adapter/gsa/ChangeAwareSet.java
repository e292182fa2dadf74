/*
 * Marker HashSet type for set property values, with nothing added to HashSet.
 */
package atg.adapter.gsa;

import java.util.HashSet;

/**
 * A set property value of an SQL repository item.
 */
public class ChangeAwareSet extends HashSet<Object> implements ChangeAwareValue
{
  private static final long serialVersionUID = 1L;
}
