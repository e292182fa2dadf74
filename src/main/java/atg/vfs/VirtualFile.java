package atg.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//-------------------------------------------------------------------------
/**
 * This interface specifies operations on files that are not tied
 * to a particular storage device or mount point.  Implementations can
 * be created that represent files in the standard file system, or more
 * abstract file systems such as a database.
 */
//-------------------------------------------------------------------------
public interface VirtualFile
{
    public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/VirtualFile.java#2 $$Change: 768621 $";

    InputStream getInputStream()
        throws IOException;
    OutputStream getOutputStream()
        throws IOException;

    /**
     * Resolves a name or relative path beneath this file. The result may not exist, which is why
     * callers test exists().
     */
    VirtualFile getChild (String pName);
    VirtualFile getChild (VirtualPath pPath);

    String toString();

    String getName();
    VirtualPath getVirtualPath();
    VirtualFileSystem getFileSystem();
    String getPath();
    /**
     * The multithreader queues this form and later passes it back to VirtualFileSystem.getFile.
     */
    String getAbsolutePath();
    String getCanonicalPath() throws IOException;
    String getParent();
    VirtualFile getParentFile();

    boolean exists();
    boolean canWrite();
    boolean canRead();
    boolean isFile();
    boolean isDirectory();
    boolean isAbsolute();

    long lastModified();
    long getLastModified();
    void setLastModified (long pTime)
	throws IOException;

    long length();
    long getLength();

    boolean mkdir();
    boolean renameTo(VirtualFile pFile);
    boolean mkdirs();

    /**
     * Returns child names, not paths. Callers turn each one back into a file with getChild.
     */
    String[] list();
    String[] getList();
    String[] list(VirtualFilenameFilter pFilter);
    String[] list(String pSimpleFilenameMatchRegex);

    boolean delete();

    /**
     * Convert to a string about which a VirtualFileSystem
     * can answer "where can you find this?"
     */
    String toExternalForm();

    boolean hasDifferentCase();

    /**
     * Get the virtualfilesystem registry name
     */
    String getVFSName();
    
    /**
     * Create this file if it doesn't exist yet.
     */
    boolean createNewFile() throws IOException;

    VirtualFileDescriptor getFileDescriptor();
    long getChecksum()
        throws IOException;
}
