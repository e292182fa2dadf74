package atg.repository.loader;

import java.util.EventListener;

/**
 * LoaderEventListener listens for LoaderEvents.
 * 
 * 
 */
public interface LoaderEventListener extends EventListener {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/LoaderEventListener.java#2 $$Change: 768621 $";

	/**
	 * Method that handles event callback of an item added.
	 * 
	 * @param pEvent
	 *            The LoaderEvent to handle
	 */
	void itemAdded(LoaderEvent pEvent);

	/**
	 * Method that handles event callback of an item updated.
	 * 
	 * @param pEvent
	 *            The LoaderEvent to handle
	 */
	void itemUpdated(LoaderEvent pEvent);

	/**
	 * Method that handles event callback of an item removed.
	 * 
	 * @param pEvent
	 *            The LoaderEvent to handle
	 */
	void itemRemoved(LoaderEvent pEvent);
}
