/*
 * Wraps each config path directory in a LocalFileSystem, keeping their order, and names the last
 * one as the place changes are written.
 */
package atg.nucleus;

import atg.vfs.VirtualFileSystem;
import atg.vfs.file.LocalFileSystem;
import java.io.File;

/**
 * The layers of the config path as file systems, most basic first. Changes
 * to configurations are written to the default update system, the last
 * layer.
 */
public class ConfigurationFileSystems
{
  VirtualFileSystem[] mFileSystems;

  //-------------------------------------
  public ConfigurationFileSystems(File[] pConfigPath)
  {
    mFileSystems = new VirtualFileSystem[pConfigPath.length];
    for (int i = 0; i < pConfigPath.length; i++)
      mFileSystems[i] = new LocalFileSystem(pConfigPath[i]);
  }

  /** The layers, most basic first */
  public VirtualFileSystem[] getFileSystems()
  {
    // A clone is returned, so callers cannot reorder or replace the layers.
    return mFileSystems.clone();
  }

  /** The layer changes are written to: the last one */
  public VirtualFileSystem getDefaultUpdateSystem()
  {
    // An empty config path gives null. Example: three directories give the third one.
    return mFileSystems.length == 0 ? null : mFileSystems[mFileSystems.length - 1];
  }
}
