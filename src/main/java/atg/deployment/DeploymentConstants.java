/*
 * Holds shared deployment codes: deployment type and mode numbers, and the names of JAR manifest
 * attributes and item attributes. Fields in an interface are implicitly public, static and final.
 */
package atg.deployment;

public interface DeploymentConstants {

  String CLASS_VERSION=
       "$Id: //product/DAS/version/10.2/Java/atg/deployment/DeploymentConstants.java#3 $$Change: 788278 $";

  String DEPLOYMENT_SYSTEM_VERSION = "2.0";

  /**
   * Type codes 1 and 2 do not overlap with mode codes 10 and 11, so no single int value is both a
   * type and a mode.
   */
  public static final int TYPE_FULL = 1;
  public static final int TYPE_INCREMENTAL = 2;

  public static final int MODE_ONLINE = 10;
  public static final int MODE_SWITCH = 11;

  public static final String JAR_ATTR_VERSION = "ATG-Deployment-Version";
  public static final String JAR_ATTR_MAN_ID = "ATG-Deployment-Manifest-Id";
  public static final String JAR_ATTR_MAN_FILE = "ATG-Deployment-Manifest-File";

  public static final String PM_DEP = "Deployment";
  public static final String DEPLOYABLE_ATTRIBUTE_NAME = "deployable";
  public static final String REFERENCES_ATTRIBUTE_NAME = "references";
  public static final String EXPORT_ATTRIBUTE_NAME = "export";
}
