package atg.deployment.file;

/**
 * This is the interface definition for a general deployment command
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentCommand.java#2 $$Change: 768621 $
 */
public interface DeploymentCommand
{

  /**
   * Class version string
   */

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentCommand.java#2 $$Change: 768621 $";
}
