/*
 * Builds a component's configuration by reading properties files from every directory of a config
 * path in order and merging them into one ordered Properties, so later layers win.
 * findConfiguration first merges the GLOBAL.properties of each folder, outermost folder first and
 * every layer for each folder. It then merges the component's own file from each layer, recording
 * the layers that had it as ConfigurationSources and the keys the component sets itself.
 * mergeProperties and baseKey apply the "name+" append rule on both passes, and OrderedProperties
 * keeps keys in the order they were first put. Per-layer writers are made lazily by
 * getConfigurationUpdater and cached by file system name.
 */
package atg.nucleus;

import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualPath;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Finds component configurations in the directories of a config path. The
 * component /a/b/C is read from a/b/C.properties in each directory, later
 * directories overriding earlier ones; the GLOBAL.properties of every folder
 * above the component come first and apply to everything below them. A key
 * written "name+" appends its value to the list built so far for "name".
 */
public class FileConfigurationFinder
  implements ConfigurationFinder
{
  /** The config path, most basic layer first */
  File[] mConfigPath;

  /** The layers as file systems; their descriptors name the ConfigurationSources */
  ConfigurationFileSystems mFileSystems;

  /** The updaters of the layers, by file system name */
  final Map<String, ConfigurationUpdater> mUpdaters = new HashMap<>();

  //-------------------------------------
  public FileConfigurationFinder(File[] pConfigPath)
  {
    // The array is stored as given, not copied, and mFileSystems is built from the same array; the
    // code treats index i of both as the same layer.
    mConfigPath = pConfigPath;
    mFileSystems = new ConfigurationFileSystems(pConfigPath);
  }

  //-------------------------------------
  /**
   * Builds a finder from a config path in the platform's path form
   * (directories separated by File.pathSeparator).
   */
  public static FileConfigurationFinder forPath(String pConfigPath)
  {
    // Each segment is trimmed before becoming a File, so spaces around separators are dropped; the
    // order in the string is the layer order.
    String[] dirs = StringUtils.splitStringAtCharacter(pConfigPath, File.pathSeparatorChar);
    File[] files = new File[dirs.length];
    for (int i = 0; i < dirs.length; i++)
      files[i] = new File(dirs[i].trim());
    return new FileConfigurationFinder(files);
  }

  public File[] getConfigPath()
  {
    return mConfigPath;
  }

  public ConfigurationFileSystems getConfigurationFileSystems()
  {
    return mFileSystems;
  }

  /**
   * Returns the updater of the layer whose file system is named
   * pFileSystemName, or null if there is no such layer.
   */
  public synchronized ConfigurationUpdater getConfigurationUpdater(String pFileSystemName)
  {
    // The layer is found by position: the i-th file system is taken to be the directory
    // mConfigPath[i].
    VirtualFileSystem[] fileSystems = mFileSystems.getFileSystems();
    for (int i = 0; i < fileSystems.length; i++) {
      if (fileSystems[i].getDescriptor().getName().equals(pFileSystemName)) {
        File layer = mConfigPath[i];
        // One updater is created per name and then reused, so listeners added to it stay attached;
        // the method is synchronized so two callers can't build two updaters for the same name.
        return mUpdaters.computeIfAbsent(pFileSystemName, pName -> new FileConfigurationUpdater(layer));
      }
    }
    return null;
  }

  //-------------------------------------
  /**
   * Returns the configuration of the component pName, or, if no layer has
   * its properties file but one has a folder of that name and
   * pBuildIfNecessary is set, a DefaultConfiguration (a plain context);
   * null otherwise.
   */
  public Configuration findConfiguration(String pName, boolean pBuildIfNecessary,
                                         String pClassName, ApplicationLogging pLogger)
  {
    // The name is split on "/" into folder segments; a name with no segments yields null.
    VirtualPath path = new VirtualPath(pName, "/");
    if (path.size() == 0)
      return null;
    // the GLOBAL.properties from the root folder down to the component's folder
    List<VirtualPath> globals = new ArrayList<>();
    // Inserting each found path at the front reverses the enumeration's order, so the outermost
    // GLOBAL.properties is merged first and a deeper folder's globals override it.
    for (Enumeration<?> e = SearchUpEnumeration.createEnumeration(path, GLOBAL_PROPERTIES);
         e.hasMoreElements();)
      globals.add(0, (VirtualPath) e.nextElement());
    Properties props = new OrderedProperties();
    for (VirtualPath global : globals) {
      // For one GLOBAL file all layers are merged before the next folder down, so a deeper GLOBAL
      // in the base layer still overrides a shallower one in a later layer.
      for (File layer : mConfigPath) {
        Properties globalProps = loadProperties(new File(layer, global.toString()), pLogger);
        if (globalProps != null)
          mergeProperties(globalProps, props);
      }
    }
    String file = path + PROPERTIES_SUFFIX;
    // ownKeys holds the keys set by the component's own files, with any trailing "+" stripped, as
    // opposed to keys inherited from GLOBAL files; sources lists the layers that had the file, in
    // layer order.
    Set<String> ownKeys = new HashSet<>();
    List<ConfigurationSource> sources = new ArrayList<>();
    boolean folder = false;
    for (int i = 0; i < mConfigPath.length; i++) {
      Properties own = loadProperties(new File(mConfigPath[i], file), pLogger);
      if (own != null) {
        // mFileSystems.mFileSystems[i] is assumed to describe the same directory as
        // mConfigPath[i].
        sources.add(new ConfigurationSource(mFileSystems.mFileSystems[i].getDescriptor(), file,
                                            false));
        for (Enumeration<?> e = own.propertyNames(); e.hasMoreElements();)
          ownKeys.add(baseKey((String) e.nextElement()));
        // Merged after all globals, so the component's keys override GLOBAL values, and a "name+"
        // here appends to the value the globals built.
        mergeProperties(own, props);
      }
      // Checked in every layer, with or without a properties file, to decide the fallback below.
      folder |= new File(mConfigPath[i], path.toString()).isDirectory();
    }
    // One properties file in any layer is enough for a FileConfiguration; the folder check matters
    // only when no layer has one.
    if (!sources.isEmpty())
      return new FileConfiguration(pName, props, ownKeys,
                                   sources.toArray(new ConfigurationSource[sources.size()]));
    // A folder without a properties file gives a configuration only when the caller asks for one;
    // otherwise null.
    if (folder && pBuildIfNecessary)
      return new DefaultConfiguration(pName);
    return null;
  }

  //-------------------------------------
  /**
   * Adds the names of the components configured in the folder pPath of
   * any layer.
   */
  public void listConfigurations(String pPath, ConfigurationList pConfigurationList)
  {
    // The LinkedHashSet drops a name found in several layers and keeps the order of first
    // appearance, base layer first.
    Set<String> names = new LinkedHashSet<>();
    // Dropping a leading slash makes the folder path relative to each layer directory.
    String path = pPath.startsWith("/") ? pPath.substring(1) : pPath;
    for (File layer : mConfigPath) {
      // list() returns null when the folder is missing from this layer or can't be read; such
      // layers are skipped.
      String[] files = new File(layer, path).list();
      if (files == null)
        continue;
      for (String file : files) {
        // Only properties files count, and GLOBAL.properties is left out because it configures the
        // folder, not a component; "C.properties" is added as "C". Subfolders are not listed.
        if (file.endsWith(PROPERTIES_SUFFIX) && !file.equals(GLOBAL_PROPERTIES))
          names.add(file.substring(0, file.length() - PROPERTIES_SUFFIX_LEN));
      }
    }
    for (String name : names)
      pConfigurationList.addConfigurationName(name);
  }

  //-------------------------------------
  /**
   * Properties that list their keys in the order they were first put, so
   * the order of the files; the properties are set in that order.
   */
  static class OrderedProperties extends Properties
  {
    /**
     * Shadows the table's keys in insertion order; putting an existing key again leaves it at its
     * first position.
     */
    final Set<String> mKeys = new LinkedHashSet<>();

    public synchronized Object put(Object pKey, Object pValue)
    {
      // Properties.load and setProperty both go through put, so every key read from a file or
      // merged is recorded here.
      mKeys.add((String) pKey);
      return super.put(pKey, pValue);
    }

    /**
     * Returns a copy, so a caller iterating it is unaffected by later puts.
     */
    public synchronized Set<String> stringPropertyNames() { return new LinkedHashSet<>(mKeys); }

    /**
     * mergeProperties iterates propertyNames, so keys from a loaded file are copied in file order.
     */
    public Enumeration<?> propertyNames() { return Collections.enumeration(stringPropertyNames()); }
  }

  //-------------------------------------
  /**
   * Reads pFile.
   * @return its properties, or null if it doesn't exist or can't be read
   */
  Properties loadProperties(File pFile, ApplicationLogging pLogger)
  {
    // A missing path or a directory gives null without logging; only a failed read is logged.
    if (!pFile.isFile())
      return null;
    // Ordered, so a later merge keeps the file's key order.
    Properties props = new OrderedProperties();
    try (InputStream in = new FileInputStream(pFile)) {
      props.load(in);
    }
    catch (IOException exc) {
      // The logger may be null, as when MultiRootNameResolver looks up a scope; the error is then
      // dropped.
      if (pLogger != null && pLogger.isLoggingError())
        pLogger.logError("Can't read configuration file " + pFile, exc);
      return null;
    }
    return props;
  }

  //-------------------------------------
  /**
   * Copies pFrom over pInto; a "name+" key appends its comma-separated
   * value to the value of "name".
   */
  static void mergeProperties(Properties pFrom, Properties pInto)
  {
    for (Enumeration<?> e = pFrom.propertyNames(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      String value = pFrom.getProperty(key);
      // Example: pInto has "items=a,b" and pFrom has "items+=c", giving "items=a,b,c"; if "items"
      // is absent or blank the result is "c". A key without "+" replaces the old value outright.
      if (key.endsWith("+")) {
        String name = baseKey(key);
        String old = pInto.getProperty(name);
        pInto.setProperty(name, (old == null || old.trim().length() == 0)
                                  ? value : old + "," + value);
      }
      else
        pInto.setProperty(key, value);
    }
  }

  /** The key without a trailing "+" */
  static String baseKey(String pKey)
  {
    // Strips one "+" only: "list++" becomes "list+".
    return pKey.endsWith("+") ? pKey.substring(0, pKey.length() - 1) : pKey;
  }
}
