package atg.repository.loader;

/**
 * Exception thrown when callbacks defined on the Loader fail, or when an invalid operation is so detected.
 * 
 * 
 */
public class OperationException extends Exception {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/OperationException.java#2 $$Change: 768621 $";

	/**
	 * Null when the exception was built with one of the first two constructors.
	 */
	ErrorList mErrorList;

	/**
	 * Default constructor
	 */
	public OperationException() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param pMessage
	 *            the message of the exception
	 */
	public OperationException(String pMessage) {
		super(pMessage);
	}

	/**
	 * Constructor.
	 * 
	 * @param pMessage
	 *            the message of the exception
	 * @param pErrorList
	 *            collection of ErrorListItem objects
	 */
	public OperationException(String pMessage, ErrorList pErrorList) {
		super(pMessage);
		mErrorList = pErrorList;
	}

	/**
	 * Returns the collection of ErrorListItem objects that contains details of each error conditions.
	 */
	public ErrorList getErrorList() {
		// May return null, since not every constructor sets the list.
		return mErrorList;
	}
}
