/*
 * Turns an external form back into a VirtualFile by opening its archive through one shared
 * VirtualFileOpenerImpl and, if the form names an entry after "!", taking that child of the
 * archive's root.
 */
package atg.vfs.zip;

import atg.vfs.ExternalFormResolver;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileOpenerImpl;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Resolves "jar:file:/a.jar!/x" (as ZipVirtualFile.toExternalForm writes it) and
 * "zip:/a.jar!/x" to the file x of the archive /a.jar. Each archive is opened once and stays
 * open for later resolutions.
 */
public class ZipExternalFormResolver
  implements ExternalFormResolver
{
  /** The resolver ExternalFormResolverManager registers for "zip" and "jar". */
  public static final ZipExternalFormResolver DEFAULT = new ZipExternalFormResolver();

  VirtualFileOpenerImpl mOpener = new VirtualFileOpenerImpl(true);

  //------------------------------------
  public VirtualFile resolveExternalForm(String pExternalForm) throws IOException
  {
    String form = pExternalForm.substring(pExternalForm.indexOf(':') + 1);
    int bang = form.indexOf('!');
    String archive = (bang < 0) ? form : form.substring(0, bang);
    // Example: "jar:file:/a.jar!/x" leaves "file:/a.jar!/x", so the archive is the file URI
    // file:/a.jar and the child is "/x"; "zip:/a.jar!/x" gives the plain path /a.jar, and a form
    // without "!" yields the archive's root.
    File file = archive.startsWith("file:") ? new File(URI.create(archive)) : new File(archive);
    VirtualFile root = mOpener.openVirtualFileFromFile(file);
    return (bang < 0) ? root : root.getChild(form.substring(bang + 1));
  }
}
