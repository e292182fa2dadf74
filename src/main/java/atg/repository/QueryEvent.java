package atg.repository;

import java.util.Arrays;
import java.util.EventObject;

//-------------------------------------------------------------------------
/**
 * <p>
 * Contains all the information concerning a query.  The query can be
 * identified by the properties saved in the instance and interested parties
 * can find out about all the details of the query which is happening.
 * </p>
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/repository/QueryEvent.java#2 $
 */
public class QueryEvent 
  extends EventObject
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/repository/QueryEvent.java#2 $$Change: 768621 $";

  //-------------------------------------
  /** holds the RepositoryView that ran the query **/
  RepositoryView mView;

  /** holds the query string **/
  String mQueryString;

  /** designates if the query ran was a named query or not **/
  boolean mNamedQuery;

  /** starting index for a range query **/
  int mStartingIndex;

  /** ending index for a range query **/
  int mEndingIndex;

  /** result repository item ids from the execution of the query **/
  String[] mResultIds;
  
  //-------------------------------------
  /**
   * Sets the RepositoryView property, which is the RepositoryView which
   * executed this query
   */
  public void setView (RepositoryView pView)
  {
    mView = pView;
  }
  //-------------------------------------
  /**
   * Returns the value of the mView property, which is the RepositoryView
   * which executed this query
   */
  public RepositoryView getView ()
  {
    return mView;
  }

  //-------------------------------------
  /**
   * Sets the QueryString property, which is the query string that was
   * executed.
   */
  public void setQueryString (String pQueryString)
  {
    mQueryString = pQueryString;
  }
  //-------------------------------------
  /**
   * Returns the value of the mQueryString property, which is the query
   * string that was executed.
   */
  public String getQueryString ()
  {
    return mQueryString;
  }
  
  //-------------------------------------
  /**
   * Sets the NamedQuery property.  If this is a named query that
   * was executed or not
   */
  public void setNamedQuery (boolean pNamedQuery)
  {
    mNamedQuery = pNamedQuery;
  }
  //-------------------------------------
  /**
   * Returns the value of the mNamedQuery property.  If this is a named query
   * that was executed or not.
   */
  public boolean isNamedQuery ()
  {
    return mNamedQuery;
  }

  //-------------------------------------
  /**
   * Sets the StartingIndex property, which is the starting index for a range
   * query execution
   */
  public void setStartingIndex (int pStartingIndex)
  {
    // No check relates the starting index to the ending index, and none is made in the constructor
    // either.
    mStartingIndex = pStartingIndex;
  }
  //-------------------------------------
  /**
   * Returns the value of the mStartingIndex property, which is the starting 
   * index for a range query execution
   */
  public int getStartingIndex ()
  {
    return mStartingIndex;
  }
  
  //-------------------------------------
  /**
   * Sets the EndingIndex property, which is the ending index for a range
   * query execution
   */
  public void setEndingIndex (int pEndingIndex)
  {
    mEndingIndex = pEndingIndex;
  }
  //-------------------------------------
  /**
   * Returns the value of the mEndingIndex property, which is the ending 
   * index for a range query execution
   */
  public int getEndingIndex ()
  {
    return mEndingIndex;
  }

  //-------------------------------------
  /**
   * Sets the ResultIds property, which is the result ids from executing the
   * query.
   */
  public void setResultIds (String[] pResultIds)
  {
    // The array is stored as given, so later changes by the caller show through getResultIds.
    mResultIds = pResultIds;
  }
  //-------------------------------------
  /**
   * Returns the mResultIds property, which is the result ids from executing
   * the query.
   */
  public String[] getResultIds ()
  {
    return mResultIds;
  }

  //-------------------------------------
  /**
   * QueryEvent constructor, made to handle all query events.
   * RepositoryView is the
   * view that ran the query, queryString is the query in a string format, 
   * starting and ending index
   * is the range for the query if it was a range query, resultIds is the 
   * result items (if not range query) for the query, boolean designates if
   * the query was a named query
   * 
   */
  public QueryEvent (Object pSource, 
                     RepositoryView pView, 
                     String pQueryString,
                     int pStartingIndex,
                     int pEndingIndex,
                     String[] pResultIds, 
                     boolean pNamedQuery)
  {
    // The range indices and the result ids are stored together without validation, whichever kind
    // of query ran.
    super(pSource);
    mView = pView;
    mQueryString = pQueryString;
    mStartingIndex = pStartingIndex;
    mEndingIndex = pEndingIndex;
    mResultIds = pResultIds;
    mNamedQuery = pNamedQuery;
  }
  //-------------------------------------
  /**
   * String representation of this object
   * @return string representation
   */
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // getView() must be non-null or toString throws. The ending index is followed by "result ids
    // :" with no separator, as in "0;10result ids :[a, b]". Arrays.toString prints a null array as
    // "null".
    sb.append("QueryEvent(view="); sb.append(getView().getViewName());
    sb.append(", query="); sb.append(getQueryString());
    sb.append(", starting, ending index="); sb.append(getStartingIndex());
    sb.append(";"); sb.append(getEndingIndex());
    sb.append("result ids :"); sb.append(Arrays.toString(getResultIds()));
    sb.append(")");
    return sb.toString();
  }
}
