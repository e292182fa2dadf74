package atg.repository.rql;

import atg.repository.CompositeIdQueryBuilder;
import atg.repository.CompositeKey;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

import java.text.MessageFormat;

/**
 * Matches items whose composite key equals any of the given keys. Only a composite-id builder can
 * build it.
 */
public class CompositeIdInQuery extends RqlQuery {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/CompositeIdInQuery.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // properties
  //------------------------------------------------------------------------

  CompositeKey[] mIds;  
  public CompositeKey[] getIds() { return mIds; }

  //===========================================================================
  //------------------------------------------------------------------------
  // constructors
  //------------------------------------------------------------------------

  public CompositeIdInQuery(CompositeKey[] pIds) {
    // The array is kept as given, not copied, and getIds returns that same array. Later changes to
    // it alter the query.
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
   * @param pView    the RepositoryView for which the query is being created
   * @param pParams array of query parameters
   * 
   * @return a Query based on the state of this RqlQuery.
   */
  public Query createQuery(QueryBuilder pBuilder,
                           RepositoryView pView,
                           Object[] pParams)
    throws RepositoryException {

    // Checked before the cast, so another builder type yields a RepositoryException rather than a
    // ClassCastException. The message is formatted with no arguments.
    if (!(pBuilder instanceof CompositeIdQueryBuilder)) {
      throw new RepositoryException(MessageFormat.format(
        Constants.ID_IN_REQUIRES_COMPOSITE_BUILDER, new Object[0]));
    }
    
    CompositeIdQueryBuilder builder = (CompositeIdQueryBuilder)pBuilder;

    return builder.createIdMatchingQuery(mIds);
  }

  /**
   * Returns a String representation of this query expression.
   * 
   * @return a String representation of this query expression.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ID IN {");
    // Two keys print as "ID IN {k1, k2}", each through its own toString. An empty array gives "ID
    // IN {}".
    for (int i = 0; i < mIds.length; i++) {
      if (i > 0) buf.append(", ");
      buf.append(mIds[i].toString());
    }
    buf.append("}");
    return buf.toString();
  }

}
