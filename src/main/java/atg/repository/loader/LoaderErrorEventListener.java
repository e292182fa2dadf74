package atg.repository.loader;

import java.util.EventListener;

/**
 * LoaderErrorEventListener listens for LoaderEvents that errored at the customer site.
 * 
 * 
 */
public interface LoaderErrorEventListener extends EventListener {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/LoaderErrorEventListener.java#2 $$Change: 768621 $";

	/**
	 * This event method is called-back upon an error, at the customer's site, on a file that the repository loading
	 * system has processed.
	 * 
	 * @param pEvent
	 */
	void itemErrored(LoaderEvent pEvent);
}
