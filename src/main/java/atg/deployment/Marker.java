package atg.deployment;

/**
 * One asset to deploy, as recorded in the deployment repository.
 */
public interface Marker {
}
