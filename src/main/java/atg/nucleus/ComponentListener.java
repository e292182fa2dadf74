package atg.nucleus;

//------------------------------------------------------------------------
// ComponentListener
//------------------------------------------------------------------------

/**
 * A handler interfaces that receive events from Nucleus and related system
 * when they wish to deactivate or activate a particular component.
 **/

public interface ComponentListener
{
  static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentListener.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  /**
   * The listener should activate the component
   **/

  void componentActivated(ComponentEvent pEvent);

  //---------------------------------------------------------------------------
  /**
   * The listener should deactivate the component
   **/

  void componentDeactivated(ComponentEvent pEvent);
}
