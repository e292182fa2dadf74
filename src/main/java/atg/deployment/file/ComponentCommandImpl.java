/*
 * Carries one component operation as two mutable strings, an operation name and a component path.
 * They are set through the two-argument constructor or the setters, and the getters return them
 * unchanged. No value is checked, so either may be null or any text.
 */
package atg.deployment.file;

/**
 * This is the implementation of file deployment support for component
 * operations
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/file/ComponentCommandImpl.java#2 $$Change: 768621 $
 */
public class ComponentCommandImpl implements ComponentCommand
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/ComponentCommandImpl.java#2 $$Change: 768621 $";

  /**
   * Both fields stay null until the setters are called.
   */
  public ComponentCommandImpl ()
  {
  }

  /**
   * The operation comes first and the path second, the reverse of the order used in toString.
   */
  public ComponentCommandImpl (String pOperation, String pComponentPath)
  {
    mOperation = pOperation;
    mComponentPath = pComponentPath;
  }

  //-------------------------------------
  // property: ComponentPath
  String mComponentPath = null;

  public void setComponentPath (String pComponentPath)
  {
    mComponentPath = pComponentPath;
  }

  public String getComponentPath ()
  {
    return mComponentPath;
  }

  //-------------------------------------
  // property: Operation
  String mOperation = null;

  public void setOperation (String pOperation)
  {
    mOperation = pOperation;
  }

  public String getOperation ()
  {
    return mOperation;
  }

  //-----------------------------------
  // method: toString()

  public String toString ()
  {
    // A null field prints as the text null. For example, new ComponentCommandImpl("prepareSwitch",
    // null) gives ComponentCommandImpl[operation=prepareSwitch,componentPath=null].
    return "ComponentCommandImpl[operation=" + mOperation
      + ",componentPath=" + mComponentPath + "]";
  }
}
