/*
 * Holds built elements by name in insertion order and a queue of actions, all guarded by the
 * context's own lock. resolve drains the queue and performs each action with this context as its
 * name resolver, so an action can look up any element already put. mergeInto copies both into
 * another context through that context's own synchronized methods.
 */
package atg.xcl;

import atg.naming.NameResolver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The named elements built from a template, in the order they were added,
 * and the actions still to be performed on them.
 */
public class XclContext
  implements NameResolver, Serializable
{
  /** The elements by name */
  Map<String,Object> mElements = new LinkedHashMap<String,Object>();

  /** Actions not yet performed */
  List<XclAction> mActions = new ArrayList<XclAction>();

  /**
   * Returns the element with the given name, or null.
   */
  public synchronized Object getElement(String pName) {
    return mElements.get(pName);
  }

  /**
   * Adds an element, replacing any of the same name.
   */
  public synchronized void putElement(String pName, Object pElement) {
    mElements.put(pName, pElement);
  }

  /**
   * Returns the names of the elements.
   */
  public synchronized Enumeration listElementNames() {
    // The names are copied first, so the enumeration neither changes nor fails when elements are
    // added while it is read.
    return Collections.enumeration(new ArrayList<String>(mElements.keySet()));
  }

  /**
   * Adds an action to be performed by the next resolve().
   */
  public synchronized void addAction(XclAction pAction) {
    mActions.add(pAction);
  }

  /**
   * Copies this context's elements and pending actions into the given one;
   * its elements of the same names are replaced.
   */
  public synchronized void mergeInto(XclContext pCtx) {
    for (Map.Entry<String,Object> e : mElements.entrySet())
      pCtx.putElement(e.getKey(), e.getValue());
    for (XclAction action : mActions)
      pCtx.addAction(action);
  }

  /**
   * Performs the pending actions in order, with this context resolving
   * their names, and forgets them.
   */
  public void resolve() throws XclException {
    List<XclAction> actions;
    synchronized (this) {
      // The queue is swapped out under the lock and run outside it, so the lock isn't held while
      // actions run; actions added meanwhile wait for the next resolve, and if one action throws,
      // those after it are dropped.
      actions = mActions;
      mActions = new ArrayList<XclAction>();
    }
    for (XclAction action : actions)
      action.doAction(this);
  }

  /**
   * Resolves a name to the element of that name.
   */
  public Object resolveName(String pName) {
    return getElement(pName);
  }
}
