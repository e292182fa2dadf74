package atg.repository;

import java.util.EventListener;

//-------------------------------------------------------------------------
/**
 * <p>
 * Interface used to listen to query events in the repository.
 * </p>
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/repository/QueryListener.java#2 $
 */
public interface QueryListener
  extends EventListener
{
  /**
   * queryExecuted receives one QueryEvent per executed query, carrying the view, query string,
   * range, result ids and the named-query flag.
   */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/QueryListener.java#2 $$Change: 768621 $";

  //--------------------------------------------------------------------------
  /**
   * Callback method indicates that a query event has occurred
   * @param pEvent QueryEvent that contains all the details about the query
   *    that was executed.
   */
  public void queryExecuted (QueryEvent pEvent);
  
} // QueryListener
