package atg.service.pipeline;

/**
 * <p>
 * Thrown by the pipeline manager when there is problem with unlocking.
 * <p>
 * 
 */
public class UnlockChainException extends PipelineManagerException {
	/**
	 * The version of this class.
	 */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/UnlockChainException.java#2 $$Change: 768621 $";

	/**
	 * Creates a new exception with no associated message or source exception.
	 * 
	 */
	public UnlockChainException() {
		// Each constructor only forwards to PipelineManagerException, so message and cause are
		// stored and reported as that class defines.
		super();
	}

	/**
	 * Creates a new exception with the given message and no associated source
	 * exception.
	 * 
	 * @param message
	 *            exception's description
	 * 
	 */
	public UnlockChainException(String message) {
		super(message);
	}

	/**
	 * Creates a new exception with the given source exception and no associated
	 * message.
	 * 
	 * @param source
	 *            source exception
	 * 
	 */
	public UnlockChainException(Throwable source) {
		super(source);
	}

	/**
	 * Creates a new exception with the given message and source exception.
	 * 
	 * @param message
	 *            exception's description
	 * 
	 * @param source
	 *            source exception
	 * 
	 */
	public UnlockChainException(String message, Throwable source) {
		// This form keeps the underlying failure as the cause and adds a description, so both
		// reach whoever handles the unlock problem.
		super(message, source);
	}
}
