/*
 * Describes the IsNull droplet for bean introspection: a static array of three parameter
 * descriptors ("value", "true", "false") is passed to createBeanDescriptor once when the class
 * loads, and getBeanDescriptor returns that result.
 */
package atg.droplet;

import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/**
 * This is the bean info class for the IsNull droplet.
 */

public class IsNullBeanInfo extends DropletBeanInfo
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/droplet/IsNullBeanInfo.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // final static variables
  //---------------------------------------------------------------------------
  private static final ParamDescriptor[] sParamDescriptors = {
    new ParamDescriptor ("value", "the object being evaluated",
			 Object.class, 
			 false, false),
    new ParamDescriptor ("true", "rendered if value is null",
			 DynamoServlet.class, 
			 false, false),
    new ParamDescriptor ("false", "rendered if value is not null",
			 DynamoServlet.class, 
			 false, false)
  };

  /**
   * The descriptor is tied to IsNull.class and carries the parameter list above, so a change to
   * the parameters shows up here only after the class is reloaded.
   */
  private static final BeanDescriptor sBeanDescriptor =
    createBeanDescriptor (IsNull.class, null,
			  "This servlet renders outputs based on "
			  + "whether value is null or not.",
			  sParamDescriptors);

  //---------------------------------------------------------------------------
  public BeanDescriptor getBeanDescriptor ()
  {
    // Every call hands back this one shared instance.
    return sBeanDescriptor;
  }

}
