package atg.epub.workflow.process.action;

import atg.epub.PublishingConfiguration;

/**
 * Configuration class for workflow actions based on publishing.<BR>
 */
public class PublishingActionConfiguration {

  public static String CLASS_VERSION = 
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/PublishingActionConfiguration.java#2 $$Change: 768693 $";

  // Class fields:
  private PublishingConfiguration mConfiguration = null;

  // Getters and Setters

  public PublishingConfiguration getConfiguration() {
    return mConfiguration;
  }
  /**
   * Holds the PublishingConfiguration used by publishing actions. It stays null until set, and
   * PublishingAction reads it without a null check.
   */
  public void setConfiguration(PublishingConfiguration pConfiguration) {
    mConfiguration = pConfiguration;
  }
}
