package atg.repository;

/**
 * Lookups take a CompositeKey instead of a single id. getItems returns one result per key, in key
 * order.
 */
public interface CompositeKeyRepository
  extends Repository
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/CompositeKeyRepository.java#2 $$Change: 768621 $";

  /**
   * Get a repository item via a composite key.
   */
  RepositoryItem getItem(CompositeKey pKey,
			 String pItemDescriptorName)
    throws RepositoryException;

  /**
   * Get an array of possibly null repository items, one for each key in
   * the array.
   */
  RepositoryItem[] getItems(CompositeKey[] pKeys,
			    String pItemDescriptorName)
    throws RepositoryException;
}
