package atg.versionmanager.event;

/**
 * 
 * This interface describes the behavior provided by classes that 
 * can issue VersionEvent objects.
 * 
 */
public
interface VersionEventSource
{
  //------------------------------------
  // class variables
  //------------------------------------
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
      "event/VersionEventSource.java#2 $$Change: 768621 $";

  //------------------------------------
  public void addVersionListener(VersionListener pListener);
  //------------------------------------
  public boolean hasVersionListeners();
  //------------------------------------
  public void removeVersionListener(VersionListener pListener);
  //------------------------------------
  public void fireVersionEvent(VersionEvent pVersionEvent);

}
