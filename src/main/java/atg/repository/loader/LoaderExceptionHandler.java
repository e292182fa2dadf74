package atg.repository.loader;

/**
 * Handle exceptions that occur when making repository calls.
 * 
 * 
 */
public interface LoaderExceptionHandler {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/LoaderExceptionHandler.java#2 $$Change: 768621 $";

	/**
	 * Handle general exception.
	 * 
	 * @param pJob
	 *            A LoaderJob object.
	 * @param pException
	 *            A Throwable describing the exception.
	 * @return True if processing should continue.
	 */
	boolean handleException(InternalJob pJob, Throwable pException);

	/**
	 * Handle loader exception.
	 * 
	 * @param pJob
	 *            A LoaderJob object.
	 * @param pException
	 *            A LoaderException message describing the exception.
	 * @return True if processing should continue.
	 */
	boolean handleException(InternalJob pJob, LoaderException pException);
}
