/*
 * A checked exception for pool checkout and check-in failures; ResourcePoolConnection.close turns
 * it into an SQLException for its callers.
 */
package atg.service.resourcepool;

/**
 * Thrown when a resource can't be checked out of or into a resource pool.
 */
public class ResourcePoolException extends Exception {

  public ResourcePoolException(String pMessage) {
    super(pMessage);
  }

  public ResourcePoolException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
