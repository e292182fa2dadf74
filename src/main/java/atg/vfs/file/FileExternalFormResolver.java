/*
 * Drops everything up to the first colon, makes the rest an absolute local path, and opens a new
 * LocalFileSystem at that path's root with the remainder as its virtual path. Example: file:/tmp/x
 * gives the root / and the path [tmp, x].
 */
package atg.vfs.file;

import atg.vfs.ExternalFormResolver;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualPath;

import java.io.File;
import java.nio.file.Path;

/**
 * Resolves "file:" and a local path (as LocalFile.toExternalForm writes it) to that file, in a
 * LocalFileSystem rooted at the top of the path.
 */
public class FileExternalFormResolver
  implements ExternalFormResolver
{
  /** The resolver ExternalFormResolverManager registers for "file". */
  public static final FileExternalFormResolver DEFAULT = new FileExternalFormResolver();

  //------------------------------------
  public VirtualFile resolveExternalForm(String pExternalForm)
  {
    // When there is no colon, indexOf gives -1 and the whole string is used as the path.
    Path path = new File(pExternalForm.substring(pExternalForm.indexOf(':') + 1)).getAbsoluteFile().toPath();
    Path root = path.getRoot();
    return new LocalFileSystem(root.toFile())
      .getFile(new VirtualPath(root.relativize(path).toString(), File.separator));
  }
}
