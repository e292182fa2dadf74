package atg.repository;

/**
 * A repository whose items, item descriptors and properties are guarded by access control lists:
 * reads, queries and changes are checked against the current user's rights.
 */
public interface SecuredRepository extends Repository {
}
