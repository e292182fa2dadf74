package atg.repository.loader;

import java.util.Properties;

/**
 * Manifest Processor Interface
 * 
 * 
 */
public interface ManifestProcessor {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/ManifestProcessor.java#2 $$Change: 768621 $";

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
	JobId process(String pManifestContent, String pCurrentContentCatalogQuery, String pTargetContentCatalogQuery, Properties pProps);
}
