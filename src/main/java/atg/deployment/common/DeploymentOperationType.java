/*
 * The three operations an AffectedAsset reports, also used to group the results of
 * getAffectedAssets.
 */
package atg.deployment.common;

/** What a deployment did to an asset. */
public enum DeploymentOperationType {
  ADD, UPDATE, DELETE
}
