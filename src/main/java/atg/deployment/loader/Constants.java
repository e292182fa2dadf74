/*
 * Declares the deployment loader's constants and inherits every constant of DeploymentConstants,
 * so code that implements or references this interface sees both sets under one name. The topology
 * values name agent principals and transports. The DPLY_CMD_ strings are command keys, and
 * APPLY_TRANSACTION_SIZE gives 200 as the number of files or revisions per apply.
 */
package atg.deployment.loader;

import atg.deployment.DeploymentConstants;

/**
 * Interface that encapsulates deployment constants.
 */
public interface Constants extends DeploymentConstants {

  /**
   * Interface fields are implicitly public static final, so this is a constant even without the
   * final modifier.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/loader/Constants.java#2 $$Change: 768621 $";

  /** Specifies the version of the deployment protocol */
  public static final String DEPLOYMENT_PROTOCOL_VERSION = "6.1.0";

  //-------------------------------------
  // Topology info constants
  //-------------------------------------

  /** Topology remote agent principal ALL */
  public static final String TOPOLOGY_AGENT_PRINCIPAL_ALL = "ALL";

  /** Topology remote agent principal REPOSITORY */
  public static final String TOPOLOGY_AGENT_PRINCIPAL_REPOSITORY = "REPOSITORY";

  /** Topology remote agent principal VFS */
  public static final String TOPOLOGY_AGENT_PRINCIPAL_VFS = "VFS";

  /** Topology remote agent principal NONE */
  public static final String TOPOLOGY_AGENT_PRINCIPAL_NONE = "NONE";

  /** Topology principal transport - RMI */
  public static final String TOPOLOGY_TRANSPORT_RMI = "RMI";

  /** Topology principal transport - JNDI */
  public static final String TOPOLOGY_TRANSPORT_JNDI = "JNDI";

  /** Deployment command keys */
  public static final String DPLY_CMD_PROTOCOL_VERSION = "DPLY_CMD_PROTOCOL_VERSION";

  /**
   * Except for the two asset keys, each command key's string value is the same as its constant
   * name, so a key seen in a command map can be matched back to its constant by name.
   */
  public static final String DPLY_CMD_SERVER_NAME = "DPLY_CMD_SERVER_NAME";

  public static final String DPLY_CMD_COMMAND = "DPLY_CMD_COMMAND";

  public static final String DPLY_CMD_USER_ID = "DPLY_CMD_USER_ID";

  public static final String DPLY_CMD_DEPLOYMENT_ID = "DPLY_CMD_DEPLOYMENT_ID";

  public static final String DPLY_CMD_RECOVERING = "DPLY_CMD_RECOVERING";

  public static final String DPLY_CMD_TYPE = "DPLY_CMD_TYPE";

  public static final String DPLY_CMD_MODE = "DPLY_CMD_MODE";

  public static final String DPLY_CMD_EDITION = "DPLY_CMD_EDITION";

  public static final String DPLY_CMD_SCHEDULED = "DPLY_CMD_SCHEDULED";

  public static final String DPLY_CMD_RESUME = "DPLY_CMD_RESUME";

  public static final String DPLY_CMD_ROLLBACK = "DPLY_CMD_ROLLBACK";

  public static final String DPLY_CMD_TX_SIZE = "DPLY_CMD_TX_SIZE";

  public static final String DPLY_CMD_PRINCIPAL = "DPLY_CMD_PRINCIPAL";

  public static final String DPLY_CMD_EXCLUDE_ASSET = "DPLY_CMD_EXCLUDE_ASSET ";

  public static final String DPLY_CMD_INCLUDE_ASSET = "DPLY_CMD_INCLUDE_ASSET ";

  public static final String DPLY_CMD_MANIFEST_ID = "DPLY_CMD_MANIFEST_ID";

  /**
   * INSTALL_NUM_BYTES and INSTALL_BYTES are two separate keys that share a prefix; a lookup on one
   * never returns the value stored under the other.
   */
  public static final String DPLY_CMD_INSTALL_NUM_BYTES = "DPLY_CMD_INSTALL_NUM_BYTES";

  public static final String DPLY_CMD_INSTALL_BYTES = "DPLY_CMD_INSTALL_BYTES";

  public static final String DPLY_CMD_FIRST_APPLY = "DPLY_CMD_FIRST_APPLY";

  public static final String DPLY_CMD_ASSET_DESTINATIONS = "DPLY_CMD_ASSET_DESTINATIONS";

  public static final String DPLY_CMD_VFS_ORDER = "DPLY_CMD_VFS_ORDER";

  public static final String DPLY_CMD_SWITCH_LIVE = "DPLY_CMD_SWITCH_LIVE";

  /**
   * Specifies the number of files/revisions per apply
   */
  public static final int APPLY_TRANSACTION_SIZE = 200;

} // end of interface Constants
