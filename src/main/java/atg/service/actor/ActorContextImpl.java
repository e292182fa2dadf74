/*
 * Keeps an actor context's attributes in a plain HashMap. A put replaces any earlier value, a get
 * of an absent name returns null, and nothing is synchronized.
 */
package atg.service.actor;

import java.util.HashMap;
import java.util.Map;

/**
 * An ActorContext over a map.
 */
public class ActorContextImpl implements ActorContext {

  /** The attributes by name */
  protected Map<String, Object> mAttributes = new HashMap<String, Object>();

  public Object getAttribute(String pName) {
    return mAttributes.get(pName);
  }

  public void putAttribute(String pName, Object pValue) {
    mAttributes.put(pName, pValue);
  }

  public void removeAttribute(String pName) {
    mAttributes.remove(pName);
  }

  @Override
  public String toString() {
    // Shows only the attribute names, never their values.
    return "ActorContext" + mAttributes.keySet();
  }
}
