package atg.repository;

/**
A SecuredMutableRepository is a SecuredRepository with mutability support as defined by the @link MutableRepository API.
*/

public interface SecuredMutableRepository extends SecuredRepository, MutableRepository {
  /**
   * Declares no members of its own. It only joins the two parent interfaces.
   */
  static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/SecuredMutableRepository.java#2 $$Change: 768621 $";

}
