package atg.adapter.gsa;

import atg.repository.CompositeKey;

import java.io.Serializable;

/**
 *
 * Identifier for items in a GSARepository.
 *
 **/

public interface GSAId extends CompositeKey, Comparable<Object>, Serializable {
  /** The class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/GSAId.java#2 $$Change: 768621 $";

  /**
   * Returns the id separator.
   * @return the id separator
   */
  public char getIdSeparator();

  /**
   * Gets access to the descriptor
   * @return the item descriptor
   */
  public GSAItemDescriptor getGSAItemDescriptor();
}
