/*
 * Restricts results to items in folders identified by composite keys. createQuery accepts only a
 * CompositeIdQueryBuilder and throws RepositoryException with a localized message from Constants
 * for any other builder. With the right builder it hands the stored keys to createInFoldersQuery.
 * The view and parameters are not consulted. toString renders the keys in RQL-like form using each
 * key's own toString.
 */
package atg.repository.rql;

import atg.repository.CompositeIdQueryBuilder;
import atg.repository.CompositeKey;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

import java.text.MessageFormat;

public class CompositeIdInFoldersQuery extends RqlQuery {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/CompositeIdInFoldersQuery.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // properties
  //------------------------------------------------------------------------

  CompositeKey[] mIds;  
  /**
   * Returns the internal array itself, so changes made by a caller alter this query.
   */
  public CompositeKey[] getIds() { return mIds; }

  //===========================================================================
  //------------------------------------------------------------------------
  // constructors
  //------------------------------------------------------------------------

  public CompositeIdInFoldersQuery(CompositeKey[] pIds) {
    // Stored without a copy or null check; toString reads its length, so it needs a non-null
    // array.
    mIds = pIds;
  }

  //===========================================================================
  //------------------------------------------------------------------------
  // methods
  //------------------------------------------------------------------------

  /**
   * Creates a Query based on the state of this RqlQuery.
   *
   * @param pBuilder the QueryBuilder
   * @param pView the RepositoryView to create the query for
   * @param pParams array of query parameters
   */
  public Query createQuery(QueryBuilder pBuilder,
                           RepositoryView pView,
                           Object[] pParams)
    throws RepositoryException {

    if (!(pBuilder instanceof CompositeIdQueryBuilder)) {
      // The empty argument array fills no placeholders, but MessageFormat still applies its
      // quoting rules to the resource text.
      throw new RepositoryException(MessageFormat.format(
        Constants.ID_IN_FOLDERS_REQUIRES_COMPOSITE_BUILDER, new Object[0]));
    }
    
    CompositeIdQueryBuilder builder = (CompositeIdQueryBuilder)pBuilder;

    // The keys come fixed from construction, so pParams cannot change which folders are matched.
    return builder.createInFoldersQuery(mIds);
  }

  /**
   * Creates a String representation of the query.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("IN FOLDERS {");
    // A separator goes before every key but the first. Two keys give "IN FOLDERS {k1, k2}", and an
    // empty array gives "IN FOLDERS {}".
    for (int i = 0; i < mIds.length; i++) {
      if (i > 0) buf.append(", ");
      buf.append(mIds[i].toString());
    }
    buf.append("}");
    return buf.toString();
  }
}
