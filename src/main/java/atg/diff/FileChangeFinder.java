package atg.diff;

import atg.vfs.FileChecksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The FileChangeFinder is an atg.diff.ChangeFinder implementation that
 * operates on java.io.File objects. The <code>difference()</code> method calculates
 * a file checksum for each file and compares them. If they are the same, the two
 * files are assumed to be the same and an EMPTY_CHANGE object is returned. Otherwise
 * the change cannot be represented and the method returns null.
 */

public class FileChangeFinder
  extends AbstractChangeFinder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/FileChangeFinder.java#2 $$Change: 791340 $";

  public Change difference(Object pSource, Object pTarget, ChangeFinder pChangeFinder)
  {
    // Only pairs of File are handled. Any other pair returns null so a composite finder moves on
    // to its next finder.
    if (pSource instanceof File && pTarget instanceof File) {
      File sourceFile = (File) pSource;
      File targetFile = (File) pTarget;

      try {
        // compare file checksums
        byte[] buf = new byte[4096];
        FileInputStream is = new FileInputStream(sourceFile);
        long sourceChecksum;
        try {
          sourceChecksum = FileChecksum.calculateChecksum(is,buf);
        } finally {
          is.close();
        }
        buf = new byte[4096];
        is = new FileInputStream(targetFile);
        long targetChecksum;
        try {
          targetChecksum = FileChecksum.calculateChecksum(is,buf);
        } finally {
          is.close();
        }
        // Matching checksums are taken as identical content. Different content returns null, so
        // CompositeChangeFinder falls back to File.equals(), which compares paths. Two distinct
        // files therefore end up as a Replacement.
        if (sourceChecksum != targetChecksum) {
          return null; // we can't calculate the difference between two files
        } else {
          return Changes.EMPTY_CHANGE; // files are the same
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        return null;
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
    }

    return null;    
  }
}
