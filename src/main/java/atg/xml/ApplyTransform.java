package atg.xml;

/**
 * A transformation of a tag tree, applied to combined files after
 * combining, and to both files before reversing.
 */
public interface ApplyTransform {

  /**
   * Returns the transformed tree; may change pTag in place and return it.
   */
  public ParsedTag applyTransform(ParsedTag pTag);
}
