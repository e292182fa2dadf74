package atg.service.pipeline.configuration;

import java.io.Serializable;

/**
 * A container for a set of pipeline manager descriptors
 *
 *
 */
public class PipelineManagerRegistry implements Serializable {
  
  //---------------------------------------------------------------------
  // class version string
  //---------------------------------------------------------------------

  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/configuration/PipelineManagerRegistry.java#2 $$Change: 768621 $";


  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------

  //-------------------------------------
  // property: PipelineManagers
  //-------------------------------------

  private PipelineManagerDescriptor[] mPipelineManagers;

  /**
   * Returns the set of pipeline manager descriptors
   * @return the descriptors
   */
  public PipelineManagerDescriptor[] getPipelineManagers() {
    // Returns the stored array itself, not a copy; null until a setter call.
    return mPipelineManagers;
  }

  /**
   * Sets the set of pipeline manager descriptors
   * @param pi the descriptors
   */
  public void setPipelineManagers(PipelineManagerDescriptor[] pi) {
    // The array is kept by reference; unlike the processor registry, no back-reference is given to
    // these descriptors.
    mPipelineManagers = pi;
  }



}
