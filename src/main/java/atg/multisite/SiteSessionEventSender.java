package atg.multisite;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.multisite.dms.SiteChangedMessage;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Map;
import java.util.Objects;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * The SiteSessionEventSender Nucleus component service is a
 * Patchbay MessageSource; in general creates and sends site session events 
 * as Patchbay messages via a MessageContext.
 */

public class SiteSessionEventSender
       extends GenericService
       implements MessageSource
{
  // Class version string
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/multisite/SiteSessionEventSender.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // PROPERTIES
  //---------------------------------------------------------------------------

  // The Patchbay message context for messages sent by this message source.
  private MessageSourceContext mContext;

  // Remembers whether or not this Patchbay message source has been started.
  private boolean mStarted = false;

  //---------------------------------------
  /** 
   * The name of the port on which to send 
   * StartSiteSession events.
   **/
  private String mStartSiteSessionPortName;
  
  public void setStartSiteSessionPortName(String pPortName) {
      mStartSiteSessionPortName = pPortName;
  }

  public String getStartSiteSessionPortName() {
      return mStartSiteSessionPortName;
  }
  
  //---------------------------------------
  /** 
   * The type of the StartSiteSession event message.
   **/
  private String mStartSiteSessionMessageType;
  
  public void setStartSiteSessionMessageType(String pMessageType) {
      mStartSiteSessionMessageType = pMessageType;
  }

  public String getStartSiteSessionMessageType() {
      return mStartSiteSessionMessageType;
  }

  //---------------------------------------
  /** 
   * The name of the port on which to send 
   * SiteChanged events.
   **/
  private String mSiteChangedPortName;
  
  public void setSiteChangedPortName(String pPortName) {
      mSiteChangedPortName = pPortName;
  }

  public String getSiteChangedPortName() {
      return mSiteChangedPortName;
  }

  //---------------------------------------
  /** 
   * The type of the SiteChanged event message.
   **/
  private String mSiteChangedMessageType;
  
  public void setSiteChangedMessageType(String pMessageType) {
      mSiteChangedMessageType = pMessageType;
  }

  public String getSiteChangedMessageType() {
      return mSiteChangedMessageType;
  }

  //---------------------------------------
  /** 
   * The mapping of user profile repository names to the
   * ports to publish the SiteChanged event on.
   **/
  private Map<String,String> mSiteChangedPorts;
  
  public void setSiteChangedPorts(Map<String,String> pSiteChangedPorts) {
      mSiteChangedPorts = pSiteChangedPorts;
  }

  public Map<String,String> getSiteChangedPorts() {
      return mSiteChangedPorts;
  }

  //---------------------------------------------------------------------------
  // PUBLIC METHODS
  //---------------------------------------------------------------------------

  /**
   * Set the Patchbay message context for messages sent by this message
   * source.
   * @param pContext - The Patchbay message context for messages sent by this 
   * message source
   *          
   * @see atg.dms.patchbay.MessageSource#setMessageSourceContext 
   **/
  @Override
  public void setMessageSourceContext(MessageSourceContext pContext) {
      mContext = pContext;
  }

  /**
   * Called by Patchbay to start the message source.
   * @see atg.dms.patchbay.MessageSource#startMessageSource
   **/
  @Override
  public void startMessageSource() {
      mStarted = true;
  }

  /**
   * Called by Patchbay to stop the message source.
   * @see atg.dms.patchbay.MessageSource#stopMessageSource
   **/
  @Override
  public void stopMessageSource() {
      // No resources to release or threads to interrupt.
      mStarted = false;
  }

  /**
   * Sends a start session JMS event message.
   * @param pSiteContext the site context
   */
  public void sendSiteSessionStartEvent(SiteContext pSiteContext, 
                                        DynamoHttpServletRequest pRequest) {
    
    try {
      // Events are sent only after Patchbay has set a context and started this source; otherwise
      // they are dropped and only the debug line below is written.
      if (mStarted && mContext != null) {
        String site = null, referringSite = null;
        SiteSession session = null;

        // With a null site context the message is still sent, with null site and referring site.
        if (pSiteContext != null) {
          site = pSiteContext.getSite().getId();
          session = pSiteContext.getSiteSession();
          if (session != null) {
            Site refSiteObj = session.getReferringSite();
            if (refSiteObj != null)
              referringSite = refSiteObj.getId();
          }
        }

        StartSiteSession eventObj = new StartSiteSession();
        eventObj.setSite(site);
        eventObj.setReferringSite(referringSite);

        ObjectMessage msg = null;
        msg = mContext.createObjectMessage(mStartSiteSessionPortName);
        msg.setJMSType(mStartSiteSessionMessageType);
        msg.setObject(eventObj);
      
        // The message is created and sent on the same start-session port.
        mContext.sendMessage(mStartSiteSessionPortName, msg);
      } // if
    }
    catch (JMSException e) {
      // JMS failures are logged and not rethrown, so the request that triggered the event carries
      // on.
      logError( e );
    }

    if (isLoggingDebug())
        logDebug("start site session: " + pSiteContext);
  }

  /**
   * Sends a site changed JMS event message.
   * @param pSiteContext the site context
   */
  public void sendSiteChangedEvent(SiteContext pSiteContext, 
                                        DynamoHttpServletRequest pRequest) {
    
    try {
      if (mStarted && mContext != null) {
        String siteId = null, referringSiteId = null;

        if (pSiteContext != null) {
          // The new site is compared with the "lastVisitedSite" attribute. This method reads that
          // attribute but never updates it.
          siteId = ((pSiteContext.getSite() != null) ? pSiteContext.getSite().getId() : null);

          Site lastVisitedSite = (Site)pSiteContext.getAttribute("lastVisitedSite");
          if (lastVisitedSite != null)
            referringSiteId = lastVisitedSite.getId();
        }

        // We will only fire the message if the site's changed
        if (!Objects.equals(siteId, referringSiteId)) {
          SiteChangedMessage eventObj = new SiteChangedMessage();
          eventObj.setNewSiteId(siteId);
          eventObj.setOldSiteId(referringSiteId);

          ObjectMessage msg = null;
          // The message is created for the default port but may be sent on a profile-specific port
          // chosen below.
          msg = mContext.createObjectMessage(mSiteChangedPortName);
          msg.setJMSType(mSiteChangedMessageType);
          msg.setObject(eventObj);
      
          // Determine if we have a profile specific port.
          String siteChangedPortName = determineSiteChangedPortName();
          mContext.sendMessage(siteChangedPortName, msg);
        } // if old and new site ids are different
      } // if started
    }
    catch (JMSException e) {
      logError( e );
    }

    if (isLoggingDebug())
        logDebug("start site session: " + pSiteContext);
  }

  /**
   * Looks up the current profile's repository name in siteChangedPorts; a missing profile, name,
   * map, entry or null entry value all fall back to siteChangedPortName.
   */
  protected String determineSiteChangedPortName() {
    String portName = null;
    RepositoryItem profile = ServletUtil.getCurrentUserProfile();
    if (profile != null && profile.getRepository() != null) {
      String repositoryName = profile.getRepository().getRepositoryName();
      if (repositoryName != null && getSiteChangedPorts() != null) {
        // Allow for the possibility that there is not profile specific
        // SiteChanged port.
        portName = getSiteChangedPorts().get(repositoryName);
      }
    }
    if (portName == null)
      portName = getSiteChangedPortName();
    return(portName);
  }

}
