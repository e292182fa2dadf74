package atg.service.filter;

/**
 * The ItemHistory interface defines a method for recording
 * a set of item-id, item repository, count tuples into a
 * usage table.  This table can then be used by an ItemFilter.
 *
 */

public interface ItemHistory {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/service/filter/ItemHistory.java#2 $$Change: 768621 $";

  /**
   * Each element of pItems is one item to be counted in the usage table.
   */
  public void recordItems (Object[] pItems);

}
