package atg.nucleus;

import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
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

  //-------------------------------------
  public FileConfigurationFinder(File[] pConfigPath)
  {
    mConfigPath = pConfigPath;
  }

  //-------------------------------------
  /**
   * Builds a finder from a config path in the platform's path form
   * (directories separated by File.pathSeparator).
   */
  public static FileConfigurationFinder forPath(String pConfigPath)
  {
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
    String[] names = StringUtils.splitStringAtCharacter(pName, '/');
    if (names == null || names.length == 0)
      return null;
    Properties props = new Properties();
    StringBuilder dir = new StringBuilder();
    for (int i = 0; i < names.length; i++) {
      for (File layer : mConfigPath) {
        Properties global = loadProperties(new File(layer, dir + GLOBAL_PROPERTIES), pLogger);
        if (global != null)
          mergeProperties(global, props);
      }
      if (i < names.length - 1)
        dir.append(names[i]).append('/');
    }
    String path = dir + names[names.length - 1];
    Set<String> ownKeys = new HashSet<>();
    boolean found = false;
    boolean folder = false;
    for (File layer : mConfigPath) {
      Properties own = loadProperties(new File(layer, path + PROPERTIES_SUFFIX), pLogger);
      if (own != null) {
        found = true;
        for (Enumeration<?> e = own.propertyNames(); e.hasMoreElements();)
          ownKeys.add(baseKey((String) e.nextElement()));
        mergeProperties(own, props);
      }
      folder |= new File(layer, path).isDirectory();
    }
    if (found)
      return new FileConfiguration(pName, props, ownKeys);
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
    Set<String> names = new LinkedHashSet<>();
    String path = pPath.startsWith("/") ? pPath.substring(1) : pPath;
    for (File layer : mConfigPath) {
      String[] files = new File(layer, path).list();
      if (files == null)
        continue;
      for (String file : files) {
        if (file.endsWith(PROPERTIES_SUFFIX) && !file.equals(GLOBAL_PROPERTIES))
          names.add(file.substring(0, file.length() - PROPERTIES_SUFFIX_LEN));
      }
    }
    for (String name : names)
      pConfigurationList.addConfigurationName(name);
  }

  //-------------------------------------
  /**
   * Reads pFile.
   * @return its properties, or null if it doesn't exist or can't be read
   */
  Properties loadProperties(File pFile, ApplicationLogging pLogger)
  {
    if (!pFile.isFile())
      return null;
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(pFile)) {
      props.load(in);
    }
    catch (IOException exc) {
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
    return pKey.endsWith("+") ? pKey.substring(0, pKey.length() - 1) : pKey;
  }
}
