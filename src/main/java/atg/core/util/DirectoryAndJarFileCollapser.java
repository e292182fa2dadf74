package atg.core.util;

import java.util.jar.Manifest;

/***************************
 This is a subclass of the
 DirectoryAndJarFileCollapser class in the atg.applauncher.core.util
 package, which simply passes its constructor arguments through.
 ***************************/
public class DirectoryAndJarFileCollapser
    extends atg.applauncher.core.util.DirectoryAndJarFileCollapser {

  /**
   * All collapsing behavior is inherited. This class shares its simple name with the superclass,
   * which is why the extends clause is fully qualified.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/util/DirectoryAndJarFileCollapser.java#2 $$Change: 768621 $";

  // -------------------------------------
  /**
   * Constructs an object to collapse the source files into a jar file.
   *
   * @param sourceFileList
   *          String
   * @param outputFileName
   *          String
   * @param verboseFlag
   *          boolean
   * @param showDupsFlag
   *          boolean
   */

  public DirectoryAndJarFileCollapser(String sourceFileList, String outputFileName, boolean verboseFlag,
      boolean showDupsFlag) {
    // Arguments pass through unchanged, and no state is added here.
    super(sourceFileList, outputFileName, verboseFlag, showDupsFlag);
  }

  // -------------------------------------
  /**
   * Constructs an object to collapse the input files into a jar file.
   *
   * @param inputFiles
   *          String[]
   * @param outputFileName
   *          String
   * @param manifest
   *          a manifest for this jar file
   * @param verboseFlag
   *          boolean
   * @param showDupsFlag
   *          boolean
   */
  public DirectoryAndJarFileCollapser(String[] inputFiles, String outputFileName, Manifest manifest,
      boolean verboseFlag, boolean showDupsFlag) {
    // The manifest is handed to the superclass as given. This class neither inspects nor changes
    // it.
    super(inputFiles, outputFileName, manifest, verboseFlag, showDupsFlag);
  }
} // end of DirectoryAndJarFileCollapser class
