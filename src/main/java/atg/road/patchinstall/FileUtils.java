/*
 * Tells whether a path names an existing file or directory; a null path gives false.
 */
package atg.road.patchinstall;

import java.io.File;

/**
 * File helpers of the installers.
 */
public class FileUtils
{
  /** True if the file or directory pPath exists */
  public static boolean exists(String pPath)
  {
    return pPath != null && new File(pPath).exists();
  }
}
