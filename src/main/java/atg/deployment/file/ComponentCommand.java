package atg.deployment.file;

/**
 * This is the file deployment support for component operations
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/file/ComponentCommand.java#2 $$Change: 768621 $
 */
public interface ComponentCommand extends DeploymentCommand
{

  /**
   * Class version string
   */

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/ComponentCommand.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Property: ComponentPath
  public String getComponentPath ();

  //-------------------------------------
  // Property: Operation
  public String getOperation ();
}
