package atg.service.filter.bean;

/**
 * A BeanFilter that registers itself with a BeanFilterRegistry for the
 * classes it filters.
 */
public interface RegisterableBeanFilter extends BeanFilter {

  /**
   * Registers this filter with pRegistry.
   */
  public void register(BeanFilterRegistry pRegistry) throws BeanFilterException;

  /**
   * Removes this filter from pRegistry.
   */
  public void unregister(BeanFilterRegistry pRegistry) throws BeanFilterException;
}
