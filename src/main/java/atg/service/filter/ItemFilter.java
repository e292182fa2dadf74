package atg.service.filter;

import atg.naming.NameResolver;

/**
 * The ItemFilter interface defines a method for filtering sets of
 * repository items based on usage within some scope such as a
 * particular user or session.
 *
 */

public interface ItemFilter {

    /**
     * Implementations return the items that remain after filtering; pResolver is passed through
     * for scope lookups.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/service/filter/ItemFilter.java#2 $$Change: 768621 $";

  /**
   * Filter out suspect items from <code>pItems</code>, and return an
   * array of the remaining clean items.
   */

  public Object[] filterItems (Object[] pItems, NameResolver pResolver);

}
