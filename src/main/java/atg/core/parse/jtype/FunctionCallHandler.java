/*
 * Receives a FunctionCall (name plus argument array) and returns an object for it; Jtype.parse
 * passes the handler on to its parser.
 */
package atg.core.parse.jtype;

public interface FunctionCallHandler {

  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/parse/jtype/FunctionCallHandler.java#2 $$Change: 768621 $";

  //---------------------------------------------
  /** 
   * Handles a function call 
   */

  public Object handleFunctionCall (FunctionCall pCall);
}
