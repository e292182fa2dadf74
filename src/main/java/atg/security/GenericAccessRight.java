/*
 * Represents an access right by its name alone, which also serves as its display name, description
 * and string form.
 */
package atg.security;

import java.io.Serializable;

/**
 * An access right known by its name. Two rights of the same class and name
 * are equal.
 */
public class GenericAccessRight implements AccessRight, Serializable
{
  private final String mName;

  public GenericAccessRight(String pName)
  {
    mName = pName;
  }

  public String getName()
  {
    return mName;
  }

  /** The name */
  public String getDisplayName()
  {
    return mName;
  }

  /** The name */
  public String getDescription()
  {
    return mName;
  }

  public boolean equals(Object pObj)
  {
    // Classes must match exactly, so a subclass instance never equals a GenericAccessRight of the
    // same name; hashCode uses only the name, which stays consistent with this.
    return pObj == this || (pObj != null && pObj.getClass() == getClass()
                            && mName.equals(((GenericAccessRight) pObj).mName));
  }

  public int hashCode()
  {
    return mName.hashCode();
  }

  public String toString()
  {
    return mName;
  }
}
