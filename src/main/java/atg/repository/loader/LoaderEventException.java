/*
 * Unchecked exception for loader manager errors. Its four constructors only pass an optional
 * message and cause to RuntimeException, so callers need not declare it.
 */
package atg.repository.loader;

/**
 * LoaderEventException is thrown by the loader manager upon an error condition.
 * 
 * 
 */
public class LoaderEventException extends RuntimeException {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/LoaderEventException.java#2 $$Change: 768621 $";

	/**
	 * Fixed so serialized forms stay compatible between builds.
	 */
	private static final long serialVersionUID = 8320102301581153030L;

	public LoaderEventException() {
	}

	public LoaderEventException(String pMessage) {
		super(pMessage);
	}

	public LoaderEventException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public LoaderEventException(Throwable pCause) {
		super(pCause);
	}
}
