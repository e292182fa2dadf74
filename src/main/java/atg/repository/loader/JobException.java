package atg.repository.loader;

/**
 * Encapsulates exceptions which occur while creating and executing jobs
 */

public class JobException
  extends LoaderException
{

  /**
   * Version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/JobException.java#2 $$Change: 768621 $";

  /**
   * Constructor for JobException
   */

  public JobException()
  {
  }

  /**
   * Constructor for JobException
   *
   * @param pStr  the exception string
   */

  public JobException(String pStr) {super(pStr);}

  /**
   * Constructor for JobException
   *
   * @param pSourceException  the exception which generated this Exception
   */

  public JobException( Throwable pSourceException )
  {
    // The source is passed straight to LoaderException, so message and cause handling follow that
    // class.
    super( pSourceException );
  }

  /**
   * Constructor for JobException
   *
   * @param pStr  exception string
   * @param pSourceException  the exception which generated this Exception
   */
  public JobException(String pStr, Throwable pSourceException)
  {
    super( pStr, pSourceException );
  }
}
