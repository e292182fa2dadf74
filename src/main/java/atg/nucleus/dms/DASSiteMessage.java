/*
 * Extends a DAS message with a site id, set either explicitly or from the current site context. It
 * derives the ids of the groups containing that site by resolving the repository site group
 * storage adapter in the global Nucleus at call time.
 */
package atg.nucleus.dms;

import atg.multisite.SiteContextManager;
import atg.multisite.SiteGroup;
import atg.multisite.SiteGroupStorageAdapter;
import atg.multisite.annotation.SiteId;
import atg.nucleus.Nucleus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * DAS message that carries the id of a site.
 *
 */
public class DASSiteMessage extends DASMessage {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/dms/DASSiteMessage.java#2 $$Change: 791340 $";

  protected static final String SITE_GROUP_STORAGE_ADAPTER_PATH = "/atg/multisite/RepositorySiteGroupStorageAdapter";
  
  private String mSiteId;
  
  public void setSiteId( final String pSiteId ) {
    mSiteId = pSiteId;
  }
  
  @SiteId
  public String getSiteId() {
    return mSiteId;
  }
  
  /**
   * Returns null rather than an empty array in four cases: no site id, no global Nucleus, an
   * unresolvable adapter, or a null collection. Null groups are skipped, so three groups with one
   * null yield two ids.
   */
  public String[] getSiteGroupIds() {
    if ( getSiteId() == null ) {
      return null;
    }

    SiteGroupStorageAdapter siteGroupStorage = null;
    if ( Nucleus.getGlobalNucleus() != null ) {
      siteGroupStorage = (SiteGroupStorageAdapter) Nucleus.getGlobalNucleus().resolveName(SITE_GROUP_STORAGE_ADAPTER_PATH);
    }
    
    if ( siteGroupStorage == null ) {
      return null;
    }

    Collection<SiteGroup> siteGroups = siteGroupStorage.getSiteGroupsBySiteId( getSiteId() );

    if ( siteGroups == null ) {
      return null;
    }

    ArrayList<String> siteGroupIdList = new ArrayList<String>( siteGroups.size() );

    for ( SiteGroup sg : siteGroups ) {
      // Don't include null entries
      if ( sg != null ) {
        siteGroupIdList.add(sg.getId());
      }
    }

    String[] siteGroupIds = new String[siteGroupIdList.size()];
    siteGroupIds = siteGroupIdList.toArray( siteGroupIds );

    return siteGroupIds;
  }
  
  /**
   * Overwrites any site id already set with the one SiteContextManager reports for the current
   * thread's context.
   */
  protected void setSiteIdFromSiteContext() {
    mSiteId = 
      SiteContextManager.getCurrentSiteId();
  }
}
