package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  A configuration finder implementation that wraps one or more other configuration
 *  finders.
 */
public class MultipleConfigurationFinder
  implements ConfigurationFinder
{
 
  ////////////////////////////////////////////////////////////////////////////
  // Constants ///////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/nucleus/MultipleConfigurationFinder.java#3 $$Change: 788278 $";


  ////////////////////////////////////////////////////////////////////////////
  // Variables ///////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  
  /**
   *  This list contains 0 or more configuration finders to use, in order. 
   */
  final CopyOnWriteArrayList<ConfigurationFinder> mConfigurationFinders =
    new CopyOnWriteArrayList<ConfigurationFinder>();
  

  ////////////////////////////////////////////////////////////////////////////
  // Properties //////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  
  /////////
  // addConfigurationFinder(), prependConfigurationFinder(), and removeConfigurationFinder()
  //   methods to add and remove configuration finders from the configuration finder list.
  /////////
  
  /** Appends a configuration finder to the list. */
  public synchronized
    void
  addConfigurationFinder(ConfigurationFinder pFinder)
  {
    // Add it
    mConfigurationFinders.add(pFinder);

  }  // end of addConfigurationFinder()
  
  /** Prepends a configuration finder to the list. */
  public synchronized
    void
  prependConfigurationFinder(ConfigurationFinder pFinder)
  {
    // Add it - at the front
    mConfigurationFinders.add(0, pFinder);

  }  // end of prependConfigurationFinder()
  
  /**
   *  Removes the configuration finder from the list.
   *  If the configurations finder is not found in the current list, we silently do a no-op.
   */
  public synchronized
    void
  removeConfigurationFinder(ConfigurationFinder pFinder)
  {
    // Remove it
    mConfigurationFinders.remove(pFinder);

  }  // end of removeConfigurationFinder()


  ////////////////////////////////////////////////////////////////////////////
  // Configuration Finder Implementation /////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  
  /** Tries to find a configuration using the configuration finders in this set. */
  public
    Configuration
  findConfiguration(String pName, boolean pSearchUp, String pBaseName, ApplicationLogging pLog)
  {
    // loop over configuration finders
    for (ConfigurationFinder finder : mConfigurationFinders)
    {
      // Query one for a configuration
      Configuration ret = finder.findConfiguration(pName, pSearchUp, pBaseName, pLog);

      // Found it - return
      if (ret != null) return ret;
    }

    // Wasn't found
    return null;

  }
  

  /**
   *  From ConfigurationFinder: List the names of the configurations associated
   *  with this configuration set.
   */
  public
    void
  listConfigurations(String pBaseName, ConfigurationFinder.ConfigurationList pList)
  {
      // Step through each and tell it to populate the list
      for (ConfigurationFinder finder : mConfigurationFinders)
      {
        // Every finder contributes to pList, in list order, unlike findConfiguration, which stops
        // at the first non-null result. Iterating a CopyOnWriteArrayList walks a snapshot. Adds or
        // removes made during the loop therefore neither throw nor show up until the next call.
        finder.listConfigurations(pBaseName, pList);
      }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Methods /////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  /** Returns an array of the ConfigurationFinders. */
  public
    ConfigurationFinder[]
  getConfigurationFinders()
  { return mConfigurationFinders.toArray(new ConfigurationFinder[0]); }


} // end of class MultipleConfigurationFinder
