package atg.service.datacollection;

import atg.nucleus.GenericService;

import java.io.File;

/**
 * holds parameters related to data collection system.
 */

public class DWDataCollectionConfig extends GenericService
{
  /** This is the IDE required Class Version String.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/DWDataCollectionConfig.java#2 $$Change: 768621 $";

  /** boolean indicates whether the DW Data Collection is enabled.
   */
  boolean mEnabled;

  /**  return the DW Data Collection enabled boolean. */
  public boolean isEnabled()
  { return mEnabled; }

  /** set the DW Data Collection enabled boolean. */
  public void setEnabled(boolean pEnabled)
  { mEnabled = pEnabled; }

  //-------------------------------------

  /**
   * default directory to store file related to datacollection.
   */
  protected File mDefaultRoot;

  /** set the default root property.
   */
  public void setDefaultRoot(File pDefaultRoot)
  { mDefaultRoot = pDefaultRoot; }

  /** return the default root property.
   */
  public File getDefaultRoot()
  { if (mDefaultRoot == null)
    {
      // in the absence of specific instruction, we try the root of the file
      // system
      mDefaultRoot = new File("/");
    }

    // With no configured root, "/" is stored on the first call. Every later call returns that same
    // File, and setDefaultRoot(null) only resets it back to "/".
    return mDefaultRoot;
  }


}
