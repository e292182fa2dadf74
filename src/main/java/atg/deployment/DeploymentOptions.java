package atg.deployment;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * A simple class for passing deployment options.
 *
 * </p>
 *
 */
public class DeploymentOptions {
  //-------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/DeploymentOptions.java#2 $$Change: 768621 $";

  public final static String TO_SNAPSHOT_ID = "To Snapshot Id";
  public final static String FROM_SNAPSHOT_ID = "From Snapshot Id";
  public final static String ADD_UPDATE_SOURCE_CONTEXT_LINE = "ADD_UPDATE_SOURCE_CONTEXT_LINE";
  public final static String DELETE_SOURCE_CONTEXT_LINE = "DELETE_SOURCE_CONTEXT_LINE";

  public final static String FULL_DEPLOYMENT = "Full Deployment";
  public final static String SWITCHED_DEPLOYMENT = "Switched Deployment";
  public final static String ROLLBACK_DEPLOYMENT = "Rollback Deployment";

  public final static String DEPLOYMENT_APPLY_PHASE = "Deployment Apply Phase";
  public final static String USE_DISTRIBUTED_DEPLOYMENT = "Use Distributed Deployment";

  public final static String APPLY_PHASE_VALUE_ONE = "Apply Phase Value One";
  public final static String APPLY_PHASE_VALUE_TWO = "Apply Phase Value Two";

  public final static String REMOTE_RMI_SERVICE_HOST = "Remote RMI Service Host";
  public final static String REMOTE_RMI_SERVICE_PORT = "Remote RMI Service Port";

  public final static String VALIDATE = "validate";


  // Core Deployment Options
  public final static String CODE_STRICT_REPOSITORY_OPERATIONS =
      "strictRepositoryOperations";

  public final static String CODE_DEPLOYMENT_START_TIME = "deploymentStartTime";

  public final static String CODE_AGENT_SIDE_COPY = "agentSideCopy";

  public static String CODE_DEPLOY_ONLINE_ONLY = "deployOnlineOnly";
  public static String CODE_STRICT_FILE_OPERATIONS = "strictFileOperations";
  public static String CODE_PRESERVE_FILE_TIMESTAMPS = "preserveFileTimestamps";
  public static String CODE_NO_CHECKSUM_AFTER_COPY = "noChecksumAfterCopy";
  public static String CODE_NO_FILE_SIZE_VERIFICATION = "noFileSizeVerification";
  public static String CODE_NO_TIMESTAMP_VERIFICATION = "noTimestampVerification";
  public static String CODE_NO_VERIFICATION_BY_CHECKSUM =
      "noVerificationByChecksum";
  public static String CODE_NO_COPY_LIVE_TO_STAGING = "noCopyLiveToStaging";
  public static String CODE_DISTRUST_FILE_SIZE = "distrustFileSize";

  public static String CONFIGURATION_SOURCE = "configurationSource";

  public static String CONNECT_FILE_AGENT_IP_ADDRESS = "fileAgentIpAddress";
  public static String CONNECT_FILE_AGENT_PORT = "fileAgentPort";

  public static String CONNECT_FILE_CLIENT_IP_ADDRESS = "fileClientIpAddress";
  public static String CONNECT_FILE_CLIENT_PORT = "fileClientPort";

  // Used for clustering; specifies the cluster ID
  public static String CLUSTER_ID = "clusterId";


  /**
   * Hashtable rejects null keys and values.
   */
  private Hashtable mOptions = new Hashtable(11);
  private Map mRepositoryMappings = new HashMap(11);

  /****************************************************************************
   * Returns the set of options as a hashtable of Strings.
   */
  public Map getOptions()
  {
    // Returns the live table; entries put through it skip the checks in addOption.
    return mOptions;
  }


  /****************************************************************************
   * Configure a deployment option with the given value.
   * @param pName The name of deployment option to configure. Must not be null.
   * @param pValue The value of the option to configure.
   */
  public void addOption(String pName, String pValue)
  {
    if (pName == null) {
      throw new NullPointerException(DeploymentResources.getString("DeploymentOptions.NameParamCannotBeNull"));
    }

    // Lengths up to 255 characters are accepted; 256 or more is rejected, for both name and value.
    if (pName.length() > 255) {
      throw new IndexOutOfBoundsException(DeploymentResources.getString("DeploymentOptions.NameParamNoMoreThan255Chars"));
    }

    // A null value passes this check, but the Hashtable put below then throws
    // NullPointerException.
    if (pValue != null && pValue.length() > 255) {
      throw new IndexOutOfBoundsException(DeploymentResources.getString("DeploymentOptions.ValueParamNoMoreThan255Chars"));
    }

    // The snapshot ids and context lines form two exclusive pairs: To Snapshot Id with
    // ADD_UPDATE_SOURCE_CONTEXT_LINE, From Snapshot Id with DELETE_SOURCE_CONTEXT_LINE. Each side
    // is checked, so whichever is set second fails; setting the same option again is allowed.
    if (TO_SNAPSHOT_ID.equals(pName) && getOptions().get(ADD_UPDATE_SOURCE_CONTEXT_LINE) != null) {
      throw new IllegalArgumentException
        ("Both ADD_UPDATE_SOURCE_CONTEXT_LINE and To Snapshot Id cannot be set.");
    }

    if (FROM_SNAPSHOT_ID.equals(pName) && getOptions().get(DELETE_SOURCE_CONTEXT_LINE) != null) {
      throw new IllegalArgumentException
        ("Both DELETE_SOURCE_CONTEXT_LINE and From Snapshot Id cannot be set.");
    }

    if (ADD_UPDATE_SOURCE_CONTEXT_LINE.equals(pName) && getOptions().get(TO_SNAPSHOT_ID) != null) {
      throw new IllegalArgumentException
        ("Both ADD_UPDATE_SOURCE_CONTEXT_LINE and To Snapshot Id cannot be set.");
    }

    if (DELETE_SOURCE_CONTEXT_LINE.equals(pName) && getOptions().get(FROM_SNAPSHOT_ID) != null) {
      throw new IllegalArgumentException
        ("Both DELETE_SOURCE_CONTEXT_LINE and From Snapshot Id cannot be set.");
    }

    getOptions().put(pName, pValue);
  }


  /****************************************************************************
   * Retrieves a deployment option by name.
   * @param pName The name of deployment option to retrieve.
   */
  public String getOption(String pName)
  {
    return (String) getOptions().get(pName);
  }

  /****************************************************************************
   * Adds the given entries to the repository mappings, replacing existing
   * entries with the same key.
   * @param pValue a map of Strings
   */
  public void setRepositoryMappings(Map pValue)
  {
    if (mRepositoryMappings == null) {
      mRepositoryMappings = new HashMap(11);
    }

    // Existing mappings absent from pValue are kept; keys must be Strings or the cast throws
    // ClassCastException, and a null pValue throws NullPointerException.
    Iterator iter = pValue.keySet().iterator();

    while (iter.hasNext()) {
      String key = (String)iter.next();
      mRepositoryMappings.put(key, pValue.get(key));
    }
  }


  /****************************************************************************
   * Returns the repository mappings as a map.
   */
  public Map getRepositoryMappings()
  {
    return mRepositoryMappings;
  }


  void persist(MutableRepositoryItem pDeploymentItem) throws RepositoryException
  {
    // Rejects transient items as well as null ones.
    if (pDeploymentItem == null || pDeploymentItem.isTransient()) {
      throw new RepositoryException(DeploymentResources.getString("DeploymentOptions.DeploymentItemCannotBeNull"));
    }

    // Merges into the item's existing map: entries there that are absent from mOptions stay, and
    // nothing is removed. The property must already hold a map.
    Map options = (Map)pDeploymentItem.getPropertyValue("deploymentOptions");

    Iterator iter = mOptions.keySet().iterator();

    while (iter.hasNext()) {
      String key = (String)iter.next();
      // Values must be Strings; mOptions only gets Strings through addOption, but getOptions()
      // allows other puts.
      options.put(key, (String) mOptions.get(key));
    }

    Map repositoryMappings = (Map) pDeploymentItem.getPropertyValue("repositoryMappings");

    iter = mRepositoryMappings.keySet().iterator();

    while (iter.hasNext()) {
      String key = (String) iter.next();
      repositoryMappings.put(key, (String) mRepositoryMappings.get(key));
    }
  }


  /*
   * Configure a deployment option with the given value and also add it to
   * the deploymentOptions property of the given deployment item.
   *
   * @param pName The name of deployment option to configure
   *
   * @param pValue The value of the option to configure.
   *
   * @param pDeploymentItem The deployment item to which the new deployment
   *        option is added.
   */
  public void addOptionPersisted(String pName, String pValue,
      MutableRepositoryItem pDeploymentItem)
      throws RepositoryException {

    // Checked before addOption so that an invalid item leaves the in-memory options unchanged; a
    // rejected option in turn leaves the item untouched.
    if (pDeploymentItem == null || pDeploymentItem.isTransient()) {
      throw new RepositoryException(DeploymentResources.getString("DeploymentOptions.DeploymentItemCannotBeNull"));
    }

    addOption(pName, pValue);

    Map options = (Map) pDeploymentItem
        .getPropertyValue("deploymentOptions");

    options.put(pName, pValue);
  }


  /**
   * Merges into the current state rather than replacing it; a missing map on the item is skipped,
   * and loaded values overwrite options of the same name.
   */
  void load(RepositoryItem pDeploymentItem) throws RepositoryException
  {
    Map options = (Map)pDeploymentItem.getPropertyValue("deploymentOptions");

    if (options != null) {
      Iterator iter = options.keySet().iterator();

      while (iter.hasNext()) {
        String key = (String)iter.next();
        // A null value stored in the item's map makes this Hashtable put throw
        // NullPointerException.
        mOptions.put(key, (String)options.get(key));
      }
    }

    Map repositoryMappings = (Map)pDeploymentItem.getPropertyValue("repositoryMappings");

    if (repositoryMappings != null) {

      Iterator iter = repositoryMappings.keySet().iterator();

      while (iter.hasNext()) {
        String key = (String) iter.next();
        mRepositoryMappings.put(key, (String) repositoryMappings.get(key));
      }
    }
  }
}
