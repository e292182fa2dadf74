package atg.repository.xml;

/**
 * Names and messages of the XML form of repository items.
 */
public interface XMLSchemaConstants
{
  /** The attribute of an item element holding the item's repository id */
  String REPOSITORY_ID = "ID";

  /** {0}: the element that names no item descriptor */
  String UNABLE_TO_OBTAIN_ITEM_DESC = "No item descriptor for the element {0}; it is skipped";
}
