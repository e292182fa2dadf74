/*
 * Holds one function call as a name plus its argument array; Jtype prints it as the name, then the
 * arguments comma-separated inside parentheses.
 */
package atg.core.parse.jtype;

public class FunctionCall {

  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/parse/jtype/FunctionCall.java#2 $$Change: 768621 $";

  //-------------------------------------
  // new members

  protected String mName;

  protected Object[] mArguments;

  //-------------------------------------
  //-------------------------------------

  public FunctionCall(String pName, Object[] pArguments) {
    mName = pName;
    // The array is kept and returned without copying, so changes made through it show in this
    // call.
    mArguments = pArguments;
  }

  // Accessors

  public String getName() {
    return mName;
  }

  public Object[] getArguments() {
    return mArguments;
  }
}
