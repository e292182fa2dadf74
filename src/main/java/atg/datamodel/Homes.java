package atg.datamodel;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBLocalHome;

/**
 * An abstract base class for homes and it's subclasses.<P>
 *
 * This class is abstract, so it must be subclassed
 * and can not be instantiated directly.
 *
 */
public abstract class Homes
{
  //-------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/datamodel/Homes.java#2 $$Change: 768621 $";

  /**
   * Package-private static maps shared by every Homes subclass; a name holds only one entry, and
   * lookups of unknown names return null.
   */
  static Map sHomesByName = new HashMap();
  static Map sHomeByName = new HashMap();

  String mHomesName;

  /****************************************************************************
   * Returns the subclass of homes that has provided and registered an implementation.
   * @param pHomesName The name associated with the provided homes register method.
   */

  public static Homes getHomes(String pHomesName) {
    return (Homes) sHomesByName.get(pHomesName);
  }

  /****************************************************************************
   * Returns the EJBLocalHome for the home with named pHomeName.
   */
  public static EJBLocalHome getHome(String pHomeName) {
   return (EJBLocalHome) sHomeByName.get(pHomeName);
  }

  /****************************************************************************
   * @return The name this Homes implementation was registered under.
   */
  public String getHomesName()
  {
    return mHomesName;
  }

  /****************************************************************************
   * Register the Homes implementation by name.
   *
   * @param pHomesName The name to register this Homes implementation as.
   * @throws DataModelException if a Homes of the same name has already
   * been registered.
   */

  protected synchronized void register(String pHomesName) throws DataModelException
  {
    // The name is recorded before the duplicate check, so an instance whose registration fails
    // still reports the name through getHomesName().
    mHomesName = pHomesName;
    if (sHomesByName.containsKey(pHomesName)) {
      // Message arguments are the name, the class already registered under it, and this class.
      throw new DataModelException(Constants.DUPLICATE_HOMES_NAME, pHomesName, sHomesByName.get(pHomesName).getClass().getName(), getClass().getName());
    }

    sHomesByName.put(pHomesName, this);
  }

  /****************************************************************************
   * Register the EJBLocalHome by name.
   *
   * @throws DataModelException if an EJBLocalHome of the same name has already
   * been registered.
   */

  protected synchronized void registerHome(String pHomeName, EJBLocalHome pHome) throws DataModelException
  {
    if (sHomeByName.containsKey(pHomeName)) {
      // Message arguments are the name, the class of the home already registered, and the class of
      // the rejected home.
      throw new DataModelException(Constants.DUPLICATE_HOME_NAME, pHomeName, sHomeByName.get(pHomeName).getClass().getName(), pHome.getClass().getName());
    }

    sHomeByName.put(pHomeName, pHome);
  }

}
