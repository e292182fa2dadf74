package atg.service.pipeline.configuration;

import java.io.Serializable;

/**
 * A pipeline registry heirarchy is a container for other pipeline
 * elements such as a registry of processors and managers.
 *
 * 
 */
public class PipelineRegistryConfiguration implements Serializable {
  
  //---------------------------------------------------------------------
  // class version string
  //---------------------------------------------------------------------

  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/configuration/PipelineRegistryConfiguration.java#2 $$Change: 768621 $";


  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------

  //-------------------------------------
  // property: ProcessorRegistry
  //-------------------------------------

  private ProcessorRegistry mProcessorRegistry;

  public ProcessorRegistry getProcessorRegistry() {
    return mProcessorRegistry;
  }

  public void setProcessorRegistry(ProcessorRegistry pi) {
    mProcessorRegistry = pi;
    // This also hands the registry, and through it each processor it holds now, a back-reference
    // to this configuration. ProcessorDescriptor uses that reference to fall back to this bundle
    // name. The registry's processors must therefore be set before this call.
    if (mProcessorRegistry != null)
      mProcessorRegistry.setPipelineRegistryConfiguration(this);
  }

  //-------------------------------------
  // property: PipelineManagerRegistry
  //-------------------------------------

  private PipelineManagerRegistry mPipelineManagerRegistry;

  /**
   * Returns the container of pipeline manager descriptors
   * @return the pipeline manager descriptors
   */
  public PipelineManagerRegistry getPipelineManagerRegistry() {
    return mPipelineManagerRegistry;
  }

  /**
   * Sets the container of pipeline manager descriptors
   * @param pi the pipeline manager descriptors
   */
  public void setPipelineManagerRegistry(PipelineManagerRegistry pi) {
    // No back-reference is set here, unlike setProcessorRegistry.
    mPipelineManagerRegistry = pi;
  }


  //-------------------------------------
  // property: ResourceBundleName
  //-------------------------------------

  private String mResourceBundleName;

  public String getResourceBundleName() {
    return mResourceBundleName;
  }

  /**
   * This name is the default bundle for every processor that sets none of its own.
   */
  public void setResourceBundleName(String pResourceBundle) {
    mResourceBundleName = pResourceBundle;
  }



}
