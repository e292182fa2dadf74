package atg.repository;

/**
 * A repository, or a service over one, that has a name to show to users.
 */
public interface DisplayableRepository
{
  /** @return the name to show for the repository */
  String getRepositoryDisplayName();
}
