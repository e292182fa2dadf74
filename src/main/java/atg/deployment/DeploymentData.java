package atg.deployment;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.Collection;

/**
 * <p>
 * Interface for internal data structures to encapsulate a deployment or it's rollback
 *
 */
public interface DeploymentData {

  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/DeploymentData.java#2 $$Change: 768621 $";

  /****************************************************************************
   * Save the deployment data to the repository
   *
   */
  void persist(MutableRepository pRepository, MutableRepositoryItem pRepositoryItem)
    throws DistributedDeploymentException;


  /****************************************************************************
   * Returns an item representing the deployment data
   */
  RepositoryItem getRepositoryItem();

  /****************************************************************************
   * Returns the next set of deployment data markers.
   * @param pStartIndex Zero-based index of the first marker to retrieve.
   * @param pCount Number of markers to retrieve.
   */
  Collection getNextSetOfMarkers(int pStartIndex, int pCount);

  /****************************************************************************
   * Gets the total number of markers associated with this deployment
   * data. Together with {@link #getNextSetOfMarkers(int, int) getNextSetOfMarkers} this method
   * allows clients to page through the entire set of markers.
   */

  int getMarkerCount();

  /****************************************************************************
   * Return a copy of this deployment data
   */
  Object clone();

  /****************************************************************************
   * Causes the data object to turn itself into rollback data based
   * on the type of operation it represents.
   */
  public void convertToRollbackData();
}
