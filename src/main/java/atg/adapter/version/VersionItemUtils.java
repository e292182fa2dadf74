package atg.adapter.version;

import atg.adapter.gsa.GSAItem;

public class VersionItemUtils {

	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/adapter/version/VersionItemUtils.java#2 $$Change: 768693 $";
	
	/** 
	 * Get the version item backing the given repository version item.
	 * @param pItem repository version item
	 * @return the underlying version item
	 */
	public static GSAItem getVersionItem(RepositoryVersionItemImpl pItem) {
		// Pure delegation: a null pItem throws NullPointerException here instead of returning
		// null.
		return pItem.getVersionItem();
	}

}
