package atg.repository.loader;

/**
 * This interface extends the ErrorList interface to add internal methods
 * to record errors.
 */

public interface InternalErrorList extends ErrorList {
  /**
   * The add method accepts any Error, whereas InternalBatch.addError requires an InternalError.
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/InternalErrorList.java#2 $$Change: 768621 $";

  /**
   * Add an error to the list of errors
   *
   * @param pError the error to add to this ErrorList
   */

  void add( Error pError );
}
