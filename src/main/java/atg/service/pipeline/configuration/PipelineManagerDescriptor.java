package atg.service.pipeline.configuration;

import atg.beans.SerializableFeatureDescriptor;

/**
 * A pipeline manager descriptor provides information about pipeline
 * managers such as the nucleus path.
 *
 * 
 */
public class PipelineManagerDescriptor extends SerializableFeatureDescriptor {

  /**
   * Adds no state; the XML maps a manager's nucleus path onto the inherited name.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/configuration/PipelineManagerDescriptor.java#2 $$Change: 768621 $";
}
