package atg.repository.loader;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.service.idgen.IdGeneratorException;

import java.io.File;
import java.io.IOException;

/**
 * The InternalTypeMapping interface provides methods for use by Jobs.
 *
 * @see atg.repository.loader.TypeMapping
 */
public interface InternalTypeMapping extends TypeMapping {
  /**
   * idValueForFile and contentRootRelativePath throw NotUnderContentRootPathException for a file
   * outside the content root. idValueForFile can also fail with IdGeneratorException from ID
   * generation. assignMetaData can throw repository, content-root and I/O exceptions, so callers
   * must handle all three. computeAlignedPath and detectPathSeparatorMismatch take a path string
   * and return the adjusted string. ApplicationLogging is set on the mapping so that loader
   * exceptions raised here are logged. checkIsFileContentRoot lets callers treat the root
   * directory itself separately from files beneath it.
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/InternalTypeMapping.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  //                           Error Handling
  //---------------------------------------------------------------------------

  /**
   * set the application logging to be used for any loader exceptions that come up.
   *
   * @param pApplicationLogging the application logging object
   */
  void setApplicationLogging(ApplicationLogging pApplicationLogging);

  /**
   * retrieve the application logging for this typemapping object.
   *
   * @return the application logging for this object
   */
  ApplicationLogging getApplicationLogging();
  //---------------------------------------------------------------------------
  //                                Misc API
  //---------------------------------------------------------------------------

  /**
   * Get the repository id to be assigned to this file
   *
   * @param pFile the file we want the ID for
   *
   * @return  the repositoryID
   */
  String idValueForFile(File pFile)
    throws IdGeneratorException, NotUnderContentRootPathException;

  /**
   * Get the path of  file relative to the content root directory.
   *
   * @param pFile the file we want the path for
   *
   * @return  relative path
   */
  String contentRootRelativePath(File pFile) throws NotUnderContentRootPathException;

  /**
   * checks to see if this file is the content root
   *
   * @param pFile the file being checked
   *
   * @return  true if file is the content root
   */
  boolean checkIsFileContentRoot(File pFile);

  /**
   * Check a file path for a path separator mismatch.
   *
   * @param pFilePath  the file path to check
   *
   * @return the resulting file path
   */
  String detectPathSeparatorMismatch(String pFilePath);

  /**
   * Assign the metadata for this file to a RepositoryItem object.
   *
   * @param pItem the item to be updated
   * @param pFile the file containing items to be parsed/updated
   *
   * @throws RepositoryException  if something goes wrong
   * @throws NotUnderContentRootPathException if something goes wrong
   * @throws IOException if something goes wrong
   */
  void assignMetaData (MutableRepositoryItem pItem, File pFile)
    throws RepositoryException, NotUnderContentRootPathException, IOException;

  /**
   * This method adjusts a path value to conform
   * with the aligned path convention.
   *
   * @param pPath a repository path possibly needing fix up
   *
   * @return  the aligned path
   */
  String computeAlignedPath( String pPath );
}
