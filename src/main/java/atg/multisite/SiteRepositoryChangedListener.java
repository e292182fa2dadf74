package atg.multisite;

/**
 * This interface is used by SiteRepositoryImpl to notify implementers
 * that the site repository has updated.
 *
 * For example, we may use this to notify the RepositorySiteStorageAdapter 
 * that the repository has updated and prompt it to invalidate its cache.
 *
 ***/

public interface SiteRepositoryChangedListener {
  
  /**
   * Exposes the source revision this interface was built from.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/multisite/SiteRepositoryChangedListener.java#2 $$Change: 768621 $";
 
  /**
   * Carries no detail about what changed; an implementer learns only that some change to the site
   * repository happened.
   */
  public void siteRepositoryChanged();
}
