/*
 * The two target definition kinds, staging with code 0 and production with code 1; initialize
 * registers them so PublishingEnum.forCode can map a stored code back to its constant.
 */
package atg.epub.project;

/** Kind of a target definition */
public class TargetDefTargetType extends PublishingEnum
{
  public static final TargetDefTargetType STAGING = new TargetDefTargetType(0, "staging");
  public static final TargetDefTargetType PRODUCTION = new TargetDefTargetType(1, "production");

  TargetDefTargetType(int pCode, String pName) {
    super(pCode, pName);
  }

  /** Registers the values */
  public static void initialize() {
    register(STAGING, PRODUCTION);
  }
}
