/*
 * Enumeration of process statuses: ACTIVE is code 1 and COMPLETED is code 4, the value
 * ProcessImpl.complete stores.
 */
package atg.epub.project;

/** Status of a process; 4 is the finished state */
public class ProcessEnumStatus extends PublishingEnum
{
  public static final ProcessEnumStatus ACTIVE = new ProcessEnumStatus(1, "active");
  public static final ProcessEnumStatus COMPLETED = new ProcessEnumStatus(4, "completed");

  ProcessEnumStatus(int pCode, String pName) {
    super(pCode, pName);
  }

  /** Registers the values */
  public static void initialize() {
    register(ACTIVE, COMPLETED);
  }
}
