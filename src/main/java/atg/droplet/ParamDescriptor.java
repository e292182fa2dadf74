/*
 * Holds a droplet parameter's name, description, value class, and optional and local flags, all
 * set together by the full constructor. The empty constructor leaves them null and false.
 */
package atg.droplet;

import java.io.Serializable;

/**
 * Describes one parameter of a droplet: its name, what it is for, the
 * class of its value (DynamoServlet for an open parameter), whether it may
 * be left out, and whether it is set by the droplet itself (local) rather
 * than passed in.
 */
public class ParamDescriptor implements Serializable
{
  /**
   * A fixed serialVersionUID keeps stored descriptors readable as long as the fields stay
   * compatible.
   */
  static final long serialVersionUID = 1L;

  String mName;
  String mDescription;
  Class mParamClass;
  boolean mOptional;
  boolean mLocal;

  //-------------------------------------
  public ParamDescriptor()
  {
  }

  public ParamDescriptor(String pName, String pDescription, Class pParamClass,
                         boolean pOptional, boolean pLocal)
  {
    mName = pName;
    mDescription = pDescription;
    mParamClass = pParamClass;
    mOptional = pOptional;
    mLocal = pLocal;
  }
}
