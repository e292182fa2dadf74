/*
 * Holds the processor descriptors read from the configuration and passes the owning
 * PipelineRegistryConfiguration down to each of them. This is what lets a ProcessorDescriptor
 * without its own bundle name fall back to the configuration's resource bundle name.
 */
package atg.service.pipeline.configuration;

import java.io.Serializable;

/**
 * A processor registry is a container for a set of processor registry
 * information.
 *
 * 
 */
public class ProcessorRegistry implements Serializable {
  
  //---------------------------------------------------------------------
  // class version string
  //---------------------------------------------------------------------

  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/configuration/ProcessorRegistry.java#2 $$Change: 768621 $";


  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------

  //-------------------------------------
  // property: Processors
  //-------------------------------------

  private ProcessorDescriptor[] mProcessors;

  public ProcessorDescriptor[] getProcessors() {
    return mProcessors;
  }

  /**
   * Stores the caller's array itself, not a copy.
   */
  public void setProcessors(ProcessorDescriptor[] pi) {
    mProcessors = pi;
  }


  //-------------------------------------
  // property: PipelineRegistryConfiguration
  //-------------------------------------

  private PipelineRegistryConfiguration mPipelineRegistryConfiguration;

  /**
   * The configuration reaches only processors already set, since descriptors given later through
   * setProcessors are not updated, so setProcessors must come first. Every array element must be
   * non-null.
   */
  public void setPipelineRegistryConfiguration(PipelineRegistryConfiguration pi) {
    mPipelineRegistryConfiguration = pi;
    if (mProcessors != null)
      for (int i = 0; i < mProcessors.length; i++)
        mProcessors[i].setPipelineRegistryConfiguration(mPipelineRegistryConfiguration);
  }

  public PipelineRegistryConfiguration getPipelineRegistryConfiguration() {
    return mPipelineRegistryConfiguration;
  }


}
