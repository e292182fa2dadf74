package atg.xml;

/**  
 * Default CombinerCustomizer class for use by {@link atg.xml.XMLCombiner}.
 * 
 * Holds an optional combine mode, a child tag order and an atomic flag.
 * No special is_match comparison is performed.
 **/
public class CombinerCustomizerImpl implements CombinerCustomizer {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xml/CombinerCustomizerImpl.java#2 $$Change: 768621 $";
  boolean mShouldUseGetCombineMode;

  /**
   * Construct an instance that does not use its own combine mode.
   * @see #shouldUseGetCombineMode()
   */
  public CombinerCustomizerImpl() {
    // mCombineMode stays 0 here, but the false flag tells the combiner to use the tag-default rule
    // instead of getCombineMode.
    mShouldUseGetCombineMode = false;
  }
  
  /**
   * Construct an instance that uses the supplied combine mode and dynamically
   * returns that combine mode for all children.
   * @param pCombineMode  The default combine mode.
   * @see #getCombineMode(atg.xml.ParsedTag, atg.xml.ParsedTag)
   * @see #shouldUseGetCombineMode()
   */
  public CombinerCustomizerImpl(int pCombineMode) {
    // The flag and the mode are set together, so the combiner consults getCombineMode and gets
    // this one mode for every pair of tags.
    mShouldUseGetCombineMode = true;
    mCombineMode = pCombineMode;
  }
 
  /**
   * Returns true if getCombineMode should be called to determine 
   * the combine mode for children of tags of this type.  If false, the value 
   * of the <CODE>CombinerRule</CODE> element for <CODE>element-rule</CODE>
   * of type <CODE>tag-default</CODE> whose @name is this <CODE>tagName</CODE> 
   * should be used instead.
   * 
   **/
  public boolean shouldUseGetCombineMode () {
    return mShouldUseGetCombineMode;
  }

  /**
   * The default combine mode, returned from CombinerCustomizerImpl.getCombineMode(). 
   */
  int mCombineMode;

  /**
   * Get the current default combine mode, for which {@link CombinerCustomizerImpl#shouldUseGetCombineMode()} returns true.
   * @see CombinerCustomizerImpl#mCombineMode
   */
  public int getCombineMode (ParsedTag pTag1, ParsedTag pTag2) {
    // Both tags are ignored. Returns the constructor's mode, or 0 when the no-arg constructor was
    // used.
    return mCombineMode;
  }

  /** 
   * Determines if special comparison logic to determine "is_match"
   * should be invoked.  If false, the "is-match" value in rules should be used.
   */
  public boolean shouldUseIsMatch () {
    // Always false, so isMatch is not consulted and the is-match value from the rules applies.
    return false;
  }

  /**
   * This method determines "is_match" for element siblings of the same tag type.
   * 
   * @param pTag1  The first tag to compare
   * @param pTag2  The second tag to compare
   * @return       true if the siblings should be considered to match (i.e. to be the 
   *                same element proceeding from different sources), false otherwise.
   */
  public boolean isMatch (ParsedTag pTag1, ParsedTag pTag2) {
    // Always false, whatever the tags.
    return false;
  }

  /**
   * This method should return null if the child elements of a tag of this type
   * by default do not need to be in a specific sequence or a list of child
   * tag valued names that specifies a preferred combined child tag element
   * ordering.
   **/
  public String[] getChildTagOrder () {
    return mChildTagOrder;
  }
  /**
   * Null until setChildTagOrder is called, meaning no preferred child order. The caller's array is
   * kept as given, so later edits to it are seen here.
   */
  String[] mChildTagOrder;
  public void setChildTagOrder(String[] pChildTagOrder) {
    mChildTagOrder = pChildTagOrder;
  }

  /**
   * Returns true if a change to an atomic value of a (leaf) tag should
   * cause the entire tag to be replaced by the new value, false if new and
   * original values should instead be combined.
   **/
  public boolean isAtomic() {
    return mAtomic;
  }
  /**
   * Defaults to false, so leaf values are combined unless setAtomic(true) is called.
   */
  boolean mAtomic;

  public void setAtomic(boolean pAtomic) {
    mAtomic = pAtomic;
  }

}
