package atg.multisite;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.InsertableServletImpl;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This class checks that the site session start event has
 * been fired and sends this event if it has not already been
 * sent. It allows selection of a particular message
 * sender via its properties.
 */

public class SiteSessionEventTriggerPipelineServlet extends InsertableServletImpl 
{
  // Class version string
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/multisite/SiteSessionEventTriggerPipelineServlet.java#2 $$Change: 768621 $";

  
  //-----------------------------------
  /** 
   * The site session event sender Nucleus component used to send
   * the site session start events.
   **/
  private SiteSessionEventSender mSiteSessionEventSender;
  
  public void setSiteSessionEventSender(SiteSessionEventSender pSiteSessionEventSender) {
      mSiteSessionEventSender = pSiteSessionEventSender;
  }

  public SiteSessionEventSender getSiteSessionEventSender() {
      return mSiteSessionEventSender;
  }
  
  
  //-----------------------------------
  /**
   * A flag indicating whether to send SiteChanged events.
   **/
  private boolean mSendSiteChangedEvents = false;
  
  public boolean isSendSiteChangedEvents() {
    return(this.mSendSiteChangedEvents);
  }
  
  public void setSendSiteChangedEvents(boolean pSendSiteChangedEvents) {
    this.mSendSiteChangedEvents = pSendSiteChangedEvents;
  }

  //-----------------------------------
  /**
   * <p>Checks that the SiteSessionStartEvent has been sent
   * and sends one if has not.</p>
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
                throws IOException, ServletException {
    SiteContext sc = SiteContextManager.getCurrentSiteContext();
    if (sc != null) {

      // The flag is read as a Boolean; null or FALSE means no start event is due.
      Boolean shouldFireStartEvent = (Boolean)sc.getAttribute("atg.multisite.FireSiteSessionStartEvent");
      if (shouldFireStartEvent != null && shouldFireStartEvent.booleanValue() == true) {
        if (getSiteSessionEventSender() != null) 
          getSiteSessionEventSender().sendSiteSessionStartEvent(sc, pRequest);
        
        // The flag is cleared even when no sender is set, so the start event fires at most once
        // per site context and is dropped, not retried.
        sc.setAttribute("atg.multisite.FireSiteSessionStartEvent", Boolean.FALSE);
      } 
      
      // When enabled this runs on every request; the sender itself skips requests where the site
      // has not changed.
      if (mSendSiteChangedEvents && getSiteSessionEventSender() != null)
          getSiteSessionEventSender().sendSiteChangedEvent(sc, pRequest);
      
    }

    // The request is always passed on, including when there is no current site context.
    passRequest(pRequest, pResponse);
  }
}
