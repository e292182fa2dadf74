/*
 * The two table mapping kinds, online with code 0 and switch with code 1, whose codes
 * TableMappingImpl stores in property type; forCode maps a stored code back to its constant once
 * initialize has registered both.
 */
package atg.epub.project;

/** Kind of a table mapping: an online mapping or a switch mapping */
public class TableMappingType extends PublishingEnum
{
  public static final TableMappingType ONLINE = new TableMappingType(0, "online");
  public static final TableMappingType SWITCH = new TableMappingType(1, "switch");

  TableMappingType(int pCode, String pName) {
    super(pCode, pName);
  }

  /** Registers the values */
  public static void initialize() {
    register(ONLINE, SWITCH);
  }

  /** The value with pCode, or null */
  public static TableMappingType forCode(Integer pCode) {
    // Gives null for a null or unregistered code.
    return forCode(TableMappingType.class, pCode);
  }
}
