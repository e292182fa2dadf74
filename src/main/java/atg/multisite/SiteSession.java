package atg.multisite;

import java.util.HashMap;
import java.util.Set;

/**
  Registers what the user has done in a certain site.
**/
public class SiteSession {

  // Class version string

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/multisite/SiteSession.java#2 $$Change: 768621 $";

  private Site                mSite;
  private long                mStartTime;
  private long                mLastAccessTime;
  private Site                mReferringSite;
  private HashMap<String,Object>  mAttributes;
  private SiteSessionManager  mSiteSessionManager;
  private String              mHttpSessionId;

  //--------------------------------------------------
  /**
    Returns the Site
    @return Site being viewed
  **/
  public Site getSite() {
    return mSite;
  }

  //--------------------------------------------------
  /**
    Sets the start time
  **/
  public void setStartTime(long pStartTime) {
    mStartTime = pStartTime;
  }

  //--------------------------------------------------
  /**
    @return StartTime session started
  **/
  public long getStartTime() {
    return mStartTime;
  }

  //--------------------------------------------------
  /**
    Sets the last access time
  **/
  public void setLastAccessTime(long pLastAccessTime) {
    mLastAccessTime = pLastAccessTime;
  }

  //--------------------------------------------------
  /**
    @return last access time
  **/
  public long getLastAccessTime() {
    return mLastAccessTime;
  }

  //--------------------------------------------------
  /**
    Sets the referring site
  **/
  public void setReferringSite (Site pReferringSite) {
    mReferringSite = pReferringSite;
  }

  //--------------------------------------------------
  /**
    @return referring site
  **/
  public Site getReferringSite() {
    return mReferringSite;
  }

  //--------------------------------------------------
  /**
    @return the site session manager that this site session was created from
  **/
  public SiteSessionManager getSiteSessionManager () {
    return mSiteSessionManager;
  }

  //--------------------------------------------------
  /**
  * sets the HttpSession Id
  * @param pHttpSessionId the Id of the HttpSession associated with this SiteSession
  **/
  public void setHttpSessionId(String pHttpSessionId) {
    mHttpSessionId = pHttpSessionId;
  }

  //--------------------------------------------------
  /**
  * @return the http session id that this site session was created from
  **/
  public String getHttpSessionId() {
    return mHttpSessionId;
  }


  //--------------------------------------------------
  /**
    Constructor which sets up a SiteSession with a site and the
    site session manager it belongs to
  **/
  public SiteSession(Site pSite, SiteSessionManager pSiteSessionManager) {
    mSite = pSite;
    mSiteSessionManager = pSiteSessionManager;
    // Start time is taken at construction; last access time stays 0 until setLastAccessTime is
    // called.
    mStartTime = System.currentTimeMillis();
    // A plain HashMap, so attribute access is not synchronised; it accepts null names and values.
    mAttributes = new HashMap<String,Object>();
  }

  //--------------------------------------------------
  /**
    @return attribute names
  **/
  public Set<String> getAttributeNames() {
    if (mAttributes == null) return null;
    // Returns the live key set, so removing a name from it also removes that attribute.
    return mAttributes.keySet();
  }

  //--------------------------------------------------
  /**
    sets an attribute
  **/
  public void setAttribute (String pName, Object pValue) {
    mAttributes.put(pName, pValue);
  }

  //--------------------------------------------------
  /**
    gets an attribute
  **/
  public Object getAttribute (String pName) {
    return mAttributes.get(pName);
  }

  
  //--------------------------------------------------
  /**
    ends a site session
  **/
  public void end() {

    // A session built without a manager cannot be ended through the manager; the call does
    // nothing.
    if (getSiteSessionManager() != null)
      getSiteSessionManager().endSiteSession(this);

  }

  /**
    @return a description of this object
  **/
  @Override
  public String toString() {

    // A missing referring site is printed as the text "null".
    return new String(
      "site: " + getSite().getId()
      + "; referer: " + ((getReferringSite() != null)
      ?
      getReferringSite().getId()
      :
      "null")
      );

  }

}
