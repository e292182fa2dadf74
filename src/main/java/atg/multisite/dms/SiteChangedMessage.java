package atg.multisite.dms;

import atg.multisite.annotation.SiteId;
import atg.nucleus.dms.DASMessage;

/**
 * Message sent when the preferred/current site is changed for an existing profile.
 *
 *
 * @beaninfo description: Message sent when the preferred/current site is changed for an existing profile.
 */
public class SiteChangedMessage extends DASMessage {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/multisite/dms/SiteChangedMessage.java#2 $$Change: 768621 $";

  /**
   * Fixed so that serialized messages stay readable across compatible class changes. Changing it
   * makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 2860905655033199225L;

  private String mNewSiteId;  // The new site id set for the profile.
  private String mOldSiteId;  // The old site id set for the profile.


  /**
   * Returns the new site id set for the profile.
   *
   * @return the new site id set for the profile.
   */
  @SiteId
  public String getNewSiteId() {
      return mNewSiteId;
  }

  /**
   * Updates the new site id set for the profile.
   *
   * @param pNewSiteId the new site id set for the profile.
   */
  public void setNewSiteId(String pNewSiteId) {
      mNewSiteId = pNewSiteId;
  }


  /**
   * Returns the old site id set for the profile.
   *
   * @return the old site id set for the profile.
   */
  @SiteId
  public String getOldSiteId() {
      return mOldSiteId;
  }


  /**
   * Updates the old site id set for the profile.
   *
   * @param pOldSiteId the old site id set for the profile.
   */
  public void setOldSiteId(String pOldSiteId) {
      mOldSiteId = pOldSiteId;
  }


  /**
   * Default Constructor
   */
  public SiteChangedMessage() {}


  /**
   * Construct a SiteChangedMessage with the old and new site id
   *
   * @param pOldSiteId the old site id
   * @param pNewSiteId the new site id
   */
  public SiteChangedMessage(String pOldSiteId, String pNewSiteId) {
      this();
      // Neither id is checked, so either may be null, and the setters store whatever is passed.
      setOldSiteId(pOldSiteId);
      setNewSiteId(pNewSiteId);
  }


  /**
   * Returns a string describing the state of the message.
   *
   *  @return a string describing the state of the message
   */
  @Override
  public String toStringProperties() {
      // A null id prints as "null" inside its brackets, because string concatenation turns null
      // into that text.
      return super.toStringProperties() + "oldSiteId[" + getOldSiteId() + "]; newSiteId[" + getNewSiteId() + "]";
  }

}
