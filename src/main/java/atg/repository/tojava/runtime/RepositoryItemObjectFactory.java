package atg.repository.tojava.runtime;

import atg.repository.RepositoryItem;

/**
 *
 * Defines a factory interface that is used to construct domain objects.
 *
 */
public interface RepositoryItemObjectFactory 
{

  /**
   * MapWrapper and MapEntryWrapper always pass false for pIsMutable, including for the null items
   * that come back for absent keys.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/RepositoryItemObjectFactory.java#2 $$Change: 768621 $";

  //-----------------------------------------
  /**
   * Wraps a repository item as a domain object.
   *
   * @param pItem The RepositoryItem.
   * @param pIsMutable True if the returned domain object wraps the given
   *                   RepositoryItem, and operations against it should
   *                   be reflected in the underlying item.
   *
   * @return Object The business domain object.
   */
  Object wrap( RepositoryItem pItem, boolean pIsMutable );


}
