package atg.repository.rql;

import atg.core.util.StringUtils;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * Matches items whose id equals any of the given strings. Any builder can build it, unlike the
 * composite and folder forms.
 */
public class IdInQuery extends RqlQuery {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/IdInQuery.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // properties
  //------------------------------------------------------------------------
  String[] mIds;
  public String[] getIds() { return mIds; }

  //===========================================================================
  //------------------------------------------------------------------------
  // constructors
  //------------------------------------------------------------------------

  public IdInQuery(String[] pIds) {
    // The array is kept as given, not copied, and getIds hands out the same array.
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
   * @param pView the RepositoryView that this Query is being created for
   * @param pParams array of query parameters
   *
   * @return the Query
   */
  public Query createQuery(QueryBuilder pBuilder,
                           RepositoryView pView,
                           Object[] pParams)
    throws RepositoryException {
    return pBuilder.createIdMatchingQuery(mIds);
  }


  /**
   * Returns a String representation of the query.
   * @return a String representation of the query.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ID IN {");
    // Each id is encoded with StringUtils.encodeToJavaString before printing. An empty array
    // prints as "ID IN {}".
    for (int i = 0; i < mIds.length; i++) {
      if (i > 0) buf.append(", ");
      buf.append(StringUtils.encodeToJavaString(mIds[i]));
    }
    buf.append("}");
    return buf.toString();
  }

}
