package atg.core.parse.jtype;

/**
 * ParseError is the class of exceptions thrown when a Jtype message doesn't
 * parse.
 * 
 */

public class ParseError extends Exception {

  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/parse/jtype/ParseError.java#2 $$Change: 768621 $";

  //-------------------------------------
  //
  //    Constructors
  //
  //-------------------------------------
  //-------------------------------------
  /**
   * Constructor.
   */

  public ParseError() {
    // A checked exception, so every parse caller must catch or declare it. This form leaves
    // getMessage() returning null.
    super();
  }

  // --------------------
  /**
   * Constructor with string
   *
   * @param pStr - error message
   *
   */
  
  public ParseError(String pStr) {
	// The message becomes what getMessage() returns.
	super(pStr);	    
  }

}
