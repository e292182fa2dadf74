package atg.multisite;

/**
  This interface is for classes which will be notified when a site session
  ends.
 */

public interface SiteSessionEndProcessor {
  
  // Class version string

  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/multisite/SiteSessionEndProcessor.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  // METHODS
  //---------------------------------------------------------------------------

  /**
    Process the end of a site session.
    @param pSiteSession the site session which has ended
  */
  public void processSiteSessionEnd( SiteSession pSiteSession );
}
