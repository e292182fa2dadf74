package atg.service.modules;

import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.GenericService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This component provides access to the configured modules.
 */
public class ModuleManager
  extends GenericService
{
  //---------------------------------------
  // class version string
  
  /**
   * The version string of this class, for information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/modules/ModuleManager.java#2 $$Change: 768621 $";

  // the attribute name used to say a file is part of a named module.
  public static final String MODULE_NAME = "module";

  //---------------------------------------
  // we support an array of module entries.

  /**
   * The array of Module entries.
   */
  Module[] mModules;

  /**
   * This is the way we set the modules array.
   * @param pModules the array of modules.
   */
  public void setModules(Module[] pModules) {
    // The array is kept by reference. Every other method here dereferences mModules, so it must be
    // set, even to an empty array, before they are called.
    mModules = pModules;
  }

  /**
   * Gets the current list of modules.
   * @return the array of configured modules.
   */
  public Module[] getModules() {
    return mModules;
    
  }

  /**
   * Add a new module.
   * @param pModule the module to add;
   **/
  public void addModule (Module pModule) {
    // Grows by copying into an array one longer; 3 modules become 4, with the new one last. There
    // is no duplicate check, so adding the same module twice lists it twice.
    Module[] template = new Module[mModules.length + 1];
    System.arraycopy (mModules, 0, template, 0, mModules.length);
    template[mModules.length] = pModule;
    mModules = template;
  }

  /**
   * To generate a string array of module names.
   * @return an array containing the names of all the modules
   **/
  public String[] getModuleNames () {
    // Names come out in module order, including the default module once the service has started. A
    // module with no name yields a null entry.
    String[] result = new String[mModules.length];
    for (int i = 0; i < mModules.length; i++)
      result[i] = mModules[i].getModuleName();
    return result;
  }


  //---------------------------------------
  // we also support the notion of a single default module that
  // is always included automatically, even if forgotten.
  
  Module mDefaultModule;

  /**
   * This is the way we set the default module.
   * @param pDefaultModule the default module.
   */
  public void setDefaultModule(Module pDefaultModule) {
    mDefaultModule = pDefaultModule;
  }

  /**
   * This is the way we get the default module.
   * @return the default module.
   */
  public Module getDefaultModule() {
    return mDefaultModule;
  }


  //---------------------------------------
  // getModuleByName
  
  /**
   * @param pName the name of the module to obtain, ignoring case
   * @return null, or that named module.
   **/
  public Module getModuleByName (String pName) {
    // The first match wins, so an earlier module hides any later one with the same name. A null
    // pName matches nothing, because equalsIgnoreCase(null) is false.
    for (int i = 0; i < mModules.length; i++)
      if (mModules[i].getModuleName().equalsIgnoreCase (pName))
        return mModules[i];
    return null;
  }


  //---------------------------------------
  // getConfigurationModule
  
  /**
   * @param pConfig the configuration object to retrieve the module for
   * @return the module appropriate for the specified config (or the default if
   *  none appropriate)
   **/
  public Module getConfigurationModule (Configuration pConfig) {
    ConfigurationSource[] sources = pConfig.getSources ();
    // The base source may be null. In that case the default module is used.
    ConfigurationSource baseSource = ConfigurationSource.baseSource (sources);
    if (baseSource != null) {
      // The attribute is cast to String. A non-String value under "module" throws
      // ClassCastException here.
      String baseModuleName = (String) baseSource
        .getFileSystemDescriptor ().getAttribute (MODULE_NAME);
      if (baseModuleName != null) {
        Module baseModule = getModuleByName (baseModuleName);
        if (baseModule != null)
          return baseModule;
      }
    }
    // Reached when there is no base source, no module attribute, or no module of that name. It may
    // still return null if no default module is set.
    return getDefaultModule ();
  }

    //---------------
/**
 * This method returns an array of the admin document roots of the
 * modules that define one, in reverse order of the modules.
 * 
 * @return an array of the defined admin document roots
 **/
  public File[] getAdminDocumentRootPath() {
    List roots = new ArrayList();
    // Walks backward, so later modules come first: modules A, B, C with roots only on A and C give
    // [C, A].
    for (int i = mModules.length - 1; i >= 0; --i) {
      File root = mModules[i].getAdminDocumentRoot();
      if (root != null)
        roots.add(root);
    }
    // Yields an empty array, not null, when no module defines a root.
    return (File[])roots.toArray(new File[roots.size()]);
  }

  //---------------------------------------
  // doStartService
  
  /**
   * Adds the default module, if any, to the modules.
   */
  public void doStartService() {
    // The default module is appended after the configured ones. A configured module with the same
    // name is therefore found first by getModuleByName, while the default's admin root leads
    // getAdminDocumentRootPath.
    Module m = getDefaultModule ();
    if (m != null)
      addModule (m);
  }
}
