package atg.versionmanager.factories;

import atg.versionmanager.VersionManager;

/**
 * Common base of every version-manager factory. Each exposes the VersionManager it works for
 * through this getter and setter; the interface stores nothing itself.
 */
public interface Factory
{
  //------------------------------------
  // class variables
  //------------------------------------
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
      "factories/Factory.java#2 $$Change: 768621 $";

  //------------------------------------
  // methods
  //------------------------------------
  //----------------------------------
  /**
   * Returns the set version manager.
   */
  public VersionManager getVersionManager ();

  //----------------------------------
  /**
   * Set the version manager.
   * @param pVersionManager a VersionManager instance.
   */
  public void setVersionManager(VersionManager pVersionManager);

}
