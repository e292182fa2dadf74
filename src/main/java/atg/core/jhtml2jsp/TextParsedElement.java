/*
 * Holds a run of literal text as a parsed element. The constructor seeds the text, addText appends
 * more pieces in call order, getText returns the accumulated string, and toString shows it wrapped
 * in double quotes.
 */
package atg.core.jhtml2jsp;

//-----------------------------------------------------------------------------
// class
//-----------------------------------------------------------------------------

public class TextParsedElement
  extends ParsedElement
{
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/jhtml2jsp/TextParsedElement.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // properties
  //-----------------------------------------------------------------------------

  String mText;

  /**
   * Returns the text
   */
  public String getText()
  {
    return mText;
  }

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  public TextParsedElement(String pText)
  {
    // A null pText is stored as is, so getText returns null until addText is called.
    mText=pText;
  }

  //-----------------------------------------------------------------------------
  // methods
  //-----------------------------------------------------------------------------

  public void addText(String pText)
  {
    // String concatenation turns a null on either side into the text null, so new
    // TextParsedElement(null) followed by addText("x") leaves "nullx".
    mText+=pText;
  }

  //-----------------------------------------------------------------------------
  // overrides
  //-----------------------------------------------------------------------------

  public String toString()
  {
    // For example, text abc prints as "abc", and a null text prints as "null".
    return "\""+mText+"\"";
  }
}
