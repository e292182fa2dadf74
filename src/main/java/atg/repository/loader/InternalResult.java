package atg.repository.loader;

/**
 * This interface extends the Result interface to provide additional
 * internal methods to record result information
 */
public interface InternalResult extends Result
{

  /**
   * Version string
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/InternalResult.java#2 $$Change: 768621 $";

  /**
   * Set the container for this result.
   *
   * @param pContainer  the Batch object which this result is
   * associated with
   */
  void setContainer(Batch pContainer);

} // end interface InternalResult
