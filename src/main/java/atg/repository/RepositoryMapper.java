package atg.repository;

/**
 * Maps the component path of a repository to the path of the repository to use in its place.
 */
public interface RepositoryMapper
{
  /** The path to use for pRepositoryPath, or null if it is not mapped */
  public String getMappedRepositoryPath(String pRepositoryPath);
}
