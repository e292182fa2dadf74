/*
 * A repository item for a content folder that acts as a plain GSAItem, differing only in that its
 * text form also shows the item path.
 */
package atg.adapter.gsa;

import atg.repository.content.ContentRepositoryFolder;

import java.io.Serializable;

import javax.transaction.Transaction;

//=========================================================================

/**
 *
 * A repository item representing a content folder.
 *
 **/

public class GSAFolder extends GSAItem implements ContentRepositoryFolder, Serializable {
  /** The class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/GSAFolder.java#2 $$Change: 768621 $";

  /**
   * Hands every argument unchanged to the GSAItem constructor and adds no state of its own.
   */
  public GSAFolder (GSAItemDescriptor pDesc, GSAId pRepositoryId, 
                    boolean pTransient, Transaction pTr) {
    super(pDesc, pRepositoryId, pTransient, pTr);
 }
  @Override
  public String toString() {
    // Appends the item path in parentheses after the inherited text.
    return super.toString() + '(' + getItemPath() + ')';
  }
}
