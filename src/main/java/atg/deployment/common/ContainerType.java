/*
 * The two container kinds that AffectedAsset.getContainerType returns.
 */
package atg.deployment.common;

/** The kind of container an affected asset lives in. */
public enum ContainerType {
  REPOSITORY, FILE_SYSTEM
}
