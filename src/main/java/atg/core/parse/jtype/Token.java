package atg.core.parse.jtype;

/** 
 * Describes the input token stream.
 */

public class Token {

  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/parse/jtype/Token.java#2 $$Change: 768621 $";

  //-------------------------------------
  // members

  public int kind;

  /** 
   * beginLine and beginColumn describe the position of the first character of 
   * this token; endLine and endColumn describe the position of the last character
   * of this token.
   */

  public int beginLine, beginColumn, endLine, endColumn;

  /**
   * Link to the following token in the stream. It starts null and this class never sets it.
   */
  public Token next;

  /** 
   * The string image of the token.
   */
  public String image;
}
