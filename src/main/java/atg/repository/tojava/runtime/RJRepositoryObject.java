package atg.repository.tojava.runtime;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;

/**
 * This interface defines the methods and properties used for working with
 * Java paired interface repository objects.  In particular, this interface 
 * declares several methods that cannot be declared within an actual
 * object interface itself.
 *
 */
public interface RJRepositoryObject
  extends RJObject
{

  /**
   * Implicitly public, static and final. Implementors add _getBeanHome, getPrimaryKey and
   * isRemoved to the RJObject methods. The EJBException from isRemoved is unchecked, so callers
   * need not catch it.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/RJRepositoryObject.java#2 $$Change: 768621 $";

  //-----------------------------------------
  /**
   * Returns the bean's handle to the given repository manager.
   *
   * @return The bean's handle to the given repository manager.
   */
  public EJBLocalHome _getBeanHome();


  //-----------------------------------------
  /**
   * Returns the primary key of this object.
   *
   * @return The id of the repository item.
   */
  public Object getPrimaryKey();
    
  //------------------------------------
  /**
   * This method returns whether or not
   * this instance has been removed from the repository.
   *
   *@return true if this instance has been removed from the repository.
   */
  public boolean isRemoved()
    throws EJBException;

}
