/*
 * Attaches something at a path inside a VirtualFileSystem and detaches it again, with both mount
 * and umount accepting the path as either a String or a VirtualPath.
 */
package atg.vfs;

import java.io.IOException;

public interface Mountable
{
  public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/Mountable.java#2 $$Change: 768621 $";

  void mount (VirtualFileSystem pVFS, String pPath)
    throws IOException;

  void mount (VirtualFileSystem pVFS, VirtualPath pPath)
    throws IOException;

  void umount (String pPath)
    throws IOException;

  void umount (VirtualPath pPath)
    throws IOException;

}  // end of interface
