package atg.repository.tojava.runtime;

import atg.repository.RepositoryItem;

import javax.ejb.EJBException;

/**
 *
 * Interface defining a repository item that adheres to the domain object
 * facade by hiding the underlying item within a getter/setter facade.
 *
 */
public interface RepositoryItemWrapper
{

  /**
   * The map wrappers accept a value only if it implements this interface, and they store the item
   * from _getRepositoryItem rather than the wrapper. The EJBException from setPropertyValue is
   * unchecked.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/RepositoryItemWrapper.java#2 $$Change: 768621 $";

  //-----------------------------------------
  /**
   * Returns the RepositoryItem behind this object. Not intended for
   * public use, but is exposed in order to allow this class to be used as
   * a facade in API calls to the repository.
   *
   * @return The RepositoryItem behind this object.
   *
   */
  public RepositoryItem _getRepositoryItem();

  //-----------------------------------------
  /**
   * Returns data on the given property.
   *
   * @param pPropertyName The name of the property.
   * @return A value for the named property, or null if none exists.
   */
  public Object getPropertyValue( String pPropertyName );
  
  //-----------------------------------------
  /**
   * Updates the property to a new value.
   *
   * @throws EJBException If the change fails for any reason.
   *
   * @param pPropertyName Name of the property to update.
   * @param pValue new value.
   */
  public void setPropertyValue( String pPropertyName, Object pValue )
    throws EJBException;

}
