package atg.nucleus;

import java.util.EventObject;

//------------------------------------------------------------------------
// ComponentEvent
//------------------------------------------------------------------------

/**
 * ComponentEvents are used to signal whether components were either
 * deactivated or activated.
 **/

public class ComponentEvent extends EventObject
{
  static final long serialVersionUID = -7547737738779117435L;
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentEvent.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  /**
   * This event id causes the listener to activate the component
   **/

  public static final int ACTIVATED = 0;

  //---------------------------------------------------------------------------
  /**
   * This event id causes the listener to deactivate the component
   **/

  public static final int DEACTIVATED = 1;

  //---------------------------------------------------------------------------
  // MEMBER VARIABLES

  private int mId;
  private String mPath;
  /**
   * Transient, so after serialization getComponent returns null and only getPath still identifies
   * the component.
   */
  private transient Object mComponent;

  //---------------------------------------------------------------------------
  /**
   * Create a new ComponentEvent.
   * @param pOriginator object which originated this event
   * @param pComponent the component to activate/deactivate
   * @param id event id, currently either ACTIVATED or DEACTIVATED
   * @param pPath the path of this component, used as a default for unknown components
   **/

  public ComponentEvent(Object pOriginator, Object pComponent, int id, String pPath)
  {
    // EventObject throws IllegalArgumentException when pOriginator is null.
    super(pOriginator);
    mComponent = pComponent;
    mId = id;
    mPath = pPath;
  }

  //---------------------------------------------------------------------------
  /**
   * Return the event's id, which indicates a particular action
   **/

  public int getId()
  {
    return mId;
  }

  //---------------------------------------------------------------------------
  /**
   * Return the path of this component, as specified to the constructor.
   **/

  public String getPath()
  {
    return mPath;
  }

  //---------------------------------------------------------------------------
  /**
   * Return the component to whom this event applies
   **/

  public Object getComponent()
  {
    return mComponent;
  }
}
