package atg.repository.rql;

import atg.core.util.StringUtils;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;
import atg.repository.content.ContentQueryBuilder;

import java.text.MessageFormat;

/**
 * Restricts results to items in the folders with the given ids. Only a ContentQueryBuilder can
 * build it.
 */
public class InFoldersQuery extends RqlQuery {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/InFoldersQuery.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // class/instance variables
  //------------------------------------------------------------------------

  String[] mIds;
  public String[] getIds() { return mIds; }

  //===========================================================================
  //------------------------------------------------------------------------
  // constructors
  //------------------------------------------------------------------------

  public InFoldersQuery(String[] pIds) {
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

    // Checked before the cast, so any other builder yields a RepositoryException rather than a
    // ClassCastException. The message is formatted with no arguments.
    if (!(pBuilder instanceof ContentQueryBuilder)) {
      throw new RepositoryException(MessageFormat.format(
        Constants.IN_FOLDERS_REQUIRES_CONTENT, new Object[0]));
    }
        
    ContentQueryBuilder builder = (ContentQueryBuilder)pBuilder;

    return builder.createInFoldersQuery(mIds);
  }

  /**
   * Returns a String representation of the query.
   * @return a String representation of the query.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("IN FOLDERS {");
    // Ids are encoded with StringUtils.encodeToJavaString. An empty array prints as "IN FOLDERS
    // {}".
    for (int i = 0; i < mIds.length; i++) {
      if (i > 0) buf.append(", ");
      buf.append(StringUtils.encodeToJavaString(mIds[i]));
    }
    buf.append("}");
    return buf.toString();
  }
}
