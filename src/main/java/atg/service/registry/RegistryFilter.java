package atg.service.registry;

import java.io.Serializable;

/**
 * This interface is used to test whether a given item
 * should be included in the results
 * of an operation on a registry, such as {@link Registry#listObjects} .
 * Filter objects are used by the listObjects methods to filter out undesired
 * pathnames or Descriptors from listings of a registry.
 * <P>
 * If the acceptNode() method on a RegistryFilter returns true, the object
 * is considered to have passed the filter, and will be included
 * in the results of a listObjects result.
 */

public interface RegistryFilter
  extends Serializable
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/RegistryFilter.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Test whether a particular item
   * should be included in a particular operation.
   * Guidelines for using filters in specific methods is given in the
   * documentation for the specific methods.
   *
   * @param pNode a node to pass to the filter.
   */

  public boolean acceptNode(RegistryTreeNode pNode);

} // RegistryFilter
