/*
 * Describes the IsEmpty droplet for bean introspection: a static array of parameter descriptors
 * names the "value" input and the "true" and "false" outputs, and it feeds one bean descriptor
 * that is built once when the class loads and returned by getBeanDescriptor.
 */
package atg.droplet;

import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/**
 * This is the bean info class for the IsEmpty droplet.
 */

public class IsEmptyBeanInfo extends DropletBeanInfo
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/IsEmptyBeanInfo.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // final static variables
  //---------------------------------------------------------------------------
  private static final ParamDescriptor[] sOutputDescriptors = {
  };

  /**
   * "value" is typed Object because any object can be tested, while "true" and "false" are typed
   * DynamoServlet because they are rendered rather than read.
   */
  private static final ParamDescriptor[] sParamDescriptors = {
    new ParamDescriptor ("value", "the object being evaluated",
			 Object.class, 
			 false, false),
    new ParamDescriptor ("true", "rendered if value is empty",
			 DynamoServlet.class, 
			 false, false),
    new ParamDescriptor ("false", "rendered if value is not empty",
			 DynamoServlet.class, 
			 false, false)
  };

  private static final BeanDescriptor sBeanDescriptor =
      createBeanDescriptor (IsEmpty.class, null,
                            "This servlet renders output based on whether value is "
          + "empty or not.",
                            sParamDescriptors);

  //---------------------------------------------------------------------------
  
  public BeanDescriptor getBeanDescriptor ()
  {
    // Each call returns the same static instance rather than building a new descriptor.
    return sBeanDescriptor;
  }

}
