package atg.repository.loader;

import java.io.File;

/**
 * Picks the type mapping of each file a loader is given.
 */
public interface TypeMapper
{
  /**
   * The type mapping of pFile, or null if the file is not to be loaded
   */
  TypeMapping map(File pFile);
}
