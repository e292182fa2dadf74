/*
 * Loads classes and resources from an ordered array of virtual-file roots, and decides per class
 * name whether the parent or the roots are searched first. loadClass may take the class-loading
 * lock for the name, then doLoadClass checks already-loaded classes, ignored names and the
 * parent-first/child-first rule. findClass reads the .class bytes from the first root that has
 * them and defines the class in this loader. Resources are looked up in the roots only, and each
 * file's external form is turned into a URL.
 */
package atg.servlet.pagecompile;

import atg.nucleus.logging.ApplicationLogging;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileOpener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A class loader over virtual files (directories or opened jars): classes
 * and resources are read from the files in order. By default the parent is
 * asked first; with parentFirst false, or for the childFirstPrefixes, the
 * files are searched first. The ignoredClassNames are always left to the
 * parent.
 */
public class ServicesManifestClassLoader extends ClassLoader
{
  final VirtualFileOpener mVirtualFileOpener;
  /**
   * Never null: setFiles replaces null with an empty array, so findFile and findResources can
   * iterate without a check.
   */
  VirtualFile[] mFiles = new VirtualFile[0];
  boolean mParentFirst = true;
  String[] mIgnoredClassNames;
  String[] mChildFirstPrefixes;
  boolean mSynchronizeInLoadClass = true;
  ApplicationLogging mLogger;

  public ServicesManifestClassLoader(ClassLoader pParent, VirtualFileOpener pVirtualFileOpener)
  {
    super(pParent);
    mVirtualFileOpener = pVirtualFileOpener;
  }

  /** The roots classes and resources are read from, in search order */
  public void setFiles(VirtualFile[] pFiles) { mFiles = (pFiles == null) ? new VirtualFile[0] : pFiles; }

  public void setParentFirst(boolean pParentFirst) { mParentFirst = pParentFirst; }

  /** Classes never loaded from the files */
  public void setIgnoredClassNames(String[] pNames) { mIgnoredClassNames = pNames; }

  /** Package or class name prefixes searched in the files before the parent */
  public void setChildFirstPrefixes(String[] pPrefixes) { mChildFirstPrefixes = pPrefixes; }

  /** Whether loadClass holds this loader's lock */
  public void setSynchronizeInLoadClass(boolean pSynchronize) { mSynchronizeInLoadClass = pSynchronize; }

  /** Where failures to read a class are logged */
  public void setLogger(ApplicationLogging pLogger) { mLogger = pLogger; }

  //-------------------------------------
  protected Class<?> loadClass(String pName, boolean pResolve) throws ClassNotFoundException
  {
    if (mSynchronizeInLoadClass) {
      // getClassLoadingLock returns a lock per name only for a loader registered as parallel
      // capable; otherwise it returns this loader itself.
      synchronized (getClassLoadingLock(pName)) {
        return doLoadClass(pName, pResolve);
      }
    }
    return doLoadClass(pName, pResolve);
  }

  Class<?> doLoadClass(String pName, boolean pResolve) throws ClassNotFoundException
  {
    // A class already recorded for this loader is returned without a new search. Defining the same
    // name twice in one loader would throw LinkageError.
    Class<?> result = findLoadedClass(pName);
    if (result == null) {
      // Ignored names skip the roots entirely and go through the standard ClassLoader delegation,
      // which also takes care of resolving.
      if (isIgnored(pName))
        return super.loadClass(pName, pResolve);
      if (mParentFirst && !isChildFirst(pName)) {
        try {
          // With a null parent, findSystemClass asks the system class loader instead.
          result = getParent() == null ? findSystemClass(pName) : getParent().loadClass(pName);
        }
        catch (ClassNotFoundException exc) {
          // Parent-first: the roots are tried only when the parent doesn't know the class. If
          // findClass also fails, its ClassNotFoundException reaches the caller.
          result = findClass(pName);
        }
      }
      else {
        try {
          // Child-first applies when parentFirst is off or the name matches a child-first prefix;
          // the parent is asked only when the roots lack the class.
          result = findClass(pName);
        }
        catch (ClassNotFoundException exc) {
          result = getParent() == null ? findSystemClass(pName) : getParent().loadClass(pName);
        }
      }
    }
    if (pResolve)
      resolveClass(result);
    return result;
  }

  boolean isIgnored(String pName)
  {
    if (mIgnoredClassNames != null)
      for (String name : mIgnoredClassNames)
        if (pName.equals(name))
          return true;
    return false;
  }

  boolean isChildFirst(String pName)
  {
    if (mChildFirstPrefixes != null)
      for (String prefix : mChildFirstPrefixes)
        if (pName.startsWith(prefix))
          return true;
    return false;
  }

  protected Class<?> findClass(String pName) throws ClassNotFoundException
  {
    // Turns the class name into a file path: "a.b.C" becomes "a/b/C.class", and a nested class
    // keeps its '$', as in "a/b/C$D.class".
    VirtualFile file = findFile(pName.replace('.', '/') + ".class");
    if (file == null)
      throw new ClassNotFoundException(pName);
    try (InputStream in = file.getInputStream()) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int count;
      // Copies the whole stream through an 8 KB buffer until read reports the end with -1.
      while ((count = in.read(buffer)) > 0)
        bytes.write(buffer, 0, count);
      // Errors from defineClass, such as ClassFormatError or LinkageError, are not caught here.
      return defineClass(pName, bytes.toByteArray(), 0, bytes.size());
    }
    catch (IOException exc) {
      if (mLogger != null && mLogger.isLoggingError())
        mLogger.logError("Can't read class " + pName + " from " + file, exc);
      // A read failure is logged when a logger is set, and surfaces as ClassNotFoundException with
      // the IOException as its cause.
      throw new ClassNotFoundException(pName, exc);
    }
  }

  /** The first file holding pPath, or null */
  VirtualFile findFile(String pPath)
  {
    for (VirtualFile root : mFiles) {
      // Null roots are skipped. A child must exist and be a regular file, so a directory with a
      // matching name is passed over.
      VirtualFile file = (root == null) ? null : root.getChild(pPath);
      if (file != null && file.exists() && file.isFile())
        return file;
    }
    return null;
  }

  protected URL findResource(String pName)
  {
    VirtualFile file = findFile(pName);
    return (file == null) ? null : toURL(file);
  }

  protected Enumeration<URL> findResources(String pName)
  {
    // Unlike findResource, this collects the match from every root, in root order, and drops files
    // whose external form is not a valid URL.
    List<URL> urls = new ArrayList<>();
    for (VirtualFile root : mFiles) {
      VirtualFile file = (root == null) ? null : root.getChild(pName);
      if (file != null && file.exists() && file.isFile()) {
        URL url = toURL(file);
        if (url != null)
          urls.add(url);
      }
    }
    return Collections.enumeration(urls);
  }

  URL toURL(VirtualFile pFile)
  {
    try {
      return new URL(pFile.toExternalForm());
    }
    catch (MalformedURLException exc) {
      // A file whose external form doesn't parse as a URL is treated as not found.
      return null;
    }
  }
}
