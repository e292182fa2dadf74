package atg.servlet.pagefilter;

//------------------------------------------------------------------------------

/**
 * This class is used to hold information about a parsed attribute
 */
public class ParsedAttribute {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagefilter/ParsedAttribute.java#2 $$Change: 768621 $";

  //---------------------------------------
  // Property name
  String mAttributeName;

  //---------------------------------------
  // Property start position
  int mAttributeNamePos;

  //---------------------------------------
  // Property value
  String mAttributeValue;

  //---------------------------------------
  // Property value position
  int mAttributeValuePos;

  //---------------------------------------
  // Quote character of the value, or '\0' if it is not quoted
  char mQuoteChar;

  //---------------------------------------
  // property: attributeName

  /** 
   * Get the attribute name held by this object
   * @return the value of the property attribute held by this object.
   */
  public String getAttributeName() {
    return mAttributeName;
  }

  /**
   * Set the attribute name held by this object.
   * @param pAttributeName the attribute name held by this object.
   */
  public void setAttributeName(String pAttributeName) {
    mAttributeName = pAttributeName;
  }

  //---------------------------------------
  // property: attributeNamePos

  /** 
   * Get the position of the attribute name
   * @return the position of the attribute name
   */
  public int getAttributeNamePos() {
    return mAttributeNamePos;
  }

  /**
   * Set the position of the attribute name
   * @param pAttributeNamePos the position of the attribute name
   */
  public void setAttributeNamePos(int pAttributeNamePos) {
    mAttributeNamePos = pAttributeNamePos;
  }

  //---------------------------------------
  // property: attributeValue

  /** 
   * Get the attribute value held by this object
   * @return the value of the property attribute held by this object.
   */
  public String getAttributeValue() {
    return mAttributeValue;
  }

  /**
   * Set the attribute value held by this object.
   * @param pAttributeValue the attribute value held by this object.
   */
  public void setAttributeValue(String pAttributeValue) {
    mAttributeValue = pAttributeValue;
  }

  //---------------------------------------
  // property: attributeValuePos

  /** 
   * Get the position of the attribute value
   * @return the position of the attribute value
   */
  public int getAttributeValuePos() {
    return mAttributeValuePos;
  }

  /**
   * Set the position of the attribute value
   * @param pAttributeValuePos the position of the attribute value
   */
  public void setAttributeValuePos(int pAttributeValuePos) {
    mAttributeValuePos = pAttributeValuePos;
  }

  //---------------------------------------
  // property: quoted

  /** 
   * Get whether the attribute value is quoted or not
   * @return the value of the property quoted held by this object.
   */
  public boolean getQuoted() {
    return (mQuoteChar != '\u0000');
  }

  /**
   * Set whether the attribute value is quoted or not
   * @param pQuoted true to quote the value with double quotes
   */
  public void setQuoted(boolean pQuoted) {
    mQuoteChar = (pQuoted ? '\"' : '\u0000');
  }


  //---------------------------------------
  // property: QuoteChar

  /** 
   * Get the quote character of the attribute value
   * @return the value of the property QuoteChar held by this object.
   */
  public char getQuoteChar() {
    return mQuoteChar;
  }

  /**
   * Set the quote character of the attribute value
   * @param pQuoteChar the quote character, or '\0' if not quoted
   */
  public void setQuoteChar(char pQuoteChar) {
    mQuoteChar = pQuoteChar;
  }

  //---------------------------------------
  /** 
   * Returns the String representing this object
   * @return the String representing this object
   */
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    
    buf.append ("(" + getAttributeNamePos() + ")" + mAttributeName);

    if (getAttributeValue() != null) {
        buf.append ("=(" + getAttributeValuePos() + ")");

        if (getQuoted())
            buf.append ("\"");

        buf.append (getAttributeValue());
        if (getQuoted())
            buf.append ("\"");
    }
    return buf.toString();

  }
}
