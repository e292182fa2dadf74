package atg.servlet.pagefilter;

import java.util.Vector;

//------------------------------------------------------------------------------

/**
 * This class is used to hold information about a parsed HTML tag
 */
public class ParsedTag {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagefilter/ParsedTag.java#2 $$Change: 768621 $";

  //---------------------------------------
  // Property name
  String mTagName;

  //---------------------------------------
  // True if a close tag
  boolean mClose;


  //---------------------------------------
  // Property start position
  int mTagPos;

  //---------------------------------------
  // Position of the end of the tag
  int mTagEndPos;

  //---------------------------------------
  // Property attributes
  Vector mAttributes;

  //---------------------------------------
  // property: tagName

  /** 
   * Get the tag name held by this object
   * @return the tag name held by this object.
   */
  public String getTagName() {
    return mTagName;
  }

  /**
   * Set the tag name held by this object.
   * @param pTagName the tag name held by this object.
   */
  public void setTagName(String pTagName) {
    mTagName = pTagName;
  }

  //---------------------------------------
  // property: close

  /** 
   * Get whether this is a close tag
   */
  public boolean isClose() {
    return mClose;
  }

  /**
   * Set whether this is a close tag
   */
  public void setClose(boolean pClose) {
    mClose = pClose;
  }

  //---------------------------------------
  //---------------------------------------
  // property: TagPos

  /** 
   * Get the position of the tag
   * @return the position of the tag
   */
  public int getTagPos() {
    return mTagPos;
  }

  /**
   * Set the position of the tag
   * @param pTagPos the position of the tag
   */
  public void setTagPos(int pTagPos) {
    mTagPos = pTagPos;
  }

  //---------------------------------------
  //---------------------------------------
  // property: tagend position

  /** 
   * Get the position of the end of the tag
   * @return the position of the end of the tag
   */
  public int getTagEndPos() {
    return mTagEndPos;
  }

  /**
   * Set the position of the end of the tag
   * @param pTagEndPos the position of the end of tag
   */
  public void setTagEndPos(int pTagEndPos) {
    mTagEndPos = pTagEndPos;
  }

  //---------------------------------------

  //---------------------------------------
  // property: attributeCount

  /**
   * Returns the number of attributes for this tag
   */
  public int getAttributeCount() {
    // The attribute list is only created by addAttribute, so a tag with no attributes reports
    // zero.
    if (mAttributes == null)
      return 0;

    else 
      return mAttributes.size();
  }


  /**
   * Returns the attribute at the specified index
   */
  public ParsedAttribute getAttribute (int pIndex) {
    
      // Returns null when no attribute was ever added. Once there is a list, an index out of range
      // throws from Vector.elementAt.
      if (null == mAttributes)
          return null;
    return (ParsedAttribute)mAttributes.elementAt(pIndex);
  }

  /**
   * Add a new attribute to this tag
   */
  public void addAttribute (ParsedAttribute pAttribute) {
    // The list is created on the first add, so tags without attributes carry no Vector.
    if (mAttributes == null)
      mAttributes = new Vector();

    mAttributes.addElement (pAttribute);
  }

  /**
   * Get the value of the attribute
   */
  public String getAttributeValue (String pAttributeName) {

    for (int i = 0; i < getAttributeCount(); i++) {
      ParsedAttribute att = getAttribute(i);

      // The name match ignores case and the first match wins. A null return means either the
      // attribute is absent or it has no value.
      if (att.getAttributeName().equalsIgnoreCase(pAttributeName))
        return att.getAttributeValue();
    }

    // If we get here we didn't find the attribute
    return null;
  }

  //---------------------------------------
  // method: toString

  /** 
   * Returns the String representing this object
   * @return the String representing this object
   */
  @Override
  public String toString() {
      StringBuffer buf = new StringBuffer();

      // The format puts each position in parentheses. Example: "<(12)a
      // (15)href=(20)\"x.html\"(30)>" for an open tag, or "<(40)/a(43)>" for a close tag.
      buf.append("<(");
      buf.append(getTagPos());
      buf.append(")");

      if (mClose)
          buf.append("/");

      buf.append(getTagName());

      for (int i = 0; i < getAttributeCount(); i++)
          buf.append (" " + getAttribute(i).toString());
    
      buf.append("(" + getTagEndPos() +")>");

      return buf.toString();
  }
}
