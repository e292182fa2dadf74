package atg.xml;

/**
 * Customizes how the tags of one name are combined and reversed (see
 * CombinerCustomizerImpl). The combine modes returned by getCombineMode are
 * the constants below; each but COMBINE_DEFAULT names an xml-combine
 * attribute value (see COMBINE_MODE_NAMES).
 */
public interface CombinerCustomizer {

  /** Match tags and combine their contents (no xml-combine attribute). */
  public static final int COMBINE_DEFAULT = 0;
  /** xml-combine="replace": the tag replaces the matching tag whole. */
  public static final int COMBINE_REPLACE = 1;
  /** xml-combine="remove": the matching tag is removed. */
  public static final int COMBINE_REMOVE = 2;
  /** xml-combine="append": the tag is added after the existing children. */
  public static final int COMBINE_APPEND = 3;
  /** xml-combine="prepend": the tag is added before the existing children. */
  public static final int COMBINE_PREPEND = 4;

  /** The xml-combine attribute values, indexed by combine mode. */
  public static final String[] COMBINE_MODE_NAMES = { null, "replace", "remove", "append", "prepend" };

  /**
   * True if getCombineMode gives the combine mode for the children of tags
   * of this type.
   */
  public boolean shouldUseGetCombineMode();

  /**
   * The combine mode for a pair of tags (either may be null when a tag has
   * no counterpart).
   */
  public int getCombineMode(ParsedTag pTag1, ParsedTag pTag2);

  /** True if isMatch decides which sibling tags of this type match. */
  public boolean shouldUseIsMatch();

  /** True if the two sibling tags are the same element from different sources. */
  public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2);

  /** The preferred order of child tag names, or null for none. */
  public String[] getChildTagOrder();

  /** True if any change of a tag of this type replaces the whole tag. */
  public boolean isAtomic();
}
