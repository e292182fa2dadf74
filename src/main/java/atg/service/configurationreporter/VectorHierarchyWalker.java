package atg.service.configurationreporter;

import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;

import java.util.Vector;

  /**
   * A hierarchy walker that writes the components it finds to a vector
   * instead of to a file.
   */

public class VectorHierarchyWalker extends HierarchyWalker
{
  /**
   *
   * This is the IDE required Class Version String.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/configurationreporter/VectorHierarchyWalker.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Create a new Component Writer
   *
   */

  public VectorHierarchyWalker(Vector pComponentNamesVector,
                               Nucleus pNucleus,
                               String[] pRestrictedComponents,
                               ApplicationLogging pLogging)
  {
    // The vector is stored only after the superclass constructor returns, so it is not yet set
    // while that constructor runs.
    super(null, pNucleus, pRestrictedComponents, pLogging);
    this.mComponentNamesVector = pComponentNamesVector;
  }

  //-------------------------------------
  /**
   * Create a new Component Writer
   *
   */

  public VectorHierarchyWalker(Vector pComponentNamesVector,
                               Nucleus pNucleus,
                               String[] pRestrictedComponents)
  {
    super(null, pNucleus, pRestrictedComponents);
    this.mComponentNamesVector = pComponentNamesVector;
  }

  //----------------------------------------------------------
  /**
   * Vector to write components to (for vector reader).
   */
  public Vector mComponentNamesVector = null;

  //----------------------------------------------------------

  protected void outputDirectory(String pDirectoryName)
  {
    // The name goes in unescaped: "a/b" is added as "<directory>a/b</directory>". The vector must
    // be set before any output, or add throws NullPointerException.
    StringBuffer tmpBuffer = new StringBuffer();
    tmpBuffer.append("<directory>").append(pDirectoryName).append("</directory>");
    mComponentNamesVector.add(tmpBuffer.toString());
  }

  //-------------------------------------

  protected void outputComponent(String pComponentName)
  {
    // This wraps the name the same way as outputDirectory, with a component tag. Both share one
    // vector, so entries keep call order.
    StringBuffer tmpBuffer = new StringBuffer("<component>");
    tmpBuffer.append(pComponentName).append("</component>");
    mComponentNamesVector.add(tmpBuffer.toString());
  }

  //-------------------------------------

}
