/*
 * Query interface over the assets that one deployment changed. Callers can list containers, narrow
 * by container and then by asset type, group the assets by operation, or test whether a container,
 * a type or a single asset was touched. Every call may throw DeploymentException.
 */
package atg.deployment.common;

import java.util.Collection;
import java.util.Map;

/** The assets a deployment affected, queried by container, type and operation. */
public interface DeploymentMetaData {
  /**
   * Repository and file containers are listed separately, one list for each ContainerType value.
   */
  Collection<String> getAffectedRepositoryContainers() throws DeploymentException;
  Collection<String> getAffectedFileContainers() throws DeploymentException;
  Collection<AffectedAsset> getAffectedAssets(String pContainerPath) throws DeploymentException;
  Collection<String> getAffectedTypes(String pContainerPath) throws DeploymentException;
  Collection<AffectedAsset> getAffectedAssets(String pContainerPath, String pAssetTypeName) throws DeploymentException;
  Map<String, Collection<AffectedAsset>> getAffectedAssets(DeploymentOperationType pOperationType) throws DeploymentException;
  Map<String, Collection<AffectedAsset>> getAllAffectedAssets() throws DeploymentException;
  /**
   * The three overloads narrow the test step by step: container, then asset type, then one
   * identifier.
   */
  boolean wasAffected(String pContainerPath) throws DeploymentException;
  boolean wasAffected(String pContainerPath, String pAssetTypeName) throws DeploymentException;
  boolean wasAffected(String pContainerPath, String pAssetTypeName, String pIdentifier) throws DeploymentException;
}
