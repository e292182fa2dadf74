package atg.servlet.pagecompile.taglib;

import java.io.Serializable;

//------------------------------------------------------------------------------
// Class ParamvalElem
//------------------------------------------------------------------------------

class ParamvalElem
  implements Serializable
{
  //----------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/taglib/ParamvalElem.java#2 $$Change: 768621 $";

  //-------------------------------------
  // value
  //-------------------------------------

  String mValue;

  /**
   * Returns the value property of this Paramval. 
   * @beaninfo
   *    bound: false
   * constrained: false
   */
  public String getValue() {
    return mValue;}

  /**
   * Sets the value property of this Paramval. 
   * @beaninfo
   *    bound: false
   * constrained: false
   */
  public void setValue(String pValue) {
    // References are compared, so an equal but distinct string is still stored; the field always
    // ends up as pValue, null included.
    if (mValue != pValue) {
      mValue = pValue;
    }
  }

  //-------------------------------------
  /**
   * Create an empty ParamvalElem object.
   */

  public ParamvalElem ()
  {
  }
  
  //-------------------------------------
  /**
   * Create a ParamvalElem object initialized with the value parameter.
   *
   * @param pValue Default Value
   */

  public ParamvalElem (String pValue)
  {
    mValue = pValue;
  }

  //----------------------------------------
  /**
   * Copy the properties of this object to the target object.
   *
   * @param target Where the properties of this object should be copied.
   */

  public void copyPropertiesTo (ParamvalElem target)
  {
    // A null target throws NullPointerException; afterwards both objects hold the same string
    // reference.
    target.setValue(getValue());
  }

  //----------------------------------------
  /**
   * Returns the textual representation of this object.
   *
   * @return Textual representation of this object.
   */

  public String toString ()
  {
    StringBuffer buf = new StringBuffer ();

    buf.append (getClass ().getName ());
    buf.append ("(");

    // A null value prints as "null" through string concatenation.
    buf.append ("value: " + getValue() + "  ");
 
    buf.append (")");
    return (buf.toString ());
  }

  //-------------------------------------
  /**
   * Returns true if this object equals the given object.
   *
   * @param pObj Compare this object against the given object.
   *
   * @return True if this object equals the given object.
   */

  public boolean equals (Object pObj) {

    // A null argument also returns false here, since instanceof is false for null.
    if(!(pObj instanceof ParamvalElem))
      return false;

    ParamvalElem obj = (ParamvalElem) pObj;

    // Same reference, both null included, is equal; exactly one null is unequal; otherwise string
    // contents decide.
    if
      ((getValue () != obj.getValue ()) &&
       (getValue () == null || obj.getValue () == null ||
        ! getValue ().equals (obj.getValue ())))
      {
        return false;
       }

     return true;
  }

  //-------------------------------------
  /**
   * Returns a hashcode value for this object.
   *
   * @return Hashcode value for this object.
   */

  public int hashCode ()
  {
    int ret = 0;
               // Zero times 29 stays zero, so the result is the value's hash, e.g. 97 for "a", or
               // 0 for null.
               ret *= 29;
               if (getValue () != null)
     ret += getValue ().hashCode ();



    return ret;

  }


}
