/*
 * Base class pairing an abstract register with an unregister that, for a BeanFilterRegistryImpl,
 * removes this filter from every key it is stored under.
 */
package atg.service.filter.bean;

/**
 * The base of the bean filters that register themselves: each subclass
 * registers for the classes it filters; unregistering removes it from the
 * registry wherever it was registered.
 */
public abstract class RegisterableBeanFilterImpl extends BeanFilterImpl implements RegisterableBeanFilter {

  private BeanFilterRegistry mBeanFilterRegistry;

  /** The registry whose filters this filter applies to the values it filters */
  public BeanFilterRegistry getBeanFilterRegistry() {
    return mBeanFilterRegistry;
  }

  public void setBeanFilterRegistry(BeanFilterRegistry pBeanFilterRegistry) {
    mBeanFilterRegistry = pBeanFilterRegistry;
  }

  public abstract void register(BeanFilterRegistry pRegistry) throws BeanFilterException;

  public void unregister(BeanFilterRegistry pRegistry) throws BeanFilterException {
    // Other registry types are left unchanged, since removal by filter instance is a package
    // method of BeanFilterRegistryImpl.
    if (pRegistry instanceof BeanFilterRegistryImpl) {
      ((BeanFilterRegistryImpl)pRegistry).unregisterFilter(this);
    }
  }
}
