package atg.repository.loader;

/**
 * This interface extends the ResultList interface to add internal methods
 * to record results.
 */

public interface InternalResultList extends ResultList {

  /**
   * The four-argument add creates a Result from its values. The other form adds an existing Result
   * and accepts any Result, not only an InternalResult.
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/InternalResultList.java#2 $$Change: 768621 $";

  /**
   * Add a result to the list of results.
   * A Result will be created using values set into the
   * <b>pDescriptor</b>, <b>pId</b>, <b>pPath</b>
   * and <b>pOperation</b> arguments
   */

  void add( String pDescriptor,
            String pId,
            String pPath,
            OperationType pOperation );

  /**
   * Add a result to the list of results
   *
   * @param pResult the result to add to this list
   */

  void add( Result pResult );



} // end interface InternalResultList
