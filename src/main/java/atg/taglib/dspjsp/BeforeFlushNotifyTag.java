package atg.taglib.dspjsp;

import java.io.IOException;

/** Interface for tags who need a notification immediately before the body is
  * flushed to the enclosing tag.
**/

public interface BeforeFlushNotifyTag
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/templates/DAS/taglib/dspjspTaglib/1.0/todafsrc/atg/taglib/dspjsp/BeforeFlushNotifyTag.java#2 $$Change: 768621 $";

  /**
   * Runs just before the body content is flushed to the enclosing tag. It may fail with
   * IOException.
   */
  public void flushNotify() throws IOException;
}
