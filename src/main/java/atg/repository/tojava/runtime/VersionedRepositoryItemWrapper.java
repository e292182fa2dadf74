package atg.repository.tojava.runtime;

/**
 *
 * This is a marker interface that indicates the field type of a Java
 * field refers to a versioned repository item, and therefore that value
 * cannot be wrapped in the same wrapper as non-versioned repository items.
 *
 */
public interface VersionedRepositoryItemWrapper
  extends RepositoryItemWrapper
{

  /**
   * Declares no methods. Implementing it only marks a wrapper type and adds nothing beyond
   * RepositoryItemWrapper.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/VersionedRepositoryItemWrapper.java#2 $$Change: 768621 $";

}
