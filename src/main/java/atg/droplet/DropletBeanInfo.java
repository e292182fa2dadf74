/*
 * Gives the bean info classes of droplets one helper that builds a BeanDescriptor carrying both
 * the description and the parameter descriptors.
 */
package atg.droplet;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Base of the bean info classes of droplets.  The bean descriptor of a
 * droplet carries, besides its description, the descriptors of the
 * parameters the droplet reads and renders.
 */
public class DropletBeanInfo extends SimpleBeanInfo
{
  /** Name of the bean descriptor value holding the ParamDescriptor[] */
  public static final String PARAM_DESCRIPTORS = "paramDescriptors";

  //-------------------------------------
  /**
   * Creates the bean descriptor of a droplet.
   * @param pBeanClass the droplet class
   * @param pCustomizerClass its customizer class, or null
   * @param pDescription a short description of what the droplet does
   * @param pParamDescriptors the droplet's parameters
   */
  public static BeanDescriptor createBeanDescriptor(Class pBeanClass,
                                                    Class pCustomizerClass,
                                                    String pDescription,
                                                    ParamDescriptor[] pParamDescriptors)
  {
    // BeanDescriptor accepts a null customizer class, which means the droplet has no customizer.
    BeanDescriptor descriptor = new BeanDescriptor(pBeanClass, pCustomizerClass);
    descriptor.setShortDescription(pDescription);
    // Stored as a named attribute, so readers call getValue(PARAM_DESCRIPTORS) and cast the result
    // to ParamDescriptor[].
    descriptor.setValue(PARAM_DESCRIPTORS, pParamDescriptors);
    return descriptor;
  }
}
