package atg.repository;

import atg.security.SecuredObject;

/**
 * An item of a {@link SecuredRepository}: a repository item that is also a secured object, with its
 * own access control list and security context.
 */
public interface SecuredRepositoryItem extends RepositoryItem, SecuredObject {
}
