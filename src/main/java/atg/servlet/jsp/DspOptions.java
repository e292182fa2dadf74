/*
 * Holds two renderContentItem settings and publishes itself through a static field while started,
 * so tag code reaches it without a component lookup. getInstance returns null before start and
 * after stop.
 */
package atg.servlet.jsp;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

/**
 * Options of the DSP tag library, as a component; once started it is the
 * instance the tags read (getInstance).
 */
public class DspOptions extends GenericService
{
  /**
   * volatile so that a start on one thread is seen by request threads calling getInstance.
   */
  static volatile DspOptions sInstance;

  /** The started options component, or null if there is none */
  public static DspOptions getInstance() { return sInstance; }

  String mRenderContentItemFormatParameterName;
  String mRenderContentItemDefaultAttributeName = "contentItem";

  /** The request parameter that gives renderContentItem its format; null for none */
  public String getRenderContentItemFormatParameterName() { return mRenderContentItemFormatParameterName; }
  public void setRenderContentItemFormatParameterName(String pName) { mRenderContentItemFormatParameterName = pName; }

  /** The attribute renderContentItem puts the item under when the tag names no var */
  public String getRenderContentItemDefaultAttributeName() { return mRenderContentItemDefaultAttributeName; }
  public void setRenderContentItemDefaultAttributeName(String pName) { mRenderContentItemDefaultAttributeName = pName; }

  public void doStartService() throws ServiceException
  {
    sInstance = this;
  }

  public void doStopService() throws ServiceException
  {
    // The field is cleared only if it still points here, so stopping an older instance doesn't
    // erase a newer one that started after it.
    if (sInstance == this)
      sInstance = null;
  }
}
