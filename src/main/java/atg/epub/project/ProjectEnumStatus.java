/*
 * Enumeration of project statuses with codes 0, 2, 3, 4 and 5; ProcessImpl.delete refuses removal
 * while a project is OPEN or APPROVED.
 */
package atg.epub.project;

/** Status of a project */
public class ProjectEnumStatus extends PublishingEnum
{
  public static final ProjectEnumStatus OPEN = new ProjectEnumStatus(0, "open");
  public static final ProjectEnumStatus APPROVED = new ProjectEnumStatus(2, "approved");
  public static final ProjectEnumStatus CHECKED_IN = new ProjectEnumStatus(3, "checkedIn");
  public static final ProjectEnumStatus COMPLETED = new ProjectEnumStatus(4, "completed");
  public static final ProjectEnumStatus ABANDONED = new ProjectEnumStatus(5, "abandoned");

  ProjectEnumStatus(int pCode, String pName) {
    super(pCode, pName);
  }

  /** Registers the values */
  public static void initialize() {
    register(OPEN, APPROVED, CHECKED_IN, COMPLETED, ABANDONED);
  }

  /** The value with pCode, or null */
  public static ProjectEnumStatus forCode(Integer pCode) {
    // Delegates to the inherited lookup for this class, so forCode(3) gives CHECKED_IN and an
    // unused code such as 1 gives null.
    return forCode(ProjectEnumStatus.class, pCode);
  }
}
