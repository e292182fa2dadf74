/*
 * Collects the element names, attribute names and data-type keywords of the XML template that
 * defines an LDAP repository, so that parsing code can compare against shared constants. The
 * constant names do not always match their values, and some values are reused between an element
 * and an attribute, so the string itself is what counts.
 */
package atg.adapter.ldap;

/**
 * This interface contains tag and attribute names and other constants
 * of use in parsing xml files that represent LDAP repository definitions
 * 
 */

public interface
XMLTemplateConstants
{
  // This variable defines class version information.
  public static String CLASS_VERSION = 
"$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/XMLTemplateConstants.java#2 $$Change: 768621 $";

  // Tag names
  public static final String TAG_LDAP_ADAPTER_TEMPLATE = "ldap-adapter-template";
  /**
   * The header element and the elements nested in it that give the template's name, author and
   * version.
   */
  public static final String TAG_HEADER = "header";
  public static final String TAG_NAME = "name";
  public static final String TAG_AUTHOR = "author";
  public static final String TAG_VERSION = "version";
  public static final String TAG_VIEW = "view";
  /**
   * Elements that describe an item type and the properties that identify it and list its object
   * classes.
   */
  public static final String TAG_ITEM_DESCRIPTOR = "item-descriptor";
  /**
   * TAG_ID_ATTRIBUTE and the other *_ATTRIBUTE tags below carry "property" in their values, not
   * "attribute".
   */
  public static final String TAG_ID_ATTRIBUTE = "id-property";
  public static final String TAG_OBJECT_CLASSES_ATTRIBUTE = "object-classes-property";
  public static final String TAG_OBJECT_CLASS = "object-class";
  /**
   * A plain property element is "property", while TAG_DESCRIPTOR_VALUE below is the element
   * literally named "attribute".
   */
  public static final String TAG_ATTRIBUTE = "property";
  public static final String TAG_CHILD_ATTRIBUTE = "child-property";

  /**
   * Option and attribute elements carry name and value pairs, see ATTR_VALUE.
   */
  public static final String TAG_OPTION = "option";
  public static final String TAG_DESCRIPTOR_VALUE = "attribute";

  /**
   * Elements that say where new items are created and where searches start.
   */
  public static final String TAG_NEW_ITEMS = "new-items";
  public static final String TAG_SEARCH_ROOT = "search-root";

  // Attribute names
  public static final String ATTR_NAME = "name";
  /**
   * Shares its text with nothing else, but ATTR_NAME above has the same "name" text as TAG_NAME,
   * told apart only by being an attribute rather than an element.
   */
  public static final String ATTR_PARENT = "parent";
  public static final String ATTR_IN_LDAP = "in-ldap";

  /**
   * Attribute of a property giving its name on the LDAP server, its data type keyword from the
   * DATATYPE_ list and whether it holds many values.
   */
  public static final String ATTR_LDAP_NAME = "ldap-name";
  public static final String ATTR_DATATYPE = "data-type";
  public static final String ATTR_MULTI = "multi";

  /**
   * Attributes describing how a property is shown and accessed: display text, default, required,
   * read, write and query rights, visibility and editor.
   */
  public static final String ATTR_DISPLAY_NAME = "display-name";
  public static final String ATTR_DESCRIPTION = "description";
  public static final String ATTR_DEFAULT = "default";
  public static final String ATTR_REQUIRED = "required";
  public static final String ATTR_READABLE = "readable";
  public static final String ATTR_WRITABLE = "writable";
  public static final String ATTR_QUERYABLE = "queryable";
  public static final String ATTR_HIDDEN = "hidden";
  public static final String ATTR_EXPERT = "expert";
  public static final String ATTR_EDITOR_CLASS = "editor-class";
  public static final String ATTR_DISPLAY_PROPERTY = "display-property";
  /**
   * Generic value, bean and allowed-values attributes used by option, attribute and enumerated
   * definitions.
   */
  public static final String ATTR_VALUE = "value";
  public static final String ATTR_BEAN = "bean";
  public static final String ATTR_ALLOWED = "allowed";

  /**
   * Attributes of a search root object.
   **/


  public static final String ATTR_PARENT_DN = "parent-dn";
  /**
   * Name of the property whose value forms the new entry's relative name under parent-dn.
   */
  public static final String ATTR_RDN_ATTRIBUTE = "rdn-property";

  public static final String ATTR_DN = "dn";

  /**
   * Flags of a search root: whether to search below it and whether to check object classes.
   */
  public static final String ATTR_RECURSIVE = "recursive";
  public static final String ATTR_CHECK_CLASSES = "check-classes";

  // Data types.
  public static final String DATATYPE_STRING      = "string";
  /**
   * Each data-type value must match the XML text exactly, including case.
   */
  public static final String DATATYPE_BOOLEAN     = "boolean";
  public static final String DATATYPE_INT         = "int";
  public static final String DATATYPE_BYTE        = "byte";
  public static final String DATATYPE_SHORT       = "short";
  public static final String DATATYPE_LONG        = "long";
  public static final String DATATYPE_DOUBLE      = "double";
  public static final String DATATYPE_BINARY      = "binary";
  public static final String DATATYPE_ENUMERATED  = "enumerated";
  public static final String DATATYPE_TIMESTAMP   = "timestamp";
  /**
   * This keyword contains a space, so the XML must hold "big string" with exactly one space.
   */
  public static final String DATATYPE_BIG_STRING  = "big string";
  public static final String DATATYPE_FLOAT       = "float";
  public static final String DATATYPE_DATE        = "date";
}
