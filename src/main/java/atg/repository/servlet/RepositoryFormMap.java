/*
 * Holds a map property's form values in the order they were put, together with the descriptor of
 * the property they belong to.
 */
package atg.repository.servlet;

import atg.repository.RepositoryPropertyDescriptor;

import java.util.LinkedHashMap;

/**
 * The form values of a map property: key to value, as given by "key=value" strings.
 */
public class RepositoryFormMap extends LinkedHashMap
{
  /**
   * Stored only to name the property, for example when reporting a malformed entry.
   */
  RepositoryPropertyDescriptor mPropertyDescriptor;

  public RepositoryFormMap(RepositoryPropertyDescriptor pPropertyDescriptor)
  {
    mPropertyDescriptor = pPropertyDescriptor;
  }

  /** The map property the values are for */
  public RepositoryPropertyDescriptor getPropertyDescriptor() { return mPropertyDescriptor; }
}
