/*
 * Holds one grant-or-deny rule of an access control list: a persona, the rights it covers and a
 * type code, all fixed at construction. A caller tests a right with hasAccessRight and reads the
 * type to decide whether a match allows or refuses.
 */
package atg.security;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One entry of an {@link AccessControlList}: it grants (type 1) or denies
 * (type 2) a persona some access rights.
 */
public class AccessControlEntry implements Serializable
{
  private final Persona mPersona;
  private final AccessRight[] mAccessRights;
  private final int mType;

  /**
   * @param pPersona the persona the entry is for
   * @param pAccessRights the rights it grants or denies
   * @param pType 1 to grant, 2 to deny
   */
  public AccessControlEntry(Persona pPersona, AccessRight[] pAccessRights, int pType)
  {
    mPersona = pPersona;
    // The array is copied, so later changes to the caller's array don't alter the entry; a null
    // array throws NullPointerException here.
    mAccessRights = pAccessRights.clone();
    mType = pType;
  }

  public Persona getPersona()
  {
    return mPersona;
  }

  /** 1 if the entry grants its rights, 2 if it denies them */
  public int getType()
  {
    return mType;
  }

  /** True if the entry names pRight */
  public boolean hasAccessRight(AccessRight pRight)
  {
    return Arrays.asList(mAccessRights).contains(pRight);
  }

  /** e.g. <code>grant admin: read,write</code> */
  public String toString()
  {
    // Any type but 1 prints as deny, and with no rights the text ends at the colon, e.g. grant
    // admin:.
    StringBuilder sb = new StringBuilder((mType == 1) ? "grant " : "deny ");
    sb.append(mPersona.getName()).append(':');
    for (int i = 0; i < mAccessRights.length; i++)
      sb.append((i == 0) ? " " : ",").append(mAccessRights[i].getName());
    return sb.toString();
  }
}
