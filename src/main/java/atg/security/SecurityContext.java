/*
 * Holds, in final fields, the access rights that apply to one secured object, the same rights
 * keyed by name, the object itself and an optional enclosing context. The contexts form a chain
 * that getParent walks up to a root whose parent is null.
 */
package atg.security;

import java.util.Map;

/**
 * The context a secured object is checked in: the access rights that apply
 * to it (and by name), the object, and the context it is nested in.
 */
public class SecurityContext
{
  private final SecurityContext mParent;
  /**
   * The array and map are kept as passed, not copied, so changes a caller makes to them show
   * through the getters.
   */
  private final AccessRight[] mAccessRights;
  private final Map mAccessRightsMap;
  private final Object mSecuredObject;

  /**
   * @param pParent the enclosing context, or null
   * @param pAccessRights the access rights that apply to the object
   * @param pAccessRightsMap those rights by name
   * @param pSecuredObject the object checked in this context
   */
  public SecurityContext(SecurityContext pParent, AccessRight[] pAccessRights,
                         Map pAccessRightsMap, Object pSecuredObject)
  {
    mParent = pParent;
    mAccessRights = pAccessRights;
    mAccessRightsMap = pAccessRightsMap;
    mSecuredObject = pSecuredObject;
  }

  public SecurityContext getParent()
  {
    return mParent;
  }

  public AccessRight[] getAccessRights()
  {
    return mAccessRights;
  }

  public Map getAccessRightsMap()
  {
    return mAccessRightsMap;
  }

  public Object getSecuredObject()
  {
    return mSecuredObject;
  }
}
