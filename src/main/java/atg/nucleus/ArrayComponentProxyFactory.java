/*
 * Chains ComponentProxyFactory objects: getProxy and getElement pass the value through each
 * enabled factory in array order, and each factory wraps the previous result. The chain's enabled
 * flag is the OR of its children's flags. It is recomputed when the array is set, and children
 * that implement ArrayComponentProxyFactoryChild are given this chain so they can call
 * recalculateEnabled.
 */
package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;

/**
 * A ComponentProxyFactory made of others: each enabled one in the array
 * wraps what the one before gave. It is enabled while any of them is; the
 * children tell it when their enabled setting changes.
 */
public class ArrayComponentProxyFactory
  extends ComponentProxyFactoryBase
{
  /**
   * A factory that can be in an ArrayComponentProxyFactory and tell it when
   * its enabled setting changes.
   */
  public interface ArrayComponentProxyFactoryChild
  {
    /** Called when the factory is put in pArrayComponentProxyFactory */
    public void addedToArrayComponentProxyFactory(ArrayComponentProxyFactory pArrayComponentProxyFactory);
  }

  /**
   * The field is volatile so threads calling getProxy see a newly set array; this code replaces
   * the array as a whole.
   */
  volatile ComponentProxyFactory[] mComponentProxyFactories = new ComponentProxyFactory[0];

  /** The factories, applied in order */
  public void setComponentProxyFactories(ComponentProxyFactory[] pFactories)
  {
    // A null array becomes an empty one, so none of the loops needs a null check.
    mComponentProxyFactories = (pFactories == null) ? new ComponentProxyFactory[0] : pFactories;
    for (ComponentProxyFactory f : mComponentProxyFactories) {
      if (f instanceof ArrayComponentProxyFactoryChild)
        ((ArrayComponentProxyFactoryChild)f).addedToArrayComponentProxyFactory(this);
    }
    recalculateEnabled();
  }

  /**
   * Enabled if any factory in the array is.
   */
  public void recalculateEnabled()
  {
    boolean enabled = false;
    // Example: children with enabled false and true make an enabled chain; all false, or no
    // children, make it disabled.
    for (ComponentProxyFactory f : mComponentProxyFactories)
      enabled |= f.isEnabled();
    setEnabled(enabled);
  }

  @Override
  public Object getProxy(Configuration pConfig, NameContext pContext, String pAbsoluteName,
                         Object pNewService)
  {
    Object result = pNewService;
    // Example: with factories A then B both enabled, the result is B's proxy of A's proxy of
    // pNewService. A disabled factory is skipped and the value passes on unchanged.
    for (ComponentProxyFactory f : mComponentProxyFactories) {
      if (f.isEnabled())
        result = f.getProxy(pConfig, pContext, pAbsoluteName, result);
    }
    return result;
  }

  @Override
  public Object getElement(NameContext pContext, ComponentName pName, Object pComponent)
  {
    // This uses the same order as getProxy, so lookups go through the same chain of wrappers.
    Object result = pComponent;
    for (ComponentProxyFactory f : mComponentProxyFactories) {
      if (f.isEnabled())
        result = f.getElement(pContext, pName, result);
    }
    return result;
  }
}
