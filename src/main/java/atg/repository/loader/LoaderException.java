package atg.repository.loader;

import atg.core.exception.ContainableException;
import atg.core.exception.ContainerException;

/**
 * <P>
 * Exception raised during loading and bulk load errors.
 * 
 * 
 */
public class LoaderException extends ContainerException {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/LoaderException.java#2 $$Change: 768621 $";

	public LoaderException() {
		super();
	}

	public LoaderException(String pStr) {
		super(pStr);
	}

	public LoaderException(Throwable pSourceException) {
		super(pSourceException);
	}

	public LoaderException(String pStr, Throwable pSourceException) {
		super(pStr, pSourceException);
	}

	/** Get a message describing this exception */
	@Override
	public String getMessage() {
		// Falls back to the first non-null message found down the chain of source exceptions.
		String msg = super.getMessage();

		if (msg == null) {
			Throwable t = this.getSourceException();

			// With no own message, source A has none, and A holds source B with a message: B's
			// message is returned. If no message is found, the result is null.
			while (t != null) {
				msg = t.getMessage();
				if (msg == null) {
					// look for a message in the nested source exception
					if (t instanceof ContainableException) {
						t = ((ContainableException) t).getSourceException();
					} else {
						// The walk stops at the first exception that cannot hold a source.
						t = null;
					}
				} else {
					t = null;
				}
			}
		}

		return msg;
	}
}
