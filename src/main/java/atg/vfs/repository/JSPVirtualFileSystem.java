package atg.vfs.repository;

/**
 * This service lets you define a special virtual files system that maps
 * files within a web application.
 */
public interface JSPVirtualFileSystem
  extends RepositoryVirtualFileSystem
{

  /**
   * Adds a web application name and base directory to a repository file system.
   * JSPVirtualFileSystemImpl accepts null for either and only warns when it starts.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/repository/JSPVirtualFileSystem.java#2 $$Change: 768621 $";

  //--------------------- begin properties ---------------------
  
  /** @see #setWebAppName(String) */
  public String getWebAppName();
  /**
   * A null name is allowed by JSPVirtualFileSystemImpl.
   */
  public void setWebAppName(final String pWebAppName);

  //--------------------------------------------
  /**
   * this is the base path to the web application for which files are to be viewed.
   * @see #getWebAppBaseDir()
   */
  public void setWebAppBaseDir(final String pWebAppBaseDir);

  /** @see #setWebAppBaseDir(String) */
  public String getWebAppBaseDir();
  
  //--------------------- end properties -----------------------
  
} // end of JSPVirtualFileSystem
