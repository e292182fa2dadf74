package atg.repository.loader;

/**
 * Exception thrown when add, delete, update XML files are defined outside of your content folder (as defined by contentRoot property).
 * 
 * 
 */
public class NotUnderContentRootPathException extends Exception {
	/**
	 * A checked exception, so methods that throw it must declare it.
	 */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/NotUnderContentRootPathException.java#2 $$Change: 768621 $";

	public NotUnderContentRootPathException(String pMsg) {
		super(pMsg);
	}
}
