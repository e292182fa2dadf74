package atg.multisite;

import atg.servlet.DynamoHttpServletRequest;

/**
  This interface is for classes which will be notified when a request is
  serviced within a particular site.
 */

public interface SiteRequestProcessor {
  
  // Class version string

  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/multisite/SiteRequestProcessor.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  // METHODS
  //---------------------------------------------------------------------------

  /**
    Process a request which is entering the specified site.
    @param pSiteContext the site context for the request
    @param pRequest the current request
  */
  public void processSiteRequest(
      SiteContext pSiteContext,
      DynamoHttpServletRequest pRequest );
}
