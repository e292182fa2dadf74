package atg.repository.tojava.runtime;

import javax.ejb.EJBLocalHome;

/**
 * This interface defines the methods and properties used for working with
 * Java paired interface beans. The interface defines a mechanism for getting
 * a handle to the repository home.
 *
 */
public interface RJBeanObject
  extends RJObject
{

  /**
   * Interface fields are implicitly public, static and final. Implementors add _getRepositoryHome
   * to the RJObject methods.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/RJBeanObject.java#2 $$Change: 768621 $";

  //-----------------------------------------
  /**
   * Returns the local repository home.
   *
   * @return the local repository home.
   */
  public EJBLocalHome _getRepositoryHome()
    ;
   
  
}
