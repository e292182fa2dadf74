package atg.multisite;

import atg.repository.RepositoryItem;

import java.io.Serializable;

/**
 * A site: its configuration is read like a repository item (its properties, display name,
 * repository and item descriptor), and it has an id.
 */
public interface Site extends RepositoryItem, Serializable {

  /**
   * @return the id of the site
   */
  public String getId();
}
