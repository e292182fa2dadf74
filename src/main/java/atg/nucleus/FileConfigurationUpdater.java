/*
 * Lets one directory be edited as a single configuration layer: it reuses the finder with a
 * one-element config path, so mConfigPath[0] is that directory and getFile maps a component name
 * onto a properties file under it. updateConfiguration reads the existing file, overlays the new
 * state, writes it back and then notifies the listeners; a successful delete notifies them too.
 * Rename, copy and folder creation work on the files alone and notify no one.
 */
package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads and writes the component configurations of one layer of the
 * config path, the directory it was made with.
 */
public class FileConfigurationUpdater
  extends FileConfigurationFinder
  implements ConfigurationUpdater
{
  /**
   * A copy-on-write list lets listeners be added or removed while a notification iterates it,
   * without locking.
   */
  final List<ConfigurationListener> mListeners = new CopyOnWriteArrayList<>();

  //-------------------------------------
  public FileConfigurationUpdater(File pLayer)
  {
    // With a one-layer path, the inherited finder methods read only this directory.
    super(new File[] { pLayer });
  }

  /** The file of the component pServiceName in this layer */
  File getFile(String pServiceName)
  {
    // For /a/b/C this gives a/b/C.properties under the layer; new File resolves a child path
    // starting with a slash against the parent, not as an absolute path.
    return new File(mConfigPath[0], pServiceName + PROPERTIES_SUFFIX);
  }

  //-------------------------------------
  /**
   * Writes the properties set in pState (with its description and scope)
   * over those of the component's file in this layer.
   */
  public boolean updateConfiguration(String pServiceName, ConfigurationState pState,
                                     ApplicationLogging pLogging)
  {
    File file = getFile(pServiceName);
    // Keys already in the file are kept, so only the properties named in pState change; a missing
    // file starts from empty Properties.
    Properties props = loadProperties(file, pLogging);
    if (props == null)
      props = new Properties();
    if (pState.getDescription() != null)
      props.setProperty(ConfigurationState.DESCRIPTION_PROPERTY, pState.getDescription());
    if (pState.getScope() != null)
      props.setProperty(ConfigurationState.SCOPE_PROPERTY, pState.getScope());
    for (Enumeration<?> e = pState.listPropertyNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      ConfigurationProperty prop = pState.getProperty(name);
      // A listed name with no property object is skipped.
      if (prop != null)
        prop.addToProperties(props, name);
    }
    // Creates the component's folders so a new nested component can be written.
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file)) {
      // The whole file is rewritten with the merged properties.
      props.store(out, null);
    }
    catch (IOException exc) {
      if (pLogging != null && pLogging.isLoggingError())
        pLogging.logError("Can't write " + file, exc);
      return false;
    }
    // Listeners are told only after a successful write; a failed write returns false before any
    // notice.
    for (ConfigurationListener listener : mListeners)
      listener.configurationUpdated(new ConfigurationEvent(this, pServiceName));
    return true;
  }

  public boolean deleteConfiguration(String pServiceName)
  {
    // File.delete returns false for a file that doesn't exist, so deleting a missing configuration
    // fails and no listener is notified.
    if (!getFile(pServiceName).delete())
      return false;
    for (ConfigurationListener listener : mListeners)
      listener.configurationDeleted(new ConfigurationEvent(this, pServiceName));
    return true;
  }

  public boolean renameConfiguration(String pOldServiceName, String pNewServiceName)
  {
    File to = getFile(pNewServiceName);
    to.getParentFile().mkdirs();
    // The result is whatever renameTo reports; no listeners are notified.
    return getFile(pOldServiceName).renameTo(to);
  }

  public boolean copyConfiguration(String pFromServiceName, String pToServiceName)
  {
    File to = getFile(pToServiceName);
    to.getParentFile().mkdirs();
    try {
      // Without copy options Files.copy throws FileAlreadyExistsException, an IOException, when
      // the target exists, so an existing configuration is never overwritten and false is
      // returned.
      Files.copy(getFile(pFromServiceName).toPath(), to.toPath());
      return true;
    }
    catch (IOException exc) {
      return false;
    }
  }

  public boolean createConfigurationDirectory(String pServiceName)
  {
    File dir = new File(mConfigPath[0], pServiceName);
    // An existing folder counts as success.
    return dir.isDirectory() || dir.mkdirs();
  }

  public void addConfigurationListener(ConfigurationListener pConfigListener)
  {
    mListeners.add(pConfigListener);
  }

  public void removeConfigurationListener(ConfigurationListener pConfigListener)
  {
    mListeners.remove(pConfigListener);
  }
}
