package atg.service.subclasser;

import atg.multisite.Site;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextManager;

/**
 * Object Sourced sub-classer that sources the Object from the current 
 * Site.
 */
public class SiteSourcedPropertyGetterSubClasser
  extends ObjectSourcedPropertyGetterSubClasser
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/subclasser/SiteSourcedPropertyGetterSubClasser.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Overrides
  //-------------------------------------

  /** Get the current Site that the property-path should start from to find the property to base the return value off (null if no current site context) */
  public Object getCurrentValueObject()
  {
    // When the thread has no site context, or the context has no site, this returns null and every
    // getter falls through to its super method.
    SiteContext  sc          = SiteContextManager.getCurrentSiteContext();
    Site         siteResult  = null;
    
    if(sc != null)
      siteResult  = sc.getSite();
    
    return siteResult;
  }
}   // end of class
