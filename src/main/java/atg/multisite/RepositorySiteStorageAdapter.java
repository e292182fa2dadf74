/*
 * Looks up site configuration items by id in the configured repository and wraps each one found in
 * a SiteRepositoryImpl. The wrapper is cached by id so later lookups skip the repository.
 */
package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the sites from the site repository: a site is an item of the item descriptor
 * siteConfiguration, seen as a {@link SiteRepositoryImpl}.
 */
public class RepositorySiteStorageAdapter extends GenericService {

  //-------------------------------------
  // property: siteRepository
  Repository mSiteRepository;
  /** The repository holding the site configurations */
  public Repository getSiteRepository() { return mSiteRepository; }
  public void setSiteRepository(Repository pSiteRepository) { mSiteRepository = pSiteRepository; }

  /** The item descriptor of the site configurations */
  String mSiteItemDescriptorName = "siteConfiguration";

  /** The property of a site configuration holding the site's display name */
  String mSiteDisplayNamePropertyName = "name";

  /** The sites read, by id */
  Map<String, Site> mSites = new ConcurrentHashMap<String, Site>();

  /**
   * @return the configuration item of site pSiteId, or null if there is none
   */
  public RepositoryItem getSiteConfiguration(String pSiteId) {
    try {
      return mSiteRepository.getItem(pSiteId, mSiteItemDescriptorName);
    }
    catch (RepositoryException exc) {
      vlogError(exc, "Can't read the configuration of site {0}", pSiteId);
      // A repository failure is logged and treated the same as a missing site.
      return null;
    }
  }

  /**
   * @return site pSiteId, or null if the repository has no such site
   */
  public Site getSite(String pSiteId) {
    Site site = mSites.get(pSiteId);
    // Only sites that are found get cached, so an unknown id queries the repository on every call;
    // a null id throws NullPointerException from ConcurrentHashMap.
    if (site == null && getSiteConfiguration(pSiteId) != null) {
      // The wrapper gets this adapter and the display-name property name, not the item read above.
      site = new SiteRepositoryImpl(pSiteId, this, mSiteDisplayNamePropertyName);
      mSites.put(pSiteId, site);
    }
    return site;
  }
}
