/*
 * Event naming the VirtualFileSystem that was updated, together with the time in milliseconds at
 * which the event object was created.
 */
package atg.vfs;

public class VFSUpdateEvent
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/VFSUpdateEvent.java#2 $$Change: 768621 $";
  private VirtualFileSystem mVFS;
  /**
   * Taken when the event is constructed, not when a listener receives it.
   */
  private long mTimestamp = System.currentTimeMillis();

  //------------------------------------
  public VFSUpdateEvent (VirtualFileSystem pVFS)
  {
    mVFS = pVFS;
  }

  //------------------------------------
  public VirtualFileSystem getVFS()
  {
    return mVFS;
  }

  //------------------------------------
  public long getTimestamp()
  {
    return mTimestamp;
  }

  //------------------------------------
}  // end of class
