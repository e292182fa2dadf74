/*
 * Listener that is passed a VFSUpdateEvent naming the updated file system through handleUpdate.
 */
package atg.vfs;

import java.util.EventListener;

public interface VFSUpdateEventListener
  extends EventListener
{
  public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/VFSUpdateEventListener.java#2 $$Change: 768621 $";

  void handleUpdate (VFSUpdateEvent pEvent);
}
