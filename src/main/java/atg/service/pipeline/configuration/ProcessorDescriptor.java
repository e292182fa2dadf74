package atg.service.pipeline.configuration;

import atg.beans.SerializableFeatureDescriptor;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A processor descriptor provides information about pipeline processors 
 * such as the nucleus path, display name, and description.
 *
 * 
 */
public class ProcessorDescriptor extends SerializableFeatureDescriptor {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/configuration/ProcessorDescriptor.java#2 $$Change: 768621 $";

  /**
   * Returns the resource bundle name, falling back to the one of the
   * pipeline registry configuration
   * @return the resource bundle name
   */
  public String getResourceBundleName() {
    // A name set on this descriptor wins; the configuration's name is used only when none was set
    // here.
    String bundleName = (String) getValue("resourceBundle");
    if (bundleName == null && mPipelineRegistryConfiguration != null) {
      bundleName = mPipelineRegistryConfiguration.getResourceBundleName();
    }
    return bundleName;
  }

  /**
   * Sets the resource bundle name
   * @param pName the resource bundle name
   */
  public void setResourceBundleName(String pName) {
    // Null is ignored, so once set, the name cannot be cleared through this setter.
    if (pName != null) {
      setValue("resourceBundle", pName);
    }
  }

  //-------------------------------------
  // property: PipelineRegistryConfiguration
  //-------------------------------------

  private PipelineRegistryConfiguration mPipelineRegistryConfiguration;

  public void setPipelineRegistryConfiguration(PipelineRegistryConfiguration pi) {
    mPipelineRegistryConfiguration = pi;
  }

  public PipelineRegistryConfiguration getPipelineRegistryConfiguration() {
    return mPipelineRegistryConfiguration;
  }


  //---------------------------------------------------------------------
  // property: IconResourcePath
  //---------------------------------------------------------------------

  /** Property: IconResourcePath */
  private String mIconResourcePath;

  public String getIconResourcePath() {
    String path = mIconResourcePath;
    // The icon path doubles as a bundle key; with no bundle, or a key missing from it, the raw
    // path comes back.
    ResourceBundle bundle = getResourceBundle();
    if (bundle != null && path != null) {
      try {
        return (bundle.getString(path));
      } catch (java.util.MissingResourceException exc) {
        return path;
      }
    }
    return path;
  }

  /**
   * Sets the path to an icon resource used for representing the
   * processor.
   * @param pIconResourcePath the icon path
   */ 
  public void setIconResourcePath(String pIconResourcePath) {
    mIconResourcePath = pIconResourcePath;
  }

  //---------------------------------------------------------------------
  // property: processorCategory
  //---------------------------------------------------------------------

  /** Property: processorCategory */
  private String mProcessorCategory;
  public void setProcessorCategory(String pCategory) {
    mProcessorCategory = pCategory;
  }

  public String getProcessorCategory() {
    // A category resource key overrides the plain category entirely. On a failed lookup the key
    // itself is returned, never the plain category.
    if (mProcessorCategoryResource == null)
      return mProcessorCategory;
    
    ResourceBundle bundle = getResourceBundle();
    
    if (bundle == null) {
      return mProcessorCategoryResource;
    }
 
    try {
      return bundle.getString(mProcessorCategoryResource);
    } catch (MissingResourceException mre) {
      return mProcessorCategoryResource;
    }
  }

  //---------------------------------------------------------------------
  // property: proccessorCategoryResource
  //---------------------------------------------------------------------

  /** Property: processorCategoryResource */
  private String mProcessorCategoryResource;

  public void setProcessorCategoryResource(String pProcessorCategoryResource) {
    mProcessorCategoryResource = pProcessorCategoryResource;
  }

  public String getProcessorCategoryResource() {
    return mProcessorCategoryResource;
  }

  //-------------------------------------
  /**
   * Returns the resource bundle found for the given resource bundle
   * name and the licensed default locale.
   * @return the resource bundle or null if there is no resource bundle
   * name.
   */
  @Override
  public ResourceBundle getResourceBundle() {
    String bundleName = getResourceBundleName();
    
    if (bundleName == null) {
      return null;
    }

    // getBundle throws MissingResourceException when no bundle has this name. That exception
    // reaches callers of getIconResourcePath and getProcessorCategory, whose try blocks cover only
    // getString.
    return ResourceBundle.getBundle(bundleName, LangLicense.getLicensedDefault());
  }
}
