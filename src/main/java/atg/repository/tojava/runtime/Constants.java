/*
 * Holds MessageFormat patterns for this runtime's error messages; each pattern's comment lists its
 * arguments. Inside a pattern a doubled apostrophe prints as one apostrophe, because a single one
 * would start quoted text.
 */
package atg.repository.tojava.runtime;

/**
 * Message patterns (MessageFormat) of the repository-to-Java runtime.
 */
public class Constants
{
  /** {0}: class of the value, {1}: the element type */
  public static final String BAD_MAP_VALUE = "A value of class {0} can''t be stored where {1} values are kept";

  /** {0}: class of the value */
  public static final String MAP_VALUE_NOT_REPOSITORY = "A value of class {0} does not wrap a repository item";

  /** {0}: class of the value, {1}: the element type, {2}: the kind of collection */
  public static final String BAD_COLLECTION_VALUE = "A value of class {0} can''t be put in a {2} of {1}";

  /** {0}: bundle, {1}: property, {2}: bean class */
  public static final String NO_SUCH_RESOURCE_BUNDLE_FOR_PROPERTY = "No resource bundle {0} for property {1} of {2}";

  /** {0}: resource, {1}: bundle, {2}: property, {3}: bean class */
  public static final String NO_SUCH_RESOURCE_FOR_PROPERTY = "No resource {0} in bundle {1} for property {2} of {3}";

  /**
   * The private constructor means the class is never instantiated; it only holds constants.
   */
  private Constants() {}
}
