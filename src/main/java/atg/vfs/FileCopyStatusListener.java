/*
 * Copy progress callback: told which VirtualFile is being copied, then how much of its total
 * length has been transferred.
 */
package atg.vfs;

public interface FileCopyStatusListener
{
    public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/FileCopyStatusListener.java#2 $$Change: 768621 $";
    void copyingFile (VirtualFile pFile);
    boolean transferred (long pTransferredSize, long pTotalLength);
}  // end of interface
