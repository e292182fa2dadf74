package atg.repository;

import java.util.Collection;

/**
* A repository wrapper is any repository that encapsulates one or more repositories.
* The RepositoryWrapper interface is implemented by repositories that wrap other repositories.
*/

public interface RepositoryWrapper {
  /**
   * Implementations expose what they wrap. getWrappedRepository gives the outermost repository,
   * and getWrappedRepositories gives all of them.
   */
  static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/RepositoryWrapper.java#2 $$Change: 768621 $";

  /**
  * Return the (outermost) encapsulated repository.
  */
  Repository getWrappedRepository();

  /**
  * Return a collection of all wrapped repositories. (multiple wrapped repositories are relevant where repositories are interleaved)
  */
  Collection getWrappedRepositories();
} // RepositoryWrapper
