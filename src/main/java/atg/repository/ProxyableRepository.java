package atg.repository;

//----------------------------------------------------------------------------------------

/**
 * A repository implements ProxyableRepository if it is internally aware of a "real", exposed
 * repository, that it is proxying for.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/repository/ProxyableRepository.java#2 $$Change: 768621 $
 */

public interface ProxyableRepository {

  // class versioning
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/ProxyableRepository.java#2 $$Change: 768621 $";

  /**
   * Return the exposed side of a proxying Repository
   * implementation.
   * @return the exposed side of a proxying Repository implementation.
   **/
  public Repository getExposedRepository();
}
