package atg.service.pipeline.processor;

import atg.core.util.StringUtils;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteGroupManager;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This processor is designed to allow a pipeline to fork depending on the
 * id of the site specified in the pipeline parameters. 
 * <p>
 * The return value of this processor is derived from the value of sitesMap
 * property. This property is a Map containing key-value pairs, where the
 * keys are site ID values and the values are equivalent INTEGER values. This
 * processor can then be used in a link chain to handle the execution of a group
 * of links for each supported site.
 * <p>
 * For this to work, the site Ids significant to this capability must exist and
 * correspond to an Integer value.
 * <p>
 *
 */
public class SiteForkProcessor
  extends ApplicationLoggingImpl
  implements PipelineProcessor {

  /**
   * The version of this class.
   */
  public static String CLASS_VERSION =
"$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/processor/SiteForkProcessor.java#2 $$Change: 768621 $";

  /**
   * Zero doubles as the no-match code. A sitesMap value of "0" cannot be told apart from an
   * unmapped site, and it also triggers the sharing-site lookup.
   */
  private final int SITE_NOT_FOUND = 0;

  /** The name under which the site id should appear in the pipeline params Map. */
  public static final String SITEID = "SiteId";

  //-------------------------------------
  // property: SiteIdKey
  //-------------------------------------
  
  /** The name under which the site id should appear in the pipeline params */
  String mSiteIdKey = SITEID;

  /**  
   * Get the name under which the site id should appear in the pipeline params.
   */
  public String getSiteIdKey() {
    return mSiteIdKey;
  }

  /**
   * Set the name under which the site id should appear in the pipeline params.
   * @param pSiteIdKey
   */
  public void setSiteIdKey(String pSiteIdKey) {
    mSiteIdKey = pSiteIdKey;
  }

  //-------------------------------------
  // property: SitesMap
  //-------------------------------------
  
  /**
   * The map of site Id = INTEGER_return_value.
   * <p>
   * If there are several sites that need to follow the same logic in the pipeine which this SiteForkProcessor supports, 
   * they should have the same return value. 
   * <p>
   * If a site Id is not retrieved from the pipeline parameters, the current site Id is used instead. 
   * <p>
   * If the site id is not found in this Map, the SiteForkProcessor will
   * try to find a site which can share based on the shareable type id
   * specified in the {@link #mShareableTypeId shareableTypeId property}. 
   * <p>
   * If no such site is found, the default return value 0 is returned.
   */
  Map mSitesMap = new HashMap();
  
  /**
   * The map of site Id = INTEGER_return_value.
   * <p>
   * This map will determine the number of branches that the pipeline will take.
   * <p>
   * Note that the value of the Integer must be stored as a string.
   * @param pSitesMap - the hashtable that relates site id's to INTEGER return
   * values but each stored as a string.
   */
  public void setSitesMap(Map pSitesMap) {
    // The map is held by reference and must not be null, since getRetCodes and getReturnValue read
    // it without a check.
    mSitesMap = pSitesMap;
  }
  
  /**
   * @return the map of site Id = INTEGER_return_value.
   * <p>
   * This map will determine the number of branches that the pipeline will take.
   * <p>
   * Note that the value of the Integer must be stored as a string.
   */
  public Map getSitesMap() {
    return mSitesMap;
  }

  //-------------------------------------
  // property: ShareableTypeId
  //-------------------------------------
  
  /**
   * Shareable type id that will be used when looking for a site that shares this type id with the current site
   * in case the site id retrieved from the pipeline parameters is not present 
   * in the {@link #mSitesMap sitesMap property}.
   * <p> 
   * This allows to group sites that do not necessay to process the site fork in this processor specifically. 
   */
  String mShareableTypeId = null;

  /** 
   * Shareable type id that will be used when looking for a site that shares this type id with the current site
   * in case the site id retrieved from the pipeline parameters is not present
   * in the {@link #mSitesMap sitesMap property}. 
   * This allows to group sites that do not necessay to process the site fork in this processor specifically
   * @param pShareableTypeId
   */
  public void setShareableTypeId (String pShareableTypeId) {
    mShareableTypeId = pShareableTypeId;
  }
  
  /**
   * @return Shareable type id that will be used when looking for a site that shares this type id with the current site
   * in case the site id retrieved from the pipeline parameters is not present
   * in the {@link #mSitesMap sitesMap property}.
   */
  public String getShareableTypeId () {
    return mShareableTypeId;
  }

  //-------------------------------------
  // property: SiteGroupManager
  //-------------------------------------
  /**
   * Site group manager used to look for sites that can share with the current site
   * if the site id returned from the pipeline parameters is not present
   * in the {@link #mSitesMap sitesMap property}. 
   */
  SiteGroupManager mSiteGroupManager = null;

  /**
   * @param pSiteGroupManager - site group manager used to look for sites that can share with the current site
   * if the site id returned from the pipeline parameters is not present
   * in the {@link #mSitesMap sitesMap property}.
   */
  public void setSiteGroupManager (SiteGroupManager pSiteGroupManager) {
    mSiteGroupManager = pSiteGroupManager;
  }

  /**
   * @return site group manager used to look for sites that can share with the current site
   * if the site id returned from the pipeline parameters is not present
   * in the {@link #mSitesMap sitesMap property}.
   */
  public SiteGroupManager getSiteGroupManager () {
    return mSiteGroupManager;
  }


  /* 
   * @return array of integer return codes: the values of sitesMap followed by SITE_NOT_FOUND.
   */
  public int[] getRetCodes() {

    int[] retCodes = null;
    
    // Values must be Strings holding decimal integers; anything else throws ClassCastException or
    // NumberFormatException below. For example, {"siteA"="1","siteB"="2"} yields {1, 2, 0}, in the
    // map's iteration order.
    Object[] entries = getSitesMap().entrySet().toArray();
    if (entries == null || entries.length <= 0) {
      // With no entry in sitesMap, only SITE_NOT_FOUND can be returned.
      retCodes = new int[1];
      retCodes[0] = SITE_NOT_FOUND;
    } else {
      // One slot per entry plus a final slot for SITE_NOT_FOUND. Duplicate values, such as two
      // sites mapped to "1", appear twice.
      retCodes = new int[entries.length + 1];
      for (int i=0; i < entries.length; i++) {
        retCodes[i] = Integer.parseInt((String)(((Map.Entry) entries[i]).getValue()));
      }
      retCodes[retCodes.length -1] = SITE_NOT_FOUND;
    }
    return retCodes;
  }

  /** 
   * Looks at the siteid  and maps it to an INTEGER return value. The map of
   * "SiteId to INTEGER return values" is configured in the sitesMap property.
   * @param pParam - a <code>Map</code> object of parameters. If it holds
   * no site id, the current site id is used.
   * 
   * @return the integer value of the siteId of site if the
   * sitesMap parameter indicates that that siteId should have an integer
   * return value, otherwise, the return value is 0 which would indicate
   * that the <code>siteId SITE_NOT_FOUND</code>.
   * @throws RunProcessException if the pipeline parameters are not a Map
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception {

    if (isLoggingDebug()) logDebug("SiteForkProcessor starts");

    if (pParam instanceof Map) {
      // When the params hold no id under siteIdKey, the current site's id is used.
      return getReturnValue(getKeyValue((Map)pParam));
    } else {
      // Parameters that are not a Map raise an exception rather than yielding SITE_NOT_FOUND.
      throw new RunProcessException("This processor requires that pipeline parameters is a map.");
    }
  }
  
  /**
   * Calculates the return value for the given site id, looking at
   * sites sharing the shareable type if the site id itself has no value.
   */
  public int getReturnValue (String pSiteId) {
    int intReturnValue = 0;
    // Get the intReturnValue field out of the sitesMap
    String siteValue = (String)getSitesMap().get(pSiteId);
    // A missing or empty value leaves the result at 0; a non-numeric value throws
    // NumberFormatException.
    if (!StringUtils.isEmpty(siteValue)) {
      intReturnValue = Integer.parseInt(siteValue);
    }
    // In case the Map does not contain this site id, look at sharing sites;
    // otherwise the value stays zero.
    if (intReturnValue == 0) {
      // Reached both for unmapped sites and for sites mapped to "0". siteGroupManager is called
      // here without a null check, so it must be configured whenever this branch can run.
      if (isLoggingDebug()) 
        logDebug("Site " + pSiteId + "is not in the sites map. " + 
                 "Look up sites that share shareable " + getShareableTypeId() + 
                 " with this one.");

      // Get sites which share specified shareable with the given site
      Collection<String> siteIds = getSiteGroupManager().getOtherSharingSiteIds (pSiteId, getShareableTypeId());
      if (siteIds != null) {
        // The first sharing site found in the map wins, so with several candidates the result
        // depends on the collection's order.
        for (String siteId : siteIds) {
          // Look if this site is listed in the sitesMap property and take value if yes
          if (getSitesMap().get(siteId) != null) {
            if (isLoggingDebug()) logDebug ("Use " + siteId + " as site id of a Site which share " + getShareableTypeId() + " with " + pSiteId);
            // Unlike the check above, only null is screened. An empty or non-numeric value throws
            // here, and a sharing site mapped to "0" still ends the search with 0.
            intReturnValue = Integer.parseInt((String)getSitesMap().get(siteId));

            // exit the loop
            break;
          }
        }
      }
    }

    if (isLoggingDebug()) logDebug ("Numerical value for " + pSiteId + " is " + intReturnValue);
    return intReturnValue;
  }
  
  /**
   * @return the Site Id value associated with the siteIdKey property
   * in the pipeline parameters map, or the current site id if there is none.
   */
  public String getKeyValue(Map pParameters) {
    // A non-String value under the key throws ClassCastException.
    String siteId = (String)pParameters.get(getSiteIdKey());
    if (siteId == null) {
      if (isLoggingDebug())
        logDebug("Cannot find site id with key " + getSiteIdKey() + " in pipeline parameters.");
      // Used only when the key is absent or maps to null.
      siteId = SiteContextManager.getCurrentSiteId();
    }
    if (isLoggingDebug())
      logDebug ("Site Id is " + siteId);
    return (siteId);
  }
  
}  // SiteForkProcessor
