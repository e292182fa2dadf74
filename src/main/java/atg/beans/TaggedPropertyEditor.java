/*
 * Maps a fixed list of tags to values and back for a bean property editor. The constructors copy
 * the tags and then either keep the given values array or, when none is given, use a second copy
 * of the tags as the values. setTags keeps whichever choice the constructor made. getAsText finds
 * the index of the current value among the values and returns the tag at that index, and setAsText
 * does the reverse, so both rely on tags and values being parallel.
 */
package atg.beans;

import java.beans.PropertyEditorSupport;
import java.lang.reflect.Array;

/**
 * A property editor whose value is one of a fixed set, each shown by a tag
 * (the text of a choice list).  The values are given as an array (of any
 * element type, int[] included) parallel to the tags; without one, each
 * tag is its own value.
 **/
public class TaggedPropertyEditor
  extends PropertyEditorSupport
{
  //-------------------------------------
  /** The tags, a copy of those given */
  protected String[] mTags;

  /** The values, an array parallel to mTags */
  Object mTagValues;

  /** True if no values were given, so the values are the tags as given */
  boolean mTagsAreValues;

  //-------------------------------------
  public TaggedPropertyEditor(String[] pTags)
  {
    this(pTags, null);
  }

  //-------------------------------------
  public TaggedPropertyEditor(String[] pTags, Object pTagValues)
  {
    mTags = pTags.clone();
    // Recorded once here, so that a later setTags knows whether to replace the values as well.
    mTagsAreValues = (pTagValues == null);
    mTagValues = mTagsAreValues ? pTags.clone() : pTagValues;
  }

  //-------------------------------------
  /**
   * Sets the tags.  If no values were given, the new tags (as given) become
   * the values too.
   **/
  public void setTags(String[] pTags)
  {
    mTags = pTags.clone();
    if (mTagsAreValues)
      mTagValues = pTags.clone();
  }

  //-------------------------------------
  public String[] getTags()
  {
    return mTags;
  }

  //-------------------------------------
  /** Returns the tag of the current value, or the value's text if it has no tag. */
  public String getAsText()
  {
    Object value = getValue();
    // Only indexes present in both arrays are compared, so extra tags or extra values are ignored.
    int n = Math.min(mTags.length, Array.getLength(mTagValues));
    for (int i = 0; i < n; i++) {
      // Array.get boxes primitives: with int[] values {1, 2}, the current value must be the
      // Integer 2 to match the tag at index 1.
      Object tagValue = Array.get(mTagValues, i);
      if (tagValue == null ? value == null : tagValue.equals(value))
        return mTags[i];
    }
    return (value == null) ? null : value.toString();
  }

  //-------------------------------------
  /** Sets the value of the given tag. */
  public void setAsText(String pText)
    throws IllegalArgumentException
  {
    int n = Math.min(mTags.length, Array.getLength(mTagValues));
    for (int i = 0; i < n; i++) {
      // A null text matches no tag, so it ends in the exception below.
      if (mTags[i].equals(pText)) {
        setValue(Array.get(mTagValues, i));
        return;
      }
    }
    throw new IllegalArgumentException("\"" + pText + "\" is not one of the choices");
  }

} // end of class TaggedPropertyEditor
