package atg.repository.loader;

import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Manifest processor
 * 
 * 
 */
public class ManifestProcessorImpl implements ManifestProcessor {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/ManifestProcessorImpl.java#2 $$Change: 768621 $";

	static final String MY_RESOURCE_NAME = "atg.repository.loader.Resources";

	/**
	 * Loaded when the class is initialized, so a missing bundle fails the first use of this class.
	 */
	static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, Locale.getDefault());

	/**
	 * Set through the setter after construction. It stays null until setLoaderManager is called.
	 */
	LoaderManager mLoaderManager;

	/**
	 * Sets mLoaderManager property
	 */
	public void setLoaderManager(LoaderManager pLoaderManager) {
		mLoaderManager = pLoaderManager;
	}

	/**
	 * Returns mLoaderManager property
	 */
	public LoaderManager getLoaderManager() {
		return mLoaderManager;
	}

	/**
	 * Processes manifest.
	 * 
	 * @param pManifestContent
	 *            Content of manifest
	 * @param pCurrentContentCatalogQuery
	 *            Query for current content catalog
	 * @param pTargetContentCatalogQuery
	 *            Query for target content catalog
	 * @param pProps
	 *            Properties for manifest
	 * 
	 * @return jobId identifying job processing manifest
	 */
	public JobId process(String pManifestContent, String pCurrentContentCatalogQuery, String pTargetContentCatalogQuery, Properties pProps) {

		JobId jobId = new JobId("42");

		return jobId;
	}
}
