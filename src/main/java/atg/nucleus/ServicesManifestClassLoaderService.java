/*
 * A ClassLoaderService whose loader is a ServicesManifestClassLoader over the classpathFiles. It
 * also takes the .jar files found directly inside jarDirectories. Starting the service creates the
 * VirtualFileOpener, adds the directory jars to the classpath, and then defers to the superclass.
 * createClassLoader opens every classpath entry through that same opener, and doStopService closes
 * the opener after the superclass stops.
 */
package atg.nucleus;

import atg.servlet.pagecompile.ServicesManifestClassLoader;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileOpener;
import atg.vfs.VirtualFileOpenerImpl;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServicesManifestClassLoaderService
  extends ClassLoaderService
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ServicesManifestClassLoaderService.java#3 $$Change: 768621 $";

  VirtualFileOpenerImpl mVirtualFileOpener;

  File[]   mClasspathFiles;
  
  /**
   * Defaults to parent-first lookup, and the value is passed to every loader created here.
   */
  boolean  mParentFirst = true;

  /**
   * Left null unless set. createClassLoader then does not call the loader's setter, so the loader
   * keeps its own default.
   */
  private Boolean mSynchronizeInLoadClass;

  private String[] mIgnoredClassNames;


  public void setSynchronizeInLoadClass(Boolean pSynchronizeInLoadClass)
  {
    mSynchronizeInLoadClass = pSynchronizeInLoadClass;
  }

  public Boolean isSynchronizeInLoadClass()
  {
    return mSynchronizeInLoadClass;
  }

  public void setIgnoredClassNames(String[] pIgnoredClassNames)
  {
    mIgnoredClassNames = pIgnoredClassNames;
  }

  public String[] getIgnoredClassNames()
  {
    return mIgnoredClassNames;
  }

  public void setParentFirst(boolean pParentFirst) {
    mParentFirst = pParentFirst;
  }

  public boolean isParentFirst() {
    return mParentFirst;
  }

  String[] mChildFirstPrefixes;
  /**
   * Each prefix is trimmed into a new array. A leading "/" is removed when the given entry starts
   * with one, so "/com/x" becomes "com/x".
   */
  public void setChildFirstPrefixes(String[] pChildFirstPrefixes) {
    if(pChildFirstPrefixes != null) {
      String[] copy = new String[pChildFirstPrefixes.length];
      for(int i=0; i < pChildFirstPrefixes.length; i++){
        copy[i] = pChildFirstPrefixes[i].trim();
        if(pChildFirstPrefixes[i].startsWith("/")) {
          copy[i] = copy[i].substring(1);
        }
        else
          copy[i] = copy[i];
      }
      pChildFirstPrefixes = copy;
    }
    mChildFirstPrefixes = pChildFirstPrefixes;
  }

  public String[] getChildFirstPrefixes() {
    return mChildFirstPrefixes;
  }

  
  public void setClasspathFiles(File[] pClasspathFiles) {
    mClasspathFiles = pClasspathFiles;
  }


  public File[] getClasspathFiles() {
    return mClasspathFiles;
  }


  private File[] mJarDirectories;
  public void setJarDirectories(File[] pJarDirectories) {
    mJarDirectories = pJarDirectories;
  }
  public File[] getJarDirectories() {
    return mJarDirectories;
  }



  /**
   * Jars from jarDirectories are appended after any explicit classpathFiles, and classpathFiles is
   * replaced with the combined array. If no jars are found, classpathFiles is left as configured.
   */
  public void doStartService()
    throws ServiceException
  {
    // The opener is created before super.doStartService runs, because createClassLoader opens
    // classpath files through it.
    mVirtualFileOpener = new VirtualFileOpenerImpl(true);
    
    if (getJarDirectories() != null) {
      
      File[] jarDirectoryJars = getJarDirectoriesJars(getJarDirectories());
      
      if (jarDirectoryJars != null && jarDirectoryJars.length != 0) {
        ArrayList<File> files = new ArrayList<File>();
        if (getClasspathFiles() != null)
          files.addAll(Arrays.asList(getClasspathFiles()));
        
        files.addAll(Arrays.asList(jarDirectoryJars));
        
        setClasspathFiles(files.toArray(new File[0]));
      }
    }
    
    super.doStartService();
  }

  @Override
  public void doStopService() throws ServiceException {
    super.doStopService();
    
    // The opener is closed after the superclass stop, and it must already have been created by
    // doStartService.
    mVirtualFileOpener.closeAll(true);
    
  }

  protected ClassLoader createClassLoader()
    throws ServiceException
  {
    // classpathFiles is required, and it can be empty. A null value fails creation with a
    // ServiceException.
    if (mClasspathFiles == null) {
      throw new ServiceException("Cannot start a FileClassLoaderService without " +
                                 "first configuring property classpathFiles");
    }

    // The parent loader comes from the parent ClassLoaderService when one is set, and from
    // Nucleus.getClassLoader() otherwise.
    ClassLoader parentClassLoader = null;
    if (mParentClassLoaderService == null) {
      getNucleus();
      parentClassLoader = Nucleus.getClassLoader();
    }
    else {
      parentClassLoader = mParentClassLoaderService.getClassLoader();
    }

    VirtualFile[] vfiles = new VirtualFile[mClasspathFiles.length];
    // The first file that cannot be opened stops creation with a ServiceException that names it,
    // and any files opened before it stay with the opener until stop.
    for(int i=0; i < vfiles.length; i++) {
      try {
        vfiles[i] = mVirtualFileOpener.openVirtualFileFromFile(mClasspathFiles[i]);
      }
      catch (IOException e) {
        throw new ServiceException("Could not create VirtualFile for file " +
                                   mClasspathFiles[i] + ".", e);
      }
    }

    ServicesManifestClassLoader clNew = new ClassLoaderServiceOwnedServicesManifestClassLoader
        (parentClassLoader, mVirtualFileOpener);
    clNew.setLogger(this);
    clNew.setFiles(vfiles);
    clNew.setParentFirst(isParentFirst());
    clNew.setIgnoredClassNames(getIgnoredClassNames());

    // A null setting or a null prefix list is skipped, so the loader's defaults stay in place.
    if (isSynchronizeInLoadClass() != null) {
      clNew.setSynchronizeInLoadClass(isSynchronizeInLoadClass());
    }

    if (getChildFirstPrefixes() != null) {
      clNew.setChildFirstPrefixes(getChildFirstPrefixes());
    }

    return clNew;
  }


  /**
   * Only the direct children of each directory are scanned, and the search does not recurse. A
   * null array gives an empty result. listFiles returns null for something that is not a directory
   * or cannot be read, and such an entry is skipped.
   */
  protected File[] getJarDirectoriesJars(File[] pJarDirectories) 
  {
    if (pJarDirectories == null) 
      return new File[0];
    
    List<File> listJars = new ArrayList<File>();
    FileFilter filter = createJarFileFilter();
    
    for (File dirCur : pJarDirectories) 
    {
      File[] jarFiles = dirCur.listFiles(filter);
      if (jarFiles != null)
      listJars.addAll(Arrays.asList(jarFiles));
    }
    
    vlogDebug("Found the following jar files from jarDirectories: {0}", listJars);
    
    return listJars.toArray(new File[0]);
  }
  
  /**
   * Accepts any path whose name ends in ".jar", directories included. The test is case-sensitive,
   * so ".JAR" is not matched.
   */
  protected FileFilter createJarFileFilter() {
    return
      new FileFilter() {
          public boolean accept(File pPath) {
            if (pPath.getName().endsWith(".jar"))
              return true;
            else
              return false;
          }
        };
  }

  /**
   * A loader that links back to the service that created it through the enclosing instance, so
   * code holding the loader can find its owning ClassLoaderService.
   */
  public class ClassLoaderServiceOwnedServicesManifestClassLoader extends ServicesManifestClassLoader
    implements ClassLoaderServiceOwnedClassLoader {
    public ClassLoaderServiceOwnedServicesManifestClassLoader(ClassLoader pParent, VirtualFileOpener pVirtualFileOpener) {
      super(pParent, pVirtualFileOpener);
    }

    public ClassLoaderService getClassLoaderService() {
      return ServicesManifestClassLoaderService.this;
    }
  }

}
