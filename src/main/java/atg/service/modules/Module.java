package atg.service.modules;

import java.io.File;
import java.io.Serializable;

/**
 * A module entry contains information about the documents and components
 * a certain product can create, and about its admin pages.
 */
public class Module
  implements Serializable
{
  //---------------------------------------
  // class version string
  
  static final long serialVersionUID = -8493283142834312721L;

  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/modules/Module.java#2 $$Change: 768621 $";

  //---------------------------------------
  // properties

  //----------
  // moduleName
  /**
   * The name of this module.
   */
  String mModuleName;
  
  /**
   * Set moduleName
   * @param pModuleName the moduleName
   */
  public void setModuleName(String pModuleName) {
    // The name is the key ModuleManager.getModuleByName compares, ignoring case. A module left
    // with a null name makes that lookup throw NullPointerException once the loop reaches it.
    mModuleName = pModuleName;
  }

  /**
   * Get moduleName
   * @return the moduleName
   */
  public String getModuleName() {
    // This is also what toString returns, so an unnamed module prints as "null" when concatenated
    // into a String.
    return mModuleName;
  }

  //---------------------------------------
  // moduleToolsClass property
  /**
   * This property is the name of a module tools class.
   */
  String mModuleToolsClass;

  /**
   * Set moduleToolsClass
   * @param pModuleToolsClass the moduleToolsClass
   */
  public void setModuleToolsClass(String pModuleToolsClass) {
    // Only the class name is stored. Nothing here loads or checks the class.
    mModuleToolsClass = pModuleToolsClass;
  }

  /**
   * Get moduleToolsClass
   * @return the moduleToolsClass
   */
  public String getModuleToolsClass() {
    return mModuleToolsClass;
  }

  //---------------------------------------
  // adminDocumentRoot
  
  /**
   * The location of the module-specific admin documents.
   */
  File mAdminDocumentRoot;

  /**
   * Set adminDocumentRoot
   * @param pAdminDocumentRoot The adminDocumentRoot.
   */
  public void setAdminDocumentRoot(File pAdminDocumentRoot) {
    // Null means this module has no admin documents. ModuleManager.getAdminDocumentRootPath skips
    // such modules rather than adding a null entry.
    mAdminDocumentRoot= pAdminDocumentRoot;
  }
  
  /**
   * Get adminDocumentRoot
   * @return The adminDocumentRoot.
   */
  public File getAdminDocumentRoot() {
    return mAdminDocumentRoot;
  }  
  
  //---------------------------------------
  // adminHomePageFragmentURL
  
  /**
   * The URL of a page fragment for the admin home page of this module.
   */
  String mAdminHomePageFragmentURL;

  /**
   * Set adminHomePageFragmentURL
   * @param pAdminHomePageFragmentURL The adminHomePageFragmentURL.
   */
  public void setAdminHomePageFragmentURL(String pAdminHomePageFragmentURL) {
    mAdminHomePageFragmentURL = pAdminHomePageFragmentURL;
  }
  
  /**
   * Get adminHomePageFragmentURL
   * @return The adminHomePageFragmentURL.
   */
  public String getAdminHomePageFragmentURL() {
    return mAdminHomePageFragmentURL;
  }  
  
  //---------------------------------------
  // adminHomePagePrefixURL
  
  /**
   * The URL of a page for the top of the admin home page of this module.
   */
  String mAdminHomePagePrefixURL;

  /**
   * Set adminHomePagePrefixURL
   * @param pAdminHomePagePrefixURL The adminHomePagePrefixURL.
   */
  public void setAdminHomePagePrefixURL(String pAdminHomePagePrefixURL) {
    mAdminHomePagePrefixURL = pAdminHomePagePrefixURL;
  }
  
  /**
   * Get adminHomePagePrefixURL
   * @return The adminHomePagePrefixURL.
   */
  public String getAdminHomePagePrefixURL() {
    return mAdminHomePagePrefixURL;
  }  
  
  //---------------------------------------
  // documentTemplates property
  
  DocumentTemplate[] mDocumentTemplates;

  /**
   * Set documentTemplates
   * @param pDocumentTemplates the documentTemplates
   */
  public void setDocumentTemplates(DocumentTemplate[] pDocumentTemplates) {
    // The array is stored by reference, not copied, so later changes to the caller's array show
    // through this module.
    mDocumentTemplates = pDocumentTemplates;
  }

  /**
   * Get documentTemplates
   * @return the documentTemplates
   */
  public DocumentTemplate[] getDocumentTemplates() {
    // Returns the internal array itself, or null if never set. Callers should handle null and
    // should not modify the array unless that change is meant to be shared.
    return mDocumentTemplates;
  }

  //---------------------------------------
  // componentTemplates property
  
  /**
   * This property is an array of ComponentTemplate wizard templates.
   */
  ComponentTemplate[] mComponentTemplates;

  /**
   * Set componentTemplates
   * @param pComponentTemplates the componentTemplates
   */
  public void setComponentTemplates(ComponentTemplate[] pComponentTemplates) {
    // The array is stored by reference, not copied, like setDocumentTemplates.
    mComponentTemplates = pComponentTemplates;
  }

  /**
   * Get componentTemplates
   * @return the componentTemplates
   */
  public ComponentTemplate[] getComponentTemplates() {
    // Returns the internal array itself, or null if never set.
    return mComponentTemplates;
  }


  //---------------------------------------
  // Expert property
  
  /**
   * Whether this is an expert module.
   */
  boolean mExpert = false;

  /**
   * Set expert
   * @param pExpert whether or not to be expert
   */
  public void setExpert(boolean pExpert) {
    // Defaults to false when never set.
    mExpert = pExpert;
  }

  /**
   * Get expert.
   * @return true if this is an expert module.
   */
  public boolean isExpert() {
    return mExpert;
  }

  //---------------------------------------
  /**
   * Get the module name.
   * @return the module name.
   */
  public String toString () {
    // Returns null for a module whose name was never set.
    return getModuleName ();
  }
}
