package atg.servlet;

import atg.beans.DynamicBeans;
import atg.nucleus.GenericService;

/**
 * This bean has a single property, 'request' of type DynamoHttpServletRequest.
 * A BrowserTypePropertyMapper is registered for this class so that browser
 * types can be evaluated as its properties.
 *
 */

public class BrowserRequestTyper extends GenericService {
  //-------------------------------------
  /** Class version string */

  public static String
    CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/BrowserRequestTyper.java#2 $$Change: 768621 $";


  //-------------------------------------
  // Variables

  DynamoHttpServletRequest mRequest;


  //-------------------------------------
  // property: Request

  /**
   * Set the originating request
   */

  public void setRequest (DynamoHttpServletRequest pRequest) {
    mRequest = pRequest;
  }

  /**
   * Return the originating request
   */

  public DynamoHttpServletRequest getRequest ()
  { return mRequest; }

  // -----------------------------------

  public static void registerPropertyMapper()
  {
    // Registers BrowserTypePropertyMapper for this class so that browser type names can be read as
    // properties of a BrowserRequestTyper. The request the mapper tests comes from the request
    // property, which must be set first.
    DynamicBeans.registerPropertyMapper ( BrowserRequestTyper.class,
                       new BrowserTypePropertyMapper() );
  }

}
