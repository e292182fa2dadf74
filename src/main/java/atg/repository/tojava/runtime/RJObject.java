package atg.repository.tojava.runtime;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * This interface defines the methods and properties for dealing with objects
 * created by the RepositoryJavaBeans system.
 *
 */
public interface RJObject
{

  /**
   * Interface fields are implicitly final, so every implementor sees this one string. Failures
   * surface through EJB exception types: writeInstance and prepareInstanceForWrite throw
   * EJBException, which is unchecked, and remove throws the checked RemoveException.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/RJObject.java#2 $$Change: 768621 $";

  //-----------------------------------------
  /**
   * Writes the current state of this instance to the database.
   * Intended for use by the runtime.
   */
  public void writeInstance()
    throws EJBException;

  //-----------------------------------------
  /**
   * Prepares this instance for being written to the repository.
   * Intended for use by the runtime.
   */
  public void prepareInstanceForWrite()
    throws EJBException;

  //-----------------------------------------
  /**
   * Removes this object from the repository.
   */
  public void remove()
    throws RemoveException;

  //-----------------------------------------
  public EJBLocalHome getEJBLocalHome();

  //-----------------------------------------
  public boolean isIdentical( EJBLocalObject pObject );

  //-----------------------------------------
  /**
   * Not intended for use by clients.
   *
   * @return The name of the item descriptor that defines the item this object
   * represents.
   */
  public String _getItemDescriptorName();

  //-----------------------------------------
  /**
   * Returns the base object interface of this object.
   *
   * @return The object interface class.
   */
  public Class _getObjectInterfaceClass();

}
